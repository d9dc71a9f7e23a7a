/*
 * ArrayAdapter for one album's photos. Each row loads its file through Glide with a placeholder
 * and, on tap, hands the ImageModel itself to the OnListAlbum listener, so the receiver needs no
 * lookup by position.
 */
package com.drasarel.easywallpaper.changer.dp.imagepicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.drasarel.easywallpaper.changer.dp.R;
import com.drasarel.easywallpaper.changer.dp.imagepicker.model.ImageModel;
import com.drasarel.easywallpaper.changer.dp.imagepicker.myinterface.OnListAlbum;

import java.util.ArrayList;

/**
 * Photo cells of one album. A tap reports the photo itself.
 */
public class ListAlbumAdapter extends ArrayAdapter<ImageModel> {
    private final int layoutResourceId;
    private OnListAlbum onListAlbum;

    public ListAlbumAdapter(Context context, int layoutResourceId, ArrayList<ImageModel> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
    }

    public void setOnListAlbum(OnListAlbum onListAlbum) {
        this.onListAlbum = onListAlbum;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        // Captured as final for the click lambda; because the listener is rebound on every
        // getView, a recycled row always reports the photo it currently shows.
        final ImageModel item = getItem(position);
        Glide.with(getContext()).load(item.getPathFile()).placeholder(R.drawable.piclist_icon_default).into((ImageView) row.findViewById(R.id.img_photo));
        row.setOnClickListener(v -> {
            // Read at tap time; a null listener means taps do nothing.
            if (onListAlbum != null) {
                onListAlbum.OnItemListAlbumClick(item);
            }
        });
        return row;
    }
}
