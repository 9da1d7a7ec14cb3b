package com.beltatix.care.babycare.position.map.mapabc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapActivity;
import com.amap.mapapi.map.MapController;
import com.amap.mapapi.map.MapView;
import com.beltatix.care.R;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.model.PositionInfo;
import com.beltatix.care.babycare.util.HttpUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 历史轨迹（旧版地图）：按日期查询终端的历史位置，用 OverItemT 标在地图上，点击标注弹出时间
 */
public class HistoryMapShowM extends MapActivity implements View.OnClickListener {
	static MapView mMapView;
	static View mPopView;
	private MapController mMapController;
	private OverItemT overIT;
	private Drawable marker;
	private EditText beginTime, endTime;
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = msg.getData().getString("result");
			String show = HttpUtil.getResult(result);
			if (!show.equalsIgnoreCase("success")) {
				Toast.makeText(HistoryMapShowM.this, show, Toast.LENGTH_SHORT).show();
			} else if (!result.equals("0")) {
				removeMap();
				Toast.makeText(HistoryMapShowM.this, result, Toast.LENGTH_SHORT).show();
			} else if (MobileInfo.posiList.size() > 0) {
				removeMap();
				overIT = new OverItemT(marker, HistoryMapShowM.this);
				mMapView.getOverlays().add(overIT);
				PositionInfo p = MobileInfo.posiList.get(0);
				mMapController.setCenter(new GeoPoint((int) (Double.parseDouble(p.getLant()) * 1E6),
						(int) (Double.parseDouble(p.getLngt()) * 1E6)));
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.phistorymapm);
		((TextView) findViewById(R.id.NavigateTitle)).setText("历史轨迹");
		Button query = (Button) findViewById(R.id.save);
		query.setText("查询");
		query.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		mMapView = (MapView) findViewById(R.id.atmapsView);
		mMapView.setBuiltInZoomControls(true);
		mMapController = mMapView.getController();
		mMapController.setCenter(new GeoPoint((int) (MobileInfo.pos[1] * 1E6), (int) (MobileInfo.pos[0] * 1E6)));
		mMapController.setZoom(12);
		marker = getResources().getDrawable(R.drawable.zpos);
		mPopView = getLayoutInflater().inflate(R.layout.popview, null);
		mMapView.addView(mPopView, new MapView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null, 51));
		mPopView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else {
			showDateDialog();
		}
	}

	/** 查询日期：默认三天前到今天 */
	private void showDateDialog() {
		View view = getLayoutInflater().inflate(R.layout.dateset, null);
		beginTime = (EditText) view.findViewById(R.id.beginTime_edit);
		endTime = (EditText) view.findViewById(R.id.endTime_edit);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		endTime.setText(sdf.format(c.getTime()));
		c.add(Calendar.DATE, -3);
		beginTime.setText(sdf.format(c.getTime()));
		new AlertDialog.Builder(this).setTitle("历史查询时间设置").setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						final String begin = beginTime.getText().toString().trim().replace("-", "");
						final String end = endTime.getText().toString().trim().replace("-", "");
						if (begin.compareTo(end) > 0) {
							Toast.makeText(HistoryMapShowM.this, "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
							return;
						}
						new Thread(new Runnable() {
							public void run() {
								String reqContent = MobileInfo.SUBMOBILE + Constant.SEPERATOR + begin + Constant.SEPERATOR + end;
								Message msg = new Message();
								Bundle b = new Bundle();
								b.putString("result", HttpUtil.httGetMethod(Constant.HISTORYPOS_ACTTYPE, reqContent));
								msg.setData(b);
								myHandler.sendMessage(msg);
							}
						}).start();
					}
				}).setNegativeButton("取消", null).show();
	}

	private void removeMap() {
		mPopView.setVisibility(View.GONE);
		if (overIT != null) {
			mMapView.getOverlays().remove(overIT);
			mMapView.invalidate();
		}
	}
}
