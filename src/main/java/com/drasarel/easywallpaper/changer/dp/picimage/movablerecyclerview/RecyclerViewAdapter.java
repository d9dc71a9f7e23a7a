/*
 * Adapter for the wallpaper list. It binds each row's thumbnail and buttons, asks the
 * StartDragListener to start a drag when the handle is pressed, and implements onRowMoved so
 * ItemMoveCallback can reorder it. Delete removes the database entry by path and passes the
 * position to MultiImagePickerActivity.reset_lay; edit fills AppHelper's static editing fields and
 * opens EditTemplateActivity.
 */
package com.drasarel.easywallpaper.changer.dp.picimage.movablerecyclerview;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.drasarel.easywallpaper.changer.dp.R;
import com.drasarel.easywallpaper.changer.dp.helper.DBhelper;
import com.drasarel.easywallpaper.changer.dp.helper.Fav_model;
import com.drasarel.easywallpaper.changer.dp.picimage.AppHelper;
import com.drasarel.easywallpaper.changer.dp.picimage.EditTemplateActivity;
import com.drasarel.easywallpaper.changer.dp.picimage.MultiImagePickerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * One row per wallpaper: its thumbnail, a drag handle, an edit and a delete button. paths and rows
 * share indices; a move reorders both, so saving stores the new order.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> implements ItemMoveCallback.ItemTouchHelperContract {
    /**
     * Both lists are the caller's own objects, so swaps made here are visible to whoever handed
     * them in.
     */
    private final ArrayList<String> paths;
    private final Context context;
    private final StartDragListener mStartDragListener;
    private final ArrayList<Fav_model> rows;

    public RecyclerViewAdapter(ArrayList<String> paths, Context context, StartDragListener startDragListener, ArrayList<Fav_model> rows) {
        this.paths = paths;
        this.context = context;
        this.mStartDragListener = startDragListener;
        this.rows = rows;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_wallpaper, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        // Keyed on the file's last change too, so a picture the editor rewrote is not served from
        // Glide's cache.
        Glide.with(context).load(paths.get(position)).signature(new ObjectKey(new File(paths.get(position)).lastModified())).into(holder.wallpaper_img);

        // Only ACTION_DOWN starts a drag; returning false leaves the event unconsumed, so the
        // handle's own touch handling still runs.
        holder.drag_handle.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mStartDragListener.requestDrag(holder);
            }
            return false;
        });

        holder.delete_btn.setOnClickListener(v -> {
            // The holder's current position is read at tap time rather than the bound position,
            // because drags reorder rows without rebinding them.
            int pos = holder.getAdapterPosition();
            new DBhelper(context).db_delete(paths.get(pos));
            MultiImagePickerActivity.reset_lay(pos);
        });

        holder.edit_btn.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            AppHelper.from_edit = true;
            AppHelper.update_img_pos = pos;
            // decodeFile returns null if the file is missing or cannot be decoded; adjusted_image
            // is set to the same bitmap object, not a copy.
            AppHelper.editimage = BitmapFactory.decodeFile(paths.get(pos));
            AppHelper.adjusted_image = AppHelper.editimage;
            Intent intent = new Intent(context, EditTemplateActivity.class);
            // The extras carry the row's id and position; update_img_pos holds the same position
            // statically.
            intent.putExtra("WALLPAPER_ID", rows.get(pos).getId());
            intent.putExtra("pos", pos);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public void onRowMoved(int fromPosition, int toPosition) {
        // Dragging row 0 down past row 1 calls onRowMoved(0, 1): both lists swap entries 0 and 1,
        // and notifyItemMoved animates the same change, keeping paths, rows and the screen
        // aligned.
        Collections.swap(paths, fromPosition, toPosition);
        Collections.swap(rows, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView wallpaper_img, drag_handle, edit_btn, delete_btn;

        public MyViewHolder(View itemView) {
            super(itemView);
            wallpaper_img = itemView.findViewById(R.id.wallpaper_img);
            drag_handle = itemView.findViewById(R.id.drag_handle);
            edit_btn = itemView.findViewById(R.id.edit_btn);
            delete_btn = itemView.findViewById(R.id.delete_btn);
        }
    }
}
