/*
 * Starting this activity makes onCreate throw at once, on its first null dereference.
 */
package com.pridevio.game;

import android.app.Activity;
import android.os.Bundle;

public class CrashActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		String s = null;
		System.out.print(s.toCharArray());
		int[] arrays = new int[1];
		arrays[5]++;
		int i = 5 / 0;
	}
}
