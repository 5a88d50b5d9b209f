/*
 * The last step of the drag hand-off, posted with a delay by CloseContextMenuRunnable. It
 * registers the activity's list for context menus again, then starts drag mode at the row stored
 * in the originating DragTimerRunnable, reached through closeMenu.timer.
 */
package com.talrilix;

import android.widget.ListView;

import com.talrilix.services.Log;

class ReregisterDragRunnable implements Runnable {
    final CloseContextMenuRunnable closeMenu;

    ReregisterDragRunnable(CloseContextMenuRunnable closeMenu) {
        this.closeMenu = closeMenu;
    }

    public void run() {
        Log.d("DragandDrop", "Step 5: Re-registering ListView for context menu");
        android.widget.ListView listView = closeMenu.timer.activity.getListView();
        if(listView != null) {
            closeMenu.timer.activity.registerForContextMenu(listView);
            Log.d("DragandDrop", "ListView re-registered successfully");
        } else {
            Log.w("DragandDrop", "ListView is null - cannot re-register");
        }

        Log.d("DragandDrop", "Step 6: Starting drag mode for position: " + closeMenu.timer.position);
        // Drag mode starts even when the list was null and could not be registered again.
        closeMenu.timer.activity.startDragMode(closeMenu.timer.position);
    }
}
