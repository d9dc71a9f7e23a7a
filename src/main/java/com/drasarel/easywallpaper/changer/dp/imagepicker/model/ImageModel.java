/*
 * Plain value holder used by both picker adapters: the constructor fills the three strings and the
 * id is set separately.
 */
package com.drasarel.easywallpaper.changer.dp.imagepicker.model;

/**
 * An album (folder name, cover file, folder path) or a photo (file name, file path, file path).
 */
public class ImageModel {
    /**
     * Stays 0 until setId is called; no getter for it appears here.
     */
    int id;
    String name;
    String pathFile;
    String pathFolder;

    public ImageModel(String name, String pathFile, String pathFolder) {
        this.name = name;
        this.pathFile = pathFile;
        this.pathFolder = pathFolder;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getPathFile() {
        return pathFile;
    }

    public String getPathFolder() {
        return pathFolder;
    }
}
