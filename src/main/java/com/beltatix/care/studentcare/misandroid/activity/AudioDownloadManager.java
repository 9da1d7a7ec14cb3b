/*
 * Downloads one audio book's file over HTTP and then offers it to the package installer.
 * checkAppInfo is the entry point: it shows a toast if the target file already exists, then shows
 * a confirmation dialog. Confirming opens a progress dialog and starts a worker thread. The worker
 * streams the response into savePath and reports progress, completion or an I/O error through
 * mHandler, which updates the dialog and calls installApk on completion. Cancelling sets
 * interceptFlag, which the worker checks after each block.
 */
package com.beltatix.care.studentcare.misandroid.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.beltatix.care.R;
import com.beltatix.care.studentcare.util.Info;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AudioDownloadManager
{

	/**
	 * Message codes posted from the download thread to mHandler.
	 */
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int NETWORK_ERROR = 3;

	private String apkUrl = "";
	private String appName = "";
	private Dialog noticeDialog;// 普通的警示对话框
	private Dialog downloadDialog;// 进度对话条，用来显示下载的进度
	/**
	 * Shared download folder on external storage; the worker creates it when it is missing.
	 */
	private static final String savePath = android.os.Environment.getExternalStorageDirectory() + "/ShouHuBao/Download/";
	/**
	 * Fallback name, replaced in the constructor by the book name plus ".apk".
	 */
	private String saveFileName = savePath + "audio.apk";
	private ProgressBar mProgress;// 进度条样式
	private TextView totalsize;
	private String size;
	/**
	 * Percent from 0 to 100, written by the worker thread and read in mHandler.
	 */
	private int progress;
	private Thread downLoadThread; // 下载线程
	/**
	 * Set by the cancel button and polled by the worker; the loop stops after the block it is
	 * currently processing.
	 */
	private boolean interceptFlag = false;// 取消下载标志，为true时停止下载
	private int length;
	private BigDecimal bd; // 文件大小（MB）
	private Context mContext;

	private int index;

	/**
	 * Reads the URL, name and size from Info.books[id]; an out-of-range id is caught and printed,
	 * leaving the URL empty and the file name "audio.apk".
	 */
	public AudioDownloadManager(Context context, int id)
	{
		try
		{
			mContext = context;
			this.index = id;
			this.apkUrl = Info.books[index].getDownLoadUrl();
			this.appName = Info.books[index].getAppname();
			saveFileName = savePath + appName + ".apk";
			size = Info.books[index].getSize();
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * 检查本地文件并显示下载提示
	 */
	public void checkAppInfo(Context context)
	{
		// The return value is ignored: an existing file only triggers a toast, and the dialog
		// still offers a fresh download, which overwrites it.
		isFileExist(); // 已下载时仅提示，仍可重新下载
		newDialog(context);
	}

	/**
	 * 显示下载提示对话框
	 */
	private void newDialog(Context context)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("下载提示");
		builder.setMessage("是否立即下载：" + appName);
		builder.setPositiveButton("立即下载", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				showDownloadDialog();// 显示下载对话框
			}
		});

		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		noticeDialog = builder.create();
		noticeDialog.show();
	}

	private void showDownloadDialog()
	{
		try
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("正在下载：" + appName);
			// 给下载对话框增加一个进度条
			final LayoutInflater inflater = LayoutInflater.from(mContext);
			View v = inflater.inflate(R.layout.loadprogress, null);
			mProgress = (ProgressBar) v.findViewById(R.id.progress);
			totalsize = (TextView) v.findViewById(R.id.pro_int);
			builder.setView(v);

			// 取消下载
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					// 设置截取标志为true
					interceptFlag = true;
				}
			});
			downloadDialog = builder.create();
			downloadDialog.show();
			// The worker starts only after the dialog is shown, so the progress views it updates
			// already exist.
			downloadApk();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// 启动下载
	private void downloadApk()
	{
		downLoadThread = new Thread(mdownApkRunnable);
		downLoadThread.start();
	}

	/**
	 * Created as a field while the manager is built inside the activity's click handler, so
	 * messages are handled on that thread, where the dialog views can be changed.
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			try
			{
				switch (msg.what)
				{
				// 更新进度
					case DOWN_UPDATE:
						mProgress.setProgress(progress);
						totalsize.setText(progress + "%, 共" + size);
						break;

					// 下载完成
					case DOWN_OVER:
						downloadDialog.dismiss();
						installApk();
						break;
					case NETWORK_ERROR:
						downloadDialog.dismiss();
						Toast.makeText(mContext, "下载出错，请检查网络或sd卡稍后再试", Toast.LENGTH_SHORT).show();
						break;
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		};
	};
	private Runnable mdownApkRunnable = new Runnable()
	{
		public void run()
		{
			try
			{
				URL url = new URL(apkUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				// Turns off HTTP keep-alive for the whole process, not just this connection.
				System.setProperty("http.keepAlive", "false");
				conn.setReadTimeout(30000);
				conn.setDoInput(true);
				conn.setConnectTimeout(10000);
				conn.connect();

				// The content length is the denominator for the progress percentage.
				length = conn.getContentLength(); // 获得文件长度
				bd = new BigDecimal(length / (1024.0 * 1024));
				bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);

				InputStream is = conn.getInputStream();
				File file = new File(savePath);
				if (!file.exists())
				{
					file.mkdirs();
				}

				String apkFile = saveFileName;
				File ApkFile = new File(apkFile);
				FileOutputStream fos = new FileOutputStream(ApkFile);

				int count = 0;
				byte buf[] = new byte[1024];

				// Reads in 1 KB blocks; e.g. after 512000 of 1024000 bytes, progress becomes 50.
				do
				{
					int numread = is.read(buf);
					count += numread;

					// 计算进度条位置
					progress = (int) (((float) count / length) * 100);
					// 更新进度
					mHandler.sendEmptyMessage(DOWN_UPDATE);
					// A read result of -1 marks end of stream: DOWN_OVER is posted and the loop
					// exits without writing.
					if (numread <= 0)
					{
						// 下载完成通知安装
						mHandler.sendEmptyMessage(DOWN_OVER);
						break;
					} else
					{
						fos.write(buf, 0, numread);
					}
					// 点击取消就停止下载.
				} while (!interceptFlag);

				// Reached both on completion and on cancel; cancel posts no message, because the
				// cancel button has already dismissed the dialog.
				fos.close();
				is.close();
			} catch (MalformedURLException e)
			{
				e.printStackTrace();
			} catch (IOException e)
			{
				// Any I/O failure, including a folder that cannot be written, closes the progress
				// dialog and shows a toast.
				mHandler.sendEmptyMessage(NETWORK_ERROR);
				e.printStackTrace();
			}
		}
	};

	/**
	 * 检查文件是否已下载
	 */
	private boolean isFileExist()
	{
		File apkfile = new File(saveFileName);
		if (apkfile.exists())
		{
			Toast.makeText(mContext, "此有声读物已下载，如需重新下载请继续", Toast.LENGTH_SHORT).show();
			return true;
		}
		return false;
	}

	private void installApk()
	{
		try
		{
			File apkfile = new File(saveFileName);
			if (apkfile.exists())
			{
				Intent i = new Intent(Intent.ACTION_VIEW);
				// Hands the saved file to whichever activity handles the package-archive MIME
				// type.
				i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
				mContext.startActivity(i);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
