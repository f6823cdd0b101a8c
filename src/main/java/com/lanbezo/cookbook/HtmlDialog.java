/*
 * Shows a web page in a dialog and turns the D-pad's left and right keys into calls to the page's
 * PageUp and PageDown script functions. Only the MainActivity constructor builds the layout and
 * loads the URL. The plain Context constructor creates no WebView.
 */
package com.lanbezo.cookbook;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

public class  HtmlDialog extends Dialog {
	public  WebView mWebView;
	public  MainActivity mActivity;
	Context mContext;
	
	 public HtmlDialog(Context context) {
		 super(context);
	        mContext = context;
	    }
	 @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

		}
    public HtmlDialog(final MainActivity activity,int theme,String url) {
    	super(activity,theme);
    	mActivity=activity;
    	setContentView(R.layout.htmldialog);
    	mWebView=(WebView)findViewById(R.id.html);
    	mWebView.loadUrl(url);
    	mWebView.getSettings().setJavaScriptEnabled(true);
    	mWebView.setOnKeyListener(new View.OnKeyListener(){
    		@Override
    		public boolean onKey(View v, int keyCode, KeyEvent event){
    			boolean handled = false;
                // Only key-down events are consumed. Key-up events and every other key return
                // false, so they go on to normal handling.
                if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)&&(event.getAction() == KeyEvent.ACTION_DOWN) ){
                	handled = true;
                	mWebView.loadUrl("javascript:PageDown()");
                }else if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT)&&(event.getAction() == KeyEvent.ACTION_DOWN) ){
                	handled = true;
                	mWebView.loadUrl("javascript:PageUp()");
                }
                
    			return handled;
    		}
    		
    	});
    	
    
   	
    }
}
