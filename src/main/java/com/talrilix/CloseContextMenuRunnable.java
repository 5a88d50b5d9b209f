/*
 * Runs on the UI thread once the drag timer fires. It closes the open context menu and unregisters
 * the activity's list from context menus. It then closes any window panels and posts
 * ReregisterDragRunnable 100 ms later, which restores the registration and starts dragging. If any
 * of these steps throws, drag mode starts at once at the timer's position and the delayed step is
 * not posted.
 */
package com.talrilix;

import android.os.Handler;
import android.widget.ListView;

import com.talrilix.services.Log;

class CloseContextMenuRunnable implements Runnable {
    final DragTimerRunnable timer;

    CloseContextMenuRunnable(DragTimerRunnable timer) {
        this.timer = timer;
    }

    public void run() {
        try {
            Log.d("DragandDrop", "Step 1: Calling closeContextMenu()");
            timer.activity.closeContextMenu();

            // Unregister the context menu from the ListView while dragging
            Log.d("DragandDrop", "Step 2: Unregistering context menu from ListView");
            android.widget.ListView listView = timer.activity.getListView();
            if(listView != null) {
                // Unregistering keeps a long press on the list from raising the menu again until
                // ReregisterDragRunnable registers it back.
                timer.activity.unregisterForContextMenu(listView);
                Log.d("DragandDrop", "ListView unregistered successfully");
            } else {
                Log.w("DragandDrop", "ListView is null - cannot unregister");
            }

            // Also close any remaining panels
            Log.d("DragandDrop", "Step 3: Calling closeAllPanels()");
            timer.activity.getWindow().closeAllPanels();

            // Re-register and start drag after a 100ms delay
            Log.d("DragandDrop", "Step 4: Posting delayed task to re-register and start drag (100ms delay)");
            // new Handler() uses the looper of the calling thread, which is the UI thread because
            // this runnable is run through runOnUiThread; re-registration and the drag start
            // happen 100 ms later, not inside this call.
            new Handler().postDelayed(new ReregisterDragRunnable(this), 100);
        } catch(Exception e) {
            Log.e("DragandDrop", "ERROR closing context menu: " + e.getMessage());
            e.printStackTrace();
            Log.d("DragandDrop", "Starting drag mode despite error");
            timer.activity.startDragMode(timer.position);
        }
    }
}
