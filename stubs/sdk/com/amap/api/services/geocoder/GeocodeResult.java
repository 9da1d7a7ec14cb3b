/* Stand-in for the AMap search SDK's GeocodeResult (not served by any registry): only the type of the listener's (unused) forward-geocode callback. */
package com.amap.api.services.geocoder;

public final class GeocodeResult {
	private GeocodeResult() {
	}
}
