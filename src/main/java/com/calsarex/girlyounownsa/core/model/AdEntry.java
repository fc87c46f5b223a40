package com.calsarex.girlyounownsa.core.model;

/**
 * A loaded ad of any kind: when it was loaded and whether it has been shown.
 */
public class AdEntry {
    private long loadTime;
    private boolean shown;

    public long getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }
}
