/*
 * Logs every broadcast action it receives and reacts to the custom actions "open" and "close" by
 * showing a toast and starting this app's service for action "fly.mode.modify". Open sends extra
 * state 0 and close sends state 1. A boot-completed broadcast matches a branch that does nothing.
 */
package com.beltatix.care.studentcare.smbiz.silent.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

public class BootReceiver extends BroadcastReceiver {

	private static SharedPreferences settings;
	private String result;
	private String actType;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("BootReceiver", intent.getAction());
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {

		}
		if ("open".equals(intent.getAction())) {
			Toast.makeText(context, "bootreceiver cllos", Toast.LENGTH_SHORT)
					.show();
			System.out.println("BootReceiver open action");
			Intent intents = new Intent();
			intents.setAction("fly.mode.modify");
			// Limiting the implicit service intent to this package means only this app's own
			// service can receive it.
			intents.setPackage(context.getPackageName());
			// The open action maps to state 0.
			intents.putExtra("state", 0);
			context.startService(intents);

		}
		if ("close".equals(intent.getAction())) {
			Toast.makeText(context, "bootreceiver cllos", Toast.LENGTH_SHORT)
					.show();
			System.out.println("BootReceiver close action");
			Intent intents = new Intent();
			intents.setAction("fly.mode.modify");
			intents.setPackage(context.getPackageName());
			// The close action maps to state 1.
			intents.putExtra("state", 1);
			context.startService(intents);
		}

	}
}
