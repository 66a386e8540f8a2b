/*
 * Draws a horizontally scrollable chart with two line series per ProfileMeasurements entry:
 * protein as the primary series and basal metabolic rate as the secondary one, with each entry's
 * name as its column label. The constructor derives the vertical range from the last entry.
 * initPaints converts the dp sizes to pixels, and setList works out every entry's x and both y
 * pixel positions once, so onDraw only reads the cached lists. Entry 0 sits at the right end and
 * later entries step left. A host passes its scroll position to setScrollOffset, and the entry
 * under the resulting offset is drawn as selected and reported through getFocusPostion.
 */
package com.telrorio.bca.ui.view.chart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.telrorio.bca.R;
import com.telrorio.bca.model.datamodel.ProfileMeasurements;

import java.util.ArrayList;

import timber.log.Timber;

public class LineChartView extends View {
    private Context context;

    /**
     * Grows across setList calls, because setList appends rather than replaces; the position lists
     * are then rebuilt over the whole accumulated list.
     */
    private ArrayList<ProfileMeasurements> dataList = new ArrayList<>();
    int totalWidth = 0;
    int maxScroll = 0;
    int totalHeight = 0;

    float startX = 0;
    /**
     * Starts in dp and becomes pixels in initPaints, then updateDimensions overwrites it with a
     * sixth of the usable screen width.
     */
    float itemSpacing = 45;
    float endOffset = 23;

    float chartMax = 80;
    float chartMin = 40;

    /**
     * Pixel distance from the rightmost point to the selected column; 0 selects entry 0.
     */
    private float scrollOffset = 0f;
    private float heightDp = 178;
    private float plotHeight = 121;
    private Paint gridPaint;
    private Paint markerPaint;
    private Paint primaryLinePaint;
    private Paint secondaryLinePaint;
    private Paint labelPaint;
    private Paint highlightLabelPaint;
    private Paint iconPaint;
    private Paint primaryDotPaint;
    private Paint secondaryDotPaint;

    private float lineWidth = 1f;
    private float lineStrokeDp = 3;
    private float highlightTextSize = 13;
    private float labelOffset = 9;
    private float labelTextSize = 12;

    /**
     * -1 means "no previous point yet" for each series while onDraw walks the entries.
     */
    private float prevPrimaryY = -1, prevSecondaryY = -1, prevPrimaryX = -1, prevSecondaryX = -1;
    private ArrayList<Float> xPositions;
    private ArrayList<Float> primaryYPositions;
    private ArrayList<Float> secondaryYPositions;

    private Bitmap selectionIcon;
    private float padding = 10;
    private int selectedIndex=0;

    public LineChartView(Context context, ArrayList<ProfileMeasurements> chartDTO) {
        this(context, null, chartDTO);
    }

    public LineChartView(Context context, AttributeSet attrs, ArrayList<ProfileMeasurements> chartDTO) {
        super(context, attrs);
        this.context = context;

        // With no data the view returns before the paints and position lists exist, so width and
        // height stay 0; onDraw then loops zero times and never reads the null lists.
        if(chartDTO.size()==0)
            return;

        // The range is centred on the mean of the last entry's two plotted values and widened by
        // the larger of body water above that centre or muscle mass below it, plus 5 on each side,
        // with the floor clamped at 0. Example: protein 60 and rate 50 give middle 55; body water
        // 65 gives lowDiff 10; muscle mass 48 gives highDiff 7; lowDiff wins, so chartMax is 70
        // and chartMin is 40.
        float middle=(chartDTO.get(chartDTO.size()-1).getProtein()+chartDTO.get(chartDTO.size()-1).getBasalMetabolicRate())/2f;
        float lowDiff=chartDTO.get(chartDTO.size()-1).getBodyWater()-middle;
        float highDiff=0;

        // A negative muscle mass leaves highDiff at 0, so only body water widens the range.
        if(chartDTO.get(chartDTO.size()-1).getMuscleMass()>=0){
            highDiff=middle-chartDTO.get(chartDTO.size()-1).getMuscleMass();
        }

        if(lowDiff>highDiff){
            chartMax=middle+lowDiff+5;
            chartMin=middle-lowDiff-5>=0?middle-lowDiff-5:0;
        }else{
            chartMax=middle+highDiff+5;
            chartMin=middle-highDiff-5>=0?middle-highDiff-5:0;
        }

        // Must run before setList, which relies on the pixel values of plotHeight, endOffset and
        // itemSpacing.
        initPaints(context, attrs);
        setList(chartDTO);
    }

    /**
     * Rewrites the dp fields in place as pixels, so it may run only once per instance; a second
     * call would scale them again.
     */
    protected void initPaints(Context context, AttributeSet attrs) {
        plotHeight = dpToPx(plotHeight);
        lineWidth = dpToPx(lineWidth);
        labelOffset = dpToPx(labelOffset);
        labelTextSize = dpToPx(labelTextSize);
        padding = dpToPx(padding);
        highlightTextSize = dpToPx(highlightTextSize);
        endOffset=dpToPx(endOffset);
        itemSpacing=dpToPx(itemSpacing);

        gridPaint = new Paint();
        gridPaint.setColor(Color.parseColor("#d9d9d9"));
        gridPaint.setStrokeWidth(lineWidth);
        gridPaint.setAntiAlias(true);

        markerPaint = new Paint();
        markerPaint.setColor(Color.RED);
        markerPaint.setAntiAlias(true);

        primaryLinePaint = new Paint();
        primaryLinePaint.setAntiAlias(true);
        primaryLinePaint.setColor(Color.parseColor("#ff8604"));
        primaryLinePaint.setStrokeWidth(dpToPx(lineStrokeDp));
        primaryLinePaint.setDither(true);
        primaryLinePaint.setStyle(Paint.Style.STROKE);
        primaryLinePaint.setStrokeJoin(Paint.Join.ROUND);
        primaryLinePaint.setStrokeCap(Paint.Cap.ROUND);
        primaryLinePaint.setPathEffect(new CornerPathEffect(primaryLinePaint.getStrokeWidth()));

        secondaryLinePaint = new Paint();
        secondaryLinePaint.setAntiAlias(true);
        secondaryLinePaint.setColor(Color.parseColor("#77aff5"));
        secondaryLinePaint.setStrokeWidth(dpToPx(lineStrokeDp));
        secondaryLinePaint.setDither(true);
        secondaryLinePaint.setStyle(Paint.Style.STROKE);
        secondaryLinePaint.setStrokeJoin(Paint.Join.ROUND);
        secondaryLinePaint.setStrokeCap(Paint.Cap.ROUND);
        secondaryLinePaint.setPathEffect(new CornerPathEffect(secondaryLinePaint.getStrokeWidth()));

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(labelTextSize);

        highlightLabelPaint = new Paint();
        highlightLabelPaint.setAntiAlias(true);
        highlightLabelPaint.setColor(Color.RED);
        highlightLabelPaint.setTextSize(highlightTextSize);

        primaryDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        primaryDotPaint.setColor(Color.parseColor("#ff8604"));

        secondaryDotPaint= new Paint(Paint.ANTI_ALIAS_FLAG);
        secondaryDotPaint.setColor(Color.parseColor("#77aff5"));

        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Resources res = context.getResources();
        selectionIcon = BitmapFactory.decodeResource(res, R.drawable.img_summary_day_02_sel);
    }

    public void setList(ArrayList<ProfileMeasurements> list) {
        Timber.v("[setList] list.size : "+list.size());
        dataList.addAll(list);
        // Provisional: updateDimensions immediately recomputes itemSpacing and totalWidth from the
        // screen width.
        totalWidth = (int) (itemSpacing * ( dataList.size()+6));
        totalHeight = dpToPx(heightDp);
        updateDimensions();

        // Example: on a 1080-pixel screen at density 3 the usable width is 1080 - 315 = 765 and
        // itemSpacing is 765/6 = 127 (integer division). With 10 entries, totalWidth is 127 × 15 =
        // 1905, maxScroll is 1140 and startX is 1905 - 69 = 1836.
        startX = totalWidth-endOffset;

        xPositions=new ArrayList<>();
        primaryYPositions=new ArrayList<>();
        secondaryYPositions=new ArrayList<>();


        for(int i=0;i<dataList.size();++i){
            if(i==0){
                xPositions.add(i,startX);
            }else{
                xPositions.add(i,xPositions.get(i-1)-itemSpacing);
            }
            // Maps each value linearly so that chartMax lands at y 0 and chartMin at plotHeight; a
            // negative value is pinned to plotHeight. Example: with range 40–70 and plotHeight
            // 363, a value of 55 gives 15 × 363 / 30 = 181.5.
            primaryYPositions.add(i,dataList.get(i).getProtein()<0?plotHeight:(chartMax-dataList.get(i).getProtein())*(plotHeight/(chartMax-chartMin)));
            secondaryYPositions.add(i,dataList.get(i).getBasalMetabolicRate()<0?plotHeight:(chartMax-dataList.get(i).getBasalMetabolicRate())*(plotHeight/(chartMax-chartMin)));
        }
        invalidate();

    }

    private int dpToPx(float dp) {
        Resources r = getContext().getResources();
        // Adding 0.5 before the int cast rounds to the nearest pixel.
        return (int) (dp * r.getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String title;

        for (int i = 0; i < dataList.size(); ++i) {
            title = String.valueOf(dataList.get(i).getName());

            // 선택된 데이터 포인트 그리기
            if (xPositions.get(i) + itemSpacing/2 > xPositions.get(0)-scrollOffset && xPositions.get(i) - itemSpacing/2< xPositions.get(0)-scrollOffset ) {
                Timber.v("[onDraw] selection : "+i);
                // Set while drawing, so getFocusPostion reports the selection from the most recent
                // frame.
                selectedIndex=i;
                canvas.drawBitmap(selectionIcon, xPositions.get(i) - (selectionIcon.getWidth() / 2), plotHeight + dpToPx(10), iconPaint);

                labelPaint.setColor(Color.WHITE);
                canvas.drawText(title, xPositions.get(i) - labelPaint.measureText(title) / 2, plotHeight + dpToPx(20), labelPaint);

                // Each selected point gets an opaque 3dp dot inside a translucent 6dp halo; the
                // alpha is set before every circle because the same paint is shared.
                primaryDotPaint.setAlpha(255);
                canvas.drawCircle(xPositions.get(i), primaryYPositions.get(i),dpToPx(3),primaryDotPaint);
                primaryDotPaint.setAlpha(100);
                canvas.drawCircle(xPositions.get(i), primaryYPositions.get(i),dpToPx(6),primaryDotPaint);


                secondaryDotPaint.setAlpha(255);
                canvas.drawCircle(xPositions.get(i), secondaryYPositions.get(i),dpToPx(3),secondaryDotPaint);
                secondaryDotPaint.setAlpha(100);
                canvas.drawCircle(xPositions.get(i), secondaryYPositions.get(i),dpToPx(6),secondaryDotPaint);


            } else {
                labelPaint.setColor(Color.parseColor("#666666"));
                canvas.drawText(title, xPositions.get(i) - labelPaint.measureText(title) / 2, plotHeight + dpToPx(20), labelPaint);
            }

            // Each point is joined to the previous point of the same series, walking from entry 0
            // leftward.
            if(primaryYPositions.get(i)!=-1){

                if (prevPrimaryY != -1) {
                    // 미리 계산한 Y 값을 사용하여 선을 그립니다.
                    canvas.drawLine(prevPrimaryX, prevPrimaryY, xPositions.get(i), primaryYPositions.get(i), primaryLinePaint);
                }
                prevPrimaryX = xPositions.get(i);
                prevPrimaryY = primaryYPositions.get(i);

            }

            if(secondaryYPositions.get(i)!=-1){
                if (prevSecondaryY != -1) {
                    // 미리 계산한 Y 값을 사용하여 선을 그립니다.
                    canvas.drawLine(prevSecondaryX, prevSecondaryY, xPositions.get(i), secondaryYPositions.get(i), secondaryLinePaint);
                }
                prevSecondaryX = xPositions.get(i);
                prevSecondaryY = secondaryYPositions.get(i);
            }
        }

        // The reset keeps the next frame from joining its first point to this frame's last one.
        prevPrimaryX = -1;
        prevPrimaryY = -1;
        prevSecondaryX = -1;
        prevSecondaryY = -1;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's specs are overridden by the size computed in setList.
        setMeasuredDimension(totalWidth, totalHeight);
    }

    public void setScrollOffset(float scrollOffset) {
        // Turns the given position into a distance from the right end: maxScroll minus it, clamped
        // at 0 once the position passes maxScroll.
        this.scrollOffset = maxScroll-scrollOffset<0? 0:maxScroll-scrollOffset;
        invalidate();
    }

    public int[] getFocusPostion(){
        // The second value is the position that, passed to setScrollOffset, selects that entry
        // again, the same as scrollPositionFor. Example: maxScroll 1140 and spacing 127 give 886
        // for index 2.
        return new int[]{selectedIndex, (int) (maxScroll-itemSpacing*selectedIndex)};
    }

    public float[] getPointPosition(int target){
        // Returns the cached pixel y of both series; an index outside the list throws from
        // ArrayList.get.
        return new float[]{primaryYPositions.get(target),secondaryYPositions.get(target)};
    }

    public int scrollPositionFor(int index){
        return (int) (maxScroll-itemSpacing*index);
    }

    public void updateDimensions() {
        // Keeps 105dp of the screen width out and fits six columns in the rest. With five extra
        // columns in totalWidth, the last entry sits at 6 × itemSpacing − endOffset from the left
        // edge.
        int width=context.getResources().getDisplayMetrics().widthPixels-dpToPx(105);

        itemSpacing=width/6;
        totalWidth = (int) (itemSpacing * (dataList.size()+5));
        totalHeight = dpToPx(heightDp);
        maxScroll = totalWidth-width;
    }


}
