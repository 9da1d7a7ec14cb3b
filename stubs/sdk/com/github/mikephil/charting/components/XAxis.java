/* Stand-in for MPAndroidChart's XAxis (not served by any registry): where the x labels go and how many are skipped. */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

	public enum XAxisPosition {
		TOP, BOTTOM
	}

	private XAxisPosition position = XAxisPosition.TOP;
	private int spaceBetweenLabels;

	public void setPosition(XAxisPosition position) {
		this.position = position;
	}

	public XAxisPosition getPosition() {
		return position;
	}

	public void setSpaceBetweenLabels(int spaceBetweenLabels) {
		this.spaceBetweenLabels = spaceBetweenLabels;
	}

	public int getSpaceBetweenLabels() {
		return spaceBetweenLabels;
	}
}
