/*
 * Counts seconds of foreground play for each user for anti-addiction reminders, and opens a
 * reminder screen when the count reaches one of two thresholds. The constructor loads the user's
 * saved count and date from SharedPreferences, finds today's date on a background thread, and
 * registers an activity callback. onResume starts a one-second Timer, and onPause stops it and
 * saves the count. The count is saved under the user ID every 30 ticks and on stop, and a count
 * from an earlier date goes back to zero.
 */
package com.bridevan.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bridevan.sdk.identify.HWGameIDActivity;
import com.google.gson.Gson;

import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FDTimeCalculation {

	// ----------------------统计变量-----------------------

	private int times = 0; // 防沉迷每次启动时从缓存取出用户上次停留的时间

	private int userId = 0; // 用户ID

	/**
	 * Reminder thresholds in timer ticks (seconds), read from entries 0 and 1 of identifyInfo's
	 * JSON array on each setTimerTask call; a failed read keeps the earlier values.
	 */
	private int time1 = 0; // 用户防沉迷设置的 time1

	private int time2 = 0; // 用户防沉迷设置的 time2
	// -------------------------------------------------
	// 时间 日期
	private String currentDate; // 保存的时间

	/**
	 * Date stored with the cached count and compared as a string with currentDate, so string order
	 * stands for date order only while both use the same yyyy-MM-dd form.
	 */
	private String lastDate;

	// -----------------------------------------------------------------

	private static FDTimeCalculation instance = null;

	public static FDTimeCalculation getInstance() {
		if (instance == null) {
			instance = new FDTimeCalculation();
		}
		return instance;
	}

	private JSONArray jsonArray;

	private Timer timer;

	private Activity mActivity;

	/**
	 * Set before the constructor body runs, so FDSDK must already hold a context when getInstance
	 * is first called; entries are keyed by the user ID as text.
	 */
	SharedPreferences sharedPreferences = FDSDK.getInstance().getContext()
			.getSharedPreferences("UserTime", Context.MODE_PRIVATE);

	/**
	 * Order matters: getCacheData sets lastDate before the date thread compares against it, and
	 * timing itself only starts on a later onResume.
	 */
	public FDTimeCalculation() {// 初始化
		//获取存储值
		getCacheData();
		//获取当前时间
		getCurrentDate();
		setActivityCallback();
	}
	
	//获取存储值
	private void getCacheData(){
		// Without a token the count starts at zero; otherwise the stored JSON holds times as text
		// plus the date, and a missing entry or a parse failure also falls back to zero and no
		// date.
		if (FDSDK.getInstance().getUToken() == null) {
			times = 0;
			lastDate = null;
		} else {
			userId = FDSDK.getInstance().getUToken().getUserID();
			String dateData = sharedPreferences.getString(
					String.valueOf(userId), null);
			if (dateData != null) {
				try {
					JSONObject dateJson = new JSONObject(dateData);
					times = Integer.parseInt(dateJson
							.getString("times"));
					lastDate = dateJson.getString("date");
				} catch (Exception e) {
					times = 0;
					lastDate = null;
				}
			} else {
				times = 0;
				lastDate = null;
			}
		}
	}

	private void setActivityCallback() {
		FDSDK.getInstance().setActivityCallback(new IActivityCallback() {

			@Override
			public void onStop() {
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onResume() {

				// Both token data and identify info must exist, because startTimer dereferences
				// identifyInfo and the user token.
				if (FDSDK.getInstance().tokenData != null && FDSDK.getInstance().identifyInfo != null) {
					startTimer();
				}
			}

			@Override
			public void onRestart() {
			}

			@Override
			public void onPause() {
				// Time in the background is not play; onResume starts the timer again.
				stopTimer();
			}

			@Override
			public void onNewIntent(Intent newIntent) {
			}

			@Override
			public void onDestroy() {
			}

			@Override
			public void onCreate() {
			}

			@Override
			public void onBackPressed() {
			}

			@Override
			public void onActivityResult(int requestCode, int resultCode,
					Intent data) {
			}
		});
	}

	private void getCurrentDate() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// 1.定义一个网址对象，放自己要访问的网址。
					String address = FDSDK.getInstance().getURL("FD_TIME_URL"); // FDSDK's config, else the given address
					// The HTTP Date header of this response gives the current time, which is used
					// only when identifyInfo has no date string.
					URL url = new URL(address != null ? address : "http://www.baidu.com");
					// 2.打开网址的链接，得类似于浏览器的东西
					URLConnection uc = url.openConnection();
					// 3.去真正的链接这个网址了
					uc.connect();
					// 4.获取网址的时间的long型值
					long ld = uc.getDate();

					// 获取当前的时间
					Date date = new Date(ld);

					SimpleDateFormat dfDateFormat = new SimpleDateFormat(
							"yyyy-MM-dd");
					// 获取当前日期
					currentDate = FDSDK.getInstance().identifyInfo.getDateString();
					//如果为空，则重新创建
					if(currentDate == null || TextUtils.isEmpty(currentDate)){
						currentDate = dfDateFormat.format(date);
					}

					FDSDK.log("currentDate", "日期：" + currentDate);
					FDSDK.log("lastDate", "日期：" + lastDate);

					// 判断日期是否是同一天，如果不是则从新开始记录时间
					if (lastDate == null
							|| currentDate.compareTo(lastDate) > 0) {
						// Reset when nothing is stored or the stored date sorts before today's, so
						// each new day counts from zero.
						times = 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	// ------------------------------------方法-----------------------------------------

	/**
	 * 启动计时器
	 */
	public void startTimer() {
		mActivity = FDSDK.getInstance().getContext();
		FDSDK.log("FDTimeCalculation", "startTimer");
		int curUserId = FDSDK.getInstance().getUToken().getUserID();
		// Timing runs only while identifyInfo.isSwitch() is true; otherwise no timer is created.
		if (FDSDK.getInstance().identifyInfo.isSwitch()) {
			// When the user changes, the count and date are reloaded for the new user ID, and a
			// count from an earlier day starts again from zero.
			if(userId != curUserId){
				userId = curUserId;
				//获取存储缓存
				getCacheData();
				// 判断日期是否是同一天，如果不是则从新开始记录时间
				if (lastDate == null || currentDate != null && currentDate.compareTo(lastDate) > 0) {
					times = 0;
				}
			}
			setTimerTask();
		}
	}

	/**
	 * 设置计时器任务
	 */
	private void setTimerTask() {
		jsonArray = FDSDK.getInstance().identifyInfo.getJsonArray();
		try {
			time1 = jsonArray.getInt(0);
			time2 = jsonArray.getInt(1);
			FDSDK.log("FDTimeCalculation", "time1:" + time1);
			FDSDK.log("FDTimeCalculation", "time2:" + time2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		FDSDK.log("FDTimeCalculation", "setTimerTask");
		// The null check keeps one Timer at a time, so repeated onResume calls without onPause do
		// not stack ticks, while the thresholds above are still read again.
		if (timer == null) {
			timer = new Timer();
			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					//如果已成年则停止计时器
					if(FDSDK.getInstance().identifyInfo.getIsAdult()){
						stopTimer();
					}else{
						// Each tick adds one, so times is seconds of timed play; example: ticks 30
						// and 60 trigger a save, and with time1 = 3600 the reminder opens on the
						// 3600th tick.
						times += 1;
						FDSDK.log("FDTimeCalculation", "数据统计:" + times);
						//每隔30秒 保存节点
						if (times % 30 == 0) {
							saveTime();
						}
						// 判断是否达到提醒时间节点
						if (times == time1
								|| times == time2
								&& !FDSDK.getInstance().identifyInfo.getIsAdult()) {
							// The five flags go into the text as quoted strings, and Gson then
							// serializes that whole text as a single JSON string value for the
							// json extra.
							boolean createTime = FDSDK.getInstance().identifyInfo.getCreateTime();
							boolean isSwitch =  FDSDK.getInstance().identifyInfo.getIsSwitch();
							boolean isAuth = FDSDK.getInstance().identifyInfo.getIsAuth();
							boolean isAdult = FDSDK.getInstance().identifyInfo.getIsAdult();
							boolean forceAuth = FDSDK.getInstance().identifyInfo.getForceAuth();
							String Json = "{\"createTime\":\""+createTime+"\",\"isSwitch\":\""+isSwitch+"\",\"isAuth\":\""+isAuth+"\",\"isAdult\":\""+isAdult+"\",\"forceAuth\":\""+forceAuth+"\"}";
							FDSDK.log("FDSDK", "JSON:" + isAdult);
							String JSON = new Gson().toJson(Json);
							startActivity(FDSDK.getInstance().getURL("FD_ANTIADDTION_URL"),JSON);
						}
					}
				}
			};
			// The first tick comes after one second, then one every second, all on the Timer's own
			// thread.
			timer.schedule(timerTask, 1000, 1000);
		}
	}

	/**
	 * 时间点保存
	 */
	private void saveTime() {// 保存数据 保存生命周期
		// Stores {"times": count as text, "date": currentDate} under the user ID, the same shape
		// getCacheData reads back; commit writes synchronously.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("times",
					String.valueOf(times));
			jsonObject.put("date", currentDate);
		} catch (Exception e) {
		}
		String dateStr = jsonObject.toString();
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(
				String.valueOf(userId), dateStr);
		editor.commit();
	}

	/**
	 * 启动页面
	 */
	private void startActivity(final String url,final String params) {
		// The timer task runs off the main thread, so the screen is started on the UI thread of
		// the activity taken in startTimer.
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				FDSDK.log("FDTimeCalculation", "未认证防沉迷提醒:" + times);
				Intent intent = new Intent(mActivity, HWGameIDActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("fcm2", 2);
				intent.putExtra("json", params);
				mActivity.startActivity(intent);
			}
		});
	}

	/**
	 * Saves only when a timer was running; it is called from onPause and from a tick once the user
	 * is adult, and a later startTimer builds a new Timer.
	 */
	public void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			saveTime();
		}
	}

}
