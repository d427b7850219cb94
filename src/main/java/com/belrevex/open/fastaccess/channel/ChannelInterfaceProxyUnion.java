/*
 * Starts up the union channel. It checks connectivity, fetches the channel's init config from the
 * open API and, on success, stores the returned fields on the channel info. It then registers
 * push, runs the SDK update check and starts a BI heartbeat thread once. The game-side init and
 * the login-callback forwarding sit in an ApplicationInitCallback that is handed to the update
 * step instead of being run here. The raw config response is kept in a static field, and
 * pushRegist reads its server-side push keys back from it, so that response must be stored before
 * push registration runs, as initServerConfig does. BI reports go out as HTTP POSTs, and their
 * results come back through runGlThread.
 */
package com.belrevex.open.fastaccess.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belrevex.open.fastaccess.channel.bi.SendBICallback;
import com.belrevex.open.fastaccess.channel.push.XGPushVoidImpl;
import com.belrevex.open.fastaccess.channel.util.APNUtil;
import com.belrevex.open.fastaccess.channel.util.AsyncHttpResponse;
import com.belrevex.open.fastaccess.channel.util.HttpTask;
import com.belrevex.open.fastaccess.channel.util.LogUtil;
import com.belrevex.open.fastaccess.channel.util.Strings;
import com.belrevex.open.fastaccess.channel.util.SysUtil;
import com.belrevex.open.fastaccess.channel.util.UpdateSdkUtil;
import com.belrevex.open.fastaccess.channel.util.UrlUtil;
import com.belrevex.sdk.common.RStrings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 联运渠道
 */
class ChannelInterfaceProxyUnion extends ChannelInterfaceProxy {


	/**
	 * Kept so that a repeated offline check does not stack a second dialog while one is showing,
	 * and so that a later successful check can dismiss it.
	 */
	private AlertDialog networkAlertDialog;
	/**
	 * Set by the first registration that carries a non-empty token, so the user-bound push
	 * registration runs at most once per instance; registrations without a token never touch it.
	 */
	private boolean pushRegisted = false;
	/**
	 * Flipped once by compareAndSet, so only one heartbeat thread is ever started per instance.
	 */
	private AtomicBoolean initMobileSysInfoAndSendBiHeartbeat = new AtomicBoolean(false);
	/**
	 * Remaining heartbeat sends; the heartbeat thread decrements it on each pass and adds one back
	 * while paused, so 10 means up to ten reports about a minute apart.
	 */
	private int MaxSendMobileSysInfoTimes = 10;//手机信息和心跳信息发送次数

    /**
     * Fallback BI endpoint, used only when the build package info carries no BI URL.
     */
    private final static String URL_BI = "http://bi-collect.example/tracking/";

	ChannelInterfaceProxyUnion(AbstractChannelInterfaceImpl impl) {
		super(impl);
	}
	
	@Override
	protected void checkNetworkAndInit(final Context context) {
		// The result is stored in the inherited isNetworkOk; when offline nothing else starts
		// here, and the dialog from checkNetwork is the only reaction.
		isNetworkOk = this.checkNetwork(context) ;
		if (isNetworkOk) {
			// new Handler() binds to the looper of the calling thread, so this method has to run
			// on a thread that has a looper.
			actualImpl.commonHandler = new Handler();

			initServerConfig(context, actualImpl.initCallback,new ApplicationInitCallback(){
				@Override
				public void execute() {
					// This one-argument init runs whenever the config step invokes the callback;
					// the callback-taking variants below run in addition only if the game
					// registered a login or pay callback.
					actualImpl.applicationInit(context);

					//如果用户注册了登录回调，游戏初始化回调,支付回调，走这里
					if( actualImpl.loginCallback!=null || actualImpl.payCallback !=null ){
						//如果只注册了支付回调，没有注册登录回调
						if(actualImpl.loginCallback == null){
							// Only a pay callback was registered, so init gets no login callback
							// and no channel login callback is installed.
							actualImpl.applicationInit( context,actualImpl.initCallback,actualImpl.payCallback);
						}else{
							// 执行初始化、登录、支付SDK(游戏)
							actualImpl.applicationInit( context,actualImpl.initCallback, actualImpl.loginCallback, actualImpl.payCallback);
							// 设置登录、注销回调(渠道)
							setLoginCallback(new com.belrevex.open.fastaccess.channel.callback.LoginCallback() {

								// Channel login events are forwarded to the game's login callback;
								// a failure is wrapped in a ReturnValue whose desc carries the
								// channel error, and the second argument is always passed as null.
								@Override
								public void onLoginFailed(String error) {
									// 通知游戏登录失败
									ReturnValue<Object> value = new ReturnValue<Object>();
									value.setDesc(error);
									actualImpl.loginCallback.onLoginFailed(value,null);
								}

								@Override
								public void onLoginSuccess(UserLoginResponse  response) {
									actualImpl.loginCallback.onLoginSuccess(response,null);
								}

								@Override
								public void onLogout(Object... params) {
									actualImpl.loginCallback.onLogout(params);
								}

							});
						}
					}

				}
			});
		} else {
			LogUtil.i("网络连接状态：网络设置 " + APNUtil.isNetworkAvailable(context));
		}
	}
	
	
	/**
	 * 检查网络并弹出对应对话框
	 */
	private boolean checkNetwork (final Context context ){
		// Stays false on every offline path, whether or not a dialog was shown.
		boolean flag = false;
		/*
		 * 检测网络连接
		 */
		if (!APNUtil.isNetworkAvailable(context)) {
			// Skips building a dialog when one is already showing, so repeated checks while
			// offline keep a single dialog on screen.
			if (networkAlertDialog == null || !networkAlertDialog.isShowing()) {

				//创建网络设置确认框
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(RStrings.get(RStrings.Key_Netword_Setting));
				// The click handler casts the context to Activity in order to open system
				// settings, so with a non-Activity context the click throws ClassCastException.
				builder.setPositiveButton(RStrings.get(RStrings.Key_Setting),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//跳转网络设置界面
						Intent intent = new Intent(Settings.ACTION_SETTINGS);
						((Activity)context).startActivityForResult(intent,0);
						builder.create().dismiss();
					}
				});
				builder.setNegativeButton(RStrings.get(RStrings.Key_Exit),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						// The negative button ends the whole process instead of retrying the
						// check.
						System.exit(0);
					}
				});
				networkAlertDialog = builder.show();

			}
		} else {
			// Once the network is back, a dialog left open by an earlier failed check is closed.
			if (networkAlertDialog != null && networkAlertDialog.isShowing()) {
				networkAlertDialog.dismiss();
			}
			flag = true;   //网络正常
		}
		return flag;
	}


	private void initMobileSysInfoAndSendBiHeartbeat(final Activity activity){

		//初始化手机的硬件基本信息，然后把心跳信息发送到bi服务器,每1分钟发送一次心跳,
		if(initMobileSysInfoAndSendBiHeartbeat.compareAndSet(false, true)){
			new Thread("biHeartbeat" ){
				@Override
				public void run() {
					// Post-decrement: starting at 10, the body runs while the value read is 10
					// down to 1 and stops when it reads 0.
					while(MaxSendMobileSysInfoTimes-- > 0){
						try{

                            // While paused, the increment undoes the decrement in the loop test;
                            // continue still passes through finally, so the thread sleeps a minute
                            // and checks again without using up a send.
                            if(pause){
                                MaxSendMobileSysInfoTimes++;
                                continue ;
                            }

                            Map<String, String> map = new HashMap<String, String>();
                            SimpleDateFormat sdfDay = new SimpleDateFormat( "yyyy-MM-dd");
                            SimpleDateFormat sdfTime = new SimpleDateFormat( "HH:mm:ss");
                            Date nowTime = new Date();
                            long beginTimeMills = System.currentTimeMillis();

                            map.put("udid", AccessHttpService.getIMEI());
                            map.put("creative", FastSdk.getChannelInfo().getBiChannel());
                            map.put("phone",  android.os.Build.MODEL); // 设备型号
                            map.put("ratio", SysUtil.getRatio(activity));
                            map.put("cpuload", SysUtil.getCPURateDesc());
                            String[] memoryInfos = SysUtil.getMemoryInfo(activity);
                            // Index 1 of the memory info is reported as free memory and index 0 as
                            // the maximum.
                            map.put("phone_freemem", memoryInfos[1]);
                            map.put("phone_maxmem", memoryInfos[0]);
                            map.put("phone_freedisk", SysUtil.getSDCardMemory(activity, 1));
                            map.put("phone_maxdisk", SysUtil.getSDCardMemory(activity, 0));
                            map.put("eqbeat_date", sdfDay.format( nowTime));
                            map.put("eqbeat_time",sdfTime.format(nowTime));
                            map.put("extra", "system:" + android.os.Build.VERSION.SDK_INT + ",client_version:" + AccessHttpService.getVersionCode(activity));

                            LogUtil.d("ttt=" + (System.currentTimeMillis() - beginTimeMills));
                            sendBIData(activity, "Eqbeat", JSON.toJSONString(map), new SendBICallback() {
                                @Override
                                public void onResult(String content) {
                                    LogUtil.i("Eqbeat metric response:" + content);
                                }
                            });


						}catch (Exception e) {
							LogUtil.w("biHeartbeat occurred an exception", e);
						}finally{
							try {
                                // Because the sleep sits in finally, every pass waits 60,000 ms,
                                // including passes that threw; a pass that threw has still used
                                // one of the sends.
                                Thread.sleep(60 * 1000); //1 min
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
						}

					}
				}
			}.start();
		}
	}
	
	/**
	 * 初始化配置
	 */
	private void initServerConfig(final Context context, final InitCallback initCallback,final ApplicationInitCallback callback) {
		try {
			LogUtil.i("initServerConfig ");
			//检查网络,随便访问一个网站，如百度
			networkCheck(context);
			final BuildPackageInfo buildPackageInfo = AbstractChannelInterfaceImpl.buildPackageInfo;
			// For channel id 7 the query starts channelId=7&fastSdkVersionCode= followed by
			// actualImpl.getSdkVersion(); UrlUtil.addUUID is applied next, and &sdkVersionCode= is
			// appended only when the params map holds a non-empty currentVersionCode.
			String url = buildPackageInfo.getAccessOpenApiUrl() + "/login/getInitConfig.hl?channelId="
					+ buildPackageInfo.getChannelInfo().getId()
					+ "&fastSdkVersionCode="+actualImpl.getSdkVersion();
			url = UrlUtil.addUUID(url);
			/*
			 * 传递当前的sdkVersionCode给服务器做更新检测。
			 */
			String currentVersionCode = null;
			if(null != AbstractChannelInterfaceImpl.parms){
				currentVersionCode = AbstractChannelInterfaceImpl.parms.get("currentVersionCode");
				if(!Strings.isNullOrEmpty(currentVersionCode)){
					url += "&sdkVersionCode="+currentVersionCode;
				}
			}
			// Effectively final copy for the anonymous callback; it stays null when there is no
			// params map or no such key.
			final String currentVersionCodeCopy = currentVersionCode;
			new HttpTask((Activity) context,new AsyncHttpResponse() {
				@Override
				public void getMsg(final int flag, final String reponse) {
					try {
						LogUtil.d("initServerConfig, response=" + reponse);
						// Any flag other than 1 counts as a request failure: a long toast plus
						// onInitFail with the same network-error text.
						if (flag != 1) {
							//提示错误
							Toast.makeText(context, RStrings.get(RStrings.Key_Netword_Error), Toast.LENGTH_LONG).show();
							initCallback.onInitFail(RStrings.get(RStrings.Key_Netword_Error));
						} else {

							//解析初始化返回json
							ReturnValue rv = JSON.parseObject(reponse, ReturnValue.class);
							if(rv.isSuccess()){

								// Stored before pushRegist is called below, because pushRegist
								// reads its server push keys from this response through
								// getTripartitleAccount.
								AbstractChannelInterfaceImpl.initConfigResponse = reponse;

								// The value field is itself parsed as the config JSON; missing
								// keys leave null on the channel info, and payClose becomes true
								// only for the string "true" in any case, so a missing key keeps
								// pay open.
								JSONObject initConfig = JSON.parseObject(rv.getValue().toString());
								final String channelName = initConfig.getString("channelName.CN");
								buildPackageInfo.setChannelName(channelName);
								//服务器端传回的bi渠道号
								FastSdk.getChannelInfo().setBiChannel(initConfig.getString("biChannel"));
								//获取初始化参数
								FastSdk.getChannelInfo().setInitParams(initConfig.getString("initParams"));
								//服务器端传回的bi gameId，若无则为null
								FastSdk.getChannelInfo().setBiGameId(initConfig.getString("biGameId"));

								//获取支付服务是否关闭的状态值
								payClose = "true".equalsIgnoreCase(initConfig.getString("payClose"));
								FastSdk.getChannelInfo().setClientIp(initConfig.getString("clientIp"));
								//获取包名白名单
								JSONArray packageNameWhileList = initConfig.getJSONArray("packageNameWhileList");
								// A missing or empty whitelist means no package check; otherwise
								// the app's package name must appear in the array. Both accepted
								// branches run push, update and heartbeat in the same order.
								if(null==packageNameWhileList || packageNameWhileList.size() == 0){//空数组，表示不对包名进行检测，直接初始化
									pushRegist(context,null);
									UpdateSdkUtil.updateSdkVersion(context,currentVersionCodeCopy,reponse,buildPackageInfo,callback);//请求sdk版本更新
									initMobileSysInfoAndSendBiHeartbeat((Activity) context);//发送BI请求启动心跳
								}else{
									if(packageNameWhileList.contains(context.getPackageName()) ){
										pushRegist(context,null);
										UpdateSdkUtil.updateSdkVersion(context,currentVersionCodeCopy,reponse,buildPackageInfo,callback);//请求sdk版本更新
										initMobileSysInfoAndSendBiHeartbeat((Activity) context);//发送BI请求启动心跳
									}else {
										// On a rejected package, init fails with an empty message,
										// and push, the update check and the heartbeat are all
										// skipped.
										UpdateSdkUtil.packageNameIllegal(context);
										actualImpl.initCallback.onInitFail("");
									}
								}

							}else{
								//根据错误码判断是否需要提示游戏维护
								LogUtil.d("real onInitFail");
								// The server code MAINTAINING, compared ignoring case, hands desc
								// to the maintenance handler instead of failing init; any other
								// code fails init with desc prefixed by "ReturnValue Fail:".
								if("MAINTAINING".equalsIgnoreCase(rv.getCode())){
									String desc = rv.getDesc();
									actualImpl.defaultMaintenance(context,desc);
								}else {
									initCallback.onInitFail("ReturnValue Fail:" + rv.getDesc());
								}
							}
						}
					} catch (Exception e) {
						// Any exception while parsing or applying the response, such as a null
						// value field, ends in onInitFail.
						LogUtil.e("initServerConfig ", e);
						initCallback.onInitFail("initServerConfig Exception");
					}
				}

			}).setUrl(url).executeOnHttpTaskExecutor(); //此处任务在http线程
		} catch (Exception e) {
			// Errors while building or starting the request, such as a non-Activity context, are
			// reported the same way.
			LogUtil.e("initServerConfig ", e);
			initCallback.onInitFail("initServerConfig Exception");
		}

	}

	private void networkCheck(final Context context) {
		try {
			// Only logs; an available network here does not prove that any host is reachable.
			LogUtil.i("网络连接状态：" + APNUtil.isNetworkAvailable(context)); //返回true已经有网络连接，不代表ping 不通
			//检查网络,随便访问一个网站，如百度
			if("belrevex_global".equals(actualImpl.getChannelInfo().getChannel())){
				LogUtil.i("海外版不检查");
			}else{
				// The probe result is only logged, cut to its first 100 characters, and has no
				// effect on init.
				new HttpTask((Activity) context,new AsyncHttpResponse() {
					@Override
					public void getMsg(int flag, String reponse) {
						String resultLog = "network check:url=[https://www.baidu.com], success=[" +(1==flag) + "], response=[" + reponse + "]";
						LogUtil.i(resultLog.length()>100?resultLog.substring(0, 100):resultLog);
					}

				}).setUrl("https://www.baidu.com").setShowProgressDialog(false).execute();
			}

		} catch (Exception e) {
			LogUtil.e(e.getMessage(), e);
		}
	}


	/**
	 * 渠道消息推送注册
	 * @param token
	 *            信鸽推送注册需要用到token。可为null.
	 */
	@Override
	void pushRegist(Context context,String token) {
		try {
			// 0 and null mean no key has been found yet; APK meta-data values win, and server
			// values are read only when either meta-data value is missing.
			long xgV2AccessId = 0;
			String xgV2AccessKey = null ;
			//获取APK metadata中的信鸽推送注册参数
			if(null != AbstractChannelInterfaceImpl.parms){
				String v2AccessId = AbstractChannelInterfaceImpl.parms.get("xg_v2_access_id");//apk meta中获取腾讯的V2版本推送所需要的accessId
				String v2AccessKey = AbstractChannelInterfaceImpl.parms.get("xg_v2_access_key");//apk meta中获取腾讯的V2版本推送所需要的accessKey
				if(!Strings.isNullOrEmpty(v2AccessId)&&!Strings.isNullOrEmpty(v2AccessKey)){
					// A non-numeric id makes Long.parseLong throw; the outer catch logs it, and
					// nothing is registered.
					xgV2AccessId = Long.parseLong(v2AccessId);
					xgV2AccessKey = v2AccessKey;
				}
			}

			//获取服务器返回的腾讯信鸽id/key，如果meta已填写信鸽id/key 则不从服务器获取
			if(0 == xgV2AccessId || Strings.isNullOrEmpty(xgV2AccessKey) ){//检查APK meta中的信鸽参数是否有效

				// Read from the stored init config response; each is null when that response is
				// absent or lacks the key.
				String androidXgAppid = getTripartitleAccount("androidXgAppid");
				String androidXgAppkey =getTripartitleAccount("androidXgAppkey");
				if(!Strings.isNullOrEmpty(androidXgAppid) && !Strings.isNullOrEmpty(androidXgAppkey)){//检查服务器返回的信鸽参数是否有效
					xgV2AccessId = Long.parseLong(androidXgAppid);
					xgV2AccessKey = androidXgAppkey;
				}
			}
			//必须有信鸽的参数
			if(0 != xgV2AccessId && !Strings.isNullOrEmpty(xgV2AccessKey) ){
				BuildPackageInfo buildPackageInfo = AbstractChannelInterfaceImpl.buildPackageInfo;
				int gameId = buildPackageInfo.getProductId();
				int channelId = buildPackageInfo.getChannelInfo().getId();
				String bichannel = buildPackageInfo.getChannelInfo().getChannel();
				// A null token registers the device and runs on every call; a non-null token must
				// be non-empty and registers with the logged-in user's uid only the first time.
				if(null == token){
					XGPushVoidImpl.getInstance().regist(context, xgV2AccessId, xgV2AccessKey ,gameId,channelId,bichannel);
				} else {
					if(!pushRegisted && !Strings.isNullOrEmpty(token)){
						pushRegisted = true;
						Long uid = AbstractChannelInterfaceImpl.userLoginResponse.getUid();
						XGPushVoidImpl.getInstance().regist(context, xgV2AccessId, xgV2AccessKey ,gameId,channelId,bichannel,token,uid);
					}

				}

			}else{
				Log.w("fastaccess", "信鸽推送参数错误！");
			}
		} catch (Exception e) {
			LogUtil.e("pushRegist Fail ", e);
		}
	}

	/**
	 * 发送BI
	 */
	@Override
	public void sendBIData(final Context context,String metric , String jsonString, final SendBICallback callback){
		// On the overseas channel nothing is sent and the callback is never invoked.
		if("belrevex_global".equals(actualImpl.getChannelInfo().getChannel())){
			LogUtil.i("海外版不报送");
		} else {
			LogUtil.d("sendBIData: metric=" + metric + ",jsonString=" + jsonString);
			String urlBi = Strings.isNullOrEmpty(AbstractChannelInterfaceImpl.buildPackageInfo.getBiUrl()) ? URL_BI : AbstractChannelInterfaceImpl.buildPackageInfo.getBiUrl();
			SimpleDateFormat dateFm = new SimpleDateFormat( "yyyy-MM-dd");
			String ds = dateFm.format(new Date());

			Map<String,String> params = new HashMap<String, String>();
			//bi服务器分配的固定值
			params.put("snid", "200");
			//gameid目前bi还需要
			params.put("gameid", AbstractChannelInterfaceImpl.buildPackageInfo.getProductId()+"");

			// A non-empty BI game id from the server replaces the productId-based gameid set just
			// above.
			if( ! Strings.isNullOrEmpty( getChannelInfo().getBiGameId()) ){
				params.put("gameid", getChannelInfo().getBiGameId()); //使用服务器下发的gameid覆盖当前默认的gameid
			}
			// ZONE_ID and ROLE_ID are inherited; clientid and roleid are added only when set.
			if(!Strings.isNullOrEmpty(ZONE_ID)){
				params.put("clientid",ZONE_ID);
			}

			//日期
			params.put("ds", ds);
			//由参数传入,该值为BI后台配置的指标名
			params.put("metric", metric);
			//在传入的json中加入userid,roleid，roleID设置了就有,没设置就没有
			JSONObject jobject = JSON.parseObject(jsonString);
			// userid is added only once a login response exists; put replaces any same-named key
			// already in the caller's JSON.
			if(AbstractChannelInterfaceImpl.userLoginResponse != null){
				jobject .put("userid", AbstractChannelInterfaceImpl.userLoginResponse.getUid() );
			}
			if(!Strings.isNullOrEmpty(ROLE_ID)){
				jobject.put("roleid",ROLE_ID);
			}

			// The enriched JSON is URL-encoded as UTF-8, a charset every Java platform supports.
			try {
				//jsonString做URL编码后再提交
				params.put("jsonString",URLEncoder.encode(jobject.toJSONString(), "utf-8"));
			} catch (UnsupportedEncodingException e) {
				LogUtil.e(e.getMessage());
			}

			// This query string is built only for the log; the request itself POSTs the params
			// map.
			LogUtil.i("sendBIData_request:" + urlBi + "?" + toQueryString(params));

			new HttpTask((Activity) context,new AsyncHttpResponse() {
				// The caller's callback runs through runGlThread; a flag other than 1 yields
				// "network probleam! status=<flag>" instead of the body, and exceptions thrown by
				// the callback are logged and swallowed.
				@Override
				public void getMsg(final int flag, final String reponse) {
					//回调切到gl线程
					runGlThread(new Runnable() {
						@Override
						public void run() {
							LogUtil.d("sendBIData Result: status=" + flag + ",msg=" + reponse);
							try {
								if(flag!=1){
									callback.onResult("network probleam! status=" + flag);
								}else{
									callback.onResult(reponse);
								}



							} catch (Exception e) {
								LogUtil.e(e.getMessage(), e);
							}
						}
					});



				}

			}).setPost(true).setShowProgressDialog(false).setParams(params).setUrl(urlBi).executeOnHttpTaskExecutor(); //此处任务在http线程
		}
	}
	/**
	 * Joins entries as key=value pairs in HashMap iteration order, without encoding; for example
	 * {a=1, b=2} gives "a=1&b=2" once the trailing & is removed, and an empty map gives "".
	 */
	private String toQueryString(Map<String, String> map){
		StringBuilder sb = new StringBuilder();
		for(Map.Entry<String, String> entry : map.entrySet()){
			sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
		}
		if(sb.length()>0){
			sb.deleteCharAt(sb.length()-1);
		}
		return sb.toString();
	}

	/**
	 *
	 * @param key  androidXgAppid 或 androidXgAppkey
	 * @return appid 或 android key
	 */
	private String getTripartitleAccount(String key){
		try {
			// Three parse levels: the response, then its "value" string, then its
			// "tripartitleAccount" string; a missing level throws, and the catch turns that into
			// null.
			String cont = JSON.parseObject(JSON.parseObject(AbstractChannelInterfaceImpl.initConfigResponse).getString("value")).getString("tripartitleAccount");
			if(!Strings.isNullOrEmpty(cont)){
				return JSON.parseObject(cont).getString(key);
			}
		} catch (Exception e) {
			LogUtil.e("getTripartitleAccount", e);
		}

		return null;
	}
	
}
