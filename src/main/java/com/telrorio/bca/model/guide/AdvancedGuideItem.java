/*
 * Holds one guide entry's title, step text and background drawable resource id. They are set once
 * in the constructor and only read back through getters.
 */
package com.telrorio.bca.model.guide;

public class AdvancedGuideItem {

    private String title;
    private String step;
    private int backgroundResId;

    public AdvancedGuideItem(String title, String step, int backgroundResId) {
        this.title = title;
        this.step = step;
        this.backgroundResId = backgroundResId;
    }

    public String getStep() {
        return step;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public String getTitle() {
        return title;
    }
}
