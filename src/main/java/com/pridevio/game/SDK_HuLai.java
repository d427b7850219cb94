/*
 * Adapts the game's SDK_Interface calls to FastSdk: login, logout, payment, user-data reporting,
 * init state, exit handling and activity lifecycle forwarding, and it sends every outcome back
 * through QYMainActivity.mQYMainActivity.DoCallBack with a name, a success flag and a text
 * payload. Pay, UploadUserData and UploadSpeciallLogPoint do no work themselves; they put their
 * JSON into a Message that the shared handler later unpacks and passes to the matching *Handler
 * method. ExecCmd is a string-keyed dispatcher for channel-specific functions, BI uploads and the
 * periodic beat. Init state and the init JSON are written by the FastSdk init callback and read
 * later by DoInit, ExecCmd and the BI and beat uploads.
 */
package com.pridevio.game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.KeyEvent;

import com.belrevex.open.fastaccess.channel.ExitCallback;
import com.belrevex.open.fastaccess.channel.FastSdk;
import com.belrevex.open.fastaccess.channel.InitCallback;
import com.belrevex.open.fastaccess.channel.PayCallback;
import com.belrevex.open.fastaccess.channel.PayParams;
import com.belrevex.open.fastaccess.channel.UserLoginResponse;
import com.belrevex.open.fastaccess.channel.callback.CommonCallback;
import com.belrevex.open.fastaccess.channel.callback.LoginCallback;
import com.pridevio.game.http.HttpUtlis;
import com.pridevio.game.http.OnResponseListner;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SDK_HuLai implements SDK_Interface {

    /**
     * Message.what codes that route queued work to PayHandler, UploadUserDataHandler or
     * UploadSpeciallLogPointHander; each message carries its JSON under the Bundle key "jsonStr".
     */
    private static final int HANDLER_PAY = 1;
    
    private static final int HANDLER_UPLOADUSERINFO = 2;
    private static final int HANDLER_UPLOADSPECLOGPOINT = 99;
    
    /**
     * Static, so it is shared by every instance; it stays an empty string until FastSdk reports a
     * successful init, and DoInit and the GetInitSuccessJson command return it.
     */
    private static String onInitSuccessJson = "";
    
    /**
     * Payload of the most recent StartBeat call; UploadBeat reads it each time it runs, so a later
     * StartBeat changes the data sent by ticks that are already scheduled.
     */
    private String beatJsonStr;
    /**
     * Built once on the first StartBeat and then reused, so that removeCallbacks in StopBeat can
     * find the same object that postDelayed queued.
     */
    private Runnable beatRunnable;
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs this object, so all
     * three queued jobs run on that thread in the order they were sent, whichever thread called
     * Pay, UploadUserData or UploadSpeciallLogPoint.
     */
    private Handler handler = 
        new Handler()
        {
            public void handleMessage(Message msg)
            {
                // A what value that matches no case is ignored here and only reaches the base
                // handleMessage.
                switch (msg.what)
                {
                    case HANDLER_PAY:
                    {
                        Bundle bundle = msg.getData();
                        String jsonStr = bundle.getString("jsonStr");
                        PayHandler(jsonStr);
                        ToolActivity.Logger("Pay Handler："+jsonStr);
                    }
                    break;
                    case HANDLER_UPLOADUSERINFO:
                    {
                        Bundle bundle = msg.getData();
                        String jsonStr = bundle.getString("jsonStr");
                        UploadUserDataHandler(jsonStr);
                        ToolActivity.Logger("HANDLER UPLOADUSERINFO："+jsonStr);
                    }
                    break;
                    case HANDLER_UPLOADSPECLOGPOINT:
                    {
                        Bundle bundle = msg.getData();
                        String jsonStr = bundle.getString("jsonStr");
                        UploadSpeciallLogPointHander(jsonStr);
                        ToolActivity.Logger("HANDLER UPLOADSPECLOGPOINT："+jsonStr);
                    }
                    break;
                }
                super.handleMessage(msg);
            }
        };
    
    /**
     * Written only by the init callbacks in onCreate; DoInit sends nothing while it is still 0.
     */
    private int iniStatus = 0; //0：没初始化  1:初始化成功 2：初始化失败
    
    /**
     * Sent as the "creative" field by UploadBI and UploadBeat, and also inside UploadBI's extra
     * text; it stays empty unless the init JSON supplies it.
     */
    private String hulaiBIChannel = "";
    
    /**
     * Makes the init log points in onStart go out only once for the life of this instance, even
     * though onStart runs on every return to the foreground.
     */
    boolean hasLogInit = false;
    
    /**
     * Beat period in milliseconds: 1000 * 60 * 3 = 180000, that is three minutes between uploads.
     */
    private long beatHowLong = 1000*60*3;
    /**
     * True from StartBeat until StopBeat; StartBeat uses it to cancel an earlier schedule before
     * it posts a new one.
     */
    private boolean beating=false;
    
    @Override
    public void Login(String jsonStr) {
    	// FastSdk.login is always called on the UI thread, whatever thread the game calls from;
    	// the result comes back later through the LoginCallback that setLoginCallback installed,
    	// not through this method.
    	QYMainActivity.mActivity.runOnUiThread(
	    	new Runnable() {
	    	    @Override
	    	    public void run() {
	    	        FastSdk.login(QYMainActivity.mContext, null);
	    	    }
	        });
    }

    @Override
    public void Logout(String jsonStr) {
    	// Runs on the UI thread like Login; the outcome comes back through LoginCallback.onLogout.
    	QYMainActivity.mActivity.runOnUiThread(
	    	new Runnable() {
	    	    @Override
	    	    public void run() {
	    	        FastSdk.logout(QYMainActivity.mContext, null);
	    	    }
	        });
    }

    @Override
    public void Pay(String jsonStr) {
    	
        /*
         * ItemName：商品名称
         * ItemID：商品ID
         * Count：商品数量
         * Amount：商品总价格（游戏中的道具数量*单价）
         * ServerId：当前所在的游戏服务器ID
         * CustomParam：透传信息，会完整的通知给游戏后台，游戏后台为开发商自己的地址
                    做充值验证时会用到此字段，建议将玩家角色id、订单时间和自己的签名玩
        */
    	
    	Message msg = Message.obtain();
        // The order is queued rather than started here, so this call returns at once and
        // PayHandler builds it later on the handler's thread.
        msg.what = HANDLER_PAY;
        Bundle bundle = new Bundle();
        bundle.putString("jsonStr", jsonStr);
        msg.setData(bundle);
        handler.sendMessage(msg);
    	
    }
    
    /**
     * Reads ItemID, ItemName, Amount, Count and CustomParam. ItemID must be a JSON number and is
     * turned into text, while Amount and Count are passed as ints; for example
     * {"ItemID":101,"ItemName":"Gems","Amount":60,"Count":6,"CustomParam":"r1"} gives item id
     * "101", amount 60 and count 6. A missing or non-numeric field throws, and the exception is
     * sent as an "Error" callback in place of a "Pay" one.
     */
    private void PayHandler(String jsonStr)
    {
    	try
        {
    		JSONObject jsonObject = new JSONObject(jsonStr);
    		
	    	PayParams params = new PayParams();

	        params.setItemId(jsonObject.getInt("ItemID")+""); 
	        params.setItemName(jsonObject.getString("ItemName")); 
	        params.setAmount(jsonObject.getInt("Amount")); 
	        params.setCount(jsonObject.getInt("Count")); 
	        params.setCallbackInfo(jsonObject.getString("CustomParam")); 
	        
	        // The PayCallback result is sent back as a "Pay" callback whose flag is true on
	        // onSuccess and false on onFail, with FastSdk's info text as the payload.
	        FastSdk.pay(QYMainActivity.mActivity, params, new PayCallback() {
	            @Override
	            public void onSuccess(String info) {
	            	QYMainActivity.mQYMainActivity.DoCallBack("Pay", true, info);
	            }
	            
	            @Override
	            public void onFail(String info){
	            	QYMainActivity.mQYMainActivity.DoCallBack("Pay", false, info);
	            }
	        	
	        });
        }
        catch (Exception e)
        {
            ToolActivity.Logger(e.toString());
            QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());
        }
    }

    @Override
    public void DoInit() {
    	// If init has not finished yet, nothing is sent here; onInitSuccess then sends the
    	// "DoInit" callback by itself when it fires. After a failure the callback carries false
    	// and "2", and after a success true and "1".
    	if (iniStatus!=0) {
    		
    		QYMainActivity.mQYMainActivity.
    		DoCallBack("DoInit", 
    				(iniStatus==1?true:false), 
    				iniStatus+"");
    		
    		// Sent in both cases, so after a failure the game still gets an "onInitSuccessJson"
    		// callback marked true, carrying the empty init text.
    		QYMainActivity.mQYMainActivity.DoCallBack("onInitSuccessJson", true, onInitSuccessJson);
    	}
    }

    @Override
    public void SetUserListener() {
    }

    @Override
    public String UploadUserData(String jsonStr) {
    	// Queued to the handler like Pay; the return value is always null, and any result or error
    	// comes only through callbacks.
    	Message msg = Message.obtain();
        msg.what = HANDLER_UPLOADUSERINFO;
        Bundle bundle = new Bundle();
        bundle.putString("jsonStr", jsonStr);
        msg.setData(bundle);
        handler.sendMessage(msg);
    	
        return null;
    }
    
    /**
     * Maps the event name in "_id" to an ACTION code: enterServer to "1", levelUp to "2",
     * createRole to "3". Any other name leaves ACTION out but still sends the role fields.
     * ActorID, ActorName, ActorLevel, SID, ServerName, balance and vip are all required, and a
     * missing one throws and produces an "Error" callback.
     */
    public void UploadUserDataHandler(String json) 
    {
        try
        {
            Map<String, String> extraData = new HashMap<String, String>();
            JSONObject obj = new JSONObject(json);
            String extype = obj.getString("_id");
            
            switch(extype)
            {
	            case "enterServer":
	            	extraData.put("ACTION", "1");
	            	break;
	            case "createRole":
	            	extraData.put("ACTION", "3");
	            	break;
	            case "levelUp":
	            	extraData.put("ACTION", "2");
	            	break;
            }
            
            extraData.put("ROLE_ID", obj.getLong("ActorID")+"");
            
            extraData.put("ROLE_NAME", obj.getString("ActorName"));
            extraData.put("ROLE_LEVEL", obj.getInt("ActorLevel")+"");
            // The server id is combined with the configured pfid by GetZoneID before it is
            // reported as ZONE_ID.
            extraData.put("ZONE_ID", GetZoneID(obj.getInt("SID")));
            
            extraData.put("ZONE_NAME", obj.getString("ServerName"));
            
            extraData.put("BALANCE", obj.getString("balance"));
            extraData.put("VIP", obj.getString("vip"));
            
            // optString returns an empty string for a missing key, so PARTY_NAME is added only
            // when a non-empty name is present.
            String bangpai = obj.optString("partyName");
            if (bangpai.length() > 0)
            	extraData.put("PARTY_NAME", bangpai);
            
            FastSdk.setUserExtData(QYMainActivity.mQYMainActivity, extraData);
         
        }
        catch (Exception e)
        {
            ToolActivity.Logger(e.toString());
            QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());
        }
    }
    
    /**
     * Queues the event for UploadSpeciallLogPointHander; onStart also calls this, so the first
     * init events go through the same handler queue.
     */
    private void UploadSpeciallLogPoint(String jsonStr) 
    {
    	Message msg = Message.obtain();
        msg.what = HANDLER_UPLOADSPECLOGPOINT;
        Bundle bundle = new Bundle();
        bundle.putString("jsonStr", jsonStr);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
    
    /**
     * action, phylum and classfield are required. The other fields are each added only if the key
     * exists and its text is non-empty, so a partial event such as
     * {"action":"a","phylum":"4","classfield":"start"} sends just ACTION, PHYLUM and CLASSFIELD.
     */
    private void UploadSpeciallLogPointHander(String json) 
    {
    	try
    	{
    		ToolActivity.Logger("UploadSpeciallLogPoint："+json);
    		
    		Map<String, String> extlevelData = new HashMap<String, String>();
    		
    		JSONObject obj = new JSONObject(json);
    		extlevelData.put("ACTION", obj.getString("action"));
    		extlevelData.put("PHYLUM", obj.getString("phylum"));
    		extlevelData.put("CLASSFIELD", obj.getString("classfield"));
    		
    		if (obj.has("ActorID")){
    			// getString also converts a numeric JSON value to its text, so ActorID may arrive
    			// as a number or as a string.
    			String roleid = obj.getString("ActorID")+"";
    			if (roleid.length() > 0)
    				extlevelData.put("ROLE_ID", roleid);
    		}
    		
    		if (obj.has("ActorName")){
    			String roleName = obj.getString("ActorName");
    			if (roleName.length() > 0)
    				extlevelData.put("ROLE_NAME", roleName);
    		}
    		
    		if (obj.has("ActorLevel")){
    			String roleLevel = obj.getString("ActorLevel")+"";
    			if (roleLevel.length() > 0)
    				extlevelData.put("ROLE_LEVEL", roleLevel);
    		}
    		
    		if (obj.has("SID")){ 
    			// The SID text must parse as an int, so a value such as "s1" throws
    			// NumberFormatException, which ends as an "Error" callback.
    			String serverID = obj.getString("SID")+"";
    			if (serverID.length() > 0)
    				extlevelData.put("ZONE_ID", GetZoneID(Integer.valueOf(serverID)));
    		}
    		
    		if (obj.has("ServerName")){
    			String serverName = obj.getString("ServerName");
    			if (serverName.length() > 0)
    				extlevelData.put("ZONE_NAME", serverName);
    		}
    		
    		if (obj.has("balance")){
    			String balance = obj.getString("balance");
    			if (balance.length() > 0)
    				extlevelData.put("BALANCE", balance);
    		}
    		
    		if (obj.has("vip")){
    			String vip = obj.getString("vip");
    			if (vip.length() > 0)
    				extlevelData.put("VIP", vip);
    		}
    		
    		if (obj.has("partyName")){
    			String bangpai = obj.getString("partyName");
    			if (bangpai.length() > 0)
    				extlevelData.put("PARTY_NAME", bangpai);
    		}
    		
    		FastSdk.setUserExtData(QYMainActivity.mQYMainActivity, extlevelData);
    	}
	    catch (Exception e)
	    {
	        ToolActivity.Logger(e.toString());
	        QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());
	    }
    }
    
    /**
     * Places the configured pfid in the bits above 16 and ORs the server id into the low 16 bits.
     * With pfid 3 and serverID 25: 3 << 16 = 196608, then 196608 | 25 = 196633, returned as
     * "196633". Server ids from 65536 upward spill into the pfid bits. A pfid setting that is not
     * an integer makes Integer.valueOf throw to the caller.
     */
    public static String GetZoneID(int serverID){
    	
		int pfid = Integer.valueOf(ToolActivity.GetAppConfig
		(QYMainActivity.mContext, "pfid", "0"));
		
		String zoneID = ((pfid << 16)|serverID)+"";
		
		ToolActivity.Logger("pfid:"+pfid+" serverid:"+serverID+"  ZoneID:"+zoneID);
		
		return zoneID;
    }

    @Override
    public String ExecCmd(String cmd, String jsonStr) {
        // Commands that match no case, and every command except GetInitSuccessJson and UploadBI,
        // return an empty string; their results come only through DoCallBack.
        String jsonResult = "";
        
        switch(cmd){
        case "GetInitSuccessJson":
        	jsonResult = onInitSuccessJson;
        	break;
        
        case "ShareToQQ":
        	ShareToQQ(jsonStr);
        	break;
        	
        case "ShareToQZone":
        	ShareToQZone(jsonStr);
        	break;
        	
        case "ReqGetUserInfo":
        	ReqGetUserInfo(jsonStr);
        	break;	
        	
        case "BangQQun":
        	BangQQun(jsonStr);
        	break;	
        	
        case "UnBangQQun":
        	UnBangQQun(jsonStr);
        	break;
        	
        	
        case "GetHasBangQQun":
        	GetHasBangQQun(jsonStr);
        	break;
        	
        case "JoinQQun":
        	JoinQQun(jsonStr);
        	break;
        	
        case "OpenBuLuo":
        	OpenBuLuo();
        	break;
        	
        case "OpenQQVip":
        	OpenQQVip(jsonStr);
        	break;
        	
        case "AddQQFriend":
        	AddQQFriend(jsonStr);
        	break;
        	
        case "CheckBangPaiInfo":
        	CheckBangPaiInfo(jsonStr);
        	break;

        case "UploadBI":
        	// Returned directly instead of breaking, although UploadBI itself always returns an
        	// empty string.
        	return UploadBI(jsonStr);
        	
        case "UploadSpeciallLogPoint":
        	UploadSpeciallLogPoint(jsonStr);
        	break;
        	
        case "StartBeat":
        	StartBeat(jsonStr);
        	break;
        	
        case "StopBeat":
        	StopBeat();
        	break;
        }
        
        return jsonResult;
    }
    
    /**
     * Each channel-specific helper below follows the same gate: act only when FastSdk's channel
     * name equals the literal checked here and FastSdk lists a non-empty entry for the function
     * number. If either check fails the call is dropped without a callback. Errors while parsing
     * JSON are logged only, with no "Error" callback.
     */
    private void AddQQFriend(String jsonStr){
    	 try {

 			JSONObject jsonObject = new JSONObject(jsonStr);

 			String account = jsonObject.getString("account");
 			String actorName = jsonObject.getString("actorName");
 			String mark = jsonObject.getString("mark");
 			
 			if (FastSdk.getChannelInfo().getChannel().equals("qqhulian")){
 	        	
	        	if (!TextUtils.isEmpty(FastSdk.getSpecialFunctionCodes().get(31))){
	        		FastSdk.invokeSpecialFunction(31, account,actorName,mark);
	 	        }
 			}
 		} catch (Exception e) {
 			ToolActivity.Logger(e.toString());
 		}
    }
    
    /**
     * Sends "CheckBangPaiInfoCallback" only on a successful result with code 45 where the callback
     * passes at least two objects and the first is an Integer; that integer's text is the payload.
     * Any other outcome sends no callback at all.
     */
    private void CheckBangPaiInfo(String jsonStr){
    	 try {

 			JSONObject jsonObject = new JSONObject(jsonStr);

 			String guid = jsonObject.getString("guid");
 			String sid = jsonObject.getString("SID");
 			
 			if (FastSdk.getChannelInfo().getChannel().equals("qqhulian")){
 	        	
	        	if (!TextUtils.isEmpty(FastSdk.getSpecialFunctionCodes().get(45))){
	        		FastSdk.invokeSpecialFunction(45, guid,sid, new CommonCallback(){

						@Override
						public void process(int code, boolean success,	Object... objects) {
							if (45 == code && success ) {	
								if(objects != null && objects.length > 1 && (objects[0] != null) && (objects[0] instanceof Integer)){
									QYMainActivity.mQYMainActivity.DoCallBack("CheckBangPaiInfoCallback", true, objects[0].toString());
								}
							}
						}
	        			
	        		});
	 	        }
 			}
 		} catch (Exception e) {
 			ToolActivity.Logger(e.toString());
 		}
    }
    
    /**
     * All four of title, content, url and fileName must be present, or parsing throws and nothing
     * is invoked.
     */
    private void ShareToQQ(String jsonStr){
    	 try {

 			JSONObject jsonObject = new JSONObject(jsonStr);

 			String title = jsonObject.getString("title");
 			String content = jsonObject.getString("content");
 			String url = jsonObject.getString("url");
 			String fileName = jsonObject.getString("fileName");
 			
 			if (FastSdk.getChannelInfo().getChannel().equals("qqhulian")){
 	        	
	        	if (!TextUtils.isEmpty(FastSdk.getSpecialFunctionCodes().get(13))){
	        		FastSdk.invokeSpecialFunction(13, title, content, url,fileName, new CommonCallback(){

						@Override
						public void process(int code, boolean success,	Object... objects) {
							// The callback reports true only when the returned code is 11 with
							// success and a String as the first object; every other outcome
							// reports false, always with "{}" as the payload.
							if (11 == code && success ) {	
								if(objects != null && objects.length > 0 && (objects[0] instanceof String)){
									QYMainActivity.mQYMainActivity.DoCallBack("ShareToQQCallback", true, "{}");
								}
								else
									QYMainActivity.mQYMainActivity.DoCallBack("ShareToQQCallback", false, "{}");
							}
							else{
								QYMainActivity.mQYMainActivity.DoCallBack("ShareToQQCallback", false, "{}");
							}
						}
	        			
	        		});
	 	        }
 			}
 		} catch (Exception e) {
 			ToolActivity.Logger(e.toString());
 		}
    }
    
    private void ShareToQZone(String jsonStr){
    	 try {

 			JSONObject jsonObject = new JSONObject(jsonStr);

 			String title = jsonObject.getString("title");
 			String content = jsonObject.getString("content");
 			String url = jsonObject.getString("url");
 			String fileName = jsonObject.getString("fileName");
 			// Unlike ShareToQQ, this function receives the single file name wrapped in a
 			// one-element String array.
 			String[] fileNames = new String[1];
 			fileNames[0] = fileName;

 			if (FastSdk.getChannelInfo().getChannel().equals("qqhulian")){
 	        	
	        	if (!TextUtils.isEmpty(FastSdk.getSpecialFunctionCodes().get(22))){
	        		FastSdk.invokeSpecialFunction(22, title, content, url,fileNames, new CommonCallback(){

						@Override
						public void process(int code, boolean success,	Object... objects) {
							// The callback reports true only for code 22 with success and a String
							// first object; every other outcome reports false.
							if (22 == code && success ) {	
								if(objects != null && objects.length > 0 && (objects[0] instanceof String)){
									QYMainActivity.mQYMainActivity.DoCallBack("ShareToQZoneCallback", true, "{}");
								}
								else
									QYMainActivity.mQYMainActivity.DoCallBack("ShareToQZoneCallback", false, "{}");
							}
							else{
								QYMainActivity.mQYMainActivity.DoCallBack("ShareToQZoneCallback", false, "{}");
							}
						}
	        			
	        		});
	 	        }
 			}
 		} catch (Exception e) {
 			ToolActivity.Logger(e.toString());
 		}
    }
    
    /**
     * Takes no input and registers no callback, so the game gets no result from this command.
     */
    private void OpenBuLuo(){
    	if (FastSdk.getChannelInfo().getChannel().equals("qqhulian")){
        	
        	if (!TextUtils.isEmpty(FastSdk.getSpecialFunctionCodes().get(51))){
        		FastSdk.invokeSpecialFunction(51);
 	        }
		}
    }
    
    /**
     * The vip, month and aid values are passed through as text, in that order.
     */
    private void OpenQQVip(String jsonStr){
   	 try {

			JSONObject jsonObject = new JSONObject(jsonStr);

			String vip = jsonObject.getString("vip");
			String month = jsonObject.getString("month");
			String aid = jsonObject.getString("aid");
			
			if (FastSdk.getChannelInfo().getChannel().equals("qqhulian")){
	        	
	        	if (!TextUtils.isEmpty(FastSdk.getSpecialFunctionCodes().get(52))){
	        		FastSdk.invokeSpecialFunction(52, vip, month, aid);
	 	        }
			}
		} catch (Exception e) {
			ToolActivity.Logger(e.toString());
		}
   }

    /**
     * Makes two independent requests, functions 1 and 2, each gated on its own. One may run while
     * the other is skipped, and each sends its own callback, "GetQQInfoCallback" and
     * "GetQQVIPInfoCallback", only on success with a String result.
     */
    private void ReqGetUserInfo(String jsonStr){
    	
    	///判断个人信息
        if (FastSdk.getChannelInfo().getChannel().equals("qqhulian")){       	
        	if (!TextUtils.isEmpty(FastSdk.getSpecialFunctionCodes().get(1))){  		
        		FastSdk.invokeSpecialFunction(1, new CommonCallback(){

        			@Override
        			public void process(int code, boolean success, Object... objects) {
        				if (1 == code && success) {	
        					if (objects != null && objects.length > 0 && (objects[0] instanceof String)){
        						QYMainActivity.mQYMainActivity.DoCallBack("GetQQInfoCallback", true, objects[0].toString());
        					}
        				}						
        			}
        		});
            }
        }
        
        if (FastSdk.getChannelInfo().getChannel().equals("qqhulian")){       	
        	if (!TextUtils.isEmpty(FastSdk.getSpecialFunctionCodes().get(2))){  		
        		FastSdk.invokeSpecialFunction(2, new CommonCallback(){

        			@Override
        			public void process(int code, boolean success, Object... objects) {
        				if (2 == code && success) {	
        					if (objects != null && objects.length > 0 && (objects[0] instanceof String)){
        						QYMainActivity.mQYMainActivity.DoCallBack("GetQQVIPInfoCallback", true, objects[0].toString());
        					}
        				}						
        			}
        		});
            }
        }
    }
    
    /**
     * guid, guidName, SID and actorId are all required; they are passed in the order guid, SID,
     * name, actorId, and no callback is registered.
     */
    private void BangQQun(String jsonStr){
    	
    	try {

 			JSONObject jsonObject = new JSONObject(jsonStr);

 			String guid = jsonObject.getString("guid");
 			String name = jsonObject.getString("guidName");
 			String sid = jsonObject.getString("SID");
 			String bangpai = jsonObject.getString("actorId");
 			
 			if (FastSdk.getChannelInfo().getChannel().equals("qqhulian")){
 	        	
	        	if (!TextUtils.isEmpty(FastSdk.getSpecialFunctionCodes().get(41))){
	        		FastSdk.invokeSpecialFunction(41, guid,sid,name,bangpai);
	 	        }
 			}
 		} catch (Exception e) {
 			ToolActivity.Logger(e.toString());
 		}
    }
    
    private void UnBangQQun(String jsonStr){
    	
    	try {

 			JSONObject jsonObject = new JSONObject(jsonStr);

 			String guid = jsonObject.getString("guid");
 			String name = jsonObject.getString("guidName");
 			String sid = jsonObject.getString("SID");
 			String bangpai = jsonObject.getString("actorId");
 			
 			if (FastSdk.getChannelInfo().getChannel().equals("qqhulian")){
 	        	
	        	if (!TextUtils.isEmpty(FastSdk.getSpecialFunctionCodes().get(44))){
	        		// Sends true only when code 44 succeeds, at least two objects come back, and
	        		// the first is Boolean true; every other outcome sends false with "{}".
	        		FastSdk.invokeSpecialFunction(44, guid,sid,name,bangpai, new CommonCallback(){

						@Override
						public void process(int code, boolean success,	Object... objects) {
							if (44 == code && success ) {	
								if(objects != null && objects.length > 1 && (objects[0] != null) && (objects[0] instanceof Boolean)){	
									if(((Boolean)objects[0]).booleanValue()){
										QYMainActivity.mQYMainActivity.DoCallBack("UnBangQQunCallback", true, "{}");
									}
									else{
										QYMainActivity.mQYMainActivity.DoCallBack("UnBangQQunCallback", false, "{}");
									}
								}
								else{
									QYMainActivity.mQYMainActivity.DoCallBack("UnBangQQunCallback", false, "{}");
								}
							}
							else{
								QYMainActivity.mQYMainActivity.DoCallBack("UnBangQQunCallback", false, "{}");
							}
						}
	        			
	        		});
	 	        }
 			}
 		} catch (Exception e) {
 			ToolActivity.Logger(e.toString());
 		}
    }
    
    
    private void GetHasBangQQun(String jsonStr){
    	try {

 			JSONObject jsonObject = new JSONObject(jsonStr);

 			String guid = jsonObject.getString("guid");
 			String name = jsonObject.getString("guidName");
 			String sid = jsonObject.getString("SID");
 			String bangpai = jsonObject.getString("actorId");
 			if (FastSdk.getChannelInfo().getChannel().equals("qqhulian")){
 	        	
	        	if (!TextUtils.isEmpty(FastSdk.getSpecialFunctionCodes().get(43))){
	        		// Unlike UnBangQQun, this also requires the second returned object to be a
	        		// String before the first is checked for Boolean true; a missing second object
	        		// gives false.
	        		FastSdk.invokeSpecialFunction(43, guid,sid,name, bangpai, new CommonCallback(){

						@Override
						public void process(int code, boolean success, Object... objects) {
							if (43 == code && success) {	
								if(objects != null && objects.length > 1 && (objects[1] instanceof String)){
									if(objects[0]!=null && (objects[0] instanceof Boolean)&& ((Boolean)objects[0]) == true){
										QYMainActivity.mQYMainActivity.DoCallBack("GetHasBangQQunCallback", true, "{}");
									}
									else{
										QYMainActivity.mQYMainActivity.DoCallBack("GetHasBangQQunCallback", false, "{}");
									}
								}
								else{
									QYMainActivity.mQYMainActivity.DoCallBack("GetHasBangQQunCallback", false, "{}");
								}			
							}
							else{
								QYMainActivity.mQYMainActivity.DoCallBack("GetHasBangQQunCallback", false, "{}");
							}
						}
	        		});
	 	        }
 			}
 		} catch (Exception e) {
 			ToolActivity.Logger(e.toString());
 		}
    }
    
    /**
     * Takes the same four fields as BangQQun but calls function 42, again with no callback.
     */
    private void JoinQQun(String jsonStr){	
    	try {
 			JSONObject jsonObject = new JSONObject(jsonStr);

 			String guid = jsonObject.getString("guid");
 			String name = jsonObject.getString("guidName");
 			String sid = jsonObject.getString("SID");
 			String bangpai = jsonObject.getString("actorId");
 			if (FastSdk.getChannelInfo().getChannel().equals("qqhulian")){
 	        	
	        	if (!TextUtils.isEmpty(FastSdk.getSpecialFunctionCodes().get(42))){
	        		FastSdk.invokeSpecialFunction(42, guid,sid,name,bangpai);
	 	        }
 			}
 		} catch (Exception e) {
 			ToolActivity.Logger(e.toString());
 		}
    }
    
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	InitCallback callback = new InitCallback() {
            @Override
            public void onInitSuccess(String jsonData) {
            	
            	// Stored before iniStatus changes, so any later DoInit or GetInitSuccessJson sees
            	// this text together with status 1.
            	onInitSuccessJson = jsonData;
            	
                ToolActivity.Logger("onInitSuccess:" + jsonData);
                iniStatus = 1; //初始化成功
                
                // The login callback is installed only after a successful init, so login results
                // cannot be delivered before this point.
                setLoginCallback();
                
                QYMainActivity.mQYMainActivity.
	    		DoCallBack("DoInit", 
	    				(iniStatus==1?true:false), 
	    				iniStatus+"");
	    		
                try{
                	JSONObject jsonObject = new JSONObject(jsonData);
                	// The test is on the "channel" key but the read is on "biChannel"; if that key
                	// is missing, getString throws, the exception is only logged, and
                	// hulaiBIChannel stays empty.
                	if (jsonObject.has("channel")){
                		hulaiBIChannel = jsonObject.getString("biChannel");
                	}
                }
                catch(Exception e){
                	ToolActivity.Logger(e.toString());
                }
            }
            @Override
            public void onInitFail(String message) {
                ToolActivity.Logger("onInitFail:" + message);
                // No callback is sent here; the game learns of the failure only through a later
                // DoInit, which reports false with "2".
                iniStatus = 2; //初始化失败
            }
        };
        
        FastSdk.onCreate(QYMainActivity.mActivity, callback);
            
    }
    
    
    /**
     * Translates FastSdk login events into game callbacks: success as "LoginCallback" with a JSON
     * payload, failure as "Login" false with FastSdk's message, and logout as "Logout" true with
     * "{}".
     */
    private void setLoginCallback()
    {
    	// 登录回调，开发者需要使用它接收登录得到的用户信息。
	    LoginCallback loginCallback = new LoginCallback() {
	        @Override
	        public void onLoginSuccess(UserLoginResponse data) {
                // productId comes from FastSdk's channel info, not from the login response; the
                // other four fields come from the response data.
                Integer productID = FastSdk.getChannelInfo().getProductId();
                String accessToken = data.getAccessToken();
                Long uid = data.getUid();
                String channel = data.getChannel();
                String channelUid = data.getChannelUid();

                try
                {
                    JSONObject objConectInfo = new JSONObject();
                    objConectInfo.put("productId", productID);
                    objConectInfo.put("accessToken", accessToken);
                    objConectInfo.put("uid", uid);
                    objConectInfo.put("channel", channel);
                    objConectInfo.put("channelUid", channelUid);
                    
                    QYMainActivity.mQYMainActivity.
                    DoCallBack("LoginCallback", true, objConectInfo.toString());
                }
                catch (Exception e)
                {
                    ToolActivity.Logger(e.toString());
                    QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());
                }   
	        }

	        @Override
	        public void onLoginFailed(String message) {
	        	QYMainActivity.mQYMainActivity.
	            DoCallBack("Login", false, message);   
	        }

	        @Override
	        public void onLogout(Object... objects) {
	        	QYMainActivity.mQYMainActivity.
	            DoCallBack("Logout", true, "{}");
	        }
	    };
	    
	    FastSdk.setLoginCallback(loginCallback);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	
    	// Only the back key is handled, and the method returns false in every case, whatever
    	// FastSdk does.
    	if (keyCode == KeyEvent.KEYCODE_BACK){
	        FastSdk.exit(QYMainActivity.mContext, null, new ExitCallback() {
	            @Override
	            public void onCustomExit(final String exitInfoString) {
	                // The dialog cannot be dismissed by tapping outside it; Cancel simply closes
	                // it, and only OK goes on to onExitSuccess with the same exit info.
	                AlertDialog.Builder builder = new AlertDialog.Builder(QYMainActivity.mContext);
	                builder.setTitle("退出游戏？");
	                builder.setNegativeButton("取消", null);
	                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialogInterface, int i) {
	                        onExitSuccess(exitInfoString);
	                    }
	                });
	                builder.setCancelable(false);
	                builder.show();
	            }

	            @Override
	            public void onExitSuccess(String exitInfoString) {
	            	
	            	// Both exit BI events are started before the process is killed; each UploadBI
	            	// call sends its request on its own new thread.
	            	ExitBI("exit_stop");
	            	ExitBI("exit_manual");
	            	
	                QYMainActivity.mActivity.finish();
	                //系统事件
	                Intent home = new Intent(Intent.ACTION_MAIN);

	                home.addCategory(Intent.CATEGORY_HOME);
	                // Finishes the game activity, brings up the home screen, then kills this
	                // process, so nothing after killProcess runs.
	                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                QYMainActivity.mActivity.startActivity(home);
	                Process.killProcess(Process.myPid());
	            }
	        });
		}
		
		return false;
        
    }

    
    @Override
    public void onStart() {
        FastSdk.onStart(QYMainActivity.mContext);
        
        //logsInit_start和logsInit_complete
        if(hasLogInit==false)
        {
        	// Set before the uploads, so if building one of the events throws, the events are
        	// still not retried on a later onStart.
        	hasLogInit = true;
        	
        	try {
				JSONObject initStartInfo = new JSONObject();
				initStartInfo.put("action", "game_init");
				initStartInfo.put("phylum", "4");
				initStartInfo.put("classfield", "start");
				
				// The first two events go through the handler queue to FastSdk.setUserExtData; the
				// next two go over HTTP through UploadBI, which fills in empty SID, ip and
				// clientVersion defaults.
				UploadSpeciallLogPoint(initStartInfo.toString());
				
				JSONObject initOkInfo = new JSONObject();
				initOkInfo.put("action", "game_init_result");
				initOkInfo.put("phylum", "5");
				initOkInfo.put("classfield", "ok");
				
				UploadSpeciallLogPoint(initOkInfo.toString());
				
				JSONObject bi_initStartInfo = new JSONObject();
				bi_initStartInfo.put("equipment", "early");
				bi_initStartInfo.put("kingdom", "game_init");
				bi_initStartInfo.put("phylum", "4");
				bi_initStartInfo.put("classfield", "start");
				
				UploadBI(bi_initStartInfo.toString());
				
				JSONObject bi_initOkInfo = new JSONObject();
				bi_initOkInfo.put("equipment", "early");
				bi_initOkInfo.put("kingdom", "game_init_result");
				bi_initOkInfo.put("phylum", "5");
				bi_initOkInfo.put("classfield", "ok");
				
				UploadBI(bi_initOkInfo.toString());
				
			} catch (Exception e) {
				ToolActivity.Logger(e.toString());
			}
        }
    }

    @Override
    public void onResume() {
        FastSdk.onResume(QYMainActivity.mContext);
    }

    @Override
    public void onPause() {
        FastSdk.onPause(QYMainActivity.mContext);
    }

    @Override
    public void onDestroy() {
        FastSdk.onDestroy(QYMainActivity.mContext);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FastSdk.onActivityResult(QYMainActivity.mContext, requestCode, resultCode, data);
    }

    @Override
    public void onRestart() {
        FastSdk.onRestart(QYMainActivity.mContext);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        FastSdk.onConfigurationChanged(QYMainActivity.mContext, newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the outgoing state is forwarded; onRestoreInstanceState below does nothing.
        FastSdk.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onStop() {
        FastSdk.onStop(QYMainActivity.mContext);
    }

    @Override
    public void onNewIntent(Intent intent) {
        FastSdk.onNewIntent(intent);
    }
    
    @Override
    public void onBackPressed() {
        FastSdk.onBackPressed();
    }
    
    /**
     * Calling this again while beating replaces the payload, cancels the pending tick and restarts
     * the timer from now. Every call also uploads at once, so the first upload does not wait the
     * full period.
     */
    public void StartBeat(String jsonStr)
    {
    	beatJsonStr = jsonStr;
    	
    	if(beatRunnable==null)
    	{
    		beatRunnable =  new Runnable() 
			{
				// The runnable reschedules itself before it starts the upload, so the period holds
				// even when an upload is slow or fails. The upload runs on a new thread, keeping
				// network work off the handler's thread.
				public void run()
				{
					ToolActivity.Logger("执行Beat");
					handler.postDelayed(beatRunnable, beatHowLong);
					
					new Thread(new Runnable(){
						@Override
						public void run() {
							UploadBeat();
						}
					}).start();
				}
			};
    	}
    		
		// Removes any tick that is already pending before a new one is posted, so the same
		// runnable is never queued twice.
		if (beating)
			StopBeat();
    	
		handler.postDelayed(beatRunnable, beatHowLong);
    	beating = true;
    	
    	ToolActivity.Logger("开始Beat");
    	
		new Thread(new Runnable(){
			@Override
			public void run() {
				UploadBeat();
			}
		}).start();
	}

    public void StopBeat()
    {
    	// Does nothing when no beat is running; otherwise it removes the pending tick, which also
    	// ends the chain of self-rescheduling. An upload thread that has already started still
    	// finishes.
    	if (!beating) 
			return;
    	
		beating = false;		
		
		if (beatRunnable != null) 
			handler.removeCallbacks(beatRunnable);
		
		ToolActivity.Logger("停止 Beat");
    }
    
    /**
     * Runs on a worker thread. It needs userId, SID and ip in beatJsonStr; if any is missing it
     * throws, and the error is logged only. No callback is sent, and the next tick tries again.
     */
    private void UploadBeat()
    {
        try {

			JSONObject jsonObject = new JSONObject(beatJsonStr);
			
			JSONObject jsonParam = new JSONObject();
			jsonParam.put("userId", jsonObject.getString("userId"));
			jsonParam.put("udid", ToolActivity.GetIMEI());
			
			String zoneID = GetZoneID(jsonObject.getInt("SID"));
			
			jsonParam.put("clientid", zoneID);
			jsonParam.put("ip", jsonObject.getString("ip"));
			jsonParam.put("creative", hulaiBIChannel);
			
			// The date and time are taken in GMT+8, not in the device's time zone, so the date can
			// differ from the device's local date near midnight.
			Time time = new Time("GMT+8");
    		time.setToNow();
    		
    		String dateString = ToolActivity.FormatDate(time);
    		String hourString = ToolActivity.FormaTime(time);
			
			jsonParam.put("date", dateString);
			jsonParam.put("time", hourString);
			
			jsonParam.put("extra", "");
			
			jsonParam.put("kingdom", "");
			jsonParam.put("phylum", "");
			jsonParam.put("classfield", "");
			jsonParam.put("family", "");
			jsonParam.put("genus", "");
			jsonParam.put("value", "");
			
			String paramString = jsonParam.toString();
			
			
			// The URL, snid and gameid come from app config, with the literals used only when no
			// setting is present.
			String serviceUrl = ToolActivity.GetAppConfig
					(QYMainActivity.mContext, "hulaiBeatURL","http://203.0.113.10/tracking/"); 
			String hulaiSNID = ToolActivity.GetAppConfig
					(QYMainActivity.mContext, "hulaiSNID","34"); 
			String hulaiGAMEID = ToolActivity.GetAppConfig
					(QYMainActivity.mContext, "hulaiGAMEID","907"); 
						
			String reqUrl = serviceUrl+
					"?snid="+hulaiSNID+
					"&gameid="+hulaiGAMEID;
			
			reqUrl+="&metric=Beat";
		       
			reqUrl+="&clientid="+zoneID;
			reqUrl+="&ip="+jsonObject.getString("ip");
			reqUrl+="&ds="+dateString;				
			reqUrl+="&jsonString="+paramString;
			// Only spaces are escaped; the JSON text, including its braces and quotes, is
			// otherwise appended to the query string as it is.
			reqUrl=reqUrl.replace(" ", "%20");
			
			ToolActivity.Logger("beat上报url："+reqUrl);
			
			HttpUtlis.getRequest(reqUrl, null, new OnResponseListner() {
				
				@Override
				public void onSucess(String result) {
					ToolActivity.Logger("beat上报成功:"+result);
				}
				
				@Override
				public void onError(String error) {
					ToolActivity.Logger("beat上报失败:"+error);
				}
			});
		} catch (Exception e) {
			ToolActivity.Logger(e.toString());
		}
    }
    
    /**
     * Sends a BI event that carries only "kingdom", so UploadBI fills in clientid "0", equipment
     * "early" and empty phylum and classfield.
     */
    private void ExitBI(String exitString)
    {
    	try
    	{
    		JSONObject exitInfo = new JSONObject();
    		exitInfo.put("kingdom", exitString);
    		
    		UploadBI(exitInfo.toString());
    	}
    	catch(Exception e){
    		ToolActivity.Logger(e.toString());
    	}
    }
    
    /**
     * kingdom is the only required key; get throws when it is missing, which sends an "Error"
     * callback. SID, equipment, phylum, classfield, clientVersion and ip are optional and fall
     * back to defaults. The return value is always an empty string.
     */
    public String UploadBI(String jsonStr)
    {
        try
        {
        	JSONObject jsonObject = new JSONObject(jsonStr);
			
			JSONObject jsonParam = new JSONObject();
			jsonParam.put("udid", ToolActivity.GetIMEI());
			
			// The same zoneID goes into both the JSON body and the clientid query parameter, so a
			// missing SID gives "0" in both places.
			String zoneID = "0";
			if (jsonObject.has("SID")){
				zoneID = GetZoneID(jsonObject.getInt("SID"));
				jsonParam.put("clientid", zoneID);
			}
			else
			{
				jsonParam.put("clientid", zoneID);
			}
			
			String equipment = "early";
			if (jsonObject.has("equipment")){
				equipment = jsonObject.getString("equipment");
			}
			jsonParam.put("equipment", equipment);
			
			jsonParam.put("kingdom", jsonObject.get("kingdom"));
			
			if (jsonObject.has("phylum")){
				jsonParam.put("phylum", jsonObject.getString("phylum"));
			}
			else
				jsonParam.put("phylum", "");
			
			if (jsonObject.has("classfield")){
				jsonParam.put("classfield", jsonObject.get("classfield"));
			}
			else
				jsonParam.put("classfield", "");
			
			jsonParam.put("family", "");
			jsonParam.put("genus", "");
			jsonParam.put("value", "");
			
			jsonParam.put("simulator", "0");
			jsonParam.put("creative", hulaiBIChannel);
			
			if (jsonObject.has("clientVersion")){
				jsonParam.put("clientVersion", jsonObject.getString("clientVersion"));
			}
			
			jsonParam.put("phone", ToolActivity.GetPlatformVersion());
			jsonParam.put("system", ToolActivity.GetAndroidVersion2());
    		
    		Time time = new Time("GMT+8");
    		time.setToNow();
    		
    		String dateString = ToolActivity.FormatDate(time);
    		String hourString = ToolActivity.FormaTime(time);
			
			jsonParam.put("eqDate", dateString);
			jsonParam.put("eqTime", hourString);
			
			// Builds one text field from RAM, CPU and the BI channel, for example
			// "ram:<total>,CPU:<name>,download_from:<channel>".
			String extra = "";
			extra+="ram:"+ToolActivity.GetRAMTotalSpace();
		    extra+=","+"CPU:"+ToolActivity.getCpuName();
		    extra+=","+"download_from:"+hulaiBIChannel;
		    
		    jsonParam.put("extra",extra);
		    
			String paramString = jsonParam.toString();
			
			String hulaiip = jsonObject.has("ip")?jsonObject.getString("ip"):"";
			
			String serviceUrl = ToolActivity.GetAppConfig
					(QYMainActivity.mContext, "hulaiBIURL","http://203.0.113.10/tracking/"); 
			String hulaiSNID = ToolActivity.GetAppConfig
					(QYMainActivity.mContext, "hulaiSNID","34"); 
			String hulaiGAMEID = ToolActivity.GetAppConfig
					(QYMainActivity.mContext, "hulaiGAMEID","907"); 
					
			String reqUrl = serviceUrl+
					"?snid="+hulaiSNID+
					"&gameid="+hulaiGAMEID;
			
			reqUrl+="&metric=equipment";
		       
			reqUrl+="&clientid="+zoneID;
			reqUrl+="&ip="+hulaiip;
			reqUrl+="&ds="+dateString;
				
			reqUrl+="&jsonString="+paramString;
			reqUrl=reqUrl.replace(" ", "%20");

			ToolActivity.Logger("equipment上报url："+reqUrl);
			
			// The URL is copied into a final local so the thread below can use it, and the request
			// is made on that new thread so the caller, such as the handler's thread in onStart,
			// does not wait on the network.
			final String url = reqUrl;
			new Thread(new Runnable() {
				@Override
				public void run() {
					HttpUtlis.getRequest(url, null, new OnResponseListner() {
						
						@Override
						public void onSucess(String result) {
							ToolActivity.Logger("胡来上报成功:"+result);
						}
						
						@Override
						public void onError(String error) {
							ToolActivity.Logger("胡来上报失败:"+error);
						}
					});
				}
			}).start();
        }
        catch (Exception e)
        {
	        ToolActivity.Logger(e.toString());
	        QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());
        }
        
        return "";
    }
}
