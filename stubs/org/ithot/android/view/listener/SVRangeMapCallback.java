// Working replacement for the SeekView library (not served by the registry).
// Maps the slider's position (0..1) onto min..max and reports it through step(int).
package org.ithot.android.view.listener;

public abstract class SVRangeMapCallback {
    private final int min;
    private final int max;

    public SVRangeMapCallback(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public void onProgress(float fraction) {
        step(Math.round(min + fraction * (max - min)));
    }

    public abstract void step(int value);

    public void start() {
    }

    public void end() {
    }
}
