/*
 * Base full-screen splash activity. initView builds a layout holding one ImageView and fills a
 * SplashSequence with asset images, followed by numbered drawable resources. onResume plays the
 * sequence, and when it ends the activity finishes with RESULT_OK. Subclasses must call initView
 * after super.onCreate, since onCreate itself only requests the no-title window feature.
 */
package com.belrevex.open.fastaccess.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.util.Arrays;

public abstract class SplashActivity extends Activity {
	private SplashSequence  sequence=new SplashSequence();
	public static final String BACKGROUNDCOLOR_KEY="backgroundColor";
	public static final String ORIENTATION_KEY="orientationKey";
	protected void addSplash(boolean isLandscape,View layout,ImageView imageView){
		String assetPath=null;
		if (isLandscape)
		    assetPath="hl_splash_images"+"/landscape";
		else 
		    assetPath="hl_splash_images"+"/portrait";
		// Starts empty, so a failed listing gives zero asset splashes and the drawable search
		// begins at index 0.
		String[] assetsList = new String[0];
		try {
			assetsList = getAssets().list(assetPath);
		} catch (IOException e) {
			Log.e("XM", "load assets splash error", e);
		}
		Log.d("XM", "assetsPaths size "+assetsList.length);
		// Sorting is lexical, so 10.png plays before 2.png.
		Arrays.sort(assetsList);
		int num=assetsList.length;
		for(int i=0;i<num;i++){
			Log.d("XM", "assets splash "+assetsList[i]);
		}
		
		for(int i=0;i<assetsList.length;i++){
			String aPath=assetPath+"/"+assetsList[i];
			sequence.addSplash(new AssetSpash(layout, imageView, aPath));
		}
		
		// drawable splash indices continue after the asset splashes
		while(true){
			// A name that resolves to no drawable returns 0 and ends the search. With 2 assets,
			// hl_splash_image_2 and hl_splash_image_3 are tried in turn, and the first gap stops
			// it.
			int id = getResources().getIdentifier("hl_splash_image_"+num, "drawable", getPackageName());
			if(id==0)
				break;
			sequence.addSplash(new ResSplash(layout, imageView, id));
			num++;
		}
	}
	public int getBackgroundColor() {
		return Color.WHITE;
	}
	public SplashSequence getSequence() {
		return sequence;
	}
	
	protected void initView(){
		Window _window = getWindow();
		_window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		RelativeLayout  layout=new RelativeLayout(this);
		layout.setBackgroundColor(getBackgroundColor());
		layout.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		ImageView imageView=new ImageView(this);
		imageView.setScaleType(ScaleType.FIT_CENTER);
		RelativeLayout.LayoutParams imageP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		layout.addView(imageView, imageP);
        addSplash(getIntent().getBooleanExtra(ORIENTATION_KEY, true),layout, imageView);
		setContentView(layout,params);
	}
	
	
	/**
	 * Back presses are ignored, so the splash cannot be left early this way.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("XM", "onresume");
		// Each resume starts the sequence again from its first splash.
		sequence.play(this,new SplashListener() {		
			@Override
			public void onFinish() {
				onSplashStop();
			}
		});
	}

	public void onSplashStop(){
        Log.d("fastaccess_XM","AccessSplashActivity: onSplashStop");
		setResult(RESULT_OK);
        finish();
	}
	
	
}
