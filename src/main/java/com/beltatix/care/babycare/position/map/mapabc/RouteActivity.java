package com.beltatix.care.babycare.position.map.mapabc;

import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.beltatix.care.R;
import com.beltatix.care.babycare.main.BaseActivity;
import com.beltatix.care.babycare.model.MobileInfo;

import java.util.Arrays;
import java.util.Locale;

/**
 * 导航：在地图上画出从本机位置到终端位置（MobileInfo.pos）的路线，并显示距离
 */
public class RouteActivity extends BaseActivity {

	private MapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route);
		initTitle();
		tv_Title.setText("导航");
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		AMap aMap = mapView.getMap();
		TextView tvRoute = (TextView) findViewById(R.id.tv_route);
		LatLng end = new LatLng(MobileInfo.pos[1], MobileInfo.pos[0]);
		aMap.addMarker(new MarkerOptions().position(end).title(MobileInfo.nick).snippet(MobileInfo.position));
		Location me = getMyLocation();
		if (me == null) {
			tvRoute.setText("无法获取您当前的位置，请打开GPS或网络定位");
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(end, 16));
			return;
		}
		LatLng start = new LatLng(me.getLatitude(), me.getLongitude());
		aMap.addMarker(new MarkerOptions().position(start).title("我的位置"));
		aMap.addPolyline(new PolylineOptions().addAll(Arrays.asList(start, end)).width(6).color(Color.BLUE));
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
				new LatLng((start.latitude + end.latitude) / 2, (start.longitude + end.longitude) / 2), 14));
		float[] distance = new float[1];
		Location.distanceBetween(start.latitude, start.longitude, end.latitude, end.longitude, distance);
		tvRoute.setText(distance[0] < 1000 ? "距离" + (int) distance[0] + "米"
				: String.format(Locale.CHINA, "距离%.1f公里", distance[0] / 1000));
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	/** 本机最近的位置（GPS 或网络） */
	private Location getMyLocation() {
		LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
		Location best = null;
		for (String provider : lm.getProviders(true)) {
			try {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
		return best;
	}
}
