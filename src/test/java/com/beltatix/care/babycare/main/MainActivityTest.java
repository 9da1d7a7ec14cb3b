package com.beltatix.care.babycare.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.beltatix.care.R;
import com.beltatix.care.ScreenTest;
import com.beltatix.care.babycare.about.Contact;
import com.beltatix.care.babycare.addservice.AddServiceActivity;
import com.beltatix.care.babycare.manage.ModPwd;
import com.beltatix.care.babycare.manage.SearchPeopleActivity;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.mycarecenter.BabyCenterActivity;
import com.beltatix.care.babycare.pedometer.PedometerActivity;
import com.beltatix.care.babycare.systemset.SystemSetActivity;
import com.beltatix.care.babycare.util.HttpUtil;
import com.beltatix.care.groupcare.model.GroupMasterInfo;
import com.beltatix.care.studentcare.smres.activity.LoginActivity;
import com.beltatix.care.studentcare.smres.activity.PAQActivity;
import com.beltatix.care.studentcare.smres.activity.ProductIntroActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends ScreenTest {

	/** The main screen as the login leaves it: the account's child configured as the current number. */
	private MainActivity open(String child) throws Exception {
		GroupMasterInfo.loginId = "13900000001";
		GroupMasterInfo.isSignCheck = "1";
		data.account("13900000001").put("children", "13800000001,13800000010");
		assertEquals("0", HttpUtil.httGetMethod("99", "13900000001|" + child));
		MobileInfo.SUBMOBILE = child;
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		Dialog loading = ShadowDialog.getLatestDialog();
		waitUntil(() -> !loading.isShowing());
		return a;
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
}
