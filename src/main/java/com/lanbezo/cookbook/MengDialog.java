/*
 * Quit-confirmation dialog for MainActivity. The ok button dismisses it and calls onQuit, while
 * close calls onContinue and then dismisses it. Only the MainActivity constructor builds the
 * layout and buttons, and the Context constructor leaves activity null.
 */
package com.lanbezo.cookbook;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class MengDialog extends Dialog{
	Context context;
	
	public MainActivity activity;
	 
	 public MengDialog(Context context) {
		 super(context);
	        this.context = context;
	    }
	 @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

		}
	 public MengDialog(MainActivity activity,int theme) {
		    super(activity,theme);
		    this.activity=activity;
	        setContentView(R.layout.mengdialog);
	         Button okButton=(Button)findViewById(R.id.ok);
	         Button closeButton=(Button)findViewById(R.id.close);
	         
	         okButton.setOnClickListener(new View.OnClickListener(){
	        		  @Override
	        		  public void onClick(View v)
	        		  {
	        			  dismiss();
	        			  MengDialog.this.activity.onQuit();
	        		  }
	        	  });
	        closeButton.setOnClickListener(new View.OnClickListener(){
	      	  @Override
	      	public void onClick(View v)
	      	{
	    		    MengDialog.this.activity.onContinue();
					dismiss();
			}
	      });
	        // Initial focus goes to close, so the default choice keeps the app running.
	        closeButton.requestFocus();
	      }
}
