/* Stand-in for MPAndroidChart's LineDataSet (not served by any registry): the entries of one line and how it is drawn. */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class LineDataSet {

	private final List<Entry> entries;
	private final String label;
	private float lineWidth = 1f;
	private int color = Color.BLACK, highLightColor = Color.BLACK, fillColor = Color.GRAY;
	private boolean drawCircles = true, drawFilled, drawCubic;
	private float cubicIntensity = 0.2f;

	public LineDataSet(List<Entry> entries, String label) {
		this.entries = entries;
		this.label = label;
	}

	public List<Entry> getEntries() {
		return entries;
	}

	public String getLabel() {
		return label;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public void setHighLightColor(int highLightColor) {
		this.highLightColor = highLightColor;
	}

	public void setDrawCircles(boolean drawCircles) {
		this.drawCircles = drawCircles;
	}

	public boolean isDrawCirclesEnabled() {
		return drawCircles;
	}

	public void setDrawFilled(boolean drawFilled) {
		this.drawFilled = drawFilled;
	}

	public boolean isDrawFilledEnabled() {
		return drawFilled;
	}

	public void setDrawCubic(boolean drawCubic) {
		this.drawCubic = drawCubic;
	}

	public void setCubicIntensity(float cubicIntensity) {
		this.cubicIntensity = cubicIntensity;
	}

	public void setFillColor(int fillColor) {
		this.fillColor = fillColor;
	}

	public int getFillColor() {
		return fillColor;
	}
}
