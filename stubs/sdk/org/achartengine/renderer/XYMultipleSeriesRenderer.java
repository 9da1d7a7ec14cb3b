/* Stand-in for achartengine's XYMultipleSeriesRenderer (achartengine is not served by any registry): the settings of one chart (axes, labels, titles, margins, colours) and its series renderers. */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer {

	private final List<XYSeriesRenderer> seriesRenderers = new ArrayList<XYSeriesRenderer>();
	private String xTitle = "";
	private String yTitle = "";
	private double xAxisMin = Double.NaN;
	private double xAxisMax = Double.NaN;
	private double yAxisMin = Double.NaN;
	private double yAxisMax = Double.NaN;
	private int xLabels = 5;
	private int yLabels = 5;
	private final Map<Double, String> xTextLabels = new TreeMap<Double, String>();
	private final Map<Double, String> yTextLabels = new TreeMap<Double, String>();
	private boolean showGridY;
	private boolean showCustomTextGrid;
	private boolean panXEnabled = true;
	private boolean panYEnabled = true;
	private double[] panLimits;
	private boolean zoomXEnabled = true;
	private boolean zoomYEnabled = true;
	private int marginsColor = Color.TRANSPARENT;
	private int backgroundColor = Color.BLACK;
	private boolean applyBackgroundColor;
	private int gridColor = Color.GRAY;
	private int labelsColor = Color.LTGRAY;
	private int xLabelsColor = Color.LTGRAY;
	private int yLabelsColor = Color.LTGRAY;
	private int axesColor = Color.LTGRAY;
	private int legendHeight;
	private Paint.Align yLabelsAlign = Paint.Align.CENTER;
	private float yLabelsPadding;
	private float yLabelsVerticalPadding;
	private float labelsTextSize = 10;
	private float legendTextSize = 12;
	private float axisTitleTextSize = 12;
	private float pointSize = 3;
	/** top, left, bottom, right */
	private int[] margins = { 20, 30, 10, 20 };

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		seriesRenderers.add(renderer);
	}

	public int getSeriesRendererCount() {
		return seriesRenderers.size();
	}

	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return seriesRenderers.get(index);
	}

	public String getXTitle() {
		return xTitle;
	}

	public void setXTitle(String title) {
		xTitle = title;
	}

	public String getYTitle() {
		return yTitle;
	}

	public void setYTitle(String title) {
		yTitle = title;
	}

	public double getXAxisMin() {
		return xAxisMin;
	}

	public void setXAxisMin(double min) {
		xAxisMin = min;
	}

	public double getXAxisMax() {
		return xAxisMax;
	}

	public void setXAxisMax(double max) {
		xAxisMax = max;
	}

	public double getYAxisMin() {
		return yAxisMin;
	}

	public void setYAxisMin(double min) {
		yAxisMin = min;
	}

	public double getYAxisMax() {
		return yAxisMax;
	}

	public void setYAxisMax(double max) {
		yAxisMax = max;
	}

	/** number of numeric labels on the X axis; 0 shows only the text labels */
	public int getXLabels() {
		return xLabels;
	}

	public void setXLabels(int count) {
		xLabels = count;
	}

	public int getYLabels() {
		return yLabels;
	}

	public void setYLabels(int count) {
		yLabels = count;
	}

	public void addXTextLabel(double x, String text) {
		xTextLabels.put(x, text);
	}

	public Map<Double, String> getXTextLabels() {
		return xTextLabels;
	}

	public void addYTextLabel(double y, String text) {
		yTextLabels.put(y, text);
	}

	public Map<Double, String> getYTextLabels() {
		return yTextLabels;
	}

	public boolean isShowGridY() {
		return showGridY;
	}

	public void setShowGridY(boolean show) {
		showGridY = show;
	}

	public boolean isShowCustomTextGrid() {
		return showCustomTextGrid;
	}

	public void setShowCustomTextGrid(boolean show) {
		showCustomTextGrid = show;
	}

	public void setPanEnabled(boolean enabledX, boolean enabledY) {
		panXEnabled = enabledX;
		panYEnabled = enabledY;
	}

	public void setPanLimits(double[] limits) {
		panLimits = limits;
	}

	public void setZoomEnabled(boolean enabledX, boolean enabledY) {
		zoomXEnabled = enabledX;
		zoomYEnabled = enabledY;
	}

	public int getMarginsColor() {
		return marginsColor;
	}

	public void setMarginsColor(int color) {
		marginsColor = color;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public boolean isApplyBackgroundColor() {
		return applyBackgroundColor;
	}

	public void setApplyBackgroundColor(boolean apply) {
		applyBackgroundColor = apply;
	}

	public int getGridColor() {
		return gridColor;
	}

	public void setGridColor(int color) {
		gridColor = color;
	}

	public int getLabelsColor() {
		return labelsColor;
	}

	public void setLabelsColor(int color) {
		labelsColor = color;
	}

	public int getXLabelsColor() {
		return xLabelsColor;
	}

	public void setXLabelsColor(int color) {
		xLabelsColor = color;
	}

	public int getYLabelsColor() {
		return yLabelsColor;
	}

	/** one Y axis here: the axis index is not used */
	public void setYLabelsColor(int axis, int color) {
		yLabelsColor = color;
	}

	public int getAxesColor() {
		return axesColor;
	}

	public void setAxesColor(int color) {
		axesColor = color;
	}

	public int getLegendHeight() {
		return legendHeight;
	}

	public void setLegendHeight(int height) {
		legendHeight = height;
	}

	public Paint.Align getYLabelsAlign() {
		return yLabelsAlign;
	}

	public void setYLabelsAlign(Paint.Align align) {
		yLabelsAlign = align;
	}

	public float getYLabelsPadding() {
		return yLabelsPadding;
	}

	public void setYLabelsPadding(float padding) {
		yLabelsPadding = padding;
	}

	public float getYLabelsVerticalPadding() {
		return yLabelsVerticalPadding;
	}

	public void setYLabelsVerticalPadding(float padding) {
		yLabelsVerticalPadding = padding;
	}

	public float getLabelsTextSize() {
		return labelsTextSize;
	}

	public void setLabelsTextSize(float size) {
		labelsTextSize = size;
	}

	public float getLegendTextSize() {
		return legendTextSize;
	}

	public void setLegendTextSize(float size) {
		legendTextSize = size;
	}

	public float getAxisTitleTextSize() {
		return axisTitleTextSize;
	}

	public void setAxisTitleTextSize(float size) {
		axisTitleTextSize = size;
	}

	public float getPointSize() {
		return pointSize;
	}

	public void setPointSize(float size) {
		pointSize = size;
	}

	public int[] getMargins() {
		return margins;
	}

	public void setMargins(int[] margins) {
		this.margins = margins;
	}
}
