package com.selmemex.max.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.beltatix.care.R;
import com.selmemex.max.main.BandTest;
import com.selmemex.max.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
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

		ShadowContentResolver pictures = shadowOf(camera.getContentResolver());
		assertTrue(band.pressKey());
		waitUntil(() -> !pictures.getInsertStatements().isEmpty());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pictures.getInsertStatements().get(0).getUri());

		camera.onBackPressed();
		assertEquals(0x50, band.last(0x50)[2]);
	}
}
