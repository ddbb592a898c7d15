// Stand-in for AlphaTabs (com.yinglan.alphatabs.AlphaTabView), written for this app.
package com.yinglan.alphatabs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bottom-bar tab: an icon over a text, drawn as the normal icon and color faded into the selected
 * icon and color by the icon alpha (0 normal, 1 selected), and an optional red badge with a number.
 * Layouts set it with app attributes tabIconNormal, tabIconSelected (drawables), tabText (string),
 * tabTextSize (dimension), textColorNormal and textColorSelected (colors), which the app declares.
 */
public class AlphaTabView extends View {
    private static final String[] ATTRS = {"tabIconNormal", "tabIconSelected", "tabText", "tabTextSize", "textColorNormal", "textColorSelected"};
    private Drawable iconNormal, iconSelected;
    private String text;
    private int colorNormal = 0xFF999999, colorSelected = 0xFFF23030;
    private float iconAlpha;
    private int number;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public AlphaTabView(Context context) {
        this(context, null);
    }

    public AlphaTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphaTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < ATTRS.length; i++) {
            // Each attribute is looked up by name in the app's package, so an attribute the app
            // does not declare is skipped; the library reads its own declared attributes instead.
            int id = getResources().getIdentifier(ATTRS[i], "attr", context.getPackageName());
            if (id == 0) continue;
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
            if (a.hasValue(0)) {
                if (i == 0) iconNormal = a.getDrawable(0).mutate();
                else if (i == 1) iconSelected = a.getDrawable(0).mutate();
                else if (i == 2) text = a.getString(0);
                else if (i == 3) textPaint.setTextSize(a.getDimension(0, textPaint.getTextSize()));
                else if (i == 4) colorNormal = a.getColor(0, colorNormal);
                else colorSelected = a.getColor(0, colorSelected);
            }
            a.recycle();
        }
    }

    /** 0 shows the normal icon and color, 1 the selected ones. */
    public void setIconAlpha(float alpha) {
        iconAlpha = Math.max(0f, Math.min(1f, alpha));
        invalidate();
    }

    /** Shows a badge with num (99+ above 99); 0 or less hides it. */
    public void showNumber(int num) {
        number = num;
        invalidate();
    }

    public void removeShow() {
        number = 0;
        invalidate();
    }

    private int iconSize() {
        return (int) (24 * density);
    }

    private float textHeight() {
        return text == null ? 0 : textPaint.descent() - textPaint.ascent() + 3 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float w = Math.max(iconSize(), text == null ? 0 : textPaint.measureText(text));
        float h = iconSize() + textHeight();
        setMeasuredDimension(resolveSize((int) w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = iconSize();
        int left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        int top = getPaddingTop() + (int) (getHeight() - getPaddingTop() - getPaddingBottom() - size - textHeight()) / 2;
        drawIcon(canvas, iconNormal, 1 - iconAlpha, left, top, size);
        drawIcon(canvas, iconSelected, iconAlpha, left, top, size);
        if (text != null) {
            textPaint.setColor(blend(colorNormal, colorSelected, iconAlpha));
            canvas.drawText(text, getWidth() / 2f, top + size + 3 * density - textPaint.ascent(), textPaint);
        }
        if (number > 0) {
            String badge = number > 99 ? "99+" : String.valueOf(number);
            float radius = 8 * density;
            badgePaint.setColor(Color.RED);
            canvas.drawCircle(left + size, top + radius / 2, radius, badgePaint);
            badgePaint.setColor(Color.WHITE);
            badgePaint.setTextSize(9 * density);
            badgePaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(badge, left + size, top + radius / 2 - (badgePaint.ascent() + badgePaint.descent()) / 2, badgePaint);
        }
    }

    private static void drawIcon(Canvas canvas, Drawable icon, float alpha, int left, int top, int size) {
        if (icon == null || alpha <= 0) return;
        icon.setBounds(left, top, left + size, top + size);
        icon.setAlpha((int) (alpha * 255));
        icon.draw(canvas);
    }

    private static int blend(int from, int to, float f) {
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * f);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * f);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * f);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f);
        return Color.argb(a, r, g, b);
    }
}
