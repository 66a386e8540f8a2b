/*
 * Draws a population curve for body-fat percent or skeletal-muscle mass, with the user's place on
 * it shown as a dot, a shaded area and a percentile label. setRankData turns the wellness rank
 * data into ProfileMeasurements records, works out the optimal band and asks for a new layout.
 * onMeasure then turns the values and counts into pixel lists that run parallel to the records.
 * onDraw walks the records and pixel lists together to draw the title, curve, band lines, region
 * labels and marker. The paints are built once in init, but onDraw resets their colors, shaders
 * and text sizes on every pass, because each pass changes them.
 */
package com.telrorio.bca.ui.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.google.common.base.Optional;
import com.lge.wellnesssdk.RankDataPoint;
import com.lge.wellnesssdk.Wellness;
import com.lge.wellnesssdk.WellnessProfile;
import com.lge.wellnesssdk.WellnessRankData;
import com.telrorio.bca.R;
import com.telrorio.bca.model.datamodel.InspectionReport;
import com.telrorio.bca.model.datamodel.ProfileMeasurements;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.BodyCompositionCalculator;
import com.telrorio.bca.util.LocaleUtils;
import com.telrorio.bca.util.calc.BodyFatEstimate;
import com.telrorio.bca.util.unit.MassUnit;
import com.telrorio.bca.util.unit.Measure;
import com.telrorio.bca.util.unit.convert.MassConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RankChartGraphView extends View {

    /**
     * Filled by setRankData with one record per distribution point plus an empty edge record at
     * each end; onDraw draws nothing while this list is empty.
     */
    private ArrayList<ProfileMeasurements> rankRecords = new ArrayList<ProfileMeasurements>();
    /**
     * The raw distribution points; onMeasure reads their values for x and their counts for y.
     */
    private List<RankDataPoint> rankPoints = new ArrayList<RankDataPoint>();
    private boolean isBodyFat = false;
    private int chartWidth = 0;
    private int chartHeight = 0;
    /**
     * Pixel y of the horizontal axis, set in onMeasure; curve heights rise above it and the region
     * labels sit below it.
     */
    private int baselineY = 0;
    private float defaultHeight = 80;
    /**
     * These sizes start in dp, and init turns all but curveStrokeWidth into pixels in place;
     * curveStrokeWidth stays in dp and is converted where it is used.
     */
    private float strokeWidth = 0.5f;
    private float curveStrokeWidth = 3f;
    private float highlightTextSize = 16f;
    private float labelTextSize = 12f;
    private float ordinalTextSize = 13f;


    private Paint gridPaint;
    private Paint dashedLinePaint;
    private Paint pointHaloPaint, pointDotPaint;
    private Paint curvePaint;
    private Paint areaPaint;
    private Paint labelPaint;
    private Paint highlightTextPaint;
    private Paint outlinedTextPaint;
    private Paint suffixPaint;
    private Paint outlinedSuffixPaint;

    private Context context;

    private AppSettings unitPreferences;
    private MassUnit unit;

    /**
     * Three color stops shared by the curve and area gradients; onDraw overwrites the colors for
     * the chart type each pass, and gradientPositions places them at 0, 0.5 and 1.
     */
    private int[] gradientFillColors = new int[3];
    private int[] gradientColors = new int[3];
    private float[] gradientPositions = new float[3];

    /**
     * Pixel x and y of each record, built in onMeasure with one more entry at each end, so index i
     * here belongs to rankRecords index i.
     */
    private ArrayList<Float> xPositions;
    private ArrayList<Float> yPositions;
    /**
     * The optimal band's values, placed in onMeasure; the dashed lines and region labels are drawn
     * at these x values only when composition is present.
     */
    private float optimalLow, optimalHigh;
    /**
     * Pixel x of the optimal band edges, clamped to the chart in onMeasure; until the first
     * measure they hold -1.
     */
    private int optimalStartX = -1;
    private int optimalEndX = -1;

    /**
     * Non-null only when the rank data holds the user's own value; every user-specific part of
     * onDraw checks it.
     */
    private InspectionReport composition;
    private String userName = "";


    public RankChartGraphView(Context context) {
        super(context);
        init(context, null);
    }

    public RankChartGraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RankChartGraphView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }

    /**
     * Only this constructor and the one below set the records and the chart type before init runs,
     * so init colors the text for the right type from the start.
     */
    public RankChartGraphView(Context context, AttributeSet attrs, ArrayList<ProfileMeasurements> rankRecords, boolean isBodyFat) {
        super(context, attrs);
        this.rankRecords = rankRecords;
        this.isBodyFat = isBodyFat;
        init(context, attrs);
    }

    public RankChartGraphView(Context context, ArrayList<ProfileMeasurements> rankRecords, boolean isBodyFat) {
        this(context, null, rankRecords, isBodyFat);
    }

    /**
     * Builds every paint once; onDraw changes colors, shaders and sizes on these same objects
     * later instead of making new ones.
     */
    protected void init(Context context, AttributeSet attrs) {
        this.context = context;

        // Each size is rounded to whole pixels here, so init must run only once per view or the
        // sizes would scale twice.
        strokeWidth = dpToPx(strokeWidth);
        highlightTextSize = dpToPx(highlightTextSize);
        ordinalTextSize = dpToPx(ordinalTextSize);
        labelTextSize = dpToPx(labelTextSize);

        // Default blue for skeletal muscle, orange for body fat; onDraw picks the color again,
        // since setRankData can switch the type after init.
        int graphColor = Color.parseColor("#77aff5");

        if (isBodyFat) {
            graphColor = Color.parseColor("#ff8604");
        }

        gridPaint = new Paint();
        gridPaint.setColor(Color.parseColor("#d9d9d9"));
        gridPaint.setStrokeWidth(strokeWidth);
        gridPaint.setAntiAlias(true);

        dashedLinePaint = new Paint();
        dashedLinePaint.setColor(Color.parseColor("#d9d9d9"));
        dashedLinePaint.setStrokeWidth(strokeWidth);
        // Dash and gap of 2 dp each, used for the vertical lines at the optimal band edges.
        dashedLinePaint.setPathEffect(new DashPathEffect(new float[]{dpToPx(2), dpToPx(2)}, 0));
        dashedLinePaint.setAntiAlias(true);

        pointDotPaint = new Paint();
        pointDotPaint.setAntiAlias(true);

        pointHaloPaint = new Paint();
        pointHaloPaint.setColor(Color.WHITE);
        pointHaloPaint.setAntiAlias(true);

        curvePaint = new Paint();
        curvePaint.setAntiAlias(true);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(dpToPx(curveStrokeWidth));

        gradientPositions[0] = 0f;
        gradientPositions[1] = 0.5f;
        gradientPositions[2] = 1f;

        areaPaint = new Paint();
        areaPaint.setAntiAlias(true);
        areaPaint.setStrokeWidth(dpToPx(curveStrokeWidth));

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(Color.parseColor("#666666"));
        labelPaint.setTextSize(labelTextSize);

        highlightTextPaint = new Paint();
        highlightTextPaint.setAntiAlias(true);
        highlightTextPaint.setColor(graphColor);
        highlightTextPaint.setTextSize(highlightTextSize);

        outlinedTextPaint = new Paint();
        outlinedTextPaint.setAntiAlias(true);
        outlinedTextPaint.setColor(Color.WHITE);
        outlinedTextPaint.setTextSize(highlightTextSize);
        outlinedTextPaint.setStyle(Paint.Style.STROKE);
        outlinedTextPaint.setStrokeWidth(dpToPx(2));

        suffixPaint = new Paint();
        suffixPaint.setAntiAlias(true);
        suffixPaint.setColor(graphColor);
        suffixPaint.setTextSize(labelTextSize);

        outlinedSuffixPaint = new Paint();
        outlinedSuffixPaint.setAntiAlias(true);
        outlinedSuffixPaint.setColor(Color.WHITE);
        outlinedSuffixPaint.setTextSize(labelTextSize);
        outlinedSuffixPaint.setStyle(Paint.Style.STROKE);
        outlinedSuffixPaint.setStrokeWidth(dpToPx(2));

        // The weight unit is read once here, so a later change to the setting shows only in a
        // newly built view.
        unitPreferences = new AppSettings(context);
        unit = unitPreferences.getWeightUnit();
    }

    /**
     * Multiplies by the screen density and adds 0.5 before truncating, which rounds to the nearest
     * pixel; at density 2.625, 12 dp gives 31.5 + 0.5 = 32 px.
     */
    private int dpToPx(float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Any unit other than kilograms is labeled as pounds.
        String unitString = context.getString(R.string.minibca_unit_kg);

        if (!unit.equals(MassUnit.kilogram())) {
            unitString = context.getString(R.string.minibca_unit_lbs);
        }

        // Nothing is drawn before setRankData or a constructor has supplied records.
        if (rankRecords.size() > 0) {
            String title = "";
            int graphColor = Color.parseColor("#77aff5");

            if (isBodyFat) {
                graphColor = Color.parseColor("#ff8604");

                // Every record carries the same score, so record 0 gives the user's rounded value;
                // the mass is turned into the preferred unit and shown with one decimal before the
                // locale's separator is applied.
                if (composition != null)
                    title = String.format(context.getString(R.string.minibca_bodyfat_is_val),
                            userName,
                            rankRecords.get(0).getScore(),
                            context.getString(R.string.minibca_unit_per),
                            LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", convertWeight(composition.getBodyFatMassValue()))),
                            unitString);
                else
                    title = context.getString(R.string.minibca_body_fat);

                // The curve and area gradients share their colors for body fat; skeletal muscle
                // uses a different middle stop for the fill.
                gradientColors[0] = Color.parseColor("#ffde27");
                gradientColors[1] = Color.parseColor("#ff853b");
                gradientColors[2] = Color.parseColor("#ff4800");

                gradientFillColors[0] = Color.parseColor("#ffde27");
                gradientFillColors[1] = Color.parseColor("#ff853b");
                gradientFillColors[2] = Color.parseColor("#ff4800");

            } else {
                graphColor = Color.parseColor("#77aff5");

                if (composition != null)
                    title = String.format(context.getString(R.string.minibca_skeletalmuscle_is_val),
                            userName,
                            rankRecords.get(0).getScore(),
                            context.getString(R.string.minibca_unit_per),
                            LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", convertWeight(composition.getSkeletalMuscleMass()))),
                            unitString);
                else
                    title = context.getString(R.string.minibca_skeletal_muscle);

                gradientColors[0] = Color.parseColor("#c0eaff");
                gradientColors[1] = Color.parseColor("#0fc0ff");
                gradientColors[2] = Color.parseColor("#61a6fd");

                gradientFillColors[0] = Color.parseColor("#c0eaff");
                gradientFillColors[1] = Color.parseColor("#9fc9ff");
                gradientFillColors[2] = Color.parseColor("#61a6fd");
            }

            // Without a user value the axis ends read low and high at the chart edges, 8 dp in
            // from each side.
            String minTitle = context.getString(R.string.minibca_low);
            String maxTitle = context.getString(R.string.minibca_high);
            float minXLeft = dpToPx(8);
            // Measuring the text lets the right-hand label end 8 dp from the right edge.
            float minXRight = chartWidth - labelPaint.measureText(maxTitle) - dpToPx(8);

            highlightTextPaint.setColor(graphColor);
            // The size must be reset here, because the end of the previous pass left this paint at
            // the label or ordinal size.
            highlightTextPaint.setTextSize(highlightTextSize);

            if (composition != null) {

                // A horizontal gradient across the full curve; the first and last x are 0 and the
                // chart width, from the edge anchors added in onMeasure.
                curvePaint.setShader(new LinearGradient(xPositions.get(0), 0, xPositions.get(xPositions.size() - 1), 0, gradientColors, gradientPositions, Shader.TileMode.CLAMP));

                suffixPaint.setColor(graphColor);
                outlinedTextPaint.setTextSize(highlightTextSize);

                pointDotPaint.setColor(graphColor);

                // The dashed edges start at 20 dp, where the rule under the title is drawn, and
                // end on the bottom line.
                canvas.drawLine(optimalStartX, dpToPx(20), optimalStartX, chartHeight - dpToPx(1), dashedLinePaint);
                canvas.drawLine(optimalEndX, dpToPx(20), optimalEndX, chartHeight - dpToPx(1), dashedLinePaint);

                // Centers the optimal label between the two band edges, just below the baseline.
                canvas.drawText(context.getString(R.string.minibca_optimal), optimalStartX + ((optimalEndX - optimalStartX) / 2 - labelPaint.measureText(context.getString(R.string.minibca_optimal)) / 2f), baselineY + dpToPx(3) + labelTextSize, labelPaint);

                minTitle = context.getString(R.string.minibca_under);
                maxTitle = context.getString(R.string.minibca_over);
                // Under and over are centered in the space left and right of the band, in place of
                // the low and high edge labels.
                minXLeft = optimalStartX / 2 - labelPaint.measureText(context.getString(R.string.minibca_under)) / 2f;
                minXRight = optimalEndX + ((chartWidth - optimalEndX) / 2) - labelPaint.measureText(context.getString(R.string.minibca_over)) / 2f;

            } else {
                gradientColors[0] = Color.parseColor("#d9d9d9");
                gradientColors[1] = Color.parseColor("#b2b2b2");
                gradientColors[2] = Color.parseColor("#999999");

                curvePaint.setShader(new LinearGradient(xPositions.get(0), 0, xPositions.get(xPositions.size() - 1), 0, gradientColors, gradientPositions, Shader.TileMode.CLAMP));
            }

            // Both axis labels sit 3 dp below the baseline, offset by the text size, because
            // drawText takes the text's baseline as y.
            canvas.drawText(minTitle, minXLeft, baselineY + dpToPx(3) + labelTextSize, labelPaint);
            canvas.drawText(maxTitle, minXRight, baselineY + dpToPx(3) + labelTextSize, labelPaint);


            // Alpha 30 of 255 keeps the filled area faint under the curve.
            areaPaint.setAlpha(30);
            // The largest y is the baseline, from the edge anchors, so the fill gradient runs from
            // the top of the view down to the axis.
            if (yPositions != null)
                areaPaint.setShader(new LinearGradient(0, 0, 0, yPositions.get(yPositions.indexOf(Collections.max(yPositions))), gradientFillColors, gradientPositions, Shader.TileMode.CLAMP));

            Path curvePath = new Path();
            Path areaPath = new Path();

            int bodyAgeIndicatorBGIndex = -1;

            if (yPositions != null) {
                // Both paths start at the left anchor; the area path starts on the baseline so
                // that it can later be closed along it.
                curvePath.moveTo(xPositions.get(0), yPositions.get(0));
                areaPath.reset();
                areaPath.moveTo(xPositions.get(0), baselineY);
                areaPath.lineTo(xPositions.get(0), yPositions.get(0));


                // rankRecords and the position lists have the same length after setRankData and
                // onMeasure, so index i is valid in all three.
                for (int i = 1; i < rankRecords.size(); i++) {
                    // With the control point at the middle of the chord, each quadratic segment
                    // follows the straight line between neighbouring points.
                    float px2 = Math.abs(xPositions.get(i) + xPositions.get(i - 1)) / 2;
                    float py2 = Math.abs(yPositions.get(i) + yPositions.get(i - 1)) / 2;
                    curvePath.quadTo(px2, py2, xPositions.get(i), yPositions.get(i));

                    // draw area
                    if (bodyAgeIndicatorBGIndex == -1) {
                        // The area follows the curve only up to the first marker record, so only
                        // the part left of the user's value is shaded.
                        float px = Math.abs(xPositions.get(i) + xPositions.get(i - 1)) / 2;
                        float py = Math.abs(yPositions.get(i) + yPositions.get(i - 1)) / 2;
                        areaPath.quadTo(px, py, xPositions.get(i), yPositions.get(i));
                    }

                    // marker at the record whose body age equals its score
                    if (rankRecords.get(i).getBodyAge() == rankRecords.get(i).getScore()) {
                        // The bar's rounded value equals the user's rounded value, so this is the
                        // user's bar; the area then drops to the baseline and closes back at the
                        // left anchor. If several bars round to the same value, the marker ends on
                        // the last of them.
                        bodyAgeIndicatorBGIndex = i;
                        // fill area
                        areaPath.lineTo(xPositions.get(i), baselineY);
                        areaPath.lineTo(xPositions.get(0), baselineY);
                        areaPath.close();
                    }
                }
            }

            // The stroke is reset because the marker line below narrows this same paint to 1.5 dp.
            curvePaint.setStrokeWidth(dpToPx(3f));
            canvas.drawPath(curvePath, curvePaint);

            // baseline
            canvas.drawLine(0, baselineY, chartWidth, baselineY, gridPaint);
            // bottom line
            canvas.drawLine(0, chartHeight - dpToPx(1), chartWidth, chartHeight - dpToPx(1), gridPaint);

            // The marker needs both a matching bar and the user's report; without either, only the
            // curve, lines and labels appear.
            if (bodyAgeIndicatorBGIndex != -1 && composition != null) {
                canvas.drawPath(areaPath, areaPaint);

                // The vertical marker line reuses the curve paint, so it takes on the gradient
                // color at its x.
                curvePaint.setStrokeWidth(dpToPx(1.5f));
                canvas.drawLine(xPositions.get(bodyAgeIndicatorBGIndex), baselineY, xPositions.get(bodyAgeIndicatorBGIndex), yPositions.get(bodyAgeIndicatorBGIndex), curvePaint);

                // A white 6 dp circle under a 3 dp dot in the chart color makes a ring that stays
                // visible over the curve.
                canvas.drawCircle(xPositions.get(bodyAgeIndicatorBGIndex), yPositions.get(bodyAgeIndicatorBGIndex), dpToPx(6), pointHaloPaint);
                canvas.drawCircle(xPositions.get(bodyAgeIndicatorBGIndex), yPositions.get(bodyAgeIndicatorBGIndex), dpToPx(3), pointDotPaint);

                // The label starts 10 dp to the right of the point.
                float px = xPositions.get(bodyAgeIndicatorBGIndex) + dpToPx(10);

                // Korean uses one formatted string; other languages build an English ordinal with
                // a raised suffix.
                if ("ko".equals(LocaleUtils.getLocale(context).getLanguage())) {

                    // The percentile is cut to a whole number, so 73.8 shows as 73.
                    String text = String.format(context.getString(R.string.minibca_percentile_and_val), (int) rankRecords.get(0).getBmi());

                    // Past the middle of the chart, the label flips to end 10 dp left of the
                    // point, so it stays inside the view.
                    if (px > chartWidth / 2f)
                        px = xPositions.get(bodyAgeIndicatorBGIndex) - dpToPx(10) - outlinedTextPaint.measureText(text);

                    canvas.drawText(text, px, yPositions.get(bodyAgeIndicatorBGIndex) + dpToPx(5), outlinedTextPaint);
                    canvas.drawText(text, px, yPositions.get(bodyAgeIndicatorBGIndex) + dpToPx(5), highlightTextPaint);

                } else {
                    // Ordinal suffix from the truncated percentile: 42 gives last digit 2, so nd;
                    // 12 and 112 give last two digits 12, so th; 31 gives st.
                    int lastDigit = (int) rankRecords.get(0).getBmi() % 10;
                    int lastTwoDigits = (int) rankRecords.get(0).getBmi() % 100;
                    String text = String.format(context.getString(R.string.minibca_you_are_in_the), (int) rankRecords.get(0).getBmi());
                    String suffix = "th";
                    if (lastTwoDigits >= 11 && lastTwoDigits <= 13)
                        suffix = "th";
                    else if (lastDigit == 1)
                        suffix = "st";
                    else if (lastDigit == 2)
                        suffix = "nd";
                    else if (lastDigit == 3)
                        suffix = "rd";

                    if (px > chartWidth / 2f)
                        px = xPositions.get(bodyAgeIndicatorBGIndex) - dpToPx(10) - outlinedTextPaint.measureText(text) - outlinedSuffixPaint.measureText(suffix);

                    // The white stroke is drawn first and the colored fill on top, so the text
                    // stays readable where it crosses the curve.
                    canvas.drawText(text, px, yPositions.get(bodyAgeIndicatorBGIndex) + dpToPx(5), outlinedTextPaint);
                    canvas.drawText(text, px, yPositions.get(bodyAgeIndicatorBGIndex) + dpToPx(5), highlightTextPaint);

                    // The suffix starts where the number ends and sits 7 dp higher, at 5 − 7 = −2
                    // dp from the point, in the smaller label size.
                    canvas.drawText(suffix, px + outlinedTextPaint.measureText(text), yPositions.get(bodyAgeIndicatorBGIndex) + dpToPx(5 - 7), outlinedSuffixPaint);
                    canvas.drawText(suffix, px + highlightTextPaint.measureText(text), yPositions.get(bodyAgeIndicatorBGIndex) + dpToPx(5 - 7), suffixPaint);

                    // These size changes stay on the shared paints; the resets at the start of
                    // each pass and after this block undo them.
                    outlinedTextPaint.setTextSize(ordinalTextSize);
                    highlightTextPaint.setTextSize(ordinalTextSize);

                    // The word for percentile goes one highlight line below the number, at the
                    // ordinal size.
                    canvas.drawText(context.getString(R.string.minibca_percentile), px, yPositions.get(bodyAgeIndicatorBGIndex) + dpToPx(5) + highlightTextSize, outlinedTextPaint);
                    canvas.drawText(context.getString(R.string.minibca_percentile), px, yPositions.get(bodyAgeIndicatorBGIndex) + dpToPx(5) + highlightTextSize, highlightTextPaint);
                }
            }

            // The title uses the label size, so the size changes above must not carry into it.
            highlightTextPaint.setTextSize(labelTextSize);

            // The title sits above the rule at 20 dp, where the dashed band lines begin.
            canvas.drawText(title, dpToPx(16), dpToPx(11), highlightTextPaint);
            canvas.drawLine(0, dpToPx(20), chartWidth, dpToPx(20), gridPaint);
        }
    }


    /**
     * One record per distribution bar between two baseline records at the edges: bodyAge holds the
     * bar's rounded value, score the user's rounded value (so the marker sits on the user's bar)
     * and bmi the user's percentile. Without the user's ranking in the scope the chart shows no
     * report: the gray curve under the plain title.
     */
    public void setRankData(WellnessRankData rankData, InspectionReport composition, String userName) {
        // The type comes from the data, so a view built with the other flag still switches colors
        // and titles.
        this.isBodyFat = rankData.getDataType() == Wellness.DataType.BODY_FAT_PERCENT;
        // The report is dropped when the data has no user value, which turns every user-specific
        // drawing step off.
        this.composition = rankData.isExistValue() ? composition : null;
        this.userName = userName;
        this.rankPoints = rankData.getPoints();
        rankRecords.clear();
        // Three points give five records: indexes 1 to 3 take the point values as bar values, and
        // indexes 0 and 4 stay as edge records.
        for (int i = 0; i < rankPoints.size() + 2; i++) {
            ProfileMeasurements record = new ProfileMeasurements();
            if (i > 0 && i <= rankPoints.size())
                record.setBodyAge((int) Math.round(rankPoints.get(i - 1).getValue()));
            // The user's value is rounded the same way as the bar values, so 23.6 becomes 24 and
            // matches a bar rounded to 24; a missing value becomes -1.
            record.setScore(rankData.getValue() != null ? (int) Math.round(rankData.getValue()) : -1);
            // The percentile is stored in the bmi field and read back in onDraw as the label
            // number; a missing one becomes -1.
            record.setBmi(rankData.getPercentile() != null ? rankData.getPercentile().floatValue() : -1);
            rankRecords.add(record);
        }
        // The optimal band is the standard's low-mid to high-mid range for the user's age and
        // gender, worked out as the report does: body fat in percent, skeletal muscle in kg.
        if (this.composition != null) {
            // Any gender other than MALE is treated as not male, and a missing age becomes 0.
            boolean male = rankData.getGender() == WellnessProfile.Gender.MALE;
            BodyCompositionCalculator calculator = new BodyCompositionCalculator(unitPreferences, context);
            BodyFatEstimate band = isBodyFat
                    ? calculator.estimateFatCoefficients(rankData.getAge() != null ? rankData.getAge() : 0, male)
                    : calculator.estimateLeanMassScaled((float) composition.getWeight().getValue(), (float) composition.getHeight().getValue(), male);
            // Body-fat limits come as fractions and are multiplied by 100 to match the percent
            // values on the axis; muscle limits are used as they are.
            optimalLow = isBodyFat ? band.getLowMid() * 100f : band.getLowMid();
            optimalHigh = isBodyFat ? band.getHighMid() * 100f : band.getHighMid();
        }
        // The band and point positions are only worked out in onMeasure, so a layout pass must
        // come before the redraw.
        requestLayout();
        invalidate();
    }

    /**
     * Places the records: values spread over the width, counts as heights above the baseline.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        chartWidth = getMeasuredWidth();
        chartHeight = getMeasuredHeight();
        // Leaves 8 dp plus one label line under the axis for the region labels.
        baselineY = chartHeight - dpToPx(8) - (int) labelTextSize;
        double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
        // Starting at 1 keeps the division below from ever being by zero, even when all counts are
        // 0.
        int maxCount = 1;
        for (RankDataPoint point : rankPoints) {
            min = Math.min(min, point.getValue());
            max = Math.max(max, point.getValue());
            maxCount = Math.max(maxCount, point.getCount());
        }
        xPositions = new ArrayList<Float>();
        yPositions = new ArrayList<Float>();
        // Anchors at x 0 and the full width, both on the baseline, make the curve start and end on
        // the axis.
        xPositions.add(0f);
        yPositions.add((float) baselineY);
        for (RankDataPoint point : rankPoints) {
            xPositions.add(xOf(point.getValue(), min, max));
            // The count's share of the largest count sets the height, and the tallest point
            // reaches 40 dp from the top; for a 160 px baseline at density 2, a count of 5 out of
            // 10 gives 160 − 0.5 × 80 = 120.
            yPositions.add(baselineY - (float) point.getCount() / maxCount * (baselineY - dpToPx(40)));
        }
        xPositions.add((float) chartWidth);
        yPositions.add((float) baselineY);
        // Placed on the same scale as the records and kept inside the chart.
        optimalStartX = (int) Math.max(0, Math.min(chartWidth, xOf(optimalLow, min, max)));
        optimalEndX = (int) Math.max(0, Math.min(chartWidth, xOf(optimalHigh, min, max)));
    }

    /** A value's x between 16 dp in from each edge, min to max; the middle when all values are one. */
    private float xOf(double value, double min, double max) {
        // The value's fraction of the range is scaled over the width minus 32 dp; with a width of
        // 1080 and density 3, 20 in 10 to 30 gives 48 + 0.5 × 984 = 540.
        return max > min ? dpToPx(16) + (float) ((value - min) / (max - min)) * (chartWidth - dpToPx(32)) : chartWidth / 2f;
    }


    private float convertWeight(float inputWeight) {
        // A missing mass shows as 0 and is not converted.
        if (Float.isNaN(inputWeight))
            return 0;

        // Report masses are taken as kilograms and converted to the unit read in init.
        Measure measure = new Measure(inputWeight, MassUnit.kilogram());

        return (float) Optional.fromNullable(measure).get().convertTo(new MassConverter(), unit).getValue();
    }
}
