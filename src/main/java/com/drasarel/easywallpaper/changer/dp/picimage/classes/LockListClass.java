/*
 * Mutable record with public fields, set and read directly by whatever code builds the layer list.
 */
package com.drasarel.easywallpaper.changer.dp.picimage.classes;

import android.graphics.drawable.Drawable;

/**
 * One row of the editor's layer list. icon is null for a text layer.
 */
public class LockListClass {
    public String stickertext;
    public Drawable icon;
    public boolean islock;
}
