/*
 * RecyclerView adapter for a reorderable list of layers, each shown with its label, an optional
 * icon and a lock or unlock mark. Touching a row starts a drag through the StartDragListener, and
 * ItemNewMoveCallback reports moves back through onRowMoved. onRowMoved reorders the list and the
 * children of EditTemplateActivity.rel_input_sticker together. Tapping a row passes its position
 * to the OnItemClickListener. The constructor stores the caller's list itself, so reorders made
 * here are seen by the caller.
 */
package com.drasarel.easywallpaper.changer.dp.picimage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drasarel.easywallpaper.changer.dp.R;
import com.drasarel.easywallpaper.changer.dp.picimage.EditTemplateActivity;
import com.drasarel.easywallpaper.changer.dp.picimage.classes.LockListClass;
import com.drasarel.easywallpaper.changer.dp.picimage.movablerecyclerview.ItemNewMoveCallback;
import com.drasarel.easywallpaper.changer.dp.picimage.movablerecyclerview.StartDragListener;

import java.util.ArrayList;
import java.util.Collections;

public class LockListAdapter extends RecyclerView.Adapter<LockListAdapter.MyViewHolder> implements ItemNewMoveCallback.ItemTouchHelperContract {

    Animation objAnimation;
    private Context mContext;
    private final StartDragListener mStartDragListener;
    private ArrayList<LockListClass> array_lock;
    private OnItemClickListener listener;

    public LockListAdapter(Context mContext, StartDragListener dragListener, ArrayList<LockListClass> array_lock, OnItemClickListener listener) {

        super();
        this.mContext = mContext;
        mStartDragListener = dragListener;
        this.array_lock = array_lock;
        this.listener = listener;
        // Loaded once, then started on the touched row view on every touch event.
        objAnimation = AnimationUtils.loadAnimation(mContext, R.anim.view_push);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_item_lock_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {


        LockListClass llc = array_lock.get(position);


        // The label is shown in both branches. Only the icon's visibility depends on whether an
        // icon drawable is set.
        if (llc.icon == null) {

            holder.sticker_Image.setVisibility(View.GONE);

            holder.lockitemname.setVisibility(View.VISIBLE);
            holder.lockitemname.setText(llc.stickertext);

        } else {
            holder.lockitemname.setVisibility(View.VISIBLE);
            holder.lockitemname.setText(llc.stickertext);

            holder.sticker_Image.setVisibility(View.VISIBLE);
            holder.sticker_Image.setImageDrawable(llc.icon);

        }

        // Returning false leaves the event unconsumed, so the click listener below still fires.
        // The drag is requested only on ACTION_DOWN, but the animation restarts on every event,
        // moves included.
        holder.lock_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                v.startAnimation(objAnimation);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mStartDragListener.requestDrag(holder);
                }

                return false;
            }
        });

        holder.lock.setImageResource(llc.islock ? R.drawable.ic_lock : R.drawable.ic_unlock);

        holder.lock_layout.setOnClickListener(v -> {
            if (listener != null && position != -1) {
                listener.onItemClick(position);
            }

        });
    }


    @Override
    public int getItemCount() {
        return array_lock.size();
    }


    @Override
    public void onRowMoved(int fromPosition, int toPosition) {

        // A move is refused if either the dragged row or the row it would land on is locked.
        if (array_lock.get(fromPosition).islock)
            return;

        if (array_lock.get(toPosition).islock)
            return;


        // Adjacent swaps shift every row in between by one. For example, moving 1 to 3 on
        // [A,B,C,D] gives [A,C,B,D] and then [A,C,D,B], the same result as remove-then-insert.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(array_lock, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(array_lock, i, i - 1);
            }
        }

        // The child view at the old index of rel_input_sticker is moved to the new index, so the
        // container's child order follows the list as long as it matched before. notifyItemMoved
        // then animates the row without rebinding it.
        View view = EditTemplateActivity.rel_input_sticker.getChildAt(fromPosition);
        EditTemplateActivity.rel_input_sticker.removeViewAt(fromPosition);
        EditTemplateActivity.rel_input_sticker.addView(view, toPosition);
        notifyItemMoved(fromPosition, toPosition);

    }

    @Override
    public void onRowSelected(MyViewHolder myViewHolder) {
        // Gray marks the row while it is being dragged; onRowClear restores white.
        myViewHolder.rowView.setBackgroundColor(Color.GRAY);
    }

    @Override
    public void onRowClear(MyViewHolder myViewHolder) {
        myViewHolder.rowView.setBackgroundColor(Color.WHITE);
        // A full refresh rebinds every row after the drag ends, so each click listener is given
        // the position its row now holds.
        notifyDataSetChanged();
    }

    public void moveItem(int fromPosition, int toPosition) {
        // Out-of-range indices are ignored without notice. Unlike onRowMoved, this skips the lock
        // checks and leaves rel_input_sticker untouched.
        if (fromPosition >= 0 && fromPosition < array_lock.size() && toPosition >= 0 && toPosition < array_lock.size()) {
            LockListClass item = array_lock.remove(fromPosition);
            array_lock.add(toPosition, item);
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder  {

        View rowView;
        TextView lockitemname;
        ImageView sticker_Image, lock;
        RelativeLayout lock_layout;

        public MyViewHolder(View itemView) {
            super(itemView);

            rowView = itemView;

            lockitemname = (TextView) itemView.findViewById(R.id.lockitemname);
            sticker_Image = (ImageView) itemView.findViewById(R.id.sticker_Image);
            lock = (ImageView) itemView.findViewById(R.id.lock);
            lock_layout = (RelativeLayout) itemView.findViewById(R.id.lock_layout);


        }

    }
}
