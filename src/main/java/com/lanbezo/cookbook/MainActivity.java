/*
 * Runs the cookbook home screen. Recipe entries come from a saved or bundled JSON list and are
 * paged four at a time across a two-view ViewSwitcher with a dot indicator. Tapping an entry opens
 * its page in an HtmlDialog. Two buttons either launch a companion app or download its APK on a
 * separate thread. Each download is guarded by a volatile flag, and its completion is posted to
 * mHandler, which starts the package installer on the main thread.
 */
package com.lanbezo.cookbook;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity{
	/**
	 * Zero-based index of the page on screen. Page 2 starts at item 2*4 = 8.
	 */
	private  int mScreenNo=0;
	private  int mScreenCount=0;
	
   	/**
   	 * Filled once by parseJson during onCreate. An item's position here is also its dataName.
   	 */
   	private ArrayList<DataItem> mItems=new ArrayList<DataItem>();
   	public long mTotalWatchTime;  
   	public SharedPreferences sharedPreferences;
	public ViewSwitcher mSwitcher;
	AddPoint mPageIndicator;
	public static final int NUMBER_PER_SCREEN=4;
	public Thread mZdyThread;
	static final String PKG_DOWN_ZDY="com.example.loseweight";
	static final int MSG_DOWNOVER_ZDY=2084;
	static final String URL_DOWN_ZDY="http://static.shipu.example/shipu/zdy_sp.apk";
	static final String NAME_DOWN_ZDY="zdy_sp.apk";
	
	public Thread mYjThread;
	static final String PKG_DOWN_YJ="com.lanbezo.yogadaren";
	static final int MSG_DOWNOVER_YJ=2083;
	static final String URL_DOWN_YJ="http://static.shipu.example/shipu/yjdr_sp.apk";
	static final String NAME_DOWN_YJ="yjdr_sp.apk";
	
    /**
     * True while a download of that app is under way, so further taps only show a toast. The main
     * thread sets the flags and appInstall clears them, but download threads also clear them on
     * failure, hence volatile.
     */
    static volatile boolean mZdyThreadRun=false;
    static volatile boolean mYjThreadRun=false;
	LinearLayout mPointLinearLayout; 
	ImageButton mMoreBtn;
	static final int URL_CONNECTION_TIMEOUT = 8000;  //ms
	static final int URL_CONNECTION_READ_TIMEOUT = 30000;  //ms
	/**
	 * One recipe entry. name, pic and url come from the JSON fields of the same names, and
	 * dataName is the entry's array index as a string.
	 */
	public static class DataItem{
		public String dataName;
		public String name;
		public String pic;
		public String url;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);	

		// Checks for an app update on any network, not only Wi-Fi.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
		
		mSwitcher=(ViewSwitcher) findViewById(R.id.viewSwitcher);
		// Only two page views exist. nextPage and prevPage refill the hidden one before each flip,
		// so any number of pages needs just these two.
		SwitcherItem mScreen1=new SwitcherItem(this);
		SwitcherItem mScreen2=new SwitcherItem(this);
		mSwitcher.addView(mScreen1.mScreenView);
		mSwitcher.addView(mScreen2.mScreenView);
		
		mPointLinearLayout=(LinearLayout)findViewById(R.id.point);
		
		
		//读取Json数据
		String jsonStr = getJsonFromAsset();
		parseJson(jsonStr);
		// Ceiling division: 8 items give 2 pages, 9 give 3, and an empty list gives 0 pages, which
		// means no dots.
		if (mItems.size()%NUMBER_PER_SCREEN==0)  //0 is included
			mScreenCount=mItems.size()/NUMBER_PER_SCREEN;
		else
			mScreenCount=mItems.size()/NUMBER_PER_SCREEN+1;
		
		// Must come after the page count, because the number of dots is fixed when the indicator
		// is built.
		mPageIndicator =new AddPoint(this,mPointLinearLayout,mScreenCount);
		
		// ImageLoader is a process-wide singleton, so it is initialised only if an earlier
		// activity instance has not already done so.
		if (!ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// Needs mPageIndicator and mItems to be ready, which is why it follows them.
		initViewSwitcher();
		// The list refresh runs off the main thread. The screens keep showing the items already
		// parsed above.
		AsyncTask.execute(ListSyncRunnable);
		
		MobclickAgent.updateOnlineConfig(this);
    	
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
	}
	@Override
	public void onPause() {
		// A finishing activity ends its whole process, which also stops any download thread that
		// is still running.
		if(isFinishing()) android.os.Process.killProcess(android.os.Process.myPid());
		super.onPause();
		MobclickAgent.onPause(this);

	}
	
	
	@Override
	public void onBackPressed(){
		// Back shows a confirm dialog instead of leaving. The dialog calls onQuit or onContinue.
		MengDialog  quitDialog = new MengDialog(this,R.style.mydialog);
   	 	MobclickAgent.onEvent(this,"dialog");
		quitDialog.show();
	}
	
	public void onContinue(){
		MobclickAgent.onEvent(this,"jixu");
	}
	public void onQuit(){
		MobclickAgent.onEvent(this,"quit");
		// Calls the superclass directly, because this class's onBackPressed would only show the
		// dialog again.
		super.onBackPressed();
		ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
		am.killBackgroundProcesses(this.getPackageName());
	}
	
	 /**
	  * Returns the saved list.json from app-private storage if it can be opened. Otherwise it
	  * reads the bundled asset of the same name. If both fail, it returns an empty string.
	  */
	 public String getJsonFromAsset()  
    {  
        boolean res=true; 
    	 String jsonString="";  
       
         try {  
             jsonString = JsonHandle.convertStreamToString(openFileInput("list.json"));  
         }  
         catch (Exception e)  
         {  
             res=false;  
         }  
         
         // no saved list yet: fall back to the bundled asset
         if(res==false)
         {
        	 jsonString="";  
		       // Lines are joined without separators. JSON treats line breaks as whitespace, so
		       // this only matters for a string value that spans lines.
		       StringBuilder stringBuilder = new StringBuilder();  
		       try{
		       BufferedReader bf = new BufferedReader(new InputStreamReader(getAssets().open("list.json")));  
		       String line;  
		      
		       while ((line = bf.readLine()) != null) {  
		    	   stringBuilder.append(line);  
		         }  
		       bf.close();
		       jsonString = stringBuilder.toString();  
		         
		       }  
		       catch(IOException e){
			    e.printStackTrace();  
			} 
       
         }
           
        
         return jsonString;  
    	
    }  
 
    /**
     * Appends to mItems rather than replacing it. A missing field stops the loop with
     * JSONException but keeps the items already added. Empty input fails at once and adds nothing.
     */
    public void parseJson(String jsonStr)//parse mItems
	{   
		try {
					JSONArray json = new JSONArray(jsonStr);
					for (int i = 0; i < json.length(); i++) {  
				    JSONObject j = json.getJSONObject(i);
		            String name=j.getString("name");
		            String pic=j.getString("pic");
		            String url=j.getString("url");
		            // For example, the first entry gets "0".
		            String dataName= Integer.toString(i);
		            DataItem sItem = new DataItem();
		            sItem.dataName=dataName; 
		            sItem.name=name;
		            sItem.pic=pic;
		            sItem.url=url;                 
	                mItems.add(sItem);
	           
		             }
		} catch (JSONException e1) {  
				    e1.printStackTrace();  
		}  
		  
	}
    /**
     * Fills the visible view with page mScreenNo. Called once from onCreate.
     */
    public void initViewSwitcher(){
    	mPageIndicator.setCurrentPage(mScreenNo);
    	SwitcherItem  mScreen= (SwitcherItem)mSwitcher.getCurrentView().getTag();
        mScreen.setNext(mScreenNo,mItems);
    	
    }
	public void nextPage(){
		// With 3 pages the index stops at 2, so the last page does not flip further.
		if(mScreenNo<mScreenCount-1)
		{   mSwitcher.setInAnimation(this, R.anim.slide_in_right);
			mSwitcher.setOutAnimation(this, R.anim.slide_out_left);
			mScreenNo++;
			// The hidden view is filled before showNext, so it slides in already showing the new
			// page's items.
			SwitcherItem  mScreen= (SwitcherItem)mSwitcher.getNextView().getTag();
	    	mPageIndicator.setCurrentPage(mScreenNo);
	    	mScreen.setNext(mScreenNo,mItems);
			
			mSwitcher.showNext();
			
		}
	
	}
	public void prevPage(){
	if(mScreenNo>0)
		{
			mSwitcher.setInAnimation(this, R.anim.slide_in_left);
			mSwitcher.setOutAnimation(this, R.anim.slide_out_right);
			mScreenNo--;
			
			// With two children, the hidden view is also the previous one, so getNextView is right
			// here. setprev fills it before showPrevious.
			SwitcherItem  mScreen= (SwitcherItem)mSwitcher.getNextView().getTag();
	    	mPageIndicator.setCurrentPage(mScreenNo);
	    	mScreen.setprev(mScreenNo,mItems);
			mSwitcher.showPrevious();
		
			// Moves focus to the shown page's l4 view after flipping back.
			mScreen.l4.requestFocus();
		}
	}
	
    /**
     * item is the slot on the current page, 0 to 3. On page 2, slot 1 maps to mItems index 2*4+1 =
     * 9.
     */
    void openRecipe(int item){
    	String name=mItems.get(mScreenNo*NUMBER_PER_SCREEN+item).name;
    	String url=mItems.get(mScreenNo*NUMBER_PER_SCREEN+item).url;

		 MobclickAgent.onEvent(this,"drama",name);
		 HtmlDialog htmlDialog = new HtmlDialog(this,R.style.mydialog,url);
			 htmlDialog.show();
		 
		 // The size is set after show(). The other window attributes are copied from the dialog,
		 // then only width (wrap content) and height (full) are changed.
		 WindowManager.LayoutParams lp=new WindowManager.LayoutParams();
		 Window window = htmlDialog.getWindow();
		 lp.copyFrom(window.getAttributes());
		 lp.width=WindowManager.LayoutParams.WRAP_CONTENT;
		 lp.height=WindowManager.LayoutParams.MATCH_PARENT;
		 window.setAttributes(lp);
		 
	}

	public void downzdy(View v){
		MobclickAgent.onEvent(this,"tiyan_zdy","tiyan");
		downapp(PKG_DOWN_ZDY,URL_DOWN_ZDY, NAME_DOWN_ZDY);
	}
	
	public void downyj(View v){
		MobclickAgent.onEvent(this,"tiyan_yj","tiyan");
		downapp(PKG_DOWN_YJ, URL_DOWN_YJ, NAME_DOWN_YJ);
	}
	/**
	 * If the app is installed, it is launched. If it is not installed and no download is running,
	 * a download thread is started. Otherwise the user is told a download is in progress. A
	 * package matching neither constant does nothing.
	 */
	public void downapp(String pkg,final String url,final String name){
		if(pkg.equals(PKG_DOWN_ZDY))
		{
			boolean appinstall=isAppInstalled(pkg);
			if( ( mZdyThreadRun==false)&&(appinstall==false))
			{
				  Toast.makeText(getApplicationContext(), getString(R.string.downloadstart),Toast.LENGTH_SHORT).show();
				  MobclickAgent.onEvent(this,"tiyan_zdy","download");
				  // The flag is set on the main thread before the thread starts, so an immediate
				  // second tap already sees it.
				  mZdyThreadRun=true;
				  mZdyThread = new Thread(new Runnable() {
			            @Override
			            public void run() {
			             
			              appSave(url,name);
			              
			              
			            }
			          });
				  mZdyThread.start();
			      
			}
			else if (appinstall==true)
					{
				       // Any failure to build or start the launch intent is ignored.
				       try{
				        MobclickAgent.onEvent(this,"tiyan_zdy","open");
				        PackageManager packageManager = getPackageManager();            
	            	    Intent intent = packageManager.getLaunchIntentForPackage(PKG_DOWN_ZDY);           
	            	    startActivity(intent);
				       }catch(Exception e){
				    		   
				       }
					}
			else
				{
				  Toast.makeText(getApplicationContext(), getString(R.string.downloading),Toast.LENGTH_SHORT).show();
		        }
		}
		else if(pkg.equals(PKG_DOWN_YJ))
		{
			boolean appinstall=isAppInstalled(pkg);
			if( ( mYjThreadRun==false)&&(appinstall==false))
			{
				  Toast.makeText(getApplicationContext(), getString(R.string.downloadstart),Toast.LENGTH_SHORT).show();
				  MobclickAgent.onEvent(this,"tiyan_yj","download");
				  mYjThreadRun=true;
				  mYjThread = new Thread(new Runnable() {
			            @Override
			            public void run() {
			              appSave(url,name);
			              
			              
			            }
			          });
				  mYjThread.start();
			      
			}
			else if (appinstall==true)
			{
		       try{
				    MobclickAgent.onEvent(this,"tiyan_yj","open");        
	            	PackageManager packageManager = getPackageManager();   
	            	Intent intent = packageManager.getLaunchIntentForPackage(PKG_DOWN_YJ);
	            	startActivity(intent);
		       }catch(Exception e){
		    		   
		       }
			}
			else
			{
				  Toast.makeText(getApplicationContext(), getString(R.string.downloading),Toast.LENGTH_SHORT).show();
				  }
		}
}
    /**
     * NameNotFoundException from PackageManager means the package is not installed.
     */
    public  boolean isAppInstalled(String pkg){
    	PackageInfo packageInfo;   
        try {          
            packageInfo = getPackageManager().getPackageInfo(pkg, 0);      
        } catch (PackageManager.NameNotFoundException e) {           
            packageInfo = null;          
            e.printStackTrace();       
        }   
        if(packageInfo ==null){           
            return false;       
        }else{           
            return true;      
        } 
    }
	/**
	 * Runs on the main thread from mHandler once a file has been saved. Clearing the flag lets a
	 * later tap download again. The saved APK in the app's external files directory is then handed
	 * to the installer.
	 */
	public void  appInstall(String appname){
			if (appname.equals(NAME_DOWN_ZDY))
				mZdyThreadRun=false;
			
			else if (appname.equals(NAME_DOWN_YJ))
				mYjThreadRun=false;
		
	        File file = new File(getExternalFilesDir(null),appname);
	        Intent intent = new Intent();
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        intent.setAction(Intent.ACTION_VIEW);
	        // The package-archive MIME type is what routes this file Uri to the installer.
	        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
	        startActivity(intent); 
	}
	/**
	 * Runs on a download thread. Copies the response body into filename under the app's external
	 * files directory in 1 KB chunks. It then posts a message chosen by the URL so that
	 * installation starts on the main thread.
	 */
	public void  appSave(String url,String filename){
		    HttpClient httpclient = new DefaultHttpClient();   
		    HttpParams http_params = httpclient.getParams();  
		   
			// A request fails if connecting takes over 8 s or if no data arrives for 30 s while
			// reading.
			HttpConnectionParams.setConnectionTimeout(http_params, URL_CONNECTION_TIMEOUT); 
		    HttpConnectionParams.setSoTimeout(http_params,URL_CONNECTION_READ_TIMEOUT); 
		HttpGet httpget = new HttpGet(url);
		try {
        	
			HttpResponse response = httpclient.execute(httpget);
            HttpEntity entity = response.getEntity();
            if (entity != null) {

                    InputStream instream = entity.getContent();
             
                   File file = new File(getExternalFilesDir(null),filename);
                   FileOutputStream fileOutputStream=new FileOutputStream(file);
                   try {
                   byte[] buffer = new byte[1024];
                   int len = 0;
                   while ((len = instream.read(buffer)) != -1) {
                	   fileOutputStream.write(buffer, 0, len);
                   }
                   } finally {
                   instream.close();
                   fileOutputStream.close();
                   }
                   Message message=new Message();
                   // The message code follows the URL, not the file name. A URL matching neither
                   // leaves what at 0, which mHandler ignores.
                   if(url.equals(URL_DOWN_YJ))
                      message.what=MSG_DOWNOVER_YJ;
                   else if (url.equals(URL_DOWN_ZDY))
                      message.what=MSG_DOWNOVER_ZDY ;
                   // mHandler was created with the activity on the main thread, so handleMessage
                   // runs there.
                   mHandler.sendMessage(message);
                   
            }  

		} catch (Exception e) {
			// Any exception clears the matching flag, so a later tap can start the download again.
			if (filename.equals(NAME_DOWN_ZDY))
				mZdyThreadRun=false;
			else if (filename.equals(NAME_DOWN_YJ))
				mYjThreadRun=false;
	   }
		
	}
       public Handler mHandler = new Handler() {
    	   @Override
    	   public void  handleMessage(Message  msg){
    		   switch (msg.what){
    		   case MSG_DOWNOVER_YJ :
    			   appInstall(NAME_DOWN_YJ);
    			   break;
    		   case MSG_DOWNOVER_ZDY:
    			   appInstall(NAME_DOWN_ZDY);
    			   break;
    			   
    		   default:
    			   break;
    		   }
      	  super.handleMessage(msg);
    	   }
       };
       
       /**
        * Started from onCreate on a background thread. It passes the same list.json name that
        * getJsonFromAsset tries first.
        */
       private Runnable ListSyncRunnable = new Runnable(){
      	  @Override
    	   public  void run(){
      	  JsonHandle.requestAndSave("http://static.shipu.example/shipu/list.json", "list.json",MainActivity.this);
      	
         }
       };

}
