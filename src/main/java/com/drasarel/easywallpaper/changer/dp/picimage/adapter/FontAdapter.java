/*
 * RecyclerView adapter that previews fonts: each row's text is drawn in the typeface loaded from
 * the asset path at that position. Rows come from row_item_font, and a new typeface is created on
 * every bind.
 */
package com.drasarel.easywallpaper.changer.dp.picimage.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drasarel.easywallpaper.changer.dp.R;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.ItemViewHolder> {

    public String[] font_list_array;
    Context context;
    String fontName;
    Typeface typeface;

    public FontAdapter(Context context, String[] font_list_array) {
        super();
        this.font_list_array = font_list_array;
        this.context=context;

    }

    @Override
    public int getItemCount() {
        return font_list_array.length;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_font, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder,  int position) {


        // Both fields are overwritten on each bind, so they hold only the most recently bound
        // font. createFromAsset reads the file again every time, and a path that is not a font
        // asset makes it throw.
        fontName= font_list_array[position];
        typeface= Typeface.createFromAsset(context.getAssets(), fontName);


        holder.txt_font_type.setTypeface(typeface);

    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView txt_font_type;

        public ItemViewHolder(final View itemView) {
            super(itemView);
            txt_font_type = (TextView) itemView.findViewById(R.id.txt_font_type);

        }

    }
}
