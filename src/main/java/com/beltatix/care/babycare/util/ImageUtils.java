/*
 * Uploads a file as a multipart HTTP POST on a background thread and hands the server's reply back
 * through the Handler given to the constructor. Each uploadImg call starts a new thread that runs
 * uploadFile and posts the resulting string to that Handler.
 */
package com.beltatix.care.babycare.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.beltatix.care.babycare.model.Constant;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ImageUtils{
	
    /**
     * Message.what value that lets the Handler tell an upload result from its other messages.
     */
    private static final int PHOTO_UPLOAD = 6;
    private Handler mHandler;
    
    public ImageUtils(Handler handler){
    	mHandler = handler;
    }
    
    public void uploadImg(final String actionUrl,final String newName,final File uploadFile){
        new Thread(new Runnable() {
            public void run() {
                String result = uploadFile(actionUrl, newName, uploadFile);
                // The reply travels in the message bundle under "result", and the Handler
                // processes it on the thread of its own Looper.
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("result", result);
                msg.setData(bundle);
                msg.what = PHOTO_UPLOAD;
                mHandler.sendMessage(msg);
            }
        }).start();
    }
    
    /**
     * Returns the response body as a string for any HTTP status, or the literal "failue" when
     * executing the request or reading the body throws.
     */
    private String uploadFile(String actionUrl, String newName, File uploadFile) { 
        String result = "failue";
        HttpClient client = new DefaultHttpClient();     
        HttpPost post = new HttpPost(actionUrl);                  
        FileBody uploadFilePart = new FileBody(uploadFile);                  
        MultipartEntity multipartEntity = new MultipartEntity();
        try {
            // The form sends actType from Constant.HEAD_ACTTYPE, the newName argument as mobile,
            // and the file under the part name filename.
            multipartEntity.addPart("actType",new StringBody(Constant.HEAD_ACTTYPE));   
            multipartEntity.addPart("mobile", new StringBody(newName));        
            multipartEntity.addPart("filename", uploadFilePart);      
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }                     
        post.setEntity(multipartEntity);         
        HttpResponse response = null;        
        try {
            response = client.execute(post);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }        
        if (response != null) {
            HttpEntity resEntity = response.getEntity(); 
            try {
            	result =  EntityUtils.toString(resEntity);
            } catch (IOException e) {
                e.printStackTrace();
            }                      
        }
        return result;             
    }
    
}
