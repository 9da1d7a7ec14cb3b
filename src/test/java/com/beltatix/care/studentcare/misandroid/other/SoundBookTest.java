package com.beltatix.care.studentcare.misandroid.other;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltatix.care.R;
import com.beltatix.care.ServerTest;
import com.beltatix.care.studentcare.misandroid.activity.AudioBookDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class SoundBookTest extends ServerTest {

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void booksAreListedAndABookOpensAndItsAudioDownloads() throws Exception {
		SoundBook list = Robolectric.buildActivity(SoundBook.class).setup().get();
		LinearLayout floor = (LinearLayout) list.findViewById(R.id.floor1);
		waitUntil(() -> "三字经".equals(text(floor.getChildAt(1), R.id.main_text)));
		assertEquals("小熊的故", text(floor.getChildAt(0), R.id.main_text));
		assertEquals(View.INVISIBLE, ((LinearLayout) list.findViewById(R.id.floor2)).getChildAt(0).getVisibility());

		floor.getChildAt(2).performClick();
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(AudioBookDetailActivity.class.getName(), detail.getComponent().getClassName());
		AudioBookDetailActivity book = Robolectric.buildActivity(AudioBookDetailActivity.class, detail).setup().get();
		assertEquals("开发者：名著之声", text(book.getWindow().getDecorView(), R.id.textView2));
		book.findViewById(R.id.button1).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent[] open = new Intent[1];
		waitUntil(() -> (open[0] = shadowOf(book).getNextStartedActivity()) != null);
		File audio = new File(open[0].getData().getPath());
		assertEquals("西游记.apk", audio.getName());
		assertEquals("西游记 音频", new String(Files.readAllBytes(audio.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void aPartialLastPageIsReached() throws Exception {
		for (int i = 4; i <= 17; i++)
			data.list("books").add("第" + i + "本|出版社|1M|1|简介|bear.png|bear.mp3");
		SoundBook list = Robolectric.buildActivity(SoundBook.class).setup().get();
		View next = list.findViewById(R.id.button_register_account);
		LinearLayout floor = (LinearLayout) list.findViewById(R.id.floor1);
		waitUntil(() -> "小熊的故".equals(text(floor.getChildAt(0), R.id.main_text)) && next.isEnabled());
		next.performClick();
		waitUntil(() -> "第16本".equals(text(floor.getChildAt(0), R.id.main_text)));
		assertEquals("第17本", text(floor.getChildAt(1), R.id.main_text));
	}
}
