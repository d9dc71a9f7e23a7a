/*
 * RecyclerView adapter for sticker categories: each row shows a category name and an icon loaded
 * by Glide from the category's icon string. Both strings come from the StickerCategories objects
 * in the list passed to the constructor, and both are trimmed before use. Unlike the asset-based
 * adapters, this one hands the icon string to Glide with no asset prefix, and results are disk
 * cached.
 */
package com.drasarel.easywallpaper.changer.dp.picimage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.drasarel.easywallpaper.changer.dp.R;
import com.drasarel.easywallpaper.changer.dp.picimage.classes.StickerCategories;

import java.util.ArrayList;

public class StickerCategoriesAdapter extends RecyclerView.Adapter<StickerCategoriesAdapter.ItemViewHolder> {
    Context mContext;
    ArrayList<StickerCategories> sticker_list;
    RequestOptions requestOptions;

    public StickerCategoriesAdapter(Context mContext, ArrayList<StickerCategories> sticker_list) {
        super();
        this.mContext = mContext;
        this.sticker_list = sticker_list;
        // Configured once and reused for each bind: the launcher icon is the placeholder, and the
        // image is scaled to fit inside the view.
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.ic_launcher);
        requestOptions.centerInside();
    }

    @Override
    public int getItemCount() {
        return sticker_list.size();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_sticker_categories, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {

        String rawCategorieName=sticker_list.get(position).cat_name;
        // trim drops leading and trailing whitespace, so " Love " is shown as "Love". A null
        // cat_name or cat_icon throws at the trim call.
        String realCategorieName=rawCategorieName.trim();

        holder.txt_cat_name.setText(realCategorieName);


        String rawCategoriesURL=sticker_list.get(position).cat_icon;
        String realCategoriesURL=rawCategoriesURL.trim();

        // DiskCacheStrategy.ALL keeps both the fetched data and the resized result on disk, so a
        // row scrolled back into view can load without fetching again.
        Glide.with(mContext)
                .applyDefaultRequestOptions(requestOptions)
                .load(realCategoriesURL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.img_cat_thumb);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView img_cat_thumb;
        TextView txt_cat_name;

        public ItemViewHolder(final View itemView) {
            super(itemView);
            img_cat_thumb = (ImageView) itemView.findViewById(R.id.cat_raw_img_thumb);
            txt_cat_name = (TextView) itemView.findViewById(R.id.cat_raw_txt_name);

        }

    }
}
