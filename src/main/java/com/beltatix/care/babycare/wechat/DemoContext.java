/*
 * Resolves a chat user id to a UserInfo whose avatar is a local image. getUserInfoById first asks
 * getRootPath for the file under the head folder on external storage whose name starts with the
 * id, then getUri turns that path into a MediaStore content URI by scanning the external images
 * table. The single shared instance is set by init, and init must be given an Activity before any
 * lookup, because getUri casts mContext to Activity to call managedQuery.
 */
package com.beltatix.care.babycare.wechat;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.util.Util;

import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.util.List;

public class DemoContext {

    private static DemoContext mDemoContext;
    public Context mContext;
    private String rootPath = Environment.getExternalStorageDirectory() + "/ShouHuBao/head/";

    private DemoContext() {
    }

    private DemoContext(Context context) {
        mContext = context;
        mDemoContext = this;
    }

    public static void init(Context context) {
        mDemoContext = new DemoContext(context);
    }

    /**
     * Without a prior init this creates an instance with a null context, so only getRootPath works
     * on it; getUri needs the context set by init.
     */
    public static DemoContext getInstance() {
        if (mDemoContext == null)
            mDemoContext = new DemoContext();
        return mDemoContext;
    }

    public UserInfo getUserInfoById(String userId) {

        if(userId == null)return null;
        Log.d("ssssss", "userId:" + userId);

        String s = Environment.getExternalStorageDirectory() + "/ShouHuBao/head/10000000000_20160115095220.jpg";
        UserInfo userInfo = null;

        // The user id is used both as the UserInfo id and as its display name; the portrait URI is
        // null when no matching file or media row is found.
        userInfo = new UserInfo(userId, userId, getUri(getRootPath(userId)));

        return userInfo;
    }

    public Uri getUri(String picPath){
        Uri mUri = Uri.parse("content://media/external/images/media");
        Uri mImageUri = null;
        Cursor ringtoneCursor = ((Activity) mContext).managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
        ringtoneCursor.moveToFirst();
        while (!ringtoneCursor.isAfterLast()) {
            String name = ringtoneCursor.getString(ringtoneCursor.getColumnIndex(MediaStore.Images.Media.DATA));
            if (picPath.equals(name)) {
                int ringtoneID = ringtoneCursor.getInt(ringtoneCursor.getColumnIndex(MediaStore.Images.Media._ID));
                mImageUri = Uri.withAppendedPath(mUri, "" + ringtoneID);
                break;
                }
            ringtoneCursor.moveToNext();
            }
    return mImageUri;
    }

    public String getRootPath(String userid){
        String filePath = "";
        if(userid == null)return filePath;

        // An empty directory listing returns the empty string at once, which later makes getUri
        // find nothing.
        List<File> list = Util.getAllFiles(new File(rootPath));
        if(list.size()== 0)return filePath;

        for(File f : list){
            String filename = f.getName();
            // This is a prefix test, so id abc also matches abc_1.jpg and abcd_1.jpg; the first
            // such file in list order wins.
            if(filename.startsWith(userid)) {
                filePath = Environment.getExternalStorageDirectory() + "/ShouHuBao/head/" + filename;
                break;
            }
        }

        Log.d("ssssss", "filePath；" + filePath);
        return filePath;
    }


}
