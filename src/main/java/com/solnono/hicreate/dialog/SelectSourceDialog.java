/*
 * A bottom price-breakdown dialog built only through its Builder, because the constructor is
 * private. The Builder gathers the title, total, adult and child price with counts, an optional
 * room line and a next listener. The constructor reads these once to fill the views, so later
 * Builder calls do not change a dialog that already exists. The next button forwards to the
 * DialogInterface listener with which set to 0 and does not dismiss.
 */
package com.solnono.hicreate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.hazz.kotlinmvp.utils.AppUtils;
import com.solnono.hicreate.R;

import java.math.BigDecimal;

public class SelectSourceDialog extends Dialog {
    public OnClickListener listener;

    private SelectSourceDialog(Context context, Builder builder) {
        super(context, R.style.dialog_transparent);
        setContentView(R.layout.dialog_source_select);
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvGroupPrice = findViewById(R.id.tv_group_price);
        TextView tvAdultPrice = findViewById(R.id.tv_adult_price);
        TextView tvChildPrice = findViewById(R.id.tv_child_price);
        TextView tvSum = findViewById(R.id.tv_sum);
        TextView tvRoomPrice = findViewById(R.id.tv_room_price);
        TextView tvRoomSum = findViewById(R.id.tv_room_sum);
        // With an empty or null title, the layout's own text stays in place.
        if (!TextUtils.isEmpty(builder.title)) {
            tvTitle.setText(builder.title);
        }
        if (!TextUtils.isEmpty(builder.sumPrice)) {
            // The true flag makes the 15 a dp size. The size and bold spans cover from index 3 to
            // the end, so the first three characters keep their default style. A sumPrice shorter
            // than three characters makes setSpan throw.
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(15,true);
            SpannableString sb = new SpannableString(builder.sumPrice);
            sb.setSpan(sizeSpan,3,sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            sb.setSpan(styleSpan,3,sb.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvSum.setText(sb);
            // The group price shows the same string with every occurrence of "总价" removed and no
            // styling.
            tvGroupPrice.setText(builder.sumPrice.replace("总价",""));
        }
        if (!TextUtils.isEmpty(builder.adultPrice)) {
            // Prints price and count, for example "¥100x2人"; the count is printed even when it is
            // 0.
            tvAdultPrice.setText(String.format("¥%1$sx%2$s人", builder.adultPrice, builder.adultNum));
        }
        if (!TextUtils.isEmpty(builder.childPrice)) {
            tvChildPrice.setText(String.format("¥%1$sx%2$s人", builder.childPrice, builder.childNum));
        }
        // With the flag off, both room rows are hidden and roomPrice and roomNum are never read.
        if (!builder.isRoomFlag){
            findViewById(R.id.layout_room_sum).setVisibility(View.GONE);
            findViewById(R.id.layout_room).setVisibility(View.GONE);
        }else{
            // The product of the two strings comes from the AppUtils helper and is shown with
            // BigDecimal.toString. The unit line shows the raw inputs, for example "¥200x2".
            BigDecimal bigDecimal = AppUtils.Companion.bigMultiplyDecimal(builder.roomPrice, builder.roomNum);
            tvRoomPrice.setText(String.format("¥%1$sx%2$s",builder.roomPrice,builder.roomNum));
            tvRoomSum.setText(String.format("¥%1$s",bigDecimal.toString()));
        }
        findViewById(R.id.tv_next).setOnClickListener(v -> {
            if (builder.onNextListener == null) {
                return;
            }else {
                builder.onNextListener.onClick(this,0);
            }
        });

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height follows the content, so the dialog is only as tall as its rows.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);
        setCanceledOnTouchOutside(true);
    }

    public void setOnclickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onclick(DialogInterface dialog, int which);
    }

    public static class Builder {
        private String title,sumPrice;
        private Context context;
        /**
         * Cached only by show(); create() does not store what it builds.
         */
        private SelectSourceDialog dialog;
        private String adultPrice;
        private int adultNum;
        private String childPrice;
        private int childNum;
        private DialogInterface.OnClickListener onNextListener;
        /**
         * Both are strings and are only read when isRoomFlag is true.
         */
        private String roomPrice,roomNum;
        private boolean isRoomFlag;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(@StringRes int id) {
            setTitle(context.getString(id));
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSumPrice(String sumPrice) {
            this.sumPrice = sumPrice;
            return this;
        }

        public Builder setAdult(String adultPrice, int adultNum) {
            this.adultPrice = adultPrice;
            this.adultNum = adultNum;
            return this;
        }
        public Builder setChild(String aChildPrice, int childNum) {
            this.childPrice = aChildPrice;
            this.childNum = childNum;
            return this;
        }
        public Builder setRoom(String roomPrice, String roomNum,boolean isRoomFlag) {
            this.roomPrice = roomPrice;
            this.roomNum = roomNum;
            this.isRoomFlag = isRoomFlag;
            return this;
        }

        public Builder setOnNextListener(DialogInterface.OnClickListener onNextListener) {
            this.onNextListener = onNextListener;
            return this;
        }

        /**
         * Until show() has cached a dialog, each call builds a new instance, so two create() calls
         * give two separate dialogs.
         */
        public SelectSourceDialog create() {
            if (dialog == null) {
                return new SelectSourceDialog(this.context, this);
            }
            return dialog;
        }

        /**
         * The first call builds and caches the dialog. Later calls reuse it and call show only if
         * it is not already showing.
         */
        public SelectSourceDialog show() {
            if (dialog == null) {
                dialog = create();
            }
            if (!dialog.isShowing()) {
                dialog.show();
            }
            return dialog;
        }
    }
}
