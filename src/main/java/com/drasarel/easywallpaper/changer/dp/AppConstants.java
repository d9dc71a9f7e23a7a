/*
 * A single mutable static naming the save folder, read wherever the editor writes images.
 */
package com.drasarel.easywallpaper.changer.dp;

public class AppConstants {
    /**
     * Folder under the public Documents directory where the editor saves images.
     */
    public static String app_folder_saved_name = "EasyWallpaperChanger";
}
