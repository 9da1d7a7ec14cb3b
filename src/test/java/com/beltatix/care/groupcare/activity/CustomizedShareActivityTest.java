package com.beltatix.care.groupcare.activity;

import static com.beltatix.care.groupcare.activity.GroupMasterDetailInfoTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.beltatix.care.R;
import com.beltatix.care.ScreenTest;
import com.beltatix.care.groupcare.model.GroupMasterInfo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class CustomizedShareActivityTest extends ScreenTest {

	@After
	public void withdrawGrant() {
		ShareSDK.grant(SinaWeibo.NAME, null, null);
	}

	private void shareToSina(CustomizedShareActivity a) {
		a.findViewById(R.id.share).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sina_select).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aGrantedShareEarnsThePointsTheServerCounts() throws Exception {
		GroupMasterInfo.loginId = "13900000001";
		GroupMasterInfo.totalPoints = "0";
		CustomizedShareActivity a = Robolectric.buildActivity(CustomizedShareActivity.class).setup().get();
		LinearLayout stream = a.findViewById(R.id.share_stream);
		shareToSina(a);
		assertEquals(1, stream.getChildCount());
		assertNull(data.account("13900000001").get("sharePoints"));

		ShareSDK.grant(SinaWeibo.NAME, "sina-7", "微博小明");
		shareToSina(a);
		assertEquals("已分享到新浪微博", ShadowToast.getTextOfLatestToast());
		View item = stream.getChildAt(1);
		assertEquals("新浪微博", text(item, R.id.share_source_tv));
		assertEquals(Arrays.asList(text(item, R.id.share_content)), ShareSDK.posted(SinaWeibo.NAME));
		waitUntil(() -> "5".equals(GroupMasterInfo.totalPoints));
		assertEquals("5", data.account("13900000001").get("sharePoints"));
	}
}
