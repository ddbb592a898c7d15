// Stand-in for CustomPopWindow (com.example.zhouwei.library), written for this app.
package com.example.zhouwei.library;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/** A PopupWindow around a content view; with background dark on, the activity dims while it shows. */
public class CustomPopWindow {
    private final Context context;
    private final PopupWindow popupWindow;
    private final boolean backgroundDark;

    private CustomPopWindow(PopupWindowBuilder builder) {
        context = builder.context;
        backgroundDark = builder.backgroundDark;
        View view = builder.view != null ? builder.view : LayoutInflater.from(context).inflate(builder.layoutId, null);
        // The popup is always WRAP_CONTENT, focusable and closes on an outside touch. The
        // library's builder can set its size and its focus and outside-touch behaviour, and this
        // builder offers none of these.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOnDismissListener(() -> dim(1f));
    }

    private void dim(float alpha) {
        if (!backgroundDark || !(context instanceof Activity)) return;
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        dim(0.7f);
        popupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        dim(0.7f);
        popupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    public void dissmiss() {
        popupWindow.dismiss();
    }

    public static class PopupWindowBuilder {
        private final Context context;
        private View view;
        private int layoutId;
        private boolean backgroundDark;

        public PopupWindowBuilder(Context context) {
            this.context = context;
        }

        public PopupWindowBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public PopupWindowBuilder setView(int layoutId) {
            this.layoutId = layoutId;
            this.view = null;
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark(boolean dark) {
            backgroundDark = dark;
            return this;
        }

        public CustomPopWindow create() {
            return new CustomPopWindow(this);
        }
    }
}
