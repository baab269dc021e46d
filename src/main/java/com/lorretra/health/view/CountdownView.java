/*
 * Text view that counts down once per second and then restores itself. start saves the text,
 * disables the view and posts itself as the Runnable; each run decrements remainingSeconds and
 * reposts after 1000 ms. At zero, resetCountdown restores the text and re-enables the view, and
 * detaching drops any pending tick.
 */
package com.lorretra.health.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class CountdownView extends androidx.appcompat.widget.AppCompatTextView implements Runnable{

    public int totalTime = 60;

    public int remainingSeconds;

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public CharSequence originalText;

    public CountdownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Saves the current text, disables the view and posts the first tick, which shows
     * totalTime - 1.
     */
    public void start() {
        originalText = getText();
        setEnabled(false);
        remainingSeconds = totalTime;
        post(this);
    }

    public void resetCountdown(){
        remainingSeconds = 0;
        setText(originalText);
        setEnabled(true);
    }
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(this);
    }

    @Override
    public void run() {
        // With totalTime 60 the display runs from 59 S down to 0 S, and the run one second after 0
        // S restores the original text.
        if(remainingSeconds == 0){
            resetCountdown();
            return;
        }
        remainingSeconds--;
        setText(remainingSeconds + " S");
        postDelayed(this, 1000);
    }
}
