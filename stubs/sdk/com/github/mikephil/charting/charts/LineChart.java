/* Stand-in for MPAndroidChart's LineChart (not served by any registry): a View that keeps the LineData it is given
 * (getData) and draws it plainly: straight lines through the entries, the area under them if filled, x labels, left-axis grid. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {

	private final XAxis xAxis = new XAxis();
	private final YAxis axisLeft = new YAxis();
	private final YAxis axisRight = new YAxis();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private LineData data;
	private String description = "", noDataTextDescription = "";
	private boolean drawBorders, drawGridBackground = true, touchEnabled = true, dragEnabled = true, scaleEnabled = true, pinchZoom;
	private int gridBackgroundColor = Color.rgb(240, 240, 240);

	public LineChart(Context context) {
		super(context);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LineChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setData(LineData data) {
		this.data = data;
		invalidate();
	}

	public LineData getData() {
		return data;
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setNoDataTextDescription(String text) {
		this.noDataTextDescription = text;
	}

	public void setDrawBorders(boolean drawBorders) {
		this.drawBorders = drawBorders;
	}

	public void setDrawGridBackground(boolean drawGridBackground) {
		this.drawGridBackground = drawGridBackground;
	}

	public void setGridBackgroundColor(int color) {
		this.gridBackgroundColor = color;
	}

	public void setTouchEnabled(boolean enabled) {
		this.touchEnabled = enabled;
	}

	public void setDragEnabled(boolean enabled) {
		this.dragEnabled = enabled;
	}

	public void setScaleEnabled(boolean enabled) {
		this.scaleEnabled = enabled;
	}

	public void setPinchZoom(boolean enabled) {
		this.pinchZoom = enabled;
	}

	/** No animation in the stand-in: the chart is drawn at once. */
	public void animateX(int durationMillis) {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float density = getResources().getDisplayMetrics().density;
		float pad = 8 * density, labelSize = xAxis.getTextSize() * density;
		float left = pad, right = getWidth() - pad, top = pad, bottom = getHeight() - pad - labelSize * 1.5f;
		paint.setTextSize(labelSize);
		paint.setColor(Color.GRAY);
		if (data == null || data.getXVals().size() == 0) {
			canvas.drawText(noDataTextDescription, left, getHeight() / 2f, paint);
			return;
		}
		if (drawGridBackground) {
			paint.setColor(gridBackgroundColor);
			canvas.drawRect(left, top, right, bottom, paint);
		}
		float max = 0;
		for (LineDataSet set : data.getDataSets()) {
			for (Entry e : set.getEntries()) {
				max = Math.max(max, e.getVal());
			}
		}
		if (max <= 0) {
			max = 1;
		}
		int n = data.getXVals().size();
		float step = n > 1 ? (right - left) / (n - 1) : 0;
		paint.setStrokeWidth(1);
		if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
			paint.setColor(axisLeft.getGridColor());
			for (int i = 0; i <= 4; i++) {
				float y = bottom - (bottom - top) * i / 4;
				canvas.drawLine(left, y, right, y, paint);
			}
		}
		if (xAxis.isEnabled()) {
			paint.setColor(Color.DKGRAY);
			float y = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? getHeight() - pad : top + labelSize;
			for (int i = 0; i < n; i += xAxis.getSpaceBetweenLabels() + 1) {
				canvas.drawText(data.getXVals().get(i), left + step * i, y, paint);
			}
			if (xAxis.isDrawAxisLineEnabled()) {
				canvas.drawLine(left, bottom, right, bottom, paint);
			}
		}
		for (LineDataSet set : data.getDataSets()) {
			Path line = new Path();
			boolean first = true;
			float firstX = left, lastX = left;
			for (Entry e : set.getEntries()) {
				float x = left + step * e.getXIndex(), y = bottom - (bottom - top) * e.getVal() / max;
				if (first) {
					line.moveTo(x, y);
					firstX = x;
					first = false;
				} else {
					line.lineTo(x, y);
				}
				lastX = x;
				if (set.isDrawCirclesEnabled()) {
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(set.getColor());
					canvas.drawCircle(x, y, 3 * density, paint);
				}
			}
			if (first) {
				continue;
			}
			if (set.isDrawFilledEnabled()) {
				Path fill = new Path(line);
				fill.lineTo(lastX, bottom);
				fill.lineTo(firstX, bottom);
				fill.close();
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(set.getFillColor());
				paint.setAlpha(85);
				canvas.drawPath(fill, paint);
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(set.getColor());
			paint.setStrokeWidth(set.getLineWidth() * density);
			canvas.drawPath(line, paint);
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(1);
		}
		if (drawBorders) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.GRAY);
			canvas.drawRect(left, top, right, bottom, paint);
			paint.setStyle(Paint.Style.FILL);
		}
		if (description.length() > 0) {
			paint.setColor(Color.GRAY);
			canvas.drawText(description, right - paint.measureText(description), getHeight() - pad, paint);
		}
	}
}
