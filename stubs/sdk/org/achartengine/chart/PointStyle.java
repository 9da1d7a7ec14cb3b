/* Stand-in for achartengine's PointStyle (achartengine is not served by any registry): the shape drawn at each point of a series. */
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE
}
