package com.lorretra.health.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import java.util.regex.Pattern;

import app.res.StyleableIds;

/**
 * EditText that refuses typed or pasted text which would make its content stop matching the
 * pattern named by its regexType attribute; without one, any input is taken.
 */
public class RegexEditText extends AppCompatEditText implements InputFilter {

    public Pattern inputPattern;

    public RegexEditText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public RegexEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.RegexEditText);
        String regex = regexForType(array.getInt(StyleableIds.RegexEditText_regexType, 0));
        array.recycle();
        if (regex != null) {
            inputPattern = Pattern.compile(regex);
            // Filters set in the layout, such as maxLength, stay in force.
            InputFilter[] old = getFilters();
            InputFilter[] filters = new InputFilter[old.length + 1];
            System.arraycopy(old, 0, filters, 0, old.length);
            filters[old.length] = this;
            setFilters(filters);
        }
    }

    /**
     * Patterns for the regexType values of attrs.xml the layouts use; each must also match every
     * prefix of a valid entry, since it is checked while the user types.
     */
    public static String regexForType(int type) {
        switch (type) {
            case 1: // mobile
                return "1\\d{0,10}";
            case 4: // number
                return "\\d*";
            case 6: // name
                return "[\\u4e00-\\u9fa5a-zA-Z0-9_]*";
            default:
                return null;
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Deletions are always taken.
        if (end == start) {
            return null;
        }
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        return inputPattern.matcher(result).matches() ? null : "";
    }
}
