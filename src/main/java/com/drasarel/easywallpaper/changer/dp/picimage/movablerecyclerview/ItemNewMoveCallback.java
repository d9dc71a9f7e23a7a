/*
 * Extends ItemMoveCallback with selection hooks. When a drag starts on a LockListAdapter row, the
 * adapter hears onRowSelected, and when the interaction ends it hears onRowClear; moving still
 * goes through the inherited onMove.
 */
package com.drasarel.easywallpaper.changer.dp.picimage.movablerecyclerview;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.drasarel.easywallpaper.changer.dp.picimage.adapter.LockListAdapter;

/**
 * Vertical drag without swipe for the editor's layer list, which also marks the dragged row.
 */
public class ItemNewMoveCallback extends ItemMoveCallback {
    /**
     * Kept separately with the wider type because the superclass field is private and typed to the
     * narrower contract.
     */
    private final ItemTouchHelperContract mAdapter;

    public interface ItemTouchHelperContract extends ItemMoveCallback.ItemTouchHelperContract {
        void onRowSelected(LockListAdapter.MyViewHolder myViewHolder);

        void onRowClear(LockListAdapter.MyViewHolder myViewHolder);
    }

    public ItemNewMoveCallback(ItemTouchHelperContract adapter) {
        super(adapter);
        mAdapter = adapter;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper passes a null holder with ACTION_STATE_IDLE when a drag ends, so only a
        // starting drag reports here.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof LockListAdapter.MyViewHolder) {
            mAdapter.onRowSelected((LockListAdapter.MyViewHolder) viewHolder);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof LockListAdapter.MyViewHolder) {
            mAdapter.onRowClear((LockListAdapter.MyViewHolder) viewHolder);
        }
    }
}
