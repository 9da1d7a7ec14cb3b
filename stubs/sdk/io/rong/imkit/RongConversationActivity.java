/* Stand-in for RongCloud IM's private chat screen (not served by any registry): a plain screen showing the other user's id. */
package io.rong.imkit;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class RongConversationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String targetId = getIntent().getStringExtra("targetId");
		setTitle(getIntent().getStringExtra("title"));
		TextView tv = new TextView(this);
		tv.setText(targetId);
		setContentView(tv);
	}
}
