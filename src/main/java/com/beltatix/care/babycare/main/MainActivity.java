package com.beltatix.care.babycare.main;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.igexin.sdk.PushManager;
import com.nineoldandroids.view.ViewHelper;
import com.beltatix.care.R;
import com.beltatix.care.babycare.db.MessageDao;
import com.beltatix.care.babycare.main.menufragment.MenuLeftFragment;
import com.beltatix.care.babycare.main.menufragment.MenuRightFragment;
import com.beltatix.care.babycare.message.MessageActivity;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.position.map.mapabc.OnceMapShow;
import com.beltatix.care.babycare.systemset.MobileSetActivity;
import com.beltatix.care.babycare.util.HttpUtil;
import com.beltatix.care.babycare.util.Util;
import com.beltatix.care.babycare.view.AlertDialog;
import com.beltatix.care.babycare.view.RoundImageView;
import com.beltatix.care.babycare.wechat.DemoContext;
import com.beltatix.care.groupcare.model.GroupMasterInfo;
import com.beltatix.care.groupcare.thread.GroupPointSignThread;
import com.beltatix.care.groupcare.util.ToastHintUtil;
import com.beltatix.care.studentcare.util.ApplicationUtil;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imkit.widget.provider.VoiceInputProvider;
import io.rong.imlib.model.Conversation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements OnClickListener {
    private MyHandler myHandler;
    private RadioButton main_location, main_callreturn, main_keyset,
            main_call, main_message, main_weiliao;
    private TextView tv_locationdesp, tv_tishi;
    private MapView mapView;
    private AMap aMap;
    private UiSettings mUiSettings;
    Long lastBackStamp = 0L;
    private Bundle savedInstanceState;
    private Marker mMarker;
    private WindowManager windowManager;
    private Display display;
    private MediaPlayer mMediaPlayer;
    private Dialog dialog;
    private RoundImageView head;
    private double lng = MobileInfo.pos[0];
    private double lat = MobileInfo.pos[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_newmain);
        this.savedInstanceState = savedInstanceState;
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        init(savedInstanceState);
        initView();
        initEvents();
        PushManager.getInstance().bindAlias(this, GroupMasterInfo.loginId);
        iniData();
        getLastLocPosition();

        if ("0".equals(GroupMasterInfo.isSignCheck)) {
            showSignPointPan();
        }

        IntentFilter filter = new IntentFilter(
                "com.beltatix.care.babycare.main.receiver.MainActivity");
        registerReceiver(MyReceiver, filter);

        IntentFilter filter2 = new IntentFilter("com.beltatix.care.babycare.message");
        registerReceiver(MyReceiver2, filter2);


        IntentFilter filter3 = new IntentFilter("com.beltatix.care.babycare.position.refresh");
        registerReceiver(MyReceiver3, filter3);
    }


    private void initView() {

        mDrawerLayout = (DrawerLayout) findViewById(R.id.id_drawerLayout);
        // 禁用一边的滑动，LayoutGravity对应的View
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                Gravity.RIGHT);
        mDrawerLayout.setScrimColor(0);

        tv_locationdesp = (TextView) findViewById(R.id.tv_locationdesp);
        tv_tishi = (TextView) findViewById(R.id.tv_tishi);

        main_location = (RadioButton) findViewById(R.id.main_location);
        main_callreturn = (RadioButton) findViewById(R.id.main_callreturn);
        main_keyset = (RadioButton) findViewById(R.id.main_keyset);
        main_call = (RadioButton) findViewById(R.id.main_call);

        main_message = (RadioButton) findViewById(R.id.main_message);
        main_weiliao = (RadioButton) findViewById(R.id.main_weiliao);

        main_location.setOnClickListener(this);
        main_callreturn.setOnClickListener(this);
        main_keyset.setOnClickListener(this);
        main_call.setOnClickListener(this);
        main_message.setOnClickListener(this);
        main_weiliao.setOnClickListener(this);

        // head page init
        head = (RoundImageView) findViewById(R.id.head);

        initRadioButton();
        MenuLeftFragment leftFragment = (MenuLeftFragment) getSupportFragmentManager()
                .findFragmentById(R.id.id_left_menu);
        leftFragment
                .setOnMenuCloseListener(new MenuLeftFragment.CloseMenuCallBack() {
                    @Override
                    public void closeMenu() {
                        CloseLeftMenu();
                    }

                    @Override
                    public void changeImg(Bitmap bmp, int resourceID) {
                        if (bmp == null) {
                            head.setImageResource(resourceID);
                        } else {
                            head.setImageBitmap(bmp);
                        }
                    }
                });

        MenuRightFragment rightFragment = (MenuRightFragment) getSupportFragmentManager()
                .findFragmentById(R.id.id_right_menu);
        rightFragment
                .setOnMenuCloseListener(new MenuLeftFragment.CloseMenuCallBack() {
                    @Override
                    public void closeMenu() {
                        CloseRightMenu();
                    }

                    @Override
                    public void changeImg(Bitmap bmp, int resourceID) {
                    }
                });

        initWeiliao();
        initMessage();

        InputProvider.ExtendProvider[] provider = {};
        DemoContext.init(this);
        RongIM.getInstance();

        RongIM.setPrimaryInputProvider(new VoiceInputProvider(RongContext.getInstance()));
        RongIM.getInstance();
        RongIM.resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, provider);
    }

    private void initRadioButton() {
        if (MobileInfo.mobileType.equals("999")) {
            main_callreturn.setVisibility(View.GONE);
            main_keyset.setVisibility(View.GONE);
            main_weiliao.setVisibility(View.GONE);
            main_message.setVisibility(View.GONE);
            main_location.setVisibility(View.GONE);
            main_call.setVisibility(View.GONE);

        } else if (MobileInfo.mobilePlat.equals(Constant.PLAT_HZ) && MobileInfo.mobileType.equals("34")) {
            main_callreturn.setVisibility(View.VISIBLE);
            main_keyset.setVisibility(View.VISIBLE);
            main_weiliao.setVisibility(View.GONE);
            main_message.setVisibility(View.GONE);
            main_call.setVisibility(View.GONE);
            main_location.setVisibility(View.VISIBLE);
        } else if (MobileInfo.mobileType.equals(Constant.MOBILE_GA366)) {
            main_callreturn.setVisibility(View.VISIBLE);
            main_keyset.setVisibility(View.GONE);
            main_weiliao.setVisibility(View.VISIBLE);
            main_message.setVisibility(View.VISIBLE);
            main_location.setVisibility(View.VISIBLE);
            main_call.setVisibility(View.VISIBLE);
        } else {
            main_callreturn.setVisibility(View.GONE);
            main_keyset.setVisibility(View.GONE);
            main_weiliao.setVisibility(View.GONE);
            main_message.setVisibility(View.GONE);
            main_location.setVisibility(View.VISIBLE);
            main_call.setVisibility(View.GONE);
        }
    }

    private void initWeiliao() {
        if (MobileInfo.SUBMOBILE != null && !MobileInfo.SUBMOBILE.equals("18900000000")
                && !MobileInfo.TOKEN.equals("-1")) {
            Conversation conversion = RongIM.getInstance().getRongIMClient().getConversation(Conversation.ConversationType.PRIVATE, MobileInfo.SUBMOBILE);
            if (conversion != null && conversion.getUnreadMessageCount() > 0) {
                Drawable topdrawable = getResources().getDrawable(R.drawable.main_weiliao2);
                topdrawable.setBounds(0, 0, topdrawable.getMinimumWidth(), topdrawable.getMinimumHeight());
                main_weiliao.setCompoundDrawables(null, topdrawable, null, null);
            }
        }
    }

    private void initMessage() {
        if (MobileInfo.SUBMOBILE == null) {
            return;
        }
        int count = MessageDao.getInstance(mContext).getUnreadMessageCount(MobileInfo.SUBMOBILE);
        Log.d("ssssss", "count:" + count);

        if (count > 0) {
            Drawable topdrawable = getResources().getDrawable(R.drawable.main_message2);
            topdrawable.setBounds(0, 0, topdrawable.getMinimumWidth(), topdrawable.getMinimumHeight());
            main_message.setCompoundDrawables(null, topdrawable, null, null);
        }
    }

    private void init(Bundle savedInstanceState) {
        myHandler = new MyHandler();
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
        }
        setUpMap();
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setScrollGesturesEnabled(false);
        mUiSettings.setZoomGesturesEnabled(false);
        mUiSettings.setTiltGesturesEnabled(false);//倾斜
        mUiSettings.setRotateGesturesEnabled(false);//旋转
    }

    /**
     * 弹出签到积分框
     */
    private void showSignPointPan() {
        if (dialog != null) {
            dialog.show();
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.layout_sin, null);

        TextView tv_sign = (TextView) view.findViewById(R.id.tv_sign);
        TextView text_cancel = (TextView) view.findViewById(R.id.txt_cancel);
        TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        ImageView iv_point10 = (ImageView) view.findViewById(R.id.iv_point10);
        ImageView iv_point15 = (ImageView) view.findViewById(R.id.iv_point15);
        ImageView iv_point20 = (ImageView) view.findViewById(R.id.iv_point20);
        ImageView iv_point25 = (ImageView) view.findViewById(R.id.iv_point25);
        ImageView iv_point30 = (ImageView) view.findViewById(R.id.iv_point30);

        tv_desc.setText("连续签到" + GroupMasterInfo.checkDays + "天，明天可领" + tomorrowPoints + "积分");

        List<ImageView> list = new ArrayList<ImageView>();
        list.add(iv_point10);
        list.add(iv_point15);
        list.add(iv_point20);
        list.add(iv_point25);
        list.add(iv_point30);

        int checkDays = Integer.valueOf(GroupMasterInfo.checkDays);
        if (checkDays > 4) {
            list.get(0).setBackgroundResource(R.drawable.orangepoint_10);
            list.get(1).setBackgroundResource(R.drawable.orangepoint_15);
            list.get(2).setBackgroundResource(R.drawable.orangepoint_20);
            list.get(3).setBackgroundResource(R.drawable.orangepoint_25);
            list.get(4).setBackgroundResource(R.drawable.orangepoint_30);
        } else {
            for (int i = 0; i <= checkDays % 5; i++) {
                if (i == 0) {
                    list.get(i).setBackgroundResource(R.drawable.orangepoint_10);
                }
                if (i == 1) {
                    list.get(i).setBackgroundResource(R.drawable.orangepoint_15);
                }
                if (i == 2) {
                    list.get(i).setBackgroundResource(R.drawable.orangepoint_20);
                }
                if (i == 3) {
                    list.get(i).setBackgroundResource(R.drawable.orangepoint_25);
                }
                if (i == 4) {
                    list.get(i).setBackgroundResource(R.drawable.orangepoint_30);
                }
            }
        }

        view.setMinimumWidth(display.getWidth());
        text_cancel.setOnClickListener(this);
        tv_sign.setOnClickListener(this);

        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT); // 此处可以设置dialog显示的位置
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0; // 新位置Y坐标
        dialogWindow.setAttributes(lp);

        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        Log.d("ssssss", "mainactivity onresume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        Log.d("ssssss", "mainactivity onPause");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
        Log.d("ssssss", "mainactivity onSaveInstanceState");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        Log.d("ssssss", "mainactivity onDestroy");
        unregisterReceiver(MyReceiver);
        unregisterReceiver(MyReceiver2);
        unregisterReceiver(MyReceiver3);
    }

    private void setUpMap() {
        LatLng latlng = new LatLng(lat, lng);

        aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latlng, 18, 0, 30)), 1000, null);

        if (mMarker != null) {
            mMarker.destroy();
            mMarker = null;
        }
        mMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.location_marker))).anchor(0.5f, 1).position(latlng));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
    }

    private String phoneNo, userName;
    private int tomorrowPoints;

    private void iniData() {
        int checkDays = Integer.valueOf(GroupMasterInfo.checkDays);
        if (checkDays > 4) {
            tomorrowPoints = 30;
        } else {
            tomorrowPoints = checkDays * 5 + 10;
        }
        phoneNo = MobileInfo.SUBMOBILE;
        userName = GroupMasterInfo.loginId;

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initRadioButton();

        mapView.removeAllViews();
        mapView.onCreate(savedInstanceState);

        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
        }
        setUpMap();
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setScrollGesturesEnabled(false);
        mUiSettings.setZoomGesturesEnabled(false);
        mUiSettings.setTiltGesturesEnabled(false);//倾斜
        mUiSettings.setRotateGesturesEnabled(false);//旋转

        iniData();

        getLastLocPosition();
        initWeiliao();
        initMessage();

        ((MenuLeftFragment) getSupportFragmentManager().findFragmentById(R.id.id_left_menu)).getHeadImg();
        ((MenuLeftFragment) getSupportFragmentManager().findFragmentById(R.id.id_left_menu)).refreshView();
        ((MenuLeftFragment) getSupportFragmentManager().findFragmentById(R.id.id_left_menu)).changeNickName();
        ((MenuRightFragment) getSupportFragmentManager().findFragmentById(R.id.id_right_menu)).refreshView();

        if ("0".equals(GroupMasterInfo.isSignCheck)) {
            showSignPointPan();
        }
    }

    private DrawerLayout mDrawerLayout;

    public void OpenRightMenu(View view) {
        mDrawerLayout.openDrawer(Gravity.RIGHT);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED,
                Gravity.RIGHT);
    }

    public void OpenLeftMenu(View view) {
        mDrawerLayout.openDrawer(Gravity.LEFT);
    }

    public void CloseRightMenu() {
        mDrawerLayout.closeDrawer(Gravity.RIGHT);
    }

    public void OpenLeftMenu() {
        mDrawerLayout.openDrawer(Gravity.LEFT);
    }

    public void CloseLeftMenu() {
        mDrawerLayout.closeDrawer(Gravity.LEFT);
    }

    private BroadcastReceiver MyReceiver2 = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            startAlarm();

            Drawable topdrawable = getResources()
                    .getDrawable(R.drawable.main_message2);
            topdrawable.setBounds(0, 0, topdrawable.getMinimumWidth(),
                    topdrawable.getMinimumHeight());
            main_message.setCompoundDrawables(null, topdrawable, null, null);
        }
    };


    private BroadcastReceiver MyReceiver3 = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            getLastLocPosition();
        }
    };


    //微聊
    private BroadcastReceiver MyReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Drawable topdrawable = getResources()
                    .getDrawable(R.drawable.main_weiliao2);
            topdrawable.setBounds(0, 0, topdrawable.getMinimumWidth(),
                    topdrawable.getMinimumHeight());
            main_weiliao.setCompoundDrawables(null, topdrawable, null, null);
        }
    };

    private void initEvents() {
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
            }

            /**
             * 主界面缩小动画
             */
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                View mContent = mDrawerLayout.getChildAt(0);
                View mMenu = drawerView;
                float scale = 1 - slideOffset;
                float rightScale = 0.9f + 0.1f * scale;
                if (drawerView.getTag().equals("LEFT")) {
                    float leftScale = 1 - 0.3f * scale;
                    ViewHelper.setScaleX(mMenu, leftScale);
                    ViewHelper.setScaleY(mMenu, leftScale);
                    ViewHelper.setTranslationX(mContent, mMenu.getMeasuredWidth()
                            * (1 - scale));
                    ViewHelper.setPivotX(mContent, 0);
                    ViewHelper.setPivotY(mContent, mContent.getMeasuredHeight() / 2);
                    mContent.invalidate();
                    ViewHelper.setScaleX(mContent, rightScale);
                    ViewHelper.setScaleY(mContent, rightScale);
                } else {
                    ViewHelper.setTranslationX(mContent, -mMenu.getMeasuredWidth()
                            * slideOffset);
                    ViewHelper.setPivotX(mContent, mContent.getMeasuredWidth());
                    ViewHelper.setPivotY(mContent, mContent.getMeasuredHeight() / 2);
                    mContent.invalidate();
                    ViewHelper.setScaleX(mContent, rightScale);
                    ViewHelper.setScaleY(mContent, rightScale);
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                mDrawerLayout.setDrawerLockMode(
                        DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean b = false;
        Intent intent = getIntent();
        String fromActivity = intent.getStringExtra("fromActivity");
        if ("expAccount".equals(fromActivity)) {
            ToastHintUtil.showHints(MainActivity.this, "若还有疑问，请点击 联系我们 ");
            finish();
            overridePendingTransition(android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
        } else {

            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_BACK:
                        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)
                                || mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                            return b;

                        } else if (System.currentTimeMillis() - lastBackStamp < 2000) {
                            finish();
                            overridePendingTransition(android.R.anim.slide_in_left,
                                    android.R.anim.slide_out_right);
                            sendExit();
                            ApplicationUtil.getInstance().exit();
                        } else {
                            ToastHintUtil.showHints(getApplicationContext(), "再次返回退出程序");
                        }
                        lastBackStamp = System.currentTimeMillis();
                        return b;

                }
            }

            b = super.dispatchKeyEvent(event);
        }
        return b;
    }

    public void sendExit() {
        Intent intent = new Intent("care_seeyou_exit");
        this.sendBroadcast(intent);
    }

    private AlertDialog alertDialog;

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_call:
                Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + MobileInfo.SUBMOBILE));
                startActivity(intent);
                break;
            case R.id.main_callreturn:
                alertDialog = new AlertDialog(mContext).builder()
                        .setTitle("电话聆听")
                        .setMsg("请输入本机的手机号码")
                        .setEditText();
                alertDialog.setPositiveButton("聆听", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String phoneNum = alertDialog.getEditTextString();
                        if (Util.isPhoneNum(phoneNum)) {
                            showLoadingDialog("请求发送中");
                            setListener(alertDialog.getEditTextString());
                        } else {
                            ToastHintUtil.showHints(mContext, "请输入正确的手机号码");
                        }
                    }
                }).setNegativeButton("取消", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                alertDialog.show();
                break;

            case R.id.main_location:
                Intent intent2 = new Intent(this, OnceMapShow.class);
                startActivity(intent2);
                break;

            case R.id.main_keyset:
                Intent intent3 = new Intent(this, MobileSetActivity.class);
                startActivity(intent3);
                break;

            case R.id.main_weiliao:
                Drawable topdrawable = getResources().getDrawable(R.drawable.main_weiliao);
                topdrawable.setBounds(0, 0, topdrawable.getMinimumWidth(), topdrawable.getMinimumHeight());
                main_weiliao.setCompoundDrawables(null, topdrawable, null, null);
                RongIM.getInstance().startPrivateChat(this, MobileInfo.SUBMOBILE, MobileInfo.SUBMOBILE);
                break;

            case R.id.main_message:
                Drawable topdrawable2 = getResources().getDrawable(R.drawable.main_message);
                topdrawable2.setBounds(0, 0, topdrawable2.getMinimumWidth(), topdrawable2.getMinimumHeight());
                main_message.setCompoundDrawables(null, topdrawable2, null, null);

                Intent intent4 = new Intent(this, MessageActivity.class);
                startActivity(intent4);
                break;

            case R.id.txt_cancel:
                dialog.dismiss();
                break;
            case R.id.tv_sign:
                new Thread(new GroupPointSignThread(GroupMasterInfo.loginId, myHandler)).start();
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    private void getLastLocPosition() {
        tv_locationdesp.setText("无上次定位信息");
        tv_tishi.setVisibility(View.GONE);
        showLoadingDialog("数据加载中");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String reqContent = new StringBuilder().append(userName).append(Constant.SEPERATOR)
                        .append(phoneNo).append(Constant.SEPERATOR).append("lastLoc").toString();

                String result = HttpUtil.httGetMethod("130", reqContent);
                Message msg = new Message();
                msg.what = 130;
                Bundle b = new Bundle();
                b.putString("result", result);
                b.putString("f", "3");
                msg.setData(b);
                myHandler.sendMessage(msg);
            }

        }).start();
    }

    private void setListener(final String phoneNum) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String reqContent = new StringBuilder().append(MobileInfo.SUBMOBILE).append(Constant.SEPERATOR)
                        .append(phoneNum).toString();

                String result = HttpUtil.httGetMethod("140", reqContent);
                Message msg = new Message();
                msg.what = 140;
                Bundle b = new Bundle();
                b.putString("result", result);
                msg.setData(b);
                myHandler.sendMessage(msg);
            }

        }).start();
    }

    private Uri getSystemDefultRingtoneUri() {
        return RingtoneManager.getActualDefaultRingtoneUri(this,
                RingtoneManager.TYPE_NOTIFICATION);
    }

    private void startAlarm() {
        if (getSystemDefultRingtoneUri() == null
                || getSystemDefultRingtoneUri().toString().equals("null")) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(500);
        } else {
            mMediaPlayer = MediaPlayer.create(this, getSystemDefultRingtoneUri());
            mMediaPlayer.setLooping(false);
            try {
                mMediaPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mMediaPlayer.start();
        }

    }

    class MyHandler extends Handler {
        public MyHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // 此处可以更新UI
            super.handleMessage(msg);
            dismissLoadingDialog();

            if (msg.what == 130) {
                try {
                    Bundle b = msg.getData();
                    String result = b.getString("result");
                    String f = b.getString("f");

                    String show = HttpUtil.getResult(result);
                    if (!show.equalsIgnoreCase("success")) {
                        ToastHintUtil.showHints(getApplicationContext(), show);
                    } else {
                        if (f.equals("3")) {
                            String[] res = result.split("\\" + Constant.SEPERATOR);
                            if (res[1].equals("2")) {
                                tv_tishi.setVisibility(View.VISIBLE);
                                double lng = Double.parseDouble(res[2]);
                                double lat = Double.parseDouble(res[3]);
                                tv_locationdesp.setText(res[4]);
                                LatLng latlng = new LatLng(lat, lng);
                                mMarker.setPosition(latlng);
                                aMap.moveCamera(CameraUpdateFactory.changeLatLng(latlng));
                            }
                        }
                    }

                } catch (Exception e) {
                    String result = msg.getData().getString("result");
                    if (!TextUtils.isEmpty(result)) {
                        ToastHintUtil
                                .showHints(getApplicationContext(), result);
                    }
                    e.printStackTrace();
                }
            } else if (msg.what == 140) {
                String result = msg.getData().getString("result");
                if (result.equals("0")) {
                    ToastHintUtil.showHints(getApplicationContext(), "请求已发送，请稍等");
                } else {
                    ToastHintUtil.showHints(getApplicationContext(), result);
                }

            } else if (msg.what == 220) {
                String result = msg.getData().getString("result");
                if (result.equals("0")) {
                    ToastHintUtil.showHints(getApplicationContext(), "签到成功");
                } else {
                    ToastHintUtil.showHints(getApplicationContext(), result);
                }

            }

        }

    }
}
