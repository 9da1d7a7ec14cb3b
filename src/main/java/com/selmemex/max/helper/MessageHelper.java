package com.selmemex.max.helper;

import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

public class MessageHelper {

	/** 收到的短信，没有时为空数组 */
	public static SmsMessage[] getMessagesFromIntent(Intent intent) {
		SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
		return messages != null ? messages : new SmsMessage[0];
	}
}
