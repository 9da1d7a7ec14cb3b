/* Stand-in for the AMap search SDK's GeocodeSearch (not served by any registry): no address database; a reverse geocode names the point by its own coordinates, answered through the listener on the main thread. */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.Locale;

public final class GeocodeSearch {
	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	/** Answers later with code 0 (success) and an address such as "北纬31.9711 东经118.7842". */
	public void getFromLocationAsyn(final RegeocodeQuery query) {
		LatLonPoint p = query.getPoint();
		final String address = String.format(Locale.CHINA, "%s%.4f %s%.4f", p.getLatitude() < 0 ? "南纬" : "北纬",
				Math.abs(p.getLatitude()), p.getLongitude() < 0 ? "西经" : "东经", Math.abs(p.getLongitude()));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onRegeocodeSearched(new RegeocodeResult(query, new RegeocodeAddress(address)), 0);
			}
		});
	}
}
