/*
 * Draws weight labels for a history chart: a top value with a rate line beneath it, and a bottom
 * value, each near its own vertical position. setValues stores the positions and texts, converts
 * the weights from kilograms when another mass unit is selected in AppSettings, and calls
 * invalidate. onDraw compares the text extents of the two values and picks one of four layouts, so
 * that the labels stack rather than overlap when the positions are close.
 */
package com.telrorio.bca.ui.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.common.base.Optional;
import com.telrorio.bca.R;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.LocaleUtils;
import com.telrorio.bca.util.unit.MassUnit;
import com.telrorio.bca.util.unit.Measure;
import com.telrorio.bca.util.unit.convert.MassConverter;

public class HistoryChartValueView extends View {
    private Paint orangePaint;
    private Paint bluePaint;
    private Paint redPaint;
    private Paint grayPaint;

    private Context context;
    /**
     * Starts as 12 dp and is replaced by its pixel value in initPaints; every later offset treats
     * it as pixels.
     */
    private float textSize = 12;
    /**
     * Vertical positions of the two values in this view's coordinates; onDraw puts each baseline
     * half a text size below its position.
     */
    private float topY = 0;
    private float bottomY = 0;
    private String topText = "0";
    private String rateText = "0";
    private String bottomText = "0";
    private String unitLabel = "";
    private MassUnit weightUnit;
    private AppSettings unitSettings;

    public HistoryChartValueView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public HistoryChartValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public HistoryChartValueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    /**
     * Must run only once per instance, because a second call would scale the already converted
     * textSize by the density again. All four paints share this size, so onDraw can use textSize
     * as the line step for every label.
     */
    protected void initPaints() {
        textSize = toPixels(textSize);
        redPaint = new Paint();
        redPaint.setAntiAlias(true);
        redPaint.setColor(Color.RED);
        redPaint.setTextSize(textSize);

        orangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        orangePaint.setTextAlign(Paint.Align.CENTER);
        orangePaint.setTextAlign(Paint.Align.LEFT);
        orangePaint.setColor(Color.parseColor("#ff8604"));
        orangePaint.setTextSize(textSize);

        bluePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bluePaint.setTextAlign(Paint.Align.CENTER);
        bluePaint.setTextAlign(Paint.Align.LEFT);
        bluePaint.setColor(Color.parseColor("#77aff5"));
        bluePaint.setTextSize(textSize);

        grayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        grayPaint.setTextAlign(Paint.Align.CENTER);
        grayPaint.setTextAlign(Paint.Align.LEFT);
        grayPaint.setColor(Color.parseColor("#999999"));
        grayPaint.setTextSize(textSize);
    }

    public void setValues(float topY, float bottomY, String topText, String rateText, String bottomText) {
        this.topY = topY;
        this.bottomY = bottomY;
        this.topText = topText;
        this.rateText = rateText;
        this.bottomText = bottomText;

        // Created on the first call and reused by later calls.
        if (unitSettings == null) {
            unitSettings = new AppSettings(context);
        }

        weightUnit = unitSettings.getWeightUnit();
        unitLabel = context.getString(R.string.minibca_unit_kg);
        // In this branch both texts must parse as floats, or Float.valueOf throws
        // NumberFormatException; String.format uses the default locale, so its separator is passed
        // through LocaleUtils before display.
        if (!weightUnit.equals(MassUnit.kilogram())) {
            unitLabel = context.getString(R.string.minibca_unit_lbs);
            this.topText = LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", convertWeight(Float.valueOf(topText))));
            this.bottomText = LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", convertWeight(Float.valueOf(bottomText))));
        }

        // Schedules onDraw so the new texts and positions are drawn.
        invalidate();
    }


    /**
     * Rounds to the nearest pixel for non-negative input; for example, 7 dp at density 1.5 gives
     * (int)(10.5 + 0.5) = 11.
     */
    private int toPixels(float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String topString = topText + unitLabel;
        String rateString = "(" + rateText + context.getString(R.string.minibca_unit_per) + ")";
        String bottomString = bottomText + unitLabel;

        Rect topTextBound = new Rect();
        orangePaint.getTextBounds(topString, 0, topString.length(), topTextBound);
        Rect rateTextBound = new Rect();
        grayPaint.getTextBounds(rateString + unitLabel, 0, rateString.length(), rateTextBound);
        Rect bottomBound = new Rect();
        bluePaint.getTextBounds(bottomString, 0, bottomString.length(), bottomBound);

        // Baselines sit half a text size below the given positions; the top label's vertical
        // extent then runs from its glyph height above the baseline to one line below it, which
        // covers the rate line.
        float curTopY = topY + textSize / 2;
        float curbottomY = bottomY + textSize / 2;

        float topTop = curTopY - topTextBound.height();
        float topBottom = curTopY + textSize;
        float bottomTop = curbottomY - bottomBound.height();

        // When both positions are equal, only the top value and the rate are drawn.
        if (topY == bottomY) {
            canvas.drawText(topString, toPixels(7), curTopY, orangePaint);
            canvas.drawText(rateString, toPixels(7), curTopY + textSize, grayPaint);
        } else if (topTop < bottomTop && bottomTop < topBottom) {
            // top text는 항상 위로 가도록 처리한다.
            canvas.drawText(topString, toPixels(7), curTopY, orangePaint);
            canvas.drawText(rateString, toPixels(7), curTopY + textSize, grayPaint);
            // For example, at density 2 (textSize 24), with topY 100 and bottomY 110 and both
            // labels 17 px tall: topTop is 95, bottomTop is 105 and topBottom is 136. The bottom
            // label goes to 112 + 48 + 6 = 166, below the rate line.
            canvas.drawText(bottomString, toPixels(7), curTopY + textSize * 2 + toPixels(3), bluePaint);
        } else if (bottomTop < topTop && topTop < curbottomY) {
            canvas.drawText(bottomString, toPixels(7), curbottomY, bluePaint);
            canvas.drawText(topString, toPixels(7), curbottomY + textSize + toPixels(3), orangePaint);
            canvas.drawText(rateString, toPixels(7), curbottomY + textSize * 2 + toPixels(3), grayPaint);
        } else {
            // The labels are far enough apart, so each is drawn at its own baseline.
            canvas.drawText(topString, toPixels(7), curTopY, orangePaint);
            canvas.drawText(rateString, toPixels(7), curTopY + textSize, grayPaint);
            canvas.drawText(bottomString, toPixels(7), curbottomY, bluePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Reads weightUnit, so it relies on setValues having assigned it first; the value is treated
     * as kilograms.
     */
    private float convertWeight(float weight) {
        Measure<MassUnit> typedWeight = new Measure<MassUnit>(weight, MassUnit.kilogram());
        typedWeight = Optional.fromNullable(typedWeight).get();
        return (float) typedWeight.convertTo(new MassConverter(), weightUnit).getValue();
    }
}
