/* Stand-in for the old AMap SDK's offline-map City (not served by any registry): a city of the offline-map catalogue. */
package com.amap.mapapi.offlinemap;

public final class City {
	private final String city;
	final String code;

	City(String city, String code) {
		this.city = city;
		this.code = code;
	}

	public String getCity() {
		return city;
	}
}
