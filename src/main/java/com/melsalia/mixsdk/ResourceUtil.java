/*
 * Looks up resource ids by bare name and type in the context's own package, so SDK code can find
 * layouts, views, strings and other resources without compile-time R references. Each method is a
 * single getIdentifier call, which returns 0 when no resource of that name and type exists.
 */
package com.melsalia.mixsdk;

import android.content.Context;

public class ResourceUtil
{
	public static int getAnimId(Context context, String anim)
	{
		// For example, passing "fade_in" finds R.anim.fade_in, but only if it has been merged into
		// the package the context reports.
		return context.getResources().getIdentifier(anim, "anim", context.getPackageName());
	}

	public static int getColorId(Context context, String color)
	{
		return context.getResources().getIdentifier(color, "color", context.getPackageName());
	}

	public static int getDrawableId(Context context, String drawable)
	{
		return context.getResources().getIdentifier(drawable, "drawable", context.getPackageName());
	}

	/**
	 * 获取R.java定义的id资源。
	 * 
	 * @param context
	 *            上下文对象
	 * @param id
	 *            id名称
	 * @return 返回R.java中定义的id资源，如果获取不到，则返回0
	 */
	public static int getId(Context context, String id)
	{
		return context.getResources().getIdentifier(id, "id", context.getPackageName());
	}

	public static int getLayoutId(Context context, String layout)
	{
		return context.getResources().getIdentifier(layout, "layout", context.getPackageName());
	}

	public static int getStringId(Context context, String text)
	{
		return context.getResources().getIdentifier(text, "string", context.getPackageName());
	}
	
	public static int getStyleId(Context context, String style)
	{
		// As with the others, a misspelled name gives 0, which is not a valid resource id.
		return context.getResources().getIdentifier(style, "style", context.getPackageName());
	}
}
