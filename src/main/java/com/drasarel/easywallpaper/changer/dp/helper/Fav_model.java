/*
 * Serializable holder for one favourite row, its integer id and uri string, filled by
 * DBhelper.getAllfav from cursor columns 0 and 1.
 */
package com.drasarel.easywallpaper.changer.dp.helper;

import java.io.Serializable;

public class Fav_model implements Serializable {

    int id;
    String uriData;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUriData() {
        return uriData;
    }

    public void setUriData(String uriData) {
        this.uriData = uriData;
    }
}
