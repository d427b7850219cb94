package com.melsalia.mixsdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;

import com.melsalia.mixsdk.model.JoySDKParams;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the plug-in list (assets/joy_plugin_config.xml: plug-in type to class name) and the
 * developer parameters (assets/joy_developer_config.properties), and builds the plug-ins.
 */
public class PluginFactory
{
	private static final String TAG = "PluginFactory";
	private static PluginFactory instance;
	private final Map<Integer, String> mPlugins = new HashMap<Integer, String>();

	public static PluginFactory getInstance()
	{
		if (instance == null)
		{
			instance = new PluginFactory();
		}
		return instance;
	}

	/**
	 * Call before initPlugin; until then every type gives null.
	 */
	public void loadPluginInfo(Context context)
	{
		// Clearing first makes a reload replace the list rather than merge into it.
		mPlugins.clear();
		try (InputStream in = context.getAssets().open("joy_plugin_config.xml"))
		{
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
			{
				if (event == XmlPullParser.START_TAG && "plugin".equals(parser.getName()))
				{
					// A later entry with the same type replaces the earlier one. A missing or
					// non-numeric type throws and stops parsing, and only the entries read before
					// it are kept.
					mPlugins.put(Integer.parseInt(parser.getAttributeValue(null, "type")), parser.getAttributeValue(null, "name"));
				}
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, "no plugin list", e);
		}
	}

	/** The developer parameters; empty, never null, when the asset is missing. */
	public JoySDKParams getSDKParams(Context context)
	{
		Properties values = new Properties();
		try (InputStream in = context.getAssets().open("joy_developer_config.properties"))
		{
			// Read through a UTF-8 reader because Properties.load on a raw stream takes bytes as
			// ISO-8859-1, which would garble Chinese values.
			values.load(new InputStreamReader(in, "UTF-8"));
		}
		catch (Exception e)
		{
			Log.e(TAG, "no developer config", e);
		}
		return new JoySDKParams(values);
	}

	/** The application's meta-data; an empty Bundle, never null, when it has none. */
	public Bundle getMetaData(Context context)
	{
		try
		{
			Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (data != null)
			{
				return data;
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
			Log.e(TAG, "no meta-data", e);
		}
		return new Bundle();
	}

	/** The configured plug-in of this type built on the SDK's activity, or null. */
	public Object initPlugin(int type)
	{
		String name = mPlugins.get(type);
		if (name == null)
		{
			return null;
		}
		try
		{
			// The class needs a constructor taking one Activity. A missing class, any other
			// constructor, or a failure inside the constructor is logged and gives null.
			return Class.forName(name).getDeclaredConstructor(Activity.class).newInstance(JoySDK.getInstance().getContext());
		}
		catch (Exception e)
		{
			Log.e(TAG, "plugin " + name + " not loaded", e);
			return null;
		}
	}
}
