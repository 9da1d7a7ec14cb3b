package com.beltatix.care.studentcare.misandroid.appmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.beltatix.care.R;
import com.beltatix.care.ServerTest;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.util.APKDownloadService;
import com.beltatix.care.studentcare.misandroid.activity.QuerySuperviseActivity;
import com.beltatix.care.studentcare.misandroid.other.SoundBook;
import com.beltatix.care.studentcare.misandroid.other.StPhoneLog;
import com.beltatix.care.studentcare.model.OrderModel;
import com.beltatix.care.studentcare.model.WhiteList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppManageTest extends ServerTest {

	private static final String STUDENT = "13800000001";

	@Before
	public void student() {
		student(STUDENT);
	}

	private static void student(String number) {
		RuntimeEnvironment.getApplication().getSharedPreferences("sp_njzx_care", Context.MODE_PRIVATE).edit()
				.putString("phone_s0", number).putString("NEW_URI", Constant.SERVER).commit();
	}

	/** The screen that the activity started last, as the app would show it. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T open(Activity from) throws Exception {
		return (T) open(shadowOf(from).getNextStartedActivity());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String cell(ListView lv, int row, int id) {
		return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(id)).getText().toString();
	}

	/** Long-presses a row and picks the context menu's item. */
	private static void menu(Activity a, ListView lv, int row, int item) {
		ContextMenuBuilder menu = new ContextMenuBuilder(a);
		lv.getAdapter().getView(row, null, lv).createContextMenu(menu);
		a.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, menu.getItem(item));
	}

	private static ListView list(Activity a, int id) throws Exception {
		ListView lv = (ListView) a.findViewById(id);
		waitUntil(() -> lv.getAdapter() != null);
		return lv;
	}

	@Test
	public void appServicesOpenTheirScreenShopAndDownloadAndActivationIsSent() throws Exception {
		MobileInfo.SUBMOBILE = STUDENT;
		Constant.HTTPURL = Constant.HTTPURL_DEFAULT;
		AppManageFW fw = Robolectric.buildActivity(AppManageFW.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) fw.findViewById(R.id.gridview);
		grid.performItemClick(null, 0, 0);
		assertEquals(SoundBook.class.getName(), shadowOf(fw).getNextStartedActivity().getComponent().getClassName());
		grid.performItemClick(null, 1, 0);
		assertEquals("http://shop.example", shadowOf(fw).getNextStartedActivity().getDataString());
		grid.performItemClick(null, 3, 0);
		assertEquals("http://download.example/health.apk",
				shadowOf(fw).getNextStartedService().getStringExtra(APKDownloadService.DOWNLOAD_URL));
		fw.showDialog2();
		ShadowDialog.getLatestDialog().findViewById(R.id.doubleinput_button_confirm).performClick();
		waitUntil(() -> "激活命令已发送！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("sent", data.phone(STUDENT).get("activation"));
	}

	private static String checks(AppWhiteList a) throws Exception {
		ListView lv = list(a, R.id.main_listview);
		List<Boolean> checked = new ArrayList<Boolean>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			checked.add(((CheckBox) lv.getAdapter().getView(i, null, lv).findViewById(R.id.item_listview_checkbox)).isChecked());
		return checked.toString();
	}

	@Test
	public void appsAllowedAndForbiddenAreStoredAndReadBack() throws Exception {
		WhiteList.appNum = "-10";
		AppWhiteList white = Robolectric.buildActivity(AppWhiteList.class).setup().get();
		waitUntil(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("[false, true, false]", checks(white));
		ListView lv = (ListView) white.findViewById(R.id.main_listview);
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.item_listview_checkbox).performClick();
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.item_listview_checkbox).performClick();
		white.findViewById(R.id.save).performClick();
		waitUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("com.tencent.mm", data.phone(STUDENT).get("white"));

		WhiteList.appNum = "-10";
		white = Robolectric.buildActivity(AppWhiteList.class).setup().get();
		waitUntil(() -> ShadowToast.shownToastCount() == 5);
		assertEquals("[true, false, false]", checks(white));
	}

	@Test
	public void searchOpensInstalledAndRunningAppsPhoneLogAndManagerRequests() throws Exception {
		Search search = Robolectric.buildActivity(Search.class).setup().get();
		GridView grid = (GridView) search.findViewById(R.id.gridview);
		grid.performItemClick(null, 0, 0);
		ListView installed = list(open(search), R.id.main_listview);
		assertEquals(3, installed.getAdapter().getCount());
		assertEquals("作业帮", ((Map<?, ?>) installed.getAdapter().getItem(1)).get("appName"));
		grid.performItemClick(null, 1, 0);
		ListView running = list(open(search), R.id.main_listview);
		assertEquals(1, running.getAdapter().getCount());
		assertEquals("com.tencent.mm", ((Map<?, ?>) running.getAdapter().getItem(0)).get("appId"));
		grid.performItemClick(null, 2, 0);
		assertTrue(open(search) instanceof StPhoneLog);
		grid.performItemClick(null, 3, 0);
		ListView managers = list(open(search), R.id.listView1);
		assertEquals("李妈妈 13900000002", cell(managers, 0, R.id.textView1) + " " + cell(managers, 0, R.id.textView2));
	}

	private static final int[] TIMES = { R.id.editText11, R.id.editText12, R.id.editText21, R.id.editText22, R.id.editText31,
			R.id.editText32, R.id.editText41, R.id.editText42 };

	private static SilenceControl silence() throws Exception {
		SilenceControl sc = Robolectric.buildActivity(SilenceControl.class).setup().get();
		waitUntil(() -> text(sc, R.id.editText11).equals("08:00"));
		return sc;
	}

	@Test
	public void fourSilencePeriodsWithTheirDaysAndKindsAreSavedAndReadBack() throws Exception {
		SilenceControl sc = silence();
		String[] times = { "08:00", "11:30", "13:00", "14:00", "15:00", "16:00", "19:00", "21:00" };
		int[] on = { R.id.checkBox11, R.id.checkBox21, R.id.checkBox31, R.id.checkBox41 };
		int[] days = { R.id.cf1, R.id.cf2, R.id.cf3, R.id.cf4 }, kinds = { R.id.yx1, R.id.yx2, R.id.yx3, R.id.yx4 };
		int[] day = { R.id.checkBox1wa, R.id.checkBox2wa, R.id.checkBox3wa, R.id.checkBox4wa };
		int[] kind = { R.id.checkBox1ta, R.id.checkBox2ta, R.id.checkBox3ta };
		for (int i = 0; i < 4; i++) {
			((EditText) sc.findViewById(TIMES[2 * i])).setText(times[2 * i]);
			((EditText) sc.findViewById(TIMES[2 * i + 1])).setText(times[2 * i + 1]);
			if (i > 0)
				sc.findViewById(on[i]).performClick();
			sc.findViewById(days[i]).performClick();
			Activity week = open(sc);
			week.findViewById(day[i]).performClick();
			week.findViewById(R.id.save).performClick();
			sc.findViewById(kinds[i]).performClick();
			Activity type = open(sc);
			type.findViewById(kind[(i + 1) % 3]).performClick();
			type.findViewById(R.id.save).performClick();
		}
		sc.findViewById(R.id.save).performClick();
		waitUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0800,1130,0,0111100,101", data.phone(STUDENT).get("quiet.1"));
		assertEquals("1900,2100,0,0001000,010", data.phone(STUDENT).get("quiet.4"));

		sc = silence();
		assertEquals("13:00 14:00 周二 上网", text(sc, R.id.editText21) + " " + text(sc, R.id.editText22) + " "
				+ text(sc, R.id.textView23) + " " + text(sc, R.id.textView24));
		assertTrue(((CheckBox) sc.findViewById(R.id.checkBox41)).isChecked());
	}

	@Test
	public void aPeriodEndingBeforeItsStartOrCrossingAnotherIsRefused() throws Exception {
		SilenceControl sc = silence();
		((EditText) sc.findViewById(R.id.editText12)).setText("07:00");
		sc.findViewById(R.id.save).performClick();
		assertEquals("起始时间应小于终止时间", ShadowToast.getTextOfLatestToast());
		((EditText) sc.findViewById(R.id.editText12)).setText("11:30");
		((EditText) sc.findViewById(R.id.editText21)).setText("09:00");
		((EditText) sc.findViewById(R.id.editText22)).setText("10:00");
		sc.findViewById(R.id.checkBox21).performClick();
		sc.findViewById(R.id.save).performClick();
		assertEquals("时间段不能交叉", ShadowToast.getTextOfLatestToast());
		assertEquals("0800,1130,0,1111100,111", data.phone(STUDENT).get("quiet.1"));
		assertEquals(null, data.phone(STUDENT).get("quiet.2"));
	}

	/** The special numbers screen, once it has read the student phone's numbers. */
	private static SpecialPhone special() throws Exception {
		OrderModel.phone1 = OrderModel.phone2 = "-1";
		SpecialPhone sp = Robolectric.buildActivity(SpecialPhone.class).setup().get();
		waitUntil(() -> !(text(sp, R.id.timeDisplay12) + text(sp, R.id.timeDisplay22)).isEmpty());
		return sp;
	}

	@Test
	public void specialNumbersAreAddedDeletedAndReadBackAndMalformedOnesRefused() throws Exception {
		SpecialPhone sp = special();
		assertEquals("13900000001", text(sp, R.id.timeDisplay12));
		((EditText) sp.findViewById(R.id.timeDisplay12)).setText("");
		((EditText) sp.findViewById(R.id.timeDisplay22)).setText("13700000002");
		sp.findViewById(R.id.save).performClick();
		waitUntil(() -> "设置请求 发送成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("-1,13700000002,-1,-1", data.phone(STUDENT).get("special"));

		sp = special();
		assertEquals("|13700000002", text(sp, R.id.timeDisplay12) + "|" + text(sp, R.id.timeDisplay22));
		((EditText) sp.findViewById(R.id.timeDisplay32)).setText("12");
		sp.findViewById(R.id.save).performClick();
		waitUntil(() -> "号码格式错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("-1,13700000002,-1,-1", data.phone(STUDENT).get("special"));
	}

	@Test
	public void anAcceptedRequestMovesFromTheUndealtToTheDealtList() throws Exception {
		ManagerInfoUnDealtActivity undealt = Robolectric.buildActivity(ManagerInfoUnDealtActivity.class).setup().get();
		ListView requests = list(undealt, R.id.listView1);
		assertEquals(1, requests.getAdapter().getCount());
		menu(undealt, requests, 0, 0);
		QuerySuperviseActivity ask = open(undealt);
		assertTrue(text(ask, R.id.textView1).startsWith("管理机李妈妈 (13900000002)"));
		ask.findViewById(R.id.button1).performClick();
		waitUntil(() -> data.list("group.13900000002.1").get(0).equals("13800000001:小明:1:true:1:1"));

		undealt.findViewById(R.id.button1).performClick();
		ListView dealt = list(open(undealt), R.id.listView1);
		assertEquals(2, dealt.getAdapter().getCount());
		assertEquals("李妈妈 13900000002 同意 无权限", cell(dealt, 1, R.id.textView1) + " " + cell(dealt, 1, R.id.textView2) + " "
				+ cell(dealt, 1, R.id.textView3) + " " + cell(dealt, 1, R.id.textView4));
		assertEquals(0, list(Robolectric.buildActivity(ManagerInfoUnDealtActivity.class).setup().get(), R.id.listView1)
				.getAdapter().getCount());
	}

	@Test
	public void aDealtManagersPermissionIsChangedAndItsSupervisionCancelled() throws Exception {
		ManagerInfoDealtActivity dealt = Robolectric.buildActivity(ManagerInfoDealtActivity.class).setup().get();
		ListView managers = list(dealt, R.id.listView1);
		assertEquals("张爸爸 有权限", cell(managers, 0, R.id.textView1) + " " + cell(managers, 0, R.id.textView4));
		menu(dealt, managers, 0, 1);
		AlertDialog permission = ShadowAlertDialog.getLatestAlertDialog();
		permission.getListView().performItemClick(null, 1, 1);
		permission.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> "权限设置成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("13800000001:小明:1:true:1:1", data.list("group.13900000001.1").get(0));

		dealt = open(dealt);
		managers = list(dealt, R.id.listView1);
		assertEquals("无权限", cell(managers, 0, R.id.textView4));
		menu(dealt, managers, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> "取消监护成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(data.list("group.13900000001.1").isEmpty());
	}

	@Test
	public void anUnknownStudentNumberIsRefused() throws Exception {
		student("13800000009");
		Robolectric.buildActivity(AppInstalled.class).setup();
		waitUntil(() -> "该号码未注册！".equals(ShadowToast.getTextOfLatestToast()));
		Robolectric.buildActivity(SilenceControl.class).setup();
		waitUntil(() -> "该号码未注册".equals(ShadowToast.getTextOfLatestToast()));
		Robolectric.buildActivity(SpecialPhone.class).setup();
		waitUntil(() -> ShadowToast.shownToastCount() == 3);
		assertEquals("该号码未注册", ShadowToast.getTextOfLatestToast());
	}
}
