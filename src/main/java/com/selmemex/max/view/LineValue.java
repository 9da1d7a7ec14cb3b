package com.selmemex.max.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 图表上手指所在位置的竖线，旁边写出该小时的数值和时间；x 为 0 时不画
 */
public class LineValue extends View {

	private static float TEXT_SIZE = 20;
	private static float LINE_WIDTH = 2;

	private float x;
	private String value = "";
	private String time = "";
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LineValue(Context context) {
		this(context, null);
	}

	public LineValue(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
	}

	/** 按屏幕密度设定文字大小和线宽 */
	public static void setSize(int density) {
		TEXT_SIZE = density / 8f;
		LINE_WIDTH = Math.max(1, density / 80f);
	}

	public void setDrawData(float x, String value, String time) {
		this.x = x;
		this.value = value;
		this.time = time;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (x <= 0) {
			return;
		}
		paint.setStrokeWidth(LINE_WIDTH);
		canvas.drawLine(x, 0, x, getHeight(), paint);
		paint.setTextSize(TEXT_SIZE);
		boolean left = x > getWidth() / 2;
		paint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
		float textX = left ? x - LINE_WIDTH * 4 : x + LINE_WIDTH * 4;
		canvas.drawText(value, textX, TEXT_SIZE, paint);
		canvas.drawText(time, textX, TEXT_SIZE * 2.2f, paint);
	}
}
