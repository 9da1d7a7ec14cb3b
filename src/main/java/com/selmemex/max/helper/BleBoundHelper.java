package com.selmemex.max.helper;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

public class BleBoundHelper {

	/** 配对请求时自动输入PIN码 */
	public static boolean setPin(Class<? extends BluetoothDevice> btClass, BluetoothDevice btDevice,
			String pin) throws Exception {
		Method setPinMethod = btClass.getMethod("setPin", byte[].class);
		return (Boolean) setPinMethod.invoke(btDevice, pin.getBytes());
	}
}
