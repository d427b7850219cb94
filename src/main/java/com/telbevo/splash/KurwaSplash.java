/*
 * Shows each image in an asset folder in turn as a full-screen splash over an Activity. Init must
 * run before Play: it stores the finish listener, builds an initially invisible layout holding one
 * ImageView, lists the folder's file names and adds the layout over the activity's content. Play
 * resets the index and calls PlayNext, which shows the next image with a fade-in and fade-out. The
 * end of each animation calls PlayNext again, until the index passes the last name and the
 * listener's onFinish runs.
 */
package com.telbevo.splash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class KurwaSplash
{
  private Activity dickAct;
  private List<String> dickSplashImageNames;
  /**
   * Index of the image now showing. It is -1 before the first image, so PlayNext's increment lands
   * on 0.
   */
  private int dickSplashI;
  private RelativeLayout dickLayout;
  private ImageView dickImgView;
  /**
   * Applied only in Init, so SetBackgroundColor takes effect only when called before Init.
   */
  private int dickBGColor = Color.WHITE;
  /**
   * Init's listing and every image load both read this folder, so SetCustomSplashDirectory belongs
   * before Init.
   */
  private String dickSplashPath = "CustomSplash";
  private boolean dickIsLog = false;
  private KurwaSplashFinishListener fuckState;

  public KurwaSplash(Activity activity)
  {
    this.dickAct = activity;
    this.dickSplashImageNames = new ArrayList<>();
    this.dickSplashI = -1;
  }
  
  public void Init(KurwaSplashFinishListener listener)
  {
	this.fuckState = listener;
    this.dickLayout = new RelativeLayout(this.dickAct);
    this.dickLayout.setBackgroundColor(this.dickBGColor);
    this.dickLayout.setVisibility(View.INVISIBLE);
    
    this.dickImgView = new ImageView(this.dickAct);
    this.dickImgView.setScaleType(ScaleType.FIT_CENTER);
    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    this.dickLayout.addView(this.dickImgView, params1);
    
    this.dickSplashImageNames.clear();
    try
    {
      String[] files = this.dickAct.getAssets().list(this.dickSplashPath);
      // With an empty folder Init returns here, so the layout is never added to the activity and
      // Play goes straight to onFinish.
      if (files.length == 0) {
        LogSomeSuck("\u6ca1\u6709\u627e\u5230\u95ea\u5c4f\u56fe\u7247");
        return;
      }
      LogSomeSuck("\u95ea\u5c4f\u6587\u4ef6\u5217\u8868\u6570\u91cf\uff1a" + files.length);
      for (int i = 0; i < files.length; i++)
      {
        LogSomeSuck("\u95ea\u5c4f\u6587\u4ef6\u5217\u8868\uff1a" + files[i]);
        this.dickSplashImageNames.add(files[i]);
      }
    }
    catch (IOException ex)
    {
    	// An IOException leaves the name list empty but still adds the layout, so Play again
    	// finishes at once.
    	LogSomeSuck(ex.toString());
      ex.printStackTrace();
    }
    
    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    this.dickAct.addContentView(this.dickLayout, params2);
  }

  private void LogSomeSuck(String message)
  {
    if (this.dickIsLog) {
      Log.i("com.telbevo.splash", message);
    }
  }
  
  public void Play()
  {
    this.dickSplashI = -1;
    PlayNext();
  }
  
  public void Stop()
  {
    // Posted to the UI thread so that Stop works when called from the finish listener or from any
    // other thread.
    this.dickAct.runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        dickLayout.clearAnimation();
        dickLayout.setVisibility(View.GONE);
      }
    });
  }
  
  private Bitmap GetImageBitMap(String fileName)
  {
    Bitmap bitmap = null;
    try
    {
      // Returns null when the asset cannot be opened or decoded, which leaves the ImageView blank
      // for that step.
      InputStream inputStream = this.dickAct.getAssets().open(this.dickSplashPath + "/" + fileName);
      bitmap = BitmapFactory.decodeStream(inputStream);
      inputStream.close();
    }
    catch (IOException e)
    {
    	LogSomeSuck(e.toString());
    }
    return bitmap;
  }
  
  public void PlayNext()
  {
    // Example: with two names, successive calls move the index to 0, then 1, then 2, which equals
    // the size and triggers onFinish.
    this.dickSplashI += 1;
    if (this.dickSplashI >= this.dickSplashImageNames.size())
    {
      LogSomeSuck("\u64ad\u653e\u5230\u6700\u540e\u4e00\u5f20\u95ea\u5c4f\u4e86");
      // Requires Init to have set the listener.
      this.fuckState.onFinish();
      return;
    }
    String fileName = this.dickSplashImageNames.get(this.dickSplashI);
    this.dickImgView.setImageBitmap(GetImageBitMap(fileName));
    LogSomeSuck("SplashI:" + this.dickSplashI + " n:" + fileName);
    AnimationSet animationSet = new AnimationSet(false);
    animationSet.reset();
    animationSet.addAnimation(GetFadeIn());
    // Fade-in runs from 0 to 500 ms and fade-out starts at 1000 ms, so each image lasts 1.5 s with
    // a 0.5 s full-opacity hold in between.
    animationSet.addAnimation(GetFadeOut());
    animationSet.setAnimationListener(new AnimationListener()
    {
      @Override
      public void onAnimationEnd(Animation animation)
      {
        LogSomeSuck("onAnimationEnd:" + KurwaSplash.this.dickSplashImageNames.get(dickSplashI));
        PlayNext();
      }
      
      @Override
      public void onAnimationRepeat(Animation animation) {}
      
      @Override
      public void onAnimationStart(Animation animation)
      {
        LogSomeSuck("onAnimationStart:" + KurwaSplash.this.dickSplashImageNames.get(dickSplashI));
      }
    });
    this.dickImgView.startAnimation(animationSet);
    this.dickLayout.setVisibility(View.VISIBLE);
  }
    
  private Animation GetFadeIn(){
    Animation fade_in = new AlphaAnimation(0, 1);
    fade_in.setInterpolator(new DecelerateInterpolator());
    fade_in.setDuration(500);
    return fade_in;
  }
    
  private Animation GetFadeOut(){
    Animation fade_out = new AlphaAnimation(1, 0);
    fade_out.setInterpolator(new AccelerateInterpolator());
    fade_out.setStartOffset(1000);
    fade_out.setDuration(500);
    return fade_out;
  }

  public void SetBackgroundColor(int color)
  {
    this.dickBGColor = color;
  }
  

  public void SetCustomSplashDirectory(String directory)
  {
    this.dickSplashPath = directory;
  }
  
  public void SwitchLog(boolean enabled)
  {
    this.dickIsLog = enabled;
    // Logged after the flag is set, so this message appears only when logging is being enabled.
    LogSomeSuck("\u4f60\u6253\u5f00\u4e86\u95ea\u5c4f\u7684Log\u4e86");
  }
}
