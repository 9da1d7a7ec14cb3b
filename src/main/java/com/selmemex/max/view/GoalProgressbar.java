package com.selmemex.max.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 目标完成度的圆环，进度 0-100
 */
public class GoalProgressbar extends View {

	private int progress;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public GoalProgressbar(Context context) {
		this(context, null);
	}

	public GoalProgressbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = Math.min(getWidth(), getHeight()) / 10f;
		paint.setStrokeWidth(stroke);
		oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
		paint.setColor(Color.argb(0x40, 0xff, 0xff, 0xff));
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(Color.WHITE);
		canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
	}
}
