/*
 * Static helpers for an android.hardware.Camera photo flow. setBackCamera and setFrontCamera
 * choose preview and picture sizes from the camera's supported lists, set the display rotation and
 * apply the parameters. After capture, compressPicture decodes the JPEG bytes with a sample factor
 * based on their size, rotatePicture turns the bitmap using the last accelerometer reading, and
 * savePicture inserts the result into MediaStore and starts a media scan. The accelerometer values
 * sit in static fields written by mySensorEventListener, so that listener must be registered
 * before capture. Until it reports, all three values stay 0 and rotatePicture takes its portrait
 * branch.
 */
package com.selmemex.max.helper;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Surface;

import java.util.List;

public class CameraHelper {
	
	/**
	 * Last accelerometer reading per axis, shared by all callers; only mySensorEventListener
	 * writes them, and rotatePicture reads ax and az.
	 */
	static float ax = 0, ay = 0, az = 0;   //重力分量
	
	/**
	 * 配置后置摄像头，设置分辨率，旋转角度，对焦模式等
	 */
	public static void setBackCamera(Activity activity, Camera mCameraInst,
			int width, int height) {
		// Changes collect on this one Parameters copy and take effect only at the final
		// setParameters call. Continuous-picture focus is set only when the camera lists it as
		// supported.
		Camera.Parameters mCameraParamsTmp = mCameraInst.getParameters();

		int[] maxWidthAndHeight = CameraHelper.getPreviewMaxSize(
				mCameraParamsTmp, width, height);
		Log.i("cameraHelper", "preview   width = " + maxWidthAndHeight[0]
				+ "   height = " + maxWidthAndHeight[1]);
		mCameraParamsTmp.setPreviewSize(maxWidthAndHeight[0],
				maxWidthAndHeight[1]);

		maxWidthAndHeight = CameraHelper.getPictureMaxSize(mCameraParamsTmp);
		Log.i("cameraHelper", "picture width = " + maxWidthAndHeight[0]
				+ "    height = " + maxWidthAndHeight[1]);
		mCameraParamsTmp.setPictureSize(maxWidthAndHeight[0],
				maxWidthAndHeight[1]);

		if (mCameraParamsTmp.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			mCameraParamsTmp.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		}
		// Camera id 0 is used for the orientation lookup, so the rotation follows the facing and
		// mounting angle of camera 0.
		CameraHelper.setCameraDisplayOrientation(activity, 0, mCameraInst);
		mCameraInst.setParameters(mCameraParamsTmp);
	}

	/**
	 * 配置前置摄像头，设置分辨率，旋转角度等
	 */
	public static void setFrontCamera(Activity activity, Camera mCameraInst,
			int width, int height) {
		Camera.Parameters mCameraParamsTmp = mCameraInst.getParameters();

		int[] maxWidthAndHeight = CameraHelper.getPreviewMaxSize(
				mCameraParamsTmp, width, height);
		Log.i("cameraHelper", "width = " + maxWidthAndHeight[0] + "   height = "
				+ maxWidthAndHeight[1]);
		mCameraParamsTmp.setPreviewSize(maxWidthAndHeight[0],
				maxWidthAndHeight[1]);

		maxWidthAndHeight = CameraHelper.getPictureMaxSize(mCameraParamsTmp);
		Log.i("cameraHelper", "picture width = " + maxWidthAndHeight[0]
				+ "    height = " + maxWidthAndHeight[1]);
		mCameraParamsTmp.setPictureSize(maxWidthAndHeight[0],
				maxWidthAndHeight[1]);

		CameraHelper.setCameraDisplayOrientation(activity, getFrontCameraId(), mCameraInst);
		mCameraInst.setParameters(mCameraParamsTmp);
	}

	/**
	 * Index of the first front-facing camera, or 0 when there is none, in which case orientation
	 * is computed from camera 0.
	 */
	private static int getFrontCameraId() {
		CameraInfo info = new CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * 设置摄像头的旋转角度
	 */
	public static void setCameraDisplayOrientation(Activity activity,
			int cameraId, Camera camera) {
		CameraInfo info = new CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		int rotation = activity.getWindowManager().getDefaultDisplay()
				.getRotation();
		int degrees = 0;
		switch (rotation) {
		case Surface.ROTATION_0:
			degrees = 0;
			break;
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}

		// Worked example: a front camera mounted at 270 with ROTATION_0 gives (270+0)%360 = 270,
		// then (360-270)%360 = 90, which offsets the mirrored front preview. A back camera at 90
		// with ROTATION_90 gives (90-90+360)%360 = 0; the +360 keeps the remainder non-negative.
		int result;
		if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation + degrees) % 360;
			result = (360 - result) % 360;
		} else { // back-facing
			result = (info.orientation - degrees + 360) % 360;
		}
		camera.setDisplayOrientation(result);
	}

	/**
	 * 获取最佳预览尺寸
	 */
	public static int[] getPreviewMaxSize(Camera.Parameters mCamPara,
			int width, int height) {
		// Applies four rules in order and returns on the first match: the exact size; the first
		// size with the requested height, whatever its width; the widest size with exactly the
		// requested ratio; the widest size overall. Example: a request for 1280x720 with
		// 1920x1080, 960x540 and 640x480 supported has no exact or height match, and 1920x1080
		// wins on ratio. An empty list yields {0, 0}.
		int[] wxh = new int[2];
		List<Camera.Size> sizeList = mCamPara.getSupportedPreviewSizes(); // 获取系统支持的预览size

		int maxWidth = 0, maxHeight = 0;

		for (int i = 0; i < sizeList.size(); i++) {
			if (height == sizeList.get(i).height
					&& width == sizeList.get(i).width) {
				wxh[0] = width;
				wxh[1] = height;
				return wxh;
			}
		}

		for (int i = 0; i < sizeList.size(); i++) {
			if (height == sizeList.get(i).height) {
				wxh[0] = sizeList.get(i).width;
				wxh[1] = height;
				return wxh;
			}
		}

		for (int i = 0; i < sizeList.size(); i++) {
			// Double equality holds for equal fractions such as 1920/1080 and 1280/720, because
			// both divisions round to the same value. Ratios that differ only slightly never
			// match.
			if (((double) sizeList.get(i).width / (double) sizeList.get(i).height) == ((double) width / (double) height)) {
				if (maxWidth < sizeList.get(i).width) {
					maxWidth = sizeList.get(i).width;
					maxHeight = sizeList.get(i).height;
				}
			}
		}

		if ((maxWidth != 0) && (maxHeight != 0)) {
			wxh[0] = maxWidth;
			wxh[1] = maxHeight;
			return wxh;
		}

		for (int i = 0; i < sizeList.size(); i++) {
			if (maxWidth < sizeList.get(i).width) {
				maxWidth = sizeList.get(i).width;
				maxHeight = sizeList.get(i).height;
			}
		}
		wxh[0] = maxWidth;
		wxh[1] = maxHeight;
		return wxh;
	}

	private static int[] getPictureMaxSize(Camera.Parameters mCamPara) {
		// Only landscape sizes (width greater than height) count, and the first of equal widths
		// wins. With no landscape size the result is {0, 0}.
		int[] wxh = new int[2];
		List<Camera.Size> sizeList = mCamPara.getSupportedPictureSizes(); // 获取系统支持的照片尺寸

		int maxWidth = 0, maxHeight = 0;
		for (int i = 0; i < sizeList.size(); i++) {
			if (sizeList.get(i).width > sizeList.get(i).height) {
				if (maxWidth < sizeList.get(i).width) {
					maxWidth = sizeList.get(i).width;
					maxHeight = sizeList.get(i).height;
				}
			}
		}
		wxh[0] = maxWidth;
		wxh[1] = maxHeight;
		return wxh;
	}

	/**
	 * 图片压缩
	 */
	public static Bitmap compressPicture(byte[] data) {
		// The sample size comes from the byte count divided by 10000 with integer division: over
		// 300 gives 5, 201–300 gives 4, 101–200 gives 3, 51–100 gives 2, and under 50 gives 1.
		// Example: 2,500,000 bytes → 250 → 4. A quotient of exactly 50 matches no branch and keeps
		// the default option.
		BitmapFactory.Options BmpOpt = new BitmapFactory.Options();
		int dataLength = data.length;
		if (((dataLength / 10000) > 300)) {
			BmpOpt.inSampleSize = 5;
		} else if (((dataLength / 10000) > 200)
				&& ((dataLength / 10000) <= 300)) {
			BmpOpt.inSampleSize = 4;
		} else if (((dataLength / 10000) > 100)
				&& ((dataLength / 10000) <= 200)) {
			BmpOpt.inSampleSize = 3;
		} else if (((dataLength / 10000) > 50) && ((dataLength / 10000) <= 100)) {
			BmpOpt.inSampleSize = 2;
		} else if ((dataLength / 10000) < 50) {
			BmpOpt.inSampleSize = 1;
		}

		return BitmapFactory.decodeByteArray(data, 0, dataLength, BmpOpt);
	}

	
	/**
	 * 图片旋转,根据摄像头类型和加速计传感器的数值旋转图片
	 */
	public static Bitmap rotatePicture(Bitmap bmp, int cameraType) {
		// When az is below 8.8 the ax bands split at ±6.5, otherwise at ±3.2. Within a band: ax
		// below the negative bound rotates 180; ax inside it rotates 90 for the back camera and
		// 270 for any other cameraType; ax above the positive bound applies 0. Example: az = 9.5
		// with ax = -4.0 gives 180. An ax exactly equal to the positive bound matches no branch,
		// and bmp comes back unrotated.
		if(bmp != null) {
			if(az < 8.8) {
				if(ax < -6.5) {
					
					/**
					 *  正常拍摄状况，横屏拍摄
					 */
					Matrix m = new Matrix();
					m.reset();
		        	m.setRotate(180);
					bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
					
				} else if(-6.5 <= ax && ax < 6.5) {
					
					/**
					 * 竖屏拍摄状况
					 */
					if(cameraType == CameraInfo.CAMERA_FACING_BACK) {
						Matrix m = new Matrix();
						m.reset();
			        	m.setRotate(90);
						bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
					} else {
						Matrix m = new Matrix();
						m.reset();
			        	m.setRotate(270);
						bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
					}
					
				} else if(ax > 6.5){
					
					/**
					 * 反过来横屏拍摄照片，屏幕位于初始位置
					 */
					Matrix m = new Matrix();
					m.reset();
		        	m.setRotate(0);
					bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
					
				}
			} else if(az >= 8.8){
				if(ax < -3.2) {
					
					/**
					 *  正常拍摄状况，横屏拍摄
					 */
					Matrix m = new Matrix();
					m.reset();
		        	m.setRotate(180);
					bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
					
				} else if(-3.2 <= ax && ax < 3.2) {
					
					/**
					 * 竖屏拍摄状况
					 */
					if(cameraType == CameraInfo.CAMERA_FACING_BACK) {
						Matrix m = new Matrix();
						m.reset();
			        	m.setRotate(90);
						bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
					} else {
						Matrix m = new Matrix();
						m.reset();
			        	m.setRotate(270);
						bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
					}
					
				} else if(ax > 3.2){
					
					/**
					 * 反过来横屏拍摄照片，屏幕位于初始位置
					 */
					Matrix m = new Matrix();
					m.reset();
		        	m.setRotate(0);
					bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
					
				}
			}
		}
		
		
		return bmp;
	}
	
	/**
	 * Copies each accelerometer event into ax, ay and az. Events from other sensor types leave the
	 * last values in place.
	 */
	public static SensorEventListener mySensorEventListener = new SensorEventListener() {
		public void onSensorChanged(SensorEvent event) {
			float x = 0f, y = 0f, z = 0f;
			if (Sensor.TYPE_ACCELEROMETER == event.sensor.getType()) {
				x =  event.values[0];
				y =  event.values[1];
				z =  event.values[2];
				ax = x;
				ay = y;
				az = z;
			}
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};
	
	
	/**
	 * 保存图片,返回图片的uri地址
	 */
	public static Uri savePicture(Context context, Bitmap bmp ,String fileName) {
		// Returns null if bmp is null or insertImage fails; otherwise it returns the content Uri.
		// The Uri's DATA column supplies the file path for the media scan. The finally block
		// recycles bmp on every path through the try, including the early null return, so callers
		// must not use the bitmap afterwards.
		Uri url = null;
		if (bmp != null) {
			Cursor cursor = null;
			try {
				String imgSp = MediaStore.Images.Media.insertImage(context
						.getContentResolver(), bmp, fileName, "");
				if (imgSp == null) {
					return null;
				}
				url = Uri.parse(imgSp);
				String[] proj = { MediaStore.Images.Media.DATA };
				cursor = context.getContentResolver().query(url, proj, null,
						null, null);
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();

				String img_path = cursor.getString(column_index);
				Log.i("cameraHelper", "img_path = " + img_path);
				
				// 图库扫描
				MediaScannerConnection.scanFile(context, 
						new String[] { img_path }, null, null);
				

			} finally {
				bmp.recycle();
				System.gc();
				if (cursor != null) {
					cursor.close();
				}
			}

		}
		return url;
	}
}
