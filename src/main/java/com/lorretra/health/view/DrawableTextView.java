/*
 * Text view that gives its compound drawables a fixed pixel size taken from layout attributes. The
 * constructor reads the width and height, then sizes whatever drawables are already set. Once the
 * view is attached to a window, the overridden drawable setters and the dimension setters run the
 * sizing again. Sizing happens only when both dimensions are non-zero, and it sets each drawable's
 * bounds to that width and height from the origin.
 */
package com.lorretra.health.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.res.StyleableIds;

public final class DrawableTextView
        extends AppCompatTextView {

    /**
     * Writing these fields directly does not resize anything; the setters below also reapply the
     * drawables.
     */
    public int drawableWidth;
    public int drawableHeight;

    public DrawableTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // A missing attribute defaults to 0, which turns sizing off, so both attributes must be
        // set for any resizing.
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.DrawableTextView);
        drawableWidth = array.getDimensionPixelSize(StyleableIds.DrawableTextView_drawableWidth, 0);
        drawableHeight = array.getDimensionPixelSize(StyleableIds.DrawableTextView_drawableHeight, 0);
        array.recycle();

        // Called directly here because the overridden setters skip updating until the view is
        // attached.
        updateDrawables();
    }

    public final void updateDrawables() {
        if (drawableWidth == 0 || drawableHeight == 0) return;

        // Array order is left, top, right, bottom. When the left and top slots are both null, the
        // relative set is reapplied instead.
        Drawable[] left_right = getCompoundDrawables();
        if (left_right[0] == null && left_right[1] == null) {
            Drawable[] start_end = getCompoundDrawablesRelative();
            // Calls the super setters so the overrides, which call this method when attached, are
            // not entered again and cannot recurse.
            super.setCompoundDrawablesRelative(sizeDrawable(start_end[0]), sizeDrawable(start_end[1]),
                    sizeDrawable(start_end[2]), sizeDrawable(start_end[3]));
        } else
            super.setCompoundDrawables(sizeDrawable(left_right[0]), sizeDrawable(left_right[1]),
                    sizeDrawable(left_right[2]), sizeDrawable(left_right[3]));
    }

    public final Drawable sizeDrawable(Drawable d) {
        if (d == null) return null;
        // Bounds are written on the drawable itself, so a drawable shared with another view gets
        // the same size there.
        if (drawableWidth != 0 && drawableHeight != 0)
            d.setBounds(0, 0, drawableWidth, drawableHeight);
        return d;
    }

    @Override
    public void setCompoundDrawables(@Nullable Drawable left, @Nullable Drawable top, @Nullable Drawable right, @Nullable Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);
        if (!isAttachedToWindow()) return;
        updateDrawables();
    }

    @Override
    public void setCompoundDrawablesRelative(@Nullable Drawable start, @Nullable Drawable top, @Nullable Drawable end, @Nullable Drawable bottom) {
        super.setCompoundDrawablesRelative(start, top, end, bottom);
        if (!isAttachedToWindow()) return;
        updateDrawables();
    }

    public void setDrawableWidth(int drawableWidth) {
        this.drawableWidth = drawableWidth;
        if (!isAttachedToWindow()) return;
        updateDrawables();
    }

    public void setDrawableHeight(int drawableHeight) {
        this.drawableHeight = drawableHeight;
        if (!isAttachedToWindow()) return;
        updateDrawables();
    }
}
