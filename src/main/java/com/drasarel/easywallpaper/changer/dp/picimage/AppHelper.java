/*
 * Holds app-wide shared state as public static fields on an Application subclass, with no methods.
 * Any class reads or writes these fields directly rather than passing values between screens, so
 * one screen's assignment is seen by every later reader in the same process. Static fields live
 * only in memory, so all values revert to their initializers when the process restarts.
 */
package com.drasarel.easywallpaper.changer.dp.picimage;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.util.ArrayList;

public class AppHelper extends Application {
    public static Bitmap selected_image;
    public static String pdf_file_path;
    public static String camerafolderpath = "/.PDFeditorForm/.camera";
    public static Bitmap editimage;
    public static int img_int;
    public static int img_id;
    public static boolean sticker_change = false;

    public static boolean recent;
    public static String App_name = "CropDemo";
    public static String category_json_file = "sticker_categories.json";
    public static boolean from_main = false;
    public static ArrayList<String> paths = new ArrayList<String>();
    public static String ActiveAct = "ready";
    /**
     * Bitmaps added here stay reachable, and so stay in memory, until they are removed from the
     * list.
     */
    public static ArrayList<Bitmap> capturebitmaps = new ArrayList<Bitmap>();
    public static boolean is_from_start = true;
    public static ArrayList<String> picked_paths = new ArrayList<String>();

    public static boolean from_edit;
    public static String from_act = "edit";
    public static int update_img_pos;
    public static Bitmap finalImage;
    public static String file_name = "PDF";
    public static String final_saved_image_path;
    public static boolean captureornot;
    /**
     * Starts at -1 rather than 0, so a real position 0 can be told apart from a value that was
     * never assigned.
     */
    public static int pos = -1;

    public static Bitmap cropimg;
    public static int img_bg;
    public static Drawable sticker_drawable;


    public static String pdfpath = "/pdf/sample.pdf";
    public static boolean selectpdf;
    public static Bitmap adjusted_image;

    public static String select_txt = "";
    public static Uri select_bg_uri;

    public static boolean selectimgepdf;
    public static int SelectedTheme;


    /**
     * The only final field in the class; every other field can be reassigned from anywhere.
     */
    public static final String ART_DIALOG_SHOW_KEY = "art_dialog_show_key";
}
