/*
 * Callback that hands the clicked ImageModel from an album list to its listener.
 */
package com.drasarel.easywallpaper.changer.dp.imagepicker.myinterface;

import com.drasarel.easywallpaper.changer.dp.imagepicker.model.ImageModel;

public interface OnListAlbum {
    void OnItemListAlbumClick(ImageModel imageModelClass);
}
