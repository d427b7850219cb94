/*
 * Makes sure an up-to-date H5 UI bundle is on disk before reporting SDK initialization.
 * CheckUpData posts device and version details to the update URL and hands a successful reply to
 * getUIData. getUIData compares the server's version with the one saved under Dist_VER and checks
 * the local dists directory. If anything is stale or missing, CheckZip downloads the zip behind a
 * progress dialog, unpacks it with AsyncUnzip into dists, and only then saves the new version.
 * Results reach HWInitListener as code 1 for success or 0 for failure, and a finished unpack also
 * calls HWUIDownloadListener.complete.
 */
package com.ixviza.sdk.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.ixviza.sdk.HWConstant;
import com.ixviza.sdk.Interface.HWInitListener;
import com.ixviza.sdk.Interface.HWUIDownloadListener;
import com.ixviza.sdk.Interface.HwHttpListener;
import com.ixviza.sdk.constant.HWUrl;
import com.ixviza.sdk.net.DownloadDist;
import com.ixviza.sdk.net.HwHttpManage;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DownLoadUI {
    /**
     * When true, a successful unzip replaces HWUrl.PayUrl with a URL built by
     * UrlUtils.getTwolevelUrl from HWUrl.PAYCENTER.
     */
    private boolean isLocal=false;//当前获取U应该取本地标识
    private boolean isHtml=false;//当前是否有html文件
    /**
     * Horizontal dialog shown while the zip downloads, with progress in kilobytes.
     */
    private ProgressDialog mHProgressDialog;//下载弹窗
    /**
     * Spinner shared by the update check and the unzip step.
     */
    private ProgressDialog mSProgressDialog;//解压弹窗
    private DownloadDist downloadDist;//下载数据
    private Activity mActivity;
    private HWInitListener mInitListener;
    /**
     * Holds the installed bundle version under Dist_VER, which is written only after a successful
     * unzip.
     */
    private SharedPreferences sPrefernces;
    private HWUIDownloadListener mHWUIDownloadListener;//回掉监听
    public DownLoadUI(Activity mActivity, HWInitListener mInitListener,
                      SharedPreferences sPrefernces,HWUIDownloadListener mHWUIDownloadListener) {
        this.mActivity = mActivity;
        this.mInitListener = mInitListener;
        this.sPrefernces = sPrefernces;
        this.mHWUIDownloadListener=mHWUIDownloadListener;
    }
    /*检索更新*/
    public void CheckUpData(){
        // With a null activity nothing is shown or sent, and the init listener is not called.
        if (mActivity != null){
            mSProgressDialog= new ProgressDialog(mActivity);
            mSProgressDialog.setCancelable(false);
            mSProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mSProgressDialog.setMessage("检索中..");
            mSProgressDialog.show();
            // Adds platform, app version, SDK version and device details to the identity fields
            // from commonData; sdkVersion and sdkversion carry the same value.
            Map<String,String> datas = EnvelopedDataUtil.commonData(mActivity);
            datas.put("platform","2");
            datas.put("sdkVersion",HWConstant.initParams.getVersionName());
            datas.put("AppVersionCode",SDKUtils.getAppVersionCode(mActivity,mActivity.getPackageName())+"");
            datas.put("AppVersionName", SDKUtils.getAppVersionName(mActivity,mActivity.getPackageName()));
            datas.put("androidid",SDKUtils.getAndroidId(mActivity));
            datas.put("manufacturer",SDKUtils.getManufacturer(mActivity));
            datas.put("version",SDKUtils.getVersion(mActivity));
            datas.put("sdkversion",HWConstant.initParams.getVersionName());
            Log.d("IxvizaSdk","UI 更新地址："+ UrlUtils.getSdkUpdateUrl()+"?"+datas.toString());
            HwHttpManage.getInstance().post(UrlUtils.getSdkUpdateUrl(), datas, new HwHttpListener() {
                @Override
                public void succeed(String s) {
                    // The spinner is dismissed first on both success and failure, so it does not
                    // stay up after the reply.
                    mSProgressDialog.dismiss();
                    try {
                        JSONObject jsonObject=new JSONObject(s);
                        int status=jsonObject.getInt("errorCode");
                        if (status==0){
                            JSONObject data=jsonObject.getJSONObject("data");
                            getUIData(data);
                        }else{
                            if (mInitListener!=null){
                                mInitListener.initListener(0,"初始化失败"+"    参数错误");
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (mInitListener!=null){
                            mInitListener.initListener(0,"初始化失败"+"    参数错误");
                        }
                    }
                }

                @Override
                public void fail(String s) {
                    mSProgressDialog.dismiss();
                    if (mInitListener!=null){
                        mInitListener.initListener(0,"初始化失败");
                    }
                }
            });
        }
    }
    private void getUIData(JSONObject data){
        if (data==null){
            if (mInitListener!=null){
                mInitListener.initListener(0,"返回信息为空");
            }
            return;
        }
        // The empty default differs from any non-empty server version, so a first run downloads.
        String oldversions=sPrefernces.getString("Dist_VER","");
        String newVersoin;
        String upUrlString;
        try {
            newVersoin = data.getString("new");
            upUrlString=data.getString("updateURL");
            // PayUrl is a static field assigned last, so it changes only when all three keys are
            // present; otherwise the listener gets 0 and processing stops.
            HWUrl.PayUrl=data.getString("payWayURL");
        } catch (Exception e) {
            e.printStackTrace();
            if (mInitListener!=null){
                mInitListener.initListener(0,"初始化失败"+"    参数错误");
            }
            return;
        }
        Log.d("IxvizaSdk","UI下载信息："+data.toString());

        //查询本地是否有H5资源
        File distFile=DownloadDist.getDistDir(mActivity,"dists");
        // DIST_PATH is set even before the directory exists, so the path is known ahead of any
        // download.
        HWConstant.DIST_PATH=distFile.getAbsolutePath();
        // Only the first entry of dists is scanned, one level deep, for a file ending in .html.
        if (distFile.exists()&&distFile.listFiles().length>0){
            File dist=distFile.listFiles()[0];
            File [] distFiles=dist.listFiles();
            for (File file:distFiles){
                if (file.getName().endsWith(".html")){
                    isHtml=true;
                    Log.d("ixvizaSdk","本地是否有html文件存在"+isHtml);
                    break;
                }
            }
        }
        // isHtml is reassigned from UrlUtils.existHtml(), and this value is what the condition
        // below tests.
        isHtml=UrlUtils.existHtml();
        // Download if the server version differs case-insensitively from the saved one, the
        // directory is missing or empty, or no html is found; for example, saved 1.0.2 against
        // server 1.0.3 downloads even when files are present.
        if (!newVersoin.equalsIgnoreCase(oldversions) || !distFile.exists()
                ||distFile.listFiles().length<=0||!isHtml){
            Log.d("ixvizaSdk","进入UI更新"+"+ishtml :"+isHtml);
            CheckZip(upUrlString,distFile,newVersoin);
        }else {
            // The bundle in use is the first entry of dists, the same choice made after a fresh
            // unzip.
            HWConstant.DIST_NAME=distFile.listFiles()[0].getName();
            if (mInitListener!=null) {
                mInitListener.initListener(1, "初始化成功");
            }
            Log.d("ixvizaSdk","显示本地已有UI");
        }
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void CheckZip(String upUrl,File distFile, final String newVersion) {
        mHProgressDialog = new ProgressDialog(mActivity);
        mHProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The format shows current and maximum progress, both converted to kilobytes by byteToKb
        // in begin and progress.
        mHProgressDialog.setProgressNumberFormat("%1d kb/%2d kb");
        mHProgressDialog.setMessage("下载中..");
        mHProgressDialog.setCancelable(false);
        mHProgressDialog.show();
        final File zipFile=DownloadDist.getDistDir(mActivity,"zip");
        downloadDist=new DownloadDist(mActivity);
        Log.d("ixvizaSdk","下载地址："+upUrl);
        downloadDist.download(upUrl, zipFile.getAbsolutePath(), new DownloadDist.DownloadCallBack() {
            @Override
            public void progress(int length) {
                mHProgressDialog.setProgress(SDKUtils.byteToKb(length));
            }

            @Override
            public void finish(String filePath,final File zipFile) {
                mHProgressDialog.dismiss();
                // Reuses the spinner from CheckUpData and creates one only if none exists; a newly
                // created one keeps ProgressDialog's default cancelable setting.
                if (mSProgressDialog==null){
                    mSProgressDialog=new ProgressDialog(mActivity);
                    mSProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                }
                mSProgressDialog.setMessage("解压中..");
                mSProgressDialog.show();
                final File distFile=DownloadDist.getDistDir(mActivity,"dists");
                // The target directory is created before unzipping because a first run may not
                // have it yet.
                if (!distFile.exists()){
                    distFile.mkdirs();
                }
                new AsyncUnzip(zipFile,distFile){
                    @Override
                    protected void onPostExecute(Boolean aBoolean) {
                        mSProgressDialog.dismiss();
                        if (aBoolean){
                            HWConstant.DIST_NAME=distFile.listFiles()[0].getName();
                            if (mInitListener!=null) {
                                mInitListener.initListener(1, "初始化成功");
                            }
                            // The version is saved only after success, so a failed unzip leaves
                            // the old Dist_VER and the next check still sees a mismatch and
                            // downloads again.
                            save("Dist_VER",newVersion);
                            if (isLocal){
                                HWUrl.PayUrl=UrlUtils.getTwolevelUrl(HWUrl.PAYCENTER);}
                            Logs.i("数据包解压成功");
                            if (mHWUIDownloadListener!=null){
                                mHWUIDownloadListener.complete();
                            }
                        }else{
                            if (mInitListener!=null){
                                mInitListener.initListener(0,"初始化失败"+"    参数错误");
                            }
                            Logs.i("数据包解压是失败");
                        }
                    }
                }.execute();
            }

            @Override
            public void error(String msg) {
                // A download error dismisses the dialog, shows a toast and reports code 0; no
                // version is saved.
                mHProgressDialog.dismiss();
                SDKUtils.toast(mActivity.getApplicationContext(),"下载出错");
                if (mInitListener!=null){
                    mInitListener.initListener(0,"下载出错");
                }
            }

            @Override
            public void begin(int length) {
                // The maximum is set from the total length in the same kilobyte unit that progress
                // uses.
                mHProgressDialog.setMax(SDKUtils.byteToKb(length));
                mHProgressDialog.show();
            }
        });

    }
    private void save(String key, String value) {
        SharedPreferences.Editor editor = sPrefernces.edit();
        editor.putString(key, value);
        // commit writes synchronously and returns whether it succeeded; that result is not checked
        // here.
        editor.commit();
    }
}
