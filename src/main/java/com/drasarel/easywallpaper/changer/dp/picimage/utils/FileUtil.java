/*
 * Defines a fixed folder tree under the external storage root, plus helpers to delete a file or
 * folder recursively, to get or create a subfolder of the .temp folder, and to ask the system to
 * index a path for the gallery. Every folder field is built once when the class loads, and each
 * one is derived from mSdCard in turn.
 */
package com.drasarel.easywallpaper.changer.dp.picimage.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class FileUtil {

    //Main Directory
    public static File mSdCard = new File(Environment.getExternalStorageDirectory().getAbsolutePath());

    /**
     * These fields are not final, so reassigning one later does not change the child folders
     * already built from its old value.
     */
    public static File APP_DIRECTORY = new File(mSdCard, "easywallpaper");
    public static File SAVED_DIRECTORY = new File(APP_DIRECTORY, "SavedImages");
    public static File SHARED_DIRECTORY = new File(APP_DIRECTORY, "ShareImages");///ShareImages
    public static File CAMERA_DIRECTORY = new File(APP_DIRECTORY, "CameraImages");///CameraImages
    public static final File TEMP_DIRECTORY = new File(APP_DIRECTORY, ".temp");///.temp

    // Delete file
    public static boolean deleteFile(File file) {
        // The result reports only whether this top-level path was removed; failures on children
        // are ignored. For example, a folder with one child that cannot be deleted stays
        // non-empty, so its own delete fails and false is returned.
        boolean result = false;
        if (file.exists()) {
            if (file.isDirectory()) {
                // listFiles returns null when the folder cannot be listed, so recursion is skipped
                // and the delete below fails if the folder still holds entries.
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (File f : files) {
                        deleteFile(f);
                    }
                }
                if (file.delete()) {
                    result = true;
                }
            } else {
                if (file.delete()) {
                    result = true;
                }
            }
        }
        // A path that does not exist also yields false.
        return result;
    }

    // Delete file
    public static boolean deleteFile(String pathName) {
        return deleteFile(new File(pathName));
    }

    // Get image directory or create if not exists
    public static File getImageDirectory(String dirName) {
        // mkdirs also creates any missing parents, such as APP_DIRECTORY and .temp, but its result
        // is ignored, so the returned folder may still not exist.
        File dir = new File(TEMP_DIRECTORY, dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static void RefreshGallery(Context mContext,String mPath){
        // From KitKat on, only the single file is queued for a media scan; older releases get a
        // media-mounted broadcast for the same path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(new File(mPath));
            mediaScanIntent.setData(contentUri);
            mContext.sendBroadcast(mediaScanIntent);
        } else {
            File file = new File(mPath);
            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file)));
        }
    }
}
