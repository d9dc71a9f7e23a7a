/*
 * Declares a single no-argument callback, doWork, for implementers to run.
 */
package com.drasarel.easywallpaper.changer.dp.imagepicker.myinterface;

public interface IHandler {
    void doWork();
}
