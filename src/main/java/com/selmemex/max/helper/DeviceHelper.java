/*
 * Bluetooth lookup helpers with no shared state. They list the adapter's bonded devices, pick the
 * address with the largest strength from a map, and return the first discovered Device whose
 * address matches a bonded one. The set from getBondedDevices can serve as the bonded input to
 * getNearestDeviceInList.
 */
package com.selmemex.max.helper;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.selmemex.max.been.Device;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DeviceHelper {
	
	public static Set<BluetoothDevice> getBondedDevices(BluetoothAdapter adapter) {
		Set<BluetoothDevice> mPairedDevices = adapter.getBondedDevices();
        if(mPairedDevices.size() > 0){
        	for(Iterator<BluetoothDevice> it = mPairedDevices.iterator(); it.hasNext();){
        		BluetoothDevice bonded = it.next();
        		Log.i("DeviceHelper", "name = " + bonded.getName() + ",   address = " + bonded.getAddress());
        	}
        }else{
        	Log.i("DeviceHelper", "还没有已配对的远程蓝牙设备！");
        }
        
        return mPairedDevices;
	}
	
	/**
	 * 获取信号强度最强的device地址
	 */
	public static String getNearestDeviceAddress(Map<String, Integer> deviceMap) {
		String nearestDeviceAddr = null;
		if(deviceMap != null) {
			// Only a strictly greater strength replaces the current pick, so ties keep the earlier
			// key in iteration order. Example: {A:-60, B:-45} returns B. A null map, an empty map
			// or all-null values return null.
			int maxStrength = -9999;
			Set<String> addrs = deviceMap.keySet();
			Iterator<String> iterator = addrs.iterator();
			while(iterator.hasNext()) {
				String addr = iterator.next();
				Integer strength = deviceMap.get(addr);
				if(strength != null && strength.intValue() > maxStrength) {
					maxStrength = strength.intValue();
					nearestDeviceAddr = addr;
				}
			}
			
		}
		return nearestDeviceAddr;
		
	}
	
	/**
	 * 从deviceFounds中找到第一个在deviceBounds中已存在(已配对)的device
	 */
	public static Device getNearestDeviceInList(Set<BluetoothDevice> deviceBounds, Set<Device> deviceFounds) {
		// No strength is compared here. Returns the first Device in deviceFounds' iteration order
		// whose address equals any bonded address, or null if either set is null or empty, or
		// nothing matches.
		Device nearestDevice = null;
		if(deviceBounds != null && deviceBounds.size() > 0
				&& deviceFounds != null && deviceFounds.size() > 0) {
			Iterator<Device> districtdIterator = deviceFounds.iterator();
			while(districtdIterator.hasNext()) {
				Device deviceFound = districtdIterator.next();
				Iterator<BluetoothDevice> ressiverdIterator = deviceBounds.iterator();
				while(ressiverdIterator.hasNext()) {
					BluetoothDevice deviceBound = ressiverdIterator.next();
					String boundAddress = deviceBound.getAddress();
					String foundAddress = deviceFound.getAddress();
					if(boundAddress != null && foundAddress != null 
							&& boundAddress.equals(foundAddress)) {
						nearestDevice = deviceFound;
						return nearestDevice;
					}
				}
			}
		}
		
		return nearestDevice;
		
	}
}
