package com.beltatix.care.babycare.mycarecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltatix.care.R;
import com.beltatix.care.ServerTest;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.view.wheel.widget.views.WheelView;
import com.beltatix.care.groupcare.model.GroupMasterInfo;
import com.beltatix.care.studentcare.smres.activity.ShopOnline;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

public class AddBabyTest extends ServerTest {

	@Before
	public void loggedIn() {
		GroupMasterInfo.loginId = "13900000001";
		MobileInfo.SUBMOBILE = "13800000001";
		MobileInfo.nick = "小明";
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private AddBabyActivity open(String type, String number, String password) {
		Intent intent = new Intent().putExtra("type", type).putExtra("phonenum", number).putExtra("img", "");
		AddBabyActivity a = Robolectric.buildActivity(AddBabyActivity.class, intent).setup().get();
		if (password != null) {
			((EditText) a.findViewById(R.id.et_phonenum)).setText(number);
			((EditText) a.findViewById(R.id.et_pwd)).setText(password);
		}
		return a;
	}

	@Test
	public void babyWithNameAndPhotoIsBound() throws Exception {
		AddBabyActivity a = open("add", "13800000003", "111111");
		((EditText) a.findViewById(R.id.et_name)).setText("小刚");
		a.findViewById(R.id.iv_head).performClick();
		LinearLayout sheet = ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content);
		sheet.getChildAt(1).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));

		a.findViewById(R.id.save).performClick();
		waitUntil(() -> a.isFinishing());
		assertEquals("13800000001,13800000003", data.account("13900000001").get("children"));
		assertNotNull(data.file("13800000003.jpg"));
		assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
		assertEquals("小刚", GroupMasterInfo.mobileNickKeySet.get("13800000003"));
	}

	/** Takes a photo from the head's action sheet (拍照) and returns the picture the screen then asks to crop. */
	public static Uri takePhoto(Activity a) {
		a.findViewById(R.id.iv_head).performClick();
		((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content)).getChildAt(0).performClick();
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		return shadowOf(a).getNextStartedActivityForResult().intent.getData();
	}

	@Test
	public void aPhotoTakenWithTheCameraGoesToCropping() throws Exception {
		File heads = new File(Environment.getExternalStorageDirectory(), "ShouHuBao/head");
		heads.mkdirs();
		assertEquals(Uri.fromFile(new File(heads, "tempphoto.jpg")), takePhoto(open("add", "13800000003", "111111")));
	}

	@Test
	public void numberCaredByAnotherIsBoundAfterSmsCode() throws Exception {
		AddBabyActivity a = open("add", "13800000002", "654321");
		a.findViewById(R.id.save).performClick();
		waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent step = shadowOf(a).getNextStartedActivity();
		assertEquals(SmsCodeActivity.class.getName(), step.getComponent().getClassName());
		assertEquals("addbabyactivity", step.getStringExtra("activity"));

		SmsCodeActivity sms = Robolectric.buildActivity(SmsCodeActivity.class, step).setup().get();
		String code = sendCode(sms, "13800000002");
		assertEquals("验证码错误", check(sms, code + "9"));
		check(sms, code);
		assertTrue(sms.isFinishing());
		assertTrue(a.isFinishing());
		assertEquals("13800000001,13800000002", data.account("13900000001").get("children"));
		assertEquals("13900000002", data.phone("13800000002").get("guardian"));

		Intent apply = new Intent().putExtra("careMob", "13800000002").putExtra("activity", "menuright");
		SmsCodeActivity guardian = Robolectric.buildActivity(SmsCodeActivity.class, apply).setup().get();
		assertEquals("您已成为监护人", check(guardian, sendCode(guardian, "13800000002")));
		assertEquals("13900000001", data.phone("13800000002").get("guardian"));
		assertEquals("13900000001", MobileInfo.guardian);
	}

	/** Asks for a code and reads it where the child's phone gets it. */
	private String sendCode(SmsCodeActivity sms, String number) throws Exception {
		sms.findViewById(R.id.btn_getcode).performClick();
		waitUntil(() -> data.phone(number).get("smscode") != null);
		return data.phone(number).get("smscode");
	}

	private String check(SmsCodeActivity sms, String code) throws Exception {
		((EditText) sms.findViewById(R.id.et_code)).setText(code);
		ShadowToast.reset();
		sms.findViewById(R.id.save).performClick();
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().startsWith("验证码已发送"));
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void babyInfoIsShownAndChangedWithPickedBirthday() throws Exception {
		AddBabyActivity a = open("change", "13800000001", null);
		TextView birthday = a.findViewById(R.id.tv_birthday);
		waitUntil(() -> "20150601".equals(birthday.getText().toString()));
		assertEquals("小明", ((EditText) a.findViewById(R.id.et_name)).getText().toString());

		birthday.performClick();
		Intent select = shadowOf(a).getNextStartedActivityForResult().intent;
		SelectBirthdayActivity s = Robolectric.buildActivity(SelectBirthdayActivity.class, select).setup().get();
		((WheelView) s.findViewById(R.id.wv_year)).setCurrentItem(2016 - 1990);
		((WheelView) s.findViewById(R.id.wv_month)).setCurrentItem(1);
		((WheelView) s.findViewById(R.id.wv_day)).setCurrentItem(28);
		s.findViewById(R.id.btn_birthday_ok).performClick();
		shadowOf(a).receiveResult(select, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		assertEquals("20160229", birthday.getText().toString());

		((EditText) a.findViewById(R.id.et_name)).setText("明明");
		((EditText) a.findViewById(R.id.et_height)).setText("105");
		((EditText) a.findViewById(R.id.et_pwd)).setText("123456");
		a.findViewById(R.id.save).performClick();
		waitUntil(() -> "明明".equals(data.phone("13800000001").get("nick")));
		Map<String, String> p = data.phone("13800000001");
		assertEquals("20160229", p.get("birthday"));
		assertEquals("105", p.get("height"));
		assertNull(p.get("weight"));
	}

	@Test
	public void shopButtonOpensTheOnlineShop() {
		BabyShopActivity a = Robolectric.buildActivity(BabyShopActivity.class).setup().get();
		a.findViewById(R.id.btn_shop).performClick();
		Intent shop = shadowOf(a).getNextStartedActivity();
		assertEquals(ShopOnline.class.getName(), shop.getComponent().getClassName());
		ShopOnline online = Robolectric.buildActivity(ShopOnline.class, shop).setup().get();
		assertEquals(ShopOnline.SHOP_URL, shadowOf((WebView) online.findViewById(R.id.shop_web)).getLastLoadedUrl());
	}
}
