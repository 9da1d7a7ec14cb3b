package com.beltatix.care.studentcare.misandroid.other;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.beltatix.care.R;
import com.beltatix.care.ServerTest;
import com.beltatix.care.babycare.model.MobileInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class FeedbackTest extends ServerTest {

	@Test
	public void emptyTextIsRefusedAndTextReachesTheServer() throws Exception {
		MobileInfo.SUBMOBILE = "13800000001";
		Feedback f = Robolectric.buildActivity(Feedback.class, new Intent().putExtra("flag", "new")).setup().get();
		f.findViewById(R.id.button1).performClick();
		assertEquals("请填写您的反馈意见！", ShadowToast.getTextOfLatestToast());
		((EditText) f.findViewById(R.id.editText1)).setText("定位有时不准 & 耗电+快");
		f.findViewById(R.id.button1).performClick();
		waitUntil(() -> "成功发送您的反馈意见！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Arrays.asList("定位有时不准 & 耗电+快"), data.list("feedback.13800000001"));
	}
}
