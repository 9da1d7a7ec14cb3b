/* Stand-in for the AMap SDK's SupportMapFragment (not served by any registry): a support Fragment whose view is the plain MapView stand-in. */
package com.amap.api.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
	private MapView mapView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mapView = new MapView(getActivity());
		mapView.onCreate(savedInstanceState);
		return mapView;
	}

	/** The map, or null until the fragment's view is made. */
	public AMap getMap() {
		return mapView == null ? null : mapView.getMap();
	}
}
