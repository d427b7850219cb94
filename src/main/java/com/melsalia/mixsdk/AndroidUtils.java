/*
 * Shows and hides a single progress dialog and shows toasts, with each call first moving onto the
 * given activity's UI thread. The static dialog is the state that showProgress and closeProgress
 * share. showProgress replaces any dialog already up, and closeProgress clears it, so the two may
 * be called in any order and from any thread. Exceptions thrown while showing or dismissing are
 * printed and swallowed.
 */
package com.melsalia.mixsdk;

import android.app.Activity;
import android.widget.Toast;

import com.melsalia.mixsdk.view.AFProgressDialog;

public class AndroidUtils
{
	private static final AndroidUtils instance = new AndroidUtils();
    /**
     * Holds the dialog currently on screen, or null. It is only read and written inside UI-thread
     * runnables, so the null check and the swap need no locking.
     */
    private static AFProgressDialog dialog;

	private AndroidUtils ()
	{
		
	}
	
	/**
	 * 获取AndroidUtils实例
	 * @return
	 */
	public static AndroidUtils instance ()
	{
		return instance;
	}
	
	/**
	 * With no dialog up, the posted runnable does nothing.
	 */
	public static void closeProgress (Activity activity)
	{
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
		        try
		        {
		            if(dialog != null)
		            {
		                 // Dropped first: dismiss throws once the activity that showed it is gone.
		                 AFProgressDialog shown = dialog;
		                 dialog = null;
		                 shown.dismiss();
		            }
		        }
		        catch(Exception e)
		        {
		        	e.printStackTrace();
		        }
			}						            
		});
	}
	
	/**
	 * length goes straight to Toast.makeText, so it should be Toast.LENGTH_SHORT or
	 * Toast.LENGTH_LONG.
	 */
	public static void showToast(final Activity activity, final String info, final int length)
	{
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Toast.makeText(activity, info, length).show();
			}						            
		});
	}
	
	public static void showProgress (final Activity activity, final String message, final boolean flag, final boolean cancelable)
	{
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
		        try
		        {
		        	// A second call while a dialog is up builds a fresh dialog on the new activity
		        	// instead of reusing the old one, so the message and cancelable setting match
		        	// the latest call.
		        	if(dialog == null)
		            {
		                dialog = AFProgressDialog.createDialog(activity);
		                dialog.setMessage(message);
		                dialog.setCancelable(cancelable);
		                dialog.show();
		            }
		        	else
		        	{
		        		// The old one goes last: its dismiss throws once its activity is gone.
		        		AFProgressDialog shown = dialog;
		                dialog = AFProgressDialog.createDialog(activity);
		                dialog.setMessage(message);
		                dialog.setCancelable(cancelable);
		                dialog.show();
		        		shown.dismiss();
		        	}
		        }
		        catch(Exception e)
		        {
		        	e.printStackTrace();
		        }		        
			}						            
		});
	}
}
