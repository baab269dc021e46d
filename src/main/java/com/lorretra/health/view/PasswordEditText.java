package com.lorretra.health.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import app.resource.DrawableRes;

/**
 * Password field that starts masked; a tap on the eye icon at its end shows or masks the text.
 */
public class PasswordEditText extends AppCompatEditText {

    public boolean passwordVisible = false;

    public PasswordEditText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PasswordEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updatePasswordState();
    }

    public void updatePasswordState() {
        Drawable icon = ContextCompat.getDrawable(getContext(),
                passwordVisible ? DrawableRes.password_on_ic : DrawableRes.password_off_ic);
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        Drawable[] d = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(d[0], d[1], icon, d[3]);
        setTransformationMethod(passwordVisible
                ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        // Changing the transformation moves the cursor to the start; put it back at the end.
        if (getText() != null) {
            setSelection(getText().length());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawablesRelative()[2];
        if (end != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - end.getBounds().width()) {
            passwordVisible = !passwordVisible;
            updatePasswordState();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
