/* Stand-in for RongCloud IM's RongIM (not served by any registry): the IM service is not rebuilt. connect answers from
 * the token (RongIMClient); startPrivateChat opens RongConversationActivity, a plain screen naming the other user. */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class RongIM {

	private static final RongIM instance = new RongIM();

	private final RongIMClient client = new RongIMClient();
	private InputProvider primaryInputProvider;
	private InputProvider.ExtendProvider[] extendProviders;

	public static RongIM getInstance() {
		return instance;
	}

	public static void connect(String token, RongIMClient.ConnectCallback callback) {
		instance.client.connect(token, callback);
	}

	public static void setPrimaryInputProvider(InputProvider provider) {
		instance.primaryInputProvider = provider;
	}

	public static void resetInputExtensionProvider(Conversation.ConversationType type, InputProvider.ExtendProvider[] providers) {
		instance.extendProviders = providers;
	}

	public RongIMClient getRongIMClient() {
		return client;
	}

	public void startPrivateChat(Context context, String targetUserId, String title) {
		Intent intent = new Intent(context, RongConversationActivity.class);
		intent.putExtra("targetId", targetUserId);
		intent.putExtra("title", title);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
