package com.beltatix.care.babycare.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.net.wifi.IWifiManager;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.beltatix.care.Answer;
import com.beltatix.care.R;
import com.beltatix.care.ScreenTest;
import com.beltatix.care.babycare.about.Contact;
import com.beltatix.care.babycare.addservice.AddServiceActivity;
import com.beltatix.care.babycare.manage.ModPwd;
import com.beltatix.care.babycare.manage.SearchPeopleActivity;
import com.beltatix.care.babycare.message.MessageActivity;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.mycarecenter.AddBabyTest;
import com.beltatix.care.babycare.mycarecenter.BabyCenterActivity;
import com.beltatix.care.babycare.pedometer.PedometerActivity;
import com.beltatix.care.babycare.position.map.mapabc.LocateTest;
import com.beltatix.care.babycare.systemset.SystemSetActivity;
import com.beltatix.care.babycare.util.HttpUtil;
import com.beltatix.care.babycare.util.ImageUtils;
import com.beltatix.care.groupcare.model.GroupMasterInfo;
import com.beltatix.care.groupcare.thread.LoginGroupCareUserThread;
import com.beltatix.care.studentcare.smres.activity.LoginActivity;
import com.beltatix.care.studentcare.smres.activity.PAQActivity;
import com.beltatix.care.studentcare.smres.activity.ProductIntroActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

public class MainActivityTest extends ScreenTest {

	/** The main screen as the login leaves it: the account's child configured as the current number. */
	private MainActivity open(String child) throws Exception {
		GroupMasterInfo.loginId = "13900000001";
		GroupMasterInfo.isSignCheck = "1";
		data.account("13900000001").put("children", "13800000001,13800000010,13800000011");
		assertEquals("0", HttpUtil.httGetMethod("99", "13900000001|" + child));
		MobileInfo.SUBMOBILE = child;
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		Dialog loading = ShadowDialog.getLatestDialog();
		waitUntil(() -> !loading.isShowing());
		return a;
	}

	@After
	public void forgetTheHeadTime() {
		MobileInfo.headTime = "-1";
		MobileInfo.headTimeStr = null;
	}

	static String text(MainActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void theMainScreenShowsTheChildsLastPositionOnTheMap() throws Exception {
		MainActivity a = open("13800000001");
		assertEquals("南京市秦淮区中山南路", text(a, R.id.tv_locationdesp));
		LatLng at = ((MapView) a.findViewById(R.id.map)).getMap().getMarkers().get(0).getPosition();
		assertEquals(31.96653, at.latitude, 1e-6);
		assertEquals(118.77892, at.longitude, 1e-6);
	}

	@Test
	public void theLeftMenuOpensEachScreenItNames() throws Exception {
		MainActivity a = open("13800000001");
		View menu = a.findViewById(R.id.id_left_menu);
		Object[][] items = { { R.id.layout_mylove, BabyCenterActivity.class }, { R.id.layout_systemset, SystemSetActivity.class },
				{ R.id.layout_pedometer, PedometerActivity.class }, { R.id.layout_addservice, AddServiceActivity.class },
				{ R.id.layout_modpwd, ModPwd.class }, { R.id.layout_searchpeople, SearchPeopleActivity.class } };
		for (Object[] item : items) {
			assertTrue(((TextView) ((ViewGroup) menu.findViewById((Integer) item[0])).getChildAt(0)).getText().length() > 0);
			menu.findViewById((Integer) item[0]).performClick();
			assertEquals(((Class<?>) item[1]).getName(), next(a));
		}
		menu.findViewById(R.id.layout_shouhuan).performClick();
		assertEquals("com.selmemex.max.splash.SplashActivity", next(a));
	}

	@Test
	public void theRightMenuChecksTheVersionOpensItsScreensAndLogsOut() throws Exception {
		MainActivity a = open("13800000001");
		View menu = a.findViewById(R.id.id_right_menu);
		menu.findViewById(R.id.layout_productdesp).performClick();
		assertEquals(ProductIntroActivity.class.getName(), next(a));
		menu.findViewById(R.id.layout_question).performClick();
		assertEquals(PAQActivity.class.getName(), next(a));
		menu.findViewById(R.id.layout_contactus).performClick();
		assertEquals(Contact.class.getName(), next(a));
		menu.findViewById(R.id.layout_version).performClick();
		waitUntil(() -> "现在已经是最新版本V1.0".equals(hint()));

		RuntimeEnvironment.getApplication().getSharedPreferences("login_data", 0).edit().putString("LAST_LOGIN_USERNAME", "13900000001").commit();
		menu.findViewById(R.id.layout_logout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		assertEquals(LoginActivity.class.getName(), next(a));
		assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("login_data", 0).getString("LAST_LOGIN_USERNAME", null));
	}

	@Test
	public void theDailySignInEarnsPoints() throws Exception {
		GroupMasterInfo.isSignCheck = "0";
		GroupMasterInfo.loginId = "13900000001";
		MobileInfo.SUBMOBILE = "13800000001";
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		Dialog panel = ShadowDialog.getLatestDialog();
		panel.findViewById(R.id.tv_sign).performClick();
		waitUntil(() -> "签到成功".equals(hint()));
		assertEquals("10", data.account("13900000001").get("totalPoints"));
	}

	@Test
	public void listeningInAsksTheChildsPhoneToCallBack() throws Exception {
		MainActivity a = open("13800000010");
		a.findViewById(R.id.main_callreturn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_msg)).setText("1390000");
		dialog.findViewById(R.id.btn_pos).performClick();
		assertEquals("请输入正确的手机号码", hint());
		((EditText) dialog.findViewById(R.id.et_msg)).setText("13900000001");
		dialog.findViewById(R.id.btn_pos).performClick();
		waitUntil(() -> "请求已发送，请稍等".equals(hint()));
		assertEquals("13900000001", data.phone("13800000010").get("listen"));
	}

	@Test
	public void aPushOtherThanALocationIsKeptAsAMessage() throws Exception {
		MainActivity a = open("13800000001");
		LocateTest.push("<13800000001|3-1|20150601080000|宝贝发出SOS求救>");
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("宝贝发出SOS求救", shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
		a.findViewById(R.id.main_message).performClick();
		MessageActivity m = Robolectric.buildActivity(MessageActivity.class, started(a)).setup().get();
		ListView list = m.findViewById(R.id.lv_message);
		assertEquals("宝贝发出SOS求救", ((Map<?, ?>) list.getAdapter().getItem(0)).get("msg"));
	}

	@Test
	public void followMeEndsWhenTheDeviceReportsItConnected() throws Exception {
		data.phone("13800000011").put("online", "1");
		MainActivity a = open("13800000011");
		ReflectionHelpers.setField(a.getSystemService(Context.WIFI_SERVICE), "mService", ReflectionHelpers.createDelegatingProxy(IWifiManager.class,
				new Object() {
					public int getWifiApEnabledState() {
						return WifiManager.WIFI_AP_STATE_ENABLED;
					}
				}));
		a.findViewById(R.id.cb_fllow).performClick();
		waitUntil(() -> "跟随功能已开启".equals(text(a, R.id.tv_fllowdes)));
		Dialog connecting = ShadowDialog.getLatestDialog();
		LocateTest.push("<13800000011|8-1|20150601080000|设备已连接>");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("设备已连接", ShadowToast.getTextOfLatestToast());
		assertFalse(connecting.isShowing());
		assertEquals("13900000001,1,02:00:00:00:00:00", data.phone("13800000011").get("follow"));
	}

	@Test
	public void aHeadPhotoUploadedByAnotherPhoneIsDownloadedAfterLogin() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png");
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", photo);
		Answer upload = new Answer();
		new ImageUtils(upload).uploadImg(Constant.HTTPURL_IMG, "13800000001", photo);
		waitUntil(() -> upload.what != 0);
		Answer login = new Answer();
		login.of(new LoginGroupCareUserThread(login, "0", "13900000001", "123456"));
		open("13800000001");
		File head = new File(Environment.getExternalStorageDirectory(), "ShouHuBao/head/13800000001_" + data.phone("13800000001").get("headTime") + ".jpg");
		waitUntil(head::exists);
	}

	@Test
	public void aPhotoTakenForTheChildsHeadGoesToCropping() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "ShouHuBao/head/temp.jpg")), AddBabyTest.takePhoto(open("13800000001")));
	}
}
