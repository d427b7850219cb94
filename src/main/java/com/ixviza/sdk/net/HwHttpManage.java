/*
 * Sends HTTP GET and POST requests for the SDK and returns text responses to an HwHttpListener.
 * Callers use the single instance from getInstance(), pass a URL plus either a parameter map or a
 * ready-made body, and each request runs in its own AsyncTask. Map parameters are URL-encoded by
 * encodeParameters; GET appends them to the URL, POST sends them as the body through HwHttps. In
 * onPostExecute a non-null result goes to succeed() and a null result to fail("请求出错"), while the
 * POST methods reject empty input before any task starts.
 */
package com.ixviza.sdk.net;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ixviza.sdk.Interface.HwHttpListener;
import com.ixviza.sdk.utils.Logs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class HwHttpManage {

    /**
     * Created lazily on first getInstance() call and then reused; the class holds no other state.
     */
    private static HwHttpManage mHwHttpManage;

    private HwHttpManage() {

    }

    public static HwHttpManage getInstance() {
        if (mHwHttpManage == null) {
            mHwHttpManage = new HwHttpManage();
        }
        return mHwHttpManage;
    }

    public void get(String url, Map<String, String> datas, HwHttpListener httpListener){
        if (url.contains("?")&&datas!=null){
            String sdatas = encodeParameters(datas);
            Logs.i("添加的参数=="+sdatas);
            url = String.format("%s&%s",url,sdatas);
        }else if (datas!=null){
            String sdatas = encodeParameters(datas);
            Logs.i("添加的参数=="+sdatas);
            url = String.format("%s?%s",url,sdatas);
        }
        Logs.i("最终请求参数=="+url);
        // AsyncTask runs doInBackground off the calling thread and onPostExecute on the main
        // thread, so the listener is called there.
        new GetAsyncTask(url,httpListener).execute();
    }

    /**
     * A null or empty map causes no request: the listener, if present, gets fail("参数为空")
     * synchronously, and a null listener means nothing happens.
     */
    public void post(String url, Map<String, String> datas, HwHttpListener httpListener){
        if (datas!=null && datas.size()>0){
            String sdatas = encodeParameters(datas);
            Logs.i("添加的参数=="+sdatas);
            Logs.i("最终请求参数=="+url);
            new PostAsyncTask(url,sdatas,httpListener).execute();
        }else if (httpListener!=null){
            httpListener.fail("参数为空");
        }
    }

    /**
     * Sends the given string as the body unchanged, with no encoding. A null or empty string is
     * rejected the same way as the map overload.
     */
    public void post(String url, String datas, HwHttpListener httpListener){
        if (datas!=null && !TextUtils.isEmpty(datas)){
            new PostAsyncTask(url,datas,httpListener).execute();
            Logs.i("最终请求参数=="+url);
        }else if (httpListener!=null){
            httpListener.fail("参数为空");
        }
    }

    /**
     * Encodes each key and value as UTF-8 (URLEncoder turns spaces into '+') and joins them as
     * k=v&k2=v2. Each pair gets a trailing '&', and the last one is removed at the end.
     */
    private String encodeParameters(Map<String, String> params) {
        try {
            StringBuilder encodedParams = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {

                encodedParams.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                encodedParams.append('&');
            }
            // An empty map produces no pairs, so there is no trailing '&' to delete and "" is
            // returned.
            if (encodedParams.length() == 0) {
                return "";
            }
            return encodedParams.deleteCharAt(encodedParams.length() - 1).toString();
        } catch (UnsupportedEncodingException uee) {
            uee.printStackTrace();
            Logs.e("encodeParameters"+uee);
        }
        // Reached only when the UTF-8 charset lookup throws, which also yields an empty parameter
        // string.
        return "";
    }

    private class GetAsyncTask extends AsyncTask<String, Integer, String> {

        String murlpsth;
        HwHttpListener mhttpListener;

        public GetAsyncTask(String urlpsth, HwHttpListener httpListener) {
            murlpsth = urlpsth;
            mhttpListener = httpListener;
        }

        @Override
        protected String doInBackground(String... params) {
            return HwHttps.getJsonByInternet(murlpsth);
        }

        @Override
        protected void onPostExecute(String result) {
            // The only failure signal is a null return from HwHttps, so a request counts as
            // successful whenever any non-null text comes back.
            if (result != null) {
                if (mhttpListener!=null){
                    mhttpListener.succeed(result);
                }
            } else {
                if (mhttpListener!=null){
                    mhttpListener.fail("请求出错");
                }
            }
        }
    }

    private class PostAsyncTask extends AsyncTask<String, Integer, String> {

        String murlpsth;
        String postDatas;
        HwHttpListener mhttpListener;

        public PostAsyncTask(String urlpsth, String postdatas, HwHttpListener httpListener) {
            murlpsth = urlpsth;
            postDatas = postdatas;
            mhttpListener = httpListener;
        }

        @Override
        protected String doInBackground(String... params) {
            // Passes the pre-encoded body string to HwHttps.postDownloadJson; this task adds no
            // headers or encoding of its own.
            return HwHttps.postDownloadJson(murlpsth, postDatas);
        }

        @Override
        protected void onPostExecute(String result) {
            Logs.i("onPostExecute:" + result);
            if (result != null) {
                if (mhttpListener!=null){
                    mhttpListener.succeed(result);
                }
            } else {
                if (mhttpListener!=null){
                    mhttpListener.fail("请求出错");
                }
            }
        }
    }
}
