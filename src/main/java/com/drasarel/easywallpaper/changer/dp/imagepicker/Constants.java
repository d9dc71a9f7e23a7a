/*
 * Shared list the picker uses to tell image files by their ending; Arrays.asList makes it
 * fixed-size, so adding to it throws.
 */
package com.drasarel.easywallpaper.changer.dp.imagepicker;

import java.util.Arrays;
import java.util.List;

public class Constants {
    /**
     * File name endings that count as images; matched case-sensitively.
     */
    public static List<String> FORMAT_IMAGE = Arrays.asList(".png", ".jpg", ".jpeg", ".PNG", ".JPG", ".JPEG", ".webp", ".gif");
}
