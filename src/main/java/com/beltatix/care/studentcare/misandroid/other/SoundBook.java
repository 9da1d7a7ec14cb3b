/*
 * Shows a paged shelf of up to 15 audiobooks, laid out as five rows of three tiles, and opens the
 * detail screen for a tapped book. A worker thread asks Audiobooks for page pageIndex+increment
 * and posts an Info message to MyHandler. The handler then moves pageIndex and fills the tiles,
 * queueing covers that are not cached for a second worker. That worker downloads each cover into
 * imagePath through httGetMethod, posting one message per file and a closing ImageAllDownloaded
 * message that re-enables the two paging buttons. Worker threads touch no views themselves; their
 * results reach the views through MyHandler.
 */
package com.beltatix.care.studentcare.misandroid.other;

import android.app.Activity;
import android.content.Intent;
import android.net.Proxy;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltatix.care.R;
import com.beltatix.care.babycare.view.RoundImageView;
import com.beltatix.care.groupcare.util.ProgressDialogTool;
import com.beltatix.care.groupcare.util.ToastHintUtil;
import com.beltatix.care.studentcare.misandroid.activity.AudioBookDetailActivity;
import com.beltatix.care.studentcare.util.Audiobooks;
import com.beltatix.care.studentcare.util.Info;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;

public class SoundBook extends Activity implements View.OnClickListener {
	/**
	 * Cache folder for cover images; a cover is looked up by the last segment of its URL, so URLs
	 * ending in the same file name share one cached file.
	 */
	static String imagePath = Environment.getExternalStorageDirectory() + "/ShouHuBao/Images/";

	MyHandler myHandler;
	/**
	 * One slot per tile, indexed row*3+column.
	 */
	Book [] bookArray =new Book[15];
	LinearLayout [] floor = new  LinearLayout[5];
	/**
	 * Covers still waiting for download: each view maps to the file name it needs, which SetImage
	 * matches when that file arrives.
	 */
	Map<ImageView,String> imageContainer = new HashMap<ImageView,String>();
	/**
	 * Cover URLs that HttpThread works through.
	 */
	List<String> imageURL = new ArrayList<String>();
	String size;
	/**
	 * Page last shown, counted from 1; it is 0 before the first load and after a request came back
	 * empty.
	 */
	int pageIndex = 0;
	int npp = 15;
	/**
	 * Direction of the request in flight, +1 for next and -1 for previous; the handler adds it to
	 * pageIndex only after the server answers.
	 */
	int increment=1;
	 
	@Override
	public void onClick(View v) {
		switch(v.getId()) {			
			case R.id.button_register_account:{
				increment =1;
				// Ceiling division for the page count: with Info.bookSize 40 and npp 15,
				// (40+14)/15-1 = 2, so pages 1 and 2 may go forward and page 3 may not.
				if (pageIndex > (Integer.valueOf(Info.bookSize) + npp - 1)/npp -1) {
					Toast.makeText(this, "已经是最后一页了", Toast.LENGTH_SHORT).show();
					return;
				}
				// Stays disabled until the load ends; MyHandler or the failure Runnable in
				// InfoGetThread enables it again.
				v.setEnabled(false);
				initBookInfo();
				break;
			}
			case R.id.button_soundbook_lastpage:{
				increment=-1;
				if (pageIndex ==1) {
					Toast.makeText(this, "已经是第一页了", Toast.LENGTH_SHORT).show();
					return;
				}
				if (pageIndex == 0) {
					// After an empty page pageIndex is 0, so setting it to 2 makes the request ask
					// for page 1, and the handler then lands on 1.
					pageIndex=2;
				}
				v.setEnabled(false);
				initBookInfo();
				break;
			}
			case R.id.book1:
			case R.id.book2:
			case R.id.book3:{
				int parentFloor =-1;	//5个楼层序号，从0-4
				Intent intent = new Intent(this,AudioBookDetailActivity.class);
				intent.putExtra("pageIndex", pageIndex);
				intent.putExtra("totalPerPage", npp);
				// The tile id only gives the column, so the row is found by comparing the tapped
				// view with each row's children.
				for (int i=0;i<5;i++) {
					for (int j=0;j<floor[i].getChildCount();j++) {
						View view = floor[i].getChildAt(j);
						if (v==view) {
							parentFloor=i;
						}
					} 
				}
				// selectIndex is the position within the page, row*3+column: book2 in row 3 gives
				// 10.
				if (v.getId()==R.id.book1) intent.putExtra("selectIndex", parentFloor*3); 
				else if (v.getId()==R.id.book2) intent.putExtra("selectIndex", parentFloor*3+1);
				else if (v.getId()==R.id.book3) intent.putExtra("selectIndex", parentFloor*3+2);
				startActivity(intent);
				break;
			}
		}		
	} 
	private void initBookInfo() {
		ProgressDialogTool.startProgressDialog(this, "加载中...");
		// The query joins the wanted page and the page size with '|', e.g. '2|15' when moving on
		// from page 1.
		InfoGetThread httpCmdThread=new InfoGetThread("03",(pageIndex+increment)+"|"+npp);
		Thread thread=new Thread(httpCmdThread);
		thread.start(); 
	}
	private void initBookView() throws JSONException {
		floor[0] = (LinearLayout) findViewById(R.id.floor1);
		floor[1] = (LinearLayout) findViewById(R.id.floor2);
		floor[2] = (LinearLayout) findViewById(R.id.floor3);
		floor[3] = (LinearLayout) findViewById(R.id.floor4);
		floor[4] = (LinearLayout) findViewById(R.id.floor5);
		View sub = null;
		for (int i=0;i<5;i++) {
			for (int j=0;j<floor[i].getChildCount();j++) {
				sub = floor[i].getChildAt(j);
				// j%3 gives the column, so a row's children fill slots i*3 to i*3+2.
				bookArray[i*3+j%3] =new Book((TextView)sub.findViewById(R.id.main_text),(RoundImageView)sub.findViewById(R.id.main_images));
			} 
		}
		boolean allImageExist =true;
		size =String.valueOf(Info.books.length);
		for (int i=0;i<Integer.valueOf(size);i++) {
			sub = (View)bookArray[i].iv.getParent();
			sub.setVisibility(View.VISIBLE);
			sub.setOnClickListener(this);
			String bookName = Info.books[i].getAppname();
			// Keeps the title up to the first '(' (unless it is the first character), then at most
			// four characters: 'Tales(Vol 2)' becomes 'Tales' and then 'Tale'.
			if (bookName.indexOf('(') >0) bookName = bookName.substring(0,bookName.indexOf('('));
			if (bookName.length() > 4) bookName = bookName.substring(0, 4);
			bookArray[i].tv.setText(bookName);
			// The last URL segment, e.g. '.../img/a12.png' gives 'a12.png', is both the cache file
			// name and the key SetImage matches.
			String filename =Info.books[i].getImageUrl().substring(Info.books[i].getImageUrl().lastIndexOf('/') +1);
			File f=new File(this.imagePath+filename);
			if(!f.exists()){
				imageContainer.put(bookArray[i].iv,Info.books[i].getImageUrl().substring(Info.books[i].getImageUrl().lastIndexOf('/') +1));
				imageURL.add(Info.books[i].getImageUrl());
				allImageExist=false;
				
			} else {
				bookArray[i].iv.setImageURI(Uri.fromFile(f));
			}
		}
		// If every cover is already on disk, the paging buttons are enabled now instead of waiting
		// for ImageAllDownloaded.
		if (allImageExist) {
			 findViewById(R.id.button_register_account).setEnabled(true);
			 findViewById(R.id.button_soundbook_lastpage).setEnabled(true);
		}
		// Unused tiles become INVISIBLE rather than GONE, so a short last page keeps the grid's
		// layout.
		for (int i=Integer.valueOf(size);i<15;i++) {
			((View)bookArray[i].iv.getParent()).setVisibility(View.INVISIBLE);
		}
		// Started on every fill; files already on disk are skipped, and the thread always ends
		// with ImageAllDownloaded.
		HttpThread httpCmdThread=new HttpThread();
		Thread thread=new Thread(httpCmdThread);
		thread.start(); 

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ace_sound_reading);

		// Created on the main thread, so messages from the worker threads are handled on the main
		// thread, where views may be changed.
		myHandler=new MyHandler(); 
		// Requests page 1, since pageIndex is 0 and increment is 1; both paging buttons stay
		// disabled until that load ends.
		initBookInfo();
		Button btn = (Button) findViewById(R.id.button_register_account);
		btn.setOnClickListener(this);
		btn.setEnabled(false);
		btn = (Button) findViewById(R.id.button_soundbook_lastpage);
		btn.setOnClickListener(this);
		btn.setEnabled(false);
	
	}

	/**
	 * Every waiting view whose file name matches gets the downloaded file; views mapped to other
	 * names are left unchanged.
	 */
	private void SetImage(String imageName){
		
		Set<Entry<ImageView, String>> imageURLSet=imageContainer.entrySet();
		for (Entry<ImageView, String> ent:imageURLSet) {
			if (ent.getValue().equals(imageName) && ent.getKey()!=null) {
				ent.getKey().setImageURI(Uri.fromFile(new File(imagePath+imageName)));
			}
		}
	}
	
	/**
	 * Saves the body of url into imagePath under its last segment, returning null on success or
	 * 'error' on a non-200 reply or any exception. Being static synchronized, only one download
	 * runs at a time.
	 */
	public static synchronized String httGetMethod(String url, String queryString){

        String response = null;
        HttpURLConnection conn = null;
        InputStream is =null;
        File f = null;
        try {
            response = null;
            conn = getURLConnection(url+"?"+queryString);
    		// Process-wide property that turns off HTTP keep-alive.
    		System.setProperty("http.keepAlive", "false");
            
            conn.setRequestMethod("GET"); 
            // Connecting may take at most one second before the exception path returns 'error'.
            conn.setConnectTimeout(1000);
            if (conn.getResponseCode() == 200){  
            	conn.connect(); 
            	 is = conn.getInputStream(); 
            	 String filename =url.substring(url.lastIndexOf('/') +1);
            	 f=new File(imagePath+filename);
            	 File dir = new File(imagePath);
            	 if (!dir.exists()) dir.mkdirs();
            	  if(!f.exists())  
            	  {  
            	       f.createNewFile();       	        
            	  }  
            	  FileOutputStream fos = new FileOutputStream(f);  
            	  // Copies the body 100 bytes at a time until read returns -1.
            	  byte buff[] = new byte[100];  
            	     do  
            	     {  
            	         int numread = is.read(buff);  
            	         if(numread == -1) 
            	         {  
            	             break;  
            	         }  
            	         fos.write(buff, 0, numread);  
            	     } while(true);  
            	     fos.close();  
            	  
            	  
            	  System.out.println("下载完成");
            	} else {
            		response = "error";
            	}
        } catch (Exception e) {
        	e.printStackTrace();
            // Removes a partial file so the exists() checks in HttpThread and initBookView do not
            // treat it as cached next time.
            if (f != null) f.delete();
            response = "error";
		}finally {
			try { 
				if (conn != null) conn.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
	   }


        return response;
    }

	/**
	 * Opens the URL through the default HTTP proxy when android.net.Proxy reports a host,
	 * otherwise directly; no connection is made here.
	 */
	public static HttpURLConnection getURLConnection(String strUrl) throws Exception{
		String proxyHost = Proxy.getDefaultHost();
		HttpURLConnection connection;


		if(proxyHost != null){
			java.net.Proxy p = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress( Proxy.getDefaultHost(),Proxy.getDefaultPort()));
			connection = (HttpURLConnection)new URL(strUrl).openConnection(p);
		}

		else
			connection = (HttpURLConnection)new URL(strUrl).openConnection();

		return connection;
	}
	
	/**
	 * Takes results from the worker threads under the Bundle keys Res, FileType and FileName.
	 */
	class MyHandler extends Handler {
 
		public MyHandler() { 
		} 
		public MyHandler(Looper L) { 
			super(L);
		}
		@Override
		public void handleMessage(Message msg) {
			Log.d("MyHandler", "handleMessage......");
			super.handleMessage(msg);
			Bundle b=msg.getData();
			String type=b.getString("FileType");
			String res=b.getString("Res");
			// A failed download leaves its view without a cover and changes nothing else.
			if (res!=null && res.equals("error")) return;
			if (res!=null && res.equals("ImageAllDownloaded")){
				
				  findViewById(R.id.button_register_account).setEnabled(true);
				  findViewById(R.id.button_soundbook_lastpage).setEnabled(true);
			} else {
				if ((type!=null) && (type.equals("Text"))) {
					
					
				}
				
				if ((type!=null) && (type.equals("Image"))) {
					SetImage(b.getString("FileName"));
				}
				
				if ((type!=null) && (type.equals("Info"))) {
					ProgressDialogTool.stopProgressDialog();
					try {
						// An empty page resets pageIndex to 0, which the previous button turns
						// into a request for page 1.
						if (Info.books.length > 0)
						{
							// Keeps pageIndex at 1 or above: with pageIndex 2 set by the previous
							// button and increment -1, it becomes 1.
							if (pageIndex + increment > 0) pageIndex = pageIndex + increment;
							initBookView();
						} else
						{ 
							pageIndex =0;
							Toast.makeText(SoundBook.this, "已经是最后一页了", Toast.LENGTH_SHORT).show();
							findViewById(R.id.button_register_account).setEnabled(true);
							findViewById(R.id.button_soundbook_lastpage).setEnabled(true);
							
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			}
		}
 
	} 
	/**
	 * Fetches one page of book info for the given action type and 'page|size' content, then
	 * reports to MyHandler.
	 */
	private class InfoGetThread implements Runnable{
		private String content,acttype;
		public InfoGetThread(String acttype,String content) {			
			this.acttype=acttype;
			this.content=content;
		}
		@Override
		public void run() {
				Looper.prepare(); 
				String res=Audiobooks.getBookInfo(this.acttype, this.content);
				if (res!=null && !res.equals("error")) {
					Message msg=new Message();
					Bundle b=new Bundle();
					b.putString("Res", res);
					b.putString("FileType", "Info");
					msg.setData(b);
					Log.d("ssssss", "size:"+Info.books.length);
					myHandler.sendMessage(msg);
				} else {
					// Runs on the handler's thread, closing the dialog and re-enabling the buttons
					// that onClick disabled.
					myHandler.post(new Runnable() {
						@Override
						public void run() {
							ProgressDialogTool.stopProgressDialog();
							ToastHintUtil.showHints(getApplicationContext(), "连接服务器失败");
							findViewById(R.id.button_register_account).setEnabled(true);
							findViewById(R.id.button_soundbook_lastpage).setEnabled(true);
						}
					});
					
				}
		} 

	}
	
	/**
	 * Works through imageURL, downloading each cover not yet on disk and sending one message per
	 * attempted file.
	 */
	private class HttpThread implements Runnable{
		private String url,queryString;
		public HttpThread(String url,String queryString) {
			this.url=url;
			this.queryString=queryString;
		}
		public HttpThread() {
		}
		@Override
		public void run() {
			String filename; 
			for (Iterator<String> it=imageURL.iterator();it.hasNext();) {
				this.url=it.next();
				
				filename =this.url.substring(this.url.lastIndexOf('/') +1);
				File f=new File(imagePath+filename);
				 if(f.exists()){
					System.out.println("文件已存在，无需下载！");
					continue;
				}
				String res=httGetMethod(this.url, this.queryString);
				Log.i("Tags", "http服务器响应："+res);
				

				Message msg=new Message();
				Bundle b=new Bundle();
				filename =this.url.substring(this.url.lastIndexOf('/') +1);
				// A failed .jpg or .png download also takes the Image branch below, but Res stays
				// 'error', so MyHandler drops it.
				if (res!=null && res.equals("error")) {
					b.putString("Res", res);
					msg.setData(b);
				}
				if ((this.url.endsWith(".jpg"))||(this.url.endsWith(".png"))){ //图片文件
					b.putString("Res", res);
					b.putString("FileType", "Image");
					b.putString("FileName", filename);
					msg.setData(b);
				}
				if (this.url.endsWith(".txt")){ //文字文件
					b.putString("Res", res);
					b.putString("FileType", "Text");
					b.putString("FileName", filename);  
					msg.setData(b);
				}
				myHandler.sendMessage(msg); 

			}
			// Sent after the loop whatever each download returned, so the buttons come back even
			// when some covers failed.
			Message msg=new Message();
			Bundle b=new Bundle();
			b.putString("Res","ImageAllDownloaded");
			msg.setData(b);
			myHandler.sendMessage(msg); 
		} 
	}
	
	/**
	 * Pairs a tile's title view and cover view; the cover's parent is the clickable tile.
	 */
	class Book{
		 public TextView tv;
		 public ImageView iv;
		 public Book(TextView tv, ImageView iv){
			 this.tv=tv;
			 this.iv=iv;
		 }
	 }
	  

}
