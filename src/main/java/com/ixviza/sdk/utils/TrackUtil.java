/*
 * Collects analytics events as JSON, signs them and posts them to a tracking URL. It keeps a copy
 * in the private SharedPreferences file "HWTrack" until the send is started. getInstance must be
 * called first, because it sets the shared context, preferences, event list and JSON array that
 * the other methods read. startTrack fills the shared TrackBean with device and init values, turns
 * it into JSON through listToString, wraps that with an MD5 signature into jsonArray, caches the
 * array, then posts it when the list holds one event. When the list is empty on entry,
 * readTrackData first posts any batch still cached.
 */
package com.ixviza.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.ixviza.sdk.Bean.TrackBean;
import com.ixviza.sdk.IxvizaSdk;
import com.ixviza.sdk.Interface.HwHttpListener;
import com.ixviza.sdk.constant.HWUrl;
import com.ixviza.sdk.net.HwHttpManage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrackUtil {

	private static TrackUtil Instance;
	private static Context mContext;

	private static SharedPreferences mSharedPreferences;

	private static List<TrackBean> trackBeanList;

	private static JSONArray jsonArray;

	private TrackUtil() {

	}

	/**
	 * Every call, not only the first, replaces the context and preferences and starts a new empty
	 * list and array, so events held in memory but not yet posted are dropped; the cached string
	 * in preferences is kept.
	 */
	public static TrackUtil getInstance(Context context) {
		if (Instance == null)
			Instance = new TrackUtil();
		mContext = context;
		mSharedPreferences = context.getSharedPreferences("HWTrack", Context.MODE_PRIVATE);
		trackBeanList = new ArrayList<>();
		jsonArray = new JSONArray();
		return Instance;
	}
	
	/**
	 * 从本地读取Track数据然后提交
	 */
	private void readTrackData() {
		String trackData = mSharedPreferences.getString("trackData", null);
		// 检查本地是否有缓存的埋点数据 没有记录的话trackData为null
		if (trackData != null) {
			if (trackBeanList == null) {
				trackBeanList = new ArrayList<>();
			}
			
			Log.d("TRACK", "获取本地的埋点数据为：" + trackData.toString());

			// The cached text is already a JSON array of objects with data and sign fields, so it
			// is posted as it is, without signing again.
			trackHttpPost(SDKUtils.getMetaData("TrackUrl", HWUrl.TrackUrl), trackData.toString());

			// Clearing the whole file removes every key, not only trackData, right after the post
			// is handed off.
			mSharedPreferences.edit().clear().commit();
			trackBeanList.clear();
			jsonArray = null;
		}
		
	}

	public void startTrack() {
		// readTrackData runs only when no event is pending in memory, so a cached batch goes out
		// before the new event.
		if (trackBeanList.size() == 0) {
			readTrackData();
		}
		
		// Both the send branch below and readTrackData set the array to null, so it is created
		// again here before use.
		if (jsonArray == null) {
			jsonArray = new JSONArray();
		}
		TrackBean.getInstance(mContext)
				.setGameId(IxvizaSdk.getInstance().getInitParam().getGameId());
		// userId, eventName, loadTime, clickTime and url are written back with their own values,
		// so they keep whatever the caller set on the shared TrackBean before this call.
		TrackBean.getInstance(mContext).setUserId(
				TrackBean.getInstance(mContext).getUserId());
		TrackBean.getInstance(mContext).setImei(SDKUtils.getIMEI(mContext));
		TrackBean.getInstance(mContext).setMac(SDKUtils.getMacAddress(mContext));
		TrackBean.getInstance(mContext).setChannelId(
				IxvizaSdk.getInstance().getInitParam().getChannelId());
		TrackBean.getInstance(mContext).setCpId(IxvizaSdk.getInstance().getInitParam().getCpId());
		TrackBean.getInstance(mContext).setEventName(
				TrackBean.getInstance(mContext).getEventName());
		TrackBean.getInstance(mContext).setLoadTime(
				TrackBean.getInstance(mContext).getLoadTime());
		TrackBean.getInstance(mContext).setClickTime(
				TrackBean.getInstance(mContext).getClickTime());
		TrackBean.getInstance(mContext).setUrl(
				TrackBean.getInstance(mContext).getUrl());
		// For brand Acme and model X1 this gives Acme_X1.
		TrackBean.getInstance(mContext).setDevice(
				Build.BRAND + "_" + Build.MODEL);
		TrackBean.getInstance(mContext).setAndroidid(
				SDKUtils.getAndroidId(mContext));
		TrackBean.getInstance(mContext).setManufacturer(SDKUtils.getManufacturer(mContext));
		TrackBean.getInstance(mContext).setVersion(SDKUtils.getVersion(mContext));
		// The list holds the shared TrackBean instance itself, so every entry shows its current
		// fields; listToString reads only the last entry.
		trackBeanList.add(TrackBean.getInstance(mContext));

		Log.d("TRACK", 
				"eventName:" + TrackBean.getInstance(mContext).getEventName());
		
		JSONObject trackInfor = new JSONObject();
		String trackJson = listToString();
		// The signature is the MD5 of the exact JSON text followed by a fixed key string, so the
		// data field must be sent exactly as it was signed.
		String sign = MD5.getMD5(trackJson + "YOUR_TRACK_SIGN_KEY");
		try {
			trackInfor.put("data", trackJson);
			trackInfor.put("sign", sign);

			jsonArray.put(trackInfor);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 写入到本地缓存
		saveString("trackData", jsonArray.toString());
		// When this event is the only one in the list, the batch is posted at once; otherwise it
		// is only logged and stays in memory and in the cache.
		if (trackBeanList.size() == 1) {
			Log.d("TRACK", "提交的数据为：" + jsonArray.toString() + "trackCounts :"
					+ trackBeanList.size());
			trackHttpPost(SDKUtils.getMetaData("TrackUrl", HWUrl.TrackUrl), jsonArray.toString());
			// The cache written just above is cleared as soon as the post is started, so it is
			// left behind only if execution stops between the save and this clear.
			mSharedPreferences.edit().clear().commit();
			trackBeanList.clear();
			jsonArray = null;
		} else {
			Log.d("TRACK", jsonArray.toString() + "trackCounts :"
					+ trackBeanList.size());
		}
	}



	private String listToString() {
		// Reads the bean just added by startTrack; an empty list would throw
		// IndexOutOfBoundsException here.
		TrackBean trackB = trackBeanList.get(trackBeanList.size() - 1);
		JSONObject trackObject = new JSONObject();
		// A failing put is swallowed, which leaves the object holding only the fields added before
		// it.
		try {
			trackObject.put("gameId", trackB.gameId);
			trackObject.put("userId", trackB.userId);
			trackObject.put("imei", trackB.imei);
			trackObject.put("mac", trackB.mac);
			trackObject.put("channelId", trackB.channelId);
			trackObject.put("cpId", trackB.cpId);
			trackObject.put("eventName", trackB.eventName);
			trackObject.put("loadTime", trackB.loadTime);
			trackObject.put("clickTime", trackB.clickTime);
			trackObject.put("url", trackB.url);
			trackObject.put("device", trackB.device);
			trackObject.put("androidid", trackB.androidid);
			trackObject.put("manufacturer", trackB.manufacturer);
			trackObject.put("version", trackB.version);
		} catch (Exception e) {

		}
		Log.d("TRACK", "listToString" + trackObject.toString());
		return trackObject.toString();
	}

	/**
	 * http 提交Track数据
	 */
	private void trackHttpPost(String url, String datas) {
		// The listener only logs the outcome, so a failed post is not retried and its data is not
		// put back in the cache.
		HwHttpManage.getInstance().post(url, datas, new HwHttpListener() {

			@Override
			public void succeed(String json) {
				Log.e("TRACK", "埋点提交成功");
			}

			@Override
			public void fail(String error) {
					Log.e("TRACK", "埋点提交失败" + error);
			}
		});
	}

	private void saveString(String key, String value) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(key, value);
		// commit() writes synchronously, so the cache is stored before startTrack goes on to the
		// post.
		editor.commit();
	}

}
