package com.beltatix.care;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.beltatix.care.babycare.db.MessageDao;
import com.beltatix.care.groupcare.util.ToastHintUtil;
import com.beltatix.care.studentcare.smres.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * Base of the tests that go through the app's screens against the care server stand-in: the hint that
 * ToastHintUtil shows is read from its view, and the app's singletons that hold one test's storage are let go.
 */
public abstract class ScreenTest extends ServerTest {

	@Before
	public void forgetLastHint() throws Exception {
		set(ToastHintUtil.class, "lastMessage", "");
	}

	@After
	public void forgetMessageDao() throws Exception {
		Field f = MessageDao.class.getDeclaredField("messagedao");
		f.setAccessible(true);
		if (f.get(null) != null) {
			MessageDao.getInstance(RuntimeEnvironment.getApplication()).Close();
			f.set(null, null);
		}
	}

	private static void set(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** The login screen, with this account and password typed and 登录 tapped. */
	public static LoginActivity login(String id, String password) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.edittext_mobile_login)).setText(id);
		((EditText) a.findViewById(R.id.edittext_password_login)).setText(password);
		a.findViewById(R.id.button_login).performClick();
		return a;
	}

	/** The text of the latest toast, plain or a ToastHintUtil hint. */
	public static String hint() {
		Toast t = ShadowToast.getLatestToast();
		if (t == null)
			return null;
		TextView tv = t.getView() == null ? null : (TextView) t.getView().findViewById(R.id.hintTv);
		return tv != null ? tv.getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	/** The screen the activity started next, once the background threads got it there. */
	public static Intent started(Activity from) throws Exception {
		waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	/** The class name of the screen the activity started next. */
	public static String next(Activity from) throws Exception {
		return started(from).getComponent().getClassName();
	}
}
