/*
 * RecyclerViewAdapter calls this on a drag handle's ACTION_DOWN, the only way drags start because
 * long-press dragging is off.
 */
package com.drasarel.easywallpaper.changer.dp.picimage.movablerecyclerview;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets a row ask its list's ItemTouchHelper to start dragging it.
 */
public interface StartDragListener {
    void requestDrag(RecyclerView.ViewHolder viewHolder);
}
