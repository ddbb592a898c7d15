package com.solnono.hicreate.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Text input that wraps onto several lines instead of scrolling sideways; forms and order remarks
 * use it like an EditText.
 */
public class MultiEditTextView extends AppCompatEditText {
    public MultiEditTextView(Context context) {
        super(context);
        init();
    }

    public MultiEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Keeps any input class from the layout (e.g. phone) and only adds line wrapping.
        setInputType(getInputType() | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        setHorizontallyScrolling(false);
    }
}
