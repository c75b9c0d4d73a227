/*
 * Shows a web page in portrait, taking its URL and title from the launching intent's "titleurl"
 * and "title" extras. JavaScript is enabled, and a bridge object exposed as "jsObject" lets the
 * page close the screen, open the dialer, copy text or call the QQ helper. The hardware back key
 * and the title-bar back button both walk the WebView history first and close the activity only
 * when there is nothing to go back to. Only the title-bar back button also clears WebView cache
 * databases and directories before closing. Every close goes through finishPage, which reports
 * result 11 or 12 when the intent's "tag" extra carries that value.
 */
package com.calribex.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calribex.app.lib.R;
import com.calribex.control.XmwLog;
import com.calribex.control.XmwMatrix;
import com.calribex.inface.ZwkCallback;
import com.calribex.util.AppUtilConstants;

import java.io.File;

public class AccountActivity extends XMWBaseActivity{
	private WebView webview; 
	private Context ctx; 
	private Intent intent;
	/**
	 * Appended to the app's files directory path in clearWebViewCache, giving e.g.
	 * "<filesDir>/webcache".
	 */
	private static final String APP_CACAHE_DIRNAME = "/webcache";
	private static final String TAG = "AccountActivity";
	private LinearLayout inf_hotnews_fanhui;
	private LinearLayout inf_hotnews_fanhuiyouxi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xmw_c_webview);
		System.out.println("on accountAction!! create");
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //固定竖屏
		ctx=this; 
		intent=getIntent();
		String titlestr=intent.getStringExtra("title");
		String accounturl=intent.getStringExtra("titleurl");
		webview= findViewById(R.id.inf_webaccount);
		// Runs before loadUrl so the settings, such as JavaScript and no caching, already apply to
		// the first page load.
		initWebView();
		
		// Page scripts reach the JsObject methods through this name, e.g.
		// window.jsObject.TEL(...).
		webview.addJavascriptInterface(new JsObject(), "jsObject");
	    webview.setWebViewClient(new MyWebViewClient(new ZwkCallback() {
             @Override
             public void onCall(Object args) {
            	 // The client passes an Integer: 0 shows the shared progress indicator, and any
            	 // other value hides it.
            	 if((Integer)args==0){
                     XmwMatrix.getInstance().progress();
             	}else{
             		XmwMatrix.getInstance().disprogress();
 				}
             }
         }));
	    webview.setWebChromeClient(new MyWebChromeClient(ctx));
	    webview.setDownloadListener(new MyWebViewDownLoadListener(ctx));
	    webview.loadUrl(accounturl); 
	    this.initTitle(titlestr);
		
	}
	
	
	/**
	 * Makes the title bar container visible, sets its text and wires the two title-bar buttons.
	 */
	public void initTitle(String titlestr){
		System.out.println("init title!!!");
		RelativeLayout inf_hotnews_ll2=findViewById(R.id.inf_hotnews_ll2);
		TextView title_tv=findViewById(R.id.xmw_top_title);
		inf_hotnews_ll2.setVisibility(View.VISIBLE);
		title_tv.setText(titlestr);
		inf_hotnews_fanhui = findViewById(R.id.inf_hotnews_fanhui);
		inf_hotnews_fanhuiyouxi = findViewById(R.id.inf_hotnews_fanhuiyouxi);
        inf_hotnews_fanhui.setOnClickListener(
                new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // Steps back through page history first, so the activity only
                                // closes once the first page is reached.
                                if(webview.canGoBack()){
                                        webview.goBack();
                                }else{
                                        // Cache cleanup happens only on this path, not on the
                                        // hardware back key or the second button.
                                        clearWebViewCache();
                                        finishPage();
                                }
                        }
        });
        
        // This button closes the screen at once, ignoring any page history.
        inf_hotnews_fanhuiyouxi.setOnClickListener(
                new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                finishPage();
                        }
        });
	}
	
	public void finishPage(){
		// "tag" defaults to 0 when absent. Only 11 or 12 set a result; for example, tag 11 gives
		// setResult(11), while any other tag leaves the activity's default result.
		int requestCode = getIntent().getIntExtra("tag", 0);
		if(requestCode == 11)
		{
			XmwLog.e("回调结果给11");
			AccountActivity.this.setResult(11);
		}else if(requestCode == 12){
			XmwLog.e("回调结果给12");
			AccountActivity.this.setResult(12);
		}
		AccountActivity.this.finish();
	
	}

	public class JsObject {
        //关闭Activity
        @JavascriptInterface
        public void getMessage(String close){
                // Any non-empty string closes the page; null or an empty string is ignored.
                if(close!=null&&!"".equals(close)){
                        finishPage();
                }
        }
        
        @JavascriptInterface
        public void QQ(String num){
        	AppUtilConstants.QQ(ctx, num);
        }
        
        //拨打电话
        @JavascriptInterface
        public void TEL(String phone){
                if(TextUtils.isEmpty(phone)){
                        return;
                }

                // ACTION_DIAL only opens the dialer with the number filled in and places no call.
                Intent call = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
                startActivity(call);
        }
        
        @JavascriptInterface
        public void thisPage(int num){
        	System.out.println("num:::::::::"+num);
        }
        
        @JavascriptInterface
        public void copyCard(String cardpass){
        	 @SuppressWarnings("deprecation")
        	 ClipboardManager clip = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        	 clip.setText(cardpass);
        	
        }
        
    }
	
	 @Override
	        public boolean onKeyDown(int keyCode, KeyEvent event) {
	                                                                                // The back key is always consumed here, whether it
	                                                                                // navigates back or closes; other keys fall through
	                                                                                // to the default handling.
	                                                                                if (keyCode == KeyEvent.KEYCODE_BACK) {
	                                                                                	XmwLog.e("按下web返回键");
	                                                                                	if(webview.canGoBack()){
	                                                                                		XmwLog.e("1");
	                                                                                		webview.goBack();
	                                                                                	}else{
	                                                                                		XmwLog.e("2");
	                                                                                		finishPage();
	                                                                                	          }
	                                                                                return true;
	       }
	                                                                                return super.onKeyDown(keyCode, event);
	        }
	 
	 @SuppressLint("SetJavaScriptEnabled")
		private void initWebView() {
		    WebSettings webSettings = webview.getSettings();
		    // 允许运行JS脚本
		    webSettings.setJavaScriptEnabled(true);
		    // 设定默认字符集
		    webSettings.setDefaultTextEncodingName("utf-8");
		 // 设置渲染优先级
		  webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		  // 不使用缓存
		  webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		  // DOM storage is enabled so pages that rely on localStorage keep working despite
		  // LOAD_NO_CACHE.
		  webSettings.setDomStorageEnabled(true);
	    }
	 
	 

	 public void clearWebViewCache(){
		           
		          //清理Webview缓存数据库
		               try {
		                       // Each database is removed separately; deleteDatabase simply
		                       // reports false when a database does not exist.
		                       deleteDatabase("webview.db");
		                       deleteDatabase("webviewCache.db");
		               } catch (Exception e) {
		                       e.printStackTrace();
		              }

		              //WebView 缓存文件
		              File   appCacheDir = new File(getFilesDir().getAbsolutePath()+APP_CACAHE_DIRNAME);
		              Log.i(TAG, "appCacheDir path----->"+appCacheDir.getAbsolutePath());

		               // A second cache location under the app's cache directory; each directory
		               // is deleted only if it currently exists.
		               File webviewCacheDir   = new File(getCacheDir().getAbsolutePath()+"/webviewCache");
		              Log.i(TAG, "webviewCacheDir path----->"+webviewCacheDir.getAbsolutePath());

		              //删除webview 缓存目录
		              if(webviewCacheDir.exists()){
		                      deleteFile(webviewCacheDir);
		             }
		              //删除webview 缓存 缓存目录
		               if(appCacheDir.exists()){
		                      deleteFile(appCacheDir);
		              }
		         
		  
	}
	   /**
	    * 递归删除 文件/文件夹
	    *  @param file file
	    */
	       public void deleteFile(File file) {	
	         // Depth-first recursive delete: directory contents go first, because File.delete
	         // cannot remove a non-empty directory.
	         Log.i(TAG, "delete file path----->"+ file.getAbsolutePath());
			  if (file.exists()) {
			     if (file.isFile()) {
			           file.delete(); 
			        }else if(file.isDirectory()){
			              File files[] =file.listFiles();
			              for (int i = 0; i < files.length; i++) {
			                     deleteFile(files[i]); 
			              }
			         }
			        // Reached for plain files too, so a file gets a second delete call, which just
			        // returns false once it is gone.
			        file.delete();           
			      }else{
			               // A missing path is only logged; nothing is thrown.
			               Log.e(TAG, "delete file no exists----->"+ file.getAbsolutePath()); 
			       }
		 }
	
}
