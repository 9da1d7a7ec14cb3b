/* Stand-in for the AMap search SDK's RegeocodeAddress (not served by any registry): the address found for a point. */
package com.amap.api.services.geocoder;

public final class RegeocodeAddress {
	private final String formatAddress;

	RegeocodeAddress(String formatAddress) {
		this.formatAddress = formatAddress;
	}

	public String getFormatAddress() {
		return formatAddress;
	}
}
