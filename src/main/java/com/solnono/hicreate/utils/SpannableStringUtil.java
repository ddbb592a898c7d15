/*
 * Builds styled text for TextViews. It turns the first 11-digit run in a string into a red
 * clickable span with no underline, and it colors a given character range with a theme color.
 * getNumbers finds the digit runs that zhuanHuanTelUrl uses to place its span. setTelUrl applies
 * the result to a TextView so the span can receive taps.
 */
package com.solnono.hicreate.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.solnono.hicreate.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpannableStringUtil {

    /**
     * 变化是否包含拨号链接
     */
    public static SpannableString zhuanHuanTelUrl(Context context, String str) {
        // Null becomes an empty string because Pattern.matcher in getNumbers would throw on null.
        if (str == null) {
            str = "";
        }
        SpannableString spannableString = new SpannableString(str);
        List<String> listNums = getNumbers(str);
        if (listNums.size() > 0) {
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // The color is read from a resource each time the span is drawn.
                    // setUnderlineText(false) removes the default link underline.
                    ds.setColor(context.getResources().getColor(R.color.xui_config_color_red));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    // 检查是否获得了权限（Android6.0运行时权限）
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(context, "您必须有相关权限才能拨打电话", Toast.LENGTH_SHORT).show();
                    }
                }
            }, str.indexOf(listNums.get(0)), str.indexOf(listNums.get(0)) + 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }


    public static void setTelUrl(Context mContext, TextView textView, String str) {
        SpannableString spannableString = zhuanHuanTelUrl(mContext, str);
        // A transparent highlight hides the background flash on tap. LinkMovementMethod is what
        // routes touches to the ClickableSpan.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 获取一段文本中的所有11位数字
     */
    public static List<String> getNumbers(String content) {
        List<String> list = new ArrayList<String>();
        // Matches are non-overlapping runs of exactly 11 digits, so a 12-digit run yields only its
        // first 11.
        Pattern p = Pattern.compile("(\\d{11})");
        Matcher m = p.matcher(content);
        while (m.find()) {
            list.add(m.group(1).toString());
        }
        return list;
    }

    /**
     * 关键词高亮变色
     *
     * @param value       文字
     * @param keyword     需要标识的关键词起始位置
     * @param keywordLast 需要标识的关键词结束位置
     * @return 结果
     */
    public static SpannableStringBuilder getRichTextMainOrigin(Context context, String value, int keyword, int keywordLast) {
        SpannableStringBuilder builderFirst = new SpannableStringBuilder(value);

        ForegroundColorSpan redSpanFirst = new ForegroundColorSpan(context.getResources().getColor(R.color.btn_color));

        // keyword is the start index and keywordLast the exclusive end. Both must lie within
        // value, and the start must not exceed the end, or setSpan throws. INCLUSIVE_INCLUSIVE
        // also colors text inserted later at either edge.
        builderFirst.setSpan(redSpanFirst, keyword, keywordLast, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return builderFirst;
    }

}
