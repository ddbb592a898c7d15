/*
 * Draws a rounded progress bar in layers: an outline, a background image clipped to the rounded
 * rectangle, a foreground image revealed up to a fraction of the width, and a label whose pixels
 * over the filled part turn white. setTotalAndCurrentCount sets the target. When animation is on,
 * each onDraw moves progressCount one step toward currentCount and schedules another frame. Each
 * image layer is composed in an offscreen bitmap with SRC_IN, so the image shows only where a
 * shape was drawn first. Attributes are read in the constructor, and the geometry is fixed in
 * onSizeChanged.
 */
package com.solnono.hicreate.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.solnono.hicreate.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class SaleProgressView extends View {
    private Paint srcPaint;
    private Paint sidePaint;
    private Paint textPaint;

    private int width;
    private int height;

    /**
     * A zero total forces the scale to 0, so no foreground is drawn.
     */
    private int totalCount = 100;
    private int currentCount;
    //动态计算渲染颜色宽度百分比
    private int progressCount;
    /**
     * The fraction of the track that is filled, rounded to two decimals.
     */
    private float scale;

    private Bitmap bgSrc;
    private Bitmap fgSrc;

    private int sideColor;
    private float sideWidth; //描边宽度

    private float radius; //半径

    private float baseLineY; // 基准线y坐标

    private RectF bgRectF; //背景区域

    private boolean isNeedAnim;//是否播放进度动画

    private PorterDuffXfermode mPorterDuffXfermode;
    private int textColor;
    private float textSize;
    private Bitmap bgBitmap;
    private boolean editText = true; //是否绘制文案

    private void initAttrs(Context context, AttributeSet attrs) {
        // Defaults when an attribute is absent: a 1dp outline, 10sp text, and no animation.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SaleProgressView);

        sideColor = typedArray.getColor(R.styleable.SaleProgressView_sideColor, 0xF7F7F7F7);
        sideWidth = typedArray.getDimension(R.styleable.SaleProgressView_sideWidth, dp2px(1));
        textColor = typedArray.getColor(R.styleable.SaleProgressView_textColor, 0xffffffff);
        textSize = typedArray.getDimension(R.styleable.SaleProgressView_textSize, sp2px(10));
        isNeedAnim = typedArray.getBoolean(R.styleable.SaleProgressView_isNeedAnim, false);
        typedArray.recycle();
    }

    private void initPaint() {
        sidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sidePaint.setStyle(Paint.Style.STROKE);
        sidePaint.setStrokeWidth(sideWidth);
        sidePaint.setColor(sideColor);

        srcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);

        // SRC_IN keeps only the source pixels that fall where the destination is already opaque,
        // so each layer's shape acts as a mask.
        mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    /**
     * Takes effect on the next draw; this setter does not invalidate.
     */
    public void setEditText(boolean editText) {
        this.editText = editText;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = getMeasuredWidth();
        this.height = getMeasuredHeight();
        radius = 1f * height / 2;
        // The rectangle and baseline are set only on the first size change; later size changes
        // keep those first values.
        if (null == bgRectF) {
            bgRectF = new RectF(sideWidth, sideWidth, width - sideWidth, height - sideWidth);
        }
        if (0 == baseLineY) {
            Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
            // Centers the text vertically. Example: height 40, ascent -28, descent 8 gives 20 - (4
            // + -14) = 30.
            baseLineY = height / 2 - (fm.descent / 2 + fm.ascent / 2);
        }
    }

    public SaleProgressView(Context context) {
        this(context, null);
    }

    public SaleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isNeedAnim) {
            progressCount = currentCount;
        }

        // Guards the division below against a zero total.
        if (totalCount == 0) {
            scale = 0;
        } else {
            // Formatting with the US locale keeps '.' as the separator, so parseFloat accepts the
            // result. Example: 37/120 = 0.3083, formatted "0.31", parsed to 0.31.
            scale = Float.parseFloat(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format((float) progressCount / totalCount));
        }
        drawSide(canvas);
        drawBg(canvas);
        drawFg(canvas);
        drawText(canvas);
        // Moves one unit per frame, so animating from 0 to 50 takes 50 redraws.
        if (progressCount != currentCount) {
            if (progressCount < currentCount) {
                progressCount = progressCount + 1;
            } else {
                progressCount = progressCount - 1;
            }
            postInvalidate();
        }
    }

    private void drawSide(Canvas canvas) {
        canvas.drawRoundRect(bgRectF, radius, radius, sidePaint);
    }

    private void drawBg(Canvas canvas) {
        // Created once at the first drawn size and reused without clearing; each draw paints over
        // it.
        if (bgBitmap == null) {
            bgBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); //创建一张空图片
        }

        Canvas canvasContainer = new Canvas(bgBitmap); // 生成画笔绘画bgBitmap

        if (bgSrc == null) {
            bgSrc = BitmapFactory.decodeResource(getResources(), R.mipmap.xsms_bg_progress);
        }

        canvasContainer.drawRoundRect(bgRectF, radius, radius, srcPaint);
        // The mode is set after the shape, so the shape draws normally and only the image is
        // masked. Resetting it afterwards keeps the next shape from being composited.
        srcPaint.setXfermode(mPorterDuffXfermode);
        canvasContainer.drawBitmap(bgSrc, null, bgRectF, srcPaint);

        // 再把收集好的图像全部画出来（即执行画图逻辑）
        canvas.drawBitmap(bgBitmap, 0, 0, null);
        srcPaint.setXfermode(null);
    }

    private void drawFg(Canvas canvas) {
        if (scale == 0) {
            return;
        }
        // A new bitmap is allocated on every frame with a nonzero scale.
        Bitmap fgBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); //创建一张空图片

        Canvas canvasContainer = new Canvas(fgBitmap); // 生成画笔绘画fgBitmap

        if (fgSrc == null) {
            fgSrc = BitmapFactory.decodeResource(getResources(), R.mipmap.xsms_a_png);
        }

        // Right edge = (width - sideWidth) × scale; for example, 200, 2 and 0.5 give 99. The image
        // is still scaled to the full bgRectF, so it is revealed rather than squeezed.
        RectF fgRectF = new RectF(sideWidth, sideWidth, (width - 1f * sideWidth) * scale, height - 1f * sideWidth);
        canvasContainer.drawRoundRect(fgRectF, radius, radius, srcPaint);
        srcPaint.setXfermode(mPorterDuffXfermode);
        canvasContainer.drawBitmap(fgSrc, null, bgRectF, srcPaint);

        // 再把收集好的图像全部画出来（即执行画图逻辑）
        canvas.drawBitmap(fgBitmap, 0, 0, null);
        srcPaint.setXfermode(null);
    }

    private void drawText(Canvas canvas) {

        // The label shows number, not currentCount.
        String text = String.format("已抢%s件", number);

        Bitmap textBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); //创建一张空图片

        Canvas canvasContainer = new Canvas(textBitmap); // 生成画笔绘画textBitmap

        textPaint.setColor(textColor);
        if(editText){
            // 初始颜色绘制
            canvasContainer.drawText(text, dp2px(10), baseLineY, textPaint);
        }

        // Drawing white with SRC_IN over the filled area recolors only the text pixels already
        // there. When editText is false, the bitmap is empty and nothing appears.
        textPaint.setXfermode(mPorterDuffXfermode);
        textPaint.setColor(Color.WHITE);
        canvasContainer.drawRoundRect(new RectF(sideWidth, sideWidth, (width - 1f * sideWidth) * scale, height - 1f * sideWidth), radius, radius, textPaint);

        // 再把收集好的图像全部画出来（即画到屏幕）
        canvas.drawBitmap(textBitmap, 0, 0, null);
        textPaint.setXfermode(null);
    }

    private int dp2px(float dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 1dp at density 2.75 gives
        // 3.25, which becomes 3.
        return (int) (dp * scale + 0.5f);
    }

    private int sp2px(float sp) {
        float scale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }
    private int number;//已抢件数
    public void setTotalAndCurrentCount(int totalCount, int currentCount,int number) {
        this.totalCount = totalCount;
        // The current count is capped at the total; number is stored exactly as given.
        this.currentCount = currentCount <= totalCount ? currentCount : totalCount;
        this.number = number;
        postInvalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nulling the fields makes the next draw decode the images again.
        if (fgSrc != null) {
            fgSrc.recycle();
            fgSrc = null;
        }

        if (bgSrc != null) {
            bgSrc.recycle();
            bgSrc = null;
        }
    }
}
