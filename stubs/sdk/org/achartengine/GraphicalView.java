/* Stand-in for achartengine's GraphicalView (achartengine is not served by any registry): a View that draws the dataset as lines with points, axes, labels, titles and a legend, as the renderer sets them. */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.text.DecimalFormat;
import java.util.Map;

public class GraphicalView extends View {

	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final float smoothness;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final DecimalFormat labelFormat = new DecimalFormat("0.##");
	private float left, top, right, bottom;
	private double minX, maxX, minY, maxY;

	GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer,
			float smoothness) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
		this.smoothness = smoothness;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		XYMultipleSeriesRenderer r = renderer;
		int[] margins = r.getMargins();
		left = margins[1];
		top = margins[0];
		right = getWidth() - margins[3];
		bottom = getHeight() - margins[2] - r.getLegendHeight();
		findRange();
		canvas.drawColor(r.getMarginsColor());
		paint.setStyle(Paint.Style.FILL);
		if (r.isApplyBackgroundColor()) {
			paint.setColor(r.getBackgroundColor());
			canvas.drawRect(left, top, right, bottom, paint);
		}
		drawLabels(canvas, r);
		paint.setColor(r.getAxesColor());
		paint.setStrokeWidth(1);
		canvas.drawLine(left, bottom, right, bottom, paint);
		canvas.drawLine(left, top, left, bottom, paint);
		for (int i = 0; i < dataset.getSeriesCount(); i++) {
			drawSeries(canvas, dataset.getSeriesAt(i), r.getSeriesRendererAt(i), r.getPointSize());
		}
		drawTitlesAndLegend(canvas, r);
	}

	private void findRange() {
		double dataMinX = Double.MAX_VALUE, dataMaxX = -Double.MAX_VALUE;
		double dataMinY = Double.MAX_VALUE, dataMaxY = -Double.MAX_VALUE;
		for (int i = 0; i < dataset.getSeriesCount(); i++) {
			XYSeries series = dataset.getSeriesAt(i);
			for (int j = 0; j < series.getItemCount(); j++) {
				dataMinX = Math.min(dataMinX, series.getX(j));
				dataMaxX = Math.max(dataMaxX, series.getX(j));
				dataMinY = Math.min(dataMinY, series.getY(j));
				dataMaxY = Math.max(dataMaxY, series.getY(j));
			}
		}
		minX = or(renderer.getXAxisMin(), dataMinX, 0);
		maxX = or(renderer.getXAxisMax(), dataMaxX, 1);
		minY = or(renderer.getYAxisMin(), dataMinY, 0);
		maxY = or(renderer.getYAxisMax(), dataMaxY, 1);
		if (maxX <= minX) {
			maxX = minX + 1;
		}
		if (maxY <= minY) {
			maxY = minY + 1;
		}
	}

	private static double or(double set, double data, double none) {
		if (!Double.isNaN(set)) {
			return set;
		}
		return data == Double.MAX_VALUE || data == -Double.MAX_VALUE ? none : data;
	}

	private float toX(double x) {
		return (float) (left + (x - minX) / (maxX - minX) * (right - left));
	}

	private float toY(double y) {
		return (float) (bottom - (y - minY) / (maxY - minY) * (bottom - top));
	}

	private void drawLabels(Canvas canvas, XYMultipleSeriesRenderer r) {
		float size = r.getLabelsTextSize();
		paint.setTextSize(size);
		paint.setStrokeWidth(1);
		// X labels under the axis
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; r.getXLabels() > 0 && i <= r.getXLabels(); i++) {
			double x = minX + (maxX - minX) * i / r.getXLabels();
			paint.setColor(r.getXLabelsColor());
			canvas.drawText(labelFormat.format(x), toX(x), bottom + size * 1.2f, paint);
		}
		for (Map.Entry<Double, String> label : r.getXTextLabels().entrySet()) {
			float x = toX(label.getKey());
			paint.setColor(r.getXLabelsColor());
			canvas.drawText(label.getValue(), x, bottom + size * 1.2f, paint);
			if (r.isShowCustomTextGrid()) {
				paint.setColor(r.getGridColor());
				canvas.drawLine(x, top, x, bottom, paint);
			}
		}
		// Y labels left of the axis
		paint.setTextAlign(r.getYLabelsAlign());
		float labelX = left - r.getYLabelsPadding();
		for (int i = 0; r.getYLabels() > 0 && i <= r.getYLabels(); i++) {
			double y = minY + (maxY - minY) * i / r.getYLabels();
			drawYLabel(canvas, r, labelFormat.format(y), toY(y), labelX, r.isShowGridY());
		}
		for (Map.Entry<Double, String> label : r.getYTextLabels().entrySet()) {
			drawYLabel(canvas, r, label.getValue(), toY(label.getKey()), labelX,
					r.isShowGridY() || r.isShowCustomTextGrid());
		}
	}

	private void drawYLabel(Canvas canvas, XYMultipleSeriesRenderer r, String text, float y, float x, boolean grid) {
		paint.setColor(r.getYLabelsColor());
		canvas.drawText(text, x, y - r.getYLabelsVerticalPadding() + r.getLabelsTextSize() / 3, paint);
		if (grid) {
			paint.setColor(r.getGridColor());
			canvas.drawLine(left, y, right, y, paint);
		}
	}

	private void drawSeries(Canvas canvas, XYSeries series, XYSeriesRenderer sr, float pointSize) {
		int count = series.getItemCount();
		if (count == 0) {
			return;
		}
		float[] xs = new float[count];
		float[] ys = new float[count];
		for (int i = 0; i < count; i++) {
			xs[i] = toX(series.getX(i));
			ys[i] = toY(series.getY(i));
		}
		Path path = new Path();
		path.moveTo(xs[0], ys[0]);
		for (int i = 0; i + 1 < count; i++) {
			if (smoothness == 0) {
				path.lineTo(xs[i + 1], ys[i + 1]);
			} else {
				int p = Math.max(i - 1, 0), n = Math.min(i + 2, count - 1);
				path.cubicTo(xs[i] + (xs[i + 1] - xs[p]) * smoothness, ys[i] + (ys[i + 1] - ys[p]) * smoothness,
						xs[i + 1] - (xs[n] - xs[i]) * smoothness, ys[i + 1] - (ys[n] - ys[i]) * smoothness,
						xs[i + 1], ys[i + 1]);
			}
		}
		paint.setColor(sr.getColor());
		paint.setStrokeWidth(sr.getLineWidth());
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawPath(path, paint);
		if (sr.getPointStyle() == PointStyle.CIRCLE) {
			paint.setStyle(sr.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
			for (int i = 0; i < count; i++) {
				canvas.drawCircle(xs[i], ys[i], pointSize, paint);
			}
		}
		paint.setStyle(Paint.Style.FILL);
	}

	private void drawTitlesAndLegend(Canvas canvas, XYMultipleSeriesRenderer r) {
		float size = r.getAxisTitleTextSize();
		paint.setTextSize(size);
		paint.setColor(r.getLabelsColor());
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(r.getXTitle(), (left + right) / 2, bottom + r.getLabelsTextSize() * 1.2f + size * 1.2f, paint);
		canvas.save();
		canvas.rotate(-90, size, (top + bottom) / 2);
		canvas.drawText(r.getYTitle(), size, (top + bottom) / 2, paint);
		canvas.restore();
		if (r.getLegendHeight() > 0) {
			paint.setTextSize(r.getLegendTextSize());
			paint.setTextAlign(Paint.Align.LEFT);
			float x = left;
			float y = getHeight() - r.getLegendHeight() / 2f;
			for (int i = 0; i < dataset.getSeriesCount(); i++) {
				String title = dataset.getSeriesAt(i).getTitle();
				paint.setColor(r.getSeriesRendererAt(i).getColor());
				canvas.drawRect(x, y - r.getLegendTextSize() / 2, x + r.getLegendTextSize(), y, paint);
				x += r.getLegendTextSize() * 1.5f;
				canvas.drawText(title, x, y, paint);
				x += paint.measureText(title) + r.getLegendTextSize();
			}
		}
	}
}
