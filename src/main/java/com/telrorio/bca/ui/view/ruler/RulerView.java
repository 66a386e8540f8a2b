/*
 * Keeps one selected value, clamped to minValue..maxValue in the scale's raw units, and draws
 * everything around it, with xOf placing a raw value so that the selection sits at the horizontal
 * centre. initialize sets the mode, range and step, then selects, so it has to run before a value
 * is set; otherwise clamping uses the default range of 0 to 2000. onDraw paints the optional band,
 * the visible ticks, the base dot and the centre mark. onTouchEvent turns drag distance into whole
 * steps of scaleInterval.
 */
package com.telrorio.bca.ui.view.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal scale dragged under a fixed centre mark. Values are held in tenths of the shown
 * unit (72.5 kg is 725), or in whole inches in feet-and-inches mode, where a long tick marks each
 * foot. A drag reports the value under the mark divided by ten; values set from code are not
 * reported.
 */
public class RulerView extends View {

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }

    private OnValueChangeListener listener;
    private float minValue = 0;
    private float maxValue = 2000;
    private float selectValue = 0;
    private int scaleInterval = 1;
    private boolean feetInch = false;
    /**
     * -1 means no base dot; onDraw draws the dot only when the value is 0 or more.
     */
    private float baseValue = -1;
    private boolean highlight = false;
    private float highlightFrom;
    private float highlightTo;

    /**
     * Pixels between two adjacent ticks, which are one scaleInterval apart; 8 dp, so 8 px at
     * density 1.
     */
    private final float tickSpacing;
    /**
     * The x where the last whole step was taken; a drag shorter than one tick leaves it alone, so
     * small moves add up until they reach a step.
     */
    private float lastX;
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        tickSpacing = 8 * density;
        tickPaint.setColor(Color.parseColor("#999999"));
        tickPaint.setStrokeWidth(density);
        tickPaint.setTextSize(12 * density);
        tickPaint.setTextAlign(Paint.Align.CENTER);
        markPaint.setColor(Color.parseColor("#757bfc"));
        markPaint.setStrokeWidth(2 * density);
        bandPaint.setColor(Color.parseColor("#3377aff5"));
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    /**
     * min and max are in the shown unit (in feet in feet-and-inches mode); selectValue is in
     * tenths (in inches in feet-and-inches mode).
     */
    public void initialize(float selectValue, int min, float max, int interval, boolean feetInch) {
        this.feetInch = feetInch;
        // Bounds arrive in the shown unit and are scaled to the stored unit: 3 ft becomes 36
        // inches, and 30 kg becomes 300 tenths.
        this.minValue = min * (feetInch ? 12 : 10);
        this.maxValue = max * (feetInch ? 12 : 10);
        // At least 1, because xOf divides by the step and the tick loop in onDraw advances by it.
        this.scaleInterval = Math.max(1, interval);
        setSelectValue(selectValue);
    }

    public void setRange(int min, float selectValue, float max, int interval, boolean feetInch) {
        initialize(selectValue, min, max, interval, feetInch);
    }

    /**
     * Selects a value in tenths and marks base (in the shown unit) on the scale when showBase.
     */
    public void setValueAndBase(float selectValue, float base, boolean showBase) {
        // base is in the shown unit, so it is scaled by 10: a base of 65 is drawn at 650.
        baseValue = showBase ? base * 10 : -1;
        setSelectValue(selectValue);
    }

    public void setSelectValue(float value) {
        // Clamps to the range currently in force.
        selectValue = Math.max(minValue, Math.min(maxValue, value));
        invalidate();
    }

    public void setHeightSelectValue(float value) {
        setSelectValue(value);
    }

    public void setWeightSelectValue(float value) {
        setSelectValue(value);
    }

    public void setWeightlbsSelectValue(float value) {
        setSelectValue(value);
    }

    public void setftinSelectValue(float value) {
        setSelectValue(value);
    }

    /**
     * Shades the band from from to to, both in tenths.
     */
    public void setHighlightRange(boolean enabled, float from, float to) {
        highlight = enabled;
        highlightFrom = from;
        highlightTo = to;
        invalidate();
    }

    public float getSelectValue() {
        return selectValue;
    }

    private float xOf(float value) {
        // Example: width 400, spacing 8, selection 725, step 1; the value 730 lands at 200 + 5 * 8
        // = 240.
        return getWidth() / 2f + (value - selectValue) / scaleInterval * tickSpacing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = getHeight();
        if (highlight) {
            canvas.drawRect(xOf(highlightFrom), 0, xOf(highlightTo), height, bandPaint);
        }
        int major = feetInch ? 12 : 10;
        // The number of ticks across half the width, plus one so that edge ticks are drawn. A
        // width of 400 at 8 px gives 26.
        int visible = (int) (getWidth() / tickSpacing / 2) + 1;
        // Example: a selection of 725 with 26 visible ticks gives a first of 699 and a last of
        // 751, each cut to the range.
        int first = (int) Math.max(minValue, selectValue - visible * scaleInterval);
        int last = (int) Math.min(maxValue, selectValue + visible * scaleInterval);
        // The start is snapped down to a multiple of the step so that ticks fall on round values.
        // With a step of 5, 699 becomes 695, which the next line skips if it lies below minValue.
        for (int v = first - first % scaleInterval; v <= last; v += scaleInterval) {
            if (v < minValue) continue;
            float x = xOf(v);
            // A major tick falls on each whole unit (10 tenths) or each foot (12 inches). Its
            // label is v / major, so 730 is labelled "73" and 60 inches "5".
            boolean isMajor = v % major == 0;
            canvas.drawLine(x, 0, x, height * (isMajor ? 0.5f : 0.25f), tickPaint);
            if (isMajor) {
                canvas.drawText(String.valueOf(v / major), x, height * 0.8f, tickPaint);
            }
        }
        if (baseValue >= 0) {
            canvas.drawCircle(xOf(baseValue), height * 0.6f, tickSpacing / 3, markPaint);
        }
        // The mark is drawn last so that it stays on top of the ticks, the band and the base dot.
        canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, height * 0.6f, markPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                // Stops a scrolling parent from taking the horizontal drag away from the ruler.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // The value rises when the finger moves left. A 20 px move at 8 px spacing is 2.5,
                // which gives 2 steps; lastX then jumps to the current x, so the half step is
                // dropped.
                float steps = (lastX - event.getX()) / tickSpacing;
                if (Math.abs(steps) >= 1) {
                    lastX = event.getX();
                    // The new value goes through setSelectValue first, so the listener gets the
                    // clamped value.
                    setSelectValue(Math.round(selectValue + (int) steps * scaleInterval));
                    if (listener != null) {
                        listener.onValueChange(selectValue / 10f);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lets the parent intercept touches again once the drag ends.
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
