package com.telrorio.bca.ui.view.chart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Dashboard card chart: a line of 7 daily values (-1 marks a day without a value), an optional
 * row of 6 activity bars between the days, and a horizontal target line. The line takes the left
 * part of the view; the card places its labels right of the line's end.
 */
public class DashboardChartView extends View {

    public enum ChartType {BodyFat, MuscleMass, Weight, BMI}

    private static final float LINE_WIDTH_RATIO = 0.7f;
    private static final float BAR_AREA_RATIO = 0.35f;

    private List<Float> lineValues = new ArrayList<>();
    private List<Float> barValues = new ArrayList<>();
    private float targetValue = -1f;
    private boolean targetVisible = true;
    private boolean showActivityChart = false;
    private float progress = 1f;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint targetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final List<Float> gapPositions = new ArrayList<>();
    private final List<PointF> points = new ArrayList<>();
    private PointF circlePoint;
    private PointF targetPoint;
    private float lineChartWidth;

    public DashboardChartView(Context context) {
        this(context, null);
    }

    public DashboardChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        barPaint.setColor(Color.parseColor("#dfe1e6"));
        targetPaint.setStyle(Paint.Style.STROKE);
        targetPaint.setStrokeWidth(density);
        targetPaint.setColor(Color.parseColor("#979aa1"));
        targetPaint.setPathEffect(new DashPathEffect(new float[]{4 * density, 4 * density}, 0));
        setChartType(ChartType.Weight);
    }

    public void setChartType(ChartType chartType) {
        int color;
        switch (chartType) {
            case MuscleMass:
                color = Color.parseColor("#77aff5");
                break;
            case BodyFat:
            case BMI:
                color = Color.parseColor("#ff8604");
                break;
            default:
                color = Color.parseColor("#757bfc");
                break;
        }
        linePaint.setColor(color);
        dotPaint.setColor(color);
        invalidate();
    }

    public void setLineChartValues(List<Float> values) {
        lineValues = new ArrayList<>(values);
        updateGeometry();
    }

    public void setBarChartValues(List<Float> values) {
        barValues = new ArrayList<>(values);
        invalidate();
    }

    public void setLineChartTargetValue(float value) {
        targetValue = value;
        updateGeometry();
    }

    public void setTargetVisible(boolean visible) {
        targetVisible = visible;
        invalidate();
    }

    public void setShowActivityChart(boolean show) {
        showActivityChart = show;
        updateGeometry();
    }

    /** Top-left of the marker on the latest value; null until the view has a size and values. */
    public PointF getLineChartCirclePoint() {
        return circlePoint;
    }

    /** Right end of the target line. */
    public PointF getLineChartTargetPoint() {
        return targetPoint;
    }

    public float getLineChartTargetLeftTop() {
        return targetPoint == null ? 0 : targetPoint.y;
    }

    /** x of each of the 7 days. */
    public List<Float> getLineChartGapPositions() {
        return gapPositions;
    }

    public float getLineChartWidth() {
        return lineChartWidth;
    }

    /** Draws the line from left to right. */
    public void startAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateGeometry();
    }

    private void updateGeometry() {
        invalidate();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0 || lineValues.isEmpty()) return;

        float margin = 8 * getResources().getDisplayMetrics().density;
        float left = getPaddingLeft() + margin;
        lineChartWidth = width * LINE_WIDTH_RATIO;
        float top = getPaddingTop() + margin;
        float bottom = getPaddingTop() + height * (showActivityChart ? 1 - BAR_AREA_RATIO : 1f) - margin;

        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (float v : lineValues) {
            if (v < 0) continue;
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        if (targetValue >= 0) {
            min = Math.min(min, targetValue);
            max = Math.max(max, targetValue);
        }
        if (min > max) {
            min = 0;
            max = 1;
        }
        float range = max - min == 0 ? 1 : max - min;

        gapPositions.clear();
        points.clear();
        float step = (lineChartWidth - margin) / (lineValues.size() - 1);
        for (int i = 0; i < lineValues.size(); i++) {
            float x = left + i * step;
            gapPositions.add(x);
            float v = lineValues.get(i);
            points.add(v < 0 ? null : new PointF(x, bottom - (v - min) / range * (bottom - top)));
        }
        PointF last = points.get(points.size() - 1);
        float lastX = gapPositions.get(gapPositions.size() - 1);
        float radius = 5 * getResources().getDisplayMetrics().density;
        circlePoint = last == null ? new PointF(lastX - radius, bottom - radius)
                : new PointF(last.x - radius, last.y - radius);
        float targetY = targetValue < 0 ? (last == null ? bottom : last.y)
                : bottom - (targetValue - min) / range * (bottom - top);
        targetPoint = new PointF(lastX, targetY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (targetPoint == null) return;

        if (showActivityChart && !barValues.isEmpty() && gapPositions.size() > 1) {
            float max = 0;
            for (float v : barValues) max = Math.max(max, v);
            float barBottom = getHeight() - getPaddingBottom();
            float barArea = (getHeight() - getPaddingTop() - getPaddingBottom()) * BAR_AREA_RATIO;
            float halfBar = (gapPositions.get(1) - gapPositions.get(0)) / 4;
            for (int i = 0; i < barValues.size() && i + 1 < gapPositions.size(); i++) {
                if (max <= 0 || barValues.get(i) <= 0) continue;
                float center = (gapPositions.get(i) + gapPositions.get(i + 1)) / 2;
                float barTop = barBottom - barValues.get(i) / max * barArea * progress;
                canvas.drawRect(center - halfBar, barTop, center + halfBar, barBottom, barPaint);
            }
        }

        if (targetVisible) {
            canvas.drawLine(getPaddingLeft(), targetPoint.y, targetPoint.x, targetPoint.y, targetPaint);
        }

        float radius = 3 * getResources().getDisplayMetrics().density;
        float end = getPaddingLeft() + (targetPoint.x - getPaddingLeft()) * progress;
        PointF previous = null;
        for (PointF p : points) {
            if (p == null || p.x > end) continue;
            if (previous != null) canvas.drawLine(previous.x, previous.y, p.x, p.y, linePaint);
            canvas.drawCircle(p.x, p.y, radius, dotPaint);
            previous = p;
        }
    }
}
