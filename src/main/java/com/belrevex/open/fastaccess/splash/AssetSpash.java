/*
 * Splash whose image is decoded from an app asset on an AsyncTask background thread. Back on the
 * UI thread, it either sets the bitmap on the shared ImageView and reports success, or reports
 * failure when the asset cannot be opened or decoded.
 */
package com.belrevex.open.fastaccess.splash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class AssetSpash extends BaseImageSplash {
	private String assetPath = null;
	public AssetSpash(View layout, ImageView imageView,String path) {
		super(layout, imageView);
		assetPath=path;
	}

	@Override
	void loadImage(final Activity context, final ImageView imageView,
			final LoadSplashCallback callback) {
		AsyncTask<String, Object, Bitmap> task=new AsyncTask<String, Object, Bitmap>() {
			protected Bitmap doInBackground(String... params) {
				Bitmap bitmap=null; 
				try {
					// If decodeStream cannot decode the data it returns null, which is reported as a
					// load failure.
					InputStream in=context.getAssets().open(assetPath);
					bitmap=BitmapFactory.decodeStream(in);
					in.close();
				} catch (IOException e) {
					// An unreadable asset leaves bitmap null, so onPostExecute reports failure and
					// does not throw.
					Log.e("fastaccess_XM","load asset splash failed : "+assetPath,e);
				}
				return bitmap;
			};
			protected void onPostExecute(Bitmap result) {
				if(result==null)
					callback.onLoadFailed();
				else{
					// The image is set here on the UI thread, before the callback starts the fade
					// animation that shows it.
					imageView.setImageBitmap(result);
					callback.onLoadSuccess();
				}
			};
		};
		task.execute(assetPath);
	}

}
