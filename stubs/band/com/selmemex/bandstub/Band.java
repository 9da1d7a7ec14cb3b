/* Stand-in for the wristband itself (a device, not rebuilt): a plain band reached through Robolectric's
 * Bluetooth shadows. advertise() makes it heard by the phone's running LE scans under its name; it accepts the GATT
 * connection that BLEService opens (service fff0: command characteristic fff6, notify characteristic fff7 with its
 * 2902 descriptor), keeps every command frame written to it (last(command)), and once notifications are enabled
 * answers the frames ParserHelper builds with the notifications ParserHelper reads, computed from what it was sent
 * (its clock from 0x01, the day and hours asked for by 0x13) and from what the test made it record with walk() and
 * sleep(). at(rssi) sets how far away it is; pressKey() sends the camera key while the app holds it in camera mode. */
package com.selmemex.bandstub;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.shadows.ShadowBluetoothGatt;

public class Band {

	private static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
	private static final UUID COMMAND = UUID.fromString("0000fff6-0000-1000-8000-00805f9b34fb");
	private static final UUID NOTIFY = UUID.fromString("0000fff7-0000-1000-8000-00805f9b34fb");
	private static final UUID CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	public final String name, address, version;
	private final BluetoothDevice device;
	private final BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
	private final BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
			BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
	private final Handler air = new Handler(Looper.getMainLooper());
	private final List<byte[]> frames = new CopyOnWriteArrayList<byte[]>();
	/** days before the band's today -> 24 hourly values: steps, or 0xFF00 + sleep grade */
	private final TreeMap<Integer, int[]> days = new TreeMap<Integer, int[]>();
	private LocalDateTime clock = LocalDateTime.now();
	private BluetoothGatt gatt;
	private BluetoothGattCallback app;
	private boolean notifying, cameraMode;
	private int rssi = -60;

	public Band(String name, String address, String version) {
		this.name = name;
		this.address = address;
		this.version = version;
		service.addCharacteristic(new BluetoothGattCharacteristic(COMMAND,
				BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
				BluetoothGattCharacteristic.PERMISSION_WRITE));
		notify.addDescriptor(new BluetoothGattDescriptor(CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(notify);
		device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
		shadowOf(device).setName(name);
		shadowOf(device).setGattConnectionInterceptor(this::accept);
	}

	/** One advertisement: true when a running scan heard it. */
	public boolean advertise() {
		byte[] record = new byte[name.length() + 2];
		record[0] = (byte) (name.length() + 1);
		record[1] = 0x09;
		System.arraycopy(name.getBytes(), 0, record, 2, name.length());
		List<BluetoothAdapter.LeScanCallback> scans = new ArrayList<BluetoothAdapter.LeScanCallback>(
				shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks());
		for (BluetoothAdapter.LeScanCallback scan : scans) {
			scan.onLeScan(device, rssi, record);
		}
		return !scans.isEmpty();
	}

	public synchronized void walk(int daysAgo, int hour, int steps) {
		record(daysAgo, hour, steps);
	}

	public synchronized void sleep(int daysAgo, int hour, int grade) {
		record(daysAgo, hour, 0xFF00 + grade);
	}

	public void at(int rssi) {
		this.rssi = rssi;
		if (gatt != null) {
			shadowOf(gatt).setRssi(rssi);
		}
	}

	/** The band's button: in camera mode it sends the shutter key. */
	public boolean pressKey() {
		if (cameraMode) {
			send(0xD1, 0x01, 0x01);
		}
		return cameraMode;
	}

	/** The last frame written with this command, or null. */
	public byte[] last(int command) {
		byte[] found = null;
		for (byte[] frame : frames) {
			if ((frame[0] & 0xFF) == command) {
				found = frame;
			}
		}
		return found;
	}

	public boolean isConnected() {
		return gatt != null && shadowOf(gatt).isConnected();
	}

	private void record(int daysAgo, int hour, int value) {
		int[] hours = days.get(daysAgo);
		if (hours == null) {
			days.put(daysAgo, hours = new int[24]);
		}
		hours[hour] = value;
	}

	private void accept(BluetoothGatt connection) {
		gatt = connection;
		ShadowBluetoothGatt shadow = shadowOf(connection);
		app = shadow.getGattCallback();
		shadow.setGattCallback(new Link());
		shadow.addDiscoverableService(service);
		shadow.allowCharacteristicNotification(notify);
		shadow.setRssi(rssi);
		air.post(connection::connect);
	}

	private synchronized void receive(byte[] frame) {
		frames.add(frame);
		LocalDate today = clock.toLocalDate();
		switch (frame[0] & 0xFF) {
		case 0x01:
			clock = LocalDateTime.of(frame[1] * 100 + frame[2], frame[3], frame[4], frame[5], frame[6], frame[7]);
			break;
		case 0x10: {
			int count = days.isEmpty() ? 1 : Math.min(255, days.lastKey() + 1);
			send(0x90, sn(today.toEpochDay()), count, today.getYear() / 100, today.getYear() % 100,
					today.getMonthValue(), today.getDayOfMonth());
			break;
		}
		case 0x13: {
			int daysAgo = (sn(today.toEpochDay()) - (frame[1] & 0xFF) + 256) % 256;
			LocalDate day = today.minusDays(daysAgo);
			int hour = frame[2] & 0xFF;
			int[] hours = days.get(daysAgo);
			int[] answer = new int[18];
			answer[0] = 0x93;
			answer[1] = day.getYear() / 100;
			answer[2] = day.getYear() % 100;
			answer[3] = day.getMonthValue();
			answer[4] = day.getDayOfMonth();
			answer[5] = hour;
			for (int i = 0; i < 6 && hours != null && hour + i < 24; i++) {
				answer[6 + i * 2] = hours[hour + i] >> 8;
				answer[7 + i * 2] = hours[hour + i];
			}
			send(answer);
			break;
		}
		case 0x41: {
			String[] mac = address.split(":");
			send(0xC1, 0x00, Integer.parseInt(mac[2], 16), Integer.parseInt(mac[3], 16),
					Integer.parseInt(mac[4], 16), Integer.parseInt(mac[5], 16));
			break;
		}
		case 0x70: {
			int[] answer = new int[version.length() + 1];
			answer[0] = 0xF0;
			for (int i = 0; i < version.length(); i++) {
				answer[i + 1] = version.charAt(i);
			}
			send(answer);
			break;
		}
		case 0x50:
			cameraMode = frame[2] == 0x51;
			if (cameraMode) {
				send(0xD0, 0x01);
			}
			break;
		}
	}

	private static int sn(long epochDay) {
		return (int) (epochDay % 256);
	}

	private void send(int... values) {
		final byte[] value = new byte[20];
		for (int i = 0; i < values.length; i++) {
			value[i] = (byte) values[i];
		}
		air.post(() -> {
			if (notifying && gatt != null) {
				notify.setValue(value);
				app.onCharacteristicChanged(gatt, notify);
			}
		});
	}

	/** The connection as the app's callback sees it; writes reach the band on the way. */
	private class Link extends BluetoothGattCallback {

		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
			app.onConnectionStateChange(g, status, newState);
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			app.onServicesDiscovered(g, status);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
			notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			app.onDescriptorWrite(g, descriptor, status);
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
			byte[] frame = characteristic.getValue().clone();
			app.onCharacteristicWrite(g, characteristic, status);
			receive(frame);
		}

		@Override
		public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
			app.onReadRemoteRssi(g, rssi, status);
		}
	}
}
