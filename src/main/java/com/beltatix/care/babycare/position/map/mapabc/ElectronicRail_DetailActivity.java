/*
 * Screen for adding or editing a circular geofence on an AMap map and saving it to a server.
 * onCreate runs initView, initData and then initMap in that order, because the map setup reads the
 * lat, lng and curRadius values that initData may replace with the stored area's values. The user
 * can step the radius, rename the fence through a reusable dialog, pick a time window on a second
 * screen, and, only when adding, tap the map to move the center, which starts a reverse-geocode
 * that updates the address label. save builds a separator-joined request on a worker thread, sends
 * it with HttpUtil and hands the reply to mHandler on the main thread.
 */
package com.beltatix.care.babycare.position.map.mapabc;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.beltatix.care.R;
import com.beltatix.care.babycare.main.BaseActivity;
import com.beltatix.care.babycare.model.AreaAlarmInfo;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.util.HttpUtil;
import com.beltatix.care.babycare.view.MyRadioGroup;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ElectronicRail_DetailActivity extends BaseActivity implements AMap.OnMapClickListener, GeocodeSearch.OnGeocodeSearchListener
{
	private LinearLayout layout_railname, layout_railtime;
	private TextView tv_address, tv_railname, tv_radius, tv_time, tv_interval;
	private Button btn_save;

	private MapView mapView;
	private AMap aMap;
	private EditText dialog_et_name;
	private Circle circle;
	private ProgressBar progressbar;
	private Marker mMarker;
	private ImageView iv_reduce, iv_add;
	private Dialog dialog;
	private GeocodeSearch geocoderSearch;
	/**
	 * Default center for a new fence, with pos[0] as longitude and pos[1] as latitude; the edit
	 * path overwrites both from the stored area.
	 */
	private double lng = MobileInfo.pos[0], lat = MobileInfo.pos[1];

	/**
	 * Radius limits and step in metres: starting from 200 the buttons allow 200, 250, … 500, which
	 * is seven values.
	 */
	private final int minRadius = 200, maxRadius = 500, addRadius = 50;
	private int curRadius = minRadius;
	private final int requestCode = 1019;
	/**
	 * match_week holds the server form of the days, such as "135"; starttime and endtime use
	 * "HH:mm" form and lose the colon when saved.
	 */
	private String match_week = "", time_interval = "", starttime = "", endtime = "";

	private String handleType = "";
	private AreaAlarmInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_electronicrail_detail);
		initView();
		initData();
		initMap(savedInstanceState);
	}

	private void initView()
	{
		initTitle();
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_railname = (TextView) findViewById(R.id.tv_railname);
		tv_radius = (TextView) findViewById(R.id.tv_radius);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_interval = (TextView) findViewById(R.id.tv_interval);
		iv_reduce = (ImageView) findViewById(R.id.iv_reduce);
		iv_add = (ImageView) findViewById(R.id.iv_add);
		layout_railname = (LinearLayout) findViewById(R.id.layout_railname);
		layout_railtime = (LinearLayout) findViewById(R.id.layout_railtime);
		btn_save = (Button) findViewById(R.id.btn_save);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		tv_address.setText("正在加载");
		progressbar.setVisibility(View.VISIBLE);
		layout_railname.setOnClickListener(this);
		iv_reduce.setOnClickListener(this);
		iv_add.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		layout_railtime.setOnClickListener(this);
	}

	private void initData()
	{
		// "2" means edit an existing area; any other value takes the add path, so info stays null
		// and only the add branches may use it.
		handleType = getIntent().getExtras().getString("handleType");
		if(handleType.equals("2"))
		{
			info = (AreaAlarmInfo) getIntent().getExtras().get("areainfo");
			// The stored radius, latitude and longitude arrive as strings and are parsed here. A
			// stored radius that is not a multiple of 50 stays off the step grid: 230 cannot be
			// reduced, because 180 is below 200.
			curRadius = Integer.parseInt(info.getcurrentR());
			lat = Double.parseDouble(info.getLant());
			lng = Double.parseDouble(info.getLngt());
			tv_Title.setText(info.getareaName());
			tv_railname.setText(info.getareaName());
			if(MobileInfo.mobileType.equals(Constant.MOBILE_GA366))
			{
				time_interval = info.gettime_interval();
				match_week = info.getmatch_week();
				// Stored times are digit strings split after two characters, so "0830" becomes
				// "08:30".
				starttime = info.getBTime().substring(0, 2) + ":" + info.getBTime().substring(2);
				endtime = info.getETime().substring(0, 2) + ":" + info.getETime().substring(2);
				tv_interval.setText("间隔" + time_interval + "分钟");
				// getWeekshow turns the digit string into day names, e.g. "135" becomes "星期一三五".
				tv_time.setText(getWeekshow(info.getmatch_week()) + " " + starttime + "-" + endtime);
			}

		}
		else
		{
			tv_Title.setText("添加围栏");
		}
		tv_radius.setText("当前围栏半径为" + curRadius + "米");
	}

	private void initMap(Bundle savedInstanceState)
	{
		
		LatLng latlng = new LatLng(lat, lng);
		mapView = (MapView) findViewById(R.id.map);
		// The MapView must get onCreate before getMap; its resume, pause and destroy calls are
		// forwarded in the lifecycle methods below.
		mapView.onCreate(savedInstanceState);
		if(aMap == null)
			aMap = mapView.getMap();
		aMap.getUiSettings().setZoomControlsEnabled(false);
		// Starts at zoom level 16 over the fence center.
		aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latlng, 16f, 0, 30)));
		aMap.setOnMapClickListener(this);
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		// Anchor 0.5,0.5 centers the marker image on the point instead of hanging it from its
		// bottom edge.
		mMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.rail_marker))).anchor(0.5f, 0.5f).position(latlng));
		// Circle radius is in metres. The stroke is opaque and the fill uses alpha 35 of 255, so
		// the map stays visible inside the fence.
		circle = aMap.addCircle(new CircleOptions().center(latlng).radius(curRadius).strokeColor(Color.argb(255, 54, 196, 63)).fillColor(Color.argb(35, 54, 196, 63)).strokeWidth(4));
		// The address label stays on "正在加载" until onRegeocodeSearched answers.
		getAddress(new LatLonPoint(lat, lng));
	}

	/**
	 * 发起逆地理编码
	 */
	public void getAddress(LatLonPoint latLonPoint)
	{
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
	}

	@Override
	protected void onDestroy()
	{
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		mapView.onResume();
		super.onResume();
	}

	private void showDialog()
	{
		// The dialog is built once and reused, so the name field keeps whatever text it held when
		// last dismissed.
		if(dialog == null)
		{
			final View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_rail, null);
			MyRadioGroup group = (MyRadioGroup) v.findViewById(R.id.radiogroup);
			dialog_et_name = (EditText) v.findViewById(R.id.et_name);
			Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
			Button btn_sure = (Button) v.findViewById(R.id.btn_sure);
			// Cancel and confirm are handled by this activity's onClick under the btn_cancel and
			// btn_sure ids.
			btn_cancel.setOnClickListener(this);
			btn_sure.setOnClickListener(this);
			// The listener is assigned to a static field of MyRadioGroup, not to this group
			// instance. Checking a preset copies that radio's label into the name field.
			MyRadioGroup.mOnCheckedChangeListener = new MyRadioGroup.OnCheckedChangeListener()
			{

				@Override
				public void onCheckedChanged(MyRadioGroup group, int checkedId)
				{
					RadioButton rb = (RadioButton) v.findViewById(checkedId);
					dialog_et_name.setText(rb.getText().toString());
				}
			};
			dialog = new Dialog(mContext, R.style.loading_dialog);
			dialog.setCancelable(true);
			dialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		dialog.show();
	}

	/**
	 * 获得周数（中文）
	 */
	private String getWeekStr(String week)
	{
		// Joins comma-separated day names from the time screen, e.g. "一,三" becomes "星期一三".
		String[] arr = week.split(",");
		String weekStr = "星期";
		for(int i = 0; i < arr.length; i++)
		{
			weekStr = weekStr + arr[i];
		}
		return weekStr;
	}

	/**
	 * 获取星期数（供界面显示）
	 */
	private String getWeekshow(String week)
	{
		String result = "星期";
		for(int i = 0; i < week.length(); i++)
		{
			String arr = String.valueOf(week.charAt(i));
			if(arr.equals("1"))
			{
				result = result + "一";
			}
			else if(arr.equals("2"))
			{
				result = result + "二";
			}
			else if(arr.equals("3"))
			{
				result = result + "三";
			}
			else if(arr.equals("4"))
			{
				result = result + "四";
			}
			else if(arr.equals("5"))
			{
				result = result + "五";
			}
			else if(arr.equals("6"))
			{
				result = result + "六";
			}
			else if(arr.equals("7"))
			{
				result = result + "日";
			}
		}
		return result;
	}

	/**
	 * 获得服务器能够解析的周数（如7）
	 */
	private String getServerWeek(String week)
	{
		// Maps day names to server digits, e.g. "一,三,日" becomes "137". Any token other than 一 to 六
		// becomes "7", so an empty input, which splits into one empty token, yields "7".
		String[] arr = week.split(",");
		String result = "";
		for(int i = 0; i < arr.length; i++)
		{
			String weekStr = "";
			if(arr[i].equals("一"))
			{
				weekStr = "1";
			}
			else if(arr[i].equals("二"))
			{
				weekStr = "2";
			}
			else if(arr[i].equals("三"))
			{
				weekStr = "3";
			}
			else if(arr[i].equals("四"))
			{
				weekStr = "4";
			}
			else if(arr[i].equals("五"))
			{
				weekStr = "5";
			}
			else if(arr[i].equals("六"))
			{
				weekStr = "6";
			}
			else
			{
				weekStr = "7";
			}
			result = result + weekStr;
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		super.onActivityResult(requestCode, resultCode, data);
		// If no data Intent comes back, the schedule fields and labels keep their previous values.
		if(data != null)
		{
			match_week = getServerWeek(data.getStringExtra("week"));
			starttime = data.getStringExtra("starttime");
			endtime = data.getStringExtra("endtime");
			time_interval = data.getStringExtra("interval");
			tv_interval.setText("间隔" + time_interval + "分钟");
			tv_time.setText(getWeekStr(data.getStringExtra("week")) + " " + starttime + "-" + endtime);
		}
	}

	@Override
	public void onClick(View view)
	{
		super.onClick(view);
		switch(view.getId())
		{
		case R.id.layout_railname:
			showDialog();
			break;
		case R.id.layout_railtime:
			Intent intent = new Intent(ElectronicRail_DetailActivity.this, UpdateElectronicRailTime.class);
			intent.putExtra("match_week", match_week);
			intent.putExtra("time_interval", time_interval);
			intent.putExtra("starttime", starttime);
			intent.putExtra("endtime", endtime);
			startActivityForResult(intent, requestCode);
			break;
		case R.id.btn_save:
			save();
			break;
		case R.id.iv_reduce:
			// At 200, subtracting 50 gives 150, which is below the minimum, so the toast shows and
			// nothing changes; otherwise the label and the drawn circle follow curRadius.
			if(curRadius - addRadius < minRadius)
			{
				showToast("电子围栏半径不能少于200米");
			}
			else
			{
				curRadius -= addRadius;
				tv_radius.setText("当前围栏半径为" + curRadius + "米");
				circle.setRadius(curRadius);
			}
			break;
		case R.id.iv_add:
			// At 500, adding 50 gives 550, which is over the maximum, so the step is refused.
			if(curRadius + addRadius > maxRadius)
			{
				showToast("电子围栏半径不能超过500米");
			}
			else
			{
				curRadius += addRadius;
				tv_radius.setText("当前围栏半径为" + curRadius + "米");
				circle.setRadius(curRadius);
			}
			break;
		case R.id.btn_cancel:
			dialog.dismiss();
			break;
		case R.id.btn_sure:
			// The trimmed dialog text becomes the fence name that save reads back from
			// tv_railname.
			tv_railname.setText(dialog_et_name.getText().toString().trim());
			dialog.dismiss();
			break;
		}
	}

	private void save()
	{
		if(MobileInfo.mobileType.equals(Constant.MOBILE_GA366))
		{
			// Only the GA366 model needs a time window before saving.
			if(TextUtils.isEmpty(match_week) || TextUtils.isEmpty(starttime) || TextUtils.isEmpty(endtime))
			{
				showToast("请选择时间");
				return;
			}
		}
		
		// The loading dialog is closed in mHandler once the request returns.
		showLoadingDialog("保存中");
		new Thread(new Runnable()
		{
			public void run()
			{
				String reqContent = "";
				String actType = "";
				// Field order is: handle type, area id ("-1" for a new area), sub-mobile, "2",
				// "3", name, lng, lat, radius, start, end, interval, week. For model "34" the
				// schedule fields become "-1", except that an edit resends the stored BTime and
				// ETime. For any other model, actType and reqContent stay empty when sent.
				if(MobileInfo.mobileType.equals(Constant.MOBILE_GA366))
				{
					actType = Constant.AREAALARM_GA366;
					if(handleType.equals("1"))
					{
						// Colons are stripped, so "08:30" is sent as "0830".
						reqContent = handleType + Constant.SEPERATOR + "-1" + Constant.SEPERATOR + MobileInfo.SUBMOBILE + Constant.SEPERATOR + "2" + Constant.SEPERATOR + "3" + Constant.SEPERATOR + tv_railname.getText().toString().trim() + Constant.SEPERATOR + lng + Constant.SEPERATOR + lat + Constant.SEPERATOR + curRadius + Constant.SEPERATOR + starttime.replace(":", "") + Constant.SEPERATOR + endtime.replace(":", "") + Constant.SEPERATOR + time_interval + Constant.SEPERATOR + match_week;
					}
					else
					{
						reqContent = handleType + Constant.SEPERATOR + info.getareaId() + Constant.SEPERATOR + MobileInfo.SUBMOBILE + Constant.SEPERATOR + "2" + Constant.SEPERATOR + "3" + Constant.SEPERATOR + tv_railname.getText().toString().trim() + Constant.SEPERATOR + lng + Constant.SEPERATOR + lat + Constant.SEPERATOR + curRadius + Constant.SEPERATOR + starttime.replace(":", "") + Constant.SEPERATOR + endtime.replace(":", "") + Constant.SEPERATOR + time_interval + Constant.SEPERATOR + match_week;
					}
				}
				else if (MobileInfo.mobileType.equals("34"))
				{
					actType=Constant.AREAALARM;
					if(handleType.equals("1"))
					{
						reqContent = handleType + Constant.SEPERATOR + "-1" + Constant.SEPERATOR + MobileInfo.SUBMOBILE + Constant.SEPERATOR + "2" + Constant.SEPERATOR + "3" + Constant.SEPERATOR + tv_railname.getText().toString().trim() + Constant.SEPERATOR + lng + Constant.SEPERATOR + lat + Constant.SEPERATOR + curRadius + Constant.SEPERATOR+"-1" + Constant.SEPERATOR + "-1" + Constant.SEPERATOR + "-1" + Constant.SEPERATOR + "-1" + Constant.SEPERATOR + "-1" + Constant.SEPERATOR + "-1" ;
					}
					else
					{
						reqContent = handleType + Constant.SEPERATOR + info.getareaId() + Constant.SEPERATOR + MobileInfo.SUBMOBILE + Constant.SEPERATOR + "2" + Constant.SEPERATOR + "3" + Constant.SEPERATOR + tv_railname.getText().toString().trim() + Constant.SEPERATOR + lng + Constant.SEPERATOR + lat + Constant.SEPERATOR + curRadius + Constant.SEPERATOR+info.getBTime() + Constant.SEPERATOR +info.getETime() + Constant.SEPERATOR+"-1" + Constant.SEPERATOR + "-1" + Constant.SEPERATOR + "-1" + Constant.SEPERATOR + "-1" ;
					}
				}
				try
				{
					// The whole joined string is encoded in one pass, so the separators are
					// percent-encoded along with the values.
					reqContent = URLEncoder.encode(reqContent, "UTF-8");
				} catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}
				// The HTTP call blocks, which is why it runs on this thread; its reply reaches the
				// UI through a Message bundle.
				String result = HttpUtil.httGetMethod(actType, reqContent);
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("result", result);
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so
	 * handleMessage can touch views.
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			dismissLoadingDialog();
			String result = msg.getData().getString("result");
			// "0" means success; any other reply is shown to the user as-is.
			if(result.equals("0"))
			{
				// Broadcasts the refresh action so any receiver registered for it can reload.
				sendBroadcast(new Intent("com.beltatix.care.babycare.position.map.mapabc.refresh"));
				// A new fence closes the screen after saving; an edited one stays open behind a
				// prompt.
				if(handleType.equals("1"))
				{
					showToast("保存完成");
					finish();
				}
				else
				{
					showPromptDialog("保存完成");
				}
			}
			else
			{
				showPromptDialog(result);
			}
		};
	};

	/** 地图点击 **/
	@Override
	public void onMapClick(LatLng latLng)
	{
		// Only add mode lets a tap move the center; an edited fence keeps its stored position.
		if(handleType.equals("1"))
		{
			lat = latLng.latitude;
			lng = latLng.longitude;
			// Resets the address label and shows the spinner while the new reverse-geocode is
			// pending.
			tv_address.setText("正在加载");
			progressbar.setVisibility(View.VISIBLE);
			getAddress(new LatLonPoint(lat, lng));
			mMarker.setPosition(latLng);
			circle.setCenter(latLng);
			// changeLatLng moves the camera to the tap and keeps the current zoom.
			aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult arg0, int arg1)
	{

	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode)
	{
		// The spinner is hidden whatever the outcome.
		progressbar.setVisibility(View.GONE);
		// 0 shows the formatted address with "附近" appended, or a no-data toast if any part is
		// null. 27 shows a network message, 32 is ignored, and any other code is shown in the
		// toast.
		if(rCode == 0)
		{
			if(result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null)
			{
				String addressName = result.getRegeocodeAddress().getFormatAddress() + "附近";
				tv_address.setText(addressName);
			}
			else
			{
				showToast("对不起，没有搜索到相关数据！");
			}
		}
		else if(rCode == 27)
		{
			showToast("搜索失败,请检查网络连接！");
		}
		else if(rCode == 32)
		{

		}
		else
		{
			showToast("未知错误，请稍后重试!错误码为" + rCode);
		}
	}
}
