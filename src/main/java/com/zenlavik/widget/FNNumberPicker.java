/*
 * A `NumberPicker` that restyles its divider and text by setting the platform class's private
 * fields through reflection, and also styles the inner `EditText` found among its children at
 * construction. Each setter returns false if any step throws, including when no `EditText` child
 * was found.
 */
package com.zenlavik.widget;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

public class FNNumberPicker extends NumberPicker {

    private static final String TAG = "FNNumberPicker";
    private EditText editText;

    public FNNumberPicker(Context context) {
        super(context);
        initView();
    }

    public FNNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FNNumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Keeps the last `EditText` child, the field that shows the current value.
     */
    private void initView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                editText = (EditText) child;
            }
        }
    }

    /**
     * `id` is a drawable resource id that replaces the selection divider.
     */
    public boolean setDivider(int id) {
        try {
            Field mSelectionDivider = NumberPicker.class.getDeclaredField("mSelectionDivider");
            mSelectionDivider.setAccessible(true);
            mSelectionDivider.set(this, ContextCompat.getDrawable(getContext(), id));
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * The wheel paint draws the scrolling values and the `EditText` shows the current one, so both
     * are set so that they match.
     */
    public boolean setTextColor_2(int color) {
        try {
            Field selectorWheelPaintField = NumberPicker.class.getDeclaredField("mSelectorWheelPaint");
            selectorWheelPaintField.setAccessible(true);
            ((Paint) selectorWheelPaintField.get(this)).setColor(color);
            editText.setTextColor(color);
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    public boolean setTextSize_2(float size) {
        try {
            Field selectorWheelPaintField = NumberPicker.class.getDeclaredField("mSelectorWheelPaint");
            selectorWheelPaintField.setAccessible(true);
            ((Paint) selectorWheelPaintField.get(this)).setTextSize(size);
            // `size` is in pixels for both the paint and the `EditText`, which is why the pixel
            // unit is used here.
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        } catch (Exception e) {
            return false;
        }

        return true;
    }
}
