/*
 * Base class for user plugins. It gives IUser no-op defaults so a channel adapter overrides only
 * what its SDK supports, and it leaves isSupportMethod abstract.
 */
package com.melsalia.mixsdk;

import com.melsalia.mixsdk.listener.IUser;
import com.melsalia.mixsdk.model.UserExtraData;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JoyUserAdapter implements IUser
{

	public void exit()
	{
	
	
	}

	public abstract boolean isSupportMethod(String call);

	public void logout()
	{
	
	
	}

	
	public void setFloatStatus(int status)
	{
	
	
	}


	public void switchLogin()
	{
	
	
	}

	@Override
	public boolean showAccountCenter()
	{
		// No account center is offered unless a subclass overrides this.
		return false;
	}

	@Override
	public void submitExtraData(UserExtraData data)
	{
		
		
	}

	@Override
	public String getsdkExtension()
	{


		JSONObject json = new JSONObject();

		try
		{
			// The extension holds only the current time in milliseconds as a string, e.g.
			// {"rand":"123456789"}, so each call gives a different value.
			json.put("rand", String.valueOf(Calendar.getInstance().getTimeInMillis()));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return json.toString();
	}


}
