/*
 * getSize and draw both centre the drawable on the midpoint between the paint's ascent and
 * descent; getSize also widens the line's metrics when the image is taller than the font.
 */
package com.solnono.hicreate.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ImageSpan

/**
 * An ImageSpan from a drawable resource, drawn centred on the text line's vertical middle
 * instead of on the baseline.
 */
class CenteredImageSpan(context: Context?, resourceId: Int) : ImageSpan(context!!, resourceId) {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val bounds = drawable.bounds
        if (fm != null) {
            val fontFm = paint.fontMetricsInt
            val fontHeight = fontFm.descent - fontFm.ascent
            val centre = fontFm.ascent + fontHeight / 2
            // Example: ascent -40, descent 10 and a 60px image give centre -15, so ascent becomes
            // -45 and descent 15.
            fm.ascent = minOf(fontFm.ascent, centre - bounds.height() / 2)
            fm.descent = maxOf(fontFm.descent, centre + bounds.height() / 2)
            fm.top = fm.ascent
            fm.bottom = fm.descent
        }
        return bounds.right
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float,
                      top: Int, y: Int, bottom: Int, paint: Paint) {
        val d = drawable
        val fm = paint.fontMetricsInt
        // y plus the ascent-descent midpoint is the text's middle; subtracting half the image
        // height puts the image's top above it.
        val transY = y + (fm.descent + fm.ascent) / 2 - d.bounds.height() / 2
        canvas.save()
        canvas.translate(x, transY.toFloat())
        d.draw(canvas)
        canvas.restore()
    }
}
