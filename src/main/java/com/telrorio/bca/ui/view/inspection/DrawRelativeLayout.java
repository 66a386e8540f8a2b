/*
 * A RelativeLayout that draws two shapes from the positions of eight image views handed to
 * setViews. onDraw takes the left and right edges of four corner views to build a closed outline
 * whose vertical stops are fixed dp values, strokes it in light blue and fills it with translucent
 * blue. It then joins the horizontal centers of four indicator views into a quadrilateral stroked
 * in red. setViews must run before the first draw, because onDraw reads all eight views and the
 * paints without null checks.
 */
package com.telrorio.bca.ui.view.inspection;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class DrawRelativeLayout extends RelativeLayout {

    private ImageView topLeftView;
    private ImageView topRightView;
    private ImageView bottomLeftView;
    private ImageView bottomRightView;

    private ImageView topIndicatorLeft;
    private ImageView topIndicatorRight;
    private ImageView bottomIndicatorLeft;
    private ImageView bottomIndicatorRight;

    private Paint borderPaint;
    private Paint fillPaint;
    private Paint strokePaint;


    // vertical positions of the outline, in dp
    private float outerTopY = 50.25f;
    /**
     * The inner pair sits 5 dp inside the outer pair. Between innerTopY and innerBottomY the sides
     * run from a top view's edge to a bottom view's edge, so they slant when those edges differ,
     * while the 5 dp end segments stay vertical.
     */
    private float innerTopY = 55.25f;
    private float innerBottomY = 197.25f;
    private float outerBottomY = 202.25f;

    private Path outlinePath;
    private Path indicatorPath;


    /**
     * Set by the one-argument constructor or taken from topLeftView in setViews; dpToPx cannot
     * work without it.
     */
    private Context context;

    public DrawRelativeLayout(final Context context) {
        super(context);
        this.context = context;
        initPaints();
    }


    /**
     * This constructor neither stores the context nor creates the paints; setViews does both
     * later.
     */
    public DrawRelativeLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void initPaints() {
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Stroke widths go through dpToPx, so initPaints must run only after context is set.
        strokePaint.setStrokeWidth(dpToPx(1));
        strokePaint.setColor(Color.parseColor("#77aff5")); // Light Blue

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(dpToPx(1));
        borderPaint.setColor(Color.parseColor("#ffa0a0")); // Soft red

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        // With eight hex digits parseColor reads the first two as alpha, so this fill is partly
        // transparent, unlike the opaque stroke colour.
        fillPaint.setColor(Color.parseColor("#3377aff5")); // Light Blue

    }

    public void setViews(final ImageView topLeftView, final ImageView topRightView,
                         final ImageView bottomLeftView, final ImageView bottomRightView,
                         final ImageView topIndicatorLeft, final ImageView topIndicatorRight,
                         final ImageView bottomIndicatorLeft, final ImageView bottomIndicatorRight) {

        if (context == null) {
            context = topLeftView.getContext();
        }
        // Paints are rebuilt here because the two-argument constructor skips initPaints, and
        // context is filled in just above so dpToPx works.
        initPaints();
        this.topLeftView = topLeftView;
        this.topRightView = topRightView;
        this.bottomLeftView = bottomLeftView;
        this.bottomRightView = bottomRightView;
        this.topIndicatorLeft = topIndicatorLeft;
        this.topIndicatorRight = topIndicatorRight;
        this.bottomIndicatorLeft = bottomIndicatorLeft;
        this.bottomIndicatorRight = bottomIndicatorRight;

        // Requests a redraw so the shapes follow the newly supplied views.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int[] currTopLeft = new int[2];
        final int[] currTopRight = new int[2];
        final int[] currBottomLeft = new int[2];
        final int[] currBottomRight = new int[2];

        topLeftView.getLocationInWindow(currTopLeft);
        topRightView.getLocationInWindow(currTopRight);
        bottomLeftView.getLocationInWindow(currBottomLeft);
        bottomRightView.getLocationInWindow(currBottomRight);

        final Rect leftTopRect = new Rect();
        final Rect rightTopRect = new Rect();
        final Rect leftBottomRect = new Rect();
        final Rect rightBottomRect = new Rect();

        // Only the horizontal edges of these visible rectangles are used; every vertical position
        // comes from the dp constants instead.
        topLeftView.getGlobalVisibleRect(leftTopRect);
        topRightView.getGlobalVisibleRect(rightTopRect);
        bottomLeftView.getGlobalVisibleRect(leftBottomRect);
        bottomRightView.getGlobalVisibleRect(rightBottomRect);

        final Rect leftTopIndicatorRect = new Rect();
        final Rect rightTopIndicatorRect = new Rect();
        final Rect leftBottomIndicatorRect = new Rect();
        final Rect rightBottomIndicatorRect = new Rect();

        topIndicatorLeft.getGlobalVisibleRect(leftTopIndicatorRect);
        topIndicatorRight.getGlobalVisibleRect(rightTopIndicatorRect);
        bottomIndicatorLeft.getGlobalVisibleRect(leftBottomIndicatorRect);
        bottomIndicatorRight.getGlobalVisibleRect(rightBottomIndicatorRect);

        outlinePath = new Path();

        //top line
        outlinePath.moveTo(leftTopRect.left, dpToPx(outerTopY));
        // Example: if topLeft spans x 40 to 100 and topRight spans x 600 to 660, the top edge runs
        // from x 40 to 660 at outerTopY.
        outlinePath.lineTo(rightTopRect.right, dpToPx(outerTopY));
        outlinePath.lineTo(rightTopRect.right, dpToPx(innerTopY));

        //right side
        outlinePath.lineTo(rightBottomRect.right, dpToPx(innerBottomY));
        outlinePath.lineTo(rightBottomRect.right, dpToPx(outerBottomY));

        //bottom line
        outlinePath.lineTo(leftBottomRect.left, dpToPx(outerBottomY));

        //left side
        outlinePath.lineTo(leftBottomRect.left, dpToPx(innerBottomY));
        outlinePath.lineTo(leftTopRect.left, dpToPx(innerTopY));

        outlinePath.lineTo(leftTopRect.left, dpToPx(outerTopY));
        outlinePath.close();

        indicatorPath = new Path();

        // Integer averaging gives each indicator's horizontal center; for example, left 100 and
        // right 131 give 115 after truncation.
        indicatorPath.moveTo((leftTopIndicatorRect.left + leftTopIndicatorRect.right) / 2, dpToPx(outerTopY));
        indicatorPath.lineTo((rightTopIndicatorRect.left + rightTopIndicatorRect.right) / 2, dpToPx(outerTopY));
        // The top corners use outerTopY and the bottom corners use outerBottomY, so the
        // quadrilateral spans the full outline height.
        indicatorPath.lineTo((rightBottomIndicatorRect.left + rightBottomIndicatorRect.right) / 2, dpToPx(outerBottomY));
        indicatorPath.lineTo((leftBottomIndicatorRect.left + leftBottomIndicatorRect.right) / 2, dpToPx(outerBottomY));

        //back to the center of the top left indicator
        indicatorPath.lineTo((leftTopIndicatorRect.left + leftTopIndicatorRect.right) / 2, dpToPx(outerTopY));

        indicatorPath.close();

        // The outline is stroked, then filled, with the translucent fill landing over the stroke;
        // the red indicator path is drawn last so it stays on top.
        canvas.drawPath(outlinePath, strokePaint);
        canvas.drawPath(outlinePath, fillPaint);
        canvas.drawPath(indicatorPath, borderPaint);
    }

    private int dpToPx(final float dp) {
        // Adding 0.5 before the int cast rounds to nearest; for example, 55.25 dp at density 2.0
        // gives 110.5 + 0.5 = 111 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
