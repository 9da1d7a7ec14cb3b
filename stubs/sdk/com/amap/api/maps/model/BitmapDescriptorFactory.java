/* Stand-in for the AMap SDK's BitmapDescriptorFactory (not served by any registry): makes marker icons from bitmaps or resources. */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		return new BitmapDescriptor(bitmap, 0);
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(null, resourceId);
	}

	public static BitmapDescriptor defaultMarker() {
		return new BitmapDescriptor(null, 0);
	}
}
