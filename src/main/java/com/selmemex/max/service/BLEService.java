/*
 * Keeps one Bluetooth LE GATT connection to a peripheral, scans for devices, turns app requests
 * into byte commands written to a single write characteristic, and reports results back as
 * broadcast Intents. A client binds through LocalBinder and may scan, with each hit broadcast as
 * ACTION_DEVICE_FOUND, then calls connect(). The GATT callback then updates mConnectionState,
 * broadcasts the change and starts service discovery. Commands and set_notify_true can only find
 * their characteristic once ACTION_GATT_SERVICES_DISCOVERED has been sent; earlier calls are
 * logged and dropped. Device replies arrive as notifications and are routed by their first byte to
 * separate broadcast actions. mBluetoothGatt is the shared handle: connect() replaces it and
 * close() sets it to null.
 */
package com.selmemex.max.service;

import android.app.Activity;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.selmemex.max.been.MyApp;
import com.selmemex.max.global.Global;
import com.selmemex.max.helper.CalculateHelper;
import com.selmemex.max.helper.FontHelper;
import com.selmemex.max.helper.Log;
import com.selmemex.max.helper.ParserHelper;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class BLEService extends Service {
	private String TAG = "BLEService";
	
	/*蓝牙属性类，负责扫描，连接bluetooth ble设备*/
	private BluetoothManager mBluetoothManager;
	/*蓝牙适配器实例，通过manager的函数获取*/
	private BluetoothAdapter mBluetoothAdapter;
	/*蓝牙的MAC地址*/
	private String mBluetoothDeviceAddress;
	/*蓝牙的GATT对象，通过该对象进行连接，读写特征值*/
	private BluetoothGatt mBluetoothGatt;
	/*记录连接状态*/
	private int mConnectionState = STATE_DISCONNECTED;
	
	
	
	/*蓝牙GATT的连接状态*/
	public static final int STATE_DISCONNECTED = 0;
	/**
	 * STATE_CONNECTING is set only in connect(), before the stack reports anything; the GATT
	 * callback later moves the state to STATE_CONNECTED or back to STATE_DISCONNECTED.
	 */
	public static final int STATE_CONNECTING = 1;
	public static final int STATE_CONNECTED = 2;
	
	
	/*广播事件*/
	public final static String ACTION_GATT_CONNECTED = "com.selmemex.wristband.bluetooth.le.ACTION_GATT_CONNECTED";
	public final static String ACTION_GATT_DISCONNECTED = "com.selmemex.wristband.bluetooth.le.ACTION_GATT_DISCONNECTED";
	public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.selmemex.wristband.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
	public final static String ACTION_DATA_AVAILABLE = "com.selmemex.wristband.bluetooth.le.ACTION_DATA_AVAILABLE";
	public final static String ACTION_DEVICE_FOUND = "com.selmemex.wristband.bluetooth.le.ACTION_DEVICE_FOUND";
	public static final String ACTION_WRITE_DESCRIPTOR = "com.selmemex.wristband.bluetooth.le.WRITE_DESCRIPTOR";
	public static final String ACTION_GATT_CONNECTED_FAIL = "com.selmemex.wristband.bluetooth.le.ACTION_GATT_CONNECTED_FAIL";
	/**
	 * Some action strings lack the dot-separated bluetooth.le segment that others have, so
	 * receivers should register with these constants rather than building the strings from a
	 * shared prefix.
	 */
	public static final String ACTION_WRITE_DATE_TIME_SUCCESS = "com.selmemex.wristbandACTION_WRITE_DATE_TIME_SUCCESS";
	public static final String ACTION_READ_REMOVE_RSSI = "com.selmemex.wristband.bluetooth.le.READ_REMOVE_RSSI";
	public static final String ACTION_RETURN_ACTIVITY = "com.selmemex.wristbandACTION_RETURN_ACTIVITY";
	public static final String ACTION_RETURN_ACTIVITY_COUNT = "com.selmemex.wristbandACTION_RETURN_ACTIVITY_COUNT";
	public static final String ACTION_RETURN_BEACON_ZOON = "com.selmemex.wristbandACTION_RETURN_BEACON_ZOON";
	public static final String ACTION_RETURN_PRESS_KEY = "com.selmemex.wristbandACTION_RETURN_PRESS_KEY";
	public static final String ACTION_RETURN_VERSION_RESULT = "com.selmemex.wristbandbluetooth.le.ACTION_RETURN_VERSION_RESULT";
	/**
	 * Sent for both 0xd0 and 0xd1 notifications, so a receiver on this action sees key presses as
	 * well as generic data.
	 */
	public static final String ACTION_RECEIVE_DATA = "com.selmemex.wristband.bluetooth.le.ACTION_RECEIVE_DATA";

	/*广播的key*/
	public final static String KEY_RSSI_VALUE = "KEY_RSSI_VALUE";
	/**
	 * The extra under this key is the full notification byte array, with the command code still in
	 * byte 0; read it with getByteArrayExtra and this constant.
	 */
	public static final String KEY_RECEIVE_DATA = "UPADTEDATA";
	
	

	
	/**
	 * 获取最近一次连接设备的MAC地址
	 * */
	public String getDeviceAddress() {
		// Holds the address passed to the most recent connect(); disconnect() and close() leave it
		// in place.
		return mBluetoothDeviceAddress;
	}
	/**
	 * 获取本地计算的设备连接状态
	 * */
	public int getConnectionState() {
		// The value is tracked by this class alone, not read back from the stack. close() does not
		// change it, so after onUnbind it keeps whatever it held before.
		return mConnectionState;
	}


	
	
	/***********************************GATT 回调方法start********************************************/
	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			// Any newState other than connected or disconnected, such as connecting or
			// disconnecting, falls through both branches and is ignored.
			if(newState == BluetoothProfile.STATE_CONNECTED){//gatt connected
				if(status == BluetoothGatt.GATT_SUCCESS) {
					
					Log.i(TAG, "Connected to GATT server.");
					// The state is set before the broadcast, so a receiver that calls
					// getConnectionState() while handling ACTION_GATT_CONNECTED already sees
					// STATE_CONNECTED.
					mConnectionState = STATE_CONNECTED;//1)first set state
					broadcastUpdate(ACTION_GATT_CONNECTED);//2)inform ui that has connected
					// Uses the field rather than the gatt parameter. The logged boolean only says
					// whether discovery was started; its outcome arrives in onServicesDiscovered.
					Log.i(TAG, "Attempting to start service discovery:" + mBluetoothGatt.discoverServices());
				}else{
					// On a connected report with a failure status, the link is asked to drop but
					// the gatt object is not closed on this branch; only the disconnected branch
					// below calls close().
					mConnectionState = STATE_DISCONNECTED;//1)first set state
					disconnect();
					broadcastUpdate(ACTION_GATT_CONNECTED_FAIL);
				}
			}else if (newState == BluetoothProfile.STATE_DISCONNECTED) {//gatt disconnected
				Log.i(TAG, "Disconnected from GATT server.");
				mConnectionState = STATE_DISCONNECTED;//1)first set state
				broadcastUpdate(ACTION_GATT_DISCONNECTED);//2)inform ui that has disconnected
				// After close() the field is null, so every command method logs "mBluetoothGatt is
				// null" and sends nothing until connect() runs again.
				close();//3)clean mBluetoothGatt
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			Log.i(TAG, "onServicesDiscovered received: " + status);
			if (status == BluetoothGatt.GATT_SUCCESS) {
				// Only a successful discovery is broadcast; service and characteristic lookups in
				// writeCharacteristic and set_notify_true return null until this point.
				broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
			} else {
				Log.w(TAG, "onServicesDiscovered received: " + status);
			}	

		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			if(status == BluetoothGatt.GATT_SUCCESS) {
				Log.i(TAG, "GATT_SUCCESS");
				
				// The first byte of the value just written is taken as the command code, so the
				// value must have at least one byte. Only code 0x01 produces a broadcast; the
				// other listed codes only log, and unlisted codes do nothing.
				int command = CalculateHelper.getByteValue(characteristic.getValue()[0]);
				if(command==0x01){			//write date and time
					broadcastUpdate(ACTION_WRITE_DATE_TIME_SUCCESS);
					Log.i(TAG, "ACTION_WRITE_DATE_TIME_SUCCESS");
				} else if (command==0x02){	//write daymode value
					Log.i(TAG, "write day mode success");
				}else if(command==0x03){	//write alarm value
					Log.i(TAG, "write alarm success");
				}else if(command==0x0A){ 	//write language value
					Log.i(TAG, "write language success");
				}else if(command==0x0b){	//write goal or target
					Log.i(TAG, "write target success");
				}else if(command==0x0c){    //write body or Profile 
					Log.i(TAG, "write body success");
				}else if(command==0x13){	//write get sn
					Log.i(TAG, "write activity success");
				}else if(command==0x10){
					Log.i(TAG, "write activity_count success");
				}else if(command==0x60){
					Log.i(TAG, "write sensor success");
				}else if(command==0x61){
					Log.i(TAG,"write sensor_value success");
				}else if(command==0x70){
					Log.i(TAG, "write get version code success");
				}else if(command == 0x0d){
					Log.i(TAG, "write time format success");
				}else if(command == 0x52){
					Log.i(TAG, "write hv success");
				}else if(command == 0x54){
					Log.i(TAG, "write touch vibration success");
				}
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			byte[] bytes = characteristic.getValue();
			// Codes such as 0x90 and 0xd1 exceed 127, so they can match only if getByteValue
			// returns the byte in its 0..255 form.
			int command = CalculateHelper.getByteValue(bytes[0]);
			
			// Routing: 0x90 goes to activity count, 0x93 to activity, 0xd1 to press key and
			// ACTION_RECEIVE_DATA, 0xc1 to beacon zoon, 0xd0 to ACTION_RECEIVE_DATA, and 0xf0 to
			// version. Any other first byte is dropped without a log.
			if(command==0x90) {
				
				Log.i(TAG, "*****广播 activity count");
				broadcastUpdate(ACTION_RETURN_ACTIVITY_COUNT, KEY_RECEIVE_DATA, bytes);
			}else if(command==0x93){
				Log.i(TAG, "*****广播 activity");
				broadcastUpdate(ACTION_RETURN_ACTIVITY, KEY_RECEIVE_DATA, bytes);
			}else if(command==0xd1){
				Log.i(TAG, "*****广播 press key");
				broadcastUpdate(ACTION_RETURN_PRESS_KEY, KEY_RECEIVE_DATA, bytes);
				broadcastUpdate(ACTION_RECEIVE_DATA, KEY_RECEIVE_DATA, bytes);
			}else if(command==0xc1){
				Log.i(TAG, "*****广播 beacon zoon");
				broadcastUpdate(ACTION_RETURN_BEACON_ZOON, KEY_RECEIVE_DATA, bytes);
			}else if(command==0xd0){
				broadcastUpdate(ACTION_RECEIVE_DATA, KEY_RECEIVE_DATA, bytes);
			}else if(command==0xf0){
				Log.i(TAG, "*****广播 version");
				broadcastUpdate(ACTION_RETURN_VERSION_RESULT, KEY_RECEIVE_DATA, bytes);
			}

		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt,
				BluetoothGattDescriptor descriptor, int status) {
			// Failed descriptor writes broadcast nothing, so a receiver waiting for
			// ACTION_WRITE_DESCRIPTOR gets no signal that the write failed.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				broadcastUpdate(ACTION_WRITE_DESCRIPTOR);
			}
		}
		
		@Override
		public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
			// The value is broadcast whatever the status; the read is started by getRssiVal().
			broadcastRSSI(rssi);
		}
	};
	/***********************************GATT 回调方法end********************************************/

	
	
	/*regist binder start*/	
	private final IBinder mBinder = new LocalBinder();
	
	/**
	 * Binding in the same process returns the service instance itself, so clients call its public
	 * methods directly on the one shared object.
	 */
	public class LocalBinder extends Binder {
		public BLEService getService() {
			return BLEService.this;
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		// The gatt is closed without a prior disconnect(), and the app-wide service reference is
		// cleared so other code stops using this instance.
		close();
		MyApp.getIntance().mService = null;
		return super.onUnbind(intent);
	}
	/*regist binder end*/
	
	/* init ble service start */
	@Override
	public void onCreate() {
		// The boolean result is ignored. Without Bluetooth the adapter stays null, so connect()
		// returns false and scan() only logs.
		initialize();
	}


	/*set time and date start*/	
	public void set_date_time(){
		// Success is reported by onCharacteristicWrite, which broadcasts
		// ACTION_WRITE_DATE_TIME_SUCCESS only when the first byte of the written value is 0x01.
		byte[] bytes = ParserHelper.getDateTimeValue();
		writeCharacteristic(mBluetoothGatt,
				Global.UUID_SERVICE, Global.UUID_CHARACTERISTIC_WRITE_AND_READ, bytes);
	}
	
	
	public void set_target(Context context){
		byte[] bytes = ParserHelper.getGoalValue(context);
		writeCharacteristic(mBluetoothGatt,
				Global.UUID_SERVICE, Global.UUID_CHARACTERISTIC_WRITE_AND_READ, bytes);
	}
	
	public void set_day_mode(Context context) {
		byte[] bytes = ParserHelper.getDayModeValue(context);
		writeCharacteristic(mBluetoothGatt,
				Global.UUID_SERVICE, Global.UUID_CHARACTERISTIC_WRITE_AND_READ, bytes);
	}
	
	public void set_alarm(Context context) {
		byte[] bytes = ParserHelper.getAlarmValue(context);
		writeCharacteristic(mBluetoothGatt,
				Global.UUID_SERVICE, Global.UUID_CHARACTERISTIC_WRITE_AND_READ, bytes);
	}
	
	public void set_language(Context context){
		byte[] bytes = ParserHelper.getLanguageValue(context);
		writeCharacteristic(mBluetoothGatt,
				Global.UUID_SERVICE, Global.UUID_CHARACTERISTIC_WRITE_AND_READ, bytes);
	}
	
	public void set_profile(Context context) {
		byte[] bytes = ParserHelper.getProfileValue(context);
		writeCharacteristic(mBluetoothGatt,
				Global.UUID_SERVICE, Global.UUID_CHARACTERISTIC_WRITE_AND_READ, bytes);
	}
	
	
	public void write_camera(int value){
			byte[] bytes = ParserHelper.getCameraValue(value);
			Log.i(TAG, Arrays.toString(bytes));
			writeCharacteristic(mBluetoothGatt,
					Global.UUID_SERVICE, Global.UUID_CHARACTERISTIC_WRITE_AND_READ, bytes);
	}
	
	
	
	
	public void get_activity_count(){
		// The method returns nothing; any answer from the device must come back as a notification
		// routed in onCharacteristicChanged, which needs set_notify_true to have run.
		byte[] bytes = ParserHelper.getActivityCountValue();
		writeCharacteristic(mBluetoothGatt,
				Global.UUID_SERVICE, Global.UUID_CHARACTERISTIC_WRITE_AND_READ, bytes);
	}
	
	public void get_activity_by_sn(int packet_rev, int is_sync){
		byte[] bytes = ParserHelper.getActivityValue(packet_rev, is_sync);
		writeCharacteristic(mBluetoothGatt,
				Global.UUID_SERVICE, Global.UUID_CHARACTERISTIC_WRITE_AND_READ, bytes);
	}

	//call reminder
	public void write_call_reminder(Context context, String number){			
		// A null result from getCallValue skips the write, but the log line below runs in either
		// case.
		byte[] bytes = ParserHelper.getCallValue(number);
		if (bytes!=null) {
			writeCharacteristic(mBluetoothGatt,
					Global.UUID_SERVICE, Global.UUID_CHARACTERISTIC_WRITE_AND_READ, bytes);
		}
		Log.i(TAG, "write call reminder ");
	}
	
	public void write_test_display(Context context, String name){
		// Both null and the empty string end the call before any font data is read.
		if (name==null || name.equalsIgnoreCase("")) {
			return;
		}
		
		int length = name.length(); 
		Log.i(TAG, "name length = "+length);
		byte[] value = new byte[length * 32];
		
		// temp must hold at least size*32 bytes, because the loop reads 16 bytes per packet and
		// sends two packets per character.
		byte[] temp = FontHelper.readFontChina(context, name);
		
		// Only the first 8 characters are sent. For example, a 10-character name gives size 8 and
		// 16 packets.
		int size = length > 8 ? 8 : length;
		// Each pair of packets carries 32 bytes of temp. Byte 1 is 1 or 2 to tell the halves
		// apart, and both halves share one byte 2 value. With 3 characters, byte 2 runs 32, 32,
		// 48, 48, 64, 64, and byte 3 is 1 only on the first packet.
		for (int i = 0; i < size*2; i++) {
			byte[] back_value = new byte[20];
			back_value[0] = 34;
			if (i % 2 == 0) {
				back_value[1] = (byte)0x01;
				back_value[2] = (byte)(56 -size*8 + i*8);
			}else if (i % 2 == 1) {
				back_value[1] = (byte)0x02;
				back_value[2] = (byte)(56 -size*8 + i*8 - 8);
			}
			
			if (i==0) {
				back_value[3] = (byte)0x01;
			}else {
				back_value[3] = (byte)0x00;
			}
			for (int j = 0; j < 16; j++) {
				back_value[j + 4] = temp[i*16 + j];
			}
			
			if(back_value!=null) {
				writeCharacteristic(mBluetoothGatt,
						Global.UUID_SERVICE, Global.UUID_CHARACTERISTIC_WRITE_AND_READ, back_value);
				
				String string = null;
				for (int k = 0; k < back_value.length; k++) {
					string = new StringBuilder(String.valueOf(string)).append("  ").append(back_value[k]).toString();
				}
				Log.i(TAG, i +"  = "+string );
				
				try {
					// The 10 ms pause spaces out the back-to-back no-response writes. It blocks
					// the calling thread, up to about 160 ms for 16 packets.
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
		}
	}
	
	public void write_call_termination(){
		byte[] bytes = ParserHelper.getCallTerminationValue();
		if (bytes!=null) {
			writeCharacteristic(mBluetoothGatt,
					Global.UUID_SERVICE, Global.UUID_CHARACTERISTIC_WRITE_AND_READ, bytes);
		}
	}
	
	
	//short message reminder
	public void write_sms_reminder(String number){
		byte[] bytes = ParserHelper.getSMSValue(number);
		if (bytes!=null) {
			writeCharacteristic(mBluetoothGatt,
					Global.UUID_SERVICE, Global.UUID_CHARACTERISTIC_WRITE_AND_READ, bytes);
		}
	}
	
	public void write_beacon_zoon(){
		byte[] bytes = ParserHelper.getZoonValue();
		writeCharacteristic(mBluetoothGatt,
				Global.UUID_SERVICE, Global.UUID_CHARACTERISTIC_WRITE_AND_READ, bytes);
	}
	
	
	public void set_lost_mode(int value){
		byte[] bytes = ParserHelper.getLostModeValue(value);
		writeCharacteristic(mBluetoothGatt,
				Global.UUID_SERVICE, Global.UUID_CHARACTERISTIC_WRITE_AND_READ, bytes);
	}
	
	
	public void get_sensor(){
		byte[] bytes = ParserHelper.getSensorType();
		if (bytes!=null) {
			writeCharacteristic(mBluetoothGatt,
					Global.UUID_SERVICE, Global.UUID_CHARACTERISTIC_WRITE_AND_READ, bytes);
		}
	}
	
	
	public void get_sensor_value(byte sensor_id){
		byte[] bytes = ParserHelper.getSensorValue(sensor_id);
		if(bytes !=null ){
			writeCharacteristic(mBluetoothGatt,
					Global.UUID_SERVICE, Global.UUID_CHARACTERISTIC_WRITE_AND_READ, bytes);
		}
	}
	
	public void set_time_format(Context context){
		byte[] bytes = ParserHelper.getTimeFormatValue(context);
		if (bytes!=null) {
			writeCharacteristic(mBluetoothGatt,
					Global.UUID_SERVICE, Global.UUID_CHARACTERISTIC_WRITE_AND_READ, bytes);
			// Logging bytes[0] and bytes[1] assumes the builder returns at least two bytes.
			Log.i("test", "time value = "+bytes[0] +"  "+bytes[1]);
		}
	}
	
	
	public void set_unit(int type){
		byte[] bytes = ParserHelper.getUnitValue(type);
		if (bytes!=null) {
			writeCharacteristic(mBluetoothGatt,
					Global.UUID_SERVICE, Global.UUID_CHARACTERISTIC_WRITE_AND_READ, bytes);
			Log.i("test", "unit value = "+Arrays.toString(bytes));
		}
	}
	
	
	public void get_version_code(){
		byte[] bytes = ParserHelper.getVersionValue();
		if(bytes!=null){
			writeCharacteristic(mBluetoothGatt,
					Global.UUID_SERVICE, Global.UUID_CHARACTERISTIC_WRITE_AND_READ, bytes);
		}
	}
	
	
	public void setHV(boolean b){
		byte[] bytes = ParserHelper.getHVvalue(b);
		if(bytes!=null){
			writeCharacteristic(mBluetoothGatt,
					Global.UUID_SERVICE, Global.UUID_CHARACTERISTIC_WRITE_AND_READ, bytes);
			Log.i("hv", "value = "+Arrays.toString(bytes));
		}
	
	}
	
	public void setTouchVibration(boolean b, int time){
		byte[] bytes = ParserHelper.getTouchVibrationvalue(b, time);
		if(bytes!=null){
			writeCharacteristic(mBluetoothGatt,
					Global.UUID_SERVICE, Global.UUID_CHARACTERISTIC_WRITE_AND_READ, bytes);
			Log.i("touch vrbration", "value = "+Arrays.toString(bytes));
		}
	}
	
	public void set_notify_true(boolean value){
    	// Despite the name, passing false turns notifications off. A successful descriptor write
    	// is reported as ACTION_WRITE_DESCRIPTOR.
    	setCharactoristicNotifyAndWriteDescriptor(mBluetoothGatt,
    			Global.UUID_SERVICE, Global.UUID_CHARACTERISTIC_NOTI, 
    			Global.UUID_DESCRIPTOR_CONFIGURATION, value);
	}
	
	/*set time and date end*/	
	
	
	
	
	/*给广播数据的方法start*/
	private void broadcastUpdate(final String action) {
		// Delivered with a plain sendBroadcast, so receivers get it through an IntentFilter on the
		// action string.
		final Intent intent = new Intent(action);
		sendBroadcast(intent);
	}
	
	private void broadcastUpdate(final String action, String key, byte[] value) {
		final Intent intent = new Intent(action);
		intent.putExtra(key, value);
		sendBroadcast(intent);
	}
	
	private void broadcastRSSI(int value){
		final Intent intent = new Intent(ACTION_READ_REMOVE_RSSI);
		// The RSSI travels as an int extra, so receivers read it with getIntExtra and
		// KEY_RSSI_VALUE.
		intent.putExtra(KEY_RSSI_VALUE, value);
		sendBroadcast(intent);
	}
	/*给广播数据的方法end*/
	
	

	/*调用本类的方法start*/
	public boolean initialize() {
		// Get a reference to BluetoothAdapter through BluetoothManager.
		if (mBluetoothManager == null) {
			// Each handle is fetched once and then kept, so calling again after success returns
			// true without touching the system. It returns false when the device has no Bluetooth
			// service or adapter.
			mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (mBluetoothManager == null) {
				Log.e(TAG, "Unable to initialize BluetoothManager.");
				return false;
			}
		}
		if (mBluetoothAdapter == null) {
			mBluetoothAdapter = mBluetoothManager.getAdapter();

			if (mBluetoothAdapter == null) {
				Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
				return false;
			}
		}

		return true;
	}
	
	/*蓝牙初始化*/
	public BluetoothAdapter initBluetooth_manual(Activity context) {
		
		// A null return means the device has no Bluetooth at all, as opposed to Bluetooth that is
		// only turned off.
		if (mBluetoothAdapter == null) {
			boolean isHaveBle = initialize();
			if (!isHaveBle) {
				return null;
			}
		}
		
		if (! mBluetoothAdapter.isEnabled()) {
			// ask the user to turn bluetooth on
			Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);  
			// The user's answer goes to the activity's onActivityResult with request code 11. The
			// adapter is returned at once, still disabled, without waiting for that answer.
			context.startActivityForResult(enableIntent, 11);
			
		}
		
		return mBluetoothAdapter;
	}
	
	/*连接蓝牙*/
	public boolean connect(final String address, final boolean autoConnect) {
		
		if (mBluetoothAdapter == null || address == null) {
			Log.w(TAG,	"BluetoothAdapter not initialized or unspecified address.");
			return false;
		}
		
		BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
		if (device == null) {
			Log.w(TAG, "Device not found.  Unable to connect.");
			return false;
		}
		
		boolean isAutoConnect = false;
		// Any previous gatt is released first, so only one connection object exists;
		// mBluetoothGatt is then replaced by the new one.
		close();
		mBluetoothGatt = device.connectGatt(this, isAutoConnect, mGattCallback);
		Log.d(TAG, "Trying to create a new connection.");
		mBluetoothDeviceAddress = address;
		// Returning true means the connection request was issued, not that it succeeded; the
		// outcome arrives in onConnectionStateChange.
		mConnectionState = STATE_CONNECTING;
		return true;
	}

	
	
	/**
	 * This only asks for the link to drop. The gatt object is closed later, in the disconnected
	 * callback.
	 */
	public void disconnect() {
		Log.i("test", "***********disconnect ");
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			Log.w(TAG, "BluetoothAdapter not initialized");
			return;
		}
		if (mBluetoothGatt != null)
			mBluetoothGatt.disconnect();
	}

	public void close() {
		if (mBluetoothGatt != null) {
			// Calling this twice is harmless, because the null check skips the second close.
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}
	}

	public List<BluetoothGattService> getSupportedGattServices() {
		// Returns null when there is no gatt, which is a different case from a gatt with no
		// discovered services.
		if (mBluetoothGatt == null)
			return null;
		return mBluetoothGatt.getServices();
	}
	
	public boolean getRssiVal(){
		if(mBluetoothGatt==null) return false;
		// Returns false when there is no gatt or the read could not start; the value itself
		// arrives in onReadRemoteRssi.
		return mBluetoothGatt.readRemoteRssi();
	}
	
	public void wirteCharacteristic(BluetoothGattCharacteristic characteristic) {
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			Log.w(TAG, "BluetoothAdapter not initialized");
			return;
		}
		// Unlike writeCharacteristic, this writes the characteristic as given, without setting its
		// value or write type.
		mBluetoothGatt.writeCharacteristic(characteristic);
	}
	
	public void writeCharacteristic(BluetoothGatt mBluetoothGatt, UUID uuid_service, UUID uuid_character, byte[] bytes){
		// The parameter hides the field, and all command methods pass the field. Service and
		// characteristic are looked up again on every call.
		BluetoothGattService mBluetoothGattService =  getBluetoothGattService(mBluetoothGatt,uuid_service);
		BluetoothGattCharacteristic mBluetoothGattCharacteristic =  getBluetoothGattCharacteristic(mBluetoothGattService,uuid_character);
		if(mBluetoothGatt != null && mBluetoothGattCharacteristic != null){
  			mBluetoothGattCharacteristic.setValue(bytes);
  			// Every write is sent without response. A missing gatt or characteristic is only
  			// logged, and the caller gets no result either way.
  			mBluetoothGattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
  			mBluetoothGatt.writeCharacteristic(mBluetoothGattCharacteristic);
  		}else {
  			if(mBluetoothGatt == null){
  				Log.i(TAG, "mBluetoothGatt is null");
  			}else if (mBluetoothGattCharacteristic == null){
  				Log.i(TAG, "mBluetoothGattCharacteristic is null");
  			}
  		}
	}

	public void writeDescriptor(BluetoothGatt mBluetoothGatt, BluetoothGattDescriptor bluetoothGattDescriptor) {
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			Log.w(TAG, "BluetoothAdapter not initialized");
			return;
		}
		mBluetoothGatt.writeDescriptor(bluetoothGattDescriptor);
	}

	public void readCharacteristic(BluetoothGatt mBluetoothGatt, BluetoothGattCharacteristic characteristic) {
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			Log.w(TAG, "BluetoothAdapter not initialized");
			return;
		}
		mBluetoothGatt.readCharacteristic(characteristic);
	}
	
	
	public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic,
			boolean enabled) {
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			Log.w(TAG, "BluetoothAdapter not initialized");
			return;
		}
		mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
	}
	
	/**
	 * Enables or disables notification on the given characteristic and writes its descriptor.
	 * 
	 * @param enabled
	 *            If true, enable notification. False otherwise.
	 */
	public void setCharactoristicNotifyAndWriteDescriptor(BluetoothGatt mBluetoothGatt, 
			UUID uuid_service, UUID uuid_characteristic, UUID uuid_descriptor, boolean enabled) {
		BluetoothGattService mBluetoothGattService =  getBluetoothGattService(mBluetoothGatt,uuid_service);
		BluetoothGattCharacteristic mBluetoothGattCharacteristic =  getBluetoothGattCharacteristic(mBluetoothGattService,uuid_characteristic);
		if(mBluetoothGatt != null && mBluetoothGattCharacteristic != null){
	        	// Notification handling has two steps: this enables delivery on the phone side,
	        	// and the descriptor write below tells the peripheral to send.
	        	mBluetoothGatt.setCharacteristicNotification(mBluetoothGattCharacteristic, enabled);
	        	
	        	
	        	BluetoothGattDescriptor bluetoothGattDescriptor = mBluetoothGattCharacteristic.getDescriptor(uuid_descriptor);
	            // If the characteristic has no such descriptor, only the local step happens and no
	            // ACTION_WRITE_DESCRIPTOR ever follows.
	            if (bluetoothGattDescriptor != null) {//打开或者关闭蓝牙通知(客户端)
	                if (enabled)
	                	bluetoothGattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);//通知开启
	                else
	                	bluetoothGattDescriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);//通知关闭
	                mBluetoothGatt.writeDescriptor(bluetoothGattDescriptor);
	            }
  			
  		}else {
  			if(mBluetoothGatt == null){
  				Log.i(TAG, "mBluetoothGatt is null");
  			}else if (mBluetoothGattCharacteristic == null){
  				Log.i(TAG, "mBluetoothGattCharacteristic is null");
  			}
  		}
	}
	
	
	public void setCharactoristicNotify(UUID uuid_service, UUID uuid_characteristic) {
		BluetoothGattService mBluetoothGattService =  getBluetoothGattService(mBluetoothGatt,uuid_service);
		BluetoothGattCharacteristic mBluetoothGattCharacteristic =  getBluetoothGattCharacteristic(mBluetoothGattService,uuid_characteristic);
		if(mBluetoothGatt != null && mBluetoothGattCharacteristic != null){
	        // This is the local step only; no descriptor is written, so the peripheral's
	        // notification setting is not changed.
	        mBluetoothGatt.setCharacteristicNotification(mBluetoothGattCharacteristic, true);
  			
  		}else {
  			if(mBluetoothGatt == null){
  				Log.i(TAG, "mBluetoothGatt is null");
  			}else if (mBluetoothGattCharacteristic == null){
  				Log.i(TAG, "mBluetoothGattCharacteristic is null");
  			}
  		}
	}
	
	/**
	 * 
	 * @return
	 * null	:服务器没有这样的服务或者null == mBluetoothGatt
	 * NOT null :找到想要的这个服务了
	 */
	private BluetoothGattService getBluetoothGattService(BluetoothGatt mBluetoothGatt, UUID UUID_SERVICE) {
		BluetoothGattService mBluetoothGattService;
		if(mBluetoothGatt != null){
			// This returns null until service discovery has completed for the current connection.
			mBluetoothGattService = mBluetoothGatt.getService(UUID_SERVICE);
			if(mBluetoothGattService != null){
				return mBluetoothGattService;
			}else{
				Log.i(TAG, "getBluetoothGattService, bluetoothgatt get service uuid:"+ UUID_SERVICE + " is null");
			}
		}else{
			Log.i(TAG, "mBluetoothGatt is null");
		}
		return null;
	}
	
	/**
	 * 
	 * @return 
	 * null	:服务器没有这样的Characteristic服务或者null == mBluetoothGattService
	 * NOT null :找到想要的这个Characteristic
	 */
	private BluetoothGattCharacteristic getBluetoothGattCharacteristic(
			BluetoothGattService mBluetoothGattService, UUID UUID_CHARACTERISTIC) {

		BluetoothGattCharacteristic mGattCharacteristic;
		if(mBluetoothGattService != null){
			mGattCharacteristic = mBluetoothGattService.getCharacteristic(UUID_CHARACTERISTIC);
			
			if(mGattCharacteristic != null){
				return mGattCharacteristic;
			}else{
				Log.i(TAG, "getBluetoothGattCharacteristic, bluetoothGattServer get characteristic uuid:"+ UUID_CHARACTERISTIC + " is null");
			}
		}else{
			Log.i(TAG, "mBluetoothGattServer is null");
		}
		return null;
	}
	/*调用本类的方法end*/


	//开始扫描，并且指定回调对象
	public void scan(boolean enable) {
		if (mBluetoothAdapter != null) {
			if(enable) {
				// The scan runs until scan(false) is called, as this method sets no timeout;
				// results go to mLeScanCallback.
				mBluetoothAdapter.startLeScan(mLeScanCallback);
			}
			else {
				mBluetoothAdapter.stopLeScan(mLeScanCallback);
			}
		}else{
			Log.i(TAG, "bluetoothadapter is null");
		}
	}		

	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

		@Override
		public void onLeScan(final BluetoothDevice device, final int rssi,
				final byte[] scanRecord) {

			// Every advertisement received yields its own broadcast, so the same device can be
			// reported many times. Only the device and RSSI are forwarded, under
			// BluetoothDevice.EXTRA_DEVICE and EXTRA_RSSI.
			Bundle mBundle = new Bundle();			
			mBundle.putParcelable(BluetoothDevice.EXTRA_DEVICE, device);
			mBundle.putInt(BluetoothDevice.EXTRA_RSSI, rssi);
			Intent intent = new Intent();
			intent.setAction(ACTION_DEVICE_FOUND);
			intent.putExtras(mBundle);
			sendBroadcast(intent);
		}
	};
}
