/*
 * A non-cancelable AlertDialog that builds its layout in code: a rounded, dark, translucent panel
 * with a spinner above a message of up to two lines, centered horizontally in a transparent
 * window.
 */
package com.belrevex.open.fastaccess.channel;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

 public class MyProgressDialog extends AlertDialog {
     private String msg;
     /**
      * This constructor leaves msg null, so the message TextView shows no text, and the dialog
      * stays cancelable.
      */
     protected MyProgressDialog(Context context) {
         super(context);
     }
     public MyProgressDialog(Context context, String message) {
         super(context);
         this.msg = message;
         setCancelable(false);
     }
     /**
      * Converts density-independent pixels with the display density and truncates; at density 2.0,
      * 8 dip gives 16 px, and at 1.5, 5 dip gives 7 px.
      */
     private int dipToPx(Context context, float dip) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources()
				.getDisplayMetrics());
	}
     private GradientDrawable getBackgroundDrawable() {
 		GradientDrawable drawable = new GradientDrawable();
 		// ARGB: alpha 0xee makes the gray panel slightly see-through.
 		int color = 0xee515151;
 		drawable.setColor(color);

         drawable.setCornerRadius(dipToPx(getContext(),8));

 		return drawable;
 	}
 
     @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         LinearLayout finalParent = new LinearLayout(getContext());
         // parent is the visible rounded panel; finalParent wraps it so its gravity can center the
         // panel horizontally.
         LinearLayout parent = new LinearLayout(getContext());
         parent.setBackgroundDrawable(getBackgroundDrawable());
         parent.setMinimumWidth(dipToPx(getContext(),150));
         parent.setPadding(dipToPx(getContext(),12),dipToPx(getContext(),12),dipToPx(getContext(),12),dipToPx(getContext(),12));
         parent.setOrientation(LinearLayout.VERTICAL);
 
         ProgressBar pb = new ProgressBar(getContext());
         LinearLayout.LayoutParams pbParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
         pbParams.gravity = Gravity.CENTER_HORIZONTAL;
         parent.addView(pb,pbParams);
         TextView tv = new TextView(getContext());
         tv.setText(msg);
         tv.setTextColor(0xffc1c1c1);
         tv.setMaxLines(2);
         // Caps the text at the panel's 150 dip minimum width, so long messages wrap instead of
         // widening the panel.
         tv.setMaxWidth(dipToPx(getContext(),150));
         LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
         
         tvParams.setMargins(0, dipToPx(getContext(),5), 0, 0);
         tvParams.gravity = Gravity.CENTER_HORIZONTAL;
         parent.addView(tv, tvParams);
         
         ViewGroup.LayoutParams parentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
         finalParent.addView(parent, parentParams);
         finalParent.setGravity(Gravity.CENTER_HORIZONTAL);
         setContentView(finalParent);
         
         // The transparent window background leaves only the rounded panel visible instead of the
         // default dialog frame.
         getWindow().setBackgroundDrawableResource(android.R.color.transparent);
     }
 
 }
