/*
 * Draws a row of page-indicator dots into a LinearLayout and highlights the dot for the current
 * page. The constructor adds one ImageView per page. setCurrentPage treats the layout's first
 * children as those dots, resets each one, then highlights the dot at the given index.
 */
package com.lanbezo.cookbook;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

public  class AddPoint
{
	private int   mPageNum;
	private LinearLayout  mLayout; 
	public AddPoint(Context context, LinearLayout layout, int pointNum)
	{
		mLayout=layout;
		mPageNum=pointNum;
		for (int i=1;i<=pointNum;i++){
		ImageView point=new ImageView(context);  
				point.setImageResource(R.drawable.point);
               
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(5, 0, 5, 0);  
				point.setLayoutParams(params);
				mLayout.addView(point);
				}
	}
	
public	void setCurrentPage(int current){
		for (int i=0;i<mPageNum;i++){
			 ImageView pointother=(ImageView)mLayout.getChildAt(i);
			 pointother.setImageResource(R.drawable.point);
			 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			 params.setMargins(8, 0, 8, 0);  
			 pointother.setLayoutParams(params);
			}
		
		 // getChildAt returns null for an out-of-range index. With zero pages and current 0, for
		 // example, no dot is highlighted.
		 ImageView point=(ImageView)mLayout.getChildAt(current);  
		 if(point != null) {  
		 point.setImageResource(R.drawable.point2);  
		 }  
		
		}
}
