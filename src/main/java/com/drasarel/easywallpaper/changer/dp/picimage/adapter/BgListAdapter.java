/*
 * RecyclerView adapter that shows one thumbnail per string in an array, loading each image through
 * Glide from the app's assets. The constructor sets up one shared group of request options, and
 * onCreateViewHolder inflates a sticker row. onBindViewHolder turns the entry at that position
 * into an asset URI and loads it into the row's image.
 */
package com.drasarel.easywallpaper.changer.dp.picimage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.drasarel.easywallpaper.changer.dp.R;

/**
 * Thumbnails of images packaged in assets. Each entry of bg_list is a path relative to the
 * assets folder.
 */
public class BgListAdapter extends RecyclerView.Adapter<BgListAdapter.ItemViewHolder> {
    Context mContext;
    String[] bg_list;
    RequestOptions requestOptions;

    public BgListAdapter(Context mContext, String[] bg_list) {
        super();
        this.mContext = mContext;
        this.bg_list = bg_list;
        // Built once and reused for every bind. Rows show the launcher icon until the image is
        // ready, and the image is scaled to fit inside the view.
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.ic_launcher);
        requestOptions.centerInside();
    }

    @Override
    public int getItemCount() {
        return bg_list.length;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_sticker, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {

        String path = bg_list[position];
        String finalPath = "file:///android_asset/" + path;
        Glide.with(mContext)
                .applyDefaultRequestOptions(requestOptions)
                .load(finalPath)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.sticker_img);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView sticker_img;

        public ItemViewHolder(final View itemView) {
            super(itemView);
            sticker_img = (ImageView) itemView.findViewById(R.id.sticker_row_img_thumb);

        }

    }
}
