/*
 * Shows one page of a four-slot recipe grid, inflated from screenlayout, where each slot is a
 * clickable container holding an image and a caption. setNext and setprev fill the slots from a
 * shared data list, using the page number times MainActivity.NUMBER_PER_SCREEN as the starting
 * index, and hide any slot past the end of the list. Clicking a slot reports its position on the
 * page to MainActivity.openRecipe. D-pad left on the first slot calls prevPage, and D-pad right on
 * the last slot calls nextPage. The constructor runs findViews, so every view field is ready
 * before any fill or input.
 */
package com.lanbezo.cookbook;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SwitcherItem implements View.OnClickListener{
	/**
	 * Root of the inflated page; it carries this object as its tag.
	 */
	public View mScreenView;		
	private MainActivity mContext;	
	public ImageView pic1, pic2, pic3, pic4;
	public TextView text1, text2, text3, text4;
	public LinearLayout l1, l2, l3, l4, head;
	/**
	 * Built once in the constructor and reused by every displayImage call on this page.
	 */
	public DisplayImageOptions mOptions;
	
	 /**
	  * One instance serves both edge slots and tells them apart by view id.
	  */
	 KeyListener keyListener = new KeyListener();
	 public class KeyListener implements android.view.View.OnKeyListener {
	        @Override
	        public boolean onKey(View v, int keyCode, KeyEvent event) {
	            // Returning true consumes the key; false lets the framework handle it, so for
	            // example D-pad right on the first slot still moves focus normally.
	            boolean used = true;	   
	            switch (v.getId()) {
		            case R.id.l1:	            	
		                // Only the leftmost slot turns back a page, and only on key down, so one
		                // press moves one page, not two.
		                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT&&event.getAction() == KeyEvent.ACTION_DOWN) {
		                  mContext.prevPage();  
		                } else {
		                    used = false;
		                }
		                break;
		            case R.id.l4:
		                // Only the rightmost slot turns forward a page, on key down.
		                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT&&event.getAction() == KeyEvent.ACTION_DOWN)  {
		                	mContext.nextPage(); 
		                } else {
		                    used = false;
		                }
		                break;
	                default:
	                	used = false;
		            	break;
	            }
	            return used;
	        }
	    }
	
	public SwitcherItem(MainActivity context) {
		mContext = context;	
		// No parent is passed, so the view stays detached until the caller adds it to a container.
		mScreenView = LayoutInflater.from(mContext).inflate(R.layout.screenlayout, null);	
		findViews();
		// Lets code that holds only the view get back to this object through getTag.
		mScreenView.setTag(this);
		
		mOptions = new DisplayImageOptions.Builder() 
		.showStubImage(R.drawable.p)          // 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.p)  // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.p)       // 设置图片加载或解码过程中发生错误显示的图片	
		.cacheInMemory(false)                 // 设置下载的图片是否缓存在内存中
		.cacheOnDisc(true)                    // 设置下载的图片是否缓存在SD卡中
		.bitmapConfig(Bitmap.Config.ARGB_8888) // 设置图片的解码类型
		.build();                             // 构建完成		
	}	
	
	/**
	 * Only l1 and l4 get the key listener, because only the edge slots turn pages; the middle
	 * slots keep default focus movement.
	 */
	public void findViews()
	{
		l1 = (LinearLayout)mScreenView.findViewById(R.id.l1);
		l2 = (LinearLayout)mScreenView.findViewById(R.id.l2);
		l3 = (LinearLayout)mScreenView.findViewById(R.id.l3);
		l4 = (LinearLayout)mScreenView.findViewById(R.id.l4);			
		pic1 = (ImageView)mScreenView.findViewById(R.id.pic1);
		pic2 = (ImageView)mScreenView.findViewById(R.id.pic2);
		pic3 = (ImageView)mScreenView.findViewById(R.id.pic3);
		pic4 = (ImageView)mScreenView.findViewById(R.id.pic4);
		text1 = (TextView)mScreenView.findViewById(R.id.text1);
		text2 = (TextView)mScreenView.findViewById(R.id.text2);
		text3 = (TextView)mScreenView.findViewById(R.id.text3);
		text4 = (TextView)mScreenView.findViewById(R.id.text4);
		
		l1.setOnClickListener(this);
		l2.setOnClickListener(this);
		l3.setOnClickListener(this);
		l4.setOnClickListener(this);
		l1.setOnKeyListener(keyListener);
		l4.setOnKeyListener(keyListener);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			// The index passed to openRecipe is the slot position 0-3 on the page, not an index
			// into the data list.
			case R.id.l1:
				mContext.openRecipe(0);
				break;
			case R.id.l2:
				mContext.openRecipe(1);
				break;
			case R.id.l3:
				mContext.openRecipe(2);
				break;
			case R.id.l4:
				mContext.openRecipe(3);				
				break;
			default:break;
		}
	}
	
	/**
	 * Slot k (0-3) shows datas[screenNo * NUMBER_PER_SCREEN + k] if that index is below the list
	 * size. For example, with NUMBER_PER_SCREEN at 4, screenNo 2 and 10 items, the base is 8:
	 * slots 1 and 2 show items 8 and 9, and slots 3 and 4 are hidden. screenNo must not be
	 * negative; a negative index passes the size test and makes get throw.
	 */
	public void setNext(int screenNo, ArrayList<MainActivity.DataItem> datas) {	
		
		// The view can be reused, so this resets every slot to visible first; otherwise a slot
		// hidden on an earlier short page would stay hidden.
		l1.setVisibility(View.VISIBLE);
		l2.setVisibility(View.VISIBLE);
		l3.setVisibility(View.VISIBLE);
		l4.setVisibility(View.VISIBLE);	
		
		// The size test is the only bounds check before get.
		if(datas.size()>screenNo * MainActivity.NUMBER_PER_SCREEN + 0)
		{
			text1.setText(datas.get(screenNo * MainActivity.NUMBER_PER_SCREEN + 0).name);
			ImageLoader.getInstance().displayImage(datas.get(screenNo * MainActivity.NUMBER_PER_SCREEN + 0).pic, pic1, mOptions);
		}else{
			// INVISIBLE keeps the slot's space, so the slots still shown keep their positions; the
			// old caption and image are hidden but not cleared.
			l1.setVisibility(View.INVISIBLE);
		}		
		
		if(datas.size()>screenNo * MainActivity.NUMBER_PER_SCREEN + 1)
		{	
			text2.setText(datas.get(screenNo * MainActivity.NUMBER_PER_SCREEN + 1).name);		
			ImageLoader.getInstance().displayImage(datas.get(screenNo * MainActivity.NUMBER_PER_SCREEN + 1).pic, pic2, mOptions);
		}else{
			l2.setVisibility(View.INVISIBLE);		
		}
		
		if(datas.size()>screenNo * MainActivity.NUMBER_PER_SCREEN + 2)
		{
			text3.setText(datas.get(screenNo * MainActivity.NUMBER_PER_SCREEN + 2).name);
			ImageLoader.getInstance().displayImage(datas.get(screenNo * MainActivity.NUMBER_PER_SCREEN + 2).pic, pic3, mOptions);
		}else{
			l3.setVisibility(View.INVISIBLE);
		}
			
		if(datas.size()>screenNo * MainActivity.NUMBER_PER_SCREEN + 3)
		{
			text4.setText(datas.get(screenNo * MainActivity.NUMBER_PER_SCREEN + 3).name);
			ImageLoader.getInstance().displayImage(datas.get(screenNo * MainActivity.NUMBER_PER_SCREEN + 3).pic, pic4, mOptions);
		}else{
			l4.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Fills the slots exactly as setNext does, with the same index formula, the same visibility
	 * reset and the same hiding of slots past the end of the list.
	 */
	public void setprev(int screenNo, ArrayList<MainActivity.DataItem> datas) {
		
		l1.setVisibility(View.VISIBLE);
		l2.setVisibility(View.VISIBLE);
		l3.setVisibility(View.VISIBLE);
		l4.setVisibility(View.VISIBLE);	
		
		if(datas.size()>screenNo * MainActivity.NUMBER_PER_SCREEN + 0)
		{
			text1.setText(datas.get(screenNo * MainActivity.NUMBER_PER_SCREEN + 0).name);
			ImageLoader.getInstance().displayImage(datas.get(screenNo * MainActivity.NUMBER_PER_SCREEN + 0).pic, pic1, mOptions);
		}else{
			l1.setVisibility(View.INVISIBLE);
		}		
		
		if(datas.size()>screenNo * MainActivity.NUMBER_PER_SCREEN + 1)
		{	
			text2.setText(datas.get(screenNo * MainActivity.NUMBER_PER_SCREEN + 1).name);		
			ImageLoader.getInstance().displayImage(datas.get(screenNo * MainActivity.NUMBER_PER_SCREEN + 1).pic, pic2, mOptions);
		}else{
			l2.setVisibility(View.INVISIBLE);		
		}
		
		if(datas.size()>screenNo * MainActivity.NUMBER_PER_SCREEN + 2)
		{
			text3.setText(datas.get(screenNo * MainActivity.NUMBER_PER_SCREEN + 2).name);
			ImageLoader.getInstance().displayImage(datas.get(screenNo * MainActivity.NUMBER_PER_SCREEN + 2).pic, pic3, mOptions);
		}else{
			l3.setVisibility(View.INVISIBLE);
		}
			
		if(datas.size()>screenNo * MainActivity.NUMBER_PER_SCREEN + 3)
		{
			text4.setText(datas.get(screenNo * MainActivity.NUMBER_PER_SCREEN + 3).name);
			ImageLoader.getInstance().displayImage(datas.get(screenNo * MainActivity.NUMBER_PER_SCREEN + 3).pic, pic4, mOptions);
		}else{
			l4.setVisibility(View.INVISIBLE);
		}
	}
}
