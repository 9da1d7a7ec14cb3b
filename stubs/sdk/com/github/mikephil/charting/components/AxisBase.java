/* Stand-in for MPAndroidChart's axis settings (not served by any registry): what XAxis and YAxis share. */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class AxisBase {

	boolean enabled = true, drawGridLines = true, drawAxisLine = true;
	int gridColor = Color.LTGRAY;
	float textSize = 10f;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setDrawGridLines(boolean drawGridLines) {
		this.drawGridLines = drawGridLines;
	}

	public boolean isDrawGridLinesEnabled() {
		return drawGridLines;
	}

	public void setDrawAxisLine(boolean drawAxisLine) {
		this.drawAxisLine = drawAxisLine;
	}

	public boolean isDrawAxisLineEnabled() {
		return drawAxisLine;
	}

	public void setGridColor(int gridColor) {
		this.gridColor = gridColor;
	}

	public int getGridColor() {
		return gridColor;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public float getTextSize() {
		return textSize;
	}
}
