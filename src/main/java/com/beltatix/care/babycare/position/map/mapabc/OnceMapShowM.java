/*
 * Requests a one-shot position for the tracked handset from a server, polls until a fix arrives,
 * and marks it on a map with an accuracy circle and a browsable history. oncePosition_a sends the
 * first request on a worker thread, and MyHandler gets its reply tagged "1" and posts rs. rs polls
 * on another thread and returns replies tagged "2", and MyHandler re-posts rs after
 * POSITION_INTERVAL until a GPS-type fix arrives or pCount reaches POSITION_COUNT. The steps share
 * pCount, timesFlag, flag, locating, point and locate_radius. Forcing pCount to POSITION_COUNT is
 * how back, recharge and destroy end polling.
 */
package com.beltatix.care.babycare.position.map.mapabc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.OverlayItem;
import com.amap.mapapi.map.ItemizedOverlay;
import com.amap.mapapi.map.MapActivity;
import com.amap.mapapi.map.MapController;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.MyLocationOverlay;
import com.amap.mapapi.map.Overlay;
import com.amap.mapapi.map.Projection;
import com.beltatix.care.R;
import com.beltatix.care.babycare.manage.CardRecharge;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.util.DialogUtil;
import com.beltatix.care.babycare.util.HttpUtil;
import com.beltatix.care.babycare.util.Util;
import com.beltatix.care.groupcare.model.GroupMasterInfo;
import com.beltatix.care.groupcare.util.ShareUtil;
import com.beltatix.care.studentcare.model.PositionList;
import com.beltatix.care.studentcare.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.List;

// 单次定位

public class OnceMapShowM extends MapActivity implements View.OnClickListener {
    private static final String TAG = null;
    /**
     * Filled by getDimension from the display metrics and read by setupView to size the bubble
     * dialog.
     */
    private static int SCREEN_WIDTH = 0;
    private static int SCREEN_HEIGHT = 0;

    TextView tvTitle;
    private Button back;
    private Button oncePositon;
    private MapView mMapView;
    private MapController mMapController;
    /**
     * Position of the tracked device in integer microdegrees, read by OverItemT, MyOverlay and
     * DrawLine at draw time, so it must be set before show() runs.
     */
    private GeoPoint point;
    /**
     * The phone's own location, taken from the own-location overlay or from onLocationChanged.
     */
    private GeoPoint myPonit;
    /**
     * Current marker overlay; removeMap takes it off the map and show() replaces it with a new
     * OverItemT.
     */
    private Overlay OverItemT;
    private MyLocationOverlay mLocationOverlay;
    LinearLayout shareshow;
    String[] res;
    /**
     * Accuracy circle overlay (a MyOverlay) that show() adds next to the marker.
     */
    private Overlay mark;
    private TextView nickName;
    /**
     * Remembers which subscriber last opened this screen, so accountDeal can tell when the history
     * belongs to someone else.
     */
    SharedPreferences lateAccount;
    SharedPreferences.Editor lateAccountEditor;
    private View top;// 最顶层的窗口覆盖
    Handler handler;
    MyHandler myHandler;
    /**
     * Number of polls made for the current request; setting it to POSITION_COUNT makes the next
     * reply take the terminal branch, which is how leaving the screen stops polling.
     */
    int pCount = 0;
    /**
     * When true, the next status-2 reply is drawn. It is cleared after drawing and set again by a
     * new request or a GPS-type fix, so only the first cell fix and the precise fix get drawn.
     */
    boolean flag = true;
    /**
     * Set at each request and cleared after the first status-2 reply, so sharing runs at most once
     * per request.
     */
    boolean shareFlag = true;
    /**
     * Sent as the last field of every poll: 0 for a fresh request, 1 after a not-yet-reported
     * reply, 2 after a cell fix.
     */
    int timesFlag = 0;

    private View bubbleView = null;
    private Dialog bubbleAlert = null;
    private TextView tvKnow = null;
    private TextView tvBubContent = null;
    TextView ivLeft, tvPosition;
    TextView ivRight;

    /**
     * True while a request is in progress; the menu refuses to turn on own location meanwhile.
     */
    boolean locating = false;
    /**
     * Index into PositionList of the entry shown in tvPosition; -1 while the history is empty.
     */
    int currPos = -1;
    /**
     * Token taken from field 2 of the first reply and echoed in every poll, so the server can
     * match the polls to that request.
     */
    String reqTime;

    WindowManager.LayoutParams params;
    SharedPreferences settingPos;

    /**
     * Receives message 1002 from runOnFirstFix and onLocationChanged and animates the map to the
     * overlay's latest own location.
     */
    private Handler handlerMyLocation = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            System.out
                    .println("ddddddddddddddddddddddddddddeeeeeeeeeeeeeeee");
            if (msg.what == 1002) {
                mMapController.animateTo(mLocationOverlay.getMyLocation());
                Toast.makeText(getBaseContext(), "当前经纬度：:(" + geoLng + ","
                        + geoLat + ")", Toast.LENGTH_LONG);
            }

        }
    };

    /**
     * Polling variant that sends the request and parses the reply inside the same run, re-posting
     * itself through handler. Here the last loop is detected with pCount == POSITION_COUNT - 1,
     * while MyHandler tests pCount >= POSITION_COUNT.
     */
    final Runnable runnable = new Runnable() {

        public void run() {
            try {
                if (pCount < Constant.POSITION_COUNT) {

                    // Fields joined with SEPERATOR: subscriber, request token, client type, then
                    // timesFlag telling the server which attempt this is.
                    String reqContent = MobileInfo.SUBMOBILE
                            + Constant.SEPERATOR + reqTime + Constant.SEPERATOR
                            + Constant.clientType + Constant.SEPERATOR
                            + timesFlag;
                    System.out
                            .println("------r---------r---------------r--------------r------");
                    System.out.println("---------------reqContent-------------"
                            + reqContent);
                    System.out
                            .println("-------r---------r------------r-------------r---------");

                    String result = HttpUtil.httGetMethod(
                            "100", reqContent);

                    System.out.println("%%%%%%%%" + result);
                    String show = HttpUtil.getResult(result);
                    if (!show.equalsIgnoreCase("success")) {
                        Toast.makeText(getBaseContext(), show, Toast.LENGTH_LONG).show();
                    } else {
                        // A backslash before the separator makes split treat a single-character
                        // separator, such as a pipe, literally instead of as a regular-expression
                        // symbol.
                        String[] res = result.split("\\" + Constant.SEPERATOR);
                        System.out
                                .println("----e----e---e-----e----e------e----e----e----e-----e-------");
                        System.out.println(res);
                        System.out.println("res[0]" + res[0]);
                        System.out
                                .println("--------------------------------------------------");
                        // Reply layout used below: field 1 status, 2 longitude, 3 latitude, 4
                        // place text, 5 time, 6 fix source.
                        if (res[1].equalsIgnoreCase("2")) {// 是否已上报
                            // 0：正在采集位置信息，1：位置信息采集失败，2：位置信息采集成功
                            if (res[6].equalsIgnoreCase(Constant.cell)) {
                                // A cell fix is coarse, so the next poll asks for a better one
                                // (timesFlag 2) and the wide circle radius is used.
                                timesFlag = 2;
                                locate_radius = Constant.CELL_CIRCLE;
                                if (pCount == Constant.POSITION_COUNT - 1) {// 最后一次循环
                                    // 获取位置信息返回结果最后一次循环一直在定位设为cell
                                    // 跳出循环
                                    locating = false;
                                    oncePositon.setEnabled(true);
                                    System.out.println("last time");
                                    Toast.makeText(getBaseContext(),
                                            "获取到粗定位位置信息，获取精确位置信息失败", Toast.LENGTH_SHORT)
                                            .show();
                                    pCount++;
                                } else {
                                    System.out.println("get location again");
                                    Toast.makeText(getBaseContext(),
                                            "正在获取到更精确位置信息，请稍候....", Toast.LENGTH_LONG).show();
                                    pCount++;
                                    handler.postDelayed(this,
                                            Constant.POSITION_INTERVAL);
                                }
                            }

                            // A GPS-type fix ends the loop; the circle radius depends on which of
                            // the two sources reported it.
                            if (res[6].equalsIgnoreCase(Constant.gps)
                                    || res[6].equalsIgnoreCase(Constant.gpsone)) {
                                if (res[6].equalsIgnoreCase(Constant.gps)) {
                                    locate_radius = Constant.GPS_CIRCLE;
                                } else {
                                    locate_radius = Constant.GPSONE_CIRCLE;
                                }
                                locating = false;
                                oncePositon.setEnabled(true);
                                System.out.println("get location gps");
                                flag = true;
                                Toast.makeText(getBaseContext(), "获取到精确位置信息",
                                        Toast.LENGTH_SHORT).show();
                            }
                            if (flag) {
                                System.out.println("show location");
                                flag = false;
                                String lng = res[2];
                                String lat = res[3];
                                // Degrees become integer microdegrees, latitude first; for example
                                // 31.2304 becomes 31230400, and the cast drops any further digits.
                                point = new GeoPoint(
                                        (int) (1E6 * Double.valueOf(lat)),
                                        (int) (1E6 * Double.valueOf(lng)));
                                String time = res[5];
                                time = Util.parseTime(time);
                                MobileInfo.position = res[4] + "  " + time;
                                removeMap();
                                show();
                            }
                        } else {// 未上报
                            if (pCount == Constant.POSITION_COUNT - 1) {// 最后一次循环
                                // 获取位置信息返回未上报，跳出循环
                                locating = false;
                                oncePositon.setEnabled(true);
                                Toast.makeText(getBaseContext(), "获取位置信息失败，请重新定位",
                                        Toast.LENGTH_SHORT).show();
                            } else {

                                // Not reported yet: mark the next poll as a retry and schedule it.
                                timesFlag = 1;// 设为基站
                                Toast.makeText(getBaseContext(), "正在获取位置信息，请稍候",
                                        Toast.LENGTH_SHORT).show();
                                pCount++;
                                if (Constant.POSITION_COUNT <= pCount) {
                                    timesFlag = 0;
                                }
                                handler.postDelayed(this,
                                        Constant.POSITION_INTERVAL);
                            }
                        }
                    }

                }
            } catch (NumberFormatException e) {
                // A malformed coordinate ends the attempt and re-enables the button so the user
                // can try again.
                e.printStackTrace();
                locating = false;
                oncePositon.setEnabled(true);
            }
        }
    };

    boolean isSelect = true;

    /** 经纬度 */
    private double latitude = 0.0D;
    private double longitude = 0.0D;

    Double geoLat;
    Double geoLng;

    Drawable marker;
    DrawLine line;
    private int locate_radius;

    /**
     * Map mode is set before super.onCreate. accountDeal must run before setupView, because
     * setupView shows the newest PositionList entry and another account's history has to be
     * cleared first. setListener needs the views bound by setupView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            String osversion = Build.VERSION.RELEASE;
            System.out.println("osversion is " + osversion);
            setMapMode(MAP_MODE_VECTOR);

            if (osversion.startsWith("4")) {
                System.out.println("osversion is 4以上为矢量");
                setMapMode(MAP_MODE_VECTOR);
            }

            super.onCreate(savedInstanceState);
            setContentView(R.layout.oncemapm);
            ApplicationUtil.getInstance().addActivity(this);
            accountDeal();
            setupView();
            setupMap();
            setListener();

            myHandler = new MyHandler();

            // Starts a request automatically one second after opening, by which time the views,
            // map and myHandler exist.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    oncePosition_a();
                }
            }, 1000);
            // 暂定测试账号
            if ("18900000000".equalsIgnoreCase(MobileInfo.SUBMOBILE)) {
                // Extra explanation dialog, shown only for one fixed subscriber number.
                new DialogUtil(this).show(getString(R.string.once_pos));
            }

            // Hides the shareshow panel five seconds after the screen opens.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    shareshow.setVisibility(View.GONE);
                }
            }, 5000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the title, the locate button, the bubble dialog and the history line. The bubble is
     * 4/5 of the screen wide and offset down by 1/6 of its height. On a 1080 x 1920 screen that
     * gives 1080 / 5 * 4 = 864 and 1920 / 6 = 320. The division happens before the multiply, so a
     * width of 1081 also gives 864.
     */
    public void setupView() {
        try {

            tvTitle = (TextView) findViewById(R.id.NavigateTitle);
            tvTitle.setText("单次定位");

            oncePositon = (Button) this.findViewById(R.id.save);
            oncePositon.setText("定位");
            back = (Button) this.findViewById(R.id.back);

            // Must run before the size arithmetic below, otherwise SCREEN_WIDTH and SCREEN_HEIGHT
            // are still 0.
            getDimension();

            bubbleView = getLayoutInflater().inflate(
                    R.layout.overlay_pop, null);

            tvKnow = (TextView) bubbleView.findViewById(R.id.bubble_btn);
            tvKnow.setText(Html.fromHtml("<u>关闭</u>"));
            tvBubContent = ((TextView) bubbleView.findViewById(R.id.bubble_text));
            // The bubble text shows the starting coordinates from MobileInfo.pos.
            tvBubContent.setText("经度：" + MobileInfo.pos[1] + "      纬度："
                    + MobileInfo.pos[0]);

            int tmpWidth = SCREEN_WIDTH / 5 * 4;
            int tmpHeight = SCREEN_HEIGHT / 6;

            System.out.println("tmpWidth=****=" + tmpWidth);
            System.out.println("tmpHeight=++++=" + tmpHeight);

            tvKnow.setMinWidth(tmpWidth);
            tvBubContent.setMaxWidth(tmpWidth);

            bubbleAlert = new Dialog(this, R.style.bubble_dialog);
            Window win = bubbleAlert.getWindow();

            params = win.getAttributes();
            params.x = 0;
            params.y = tmpHeight;
            params.width = tmpWidth;
            win.setAttributes(params);

            // The bubble can only be closed through its own close link, which onClick handles.
            bubbleAlert.setCancelable(false);
            bubbleAlert.setContentView(bubbleView);

            ivLeft = (TextView) findViewById(R.id.textView31);
            ivRight = (TextView) findViewById(R.id.imageView33b);
            tvPosition = (TextView) findViewById(R.id.textView34);

            // Start on the newest history entry; with an empty history currPos becomes -1 and the
            // line keeps its layout text.
            currPos = PositionList.getCount() - 1;
            if (currPos >= 0) {
                tvPosition.setText("No." + (currPos + 1) + ":"
                        + (String) PositionList.get(currPos));
            }

            shareshow = (LinearLayout) findViewById(R.id.faq);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Every click goes to onClick, which dispatches by view id.
     */
    public void setListener() {
        try {
            oncePositon.setOnClickListener(this);
            back.setOnClickListener(this);
            tvKnow.setOnClickListener(this);
            ivLeft.setOnClickListener(this);
            ivRight.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getDimension() {

        // 窗口的宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        SCREEN_WIDTH = dm.widthPixels;
        SCREEN_HEIGHT = dm.heightPixels;

    }

    /**
     * Centers the map on MobileInfo.pos at zoom 12 and adds the own-location overlay with its
     * compass. The first-fix callback only sends message 1002; handlerMyLocation then animates the
     * map on the handler's thread.
     */
    public void setupMap() {
        try {

            mMapView = (MapView) this.findViewById(R.id.atmapsView);
            mMapView.setBuiltInZoomControls(true);
            mMapController = mMapView.getController();
            // The same degree-to-microdegree conversion as for a reported fix; the cast truncates
            // rather than rounds.
            point = new GeoPoint((int) (1E6 * MobileInfo.pos[1]),
                    (int) (1E6 * MobileInfo.pos[0]));
            System.out.println("-------------MobileInfo.pos[1] * 1E6----------"
                    + (int) (1E6 * MobileInfo.pos[1]));
            mMapController.setCenter(point);
            mMapController.setZoom(12);
            mLocationOverlay = new MyLocationOverlay(this, mMapView);
            mMapView.getOverlays().add(mLocationOverlay);
            mLocationOverlay.enableCompass();
            // 这个是主线程中的。如果在其他线程中不能采用这种方法，需要加入到消息队列中去
            mLocationOverlay.runOnFirstFix(new Runnable() {
                public void run() {
                    handlerMyLocation.sendMessage(Message.obtain(
                            handlerMyLocation, 1002));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Back forces pCount to POSITION_COUNT before finishing, so a reply still in flight takes the
     * terminal branch instead of scheduling another poll.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
            case R.id.back:
                if (pCount >= Constant.POSITION_COUNT) {
                    finish();
                } else {
                    pCount = Constant.POSITION_COUNT;
                    System.out.println("come here back");
                    finish();

                }
                break;
            // The save button is the locate button.
            case R.id.save:
                System.out.println("come here begin");
                oncePosition_a();
                break;

            case R.id.textView31:
                showPre();
                break;

            case R.id.imageView33b:
                showPosDetail();
                break;
            case R.id.bubble_btn:
                bubbleAlert.cancel();
                break;
            default:
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refused while own location is shown (isSelect false). Otherwise it marks the request as
     * running and disables the button until a terminal reply. It sets flag so the next fix is
     * drawn and removes the old circle. The first request runs on a worker thread because HttpUtil
     * blocks, and its reply reaches MyHandler tagged "1".
     */
    public void oncePosition_a() {
        System.out.println("----shareFlag-----" + shareFlag);
        System.out.println("-----pCount----" + pCount);
        // Each new request may share its result once.
        shareFlag = true;
        try {
            if (!isSelect) {
                Toast.makeText(getBaseContext(), "请先关闭我的位置", Toast.LENGTH_SHORT).show();
            } else {
                locating = true;
                oncePositon.setEnabled(false);
                flag = true;
                if (mMapView.getOverlays() != null && mark != null) {
                    System.out.println("remove mark here");
                    mMapView.getOverlays().remove(mark);
                    mMapView.invalidate();
                }
                new Thread(new Runnable() {
                    public void run() {
                        String phoneNo = MobileInfo.SUBMOBILE;

                        settingPos = OnceMapShowM.this.getSharedPreferences(
                                Constant.pos, MODE_PRIVATE);
                        // 直接用网络模式
                        String localMode = "0";
                        if (Util.isEmpty(localMode)
                                || localMode.equalsIgnoreCase(Constant.netPlatform)) {

                            String actType = Constant.ONCE_POSITION_ACTTYPE;

                            // The first request carries only the subscriber and the once-order
                            // code; the token used by later polls comes back in its reply.
                            String reqContent = phoneNo + Constant.SEPERATOR
                                    + Constant.ONCE_ORDER_REQ;

                            String result = HttpUtil.httGetMethod(actType,
                                    reqContent);

                            Message msg = new Message();
                            Bundle b = new Bundle();
                            b.putString("result", result);
                            b.putString("f", "1");
                            msg.setData(b);
                            myHandler.sendMessage(msg);
                        }
                    }
                }).start();
                // Clears the previous marker and circle right away, while the request is still
                // pending.
                removeMap();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing flag and forcing pCount to the limit keeps late replies from drawing or re-polling;
     * the progress dialog is dismissed so it does not outlive the window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        flag = false;
        pCount = Constant.POSITION_COUNT;
        stopProgressDialog();
    }

    /**
     * Acts only once both the marker and the circle have been created; a line overlay is removed
     * too if one exists.
     */
    private void removeMap() {
        try {
            if (mMapView.getOverlays() != null && OverItemT != null
                    && mark != null) {
                mMapView.getOverlays().remove(OverItemT);
                mMapView.getOverlays().remove(mark);
                if (line != null) {
                    mMapView.getOverlays().remove(line);
                }
                mMapView.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the current point as a marker overlay carrying MobileInfo.position and an accuracy
     * circle sized from locate_radius, then recenters. Callers update point, locate_radius and
     * MobileInfo.position first. The marker drawable is loaded once and reused.
     */
    private void show() {
        try {
            if (marker == null) {
                marker = getResources().getDrawable(R.drawable.zpos);
            }
            OverItemT = new OverItemT(marker, this);

            mMapView.getOverlays().add(OverItemT);
            mMapController.setCenter(point);
            mark = new MyOverlay();
            mMapView.getOverlays().add(mark);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The hardware back key acts like the back button: it stops polling through pCount, turns own
     * location off if it was on, and finishes. Other keys keep the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 表示按返回键
            oncePositon.setEnabled(true);

            if (pCount >= Constant.POSITION_COUNT) {
                if (!isSelect) {
                    isSelect = true;
                    mLocationOverlay.disableMyLocation();
                    if (null != mLocationOverlay) {
                        mMapView.getOverlays().remove(mLocationOverlay);
                        mMapView.invalidate();
                    }
                }
                finish();
            } else {
                pCount = Constant.POSITION_COUNT;
                System.out.println("come here back");
                if (!isSelect) {
                    isSelect = true;
                    mLocationOverlay.disableMyLocation();
                    if (null != mLocationOverlay) {
                        mMapView.getOverlays().remove(mLocationOverlay);
                        mMapView.invalidate();
                    }
                }
                finish();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Stores the new own location in geoLat and geoLng, converts it to microdegrees to recenter
     * the map, and sends 1002 so handlerMyLocation animates to the overlay's location.
     */
    public void onLocationChanged(Location location) {

        Toast.makeText(getBaseContext(), "位置改变 ", Toast.LENGTH_SHORT).show();
        if (location != null) {
            geoLat = location.getLatitude();
            geoLng = location.getLongitude();

            myPonit = new GeoPoint((int) (geoLat * 1e6),
                    (int) (geoLng * 1e6));
            mMapController.setCenter(myPonit);
            handlerMyLocation.sendMessage(Message.obtain(handlerMyLocation,
                    1002));
            String s = "定位成功:(" + geoLng + "," + geoLat + ")";

        }
    }

    public void onProviderDisabled(String provider) {
    }

    public void onProviderEnabled(String provider) {
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * A single menu item toggles the display of the phone's own location.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        menu.add(0, MENU_locate, 0, "我的位置");

        return true;
    }

    /**
     * Item id of the own-location toggle, matched in onOptionsItemSelected.
     */
    protected static final int MENU_locate = 1;

    /**
     * isSelect true means own location is off, so the item offers to turn it on; otherwise it
     * offers to turn it off.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        if (isSelect) {
            menu.getItem(0).setTitle("我的位置");
        } else {
            menu.getItem(0).setTitle("关闭我的位置");
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Turning own location on is refused while a request is running, and turning it off disables
     * updates and removes the overlay. The menu is always reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
        case MENU_locate: {
            if (isSelect) {
                if (locating) {
                    Toast.makeText(getBaseContext(), "正在定位小终端，请稍后开启我的位置", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // 放到主线程里执行
                    mLocationOverlay.enableMyLocation();
                    // Added here and removed again when toggled off, on back, or before recharge.
                    mMapView.getOverlays().add(mLocationOverlay);
                    myPonit = mLocationOverlay.getMyLocation();
                    mMapView.invalidate();
                    isSelect = false;
                }
            } else {
                isSelect = true;
                mLocationOverlay.disableMyLocation();
                if (null != mLocationOverlay) {
                    mMapView.getOverlays().remove(mLocationOverlay);
                    mMapView.invalidate();
                }
            }
        }
            break;

        default:
            break;
        }
        return true;
    }

    /**
     * Itemized overlay holding one item at point, titled with a fixed label and carrying
     * MobileInfo.position as its snippet. populate() runs after the list is filled so the base
     * class reads size() and createItem().
     */
    class OverItemT extends ItemizedOverlay<OverlayItem> {

        private List<OverlayItem> GeoList = new ArrayList<OverlayItem>();
        private Drawable marker;
        private Context mContext;
        private Point point0;

        public OverItemT(Drawable marker, Context context) {
            // boundCenterBottom anchors the bottom-center of the marker on the point, so the tip
            // of the pin sits on the position.
            super(boundCenterBottom(marker));
            try {
                this.marker = marker;
                this.mContext = context;
                GeoList.add(new OverlayItem(point, "所在位置", MobileInfo.position
                        .trim()));
                this.populate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void draw(Canvas canvas, MapView mapView, boolean shadow) {
            try {
                Projection projection = mapView.getProjection();

                // Each item gets a red dot of radius 5 at its projected pixel and its title 25
                // pixels above; the base class then draws the marker image.
                for (int index = size() - 1; index >= 0; index--) { // 遍历GeoList
                    OverlayItem overLayItem = getItem(index);
                    String title = overLayItem.getTitle();
                    point0 = projection.toPixels(overLayItem.getPoint(), null);
                    // 画自定义点
                    Paint paintCircle = new Paint();
                    paintCircle.setColor(Color.RED);
                    canvas.drawCircle(point0.x, point0.y, 5, paintCircle);// 小红点

                    Paint paintText = new Paint();
                    paintText.setColor(Color.RED);
                    paintText.setTextSize(15);
                    canvas.drawText(title, point0.x, point0.y - 25, paintText);// 绘制文本
                }
                super.draw(canvas, mapView, shadow);
                boundCenterBottom(marker);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected OverlayItem createItem(int i) {
            return GeoList.get(i);
        }

        @Override
        public int size() {
            return GeoList.size();
        }

        /**
         * Tapping an item gives it focus and consumes the tap.
         */
        @Override
        protected boolean onTap(int i) {
            try {
                setFocus(GeoList.get(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * Translucent blue disc around point showing the fix accuracy. metersToEquatorPixels turns
     * locate_radius meters into pixels at the current zoom, so the disc scales as the user zooms.
     * Alpha 50 of 255 keeps the map visible beneath it.
     */
    public class MyOverlay extends Overlay {
        @Override
        public void draw(Canvas canvas, MapView mapView, boolean shadow) {
            super.draw(canvas, mapView, shadow);

            Point screenPts = new Point();
            mapView.getProjection().toPixels(point, screenPts);
            Paint mCirclePaint = new Paint();
            mCirclePaint.setAntiAlias(true);
            mCirclePaint.setColor(Color.BLUE);
            mCirclePaint.setAlpha(50);
            mCirclePaint.setStyle(Paint.Style.FILL);
            int radiusMap = (int) mapView.getProjection()
                    .metersToEquatorPixels(locate_radius);
            canvas.drawCircle(screenPts.x, screenPts.y, radiusMap, mCirclePaint);// 画自定义的点
        }
    }

    /**
     * Red 3-pixel line from the tracked point to the own location myPonit, both projected to
     * pixels on every draw.
     */
    public class DrawLine extends Overlay {
        @Override
        public void draw(Canvas canvas, MapView mapView, boolean shadow) {
            super.draw(canvas, mapView, shadow);

            Paint paintLine = new Paint();
            paintLine.setColor(Color.RED);
            paintLine.setStrokeWidth(3);
            paintLine.setStyle(Paint.Style.STROKE);
            Point p1 = new Point();
            Point p2 = new Point();

            mapView.getProjection().toPixels(point, p1);
            mapView.getProjection().toPixels(myPonit, p2);

            canvas.drawLine(p1.x, p1.y, p2.x, p2.y, paintLine);// 画线
        }
    }

    /**
     * Steps the history line back one entry and wraps from the first to the newest. With 3 entries
     * and currPos 0, currPos goes to -1 and then 2, shown as "No.3".
     */
    void showPre() {
        try {
            currPos = currPos - 1;
            if (currPos < 0) {
                currPos = PositionList.getCount() - 1;
            }
            tvPosition.setText("No." + (currPos + 1) + ":"
                    + (String) PositionList.get(currPos));
            System.out.println("-------PositionList.getCount()-----"
                    + PositionList.getCount());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the current history entry in a dialog that closes on an outside touch.
     */
    void showPosDetail() {
        try {
            Dialog dia = new AlertDialog.Builder(this).setTitle("位置信息")
                    .setMessage("No." + (currPos + 1) + ":"
                            + (String) PositionList.get(currPos)).create();

            dia.show();
            dia.setCanceledOnTouchOutside(true);
            System.out.println("-------PositionList.getCount()-----"
                    + PositionList.getCount());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 
     * 处理手机异步返回结果 MyHandler类
     */
    class MyHandler extends Handler {
        /**
         * Constructed on the main thread in onCreate, so its messages and the posted rs run there.
         * Worker threads send it replies, and "f" separates the first-request reply ("1") from a
         * poll reply ("2").
         */
        public MyHandler() {
        }

        // 子类必须重写此方法，接受数据
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                // 此处可以更新UI
                Bundle b = msg.getData();
                String result = b.getString("result");
                String f = b.getString("f");

                String show = HttpUtil.getResult(result);
                if (!show.equalsIgnoreCase("success")) {
                    // A non-success result is shown as a toast and the button is re-enabled for
                    // another try.
                    Toast.makeText(OnceMapShowM.this, show, Toast.LENGTH_SHORT).show();
                    oncePositon.setEnabled(true);

                } else {
                    if (f.equalsIgnoreCase("1")) {
                        // 请求后得到的结果摘要
                        res = result.split("\\" + Constant.SEPERATOR);
                        // Status 0 means the handset was told to report, so polling starts with
                        // rs. Status 1 is a refusal: its text in field 2 is shown and pCount is
                        // set to the limit.
                        if (res[1].equalsIgnoreCase("0")) {// 是否通知服务终端上报位置
                            // 定位请求只发一次
                            myHandler.post(rs);
                        } else {
                            if (res[1].equalsIgnoreCase("1")) {
                                locating = false;
                                oncePositon.setEnabled(true);
                                Toast.makeText(getBaseContext(), res[2], Toast.LENGTH_SHORT)
                                        .show();
                                pCount = Constant.POSITION_COUNT;
                            }
                            // A refusal whose text mentions the prepaid card offers a recharge.
                            if (res[2].contains("点卡")) {
                                ShowDialogCard();

                            }

                        }

                    }

                    if (f.equalsIgnoreCase("2")) {
                        System.out
                                .println("---pCount------"
                                        + pCount);
                        String[] res = result.split("\\" + Constant.SEPERATOR);
                        System.out.println(res);
                        System.out.println("res[0]" + res[0]);
                        // Status 2 carries a fix; any other status means the handset has not
                        // reported yet.
                        if (res[1].equalsIgnoreCase("2")) {// 是否已上报
                            // 0：正在采集位置信息，1：位置信息采集失败，2：位置信息采集成功
                            if (res[6].equalsIgnoreCase(Constant.cell)) {
                                timesFlag = 2;
                                locate_radius = Constant.CELL_CIRCLE;
                                // The limit test is >=, so replies at pCount 0 through
                                // POSITION_COUNT - 1 re-poll and the one at POSITION_COUNT ends.
                                // With a limit of 3 that is up to four polls.
                                if (pCount >= Constant.POSITION_COUNT) {// 最后一次循环
                                    // 获取位置信息返回结果最后一次循环一直在定位设为cell
                                    // 跳出循环
                                    locating = false;
                                    oncePositon.setEnabled(true);
                                    System.out.println("last time");
                                    Toast.makeText(getBaseContext(),
                                            "获取到粗定位位置信息，获取精确位置信息失败", Toast.LENGTH_SHORT)
                                            .show();
                                    pCount = 0;
                                    stopProgressDialog();
                                    timesFlag = 0;
                                } else {
                                    System.out.println("get location again");
                                    Toast.makeText(getBaseContext(),
                                            "正在获取到更精确位置信息，请稍候....", Toast.LENGTH_LONG).show();
                                    // Stop, then start, because startProgressDialog only sets a
                                    // message when it builds a new dialog.
                                    stopProgressDialog();
                                    startProgressDialog("正在获取到更精确位置信息，请稍候....");
                                    pCount++;

                                    myHandler.postDelayed(rs,
                                            Constant.POSITION_INTERVAL);
                                }
                            }

                            if (res[6].equalsIgnoreCase(Constant.gps)
                                    || res[6].equalsIgnoreCase(Constant.gpsone)) {
                                if (res[6].equalsIgnoreCase(Constant.gps)) {
                                    locate_radius = Constant.GPS_CIRCLE;
                                } else {
                                    locate_radius = Constant.GPSONE_CIRCLE;
                                }
                                locating = false;
                                oncePositon.setEnabled(true);
                                System.out.println("get location gps");
                                // Setting flag lets the precise fix be drawn below, even after an
                                // earlier cell fix was drawn.
                                flag = true;
                                pCount = 0;
                                timesFlag = 0;
                                Toast.makeText(getBaseContext(), "获取到精确位置信息",
                                        Toast.LENGTH_SHORT).show();
                                stopProgressDialog();
                            }
                            if (flag) {
                                System.out.println("show location");
                                flag = false;
                                String lng = res[2];
                                String lat = res[3];
                                point = new GeoPoint(
                                        (int) (1E6 * Double.valueOf(lat)),
                                        (int) (1E6 * Double.valueOf(lng)));
                                String time = res[5];
                                time = Util.parseTime(time);
                                MobileInfo.position = res[4] + "  " + time;
                                // Each drawn fix, coarse or precise, is appended to the history,
                                // and the history line jumps to it.
                                PositionList.add(MobileInfo.position);
                                removeMap();
                                show();
                                // 定位成功跳到新建的位置
                                currPos = PositionList.getCount() - 1;
                                tvPosition.setText("No." + (currPos + 1) + ":"
                                        + (String) PositionList.get(currPos));
                            }

                            // Runs on the first status-2 reply of a request, which may be a coarse
                            // cell fix.
                            if (shareFlag) {
                                if (GroupMasterInfo
                                        .getShareSinaWeibo(OnceMapShowM.this)) {
                                    ShareUtil.shareSinaWeiboText(
                                            OnceMapShowM.this,
                                            getString(R.string.share_msg,
                                                    MobileInfo.nick));
                                    // Each share that is enabled is followed by a score request.
                                    locShareScore();
                                }

                                if (GroupMasterInfo
                                        .getShareTencentWeibo(OnceMapShowM.this)) {
                                    ShareUtil
                                            .shareTencentWeiboText(
                                                    OnceMapShowM.this,
                                                    getString(
                                                            R.string.t_share_msg,
                                                            MobileInfo.nick));
                                    locShareScore();
                                }

                            }

                            shareFlag = false;
                        } else {
                            // 获取位置信息返回未上报，跳出循环
                            if (pCount >= Constant.POSITION_COUNT) {
                                // Limit reached without a report: counters reset so the next
                                // request starts from zero.
                                locating = false;
                                oncePositon.setEnabled(true);
                                timesFlag = 0;
                                pCount = 0;
                                Toast.makeText(getBaseContext(), "获取位置信息失败，请重新定位",
                                        Toast.LENGTH_SHORT).show();
                                stopProgressDialog();
                            } else {
                                // Marks the next poll as a retry; the poll is scheduled before
                                // pCount is incremented.
                                timesFlag = 1;
                                if (pCount <= Constant.POSITION_COUNT - 1) {
                                    myHandler.postDelayed(rs,
                                            Constant.POSITION_INTERVAL);
                                }
                                pCount++;
                            }
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 
     * 子线程轮询
     */
    Runnable rs = new Runnable() {
        // Posted to myHandler, so it runs on the main thread. It shows the progress dialog and
        // reads the request token from field 2 of the first reply held in res. It then sends the
        // poll on a worker thread and returns the reply tagged "2". res must already hold the
        // first reply.
        public void run() {
            startProgressDialog("正在定位中，请稍候...");
            reqTime = res[2];

            System.out
                    .println("---------------$----------$---------------$------");
            System.out.println("---------reqTime-------" + reqTime);
            System.out
                    .println("---------------$-----------$---------------$---------");

            new Thread(new Runnable() {
                public void run() {

                    // The test allows pCount equal to POSITION_COUNT, so a thread started after
                    // pCount was forced to the limit still sends one poll.
                    if (pCount <= Constant.POSITION_COUNT) {
                        String reqContent = MobileInfo.SUBMOBILE
                                + Constant.SEPERATOR + reqTime
                                + Constant.SEPERATOR + Constant.clientType
                                + Constant.SEPERATOR + timesFlag;
                        System.out
                                .println("------r---------r---------------r--------------r------");
                        System.out
                                .println("---------------reqContent-------------"
                                        + reqContent);
                        System.out
                                .println("-------r---------r------------r-------------r---------");

                        String result = HttpUtil.httGetMethod(
                                "100", reqContent);

                        System.out.println("%%%%%%%%" + result);
                        // The reply travels as a Bundle so this worker thread never touches views.
                        Message msg = new Message();
                        Bundle b = new Bundle();
                        b.putString("result", result);
                        b.putString("f", "2");
                        msg.setData(b);
                        myHandler.sendMessage(msg);

                    }
                }

            }).start();
        }
    };

    /** 进度条 */
    private ProgressDialogs progressDialog = null;

    /**
     * 开启进度条
     */
    private void startProgressDialog(String msg) {
        // An existing dialog is reused unchanged, so a new message only appears after
        // stopProgressDialog has cleared it.
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialogs(this);
                progressDialog.setMessage(msg);
                // 设置点击外侧不关闭
                progressDialog.setCanceledOnTouchOutside(false);
            }
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止进度条
     */
    private void stopProgressDialog() {
        try {
            if (progressDialog != null) {
                // The reference is cleared after dismiss so the next start builds a dialog with
                // the new message.
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 重写ProgressDialog
    class ProgressDialogs extends ProgressDialog {

        /**
         * Progress dialog whose back press also stops polling.
         */
        public ProgressDialogs(Context context) {
            super(context);

        }

        // 点返回按钮时，或取消进度条
        @Override
        public void onBackPressed() {
            // Back on the dialog dismisses it, re-enables the locate button and removes any
            // scheduled rs, so no further poll starts from the queue.
            super.onBackPressed();
            stopProgressDialog();
            oncePositon.setEnabled(true);
            if (null != rs) {
                myHandler.removeCallbacks(rs);
            }
        }
    }

    /**
     * Clears the position history when no previous subscriber is stored or the stored one differs
     * from MobileInfo.SUBMOBILE, then records the current subscriber. Reopening as the same
     * subscriber keeps the history.
     */
    void accountDeal() {
        try {
            lateAccount = getSharedPreferences("lateAccountSP", MODE_PRIVATE);
            String latePhone = lateAccount.getString("lateAccount", "");
            lateAccountEditor = lateAccount.edit();
            if (Util.isEmpty(latePhone)) {
                PositionList.cleanData();
            } else {
                if (!MobileInfo.SUBMOBILE.equalsIgnoreCase(latePhone)) {
                    PositionList.cleanData();
                }
            }

            lateAccountEditor.putString("lateAccount", MobileInfo.SUBMOBILE);
            lateAccountEditor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 点卡过期提示充值
     */
    void ShowDialogCard() {
        // The positive button opens the recharge screen; the negative one only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("点卡过期，充值后可以定位")
                .setPositiveButton("充值", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        go2Card();
                    }
                })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                            }
                        }).create().show();

    }

    /**
     * Opens the recharge screen, then closes this one the same way as back: dialog dismissed,
     * polling stopped through pCount, own location turned off.
     */
    void go2Card() {
        try {
            Intent intent = new Intent(this, CardRecharge.class);
            this.startActivity(intent);

            stopProgressDialog();
            oncePositon.setEnabled(true);

            if (pCount >= Constant.POSITION_COUNT) {
                if (!isSelect) {
                    isSelect = true;
                    mLocationOverlay.disableMyLocation();
                    if (null != mLocationOverlay) {
                        mMapView.getOverlays().remove(mLocationOverlay);
                        mMapView.invalidate();
                    }
                }
                finish();
            } else {
                pCount = Constant.POSITION_COUNT;
                System.out.println("come here back");
                if (!isSelect) {
                    isSelect = true;
                    mLocationOverlay.disableMyLocation();
                    if (null != mLocationOverlay) {
                        mMapView.getOverlays().remove(mLocationOverlay);
                        mMapView.invalidate();
                    }
                }
                finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only USER_SELF accounts request a score. The request runs on a new thread that prepares a
     * Looper so it can create a Toast, which appears when the server answers "0". Looper.loop then
     * keeps processing that thread's queue.
     */
    void locShareScore() {
        try {

            if (MobileInfo.account_type.equalsIgnoreCase((Constant.USER_SELF))) {
                new Thread(new Runnable() {
                    public void run() {

                        Looper.prepare();
                        String actType = Constant.LOC_SHARE;
                        String reqContent = GroupMasterInfo.loginId
                                + Constant.SEPERATOR + "3";
                        String content = HttpUtil.httGetMethod(actType,
                                reqContent);
                        if (content.equalsIgnoreCase("0")) {
                            Toast.makeText(OnceMapShowM.this, "定位信息分享积分获取成功！", Toast.LENGTH_LONG)
                                    .show();
                        }

                        Looper.loop();

                    }
                }).start();
            }
            // The account type is logged whether or not a score was requested.
            Log.i("ACC", MobileInfo.account_type);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
