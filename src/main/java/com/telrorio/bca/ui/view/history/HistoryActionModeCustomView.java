/*
 * Lays out an action-mode bar that always spans the full screen width and pins its two child
 * buttons to the right edge. The width is read once from the display metrics and forced in
 * onMeasure, which keeps the height RelativeLayout measured. The buttons are looked up after
 * inflation, and onLayout then overrides RelativeLayout's placement of them: delete sits flush
 * right and vertically centred, and cancel sits directly to its left.
 */
package com.telrorio.bca.ui.view.history;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.telrorio.bca.R;

public class HistoryActionModeCustomView extends RelativeLayout {

	private int screenWidth;

	private View cancelButton;
	private View deleteButton;

	public HistoryActionModeCustomView(Context context, AttributeSet attrs) {
		super(context, attrs);

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		cancelButton = findViewById(R.id.btn_history_editmode_cancel);
		deleteButton = findViewById(R.id.btn_history_editmode_delete);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = getMeasuredHeight();
		setMeasuredDimension(screenWidth, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		int delR = getMeasuredWidth();
		int delL = delR - deleteButton.getMeasuredWidth();
		int delT = (getMeasuredHeight() / 2) - (deleteButton.getMeasuredHeight() / 2);
		int delB = delT + deleteButton.getMeasuredHeight();

		deleteButton.layout(delL, delT, delR, delB);

		// Cancel reuses delete's top instead of centring itself, so buttons of different heights
		// line up along their top edges.
		int canB = delT + cancelButton.getMeasuredHeight();
		int canT = delT;
		int canR = delL;
		int canL = canR - cancelButton.getMeasuredWidth();

		cancelButton.layout(canL, canT, canR, canB);
	}
}
