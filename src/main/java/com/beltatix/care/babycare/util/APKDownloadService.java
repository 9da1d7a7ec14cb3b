/*
 * Downloads an APK from a URL inside a background IntentService, shows its progress in one
 * notification, then opens the system installer on the finished file and broadcasts success.
 * Callers build the start intent with createIntent. onStart counts start requests, onHandleIntent
 * skips work once more than one has been counted, and onDestroy resets the count after the queue
 * drains. The notification fields are set at the top of onHandleIntent and reused by
 * updateProgress, so progress, success and failure all replace notification id 0.
 */
package com.beltatix.care.babycare.util;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台更新的Service
 */
public class APKDownloadService extends IntentService {

    private NotificationManager mNotifyManager;
    private android.support.v4.app.NotificationCompat.Builder mBuilder;

    /**
     * Builds an explicit intent for this service with the URL under DOWNLOAD_URL, ready for
     * startService.
     */
    public static Intent createIntent(Context context, String url) {
        Intent i = new Intent();
        i.setClass(context, APKDownloadService.class);
        i.putExtra(DOWNLOAD_URL, url);
        return i;
    }

    public static final String TAG = APKDownloadService.class.getSimpleName();

    public static final String DOWNLOAD_URL = "DOWNLOAD_URL";
    /**
     * Start requests since creation; onStart writes it on the main thread and onHandleIntent reads
     * it on the worker thread.
     */
    private int count = 0;

    public APKDownloadService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        count = 0;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        count++;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Downloads only while at most one start has been counted; once a second start arrives,
        // every intent handled before onDestroy returns here without downloading.
        if (count > 1) return;//处理多次连点问题
        FileOutputStream mFileOutputStream = null;
        InputStream mInputStream = null;

        //设置通知
        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(this);
        int nameRes = getApplicationInfo().labelRes;
        String appName = getString(nameRes);
        int iconId = getApplicationInfo().icon;
        mBuilder
                .setContentTitle(appName)
                .setSmallIcon(iconId);

        //进度条
        updateProgress(0);
        String text = intent.getStringExtra(DOWNLOAD_URL);
        try {
            URL url = new URL(text);
            HttpURLConnection mHttpURLConnection = (HttpURLConnection) url.openConnection();
            // 设置请求参数
            mHttpURLConnection.setRequestMethod("GET");
            // 数据的写入类
            mHttpURLConnection.setDoOutput(false);
            mHttpURLConnection.setConnectTimeout(30 * 1000);
            mHttpURLConnection.setReadTimeout(30 * 1000);
            mHttpURLConnection.setRequestProperty("Connection", "Keep-Alive");
            mHttpURLConnection.setRequestProperty("Charset", "UTF-8");
            // Asks for an uncompressed body, so Content-Length counts the same bytes the read loop
            // adds up for the percentage.
            mHttpURLConnection.setRequestProperty("Accept-Encoding", "identity");
            // 连接
            mHttpURLConnection.connect();
            // 文件总长度
            int sizeConn = mHttpURLConnection.getContentLength();
            // 数据读入类
            mInputStream = mHttpURLConnection.getInputStream();
            File sFile = Environment.getExternalStorageDirectory();
            // 存储的文件目录
            final File outFile = new File(sFile, "q2_zte" + System.currentTimeMillis() + ".apk");
            // Data goes to a .tmp file and is renamed to .apk only after the stream ends, so the
            // .apk name never holds a partial download; the two names come from separate clock
            // reads and may differ.
            final File midFile = new File(sFile, "q2_zte" + System.currentTimeMillis() + ".tmp");
            if (midFile.exists()) {
                midFile.delete();
            }
            // 输出类
            mFileOutputStream = new FileOutputStream(midFile);

            long totle = 0;
            // 接收的数据
            byte[] bt = new byte[1024 * 6];
            int len = 0;
            // This local count shadows the start counter field, so tracking progress leaves that
            // field alone.
            int count = 0;
            while ((len = mInputStream.read(bt)) != -1) {
                // 将获得的数据写入类
                totle += len;
                mFileOutputStream.write(bt, 0, len);
                // Notifies only when the whole percent changes: with sizeConn 2,000,000 and
                // 6,144-byte reads, the first read gives 614,400 / 2,000,000 = 0 and no update,
                // and the fourth (24,576 bytes) gives 1. A Content-Length of 0 makes this division
                // throw, which the catch turns into the failure notification.
                if ((int) (totle * 100 / sizeConn) != count) {
                    count = (int) (totle * 100 / sizeConn);
                    updateProgress(count);
                }
            }
            if (outFile.exists()) {
                outFile.delete();
            }
            midFile.renameTo(outFile);
            // ----------安装程序-----------------
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            // chmod 777 opens the file to every user before the installer reads it; the process is
            // started but not waited for.
            String[] command = {"chmod", "777", outFile.toString()};
            ProcessBuilder builder = new ProcessBuilder(command);
            builder.start();
            installIntent.setDataAndType(Uri.fromFile(outFile),
                    "application/vnd.android.package-archive");
            // A Service has no activity task of its own, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            installIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivity(installIntent);
            sendDownloadSuccess();
            // The same install intent backs the completion notification, so tapping it reopens the
            // installer, and FLAG_AUTO_CANCEL then removes it.
            PendingIntent mPendingIntent = PendingIntent.getActivity(this, 0, installIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentText("下载完成").setProgress(0, 0, false);
            mBuilder.setContentIntent(mPendingIntent);
            Notification mNotification = mBuilder.build();
            mNotification.flags = Notification.FLAG_AUTO_CANCEL;
            mNotifyManager.notify(0, mNotification);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, from a bad URL to a network or file error, ends here and leaves
            // notification 0 in a failed state with no progress bar.
            mBuilder.setContentText("下载失败").setProgress(0, 0, false);
            PendingIntent mPendingIntent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
            mBuilder.setContentIntent(mPendingIntent);
            Notification mNotification = mBuilder.build();
            mNotifyManager.notify(0, mNotification);
        } finally {
            // 关闭写入流
            if (mFileOutputStream != null) {
                try {
                    mFileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 关闭读入流
            if (null != mInputStream) {
                try {
                    mInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows a determinate bar out of 100 at the given percent; mBuilder must already be built,
     * which onHandleIntent does before its first call.
     */
    private void updateProgress(int progress) {
        mBuilder.setContentText("下载进度").setProgress(100, progress, false);
        PendingIntent mPendingIntent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
        mBuilder.setContentIntent(mPendingIntent);
        mNotifyManager.notify(0, mBuilder.build());
    }

    /**
     * Sends the bare action downloadsuccess with no extras to receivers registered for it.
     */
    public void sendDownloadSuccess() {
        Intent intent = new Intent("downloadsuccess");
        sendBroadcast(intent);
    }
}
