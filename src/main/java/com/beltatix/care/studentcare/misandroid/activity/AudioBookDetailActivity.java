/*
 * Shows details for one audio book from the shared Info.books array, chosen by the "selectIndex"
 * extra, and a strip of three recommendation icons for the books that follow it. Each icon is
 * loaded from an image file already saved on external storage, matched by the last path segment of
 * that book's image URL. The previous and next arrows slide the strip by one book, reusing the
 * drawables already on screen and loading only the slot that newly comes into view. The download
 * button passes the current index to AudioDownloadManager, which asks for confirmation and
 * downloads the file.
 */
package com.beltatix.care.studentcare.misandroid.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltatix.care.R;
import com.beltatix.care.babycare.main.BaseActivity;
import com.beltatix.care.studentcare.util.Info;

import java.io.File;

public class AudioBookDetailActivity extends BaseActivity
{
	private TextView tvAppname;
	private TextView tvDeveloper;
	private TextView tvSize;
	private TextView tvDuration;// 时长
	private TextView tvDescription;
	private ImageView currentImage; // 当前显示的图标
	private ImageView introImage1; // 三个推荐位的图标
	private ImageView introImage2;
	private ImageView introImage3;
	private ImageView priImage; // 上一个block
	private ImageView nextImage; // 下一个block
	private Button btn;
	private int currentIndex; // 当前应用的index

	/**
	 * Book index shown in introImage1; the other two slots show introIndex+1 and introIndex+2,
	 * before setImageView applies its modulo.
	 */
	private int introIndex; // 简介索引，下载应用时不会改变,初始值为当前应用的index + 1

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio_detail);
		iniViews();
	}

	void iniViews()
	{
		initTitle();
		// Defaults to the first book when the extra is absent.
		currentIndex = getIntent().getIntExtra("selectIndex", 0);
		tv_Title.setText(Info.books[currentIndex].getAppname());
		introIndex = currentIndex + 1;

		tvAppname = (TextView) findViewById(R.id.textView1);
		tvDeveloper = (TextView) findViewById(R.id.textView2);
		tvSize = (TextView) findViewById(R.id.textView3);
		tvDuration = (TextView) findViewById(R.id.textView4);
		tvDescription = (TextView) findViewById(R.id.textView5);
		currentImage = (ImageView) findViewById(R.id.imageView1);
		introImage1 = (ImageView) findViewById(R.id.imageView5);
		introImage2 = (ImageView) findViewById(R.id.imageView6);
		introImage3 = (ImageView) findViewById(R.id.imageView7);
		priImage = (ImageView) findViewById(R.id.imageView4);
		nextImage = (ImageView) findViewById(R.id.imageView8);
		btn = (Button) findViewById(R.id.button1);

		tvAppname.setText(Info.books[currentIndex].getAppname());
		tvDeveloper.setText("开发者：" + Info.books[currentIndex].getDeveloper());
		tvSize.setText("应用大小：" + Info.books[currentIndex].getSize());
		tvDuration.setText("播放时长：" + Info.books[currentIndex].getDuration() + "min");
		tvDescription.setText(Info.books[currentIndex].getDescription());
		setImageView(currentImage, currentIndex);
		// Indices past the end wrap inside setImageView, e.g. with 5 books and currentIndex 4 the
		// strip shows books 0, 1 and 2.
		setImageView(introImage1, currentIndex + 1);
		setImageView(introImage2, currentIndex + 2);
		setImageView(introImage3, currentIndex + 3);

		btn.setOnClickListener(this);
		priImage.setOnClickListener(this);
		nextImage.setOnClickListener(this);
		introImage1.setOnClickListener(this);
		introImage2.setOnClickListener(this);
		introImage3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.button1:
				AudioDownloadManager manager = new AudioDownloadManager(AudioBookDetailActivity.this,
				        currentIndex);
				manager.checkAppInfo(AudioBookDetailActivity.this);
				break;
			case R.id.imageView4:
				showPre();
				break;
			case R.id.imageView8:
				showNext();
				break;
		}
	}

	// 向后显示一个app图标
	void showNext()
	{
		try
		{
			// No wrap here; introIndex can grow past the array length, and setImageView reduces it
			// with modulo.
			introIndex++;
			// Shifts left: slots 1 and 2 take the drawables of slots 2 and 3, so only slot 3 needs
			// a fresh load.
			introImage1.setImageDrawable(introImage2.getDrawable());
			introImage2.setImageDrawable(introImage3.getDrawable());
			setImageView(introImage3, introIndex + 2);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	// 向前显示一个app图标
	void showPre()
	{
		try
		{
			introIndex--;
			// Wraps -1 to the last book, which keeps the index non-negative so the modulo in
			// setImageView stays in range.
			if (introIndex < 0)
			{
				introIndex = Info.books.length - 1;
			}
			introImage3.setImageDrawable(introImage2.getDrawable());
			introImage2.setImageDrawable(introImage1.getDrawable());
			setImageView(introImage1, introIndex);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	void setImageView(ImageView iv, int index)
	{
		try
		{
			String url = Info.books[index % Info.books.length].getImageUrl(); // index有可能会超出下标
			// Keeps only the name after the last '/', e.g. ".../covers/a.png" gives "a.png", which
			// is then loaded from the local Images folder.
			String imageName = url.substring(url.lastIndexOf('/') + 1);
			iv.setImageURI(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/ShouHuBao/Images/"
					+ imageName)));
		} catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
	}

}
