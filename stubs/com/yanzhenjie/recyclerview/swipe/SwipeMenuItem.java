// Stand-in for SwipeRecyclerView 1.x (com.yanzhenjie.recyclerview.swipe), written for this app.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.view.ViewGroup;

/** One menu button: text, colors, optional image, and size in pixels. */
public class SwipeMenuItem {
    private String text;
    private int textColor = 0xFF000000, background, image, width = ViewGroup.LayoutParams.WRAP_CONTENT,
            height = ViewGroup.LayoutParams.MATCH_PARENT;

    public SwipeMenuItem(Context context) {
        // The menu's buttons are made with the SwipeMenuRecyclerView's context.
    }

    public String getText() {
        return text;
    }

    public SwipeMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    public SwipeMenuItem setTextColor(int color) {
        textColor = color;
        return this;
    }

    /** A drawable or color resource id, or 0. */
    public int getBackground() {
        return background;
    }

    public SwipeMenuItem setBackground(int resId) {
        background = resId;
        return this;
    }

    /** A drawable resource id, or 0. */
    public int getImage() {
        return image;
    }

    public SwipeMenuItem setImage(int resId) {
        image = resId;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }
}
