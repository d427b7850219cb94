/*
 * Static helpers for a Unity game that mostly reach the app through UnityPlayer.currentActivity:
 * they open chat links only after checking that an activity can handle them, read assets and a
 * line-based key:value config, format Time values, and query device, memory, storage and CPU
 * details. Two static caches are shared between calls: _config, which the first GetAppConfig call
 * fills and no call ever reloads, and cpuName, which the first getCpuName call fills. Every method
 * except the Context- or Activity-taking ones assumes a current Unity activity exists.
 */
package com.pridevio.game;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class ToolActivity {

	/**
	 * Config cache keyed by text before the first colon of each line; filled once, and later calls
	 * read it whatever Context they pass.
	 */
	private static HashMap<String, String> _config;
	
	
	public static void AddQQFriend(String QQnum) {
		// The number is concatenated into the URI without encoding; if nothing resolves the
		// intent, only a log line is written.
		String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + QQnum;
		Activity act = GetActivity();
		Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
		if (isValidIntent(act, i)) {
			act.startActivity(i);
		} else {
			Logger("URI无效："+url);
		}
	}
	
	public static void AddQQQun(String QQnumKey) {
		Intent i = new Intent();
		// The key is appended after an already percent-encoded query, so it becomes the value of
		// the final k parameter.
		i.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + QQnumKey));
		// As in AddQQFriend, startActivity is only attempted when some activity handles the
		// mqqopensdkapi scheme.
		Activity act = GetActivity();
		if (isValidIntent(act, i)) {
			act.startActivity(i);
		} else {
			Logger("URI无效："+i.getData());
		}
	}
	
	/**
	 * 检测是否存在 assets 文件
	 * @param name  文件名称
	 */
	public static boolean  CheckOpenAssetFile(String name) {
		// Existence is tested by opening the asset; any IOException yields false.
		boolean bResult = false;
		try {
			InputStream is = UnityPlayer.currentActivity.getAssets().open(name);
			is.close();
			bResult = true;
		}catch (IOException e) {
		}
		return bResult;
	}
	
	/**
	 * 复制到剪贴板
	 */
	public static void CopyTextToClipboard(final String value) {
		final Activity act = GetActivity();
        // The clipboard write is posted to the UI thread; the clip label is always "playerId".
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
        		ClipboardManager cmb = (ClipboardManager) act.getSystemService(act.CLIPBOARD_SERVICE);
        		cmb.setPrimaryClip(ClipData.newPlainText("playerId",value));
            }
        });
	}
	/**
	 * 时间格式化11:50:50
	 */
	public static String FormaTime(Time Time) {
		// Each field is zero-padded below 10, e.g. hour 9, minute 5, second 30 gives "09:05:30".
		return (Time.hour < 10?"0"+Time.hour:Time.hour)+":"+(Time.minute < 10?"0"+Time.minute:Time.minute)+":"+(Time.second < 10?"0"+Time.second:Time.second);
	}
	
	/**
	 * 日期格式化2015-01-01
	 */
	public static String FormatDate(Time Time) {
		// Time.month is zero-based, so 1 is added before padding: year 2015, month 0, monthDay 7
		// gives "2015-01-07".
		return Time.year + "-" + (Time.month + 1 < 10?"0"+(Time.month + 1):Time.month + 1)+ "-" + (Time.monthDay < 10?"0"+Time.monthDay:Time.monthDay); 
	}	
	
	public static Activity GetActivity() {
		return UnityPlayer.currentActivity;
	}
	
	/**
	 * 查询Android版本号
	 */
	public static String GetAndroidVersion() {
		// Returns the SDK level as a string, while GetAndroidVersion2 returns the release name.
		return Build.VERSION.SDK;
	}
	
	/**
	 * 查询Android版本号
	 */
	public static String GetAndroidVersion2() {
		return Build.VERSION.RELEASE;
	}
	
	/**
	 * 查询配置文件数据， 先从外部SD读取数据文件，如无则读取内部的文件。
	 */
	public static String GetAppConfig(Context act, String key, String defaultValue) {
		// Returns defaultValue when the key is absent or any exception occurs; because _config is
		// assigned before loading, a failure mid-load leaves it non-null and later calls look up
		// only what was parsed.
		String  data = defaultValue;
		try {
			if (_config == null) {
				_config = new HashMap<String, String>();
				InputStream input;
				byte[] buffer;
				String fileText;
				// A file in the external app directory wins over the internal one; the assets copy
				// is used only when neither exists.
				String configFullPath = GetLocalFileRealPath(act,"/AppConfig.json");
				if (configFullPath != null) {// 读取外部文件
					Logger("Appconfig 读取外部文件");
					File f = new File(configFullPath);
					FileInputStream fs = new FileInputStream(f);
					// The whole file is read with one read call into a buffer sized to the file
					// length.
					buffer = new byte[(int)f.length()];
					fs.read(buffer);
					fs.close();
					fileText = new String(buffer);
				}else {// 读取内部文件
					Logger("Appconfig 读取内部文件");
					input = act.getAssets().open("AppConfig.json");
					// The size comes from a full byte-by-byte pass over a separate stream; a -1
					// result makes the array allocation throw, which the catch turns into
					// defaultValue.
					int size = GetAssetFileLength(act,"AppConfig.json");
					buffer = new byte[size];
					input.read(buffer, 0, size);
					input.close();
					fileText = new String(buffer);
				}
				//读取row为字典
				String[] result = fileText.split(System.getProperty("line.separator"));
				for(int i=0;i<result.length;i++){
					String str = result[i].trim();
					//忽略注释
					if (!str.startsWith("#")){
						String[] args = str.split(":", 2);
						if (args.length >= 2 ) {
							_config.put(args[0], args[1]);
						}
					}
				}
			}
			// 读取数据
			if (_config.containsKey(key)) {
				data = _config.get(key).toString();
			}
		} catch (Exception e) {
			Logger(e.toString());
		}
		return data;
	}
	
	/**
	 * Counts bytes one read() at a time until end of stream; returns -1 if opening or reading
	 * fails.
	 */
	public static int GetAssetFileLength(Context act, String name) {
		try {
			int length = 0;
			InputStream input = act.getAssets().open(name);
			while (true) {
				if (input.read() >= 0) {
					length = length + 1;
				}else {
					break;
				}
			}
			input.close();
			return length;
		} catch (IOException e) {
			return -1;
		}
	}
	
	/**
	 * Same count as the Context overload, using the current Unity activity's assets.
	 */
	public static int GetAssetFileLength(String name)
	{
		try {
			int length=0;
			InputStream input = UnityPlayer.currentActivity.getAssets().open(name);
			while(true)
			{
				if(input.read()>=0)
				{
					length=length+1;	
				}
				else
				{
					break;	
				}
			}
			input.close();
			return length;
		} catch (IOException e) {
			return -1;
		}
	}
	
	/**
	 * 查询当前手机品牌
	 */
	public static String GetCompany() {
		return Build.BRAND;
	}
	
	/**
	 * 查询外部地址
	 */
	private static String GetExternalPath(Context content) {
		// replaceAll strips every "/files" in the path, e.g. ".../Android/data/pkg/files" becomes
		// ".../Android/data/pkg".
		return content.getExternalFilesDir("").toString().replaceAll("/files", "");
	}

	/**
	 * 获取手机IMEI码
	 */
	public static String GetIMEI() {
		Activity act = GetActivity();
		TelephonyManager telephonyManager = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}
	
	/**
	 * 查询内部地址
	 */
	private static String GetInternalPath(Context content) {
		return content.getFilesDir().toString().replaceAll("/files", "");
	}

	/**
	 * 读取所有有效的文件地址，先从外部查找，如未找到则寻找内部地址
	 * @param relativePath 相对路径
	 * @return 真正地址
	 */
	public static String GetLocalFileRealPath(Context content, String relativePath){
		// relativePath is appended directly, so it needs a leading "/"; returns null when neither
		// location has the file.
		String path = GetExternalPath(content) + relativePath;
		File f = new File(path);
		if (f.exists()) {
			return path;
		}else {
			path = GetInternalPath(content) + relativePath;
			f = new File(path);
			if (f.exists()) {
				return path;
			}
		}
		return null;
	}
	
	/**
	 * 查询当前手机型号
	 */
	public static String GetPlatformVersion() {
		return Build.MODEL;
	}
	
	/**
	 * 查询当前RAM闲置空间
	 */
	public static long GetRAMFreeSpace() {
		ActivityManager am = (ActivityManager)GetActivity().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mem);
		// Values from MemoryInfo are in bytes.
		return mem.availMem;
	}
	public static long GetRAMTotalSpace() {
		ActivityManager am = (ActivityManager)GetActivity().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mem);
		return mem.totalMem;
	}	
	
	public static long GetROMFreeSpace() {
		// Space figures refer to the partition holding the data directory, in bytes.
		File path = Environment.getDataDirectory();
		return path.getFreeSpace();
	}
	
	public static long GetROMTotalSpace() {
		File path = Environment.getDataDirectory();
		return path.getTotalSpace();
	}
	
	public static int GetScreenSizeHight(Activity app) {
		DisplayMetrics dm = new DisplayMetrics();
		// Both screen methods report the default display's pixel size for the given activity.
		app.getWindowManager().getDefaultDisplay().getMetrics(dm);  
		return dm.heightPixels;
	}

	public static int GetScreenSizeWidth(Activity app) {
		DisplayMetrics dm = new DisplayMetrics();
		app.getWindowManager().getDefaultDisplay().getMetrics(dm);  
		return dm.widthPixels;
	}
	
	// 查询版本号
	public static int GetVersionCode() {
		// Stays 0 when the package lookup throws.
		int versionCode = 0;
		Activity act = GetActivity();
		PackageManager mPackageManager = act.getPackageManager();
		try {
			PackageInfo mPackageInfo = mPackageManager.getPackageInfo(act.getPackageName(), 0);
			versionCode = mPackageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
		
	}

	public static void Logger(String msg) {
		// All messages share one log tag at info level.
		Log.i("com.pridevio.game", msg);
	}
	
    private static String cpuName;
    public static String getCpuName() {
        // A cached value, including the fallback text, is returned without rereading the file.
        if (cpuName != null)
            return cpuName;
        try {
            FileReader localFileReader = new FileReader("/proc/cpuinfo");
            BufferedReader localBufferedReader = new BufferedReader(localFileReader);
            String str = localBufferedReader.readLine();
            localBufferedReader.close();
            // Takes the text after the first colon and following whitespace on the first line,
            // e.g. "Processor\t: ARMv7" gives "ARMv7"; a null line or one without a colon throws
            // and falls back.
            cpuName = str.split(":\\s+", 2)[1];
        } catch (Exception e) {
            cpuName = "未知cpu型号";
        }
        return cpuName;
    }
	
    //是否安装有qq手机版
    public static boolean isQQClientAvailable() {
    	Activity act = GetActivity();
      final PackageManager packageManager = act.getPackageManager();
      // True on the first installed package matching either name, ignoring case.
      List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
      if (pinfo != null) {
           for (int i = 0; i < pinfo.size(); i++) {
            String pn = pinfo.get(i).packageName;
            if (pn.equalsIgnoreCase("com.tencent.qqlite") || pn.equalsIgnoreCase("com.tencent.mobileqq")) {
             return true;
           }
          }
     }
      return false;     
    }
    
    public static String isQQClientAvailableForLua() {
    	Activity act = GetActivity();
      final PackageManager packageManager = act.getPackageManager();
      // Same check as isQQClientAvailable, returned as the strings "true" or "false".
      List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
      if (pinfo != null) {
           for (int i = 0; i < pinfo.size(); i++) {
            String pn = pinfo.get(i).packageName;
            if (pn.equalsIgnoreCase("com.tencent.qqlite") || pn.equalsIgnoreCase("com.tencent.mobileqq")) {
             return "true";
           }
          }
     }
      return "false";     
    }    
    
    public static boolean isValidIntent(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        // True when at least one activity can resolve the intent.
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
        return !activities.isEmpty();
    }
    
}
