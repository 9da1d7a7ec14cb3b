package com.beltatix.care.groupcare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltatix.care.Answer;
import com.beltatix.care.R;
import com.beltatix.care.ScreenTest;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.groupcare.activity.modify.ModifyEmailActivity;
import com.beltatix.care.groupcare.activity.modify.ModifyNickNameActivity;
import com.beltatix.care.groupcare.model.GroupMasterInfo;
import com.beltatix.care.groupcare.thread.LoginGroupCareUserThread;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

public class GroupMasterDetailInfoTest extends ScreenTest {

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheAccountTheServerGaveAtLogin() throws Exception {
		data.account("13900000001").put("sinaId", "sina-1");
		Answer login = new Answer();
		login.of(new LoginGroupCareUserThread(login, "0", "13900000001", "123456"));
		MobileInfo.nick = "小明";
		ActivityController<GroupMasterDetailInfo> screen = Robolectric.buildActivity(GroupMasterDetailInfo.class).setup();
		GroupMasterDetailInfo a = screen.get();
		assertEquals("张爸爸", text(a, R.id.nickTv));
		a.findViewById(R.id.nick).performClick();
		ModifyNickNameActivity modify = Robolectric.buildActivity(ModifyNickNameActivity.class, started(a)).setup().get();
		((EditText) modify.findViewById(R.id.mobile)).setText("大明");
		modify.findViewById(R.id.save).performClick();
		waitUntil(modify::isFinishing);
		screen.pause().resume();
		assertEquals("大明", text(a, R.id.nickTv));
		assertEquals("13900000001", text(a, R.id.mobileTv));
		assertEquals("parent@example.com", text(a, R.id.emailTv));
		assertEquals("已关联1个", text(a, R.id.accountNumber));
		assertEquals("已开启", text(a, R.id.shareState));
		a.findViewById(R.id.shareWeibo).performClick();
		assertEquals("已关闭", text(a, R.id.shareState));
		a.findViewById(R.id.email).performClick();
		assertEquals(ModifyEmailActivity.class.getName(), next(a));
	}

	@After
	public void forgetTheHead() {
		GroupMasterInfo.head = null;
		GroupMasterInfo.loginType = "";
	}

	@Test
	public void aTencentUsersHeadIsDownloadedIntoTheScreenAndKept() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
		data.putFile("qq-9/120", png.toByteArray());
		GroupMasterInfo.loginType = "2";
		GroupMasterInfo.head = null;
		GroupMasterInfo.headUrl = "http://" + System.getProperty("care.server") + "/img/qq-9/120";
		GroupMasterDetailInfo a = Robolectric.buildActivity(GroupMasterDetailInfo.class).setup().get();
		ImageView head = a.findViewById(R.id.headIv);
		waitUntil(() -> head.getDrawable() != null);
		assertTrue(new File(Environment.getExternalStorageDirectory(), "ShouHuBao/Images/qq-9.png").exists());
	}
}
