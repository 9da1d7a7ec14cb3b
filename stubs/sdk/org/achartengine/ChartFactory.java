/* Stand-in for achartengine's ChartFactory (achartengine is not served by any registry): makes the chart view for a dataset and its renderer. */
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

	/** a line chart whose lines are smoothed by smoothness (0 draws straight segments) */
	public static GraphicalView getCubeLineChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, float smoothness) {
		if (dataset == null || renderer == null
				|| dataset.getSeriesCount() != renderer.getSeriesRendererCount()) {
			throw new IllegalArgumentException(
					"Dataset and renderer should be not null and should have the same number of series");
		}
		return new GraphicalView(context, dataset, renderer, smoothness);
	}
}
