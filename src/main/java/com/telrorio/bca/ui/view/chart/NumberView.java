/*
 * Shows a numeric string as rolling digit columns that scroll into place. updateDigits turns each
 * digit into an offset starting value and keeps '.' and '-' as they are. startAnimation creates
 * one 0-to-1 animator per character. Each onDraw reads the animator values, shifts each column's
 * stack of digitCount+1 rows upward, and invalidates itself while any animator is still running.
 */
package com.telrorio.bca.ui.view.chart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.telrorio.bca.R;

import java.util.ArrayList;
import java.util.List;

public class NumberView extends View {
    private String text = "";
    private float textSize = 0;
    private float textWidth;
    /**
     * This is the average glyph width, textWidth divided by the character count; empty text gives
     * NaN, but then nothing is drawn.
     */
    private float charWidth;
    private float spacing;

    private float descent;
    private int animationDuration = 1000;
    private int textColor = Color.BLACK;
    private TextPaint paint;

    /**
     * A column rolls past this many rows before reaching the real digit, and updateDigits offsets
     * the stored digits by the same amount.
     */
    private int digitCount = 15;

    /**
     * These are index-aligned with the characters; a character with no animator is drawn in its
     * final position.
     */
    private List<ValueAnimator> animators = new ArrayList<>();
    private List<String> digits = new ArrayList<>();

    public NumberView(Context context) {
        super(context);
        init(null, 0);
    }

    public NumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public NumberView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.NumberView);

        textColor = a.getColor(
                R.styleable.NumberView_textColor,
                textColor);

        spacing = a.getDimension(
                R.styleable.NumberView_spacing,
                spacing);

        textSize = a.getDimension(
                R.styleable.NumberView_textSize,
                textSize);

        if (a.hasValue(R.styleable.NumberView_text)) {
            text = a.getString(R.styleable.NumberView_text);
        }

        a.recycle();

        // Set up a default TextPaint object
        paint = new TextPaint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.LEFT);

        updateDigits();
    }

    /**
     * The text may contain only digits, '.' and '-'. Any other character makes Integer.parseInt
     * throw NumberFormatException.
     */
    private void updateDigits() {
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        textWidth = paint.measureText(text);
        charWidth = textWidth / text.length();

        descent = paint.getFontMetrics().descent;

        digits.clear();
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '.' || text.charAt(i) == '-') {
                digits.add(i, "" + text.charAt(i));
            } else {
                int number = Integer.parseInt("" + text.charAt(i));
                // rotate digits
                digits.add(i, rotateDigit(number, digitCount));
            }
        }
    }

    /**
     * Adds distance and wraps by 10 only once, so the result is a single digit only for sums from
     * -10 to 19. For example, 7 with distance 15 gives 22 - 10 = "12", and onDraw's negative
     * rotations bring that back into range.
     */
    private String rotateDigit(int number, int distance) {
        int rotated = number + distance;

        if (rotated > 9) {
            rotated -= 10;
        } else if (rotated < 0) {
            rotated += 10;
        }

        return "" + rotated;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = 0;
        int heightSize = 0;

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Under AT_MOST, the height is the text size alone; the other modes take the size given by
        // the parent.
        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                heightSize = (int) textSize;
                break;
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.EXACTLY:
                heightSize = MeasureSpec.getSize(heightMeasureSpec);
                break;
        }

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
                // For example, a textWidth of 100.2 with 4 characters and 4 px spacing gives
                // ceil(100.2 + 12) = 113, plus horizontal padding.
                widthSize = (int) Math.ceil(textWidth + Math.max(0, digits.size() - 1) * spacing)
                        + getPaddingLeft() + getPaddingRight();
                break;
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.EXACTLY:
                widthSize = MeasureSpec.getSize(widthMeasureSpec);
                break;
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        int contentWidth = getWidth() - paddingLeft - paddingRight;
        int contentHeight = getHeight() - paddingTop - paddingBottom;

        // This centres the glyph width in the content area; the next step shifts left by half the
        // total spacing so the gaps are centred as well.
        float textX = paddingLeft + (contentWidth - textWidth) / 2;
        float textSpacing = spacing;
        int length = digits.size();
        float defaultValue = 1f;
        float textY = textSize;
        float textDesc = descent;
        float x = textX - (length - 1) * textSpacing / 2;

        int speedScrollFactor = digitCount;

        for (int i = 0; i < digits.size(); i++) {
            float alphaPercent = defaultValue;

            if (i < animators.size()) {
                alphaPercent = (Float)animators.get(i).getAnimatedValue();
            }

            // An alpha of 0 places row 0 on the baseline; an alpha of 1 raises the stack by
            // digitCount rows, so row 15 sits on the baseline.
            int animateNumber = (int) (textSize * speedScrollFactor * alphaPercent);
            float start = textY - textDesc / 2;

            // draw digits.
            String value = digits.get(i);
            start -= animateNumber;
            // Row j shows the stored value rotated by -j. For the digit 7, stored as "12", row 0
            // shows 2 and row 15 shows 12 - 15 + 10 = 7.
            for (int j = 0; j < digitCount + 1; j++) {
                // A '.' or '-' is drawn at the fixed baseline on every pass, so it does not
                // scroll.
                if (value.equalsIgnoreCase(".")) {
                    canvas.drawText(value, x + charWidth / 4, textY - textDesc / 2, paint);
                    start += textSize;
                } else if (value.equalsIgnoreCase("-")) {
                    canvas.drawText(value, x, textY - textDesc / 2, paint);
                    start += textSize;
                } else {
                    int number = Integer.parseInt(value);
                    canvas.drawText(rotateDigit(number, -j), x, start, paint);
                    start += textSize;
                }
            }

            if (value.equalsIgnoreCase(".")) {
                // A '.' advances by 80% of the average width, which matches the quarter-width
                // offset at which it is drawn.
                x += charWidth / 1.25 + spacing;
            } else {
                x += charWidth + textSpacing;
            }
        }

        // The animators have no update listeners, so this invalidation is what keeps frames coming
        // until all of them have stopped.
        boolean isFinished = true;
        synchronized (animators) {
            for (ValueAnimator animator : animators) {
                if (animator.isRunning()) {
                    isFinished = false;
                }
            }

            if (!isFinished) {
                invalidate();
            }
        }
    }

    public void startAnimation() {
        for (ValueAnimator animator : animators) {
            animator.cancel();
        }
        animators.clear();

        for (int i = 0; i < text.length(); i++) {
            // Each character to the right takes 200 ms longer; four characters run for 1000, 1200,
            // 1400 and 1600 ms. The count follows the current text, so the text should be set
            // first.
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(animationDuration + (i * 200));
            animator.setInterpolator(new FastOutSlowInInterpolator());
            animator.start();
            animators.add(animator);
        }

        invalidate();
    }

    public void finishAnimation() {
        synchronized (animators) {
            for (ValueAnimator animator : animators) {
                // end() jumps each animator to 1, so the next draw shows every column at its final
                // digit.
                animator.end();
            }

            invalidate();
        }
    }

    public Float getNumber() {
        try {
            // Returns null if the text does not parse as a float.
            return Float.parseFloat(text);
        } catch (Exception e) {
            return null;
        }
    }

    public void setNumberText(String text) {
        this.text = text;
        // Recomputes the widths and the digit list; running animators are left as they are.
        updateDigits();
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateDigits();
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        updateDigits();
    }
}
