package com.beltatix.care.babycare.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.beltatix.care.R;
import com.beltatix.care.ServerTest;
import com.beltatix.care.babycare.about.version.UpdateManager;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.util.APKDownloadService;
import com.beltatix.care.babycare.util.HttpUtil;
import com.beltatix.care.groupcare.thread.UpdateThread;
import com.beltatix.care.groupcare.util.UpdateHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AboutTest extends ServerTest {

	@Test
	public void contactShowsVersionAndDialsService() {
		Contact a = Robolectric.buildActivity(Contact.class).setup().get();
		assertEquals("联系我们", ((TextView) a.findViewById(R.id.NavigateTitle)).getText().toString());
		assertEquals("版本号：1.0", ((TextView) a.findViewById(R.id.textView1)).getText().toString());
		a.findViewById(R.id.kf1).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}

	@Test
	public void newerVersionIsOfferedAndItsFileDownloaded() throws Exception {
		data.list("version").add("V1.1|新增计步;修复定位");
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		new Thread(new UpdateThread(new UpdateHandler(a, new UpdateManager(a), true), a, new com.beltatix.care.studentcare.util.HttpUtil(a))).start();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(offer).getMessage().toString().contains("V1.1\n新增计步\n修复定位"));
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> shadowOf(a).peekNextStartedService() != null);
		Intent download = shadowOf(a).getNextStartedService();
		assertEquals(Constant.downloadUrl + "shouhubao_V1.1.apk", download.getStringExtra(APKDownloadService.DOWNLOAD_URL));

		ServiceController<APKDownloadService> service = Robolectric.buildService(APKDownloadService.class, download);
		service.create().startCommand(0, 1);
		waitUntil(() -> shadowOf(service.get()).peekNextStartedActivity() != null);
		Intent install = shadowOf(service.get()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals(Environment.getExternalStorageDirectory(), apk.getParentFile());
		assertEquals("守护宝 V1.1 安装包", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void sameVersionIsCurrent() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		new UpdateManager(a).checkUpdateInfo(a);
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("现在已经是最新版本V1.0", ShadowToast.getTextOfLatestToast());
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}
}
