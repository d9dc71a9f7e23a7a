/*
 * ArrayAdapter for the album grid. getView reuses or inflates the row, sets the folder name, has
 * Glide load the cover file with a placeholder, and binds a click that forwards the position to
 * the OnAlbum listener set through setOnItem.
 */
package com.drasarel.easywallpaper.changer.dp.imagepicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drasarel.easywallpaper.changer.dp.R;
import com.drasarel.easywallpaper.changer.dp.imagepicker.model.ImageModel;
import com.drasarel.easywallpaper.changer.dp.imagepicker.myinterface.OnAlbum;

import java.util.ArrayList;

/**
 * Album cells: the cover image and the folder name. A tap reports the cell's position.
 */
public class AlbumAdapter extends ArrayAdapter<ImageModel> {
    private final int layoutResourceId;
    private OnAlbum onItem;

    public AlbumAdapter(Context context, int layoutResourceId, ArrayList<ImageModel> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
    }

    public void setOnItem(OnAlbum onItem) {
        this.onItem = onItem;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is a recycled row, so everything on it, including the click listener, is set
        // again for the new position.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        ImageModel item = getItem(position);
        ((TextView) row.findViewById(R.id.txt_album_name)).setText(item.getName());
        Glide.with(getContext()).load(item.getPathFile()).placeholder(R.drawable.piclist_icon_default).into((ImageView) row.findViewById(R.id.img_album));
        // The listener is read at tap time, so one set after the rows were drawn still receives
        // taps; with none set, taps are ignored.
        row.setOnClickListener(v -> {
            if (onItem != null) {
                onItem.OnItemAlbumClick(position);
            }
        });
        return row;
    }
}
