package com.beltatix.care.studentcare.smres.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;

import com.beltatix.care.R;
import com.beltatix.care.ScreenTest;
import com.beltatix.care.studentcare.misandroid.activity.RoleChooseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.time.Duration;

public class ChooseTypeTest extends ScreenTest {

	private static <T extends Activity> T open(Class<T> c) {
		return Robolectric.buildActivity(c).setup().get();
	}

	private static void choose(GridView grid, int position) {
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
	}

	/** Types the number into the screen's input dialog and confirms it; the SMS that went out. */
	private static ShadowSmsManager.TextSmsParams send(String number) {
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.singleinput_content)).setText(number);
		input.findViewById(R.id.singleinput_button_confirm).performClick();
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	@Test
	public void theStudentAppStartsAtLoginAndTheRoleChoiceLeadsOn() throws Exception {
		MainActivity start = open(MainActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(LoginActivity.class.getName(), next(start));

		RoleChooseActivity role = open(RoleChooseActivity.class);
		role.findViewById(R.id.buttonStudent).performClick();
		assertEquals(RegisterActivity.class.getName(), next(role));
		role.findViewById(R.id.buttonParent).performClick();
		assertEquals(ChooseTypeActivity.class.getName(), next(role));
	}

	@Test
	public void eachServiceTypeLeadsToItsScreen() throws Exception {
		ChooseTypeActivity a = open(ChooseTypeActivity.class);
		a.findViewById(R.id.choosetype2).performClick();
		assertEquals(TypeOption.class.getName(), next(a));
		a.findViewById(R.id.choosetype3).performClick();
		assertEquals(ShopOnline.class.getName(), next(a));
		a.findViewById(R.id.choosetype4).performClick();
		assertEquals(Choose3Step1Activity.class.getName(), next(a));
		a.findViewById(R.id.choosetype1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_confirm).performClick();
		assertEquals(LoginActivity.class.getName(), next(a));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(RoleChooseActivity.class.getName(), next(a));

		TypeOption option = open(TypeOption.class);
		GridView grid = (GridView) option.findViewById(R.id.gridView1);
		choose(grid, 0);
		assertEquals(Choose2Step3Activity.class.getName(), next(option));
		choose(grid, 5);
		assertEquals(Choose2Step3_Activity.class.getName(), next(option));
	}

	@Test
	public void theOpeningStepsSendTheirSms() throws Exception {
		open(Choose2Step3Activity.class).findViewById(R.id.button_xzkh).performClick();
		assertEquals("SHBKH", send("13800000066").getText());
		open(Choose2Step3_Activity.class).findViewById(R.id.button_xzkh).performClick();
		assertEquals("SHBKH#13800000066#", send("13800000066").getText());
		open(Choose3Step1Activity.class).findViewById(R.id.send_url_button).performClick();
		ShadowSmsManager.TextSmsParams link = send("13800000077");
		assertEquals("13800000077", link.getDestinationAddress());
		assertEquals("守护宝客户端下载地址：http://www.guard-app.example/downloadredirect.html", link.getText());
	}
}
