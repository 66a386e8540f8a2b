/*
 * A horizontally scrollable chart of body measurements, drawn as one column per record from right
 * to left, with an optional bar layer and a dashed average line. The constructor sets the vertical
 * value range from the records and builds the paints. setList then sizes the view, turns every
 * record into pixel positions, converts masses to the preferred unit and calls invalidate. onDraw
 * only reads those position lists. It shares prevX, prevY and prevControlY across its loop
 * iterations and resets them to -1 when it finishes.
 */
package com.telrorio.bca.ui.view.chart;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.google.common.base.Optional;
import com.telrorio.bca.R;
import com.telrorio.bca.model.datamodel.ProfileMeasurements;
import com.telrorio.bca.model.settings.BodyDataType;
import com.telrorio.bca.ui.view.fitness.ActivityType;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.LocaleUtils;
import com.telrorio.bca.util.unit.EnergyUnit;
import com.telrorio.bca.util.unit.KilometerMileUnit;
import com.telrorio.bca.util.unit.MassUnit;
import com.telrorio.bca.util.unit.Measure;
import com.telrorio.bca.util.unit.convert.EnergyConverter;
import com.telrorio.bca.util.unit.convert.KilometerMileConverter;
import com.telrorio.bca.util.unit.convert.MassConverter;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * Sizes itself through computeLayout rather than the measure specs, so the parent has to scroll it
 * horizontally.
 */
public class ProgressChartView extends View {

    /**
     * mColumnWidth starts at 200 but computeLayout replaces it with a pixel width.
     * mHorizontalPadding is in dp until initPaints converts it.
     */
    float mColumnWidth, mHorizontalPadding;

    private float mGridStrokeWidth, mHeaderTextSize, mValueTextSize, mStepTextSize, mLabelTextSize;

    private float mAverageGap, mStepLabelGap, mValueLabelOffset;

    /**
     * Value range mapped onto the drawable height; mYMax maps to y = 0 and mYMin to the baseline
     * in use.
     */
    float mYMax, mYMin;

    /**
     * mHeightDp stays in dp and is converted in computeLayout; the other three become pixels in
     * initPaints.
     */
    private float mHeightDp, baseLineY, stepsBaseLineY, stepScale;

    /**
     * Last drawn value point and the lower y used for its shadow path; -1 means no point has been
     * drawn yet in this onDraw pass.
     */
    private float prevY, prevControlY, prevX;

    /**
     * mMaxScrollX is view width minus screen width, the scroll offset that brings the right edge
     * into view.
     */
    int mViewWidth, mViewHeight, mMaxScrollX;

    /**
     * One entry per record in the same index order; -1 in a y list marks a record with no value to
     * plot.
     */
    private ArrayList<Float> xPositions;
    private ArrayList<Float> valueYPositions, labelYPositions, stepYPositions;

    /**
     * Unit text drawn under each value: "%" for percentage and BMI types, otherwise the weight
     * unit abbreviation.
     */
    private String mLabelText = "";

    /**
     * Activity type read from settings; it decides how bar values are converted and labelled.
     */
    private int mMetricInt;

    private int[] gradientColors = new int[3];

    private float[] gradientStops = new float[3];

    private Paint mGuideLinePaint, mValueCircle, rewardLineShadow, mStepTextPaint, fillPaint, mAverageLinePaint, mAverageLineShadowPaint, mGuideValuePaint, mCurveBgPaint, mValuePaint, labelPaint;

    private Path curvePath;

    /**
     * Filled only by setList through addAll, so a second call appends to the earlier records and
     * positions are rebuilt for the combined list.
     */
    private ArrayList<ProfileMeasurements> records;

    private Context mContext;

    private AppSettings unitPreferences;

    private boolean showSteps, showAverage;

    private BodyDataType mMeasureType;

    private MassUnit unitType;

    float firstX;

    /**
     * The list must hold at least one record, because its last element supplies the range, bar and
     * average reference values.
     */
    public ProgressChartView(Context context, AttributeSet attrs, ArrayList<ProfileMeasurements> list, boolean showSteps, BodyDataType metricType, boolean showAverage) {

        super(context, attrs);

        firstX = 0.0f;
        records = new ArrayList<>();

        this.mColumnWidth = 200;
        this.mHorizontalPadding = 76;
        this.mViewWidth = 0;
        this.mViewHeight = 0;
        this.mMaxScrollX = 0;

        this.mYMax = 80;
        this.mYMin = 40;
        this.mHeightDp = 338;
        this.baseLineY = 288;
        this.stepsBaseLineY = 168;
        this.stepScale = 99;

        this.mGridStrokeWidth = 1f;
        this.mHeaderTextSize = 18;
        this.mValueTextSize = 15;
        this.mStepTextSize = 9;
        this.mLabelTextSize = 12;

        this.prevY = -1;
        this.prevControlY = -1;
        this.prevX = -1;

        this.mValueLabelOffset = 15;
        this.mStepLabelGap = 5;
        this.mAverageGap = 10;

        this.mContext = context;
        this.showSteps = false;
        this.mMeasureType = metricType;
        this.showAverage = true;

        this.showSteps = showSteps;
        this.showAverage = showAverage;

        // The last record's getBodyWater() plus 50 becomes the top and its getMuscleMass() minus
        // 10 the bottom. For example, 70 and 50 give a range of 40..120.
        this.mYMax = list.get(list.size() - 1).getBodyWater() + 50;
        this.mYMin = list.get(list.size() - 1).getMuscleMass() - 10;

        // Finds the first record with a real weight and widens the side nearer to it so that this
        // weight sits mid-range. With range 40..120 and weight 75, the distances are 45 up and 35
        // down, so mYMin becomes 75 - 45 = 30 and the range is 30..120.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getWeight() != -1) {
                if (list.get(list.size() - 1).getBodyWater() - list.get(i).getWeight() > list.get(i).getWeight() - list.get(list.size() - 1).getMuscleMass()) {
                    this.mYMin = list.get(i).getWeight() - (this.mYMax - list.get(i).getWeight());
                } else {
                    this.mYMax = list.get(i).getWeight() + (list.get(i).getWeight() - this.mYMin);
                }
                break;
            }
        }

        // initPaints must run before setList, which reads unitPreferences and the pixel-converted
        // baselines it sets up.
        initPaints(context, attrs);
        setList(list);
    }

    public ProgressChartView(Context context, ArrayList<ProfileMeasurements> list, boolean showSteps, BodyDataType mMeasureType, boolean showAverage) {
        this(context, null, list, showSteps, mMeasureType, showAverage);
    }

    /**
     * Converts the dp fields to pixels in place, so it must run only once; a second call would
     * scale them again.
     */
    protected void initPaints(Context context, AttributeSet attrs) {
        int color = 0;

        // The result is compared against ActivityType values in onDraw.
        mMetricInt = new AppSettings(mContext).getImportDataActivityType();

        // Any other measure type leaves color at 0, which is fully transparent.
        if (mMeasureType == BodyDataType.BODY_FAT_PERCENTAGE || mMeasureType == BodyDataType.BMI || mMeasureType == BodyDataType.BODY_FAT_MASS) {
            color = Color.parseColor("#ff8604");
        } else if (mMeasureType == BodyDataType.MUSCLE_MASS) {
            color = Color.parseColor("#77aff5");
        } else if (mMeasureType == BodyDataType.WEIGHT) {
            color = Color.parseColor("#757bfc");
        }

        // mValueLabelOffset and mStepLabelGap are not converted here; onDraw wraps them in dpToPx
        // where they are used.
        this.baseLineY = dpToPx(this.baseLineY);
        this.stepsBaseLineY = dpToPx(this.stepsBaseLineY);
        this.stepScale = dpToPx(this.stepScale);

        this.mGridStrokeWidth = dpToPx(this.mGridStrokeWidth);
        this.mHeaderTextSize = dpToPx(this.mHeaderTextSize);
        this.mValueTextSize = dpToPx(this.mValueTextSize);
        this.mStepTextSize = dpToPx(this.mStepTextSize);
        this.mLabelTextSize = dpToPx(this.mLabelTextSize);

        this.mAverageGap = dpToPx(this.mAverageGap);
        this.mHorizontalPadding = dpToPx(this.mHorizontalPadding);

        this.mGuideLinePaint = new Paint();
        this.mGuideLinePaint.setColor(Color.parseColor("#d9d9d9"));
        this.mGuideLinePaint.setStrokeWidth(mGridStrokeWidth);
        this.mGuideLinePaint.setAntiAlias(true);

        this.mValueCircle = new Paint();
        this.mValueCircle.setColor(color);
        this.mValueCircle.setAntiAlias(true);

        this.mCurveBgPaint = new Paint();
        this.mCurveBgPaint.setAntiAlias(true);
        this.mCurveBgPaint.setStrokeWidth(dpToPx(3));
        this.mCurveBgPaint.setColor(color);

        // Translucent blurred stroke for curvePath, which is drawn as a soft shadow under the
        // value line.
        this.rewardLineShadow = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.rewardLineShadow.setColor(Color.parseColor("#10000000"));
        this.rewardLineShadow.setStrokeWidth(dpToPx(5));
        this.rewardLineShadow.setDither(true);
        this.rewardLineShadow.setStyle(Paint.Style.STROKE);
        this.rewardLineShadow.setStrokeJoin(Paint.Join.ROUND);
        this.rewardLineShadow.setStrokeCap(Paint.Cap.ROUND);
        this.rewardLineShadow.setPathEffect(new CornerPathEffect(3));
        this.rewardLineShadow.setMaskFilter(new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL));

        // ----- Value X Axis//
        this.mGuideValuePaint = new Paint();
        this.mGuideValuePaint.setAntiAlias(true);
        this.mGuideValuePaint.setTextSize(mLabelTextSize);

        // ----- Value text above the circles
        this.mValuePaint = new Paint();
        this.mValuePaint.setAntiAlias(true);
        this.mValuePaint.setColor(color);
        this.mValuePaint.setTextAlign(Paint.Align.CENTER);
        this.mValuePaint.setTextSize(mValueTextSize);

        this.labelPaint = new Paint();
        this.labelPaint.setAntiAlias(true);
        this.labelPaint.setColor(color);
        this.labelPaint.setTextSize(mValueTextSize);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStrokeWidth(dpToPx(3));
        fillPaint.setDither(true);
        fillPaint.setStyle(Paint.Style.FILL);

        mStepTextPaint = new TextPaint();
        mStepTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mStepTextPaint.setTextAlign(Paint.Align.CENTER);
        mStepTextPaint.setTextSize(mStepTextSize);
        mStepTextPaint.setColor(Color.parseColor("#999999"));
        mStepTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        // Bar gradient running from the first colour at the baseline to the last at full bar
        // height; setList attaches it to fillPaint.
        gradientColors[0] = Color.parseColor("#80b8ff");
        gradientColors[1] = Color.parseColor("#eac0c0");
        gradientColors[2] = Color.parseColor("#ff8f66");

        gradientStops[0] = 0;
        gradientStops[1] = 0.5f;
        gradientStops[2] = 1;

        mAverageLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAverageLinePaint.setStrokeWidth(dpToPx(2));
        mAverageLinePaint.setDither(true);
        mAverageLinePaint.setColor(color);
        mAverageLinePaint.setStyle(Paint.Style.STROKE);
        // Dashes of 2dp separated by 2dp gaps.
        mAverageLinePaint.setPathEffect(new DashPathEffect(new float[]{dpToPx(2), dpToPx(2)}, 0));

        mAverageLineShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAverageLineShadowPaint.setColor(Color.parseColor("#10000000"));
        mAverageLineShadowPaint.setStrokeWidth(dpToPx(2));
        mAverageLineShadowPaint.setDither(true);
        mAverageLineShadowPaint.setStyle(Paint.Style.STROKE);
        mAverageLineShadowPaint.setMaskFilter(new BlurMaskFilter(4, BlurMaskFilter.Blur.NORMAL));

        curvePath = new Path();

        unitPreferences = new AppSettings(context);
    }

    /**
     * Rebuilds every position list from records, then requests a redraw.
     */
    public void setList(ArrayList<ProfileMeasurements> list) {
        Timber.v("[setList] list.size : " + list.size());
        records.addAll(list);
        // Must precede firstX, which depends on the mViewWidth computed here.
        computeLayout();

        // Index 0 sits mHorizontalPadding left of the right edge, and each later record one column
        // further left. For example, at 1080px width and density 3: padding 228px, column
        // (1080-228-75)/6 = 129.5. With 10 records the width is 1523, so firstX = 1295 and the
        // next x is 1165.5.
        firstX = mViewWidth - mHorizontalPadding;

        xPositions = new ArrayList<>();
        valueYPositions = new ArrayList<>();
        labelYPositions = new ArrayList<>();
        stepYPositions = new ArrayList<>();

        unitType = unitPreferences.getWeightUnit();

        for (int i = 0; i < records.size(); i++) {
            if (i == 0) {
                xPositions.add(i, firstX);
            } else {
                xPositions.add(i, xPositions.get(i - 1) - (mColumnWidth));
            }

            // y = (mYMax - weight) * (baseline / range). With range 30..120 and baseline 864px, a
            // weight of 75 gives 45 * 864 / 90 = 432. When bars are shown, the smaller
            // stepsBaseLineY is used so the curve stays above them.
            valueYPositions.add(i, showSteps ? (records.get(i).getWeight() != -1 ? (mYMax - records.get(i).getWeight()) * (stepsBaseLineY / (mYMax - mYMin)) : -1) : (records.get(i).getWeight() != -1 ? (mYMax - records.get(i).getWeight()) * (baseLineY / (mYMax - mYMin)) : -1));
            // Same point shifted 10dp down; onDraw uses it for the shadow path.
            labelYPositions.add(i, showSteps ? (records.get(i).getWeight() != -1 ? ((mYMax - records.get(i).getWeight()) * (stepsBaseLineY / (mYMax - mYMin))) + dpToPx(10) : -1) : (records.get(i).getWeight() != -1 ? ((mYMax - records.get(i).getWeight()) * (baseLineY / (mYMax - mYMin))) + dpToPx(10) : -1));

            if (showSteps) {
                // The bar top rises stepScale * value / the last record's getBoneMass() above the
                // baseline, so a value equal to that reference reaches exactly stepScale.
                stepYPositions.add(i, records.get(i).getBodyFat() == -1 ? -1 : baseLineY - ((records.get(i).getBodyFat() * stepScale) / records.get(records.size() - 1).getBoneMass()));
            }

            // Assigns the same text on each iteration; only the final assignment matters.
            if (mMeasureType == BodyDataType.BODY_FAT_PERCENTAGE || mMeasureType == BodyDataType.BMI) {
                mLabelText = "%";
            } else {
                mLabelText = unitPreferences.getWeightUnit().getAbbreviation().toString();

                // Runs after the y positions are computed, so positions stay in kilogram scale to
                // match mYMax and mYMin while the record keeps the converted value for its text.
                if (records.get(i).getWeight() != -1 && !unitType.equals(MassUnit.kilogram())) {
                    Measure currentMassMeasure = Optional.fromNullable(new Measure(records.get(i).getWeight(), MassUnit.kilogram())).get();
                    Measure convertedMassMeasure = currentMassMeasure.convertTo(new MassConverter(), unitType);

                    float convertMass[] = {(float) convertedMassMeasure.getValue()};
                    records.get(i).setWeight(convertMass[0]);
                }
            }
        }

        if (showSteps) {
            int colors[] = gradientColors;
            // (x * stepScale) / x reduces to stepScale, so the gradient spans from the baseline to
            // the tallest possible bar.
            this.fillPaint.setShader(new LinearGradient(0, baseLineY, 0, baseLineY - ((records.get(records.size() - 1).getBoneMass() * stepScale) / records.get(records.size() - 1).getBoneMass()), colors, gradientStops, Shader.TileMode.CLAMP));
        }

        if (mMeasureType != BodyDataType.BMI && showAverage) {
            // The last record's getVisceralFat() is mapped like the values, before its unit
            // conversion below. The shadow line sits 8dp lower.
            mAverageY = (mYMax - records.get(records.size() - 1).getVisceralFat()) * ((showSteps ? stepsBaseLineY : baseLineY) / (mYMax - mYMin));
            mAverageLabelY = mAverageY + dpToPx(8);
        } else {
            // -1 tells onDraw to skip the average line and its label.
            mAverageY = -1;
        }

        // Converts the average only for display, after mAverageY has been derived from the
        // kilogram value.
        if (mMeasureType != BodyDataType.BODY_FAT_PERCENTAGE && mMeasureType != BodyDataType.BMI && records.get(records.size() - 1).getVisceralFat() != -1 && !unitType.equals(MassUnit.kilogram())) {
            Measure currentMassMeasure = Optional.fromNullable(new Measure(records.get(records.size() - 1).getVisceralFat(), MassUnit.kilogram())).get();
            Measure convertedMassMeasure = currentMassMeasure.convertTo(new MassConverter(), unitType);

            float convertMass[] = {(float) convertedMassMeasure.getValue()};
            records.get(records.size() - 1).setVisceralFat(convertMass[0]);
        }

        invalidate();
    }

    /**
     * Rounds to the nearest pixel; 10dp at density 2.625 gives 26.25 + 0.5, truncated to 26.
     */
    private int dpToPx(float dp) {
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    private float mAverageLabelY, mAverageY;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Timber.v("[onDraw]");

        String hourString;

        // curvePath is a field reused on every draw, so it is cleared before new segments are
        // added.
        curvePath.reset();

        // The average line is split across six paths of up to 30 columns each; records from index
        // 180 onward add no segment.
        Path averageLinePath1 = new Path();
        Path averageLinePath2 = new Path();
        Path averageLinePath3 = new Path();
        Path averageLinePath4 = new Path();
        Path averageLinePath5 = new Path();
        Path averageLinePath6 = new Path();

        // With bars shown, points are centred over a bar, which spans a full column to the left of
        // the guide line; otherwise they sit on the guide line.
        final float columnWidth = showSteps ? mColumnWidth / 2 : 0;
        float rewardAchievedTextY = 0;

        // isFirstDone gives a halo to the first plotted point (the rightmost), and isFirst puts
        // the unit label on the first bar only.
        boolean isFirstDone = true;
        boolean isFirst = true;

        for (int i = 0; i < records.size(); i++) {
            // A name containing a comma is drawn on two lines, the first part above the second.
            // Without a comma, yearStr[1] stays null, and parts after the second are never drawn.
            String yearStr[] = new String[2];
            if (String.valueOf(records.get(i).getName()).contains(",")) {
                yearStr = String.valueOf(records.get(i).getName()).split(",");
            } else {
                yearStr[0] = String.valueOf(records.get(i).getName());
            }

            // Y axis//
            canvas.drawLine(xPositions.get(i), 0, xPositions.get(i), baseLineY, this.mGuideLinePaint);

            // X axis//
            this.mGuideValuePaint.setColor(Color.parseColor("#666666"));
            hourString = yearStr[0];
            canvas.drawText(hourString, xPositions.get(i) - columnWidth - (mGuideValuePaint.measureText(hourString) / 2.f), baseLineY + dpToPx(20), mGuideValuePaint);

            // Skips the second line when there was no comma or the part after it was empty.
            if (yearStr[1] != null && yearStr[1].length() > 0) {
                this.mGuideValuePaint.setColor(Color.parseColor("#666666"));
                hourString = yearStr[1];
                canvas.drawText(hourString, xPositions.get(i) - columnWidth - (mGuideValuePaint.measureText(hourString) / 2.f), baseLineY + dpToPx(40), mGuideValuePaint);
            }

            // Records without a weight get no point, and the line below bridges straight to the
            // next point that has one.
            if (valueYPositions.get(i) != -1) {
                // Value point; the first one gets a halo
                this.mValueCircle.setAlpha(255);
                canvas.drawCircle(xPositions.get(i) - columnWidth, valueYPositions.get(i), dpToPx(3), this.mValueCircle);

                if (isFirstDone) {
                    this.mValueCircle.setAlpha(100);
                    canvas.drawCircle(xPositions.get(i) - columnWidth, valueYPositions.get(i), dpToPx(6), this.mValueCircle);
                    isFirstDone = false;
                }

                this.mValuePaint.setTextSize(mValueTextSize);
                // mValuePaint is shared between two sizes, so each text sets its size first. The
                // number is drawn one label height above the unit text.
                canvas.drawText(LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", records.get(i).getWeight())), xPositions.get(i) - columnWidth, valueYPositions.get(i) - dpToPx(mValueLabelOffset) - mLabelTextSize, this.mValuePaint);

                this.mValuePaint.setTextSize(mLabelTextSize);
                canvas.drawText(mLabelText, xPositions.get(i) - columnWidth, valueYPositions.get(i) - dpToPx(mValueLabelOffset), this.mValuePaint);

                // Line to the previous value point and its shadow
                if (prevY != -1) {
                    // Straight segment from the previous plotted point.
                    canvas.drawLine(prevX, prevY, xPositions.get(i) - columnWidth, valueYPositions.get(i), this.mCurveBgPaint);

                    // The shadow segment uses the y positions 10dp lower, so the blur shows
                    // beneath the line.
                    curvePath.moveTo(prevX, prevControlY);
                    curvePath.lineTo(xPositions.get(i) - columnWidth, labelYPositions.get(i));
                }

                prevX = xPositions.get(i) - columnWidth;
                prevY = valueYPositions.get(i);
                prevControlY = labelYPositions.get(i);
            }

            // stepYPositions is filled only when showSteps is set; the short-circuit keeps get
            // from running on an empty list.
            if (showSteps && stepYPositions.get(i) != -1) {
                // Draw steps
                String value = LocaleUtils.normalizeDecimalSeparator(String.format("%d", (int) records.get(i).getBodyFat()));
                String valueUnit = getResources().getString(R.string.minibca_steps);

                // For distance, the value is taken as kilometres, converted when miles are
                // preferred, and shown with one decimal.
                if (mMetricInt == ActivityType.DISTANCE.getValue()) {
                    valueUnit = unitPreferences.getDistanceUnit().getAbbreviation();
                    Measure ConvertKilometerMileMeasure = new Measure<>(Double.valueOf(records.get(i).getBodyFat()), KilometerMileUnit.kilometer());
                    if (unitPreferences.getDistanceUnit().equals(KilometerMileUnit.mile())) {
                        ConvertKilometerMileMeasure = Optional.fromNullable(ConvertKilometerMileMeasure).get();
                        ConvertKilometerMileMeasure = ConvertKilometerMileMeasure.convertTo(new KilometerMileConverter(), KilometerMileUnit.mile());
                    }
                    float ConvertKilometerMileMeasureValue[] = {(float) ConvertKilometerMileMeasure.getValue()};
                    value = LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", ConvertKilometerMileMeasureValue[0]));
                } else if (mMetricInt == ActivityType.ACTIVE_TIME.getValue()) {
                    // Active time keeps the whole-number value and only changes the unit text.
                    valueUnit = "Min.";
                } else if (mMetricInt == ActivityType.CALORIES.getValue()) {
                    // For calories, the value is taken as kilocalories, converted when kilojoules
                    // are preferred, and shown with one decimal.
                    valueUnit = unitPreferences.getEnergyUnit().getAbbreviation();
                    Measure convertEnergyVolumeMeasure = new Measure<>(Double.valueOf(records.get(i).getBodyFat()), EnergyUnit.kilocalory());
                    if (unitPreferences.getEnergyUnit().equals(EnergyUnit.kilojoule())) {
                        convertEnergyVolumeMeasure = Optional.fromNullable(convertEnergyVolumeMeasure).get();
                        convertEnergyVolumeMeasure = convertEnergyVolumeMeasure.convertTo(new EnergyConverter(), EnergyUnit.kilojoule());
                    }
                    float convertEnergyValue[] = {(float) convertEnergyVolumeMeasure.getValue()};
                    value = LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", convertEnergyValue[0]));
                }

                // Normally the number sits 5dp above the bar. On the first bar, the unit occupies
                // that spot and the number moves up by mValueLabelOffset.
                rewardAchievedTextY = dpToPx(mStepLabelGap);

                if (isFirst) {
                    canvas.drawText(valueUnit, xPositions.get(i) - columnWidth, stepYPositions.get(i) - dpToPx(mStepLabelGap), mStepTextPaint);
                    rewardAchievedTextY = dpToPx(mValueLabelOffset);
                    isFirst = false;
                }

                canvas.drawText(value, xPositions.get(i) - columnWidth, stepYPositions.get(i) - rewardAchievedTextY, mStepTextPaint);
                // The bar fills the column left of the guide line, inset by the grid stroke width
                // on both sides so the guide lines stay visible.
                canvas.drawRect(new RectF(xPositions.get(i) - mColumnWidth + mGridStrokeWidth, stepYPositions.get(i), xPositions.get(i) - mGridStrokeWidth, baseLineY), fillPaint);
            }

            // The dashed average line is split into paths of 30 columns each
            if (mAverageY != -1) {
                // At each boundary (30, 60, …) the finished path is extended to that x and the
                // next path starts there, so the dashes join without a gap.
                if (i < 30) {
                    if (i == 0) {
                        averageLinePath1.moveTo(xPositions.get(i), mAverageY);
                    } else {
                        averageLinePath1.lineTo(xPositions.get(i), mAverageY);
                    }
                } else if (i < 60) {
                    if (i == 30) {
                        averageLinePath1.lineTo(xPositions.get(i), mAverageY);
                        averageLinePath2.moveTo(xPositions.get(i), mAverageY);
                    } else {
                        averageLinePath2.lineTo(xPositions.get(i), mAverageY);
                    }
                } else if (i < 90) {
                    if (i == 60) {
                        averageLinePath2.lineTo(xPositions.get(i), mAverageY);
                        averageLinePath3.moveTo(xPositions.get(i), mAverageY);
                    } else {
                        averageLinePath3.lineTo(xPositions.get(i), mAverageY);
                    }
                } else if (i < 120) {
                    if (i == 90) {
                        averageLinePath3.lineTo(xPositions.get(i), mAverageY);
                        averageLinePath4.moveTo(xPositions.get(i), mAverageY);
                    } else {
                        averageLinePath4.lineTo(xPositions.get(i), mAverageY);
                    }
                } else if (i < 150) {
                    if (i == 120) {
                        averageLinePath4.lineTo(xPositions.get(i), mAverageY);
                        averageLinePath5.moveTo(xPositions.get(i), mAverageY);
                    } else {
                        averageLinePath5.lineTo(xPositions.get(i), mAverageY);
                    }
                } else if (i < 180) {
                    if (i == 150) {
                        averageLinePath5.lineTo(xPositions.get(i), mAverageY);
                        averageLinePath6.moveTo(xPositions.get(i), mAverageY);
                    } else {
                        averageLinePath6.lineTo(xPositions.get(i), mAverageY);
                    }
                }
            }
        }

        // Drawn after the loop, so the shadow lies over the points and lines already painted.
        canvas.drawPath(curvePath, rewardLineShadow);

        if (mAverageY != -1) {
            this.labelPaint.setTextSize(mHeaderTextSize);
            // The average number is drawn 24dp right of the rightmost column, with the unit text
            // below it, offset by half the number's width.
            canvas.drawText(String.format("%.1f", records.get(records.size() - 1).getVisceralFat()), xPositions.get(0) + dpToPx(24), mAverageY + (mValueTextSize / 4), this.labelPaint);

            float labelWidth = this.labelPaint.measureText(String.format("%.1f", records.get(records.size() - 1).getVisceralFat()));

            this.mValuePaint.setTextSize(mLabelTextSize);
            canvas.drawText(mLabelText, xPositions.get(0) + dpToPx(24) + (labelWidth / 2), mAverageY + mHeaderTextSize, this.mValuePaint);

            // A blurred line spanning the leftmost to the rightmost column, 8dp under the dashed
            // line.
            canvas.drawLine(xPositions.get(xPositions.size() - 1), mAverageLabelY, xPositions.get(0), mAverageLabelY, this.mAverageLineShadowPaint);

            canvas.drawPath(averageLinePath1, this.mAverageLinePaint);
            canvas.drawPath(averageLinePath2, this.mAverageLinePaint);
            canvas.drawPath(averageLinePath3, this.mAverageLinePaint);
            canvas.drawPath(averageLinePath4, this.mAverageLinePaint);
            canvas.drawPath(averageLinePath5, this.mAverageLinePaint);
            canvas.drawPath(averageLinePath6, this.mAverageLinePaint);
        }

        // Reset variable values//
        this.prevX = -1;
        this.prevY = -1;
        this.prevControlY = -1;
    }

    /**
     * Ignores the parent's constraints and reports the size from computeLayout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        Timber.v("[onMeasure] width : " + mViewWidth + ", Height : " + mViewHeight);
        setMeasuredDimension(mViewWidth, mViewHeight);
    }

    /**
     * Index 0 is the rightmost column, so it maps to mMaxScrollX and each higher index moves one
     * column left. With 443 and 129.5, index 2 gives 184; large indexes go below zero.
     */
    public int scrollOffsetForIndex(int index) {
        return (int) (mMaxScrollX - (mColumnWidth * index));
    }

    /**
     * Six columns fit across the screen after the padding and 25dp are taken off. Width grows with
     * the record count, so this must run after records is filled.
     */
    public void computeLayout() {
        final int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;

        this.mColumnWidth = ((screenWidth - mHorizontalPadding - dpToPx(25)) / 6f);
        this.mViewWidth = (int) (mHorizontalPadding + (mColumnWidth * records.size()));
        this.mViewHeight = dpToPx(mHeightDp);
        this.mMaxScrollX = mViewWidth - screenWidth;
    }
}
