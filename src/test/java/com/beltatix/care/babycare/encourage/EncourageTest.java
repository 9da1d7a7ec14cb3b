package com.beltatix.care.babycare.encourage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.beltatix.care.R;
import com.beltatix.care.ServerTest;
import com.beltatix.care.babycare.encourage.net.TempLists;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.view.wheel.widget.views.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

public class EncourageTest extends ServerTest {

	private static final String PHOTO = "src/main/res/drawable/encourage_baby_portrait.png";

	@Before
	public void child() {
		MobileInfo.SUBMOBILE = "13800000001";
		TempLists.babyNick = TempLists.babyGender = TempLists.babyBirthDay = TempLists.leftRewardNum = TempLists.image = null;
	}

	@Test
	public void mainScreenLoadsChildAndPhotoAndOpensEachScreen() throws Exception {
		data.putFile("13800000001.jpg", Files.readAllBytes(Paths.get(PHOTO)));
		EncourageMainActivity a = Robolectric.buildActivity(EncourageMainActivity.class).setup().get();
		waitUntil(() -> ((ImageView) a.findViewById(R.id.imageBaby)).getDrawable() != null);
		assertEquals("小明", text(a, R.id.textBabyName));
		assertEquals("现有5朵小红花", text(a, R.id.textAwardNum));
		assertTrue(a.getFileStreamPath("13800000001.jpg").length() > 0);
		int[] buttons = { R.id.buttonReward, R.id.buttonPunish, R.id.buttonPrize, R.id.buttonBabyinfo, R.id.imageModify };
		Class<?>[] screens = { RewardActivity.class, PunishActivity.class, PrizeActivity.class, BabyInfoActivity.class, BabyInfoActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			a.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void rewardPunishmentAndPrizeAreAddedOnPickedDate() throws Exception {
		add(RewardActivity.class, R.id.etRewardReason, "认真练琴", R.id.etRewardNum, "4", "9");
		add(PunishActivity.class, R.id.etPunishReason, "打人", R.id.etPunishNum, "2", "7");
		add(PrizeActivity.class, R.id.etPrizeReason, "绘本", R.id.etPrizeNum, "3", "4");
		assertEquals(Arrays.asList("0|20160305|4|认真练琴", "1|20160305|2|打人", "2|20160305|3|绘本"),
				data.list("encourage.13800000001").subList(4, 7));
	}

	@Test
	public void emptyReasonOrNickAndTooFewFlowersAreRefused() throws Exception {
		TempLists.leftRewardNum = "5";
		assertEquals("请将原因填写完整！", save(RewardActivity.class, R.id.etRewardReason, "", R.id.etRewardNum, "1"));
		assertEquals("请将原因填写完整！", save(PunishActivity.class, R.id.etPunishReason, "", R.id.etPunishNum, "1"));
		assertEquals("请将信息填写完整！", save(PrizeActivity.class, R.id.etPrizeReason, "", R.id.etPrizeNum, "1"));
		assertEquals("剩余红花数不足！", save(PunishActivity.class, R.id.etPunishReason, "迟到", R.id.etPunishNum, "6"));
		assertEquals("剩余红花数不足！", save(PrizeActivity.class, R.id.etPrizeReason, "玩具", R.id.etPrizeNum, "6"));
		assertEquals("请填写宝宝昵称！", save(BabyInfoActivity.class, R.id.etBabyNick, " ", R.id.etBabyNick, ""));
		assertEquals(4, data.list("encourage.13800000001").size());
	}

	@Test
	public void historiesListTheRecordsOfThePickedDatesWithDetail() throws Exception {
		HistoryAdapter rewards = filter(RewardHistoryActivity.class, 2015, 6, 1, 2015, 7, 31);
		assertEquals(2, rewards.getCount());
		View older = rewards.getView(1, null, null);
		assertEquals("20150602", ((TextView) older.findViewById(R.id.tvRewardTimeContent)).getText().toString());
		older.performClick();
		Dialog detail = ShadowDialog.getLatestDialog();
		assertEquals("5", ((TextView) detail.findViewById(R.id.tvRewardNumContent)).getText().toString());
		assertEquals("按时完成作业", ((TextView) detail.findViewById(R.id.tvRewardReasonContent)).getText().toString());
		HistoryAdapter punishments = filter(PunishHistoryActivity.class, 2015, 6, 1, 2015, 6, 30);
		assertEquals("不好好吃饭", ((TextView) punishments.getView(0, null, null).findViewById(R.id.tvPunishReasonContent)).getText().toString());
		HistoryAdapter prizes = filter(PrizeHistoryActivity.class, 2015, 6, 1, 2015, 6, 30);
		assertEquals("小汽车", ((TextView) prizes.getView(0, null, null).findViewById(R.id.tvPrizeContent)).getText().toString());
		for (int day = 1; day <= 19; day++)
			data.list("encourage.13800000001").add("1|201401" + (day < 10 ? "0" : "") + day + "|1|迟到");
		assertEquals(19, filter(PunishHistoryActivity.class, 2014, 1, 1, 2014, 1, 31).getCount());
	}

	@Test
	public void aRangeWithoutRecordsSaysSo() throws Exception {
		int toasts = ShadowToast.shownToastCount();
		assertEquals(0, filter(RewardHistoryActivity.class, 2016, 1, 1, 2016, 1, 31).getCount());
		assertEquals(toasts + 2, ShadowToast.shownToastCount());
		assertEquals("没有相应历史记录！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void babyInfoShowsTheChildAndSavesItsChanges() throws Exception {
		BabyInfoActivity a = Robolectric.buildActivity(BabyInfoActivity.class).setup().get();
		EditText nick = a.findViewById(R.id.etBabyNick);
		waitUntil(() -> "小明".equals(nick.getText().toString()));
		assertEquals("20150601", text(a, R.id.tvBirthday));
		assertTrue(((RadioButton) a.findViewById(R.id.rbBoy)).isChecked());
		nick.setText("小红");
		((RadioButton) a.findViewById(R.id.rbGirl)).setChecked(true);
		a.findViewById(R.id.tvBirthday).performClick();
		pickDate(2016, 2, 29);
		a.findViewById(R.id.save).performClick();
		waitUntil(a::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		Map<String, String> child = data.phone("13800000001");
		assertEquals(Arrays.asList("小红", "1", "20160229"), Arrays.asList(child.get("nick"), child.get("gender"), child.get("birthday")));
	}

	@Test
	public void pickedPhotoIsKeptAndUploaded() throws Exception {
		File photo = new File(Files.createTempDirectory("photo").toFile(), "p.png");
		Files.copy(Paths.get(PHOTO), photo.toPath());
		BabyInfoActivity a = Robolectric.buildActivity(BabyInfoActivity.class).setup().get();
		a.findViewById(R.id.imageBaby).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		waitUntil(() -> data.file("13800000001.jpg") != null);
		assertEquals(a.getFileStreamPath("13800000001.jpg").length(), data.file("13800000001.jpg").length);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Fills an add screen (date 2016-03-05 from its date strip), saves, and waits for the flowers left. */
	private void add(Class<? extends Activity> screen, int reasonId, String reason, int numId, String num, String left) throws Exception {
		Activity a = Robolectric.buildActivity(screen).setup().get();
		((DatePicker) ((ViewGroup) ((ViewGroup) a.findViewById(R.id.datePicker1)).getChildAt(0)).getChildAt(0)).updateDate(2016, 2, 5);
		assertEquals("20160305", text(a, R.id.date_show));
		assertEquals(null, save(a, reasonId, reason, numId, num));
		waitUntil(() -> left.equals(TempLists.leftRewardNum));
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
	}

	private String save(Class<? extends Activity> screen, int reasonId, String reason, int numId, String num) {
		return save(Robolectric.buildActivity(screen).setup().get(), reasonId, reason, numId, num);
	}

	/** Fills the reason and count, clicks save and returns the toast it showed at once (null: none). */
	private String save(Activity a, int reasonId, String reason, int numId, String num) {
		((EditText) a.findViewById(numId)).setText(num);
		((EditText) a.findViewById(reasonId)).setText(reason);
		int toasts = ShadowToast.shownToastCount();
		a.findViewById(R.id.save).performClick();
		return ShadowToast.shownToastCount() > toasts ? ShadowToast.getTextOfLatestToast() : null;
	}

	/** Opens a history screen, picks the range in its filter dialog and returns the list it then shows. */
	private HistoryAdapter filter(Class<? extends Activity> screen, int y1, int m1, int d1, int y2, int m2, int d2) throws Exception {
		int toasts = ShadowToast.shownToastCount();
		Activity a = Robolectric.buildActivity(screen).setup().get();
		waitUntil(() -> ShadowToast.shownToastCount() > toasts); // today's records: none
		HistoryAdapter adapter = (HistoryAdapter) ((HeaderViewListAdapter) ((ListView) a.findViewById(R.id.lv)).getAdapter()).getWrappedAdapter();
		boolean[] changed = { false };
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changed[0] = true;
			}
		});
		a.findViewById(R.id.save).performClick();
		Dialog range = ShadowDialog.getLatestDialog();
		range.findViewById(R.id.editText1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		pickDate(y1, m1, d1);
		range.findViewById(R.id.editText2).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		pickDate(y2, m2, d2);
		range.findViewById(R.id.btn_ok).performClick();
		waitUntil(() -> changed[0]);
		return adapter;
	}

	/** Turns the wheels of the SelectDateDialog just shown and confirms. */
	private static void pickDate(int year, int month, int day) {
		Dialog d = ShadowDialog.getLatestDialog();
		((WheelView) d.findViewById(R.id.wv_year)).setCurrentItem(year - Calendar.getInstance().get(Calendar.YEAR) + 19);
		((WheelView) d.findViewById(R.id.wv_month)).setCurrentItem(month - 1);
		((WheelView) d.findViewById(R.id.wv_day)).setCurrentItem(day - 1);
		d.findViewById(R.id.btn_date_ok).performClick();
	}
}
