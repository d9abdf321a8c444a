/*
 * Shows a web page for a URL passed in the Intent, and a double tap anywhere toggles full screen.
 * onCreate builds the views, which also reads the URL, registers the gesture detector, and loads
 * the page only when a URL was given. dispatchTouchEvent feeds every touch to the detector before
 * normal dispatch, so double taps over the WebView are seen too.
 */
package com.welratia.cardiy.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;
import com.welratia.cardiy.net.ServerUrl;

public class ContentDetailActivity extends   SwipeBackActivity {
     /**
      * Intent extra key for a string that is either an absolute http or https URL or a server
      * path.
      */
     public static final String KEY_CONTENT = "key_content";
     private Button mBtnBack;
     private TextView textHeadTitle;
     private WebView mWvNews;
     private String mUrl;
     private RelativeLayout mHeader;
     private RelativeLayout mFooter;
     /**
      * False at start. Each double tap flips it first, and the window and header are then set to
      * match the new value.
      */
     private boolean isFullScreen;
     private GestureDetector gd ;
     @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         this.setContentView(R.layout.activity_content_detail);
         initView();
         regOnDoubleEvent();
     	// mUrl is read inside initView, so this check must come after that call.
     	if(mUrl!=null){
    	   contentHasLoadView();	
    	}
    
    }
     void initView(){
    	 mHeader = (RelativeLayout)this.findViewById(R.id.content_detail_header);
    	 mBtnBack =(Button)this.findViewById(R.id.btnBack);
    	 textHeadTitle = (TextView)findViewById(R.id.textHeadTitle);
    	 mWvNews = (WebView)findViewById(R.id.wv_news);
         mUrl = getIntent().getStringExtra(KEY_CONTENT);
         textHeadTitle.setText(R.string.back);
         mBtnBack.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				ContentDetailActivity.this.finish();
			}
        	 
         }); 
    	 
     }
     void contentHasLoadView(){
    	    if(mUrl != null){
    	    	mWvNews.setDrawingCacheEnabled(true);
    	    	// A URL with an http or https scheme goes to ServerUrl.resolve unchanged. Any
    	    	// other value is treated as a path and has a fixed server address put in front
    	    	// first, so "/news/1" becomes that address followed by "/news/1".
    	    	if(mUrl.startsWith("http://") || mUrl.startsWith("https://")){
    	    		    mWvNews.loadUrl(ServerUrl.resolve(mUrl));
    	    	}else{
    	    		   mWvNews.loadUrl(ServerUrl.resolve("http://www.app-server.example:8080"+ mUrl));
    	    	}     	}
    }
    private void regOnDoubleEvent() {
   	         gd = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener(){
   
   	             public boolean onDoubleTap(MotionEvent event) {	     
   	                  // The first double tap sets the flag to true and takes the else branch,
   	                  // which hides the header and adds the full-screen and no-limits flags. The
   	                  // second double tap clears both flags and shows the header again.
   	                  isFullScreen =! isFullScreen;
   	              	 if(!isFullScreen){
   	              		 WindowManager.LayoutParams params =  getWindow().getAttributes();
   	   	                 params.flags &=  (~ WindowManager.LayoutParams.FLAG_FULLSCREEN);
   	   	                 getWindow().setAttributes(params);
   	   	                 getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
   	   	                 mHeader.setVisibility(View.VISIBLE);
   	   	                 // mFooter is guarded against null because initView does not look it up.
   	   	                 if (mFooter != null) mFooter.setVisibility(View.VISIBLE);
   	              	 }else{
   	              		 WindowManager.LayoutParams params =  getWindow().getAttributes();
                         params.flags |=  WindowManager.LayoutParams.FLAG_FULLSCREEN;
                         getWindow().setAttributes(params);
                         getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                         mHeader.setVisibility(View.GONE);
   	                     if (mFooter != null) mFooter.setVisibility(View.GONE);      	              		 
   	              	 }
   	                 // Returning true marks the double tap as handled by the detector.
   	                 return true; 
   	             } 	
   	         });
   	    }
     public boolean dispatchTouchEvent(MotionEvent event) {
         // The detector sees the event before super dispatches it, so a child view that consumes
         // the touch cannot hide a double tap from it.
         gd.onTouchEvent(event); //添加Activity的onTouch事件
         return super.dispatchTouchEvent(event);     
	}	 
}
