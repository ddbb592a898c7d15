/*
 * Paints a solid band: a rectangle across the full width, with a downward-bulging quadratic curve
 * under it as its bottom edge. onMeasure forces the screen width and a 180dp height, and it
 * overwrites height on every measure pass. A value from setHeight therefore lasts only until the
 * next layout.
 */
package com.solnono.hicreate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.solnono.hicreate.utils.DensityUtil;

public class SaleBgView extends View {
    private Paint mPaint;
    private int paintColor;
    private int height;

    public SaleBgView(Context context) {
        super(context);
        initView();
    }

    public SaleBgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        height = DensityUtil.dip2px(getContext(), 180);
        setMeasuredDimension(screenWidth, height);
    }

    private void initView() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        paintColor = Color.parseColor("#E3211F");
        mPaint.setColor(paintColor);
    }

    public void setPaintColor(int paintColor) {
        this.paintColor = paintColor;
        mPaint.setColor(paintColor);
        invalidate();
    }

    public void setHeight(int height) {
        this.height = height;
        invalidate();
    }

    public void setBgView(int h) {
        setHeight(h);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Worked example for height 500: radius = 150, the rectangle bottom b = 350, and the
        // control point y = 500. The curve's midpoint sits at (350 + 2·500 + 350) / 4 = 425, so
        // the bulge reaches only 75 px below b.
        int radius = (int) (height*0.3);
        int w = 0;
        int l = w + getWidth();
        int t = 0;
        int b = t + height - radius;
        canvas.drawRect(0, 0, l, b, mPaint);

        // A separate fill paint in the same color, allocated on every draw.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(paintColor);


        Path path = new Path();
        //屏幕左下角
        int startPointX = w;
        int startPointY = b;
        //控制点在起始、终点连线的垂直线上
        int controlPointX = (int) ((l - w) / 2.0);
        int controlPointY = b + radius;
        int endPointX = w + getWidth();
        int endPointY = b;
        path.moveTo(startPointX, startPointY);
        // A filled path closes itself, so the area between the line at b and the curve is painted.
        path.quadTo(controlPointX, controlPointY, endPointX, endPointY);
        canvas.drawPath(path, paint);
    }
}
