/* Stand-in for the AMap search SDK's RegeocodeResult (not served by any registry): a reverse-geocode answer. */
package com.amap.api.services.geocoder;

public final class RegeocodeResult {
	private final RegeocodeQuery query;
	private final RegeocodeAddress address;

	RegeocodeResult(RegeocodeQuery query, RegeocodeAddress address) {
		this.query = query;
		this.address = address;
	}

	public RegeocodeAddress getRegeocodeAddress() {
		return address;
	}
}
