/*
 * Base activity whose instances register themselves in the shared Var.appContent list while alive,
 * so the static exits call can finish every registered screen and then end the process. A static
 * exit menu lets the user rate the app, quit, or browse the publisher's listings in the store app.
 * Static HTTP helpers send POST or GET requests through a fresh client with fixed timeouts and
 * return the body text, or "error" on any non-200 status or exception. Other helpers show toasts,
 * read string resources, save a bitmap as JPEG on external storage and show a two-button dialog.
 */
package com.talvetix.shivani2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.ads.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class PubActivity extends Activity {	
	static String sApp = "alld";
	String[] smcodeget;
	/**
	 * Value in milliseconds, as HttpConnectionParams expects; every client built by getHttpClient
	 * reads it.
	 */
	private static int timeoutConnection = 3000;		// 设置连接超时时间

	private static int timeoutSocket = 5000;			// 设置Socket超时时间
	/**
	 * Index 0 holds an ad layout ID, followed by the 52 drawables a1 to a52, so drawable aN sits
	 * at index N and the array has 53 entries.
	 */
	protected Integer[] mThumbIds = {  
			
			R.layout.admob_320_50_test,
			
			//内置
			bt.gg.jason.yes14.R.drawable.a1,bt.gg.jason.yes14.R.drawable.a2,bt.gg.jason.yes14.R.drawable.a3,bt.gg.jason.yes14.R.drawable.a4,bt.gg.jason.yes14.R.drawable.a5,
			bt.gg.jason.yes14.R.drawable.a6,bt.gg.jason.yes14.R.drawable.a7,bt.gg.jason.yes14.R.drawable.a8,bt.gg.jason.yes14.R.drawable.a9,bt.gg.jason.yes14.R.drawable.a10,
			bt.gg.jason.yes14.R.drawable.a11,bt.gg.jason.yes14.R.drawable.a12,bt.gg.jason.yes14.R.drawable.a13,bt.gg.jason.yes14.R.drawable.a14,bt.gg.jason.yes14.R.drawable.a15,
			bt.gg.jason.yes14.R.drawable.a16,bt.gg.jason.yes14.R.drawable.a17,bt.gg.jason.yes14.R.drawable.a18,bt.gg.jason.yes14.R.drawable.a19,bt.gg.jason.yes14.R.drawable.a20,
			bt.gg.jason.yes14.R.drawable.a21,bt.gg.jason.yes14.R.drawable.a22,bt.gg.jason.yes14.R.drawable.a23,bt.gg.jason.yes14.R.drawable.a24,bt.gg.jason.yes14.R.drawable.a25,
			bt.gg.jason.yes14.R.drawable.a26,bt.gg.jason.yes14.R.drawable.a27,bt.gg.jason.yes14.R.drawable.a28,bt.gg.jason.yes14.R.drawable.a29,bt.gg.jason.yes14.R.drawable.a30,
			bt.gg.jason.yes14.R.drawable.a31,bt.gg.jason.yes14.R.drawable.a32,bt.gg.jason.yes14.R.drawable.a33,bt.gg.jason.yes14.R.drawable.a34,bt.gg.jason.yes14.R.drawable.a35,
			bt.gg.jason.yes14.R.drawable.a36,bt.gg.jason.yes14.R.drawable.a37,bt.gg.jason.yes14.R.drawable.a38,bt.gg.jason.yes14.R.drawable.a39,bt.gg.jason.yes14.R.drawable.a40,
			bt.gg.jason.yes14.R.drawable.a41,bt.gg.jason.yes14.R.drawable.a42,bt.gg.jason.yes14.R.drawable.a43,bt.gg.jason.yes14.R.drawable.a44,bt.gg.jason.yes14.R.drawable.a45,
			bt.gg.jason.yes14.R.drawable.a46,bt.gg.jason.yes14.R.drawable.a47,bt.gg.jason.yes14.R.drawable.a48,bt.gg.jason.yes14.R.drawable.a49,bt.gg.jason.yes14.R.drawable.a50,
			bt.gg.jason.yes14.R.drawable.a51,bt.gg.jason.yes14.R.drawable.a52
  	}; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The contains check keeps an activity from being listed twice, since onResume runs each
		// time the screen returns to the foreground.
		if (!Var.appContent.contains(this))
			Var.appContent.add(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the activity here keeps exits from calling finish on a destroyed activity and
		// lets the list drop its reference.
		Var.appContent.remove(this);
	}

	
	public void Show(String content){
    	 Toast.makeText(PubActivity.this,content,Toast.LENGTH_LONG).show();
	}
	    
	public String getRs(int iStrName)
	{
		return this.getResources().getString(iStrName);
	}
	

	 /**
	  * Finishes every activity in Var.appContent first, then kills the current process;
	  * System.exit runs only if the kill has not already ended it, and any exception from either
	  * call is ignored.
	  */
	 public static void exits(Context context)
	 {
		for( Activity dContext:Var.appContent)
		{
			dContext.finish();
		}
		try
		{
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0); 
		}
		catch(Exception e)
		{}
	 }
	 
	    
	 public static void showDialog(final Context context)
	 {
			// which is the index of the tapped item in exitMenuItems: 0 rate, 1 confirm, 2 cancel,
			// 3 view more.
			final DialogInterface.OnClickListener onselect = new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{   switch(which)
					{
					case 0:
						{  
							// Opens this app's own listing in the store app, then shuts the app
							// down.
							Uri uri = Uri.parse("market://details?id="+context.getPackageName()); 
						    Intent it = new Intent(Intent.ACTION_VIEW, uri); 
						    context.startActivity(it); 
						    exits(context);
							break;
						}
					// Index 2 (cancel) has no case, so that choice only closes the dialog, as list
					// dialogs do on any tap.
					case 1:
							exits(context);
							break;
					// Unlike cases 0 and 1, this choice keeps the app running after the store
					// opens.
					case 3: //打开发行商页
						 	Uri uris = Uri.parse("market://search?q=pub:"+Var.marketdeveloper); 
						    Intent its = new Intent(Intent.ACTION_VIEW, uris); 
						    context.startActivity(its); 
							break;
					}
				}
			};

			// The order of these four strings must match the case numbers in onselect.
			final String[] exitMenuItems = { context.getResources().getString(bt.gg.jason.yes14.R.string.Star_rating), context.getResources().getString(bt.gg.jason.yes14.R.string.confirm), 
					context.getResources().getString(bt.gg.jason.yes14.R.string.cancel),
					context.getResources().getString(bt.gg.jason.yes14.R.string.view_more) };
			AlertDialog dialog = new AlertDialog.Builder(context)
					.setIcon(android.R.drawable.btn_star)
					.setTitle(context.getResources().getString(bt.gg.jason.yes14.R.string.quit))
					.setItems(exitMenuItems, onselect).create();
			dialog.show();
	 }
	
	    
	    /**Post方法访问WEB，
	     * @param url
	     * @param params
	     * @return
	     * @throws Exception
	     */
	    public static String postUrl(String url, List <NameValuePair> params) throws Exception
	    {
	    	

			String strResult = "";
			StringBuilder sb = new StringBuilder();
			try
			{

				HttpPost httpRequest = new HttpPost(url);
				// Parameters go out as a form-encoded UTF-8 body; an empty list sends an empty
				// body.
				httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));		// 设置编码
				
				HttpResponse httpResponse = getHttpClient().execute(httpRequest);			// 执行请求
				
				// Only status 200 counts as success; any other code, including other 2xx codes,
				// yields "error".
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
				{
					strResult = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
					sb.append(strResult);
					Log.v("main", strResult);
				}
				else
				{
					// 不成功
					Log.v("main", "Error Response: "+httpResponse.getStatusLine().toString());
					sb.append("error");
				}
			}
			catch (Exception e)
			{
				// Network failures and timeouts also end here, so callers always get a string and
				// must compare it with "error" to detect failure; String.valueOf keeps a null
				// message from breaking the log call.
				Log.v("main", String.valueOf(e.getMessage()));
				sb.append("error");
			}
			return sb.toString();
		}
	    

		/**设置超时时间
		 * @return
		 */
		public static HttpClient getHttpClient()
		{
			// A new client is built on every call, so requests share no connections or cookies.
			HttpParams httpParams = new BasicHttpParams();				
			HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);	// 设置连接超时时间
			HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);				// 设置Socket超时时间
			return new DefaultHttpClient(httpParams);
		}
		
        
        
	    protected String storeImageToFile(String sFileName,Bitmap b)
		 {
        	// The path is plain concatenation, so a sFileName with subfolders needs those folders
        	// to exist, or the FileNotFoundException comes back as "fail:...".
        	String sImgPath = "/sdcard/"+sFileName;
			File imageFile = new File(sImgPath);
			FileOutputStream fos = null;
			try {
				fos = new   FileOutputStream(imageFile);
				// Quality 100 is the highest JPEG setting; the stream is flushed only when
				// compress reports that it wrote the image.
				if (b.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
					fos.flush();
				}
				fos.close();
			 }
			catch(FileNotFoundException e) {
			  		e.printStackTrace();
			  		return "fail:"+e.toString();
			} catch(IOException e) {
				 e.printStackTrace();
				 return "fail:"+e.toString();
			} 
			// Example: sFileName "a.jpg" gives "success:/sdcard/a.jpg"; a failure gives "fail:"
			// followed by the exception text.
			return "success:"+sImgPath;
		 }
	    
	    /**Post方法访问WEB，
	     * @param url
	     * @return
	     * @throws Exception
	     */
	    public static String postUrl(String url) throws Exception
	    {
			String strResult = "";

			StringBuilder sb = new StringBuilder();
			try
			{
				// Sent as a POST with no body, so any parameters must already be in the url.
				HttpPost httpRequest = new HttpPost(url);
				HttpResponse httpResponse = getHttpClient().execute(httpRequest);
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
				{
					strResult = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);	
					sb.append(strResult);
				}
				else
				{
					// 不成功
					Log.v("main", "Error Response: "+httpResponse.getStatusLine().toString());
					sb.append("error");
				}
			}
			catch (Exception e)
			{
				Log.v("main", String.valueOf(e.getMessage()));
				sb.append("error");
			}
			return sb.toString();
		}
	    
	  public static String getParam(String url)
	  {   
		  HttpClient httpclient = getHttpClient();
	      HttpGet get = new HttpGet(url);
	      // rev starts as "error", so an exception, which is swallowed, leaves that value as the
	      // result.
	      String rev = "error";
		  try 
		  {  
			   HttpResponse response= httpclient.execute(get ); 
		       if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
		       {  
		    	   // No charset is passed, so the body is decoded with the charset the response
		    	   // declares or the library default, not the fixed UTF-8 that postUrl uses.
		    	   rev = EntityUtils.toString(response.getEntity()); 
		       }
		       else
		       {
		    	   rev = "error";
		       }
		   }
		   catch(Exception e) 
		   {  
		   }
		   
		   return rev;
	  }
	  
	    
	    /**
	     * Both listeners are empty, so either button just closes the dialog; the dialog is built
	     * on the given context rather than on this activity.
	     */
	    public void showDialog(String title, String message,String sOk,String sCancle,Context context)
	    {
	    	 AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(sOk,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).setNegativeButton(sCancle, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).create();

			alertDialog.show();
	    }
	    
}
