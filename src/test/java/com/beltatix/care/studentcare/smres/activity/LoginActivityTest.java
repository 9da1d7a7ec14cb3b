package com.beltatix.care.studentcare.smres.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.beltatix.care.R;
import com.beltatix.care.ScreenTest;
import com.beltatix.care.babycare.main.MainActivity;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.groupcare.activity.AddCareNumberActivity;
import com.beltatix.care.groupcare.model.GroupMasterInfo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LoginActivityTest extends ScreenTest {

	@After
	public void withdrawGrants() {
		ShareSDK.grant(QQ.NAME, null, null);
		ShareSDK.grant(SinaWeibo.NAME, null, null);
	}

	@Test
	public void anAccountLogsInAndTheMainScreenOpensWithItsChildsNumber() throws Exception {
		MobileInfo.SUBMOBILE = null;
		assertEquals(MainActivity.class.getName(), next(login("13900000001", "123456")));
		assertEquals("13800000001", MobileInfo.SUBMOBILE);
		assertEquals("13900000001", RuntimeEnvironment.getApplication().getSharedPreferences("login_data", 0)
				.getString("LAST_LOGIN_USERNAME", null));
	}

	@Test
	public void emptyFieldsAreRefusedAtOnceAndAWrongPasswordByTheServer() throws Exception {
		LoginActivity a = login("", "123456");
		assertEquals("账号不能为空", hint());
		login("13900000001", "");
		assertEquals("密码不能为空", hint());
		a = login("13900000001", "654321");
		waitUntil(() -> "密码错误".equals(hint()));
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void anAccountWithoutAChildGoesToBindingOne() throws Exception {
		assertEquals(AddCareNumberActivity.class.getName(), next(login("13900000003", "333333")));
	}

	@Test
	public void aChildNumberNotOpenedOpensTheMainScreenAsType999() throws Exception {
		assertEquals(MainActivity.class.getName(), next(login("13900000004", "444444")));
		assertEquals("999", MobileInfo.mobileType);
		assertEquals("13800000099", MobileInfo.SUBMOBILE);
	}

	@Test
	public void theExperienceAccountOpensTheMainScreen() throws Exception {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		a.findViewById(R.id.button_exp_account).performClick();
		Intent main = started(a);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("expAccount", main.getStringExtra("fromActivity"));
		assertEquals("10000000000", MobileInfo.SUBMOBILE);
	}

	@Test
	public void thirdPartySignInIsRefusedUnlessGranted() throws Exception {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		for (int id : new int[] { R.id.sina, R.id.tencent, R.id.tecent_qq })
			a.findViewById(id).performClick();
		a.findViewById(R.id.wechat).performClick();
		assertEquals("微信登陆需安装微信客户端！", hint());
		waitUntil(() -> true);
		assertNull(shadowOf(a).getNextStartedActivity());

		ShareSDK.grant(QQ.NAME, "qq-openid-7", "小Q");
		a.findViewById(R.id.tecent_qq).performClick();
		assertEquals(AddCareNumberActivity.class.getName(), next(a));
		assertEquals("qq-openid-7", GroupMasterInfo.loginId);
		assertEquals("qq-openid-7", data.account("qq-openid-7").get("qqId"));
	}

	@Test
	public void aGrantedSinaSignInLogsInOnTheFirstTap() throws Exception {
		ShareSDK.grant(SinaWeibo.NAME, "sina-openid-5", "小新");
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		a.findViewById(R.id.sina).performClick();
		assertEquals(AddCareNumberActivity.class.getName(), next(a));
		assertEquals("sina-openid-5", data.account("sina-openid-5").get("sinaId"));
	}
}
