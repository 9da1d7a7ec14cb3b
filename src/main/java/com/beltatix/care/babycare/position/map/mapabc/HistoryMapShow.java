/*
 * Shows a phone's position history on an AMap map and replays it with a moving marker. The user
 * picks a date range in a calendar dialog, and onClick checks it with checkTime. A background
 * thread then fetches the history over HTTP and posts the raw result to MyHandler as what=1. On
 * success, historyShow rebuilds latlngList, posiList, the polyline and the marker from
 * MobileInfo.posiList in reverse order. Playback (moveLooper) runs on its own thread from curpro
 * and posts what=2 messages so the time label is set on the UI thread; isStart and curpro are
 * shared between that thread, the seek bar and the buttons.
 */
package com.beltatix.care.babycare.position.map.mapabc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.beltatix.care.R;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.model.PositionInfo;
import com.beltatix.care.babycare.util.DialogUtil;
import com.beltatix.care.babycare.util.HttpUtil;
import com.beltatix.care.studentcare.util.ApplicationUtil;
import com.squareup.timessquare.CalendarPickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HistoryMapShow extends Activity implements View.OnClickListener {

    private Button historyPosQuery;
    /**
     * Step length along a segment, in degrees; getXMoveDistance projects it onto the latitude axis
     * to get the per-step latitude change.
     */
    private static final double DISTANCE = 0.0001;
    private String phoneNum = "18900000000";
    /**
     * Index 1 of MobileInfo.pos is read as latitude and index 0 as longitude; setUpMap centres the
     * camera on these before iniData reassigns them.
     */
    private double lat = MobileInfo.pos[1];// 纬度
    private double lng = MobileInfo.pos[0];// 经度
    private SharedPreferences lateAccount;
    private SharedPreferences.Editor lateAccountEditor;
    Display display;
    WindowManager windowManager;
    Dialog dialog;
    CalendarPickerView dialogView;
    /**
     * Kept index-aligned with posiList: the same index is the same fix, and seek bar progress
     * indexes both lists.
     */
    List<LatLng> latlngList = new ArrayList<LatLng>();
    MyHandler myHandler;
    private TextView tv_time;
    private ImageView guiji_last;
    private ImageView guiji_next;
    private SeekBar processbar;
    /**
     * True while a playback thread is stepping; cleared by any seek bar change, the reset button
     * or the end of playback, and the loop stops once it sees false.
     */
    private boolean isStart = false;
    /**
     * Point index where playback starts; set from the seek bar and never advanced by the playback
     * thread.
     */
    private int curpro = 0;
    /**
     * Milliseconds slept per marker step.
     */
    private static final int TIME_INTERVAL = 80;
    /**
     * foamat2 parses server time strings in yyyyMMddHHmmss form, and foamat reformats them for the
     * time label.
     */
    private SimpleDateFormat foamat = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");
    private SimpleDateFormat foamat2 = new SimpleDateFormat("yyyyMMddHHmmss");
    private MapView mMapView;
    private AMap aMap;
    private ImageView back;
    private List<PositionInfo> posiList = new ArrayList<PositionInfo>();
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        setContentView(R.layout.historymap);
        ApplicationUtil.getInstance().addActivity(this);
        iniViews(savedInstanceState);
        setUpMap();
        myHandler = new MyHandler();
        // keepData runs before iniData, so iniData reads back the account and coordinates that
        // were just stored rather than older values.
        keepData();
        iniData();
        // When the selected number equals the same literal used as phoneNum's initial value, a
        // DialogUtil dialog shows the history_pos text.
        if ("18900000000".equalsIgnoreCase(MobileInfo.SUBMOBILE)) {
            DialogUtil dlUtil = new DialogUtil(HistoryMapShow.this);
            dlUtil.show(getString(R.string.history_pos));
        }
    }

    private void iniViews(Bundle savedInstanceState) {
        mMapView = (MapView) findViewById(R.id.map);
        // The MapView must get onCreate with the saved state before getMap is called; the
        // lifecycle overrides below forward the remaining callbacks.
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        tvTitle = (TextView) findViewById(R.id.NavigateTitle);
        tvTitle.setText("轨迹查询");
        historyPosQuery = (Button) findViewById(R.id.save);
        historyPosQuery.setVisibility(View.VISIBLE);
        historyPosQuery.setOnClickListener(this);
        historyPosQuery.setBackgroundResource(R.drawable.icon_calendar);
        processbar = (SeekBar) findViewById(R.id.process_bar);
        back = (ImageView) findViewById(R.id.back);
        guiji_last = (ImageView) findViewById(R.id.guiji_last);
        guiji_next = (ImageView) findViewById(R.id.guiji_next);
        tv_time = (TextView) findViewById(R.id.tv_time);
        back.setOnClickListener(this);
        guiji_last.setOnClickListener(this);
        guiji_next.setOnClickListener(this);
        processbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Dropping the thumb jumps the marker to the chosen fix and shows that fix's time;
                // playback is not restarted.
                curpro = processbar.getProgress();
                // Before any history is loaded, the lists are empty and the marker is null, so
                // nothing happens.
                if (latlngList.size() > 0 && mMoveMarker != null) {
                    try {
                        tv_time.setText(foamat.format(foamat2.parse(posiList.get(curpro).getTime())));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    mMoveMarker.setPosition(latlngList.get(curpro));
                    // getAngle(int) throws for the last index, so the heading is left unchanged at
                    // the final point.
                    if (curpro < latlngList.size() - 1) {
                        mMoveMarker.setRotateAngle((float) (getAngle(curpro)));
                    }

                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Any progress change, including a programmatic setProgress, clears isStart, which
                // makes a running playback loop exit at its next step.
                isStart = false;
            }
        });
    }

    private void setUpMap() {
        // The camera starts at zoom level 12 on the stored coordinates.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 12f));
        aMap.getUiSettings().setZoomControlsEnabled(false);
    }

    /**
     * Heading of the polyline segment from startIndex to startIndex+1; throws when startIndex has
     * no following point.
     */
    private double getAngle(int startIndex) {
        if ((startIndex + 1) >= mVirtureRoad.getPoints().size()) {
            throw new RuntimeException("index out of bonds");
        }
        LatLng startPoint = mVirtureRoad.getPoints().get(startIndex);
        LatLng endPoint = mVirtureRoad.getPoints().get(startIndex + 1);
        return getAngle(startPoint, endPoint);
    }

    /**
     * Converts the segment slope into a heading via atan in degrees, minus 90, plus 180 on the
     * opposite half-plane. Example: from (0,0) to lat 1, lng 1 the slope is 1, so atan gives 45
     * and the angle is 45-90 = -45. To lat -1, lng -1 the slope is again 1, but dlat*slope < 0
     * adds 180, giving 135.
     */
    private double getAngle(LatLng fromPoint, LatLng toPoint) {
        double slope = getSlope(fromPoint, toPoint);
        // Vertical segments carry the MAX_VALUE sentinel; northward returns 0 and southward
        // returns 180.
        if (slope == Double.MAX_VALUE) {
            if (toPoint.latitude > fromPoint.latitude) {
                return 0;
            } else {
                return 180;
            }
        }
        float deltAngle = 0;
        if ((toPoint.latitude - fromPoint.latitude) * slope < 0) {
            deltAngle = 180;
        }
        double radio = Math.atan(slope);
        double angle = 180 * (radio / Math.PI) + deltAngle - 90;
        return angle;
    }

    /**
     * Intercept b of the line lat = slope*lng + b through point; moveLooper uses it to recover
     * longitude from latitude.
     */
    private double getInterception(double slope, LatLng point) {

        double interception = point.latitude - slope * point.longitude;
        return interception;
    }

    /**
     * Same bounds rule as getAngle(int): startIndex must have a following point on the polyline.
     */
    private double getSlope(int startIndex) {
        if ((startIndex + 1) >= mVirtureRoad.getPoints().size()) {
            throw new RuntimeException("index out of bonds");
        }
        LatLng startPoint = mVirtureRoad.getPoints().get(startIndex);
        LatLng endPoint = mVirtureRoad.getPoints().get(startIndex + 1);
        return getSlope(startPoint, endPoint);
    }

    /**
     * Slope is dlat/dlng; equal longitudes would divide by zero, so Double.MAX_VALUE is returned
     * as a sentinel that callers compare for equality.
     */
    private double getSlope(LatLng fromPoint, LatLng toPoint) {
        if (toPoint.longitude == fromPoint.longitude) {
            return Double.MAX_VALUE;
        }
        double slope = ((toPoint.latitude - fromPoint.latitude) / (toPoint.longitude - fromPoint.longitude));
        return slope;

    }

    /**
     * Latitude part of a step of length DISTANCE along the line. Example: slope 1 gives 0.0001/√2
     * ≈ 0.0000707, and slope 0 gives 0, which moveLooper treats as a segment with no steps.
     */
    private double getXMoveDistance(double slope) {
        if (slope == Double.MAX_VALUE) {
            return DISTANCE;
        }
        return Math.abs((DISTANCE * slope) / Math.sqrt(1 + slope * slope));
    }

    private void keepData() {
        // Stores the selected number and both coordinates as strings under "accSP"; commit writes
        // synchronously, so iniData sees them at once.
        lateAccount = this.getSharedPreferences("accSP", Context.MODE_PRIVATE);
        lateAccountEditor = lateAccount.edit();
        lateAccountEditor.putString("acc", MobileInfo.SUBMOBILE);
        lateAccountEditor.putString("lat", String.valueOf(MobileInfo.pos[1]));
        lateAccountEditor.putString("lng", String.valueOf(MobileInfo.pos[0]));
        lateAccountEditor.commit();
    }

    private void iniData() {
        lateAccount = this.getSharedPreferences("accSP", Context.MODE_PRIVATE);
        phoneNum = lateAccount.getString("acc", "18900000000");
        // The literal defaults are used only when the keys are absent; Double.valueOf throws if a
        // stored string is not numeric.
        lat = Double.valueOf(lateAccount.getString("lat", "31.971112"));// 纬度
        lng = Double.valueOf(lateAccount.getString("lng", "118.784220"));// 经度
    }

    @Override
    protected void onDestroy() {
        // Each lifecycle override forwards to mMapView so the embedded map follows the activity's
        // state.
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @SuppressLint("InflateParams")
    private void showCalendar() {
        // The dialog is built once and reused, so reopening it keeps the previous selection.
        if (dialog != null)
            dialog.show();
        else {
            View view = LayoutInflater.from(this).inflate(R.layout.guiji_calendar, null);
            // The selectable dates run from one year back to one day ahead.
            Calendar lastYear = Calendar.getInstance();
            lastYear.add(Calendar.YEAR, -1);
            Calendar nextYear = Calendar.getInstance();
            nextYear.add(Calendar.DATE, 1);
            dialogView = (CalendarPickerView) view.findViewById(R.id.calendar_view);
            TextView text_query = (TextView) view.findViewById(R.id.txt_query);
            TextView text_cancel = (TextView) view.findViewById(R.id.txt_cancel);
            // RANGE mode lets the user pick a span, with today preselected.
            dialogView.init(lastYear.getTime(), nextYear.getTime()).inMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDate(new Date());
            // Full display width, bottom-left gravity and zero offsets dock the sheet along the
            // bottom edge.
            view.setMinimumWidth(display.getWidth());
            text_cancel.setOnClickListener(this);
            text_query.setOnClickListener(this);
            dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
            dialog.setContentView(view);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = 0;
            dialogWindow.setAttributes(lp);
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.save:
                showCalendar();
                break;
            case R.id.txt_query:
                // The first and last selected dates are taken as the range ends; with a single
                // day, both are the same date.
                List<Date> dates = dialogView.getSelectedDates();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                final String beginTime = df.format(dates.get(0));
                final String endTime = df.format(dates.get(dates.size() - 1));
                boolean isLegal = checkTime(beginTime, endTime, dates.get(0), dates.get(dates.size() - 1));
                if (isLegal) {
                    dialog.dismiss();
                    // The network call runs off the UI thread, and its reply returns through
                    // myHandler as what=1.
                    new Thread(new Runnable() {
                        public void run() {
                            String actType = Constant.HISTORYPOS_ACTTYPE;
                            // The request is phoneNum, begin and end joined by Constant.SEPERATOR,
                            // with dashes removed, so a yyyy-MM-dd date becomes yyyyMMdd.
                            String reqContent = phoneNum + Constant.SEPERATOR + beginTime.replace("-", "") + Constant.SEPERATOR + endTime.replace("-", "");
                            String result = HttpUtil.httGetMethod(actType, reqContent);
                            Message msg = new Message();
                            Bundle b = new Bundle();
                            b.putString("result", result);
                            msg.what = 1;
                            msg.setData(b);
                            myHandler.sendMessage(msg);
                        }
                    }).start();
                }
                break;
            case R.id.txt_cancel:
                dialog.dismiss();
                break;
            case R.id.guiji_last:
                // Resets playback to the first fix: stops any running loop, moves the bar to 0 and
                // places the marker there.
                if (mVirtureRoad != null) {
                    isStart = false;
                    // If the bar is not already at 0, setProgress fires onProgressChanged, which
                    // also clears isStart.
                    processbar.setProgress(0);
                    curpro = processbar.getProgress();
                    if (latlngList.size() > 0 && mMoveMarker != null) {
                        mMoveMarker.setPosition(latlngList.get(curpro));
                        if (curpro < latlngList.size() - 1) {
                            mMoveMarker.setRotateAngle((float) (getAngle(curpro)));
                        }
                    }
                }
                break;
            case R.id.guiji_next:
                // This guard allows only one playback thread at a time.
                if (isStart) {
                    Toast.makeText(this, "轨迹运行中，请稍候", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (mVirtureRoad != null) {
                    isStart = true;
                    // Playback resumes from curpro, the last seek or reset position.
                    moveLooper();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 检查返回码，出错时提示并返回false
     * 
     * @param code
     * @return
     */
    public boolean foretest1(String code) {
        // Each listed code shows its message and returns false; any other string, compared
        // case-insensitively, returns true.
        if (code.equalsIgnoreCase("902")) {
            Toast.makeText(getBaseContext(), "密码错误", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (code.equalsIgnoreCase("903")) {
            Toast.makeText(getBaseContext(), "修改配置信息失败，请重试", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (code.equalsIgnoreCase("990")) {
            Toast.makeText(getBaseContext(), "服务器正忙，请稍后", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (code.equalsIgnoreCase("997")) {
            Toast.makeText(getBaseContext(), "请求动作类型（actType）或参数（reqContent）不能为空或空格", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (code.equalsIgnoreCase("998")) {
            Toast.makeText(getBaseContext(), "动作类型错误请修改", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (code.equalsIgnoreCase("999")) {
            Toast.makeText(getBaseContext(), "该号码未注册", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 查询轨迹不能超过15天
     * 
     * @param datebegin
     * @param dateend
     * @return
     */
    public boolean checkTime(String beginTime, String endTime, Date datebegin, Date dateend) {
        // Days are whole 24-hour periods, truncated by integer division. Example: a difference of
        // 15 days 23 hours gives 15 and passes, while 16 days fails, so first and last day may be
        // at most 15 days apart.
        long timeLong = dateend.getTime() - datebegin.getTime();
        long days = timeLong / (1000 * 60 * 60 * 24);
        boolean result = true;
        if (days > 15) {
            result = false;
            Toast.makeText(getBaseContext(), "最多可以查询15天的轨迹，请重新选择", Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    /**
     * 显示轨迹
     */
    private void historyShow() {
        // Clearing the map and both lists first makes a new query replace the previous track
        // instead of adding to it.
        aMap.clear();
        latlngList.clear();
        posiList.clear();
        PolylineOptions polylineOptions = new PolylineOptions();
        // Iterating backwards stores the fixes in reverse order, so index 0 is the last element of
        // MobileInfo.posiList.
        for (int i = MobileInfo.posiList.size() - 1; i >= 0; i--) {
            PositionInfo p = MobileInfo.posiList.get(i);
            String lant = p.getLant();
            String lngt = p.getLngt();
            // getLant is read as latitude and getLngt as longitude; parseDouble throws on a
            // non-numeric value.
            latlngList.add(new LatLng(Double.parseDouble(lant), Double.parseDouble(lngt)));
            posiList.add(MobileInfo.posiList.get(i));
        }
        polylineOptions.addAll(latlngList);
        mVirtureRoad = aMap.addPolyline(polylineOptions.width(2).color(Color.BLUE));
        // The maximum is size-1, so each progress value is a valid index into latlngList and
        // posiList.
        processbar.setMax(latlngList.size() - 1);
        MarkerOptions markerOptions = new MarkerOptions();
        // A flat marker anchored at its centre rotates about the point itself.
        markerOptions.setFlat(true);
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marker));
        markerOptions.position(polylineOptions.getPoints().get(0));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latlngList.get(0)));
        mMoveMarker = aMap.addMarker(markerOptions);
        // A heading needs a next point, so a single-fix track is drawn without rotation.
        if (latlngList.size() > 1) {
            mMoveMarker.setRotateAngle((float) (getAngle(0)));
        }
    }

    /**
     * Both are null until the first successful load; the seek bar and buttons check them before
     * use.
     */
    private Marker mMoveMarker;
    private Polyline mVirtureRoad;

    /**
     * 轨迹播放
     */
    public void moveLooper() {
        new Thread() {

            @Override
            public void run() {
                // Walks each segment from curpro to the second-to-last point, first placing the
                // marker at the segment start.
                for (int i = curpro; i < mVirtureRoad.getPoints().size() - 1; i++) {
                    LatLng startPoint = mVirtureRoad.getPoints().get(i);
                    LatLng endPoint = mVirtureRoad.getPoints().get(i + 1);
                    mMoveMarker.setPosition(startPoint);
                    try {
                        // The label can only be updated on the UI thread, so the formatted time is
                        // posted as what=2 to the handler created in onCreate.
                        String time = foamat.format(foamat2.parse(posiList.get(i).getTime()));
                        Message msg = new Message();
                        Bundle b = new Bundle();
                        b.putString("result", time);
                        msg.what = 2;
                        msg.arg1 = i;
                        msg.setData(b);
                        myHandler.sendMessage(msg);
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                    mMoveMarker.setRotateAngle((float) (getAngle(startPoint, endPoint)));
                    double slope = getSlope(startPoint, endPoint);
                    // isReverse means latitude decreases along the segment; the step is then
                    // positive, so j -= step moves south, otherwise it is negative and j moves
                    // north.
                    boolean isReverse = (startPoint.latitude > endPoint.latitude);
                    double intercept = getInterception(slope, startPoint);
                    double xMoveDistance = isReverse ? getXMoveDistance(slope) : -1 * getXMoveDistance(slope);
                    // The inner loop continues while (j > end) equals isReverse: northward it runs
                    // while j <= end, southward while j > end. A zero step (east-west segment)
                    // would never advance, so that case only sleeps once.
                    if (xMoveDistance != 0 && xMoveDistance != -0) {
                        // 沿线段按纬度步进移动标记
                        for (double j = startPoint.latitude; !((j > endPoint.latitude) ^ isReverse); j = j - xMoveDistance) {
                            // Longitude comes from the line equation lng = (lat - b)/slope, or the
                            // start longitude when vertical. Example: (0,0) to (0.0002,0.0002) has
                            // slope 1, b = 0 and step ≈ 0.0000707, so the marker visits lat 0,
                            // 0.0000707 and 0.0001414 with lng equal to lat.
                            LatLng latLng = null;
                            if (slope != Double.MAX_VALUE) {
                                latLng = new LatLng(j, (j - intercept) / slope);
                            } else {
                                latLng = new LatLng(j, startPoint.longitude);
                            }
                            mMoveMarker.setPosition(latLng);
                            // The sleep happens only while isStart holds; once it is cleared, the
                            // inner loop breaks and the check below ends the outer loop.
                            if (isStart) {
                                try {
                                    Thread.sleep(TIME_INTERVAL);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                break;
                            }
                        }
                        if (!isStart) {
                            break;
                        }
                    } else {
                        try {
                            Thread.sleep(TIME_INTERVAL);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                }
                // Clearing isStart at the end lets guiji_next start a new run, which begins again
                // from curpro.
                isStart = false;
            }
        }.start();
    }

    /**
     * Built on the main thread in onCreate, so both message kinds are handled on the UI thread.
     */
    class MyHandler extends Handler {
        int flag;

        public MyHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both message kinds carry their text under "result": a formatted time for what=2, and
            // the raw HTTP reply otherwise.
            String result = msg.getData().getString("result");
            Log.e("tag", "get的result..." + result);
            if (msg.what == 2) {
                tv_time.setText(result);
            }
            else {
                // Any status other than "success" is shown as a toast. Otherwise foretest1 screens
                // error codes, and only a raw result of "0" goes on to draw MobileInfo.posiList;
                // other values are shown as a toast.
                String show = HttpUtil.getResult(result);
                if (!show.equalsIgnoreCase("success")) {
                    Toast.makeText(HistoryMapShow.this, show, Toast.LENGTH_SHORT).show();
                }
                else if (foretest1(result)) {
                    if (!result.equalsIgnoreCase("0")) {
                        Toast.makeText(HistoryMapShow.this, result, Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // With an empty list, nothing is redrawn and the previous track stays on
                        // the map.
                        if (MobileInfo.posiList.size() > 0) {
                            try {
                                // The last element's time matches index 0 after historyShow
                                // reverses the order, which is where the marker starts.
                                tv_time.setText(foamat.format(foamat2.parse(MobileInfo.posiList.get(MobileInfo.posiList.size() - 1).getTime())));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            historyShow();
                        }
                    }
                }
            }
        }
    }
}
