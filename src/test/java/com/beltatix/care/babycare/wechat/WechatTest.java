package com.beltatix.care.babycare.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.beltatix.care.R;
import com.beltatix.care.ServerTest;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.util.HttpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import io.rong.imkit.RongConversationActivity;
import io.rong.imkit.RongIM;

public class WechatTest extends ServerTest {

	@Test
	public void roomsOfTheChildNumbersOpenTheirPrivateChat() throws Exception {
		data.account("13900000001").put("children", "13800000001,13800000003");
		assertEquals("0", HttpUtil.httGetMethod(Constant.LOGIN_GROUP, "0|13900000001|123456"));
		RoomListActivity a = Robolectric.buildActivity(RoomListActivity.class).setup().get();
		ListView rooms = a.findViewById(R.id.listview);
		shadowOf(rooms).populateItems();
		assertEquals(2, rooms.getCount());
		assertEquals("13800000003", ((TextView) rooms.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
		shadowOf(rooms).performItemClick(1);
		Intent chat = shadowOf(a).getNextStartedActivity();
		assertEquals(RongConversationActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("13800000003", chat.getStringExtra("targetId"));
	}

	@Test
	public void messageAfterConnectSignalsTheMainScreen() {
		DemoContext.init(Robolectric.buildActivity(RoomListActivity.class).setup().get());
		RongCloudEvent.getInstance().setOtherListener();
		RongIM.getInstance().getRongIMClient().receive("13800000001");
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> RongCloudEvent.ACTION_WEILIAO.equals(i.getAction())));
	}
}
