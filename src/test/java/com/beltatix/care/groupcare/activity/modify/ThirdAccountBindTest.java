package com.beltatix.care.groupcare.activity.modify;

import static com.beltatix.care.groupcare.activity.GroupMasterDetailInfoTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.beltatix.care.Answer;
import com.beltatix.care.R;
import com.beltatix.care.ScreenTest;
import com.beltatix.care.groupcare.thread.LoginGroupCareUserThread;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ThirdAccountBindTest extends ScreenTest {

	@Before
	public void login() throws Exception {
		Answer a = new Answer();
		a.of(new LoginGroupCareUserThread(a, "0", "13900000001", "123456"));
	}

	@After
	public void withdrawGrants() {
		ShareSDK.grant(SinaWeibo.NAME, null, null);
		ShareSDK.grant(TencentWeibo.NAME, null, null);
	}

	private ThirdAccountBindDetailActivity detail(Intent intent) {
		return Robolectric.buildActivity(ThirdAccountBindDetailActivity.class, intent).setup().get();
	}

	private ThirdAccountBindDetailActivity bind(Intent intent) {
		ThirdAccountBindDetailActivity d = detail(intent);
		d.findViewById(R.id.changeBindAccount).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_confirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return d;
	}

	@Test
	public void sinaWeiboIsBoundOnlyWhenTheSignInGrantsIt() throws Exception {
		ThirdAccountBindActivity list = Robolectric.buildActivity(ThirdAccountBindActivity.class).setup().get();
		assertEquals("未关联", text(list, R.id.sinaWeiboNickTv));
		list.findViewById(R.id.sinaWeibo).performClick();
		Intent sina = started(list);
		assertFalse(bind(sina).isFinishing());
		assertNull(data.account("13900000001").get("sinaId"));

		ShareSDK.grant(SinaWeibo.NAME, "sina-7", "微博小明");
		ThirdAccountBindDetailActivity d = bind(sina);
		waitUntil(d::isFinishing);
		assertEquals("账号成功关联", hint());
		assertEquals("sina-7", data.account("13900000001").get("sinaId"));
		list = Robolectric.buildActivity(ThirdAccountBindActivity.class).setup().get();
		assertEquals("微博小明", text(list, R.id.sinaWeiboNickTv));
	}

	@Test
	public void tencentWeiboIsBoundWithItsUserNameAndUnbound() throws Exception {
		Intent tencent = new Intent(RuntimeEnvironment.getApplication(), ThirdAccountBindDetailActivity.class)
				.putExtra("thirdAccountType", "tencentWeibo");
		ShareSDK.grant(TencentWeibo.NAME, "qq-9", "腾讯小明");
		ThirdAccountBindDetailActivity d = bind(tencent);
		waitUntil(d::isFinishing);
		assertEquals("qq-9", data.account("13900000001").get("tencent"));

		d = detail(tencent);
		assertEquals("腾讯小明", text(d, R.id.bindTv));
		d.findViewById(R.id.cancleBind).performClick();
		waitUntil(d::isFinishing);
		assertEquals("已成功取消关联", hint());
		assertEquals("", data.account("13900000001").get("tencent"));
		assertFalse(ShareSDK.getPlatform(d, TencentWeibo.NAME).isValid());
	}
}
