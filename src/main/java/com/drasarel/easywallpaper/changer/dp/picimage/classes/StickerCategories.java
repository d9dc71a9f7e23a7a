/*
 * Public-field record; template_count is held as a string, and stickersPath starts empty so paths
 * can be appended at once.
 */
package com.drasarel.easywallpaper.changer.dp.picimage.classes;

import java.util.ArrayList;

/**
 * A sticker category read from sticker_categories.json, with the asset paths of its stickers.
 */
public class StickerCategories {
    public String cat_name;
    public String cat_icon;
    public String template_count;
    public ArrayList<String> stickersPath = new ArrayList<>();
}
