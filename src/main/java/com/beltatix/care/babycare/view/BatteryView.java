package com.beltatix.care.babycare.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 电池电量图标：外框和电极，按电量（0-100）填充，20 以下为红色
 */
public class BatteryView extends View {
	private int power = 100;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BatteryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPower(int power) {
		this.power = Math.max(0, Math.min(100, power));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (28 * density), widthMeasureSpec),
				resolveSize((int) (14 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight(), stroke = h / 10, head = w / 10;
		paint.setColor(Color.GRAY);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		canvas.drawRect(stroke, stroke, w - head - stroke, h - stroke, paint);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(w - head, h / 3, w, h * 2 / 3, paint);
		paint.setColor(power < 20 ? Color.RED : Color.GREEN);
		canvas.drawRect(2 * stroke, 2 * stroke, 2 * stroke + (w - head - 4 * stroke) * power / 100, h - 2 * stroke, paint);
	}
}
