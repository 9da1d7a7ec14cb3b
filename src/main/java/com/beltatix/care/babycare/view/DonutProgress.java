package com.beltatix.care.babycare.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度：外圈按百分比画出进度，圈内中间是大号文字（步数），下方是小号文字（目标）
 */
public class DonutProgress extends View {
	private int progress;
	private String innerCenterText = "";
	private String innerBottomText = "";
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public DonutProgress(Context context) {
		this(context, null);
	}

	public DonutProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		ringPaint.setStyle(Paint.Style.STROKE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(Color.WHITE);
	}

	public int getProgress() {
		return progress;
	}

	/** 进度（0-100） */
	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	public String getInnerCenterText() {
		return innerCenterText;
	}

	public void setInnerCenterText(String text) {
		innerCenterText = text == null ? "" : text;
		invalidate();
	}

	public String getInnerBottomText() {
		return innerBottomText;
	}

	public void setInnerBottomText(String text) {
		innerBottomText = text == null ? "" : text;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		float stroke = size / 12;
		ringPaint.setStrokeWidth(stroke);
		oval.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
		ringPaint.setColor(0x44FFFFFF);
		canvas.drawArc(oval, 0, 360, false, ringPaint);
		ringPaint.setColor(Color.GREEN);
		canvas.drawArc(oval, -90, progress * 360f / 100, false, ringPaint);
		textPaint.setTextSize(size / 5);
		canvas.drawText(innerCenterText, size / 2, size / 2 + size / 15, textPaint);
		textPaint.setTextSize(size / 12);
		canvas.drawText(innerBottomText, size / 2, size * 3 / 4, textPaint);
	}
}
