package com.selmemex.max.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Gallery;

import com.beltatix.care.R;
import com.selmemex.max.main.BandTest;
import com.selmemex.max.main.MainActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

public class CameraActivityTest extends BandTest {

	@Test
	public void theBandsKeyTakesAPicture() throws Exception {
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		MainActivity activity = startConnected();
		click(activity, R.id.radio_settings);
		click("FRAGMENT_SETTINGS", R.id.layout_camera);
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) camera.findViewById(R.id.surface_camera))
				.getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, 0, 480, 640);
		}
		assertEquals(0x51, band.last(0x50)[2]);

		Gallery gallery = (Gallery) camera.findViewById(R.id.gallery);
		assertTrue(band.pressKey());
		waitUntil(() -> gallery.getAdapter().getCount() == 1);
		gallery.performItemClick(null, 0, 0);
		File picture = picture(shadowOf(camera).getNextStartedActivity().getData());
		assertTrue(picture.length() > 0);

		gallery.getOnItemLongClickListener().onItemLongClick(gallery, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> gallery.getAdapter().getCount() == 0);
		assertFalse(picture.exists());

		camera.onBackPressed();
		assertEquals(0x50, band.last(0x50)[2]);
	}
}
