package com.selmemex.max.been;

/**
 * 扫描到的手环，按信号强度排序（最强的在前）
 */
public class Device implements Comparable<Device> {

	private String name;
	private String address;
	private int rssi;

	public Device(String name, String address, int rssi) {
		this.name = name;
		this.address = address;
		this.rssi = rssi;
	}

	public String getAddress() {
		return address;
	}

	@Override
	public int compareTo(Device another) {
		if (rssi != another.rssi) {
			return another.rssi - rssi;
		}
		return String.valueOf(address).compareTo(String.valueOf(another.address));
	}

	@Override
	public String toString() {
		return name + "(" + address + ", " + rssi + ")";
	}
}
