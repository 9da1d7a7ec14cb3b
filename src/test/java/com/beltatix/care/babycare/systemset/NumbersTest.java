package com.beltatix.care.babycare.systemset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.beltatix.care.R;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.model.SOSInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** White lists, key numbers and SOS numbers of the child phone. */
public class NumbersTest extends SettingTest {

	@Test
	public void callWhiteListIsSavedAndShownAgain() throws Exception {
		login("13800000001", "1", "2", "32", "31");
		WhileList w = open(R.id.layout_mobilecall, WhileList.class);
		type(w, R.id.user1, "13511112222");
		type(w, R.id.user2, "057188886666");
		type(w, R.id.user3, "12");
		assertEquals("号码长度设置错误，号码长度必须为3-13位，请修改后重新保存", click(w, R.id.save));
		type(w, R.id.user3, "");
		assertEquals("设置成功", click(w, R.id.save));
		assertTrue(w.isFinishing());
		assertEquals("057188886666", data.phone("13800000001").get("whitelist.2"));
		assertEquals("13511112222", text(open(R.id.layout_mobilecall, WhileList.class), R.id.user1));
	}

	@Test
	public void beijingCallListKeepsCallInModeAndRefusesAKeyNumber() throws Exception {
		login("13800000010", "0", "2", "33", "31");
		WhileListCallBJ w = open(R.id.layout_mobilecall, WhileListCallBJ.class);
		type(w, R.id.user1, "13700000003");
		assertEquals("允呼号码中或与按键设置有重复号码，请修改后保存", click(w, R.id.save));
		type(w, R.id.user1, "13511112222");
		((CheckBox) w.findViewById(R.id.checkBox1)).setChecked(true);
		((Spinner) w.findViewById(R.id.callin)).setSelection(1, true);
		assertEquals("设置成功", click(w, R.id.save));
		assertEquals("1", data.phone("13800000010").get("callList.1"));
		assertEquals("13511112222*", data.phone("13800000010").get("callList.2"));
		WhileListCallBJ again = open(R.id.layout_mobilecall, WhileListCallBJ.class);
		assertEquals("13511112222", text(again, R.id.user1));
		assertTrue(((CheckBox) again.findViewById(R.id.checkBox1)).isChecked());
		type(again, R.id.user1, "13511112222");
		type(again, R.id.user2, "13622223333");
		assertEquals("设置成功", click(again, R.id.save));
	}

	@Test
	public void ga365CallListIsSaved() throws Exception {
		login("13800000024", "1", "24", "33", "31");
		WhileListGA365 w = open(R.id.layout_mobilecall, WhileListGA365.class);
		assertEquals("用户信息没有修改，不用保存", click(w, R.id.save));
		type(w, R.id.user2, "13511112222");
		assertEquals("设置成功", click(w, R.id.save));
		assertEquals("13511112222", data.phone("13800000024").get("callList.3"));
		assertEquals("13511112222", MobileInfo.whileListInfo_bj.get(2));
	}

	@Test
	public void smsWhiteListIsSavedAndRefusesRepeats() throws Exception {
		login("13800000010", "0", "2", "35");
		WhileListMsgBJ w = open(R.id.layout_smsreceive, WhileListMsgBJ.class);
		type(w, R.id.user1, "13511112222");
		type(w, R.id.user2, "13511112222");
		assertEquals("短信白名单中有重复号码，请修改后保存", click(w, R.id.save));
		type(w, R.id.user2, "10086");
		((Spinner) w.findViewById(R.id.msgin)).setSelection(2);
		assertEquals("设置成功", click(w, R.id.save));
		assertEquals("2", data.phone("13800000010").get("msgList.1"));
		assertEquals("10086", data.phone("13800000010").get("msgList.3"));
		assertEquals("10086", text(open(R.id.layout_smsreceive, WhileListMsgBJ.class), R.id.user2));
	}

	@Test
	public void keyNumbersAreSavedUnlessRepeatedOrTooShort() throws Exception {
		login("13800000001", "1", "2", "31", "32");
		MobileSetActivity m = open(R.id.layout_mobileset, MobileSetActivity.class);
		assertEquals("用户设置没有修改，不用保存", click(m, R.id.save));
		type(m, R.id.mobile4, "13700000003");
		assertEquals("用户号码已经设置，请修改后重新保存", click(m, R.id.save));
		type(m, R.id.mobile4, "12");
		assertEquals("用户号码长度必须在3-13位，请修改后重新保存", click(m, R.id.save));
		type(m, R.id.mobile4, "13811112222");
		assertEquals("设置成功", click(m, R.id.save));
		assertEquals("13811112222", data.phone("13800000001").get("keys.6"));
		assertEquals("13811112222", MobileInfo.mobileSetMap.get(6));
	}

	@Test
	public void beijingSosIsOneOfTheKeyNumbers() throws Exception {
		login("13800000010", "0", "2", "31", "37");
		SOS s = open(R.id.layout_sosset, SOS.class);
		assertEquals("SOS号码没有修改，不用保存", click(s, R.id.save));
		s.findViewById(R.id.rb_sos2).performClick();
		assertEquals("设置成功", click(s, R.id.save));
		assertEquals("13700000003", data.phone("13800000010").get("sos.1"));
		assertEquals("13700000003", MobileInfo.sos);
	}

	@Test
	public void beijingSosChangesWithTheKeyItIs() throws Exception {
		login("13800000010", "0", "2", "31", "37", "32");
		MobileSetActivity m = open(R.id.layout_mobileset, MobileSetActivity.class);
		type(m, R.id.mobile1, "13511112222");
		m.findViewById(R.id.save).performClick();
		assertEquals("设置成功", click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)));
		assertEquals("13511112222", data.phone("13800000010").get("sos.1"));
		assertEquals("13511112222", MobileInfo.sos);
	}

	@Test
	public void otherPlatformsSetFiveSosNumbers() throws Exception {
		login("13800000024", "1", "24", "38");
		SOSL s = open(R.id.layout_sosset, SOSL.class);
		type(s, R.id.sos1, "13511112222");
		type(s, R.id.sos2, "1");
		assertEquals("号码长度设置错误，号码长度必须为3-13位，请修改后重新保存", click(s, R.id.save));
		type(s, R.id.sos2, "120");
		assertEquals("设置成功", click(s, R.id.save));
		assertEquals("120", data.phone("13800000024").get("sosList.2"));
		assertEquals("13511112222", SOSInfo.sos[0]);
		assertEquals("120", text(open(R.id.layout_sosset, SOSL.class), R.id.sos2));
	}
}
