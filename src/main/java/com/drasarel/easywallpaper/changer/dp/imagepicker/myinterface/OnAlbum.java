/*
 * Callback that receives the integer position of a clicked album item.
 */
package com.drasarel.easywallpaper.changer.dp.imagepicker.myinterface;

public interface OnAlbum {
    void OnItemAlbumClick(int pos);
}
