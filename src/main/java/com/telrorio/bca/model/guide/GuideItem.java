package com.telrorio.bca.model.guide;

/**
 * One row of the RIDM guide lists: title colour and text, an optional image, the content and a
 * trailing "more" text.
 */
public class GuideItem {

    private int titleColor;
    private String title;
    private int imageResId;
    private String content;
    private String moreText;

    public GuideItem(int titleColor, String title, int imageResId, String content, String moreText) {
        this.titleColor = titleColor;
        this.title = title;
        this.imageResId = imageResId;
        this.content = content;
        this.moreText = moreText;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public String getTitle() {
        return title;
    }

    public int getImageResId() {
        return imageResId;
    }

    public String getContent() {
        return content;
    }

    public String getMoreText() {
        return moreText;
    }
}
