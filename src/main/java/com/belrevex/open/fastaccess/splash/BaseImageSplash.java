/*
 * Base for one image splash. play asks the subclass to load an image into the ImageView. On
 * success it fades the containing layout in and out and then calls the listener; on failure it
 * calls the listener at once with nothing shown. The layout is visible only while the animation
 * runs and is hidden again at its end, so several splashes can reuse the same views in turn.
 */
package com.belrevex.open.fastaccess.splash;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

public abstract class BaseImageSplash implements Splash {
	private View   layout;
	private ImageView imageView;
	public BaseImageSplash(View layout,ImageView imageView) {
		super();
		this.layout=layout;
		this.imageView=imageView;
	}
	/**
	 * Each implementation must end by calling one of the callback methods, or the listener is
	 * never called and a sequence waiting on it stops.
	 */
	abstract void loadImage(Activity context,ImageView imageView,LoadSplashCallback callback);
	public void play(final Activity context, final SplashListener listener) {
		
		loadImage(context, imageView, new LoadSplashCallback() {
			public void onLoadSuccess() {
				Log.d("fastaccess_XM", "BaseImageSplash: onLoadSuccess");
				playSplash(context,listener);	
			}
			public void onLoadFailed() {
				Log.d("fastaccess_XM", "BaseImageSplash: onLoadFailed");
				listener.onFinish();
			}
		});
	}
	
	public void playSplash(final Activity context,final SplashListener listener){
		Animation anim = getAnimation();
		anim.setAnimationListener(new AnimationListener() {
			public void onAnimationStart(Animation animation) {
				Log.d("fastaccess_XM", "animation start");
			}

			public void onAnimationRepeat(Animation animation) {
				Log.d("fastaccess_XM", "animation repeat");
			}

			public void onAnimationEnd(Animation animation) {
				Log.d("fastaccess_XM", "animation end");
				layout.setVisibility(View.INVISIBLE);
				listener.onFinish();
			}
		});
		Log.d("fastaccess_XM", "start animat ion");
		layout.startAnimation(anim);
		// The layout starts INVISIBLE from initView, so it appears only once its alpha animation
		// has begun.
		layout.setVisibility(View.VISIBLE);	
	}

	private Animation getAnimation() {
		AlphaAnimation animationIn = new AlphaAnimation(0f, 1f);
		animationIn.setInterpolator(new DecelerateInterpolator());
		animationIn.setDuration(500);

		AlphaAnimation animationOut = new AlphaAnimation(1f, 0f);
		animationOut.setInterpolator(new AccelerateInterpolator());
		// 设置开始时间，否则以上alpha动画结束后会立即的开始alpha=0的动画
		animationOut.setStartOffset(1500);
		animationOut.setDuration(500);

		// 将上述两个动画合并为动画集
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(animationIn);
		set.addAnimation(animationOut);
		return set;
	}
	static public interface LoadSplashCallback {
		public void onLoadSuccess();
		public void onLoadFailed();
	}
}
