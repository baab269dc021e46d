/*
 * Custom view that draws a circular progress dial: a ring of tick marks, an inner circle, a full
 * background track with a rounded progress arc over it, a center label, a status line, a short
 * divider and a colored dot. Callers drive it through setPercent, setCircleTitle, setText and
 * reset, which update the shared sweepAngle, centerText and statusText fields and then redraw.
 * Taps become start and stop requests on a CircleStateListener, and the monitoring flag decides
 * which request fires. onMeasure has to run before drawing because it sets the center and radius
 * that onDraw reads.
 */
package com.lorretra.health.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import app.resource.ColorResources;

public class CircleView extends View {
    public Paint basePaint;
    public Paint dotPaint;
    public Paint altTickPaint, tickPaint;
    public Paint titlePaint;
    public Paint subtitlePaint;
    public Paint textPaint, progressPaint, trackPaint;

    public float strokeWidth;

    public float progressStrokeWidth;

    public float centerX, centerY;

    /**
     * Kept as a field, but onDraw passes -90 directly, so both arcs begin at the top of the
     * circle.
     */
    public int startAngle = -90    ;
    public float radius;
    public float tickLength;
    public float tickWidth;
    public float titleTextSize;
    public float subtitleTextSize;

    public int ringColor;
    public int tickColor;
    public int altTickColor;
    public int titleColor;
    public int subtitleColor;
    /**
     * Becomes true after a tap that the listener allowed to start; a stopping tap leaves it true
     * unless the arc was complete.
     */
    public boolean monitoring;
    /**
     * Progress arc length in degrees, 0 to 360 in normal use; it survives state restores and also
     * picks the dot color.
     */
    public float sweepAngle;

    public String statusText;

    public CircleStateListener stateListener;


    /**
     * Uses the pixel height of the glyph 1 in the given paint as a line-height estimate for
     * spacing the text rows; it allocates a Rect on every call and runs several times per draw.
     */
    public final float measureTextHeight(Paint paint) {
        Rect rect = new Rect();
        String h = "1";
        paint.getTextBounds(h, 0, h.length(), rect);
        return rect.height();
    }

    public String centerText = "开始采集";

    /**
     * Converts the dp sizes to pixels for the display density, e.g. 12dp ticks become 36px at
     * density 3, then builds every paint from those sizes and the resource colors; the constructor
     * calls it so all paints exist before the first draw.
     */
    public final void initPaints() {
        tickLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources().getDisplayMetrics());
        tickWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5F, getContext().getResources().getDisplayMetrics());
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getContext().getResources().getDisplayMetrics());
        titleTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getContext().getResources().getDisplayMetrics());
        subtitleTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getContext().getResources().getDisplayMetrics());
        progressStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getContext().getResources().getDisplayMetrics());
        ringColor = getResources().getColor(ColorResources.white);
        altTickColor = tickColor = getResources().getColor(ColorResources.color_process_line_color);
        // ARGB with alpha 0x55, a translucent white.
        titleColor = 0x55FFFFFF;
        subtitleColor = 0xEEFFFFFF;

        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        altTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        subtitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);


        basePaint.setColor(ringColor);
        basePaint.setStyle(Paint.Style.STROKE);
        basePaint.setStrokeWidth(strokeWidth);

        dotPaint.setColor(Color.GREEN);
        dotPaint.setStyle(Paint.Style.STROKE);
        dotPaint.setStrokeWidth(10f);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(getResources().getColor(ColorResources.light_blue));
        progressPaint.setStrokeWidth(progressStrokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(getResources().getColor(ColorResources.color_text));
        trackPaint.setStrokeWidth(progressStrokeWidth);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);


        tickPaint.setColor(tickColor);
        tickPaint.setStrokeWidth(tickWidth);
        altTickPaint.setColor(altTickColor);
        altTickPaint.setStrokeWidth(tickWidth);

        titlePaint.setColor(titleColor);
        titlePaint.setTextSize(titleTextSize);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        subtitlePaint.setColor(subtitleColor);
        subtitlePaint.setTextSize(subtitleTextSize);
        subtitlePaint.setTextAlign(Paint.Align.CENTER);

        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(titleTextSize);
        statusText = "Start Monitoring";

    }

    /**
     * Returns to the idle state with the initial label; statusText is left as it was.
     */
    public void reset() {
        monitoring = false;
        sweepAngle = 0;
        centerText = "开始采集";
        if (stateListener != null) stateListener.onReset();
        invalidate();
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @Override
    public void onDraw(Canvas canvas) {
        // The inner circle sits inside the tick ring: with radius 298.5, tickLength 36 and
        // strokeWidth 3 its radius is 298.5 - 72 - 3 = 223.5.
        canvas.drawCircle(centerX, centerY, radius - tickLength * 2 - strokeWidth, basePaint);
        canvas.save();
        // 120 tick marks, 3 degrees apart
        for (int i = 0; i < 120; i++) {
            canvas.save();
            // Rotating the canvas about the center lets every tick be the same vertical segment at
            // the top; 120 steps of 3 degrees cover the full 360.
            canvas.rotate(i * 3, centerX, centerY);
            // The segment starts at the top of the radius and runs inward by tickLength, measured
            // from half the measured height rather than from centerY.
            canvas.drawLine(centerX, getMeasuredHeight() / 2 - radius, centerX, getMeasuredHeight() / 2 - radius + tickLength, tickPaint);
            canvas.restore();
        }
        canvas.restore();

        // The center label is lifted 30px above the middle and shifted by half the digit height of
        // titlePaint.
        canvas.drawText(centerText, centerX, centerY + measureTextHeight(titlePaint) / 2f - 30f, textPaint);
        canvas.save();
        canvas.restore();
        // The status line sits below the center by the title and subtitle digit heights.
        canvas.drawText(statusText, centerX, centerY + measureTextHeight(titlePaint) + measureTextHeight(subtitlePaint), subtitlePaint);

        canvas.save();
        canvas.restore();
        // The track oval is inset by tickLength on each side, since the square root of a square
        // gives tickLength back; it uses the measured height for both axes, so it is a circle only
        // when the view is square.
        canvas.drawArc(new RectF((float) Math.sqrt(tickLength * tickLength), (float) Math.sqrt(tickLength * tickLength), getMeasuredHeight() - tickLength, getMeasuredHeight() - tickLength), -90, 360, false, trackPaint);
        canvas.save();
        canvas.restore();
        // The progress arc is drawn over the track clockwise from the top by sweepAngle; e.g. 180
        // covers the right half.
        canvas.drawArc(new RectF((float) Math.sqrt(tickLength * tickLength), (float) Math.sqrt(tickLength * tickLength), getMeasuredHeight() - tickLength, getMeasuredHeight() - tickLength), -90, sweepAngle, false, progressPaint);
        canvas.save();
        canvas.drawLine(centerX - 50f, centerY + measureTextHeight(titlePaint) - 20f, centerX + 50f, centerY + measureTextHeight(titlePaint) - 20f, basePaint);
        // The dot turns green once any progress exists and is red at zero.
        dotPaint.setColor(sweepAngle > 0 ? Color.GREEN : Color.RED);
        canvas.drawCircle(centerX, centerY + measureTextHeight(titlePaint) + measureTextHeight(titlePaint) + 20f, 2f, dotPaint);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division, so a width of 601 gives centerX 300.
        centerX = width / 2;
        centerY = height / 2;
        // The radius reaches the horizontal edge minus half the ring stroke; width 600 and
        // strokeWidth 3 give 300 - 1.5 = 298.5.
        radius = centerX - strokeWidth / 2f;
        setMeasuredDimension(width, height);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle written by onSaveInstanceState carries the saved sweep; any other state
        // goes straight to the superclass.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable("instance_status"));
            sweepAngle = bundle.getFloat("status_radian");
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // Wraps the superclass state under a key so restore can unwrap it; only sweepAngle is
        // kept, not the texts or the monitoring flag.
        bundle.putParcelable("instance_status", super.onSaveInstanceState());
        bundle.putFloat("status_radian", sweepAngle);
        return bundle;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only on a finger-up with a listener attached, and every event is consumed by
        // returning true.
        if (((event.getAction()) & event.getActionMasked()) == MotionEvent.ACTION_UP && stateListener != null) {
            if (monitoring) {
                stateListener.onStop();
                // A full circle, within 0.001 degrees, counts as finished, so stopping then also
                // resets.
                if (Math.abs(sweepAngle - 360) < 0.001) {
                    reset();
                }
            } else {
                // The listener may veto a start, and monitoring becomes true only when it agrees.
                if (stateListener.canStart()) {
                    stateListener.onStart();
                    monitoring = !monitoring;
                }
            }
        }
        return true;
    }

    /**
     * Callbacks for tap-driven start and stop, for completion when the label reaches 100%, and for
     * every reset.
     */
    public interface CircleStateListener {
        void onStop();

        void onReset();

        boolean canStart();

        void onComplete();

        void onStart();
    }

    public void setCircleStateListener(CircleStateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Does the same as reset but with a label the caller supplies.
     */
    public void setCircleTitle(String title) {
        monitoring = false;
        sweepAngle = 0;
        centerText = title;
        if (stateListener != null) stateListener.onReset();
        invalidate();
    }

    public void setPercent(float percent) {
        // The guard checks the previous sweep, so once a percent above 1 pushes it past 360, later
        // calls stop changing it until a reset.
        if (sweepAngle <= 360 && sweepAngle >= 0) {
            sweepAngle = percent * 360;
            // E.g. percent 0.5 gives sweepAngle 180 and label 50%, while 0.996 already rounds to
            // 100%.
            centerText = String.format("%.0f",sweepAngle / 360f * 100) + "%";
            statusText = "please wait";
        }
        // Completion is detected from the formatted label, so onComplete fires on every call whose
        // label reads 100%, repeats included.
        if (centerText.equals("100%")) {
            if(stateListener != null) {
                stateListener.onComplete();
            }
            statusText = "done";
        }

        invalidate();
    }

    /**
     * Replaces only the center label and leaves progress and status unchanged.
     */
    public void setText(String s) {
        centerText = s;
        invalidate();
    }

}
