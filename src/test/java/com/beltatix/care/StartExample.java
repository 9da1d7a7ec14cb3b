package com.beltatix.care;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start under Robolectric, as a user starts it (not part of the test suite; run it with
 * `mvn test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false`): with the care server stand-in up,
 * the launcher entry of the manifest opens the splash, which leads to the login screen; logging in with the
 * seeded account reaches the main screen. Each screen's activity and visible texts are printed and a PNG of
 * it is saved under target/start/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample extends ServerTest {

	private int shots;

	@Test
	public void start() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = pm.queryIntentActivities(main, 0).get(0);
		main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Activity splash = show(open(main));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Activity login = show(next(splash));

		((EditText) login.findViewById(R.id.edittext_mobile_login)).setText("13900000001");
		((EditText) login.findViewById(R.id.edittext_password_login)).setText("123456");
		login.findViewById(R.id.button_login).performClick();
		show(next(login));
	}

	/** The activity the screen started last, once the background threads got it there. */
	private Activity next(Activity from) throws Exception {
		waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		return open(shadowOf(from).getNextStartedActivity());
	}

	private Activity show(Activity screen) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		View root = screen.getWindow().getDecorView();
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		System.out.println("== screen " + (++shots) + ": " + screen.getClass().getName() + " " + texts);
		Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		File png = new File("target/start/" + shots + "-" + screen.getClass().getSimpleName() + ".png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   saved " + png.getPath());
		return screen;
	}

	private static void collect(View v, List<String> texts) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			texts.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), texts);
	}
}
