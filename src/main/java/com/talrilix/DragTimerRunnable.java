/*
 * A delayed check that decides whether a long press becomes a drag. When run, it reads the
 * activity's isDragging flag and contextMenuPosition. Only if no drag is active and the menu
 * position still matches the row captured here does it hand off to CloseContextMenuRunnable on the
 * UI thread.
 */
package com.talrilix;

import com.talrilix.services.Log;

class DragTimerRunnable implements Runnable {
    final tabRouteActivity activity;
    final int position;

    DragTimerRunnable(tabRouteActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public void run() {
        Log.d("DragandDrop", "2-second timer expired. isDragging=" + activity.isDragging + ", contextMenuPosition=" + activity.contextMenuPosition + ", position=" + position);
        // A timer made for row 3 does nothing if contextMenuPosition has changed to 5 by the time
        // it runs, or if a drag has already started.
        if(!activity.isDragging && activity.contextMenuPosition == position) {
            Log.d("DragandDrop", "Conditions met - attempting to close context menu and start drag");
            
            // Close the context menu and start drag mode on UI thread
            activity.runOnUiThread(new CloseContextMenuRunnable(this));
           
        } else {
            Log.d("DragandDrop", "Timer expired but conditions not met - not starting drag");
            Log.d("DragandDrop", "Reason: isDragging=" + activity.isDragging + " or position mismatch (context=" + activity.contextMenuPosition + " vs timer=" + position + ")");
        }
    }
}
