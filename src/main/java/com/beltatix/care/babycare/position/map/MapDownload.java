/*
 * Lets the user start, stop, pause and delete an offline map download for a city typed into a text
 * field, all through one OfflineMapManager. The manager reports progress back to onDownload, which
 * turns each status code into a short toast. The start button reloads the manager's city list
 * before checking the name, so existCity depends on that list having been fetched first.
 */
package com.beltatix.care.babycare.position.map;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.amap.mapapi.map.MapActivity;
import com.amap.mapapi.offlinemap.City;
import com.amap.mapapi.offlinemap.OfflineMapManager;
import com.beltatix.care.R;
import com.beltatix.care.babycare.util.Util;

import java.util.ArrayList;

public class MapDownload extends MapActivity implements OfflineMapManager.OfflineMapDownloadListener{

	private OfflineMapManager mOffline = null;
	private ArrayList<City> cityList;
	private EditText mEditCityName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offlinemap);
		// The activity is passed both as context and as the download listener, so progress
		// callbacks arrive in onDownload.
		mOffline = new OfflineMapManager(this,this);
		mEditCityName = (EditText)findViewById(R.id.city);
		Button btn = (Button)findViewById(R.id.start);
		try {
			btn.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					cityList = mOffline.getOfflineCityList();
					String cityName = mEditCityName.getText().toString();
					if(Util.isEmpty(cityName)){
						Toast.makeText(getBaseContext(), "请输入下载城市名称", Toast.LENGTH_SHORT).show();
					}else{
						// A name missing from the list only shows a toast, and the download below
						// is still attempted.
						if(!existCity(cityName)){
							Toast.makeText(getBaseContext(), "没有该城市地图", Toast.LENGTH_SHORT).show();
						}
						try {
							// A false return and a thrown exception both end in the same error
							// toast.
							boolean t = mOffline.downloadByCityName(cityName);
							if(t)
							{
								System.out.println("tttttttttttttttt");
							}else{
								Toast.makeText(getBaseContext(), "下载出错", Toast.LENGTH_SHORT).show();					
							}
						} catch (Exception e) {
							Toast.makeText(getBaseContext(), "下载出错", Toast.LENGTH_SHORT).show();
						} 
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		Button btn1 = (Button)findViewById(R.id.stop);
		btn1.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				mOffline.stop();
			}
		});
		Button btn2 = (Button)findViewById(R.id.del);
		btn2.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
			// Removal uses whatever text is in the field right now, with no empty or list check.
			mOffline.remove(mEditCityName.getText().toString());
			}
		});
		Button btn3 = (Button)findViewById(R.id.pause);
		btn3.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				mOffline.pause();
			}
		});
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public void onDownload(int status, int completeCode) {
		System.out.println("status code is" + status +" , " + "完成下载百分比为" + completeCode);
		// Statuses 2, 4 and 0 get fixed messages, and any other status shows its raw status and
		// completion values.
		switch (status) {
		case 2:
			Toast.makeText(this, "正在连接下载", Toast.LENGTH_SHORT).show();
			break;
		case 4:
			Toast.makeText(this, "下载已完成,请重起守护宝使用", Toast.LENGTH_SHORT).show();
			break;
		case 0:
		     Toast.makeText(this, "尝试连接下载", Toast.LENGTH_SHORT).show();
				break;
		default:
			Toast.makeText(this, "status:" + status + ",comlete:" + completeCode, Toast.LENGTH_SHORT).show();
			break ;
			}
		}
	
	/**
	 * 判断是否存在该地图
	 * @param cityName
	 * @return
	 */
	public boolean existCity(String cityName) {
		boolean  t = false;
		// cityList stays null until the start button loads it, so calling this earlier throws.
		// Matching ignores letter case and stops at the first hit.
		for (City city : cityList) {
			if(city.getCity().equalsIgnoreCase(cityName)){
					t= true;
					break;
			}
		}
		return t;
	}
}
