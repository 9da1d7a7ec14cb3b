/*
 * Shows a live camera preview with a strip of photos taken in this session, and takes pictures
 * when a BLE wristband asks for them through the shared service in MyApp. onCreate builds the
 * views, starts Bluetooth, and registers a broadcast receiver and an accelerometer listener. The
 * surface callbacks then open the camera, size it and start the preview. Broadcasts drive the
 * connection: device found leads to connect, services discovered turns notifications on, and a
 * descriptor write sends write_camera(0). A 20-byte data packet can then fire takePicture, whose
 * callback saves the shot and puts its Uri at the front of uriList, the list behind the gallery
 * adapter.
 */
package com.selmemex.max.camera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.selmemex.max.been.MResource;
import com.selmemex.max.been.MyApp;
import com.selmemex.max.global.Global;
import com.selmemex.max.helper.CalculateHelper;
import com.selmemex.max.helper.CameraHelper;
import com.selmemex.max.helper.DialogHelper;
import com.selmemex.max.helper.Log;
import com.selmemex.max.main.SettingsFragment;
import com.selmemex.max.service.BLEService;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * The deprecated android.hardware.Camera and Gallery APIs are used throughout the class.
 */
@SuppressWarnings("deprecation")
public class CameraActivity extends Activity{

	private  String TAG = "CameraActivity";
	private SurfaceHolder surfaceHolder; //预览控制器
	private SurfaceView  surfaceView; //预览控件
	private ProgressDialog dialog_connecting; //蓝牙连接提示框
	private ProgressDialog dialog_open_camera; //打开camera提示框
	public  int[] MyImageIds; //mimg资源id
	private Gallery gallery; //图片控件
	private TextView button_back; //返回按键
	private ToggleButton button_camera_change; //摄像头切换按键
	private Camera camera; //camera对象
	/**
	 * Passed straight to Camera.open as the camera id; 0 selects the CameraHelper back-camera
	 * setup and 1 the front setup.
	 */
	private int cameraType = 0;//***********************0 back  1 front
	/**
	 * Last surface size, stored in landscape order with width >= height by surfaceChanged and
	 * reused by the toggle when it sets up a newly opened camera; being static, all instances
	 * share it.
	 */
	private static int width;
	private static int height;
	/**
	 * Millisecond times of wristband key presses, used to reject shots that come within 1200 ms of
	 * the previous press.
	 */
	private long press_time = 0;
	private long last_press_time = 0;
	/**
	 * Read once in onCreate; thumbnails are densityDPI/5*2 pixels square, e.g. 480 dpi gives 96*2
	 * = 192.
	 */
	private int densityDPI;
	private SensorManager sm;
	
	private View.OnClickListener myOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// View ids are looked up at runtime by name through MResource, the same lookup initUI
			// uses, so the comparison matches the bound view.
			if(id == MResource.getId(getApplication(), "button_back")){
				// Going through onBackPressed means the on-screen back button also sends
				// write_camera(1) before the activity closes.
				onBackPressed();
			}
		}
	};
	
	private SurfaceHolder.Callback mySurfaceHolderCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Releases the camera so the next surfaceCreated, or another app, can open it; camera
			// is null when the open failed.
			if(camera != null){
				camera.stopPreview();
				camera.release();
				camera = null;
			}
		}
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			try {
				// On failure finish() only schedules the close and this method goes on, so camera
				// stays null and the null check below skips setPreviewDisplay.
				camera = Camera.open(cameraType);
				if (MyApp.getIntance().mService != null) {
					MyApp.getIntance().mService.write_camera(0);
				}
			} catch (Exception e) {
				DialogHelper.dismissDialog(dialog_open_camera);
				Toast.makeText(CameraActivity.this, getString(MResource.getString(getApplication(), "Camera_open_fail")), Toast.LENGTH_SHORT).show();
				if (MyApp.getIntance().mService != null) {
					MyApp.getIntance().mService.write_camera(1);
				}
				finish();
			}
			Log.i("camera", "摄像头open完成");
			try {
				if(camera != null){
					camera.setPreviewDisplay(holder);
				}
			} catch (IOException e) {
				camera.release();
				camera = null;
			}
		}
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			if(camera != null){
				Log.i("camera", "height = " + height + "    width = " + width);
				// Swaps to landscape order, e.g. a 1080x1920 surface is stored as width 1920 and
				// height 1080 before it is passed to CameraHelper.
				if(width < height){
					int temp = width;
					width = height;
					height = temp;
				}
				CameraActivity.width = width;
				CameraActivity.height = height;
				// cameraType decides which CameraHelper setup applies the parameters for this
				// size.
				if(cameraType == 0){
					CameraHelper.setBackCamera(CameraActivity.this, camera, CameraActivity.width, CameraActivity.height);
				}
				else{
					CameraHelper.setFrontCamera(CameraActivity.this, camera, CameraActivity.width, CameraActivity.height);
				}
				try {
					camera.setPreviewDisplay(holder);
				} catch (IOException e) {
					camera.release();
					camera = null;
				}
				// The preview starts only after the parameters and the display are set.
				camera.startPreview();
				camera.cancelAutoFocus();
			}
		}
	};
	
	private PictureCallback myPictureCallback = new PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			try {
				// The file name is the current epoch time in milliseconds as decimal text, so
				// shots taken in different milliseconds get different names.
				String fileName =  Calendar.getInstance().getTimeInMillis() + "";				
				//压缩Bitmap
				Bitmap bmp = CameraHelper.compressPicture(data);
				//旋转图片
				bmp = CameraHelper.rotatePicture(bmp, cameraType);			
				//保存图片
				Uri uri = CameraHelper.savePicture(CameraActivity.this, bmp, fileName);				
				//gallery显示更新
				if(uri != null){
					// Reversing, appending and reversing again puts the new Uri at index 0, e.g.
					// [B, A] -> [A, B] -> [A, B, C] -> [C, B, A], so the newest photo shows first.
					Collections.reverse(uriList);
					uriList.add(uri);
					Collections.reverse(uriList);
					ImageAdapter.notifyDataSetChanged();
				}							
			} catch (Exception e) {
				// A failure while compressing, rotating or saving is only printed, and the preview
				// restart below still runs.
				e.printStackTrace();
			}
			//重新开启预览
			camera.startPreview();
			// The camera stops its preview once a picture is taken, so it is restarted here before
			// the next shot.
			camera.cancelAutoFocus();
		}
	};
	
	private ShutterCallback myShutterCallback = new ShutterCallback() {
		@Override
		public void onShutter() {
			
		}
	};
	
	private BroadcastReceiver myBLEBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			
			// CONNECTED and CONNECTED_FAIL both close the connecting dialog, and a failure also
			// shows a toast; DISCONNECTED closes the open-camera dialog.
			if(action.equals("com.selmemex.wristband.bluetooth.le.ACTION_GATT_CONNECTED")){
				DialogHelper.dismissDialog(dialog_connecting);
			}else if(action.equals("com.selmemex.wristband.bluetooth.le.ACTION_GATT_CONNECTED_FAIL")){
				DialogHelper.dismissDialog(dialog_connecting);
				Toast.makeText(getApplicationContext(), getString(MResource.getString(getApplication(), "connect_fail")), Toast.LENGTH_SHORT).show();
			}else if(action.equals("com.selmemex.wristband.bluetooth.le.ACTION_GATT_DISCONNECTED")){	
				DialogHelper.dismissDialog(dialog_open_camera);				
			}else if(action.equals("com.selmemex.wristband.bluetooth.le.ACTION_DEVICE_FOUND")){
				Bundle data = intent.getExtras();
				BluetoothDevice device = data.getParcelable(BluetoothDevice.EXTRA_DEVICE);
				// A found device goes through connectToBLEDevice, which applies the name-prefix
				// and bound-address rules.
				connectToBLEDevice(getApplicationContext(), device, MyApp.getIntance().mService);
			}else if(action.equals("com.selmemex.wristband.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED")){
				// Shows the opening dialog and turns notifications on; a 0xD0 packet in
				// handleDataReceive or a disconnect closes the dialog later.
				showOpenCameraModeDialog();
				if (MyApp.getIntance().mService != null) {
					//打開set command通道
					MyApp.getIntance().mService.set_notify_true(true);			
				}
			}
			else if(action.equals("com.selmemex.wristband.bluetooth.le.WRITE_DESCRIPTOR")){
				// Sent once the WRITE_DESCRIPTOR action arrives, after set_notify_true was
				// requested above.
				MyApp.getIntance().mService.write_camera(0);			
			}
			else if(action.equals("com.selmemex.wristband.bluetooth.le.ACTION_RECEIVE_DATA")){
				// The payload is read from the "UPADTEDATA" extra, and the key must match exactly
				// as spelled here.
				byte[] value = intent.getByteArrayExtra("UPADTEDATA");
				handleDataReceive(value);
			}
			else if(action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) 
		    {
		        // Falls back to STATE_OFF when the extra is missing, so such an intent starts no
		        // scan.
		        final int currentState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
		        if(currentState == BluetoothAdapter.STATE_ON){
		        	// Scanning starts again whenever the adapter reports it is on.
		        	beginScanDevice();
		        }
		    }
		}
	};
	
	/**
	 * getItem and getItemId return the position itself, not the Uri. getView builds a new
	 * ImageView, decodes the image for that Uri through the ContentResolver and scales it to a
	 * square thumbnail.
	 */
	private BaseAdapter ImageAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return uriList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			Log.i("camera", "id ==== " + position);
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			Bitmap mBitmap = null;
			imageView = new ImageView(CameraActivity.this);
			ContentResolver contentProvider = getContentResolver();
			try {
				Bitmap bmp = BitmapFactory.decodeStream(contentProvider.openInputStream(uriList.get(position)));
				// Integer division comes first, e.g. 320 dpi gives 320/5 = 64 and 64*2 = 128; if
				// the stream cannot be opened, mBitmap stays null and an empty view is returned.
				mBitmap = Bitmap.createScaledBitmap(bmp, densityDPI / 5 * 2, densityDPI / 5 * 2, true);		
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			imageView.setImageBitmap(mBitmap);
			Log.i("camera", "densityDPI = " + densityDPI);
			// The layout size equals the bitmap size, so CENTER scaling shows the thumbnail
			// uncropped.
			imageView.setLayoutParams(new Gallery.LayoutParams(densityDPI / 5 * 2, densityDPI / 5 * 2));
			imageView.setScaleType(ImageView.ScaleType.CENTER);			
			return imageView;
		}
	};
	
	private OnCheckedChangeListener myOnCheckedChangeListener = new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Checked selects the front camera (id 1) and unchecked the back camera (id 0). Each
			// branch needs camera to be open, stops and releases it, then opens the other id, with
			// the same failure handling as surfaceCreated. It then reapplies the setup using the
			// static size from the last surfaceChanged.
			if(isChecked){
				cameraType = 1;
				camera.stopPreview();
				camera.release();
				camera = null;
				try {
					camera = Camera.open(cameraType);
				} catch (RuntimeException e) {
					DialogHelper.dismissDialog(dialog_open_camera);
					Toast.makeText(CameraActivity.this, getString(MResource.getString(getApplication(), "Camera_open_fail")), Toast.LENGTH_SHORT).show();
					if (MyApp.getIntance().mService != null) {
						MyApp.getIntance().mService.write_camera(1);
					}
					finish();
				}
				if(camera != null){
					try {
						camera.setPreviewDisplay(surfaceHolder);
					} catch (IOException e) {
						e.printStackTrace();
					}
					CameraHelper.setFrontCamera(CameraActivity.this, camera, width, height);
					camera.startPreview();
				}
			}else{
				cameraType = 0;
				camera.stopPreview();
				camera.release();
				camera = null;
				try {
					camera = Camera.open(cameraType);
				} catch (RuntimeException e) {
					DialogHelper.dismissDialog(dialog_open_camera);
					Toast.makeText(CameraActivity.this, getString(MResource.getString(getApplication(), "Camera_open_fail")), Toast.LENGTH_SHORT).show();
					if (MyApp.getIntance().mService != null) {
						MyApp.getIntance().mService.write_camera(1);
					}
					finish();
				}
				if(camera != null){
					try {
						camera.setPreviewDisplay(surfaceHolder);
					} catch (IOException e) {
						e.printStackTrace();
					}
					CameraHelper.setBackCamera(CameraActivity.this, camera, width, height);
					camera.startPreview();
				}
			}
		}
	};
	
	private AdapterView.OnItemClickListener myGalleryItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Opens the tapped photo in whatever viewer handles ACTION_VIEW for the image MIME
			// type.
			Intent it = new Intent(Intent.ACTION_VIEW);
			it.setDataAndType(uriList.get(position), "image/*");
			startActivity(it);
		}
	};
	
	private AdapterView.OnItemLongClickListener myGalleryItemLongListener = new AdapterView.OnItemLongClickListener() {
		@Override	
		public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
			// On confirm, reads the file path of the Uri from the DATA column, deletes the
			// external image rows whose DATA matches that path, then drops the entry from the
			// list. Returning false reports the long click as not consumed.
			DialogHelper.showAlertDialog_2(CameraActivity.this, getString(MResource.getString(getApplication(), "Delete")), getString(MResource.getString(getApplication(), "this_item_will_be_deleted")), 
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Uri uri = uriList.get(position);
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
					int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String img_path = cursor.getString(index);
					String[] params = { img_path };
					getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,  MediaStore.Images.Media.DATA + " LIKE ?", params );					
					// position was captured when the dialog opened; removing it shifts later items
					// one place left.
					uriList.remove(position);
					ImageAdapter.notifyDataSetChanged();								
				}
			}, null);
			return false;
		}
	};
	
	/**
	 * Newest-first Uris of photos saved while this activity lives; it starts empty on each
	 * creation and is shared by the adapter, the picture callback, the gallery listeners and
	 * onResume.
	 */
	private List<Uri> uriList = new ArrayList<Uri>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getLayout(getApplication(), "activity_camera"));
		densityDPI =  getDensityDpi(this);
		initUI();
		// mService is used without a null check here, so onCreate needs the service to exist in
		// MyApp already.
		MyApp.getIntance().mService.initBluetooth_manual(this);
		initBroadcastReceiver();
		sm = (SensorManager)getSystemService(SENSOR_SERVICE);
		// Registered here and unregistered in onDestroy, paired like the receiver registration.
		sm.registerListener(CameraHelper.mySensorEventListener,
				sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
	}
	//获取手机DPI
	public static int getDensityDpi(Activity context){
		// Returns DisplayMetrics.densityDpi of the default display, e.g. 160, 320 or 480.
		DisplayMetrics metric = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int densityDpi = metric.densityDpi;
		
		return densityDpi;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (MyApp.getIntance().mService != null) {
			// Stops any scan that beginScanDevice started, then undoes each registration made in
			// onCreate and releases the camera.
			MyApp.getIntance().mService.scan(false);
		}
		Log.i("camera", "onDestroy");
		unregisterReceiver(myBLEBroadcastReceiver);
		sm.unregisterListener(CameraHelper.mySensorEventListener);
		if(camera != null){
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Drops Uris with no media row, such as photos deleted in the viewer opened by a tap.
		// After a removal i-- makes the loop check the item that shifted into index i; e.g. in [A,
		// B, C] with B gone, i=1 removes B, returns to 0, and the next pass checks C at 1.
		for(int i = 0; i < uriList.size(); i++){
			Uri uri = uriList.get(i);
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
			if(!cursor.moveToFirst()){
				uriList.remove(i);
				i--;
			}
			cursor.close();
		}
		// Refreshes the gallery after pruning, even when nothing was removed.
		ImageAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onBackPressed() {
		// Sends write_camera(1), the same value sent when the camera fails to open, before the
		// activity closes.
		if (MyApp.getIntance().mService != null) {
			MyApp.getIntance().mService.write_camera(1);
		}
		super.onBackPressed();
	}
	
	/**
	 * <p>Description: 选择有效的蓝牙设备去请求连接 </p>
	 */
	public static void connectToBLEDevice(Context context, BluetoothDevice device, BLEService mService) {
		// A found device is ignored when there is no service or while the connection state is 1 or
		// 2.
		if (mService == null || mService.getConnectionState() == 2 || mService.getConnectionState() == 1) {
			return;
		}
		
		// Only names starting with Global.DEVICE_NAME count. With no saved address, the first
		// matching device is connected and its address saved, which binds it. After that, only
		// that address is connected. The scan is stopped before each connect.
		if (device != null && device.getName() != null && device.getName().startsWith(Global.DEVICE_NAME)) {
			String boundAddress = SettingsFragment.getBoundDeviceAddress(context);
			if (boundAddress == null) {
				mService.scan(false);
				mService.connect(device.getAddress(), false);
				SettingsFragment.saveBandAddress(context, device.getAddress());
			}else{
				if(boundAddress.equals(device.getAddress())){
					mService.scan(false);
					mService.connect(device.getAddress(), false);
				}
			} 	
		}
	}
	
	private void handleDataReceive(byte[] value) {
		// Only 20-byte packets are handled; byte 0, converted by CalculateHelper.getByteValue,
		// selects the action, and other values are ignored.
		if(value != null && value.length == 20){
			int title = CalculateHelper.getByteValue(value[0]);
			Log.i("camera", "title value: 0x" + Integer.toHexString(title));
			switch (title) {
			case 0xD0:
				Log.i(TAG, "receive write set screen back");
				DialogHelper.dismissDialog(dialog_open_camera);
				break;
			case 0xD1:
				Log.i(TAG, "receive press key back");
				// The shutter fires only when byte 2 equals 1 and a camera is open.
				if(CalculateHelper.getByteValue(value[2]) == 1){
					if(camera != null){
						press_time = System.currentTimeMillis();
						// last_press_time is updated even for rejected presses, e.g. presses at 0,
						// 1000 and 2000 ms: the second and third are each only 1000 ms after the
						// one before, so both only show the toast. The very first press compares
						// against 0 and always passes.
						if((press_time - last_press_time) > 1200){
							camera.takePicture(myShutterCallback, null, myPictureCallback);
						}else{
							Toast.makeText(getApplicationContext(), getString(MResource.getString(getApplication(), "too_frequently")), Toast.LENGTH_SHORT).show();
						}
						last_press_time = press_time;
					}
				}
				break;

			default:
				break;
			}
		}
	}
	
	private void beginScanDevice(){
		// State 2 returns at once and state 0 starts a scan with the connecting dialog; any other
		// state does nothing.
		int state = MyApp.getIntance().mService.getConnectionState();
		if (state == 2) {
			return;
		}else if(state == 0){
			MyApp.getIntance().mService.scan(true);
			showConnectingDialog();
		}
	}
	
	private void showConnectingDialog() {
		// The dialog is created once and reused; later calls only show it again.
		if (dialog_connecting == null) {
			dialog_connecting = DialogHelper.showProgressDialog(this, getString(MResource.getString(getApplication(), "bluetooth_connecting")));
			dialog_connecting.show();
		} else {
			dialog_connecting.show();
		}
	}

	private void showOpenCameraModeDialog() {
		// Same lazy create-then-reuse as the connecting dialog.
		if (dialog_open_camera == null) {
			dialog_open_camera = DialogHelper.showProgressDialog(this, getString(MResource.getString(getApplication(), "opening_remote_camera")));
			dialog_open_camera.show();
		} else {
			dialog_open_camera.show();
		}
	}
	
	private void initBroadcastReceiver(){
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.selmemex.wristband.bluetooth.le.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.selmemex.wristband.bluetooth.le.ACTION_GATT_CONNECTED_FAIL");
		intentFilter.addAction("com.selmemex.wristband.bluetooth.le.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.selmemex.wristband.bluetooth.le.ACTION_DEVICE_FOUND");
		intentFilter.addAction("com.selmemex.wristband.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.selmemex.wristband.bluetooth.le.WRITE_DESCRIPTOR");
		intentFilter.addAction("com.selmemex.wristband.bluetooth.le.ACTION_RECEIVE_DATA");
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		// On API 33 and above the receiver is not exported, so other apps cannot send to it;
		// system broadcasts such as ACTION_STATE_CHANGED still arrive.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(myBLEBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(myBLEBroadcastReceiver, intentFilter);
		}
	}

	private void initUI(){
		surfaceView = (SurfaceView) findViewById(MResource.getId(getApplication(), "surface_camera"));
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.setKeepScreenOn(true);
		// The camera is opened by this callback when the surface is created, not in onCreate.
		surfaceHolder.addCallback(mySurfaceHolderCallback);
		
		gallery = (Gallery) findViewById(MResource.getId(getApplication(), "gallery"));
		gallery.setAdapter(ImageAdapter);
		gallery.setOnItemClickListener(myGalleryItemListener);
		gallery.setOnItemLongClickListener(myGalleryItemLongListener);
		
		button_back = (TextView) findViewById(MResource.getId(getApplication(), "button_back"));
		button_back.setOnClickListener(myOnClickListener);
		
		button_camera_change = (ToggleButton) findViewById(MResource.getId(getApplication(), "button_camera_change"));
		button_camera_change.setOnCheckedChangeListener(myOnCheckedChangeListener);
		// The toggle opens ids 0 and 1, so it is hidden when fewer than two cameras exist.
		if(Camera.getNumberOfCameras() < 2){
			button_camera_change.setVisibility(View.GONE);
		}
	}
}
