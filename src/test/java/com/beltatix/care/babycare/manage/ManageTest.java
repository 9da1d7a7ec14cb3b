package com.beltatix.care.babycare.manage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.beltatix.care.Answer;
import com.beltatix.care.R;
import com.beltatix.care.ServerTest;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.groupcare.model.GroupMasterInfo;
import com.beltatix.care.groupcare.thread.ChildNumberConfigThread;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Set;

public class ManageTest extends ServerTest {

	@Before
	public void child() {
		MobileInfo.SUBMOBILE = "13800000001";
		MobileInfo.nick = "小明";
	}

	@Test
	public void nickIsChangedAndEmptyOneRefused() throws Exception {
		ModNick a = Robolectric.buildActivity(ModNick.class).setup().get();
		EditText nick = a.findViewById(R.id.nick);
		nick.setText(" ");
		a.findViewById(R.id.save).performClick();
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		nick.setText("明明");
		a.findViewById(R.id.save).performClick();
		waitUntil(() -> a.isFinishing());
		assertEquals("明明", data.phone("13800000001").get("nick"));
		assertEquals("明明", MobileInfo.nick);
	}

	@Test
	public void passwordChangesOnlyWithTheRightOldOne() throws Exception {
		ModPwd a = Robolectric.buildActivity(ModPwd.class).setup().get();
		assertEquals("原密码错误", changePassword(a, "111111"));
		assertEquals("123456", data.phone("13800000001").get("password"));
		assertEquals("密码修改成功", changePassword(a, "123456"));
		assertEquals("abc_123", data.phone("13800000001").get("password"));
	}

	private String changePassword(ModPwd a, String old) throws Exception {
		((EditText) a.findViewById(R.id.oldPwd)).setText(old);
		((EditText) a.findViewById(R.id.newPwd)).setText("abc_123");
		((EditText) a.findViewById(R.id.newPwdConfirm)).setText("abc_123");
		ShadowToast.reset();
		a.findViewById(R.id.reset).performClick();
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void ownInfoShowsWhatTheServerHolds() throws Exception {
		GroupMasterInfo.loginId = "13900000001";
		data.phone("13800000001").put("place", "南京");
		Answer login = new Answer();
		login.of(new ChildNumberConfigThread(login, "13800000001"));
		ShowSelfInfo a = Robolectric.buildActivity(ShowSelfInfo.class).setup().get();
		assertEquals("13800000001", ((TextView) a.findViewById(R.id.mobile)).getText().toString());
		assertEquals("20150101", ((TextView) a.findViewById(R.id.registertime)).getText().toString());
		assertEquals("南京", ((TextView) a.findViewById(R.id.registerplace)).getText().toString());
		assertEquals("个人自费套餐", ((TextView) a.findViewById(R.id.businesskind)).getText().toString());
	}

	@Test
	public void syncStateIsAskedThenSynced() throws Exception {
		SynActivity a = Robolectric.buildActivity(SynActivity.class).setup().get();
		waitText(a, R.id.textViewSyn, "还没有同步，请同步");
		a.findViewById(R.id.save).performClick();
		waitText(a, R.id.textViewSyn, "已同步");
		assertEquals("1", data.phone("13800000001").get("synced"));
		waitText(Robolectric.buildActivity(SynActivity.class).setup().get(), R.id.textViewSyn, "已同步");
	}

	@Test
	public void cardBalanceAndRecharge() throws Exception {
		CardManager m = Robolectric.buildActivity(CardManager.class).setup().get();
		waitText(m, R.id.left, "20点");
		assertEquals("2015年12月31日", ((TextView) m.findViewById(R.id.enddate)).getText().toString());
		m.findViewById(R.id.save).performClick();
		assertEquals(CardCZ.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());

		CardCZ cz = Robolectric.buildActivity(CardCZ.class).setup().get();
		EditText card = cz.findViewById(R.id.cardPwd);
		card.setText("ABCDEF012345678");
		cz.findViewById(R.id.save).performClick();
		assertEquals("充值卡密码长度错误", ShadowToast.getTextOfLatestToast());
		assertEquals("充值卡密码错误", recharge(cz, "ABCDEF0123456780"));
		card.setText("ABCDEF0123456789");
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		cz.findViewById(R.id.save).performClick();
		waitUntil(() -> cz.isFinishing());
		// the recharge's thread ends with the screen
		waitUntil(() -> Thread.getAllStackTraces().entrySet().stream().noneMatch(t -> !before.contains(t.getKey())
				&& Arrays.stream(t.getValue()).anyMatch(e -> e.getClassName().startsWith(CardCZ.class.getName()))), 5000);
		assertEquals(cardCZResult.class.getName(), shadowOf(cz).getNextStartedActivity().getComponent().getClassName());
		assertEquals("70", data.phone("13800000001").get("points"));

		cardCZResult r = Robolectric.buildActivity(cardCZResult.class).setup().get();
		waitText(r, R.id.cz, "50点");
		waitText(r, R.id.left, "70点");
		assertEquals("充值卡密码错误", recharge(Robolectric.buildActivity(CardCZ.class).setup().get(), "ABCDEF0123456789"));
	}

	private String recharge(CardCZ cz, String card) throws Exception {
		((EditText) cz.findViewById(R.id.cardPwd)).setText(card);
		ShadowToast.reset();
		cz.findViewById(R.id.save).performClick();
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void rechargeShopLinksOpenTheBrowser() {
		CardRecharge a = Robolectric.buildActivity(CardRecharge.class).setup().get();
		a.findViewById(R.id.cash).performClick();
		Intent shop = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, shop.getAction());
		assertEquals("http://shop.example/p_03_product_grid.jsp", shop.getDataString());
		a.findViewById(R.id.dianka).performClick();
		assertEquals("item.taobao.com", shadowOf(a).getNextStartedActivity().getData().getHost());
	}

	/** Waits until the view shows the text. */
	static void waitText(Activity a, int id, String text) throws Exception {
		TextView v = a.findViewById(id);
		waitUntil(() -> text.equals(v.getText().toString()));
	}
}
