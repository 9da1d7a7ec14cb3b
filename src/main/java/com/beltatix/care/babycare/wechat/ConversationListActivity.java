/*
 * Fragment-capable activity with no logic of its own; everything it shows comes from the
 * conversation_list layout set in onCreate.
 */
package com.beltatix.care.babycare.wechat;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.beltatix.care.R;

public class ConversationListActivity  extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation_list);
    }
}
