/*
 * Runs one HTTP request as an AsyncTask on a shared five-thread pool. Callers set the URL, method,
 * headers, body and retries through the chained setters, then call execute(). onPreExecute
 * optionally shows a progress dialog. doInBackground signs the request and performs it through
 * createHttpConn, writeMsg and readMsg, retrying failed attempts. onPostExecute dismisses the
 * dialog and hands a status code and message to the AsyncHttpResponse. Each task copies
 * AccessHttpService.getHeaders() into its own HashMap, and sign() writes the sign header into that
 * map before every attempt.
 */
package com.belrevex.open.fastaccess.channel.util;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.belrevex.open.fastaccess.channel.AccessHttpService;

import com.belrevex.open.fastaccess.channel.MyProgressDialog;
import com.belrevex.sdk.common.RStrings;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpTask extends AsyncTask<Void, Void, HttpTaskResult> {

    /**
     * Shared by all tasks and used only to number the pool's thread names, starting at 1.
     */
    private static AtomicInteger taskIdGenerator = new AtomicInteger(1);
    /**
     * Five threads serve every HttpTask in the process, so a sixth concurrent request waits in the
     * pool's queue until one finishes.
     */
    private static final Executor executor = Executors.newFixedThreadPool(5, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            thread.setName("acme_http_task_" + taskIdGenerator.getAndIncrement());
            return thread;
        }
    });

    private String url;
    //请求超时时间
    private int readTimeout = 10000;
    //链接超时时间
    private int connectTimeout = 15000;
    //重试次数
    private int retiesTimes = 0;
    //http请求头
    private Map<String, String> headers = new HashMap<String, String>(AccessHttpService.getHeaders());
    /**
     * Starts as GET; setDELETE, setPut and setPost(true) replace it, and the last call wins.
     */
    private String methed = "GET";
    //关联界面
    private Activity activity;
    //请求结果回调
    private AsyncHttpResponse iResponse;

    private boolean isHttps = false;
    //参数
    private String params;

    private boolean isShowProgressDialog = true;
    private MyProgressDialog dialog;

    public HttpTask(final Activity activity, AsyncHttpResponse iResponse) {
        this.activity = activity;
        this.iResponse = iResponse;
    }

    private HttpURLConnection createHttpConn(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) (new URL(url).
                openConnection());
        conn.setReadTimeout(readTimeout); 		//读取超时
        conn.setConnectTimeout(connectTimeout); //连接超时
        conn.setRequestMethod(methed); //请求方式
        conn.setDoInput(true);
        // Output is enabled only for a non-blank body, matching the check in writeMsg.
        conn.setDoOutput(isNotEmpty(params));
        fillProperties(conn, headers);
        // Headers, including the sign header set just before by sign(), must be added before
        // connect(); the body is written afterwards by writeMsg.
        conn.connect();

        return conn;
    }

    private String doHttp(String url) throws Exception {
        HttpURLConnection conn = createHttpConn(url);
        writeMsg(conn, params);
        return readMsg(conn);
    }

    private void fillProperties(HttpURLConnection conn, Map<String, String> headers) {
        if (headers == null || headers.isEmpty()) {
            return;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            conn.addRequestProperty(entry.getKey(), entry.getValue());
        }
    }

    private boolean isNotEmpty(String str) {
        return str != null && str.trim().length() > 0;
    }

    private String mapToString(Map<String, String> map) {
        StringBuilder params = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (params.length() != 0) {
                params.append("&");
            }
            params.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return params.toString();
    }

    /**
     * 读取http请求得到的结果
     */
    private String readMsg(HttpURLConnection connection) throws Exception {
        BufferedReader reader = null;
        try {
            int status = connection.getResponseCode();
            // Statuses below 200 or from 400 up are read from the error stream; 3xx responses are
            // read from the normal input stream.
            if (status < 200 || status >= 400) {
                reader = new BufferedReader(new InputStreamReader((connection.getErrorStream()), "UTF-8"));
            } else {
                reader = new BufferedReader(new InputStreamReader((connection.getInputStream()), "UTF-8"));
            }

            StringBuilder data = new StringBuilder();
            String tmp;
            // Lines are concatenated without separators, so line breaks in the response body are
            // lost.
            while ((tmp = reader.readLine()) != null) {
                data.append(tmp);
            }
            return data.toString();
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }

    /**
     * 计算签名并放入请求头
     */
    private void sign() {
        Map<String, String> all = new TreeMap<String, String>(headers);
        // 重试时去掉上次的签名
        all.remove("sign");
        int i = url.indexOf("?");
        // URL query parameters are used only when the URL has text after '?'; in that case the
        // body params are left out of the signature.
        if (i != -1 && i != url.length() - 1) {
            all.putAll(stringToMap(url.substring(i + 1)));
            if (!TextUtils.isEmpty(params)) {
                LogUtil.w("URL和Map都带参数了");
            }
        } else {
            all.putAll(stringToMap(params));
        }
        String msg = mapToString(all);
        String md5 = MD5Util.toMD5(msg + '|' + "12345");
        headers.put("sign", md5);
    }

    /**
     * Splits on '&' and then '='; a pair without '=' or ending in a single one gets an empty
     * value, so "k" and "k=" both map to k -> "". A later pair with the same key overwrites an
     * earlier one.
     */
    private Map<String, String> stringToMap(String params) {
        Map<String, String> ret = new TreeMap<String, String>();
        if (TextUtils.isEmpty(params)) {
            return ret;
        }
        String[] arr = params.split("&");
        for (String s : arr) {
            String[] tmp = s.split("=");
            if (tmp.length == 1) {
                ret.put(tmp[0].trim(), "");
            } else {
                StringBuilder equalStr = new StringBuilder("");
                // Trailing '=' characters are removed and re-appended, so "k=abc==" keeps the
                // value "abc=="; only the text between the first and second remaining '=' is kept.
                while (s.endsWith("=")) {
                    s = s.substring(0, s.length() - 1);
                    equalStr.append("=");
                }
                tmp = s.split("=");
                ret.put(tmp[0].trim(), tmp[1].trim() + equalStr.toString());
            }
        }
        return ret;
    }


    /**
     * 写入请求体
     */
    private void writeMsg(HttpURLConnection connection, String s) throws IOException {
        if (isNotEmpty(s)) {
            DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
            // getBytes() encodes with the platform default charset.
            wr.write(s.getBytes());
            wr.flush();
            wr.close();
        }
    }


    @Override
    protected HttpTaskResult doInBackground(Void... params) {
        HttpTaskResult result = new HttpTaskResult();
        // At most nine attempts are made. sign() runs before each attempt so the header matches
        // the current headers and params.
        for (int i = 1; i < 10; i += 1) {
            try {
                sign();
                result.setMsg(doHttp(url));
                // Status 1 means success; failures set 3 for a read timeout, 2 for a
                // ConnectException and 4 for any other exception.
                result.setStatus(1);
                break;
            } catch (SocketTimeoutException e) {
                // Each failure decrements retiesTimes, and the loop retries while it stays
                // non-negative. With 2, the third failure leaves -1 and ends the loop, so there
                // are three attempts in total.
                if (--retiesTimes >= 0) {
                    continue;
                }
                result.setMsg("read timeout" + ",url:" + url + ",msg:" + e.getMessage());
                result.setStatus(3);
                break;
            } catch (ConnectException e) {
                if (--retiesTimes >= 0) {
                    continue;
                }
                result.setMsg("connect timeot" + ",url:" + url + ",msg:" + e.getMessage());
                result.setStatus(2);
                break;
            } catch (Exception e) {
                if (--retiesTimes >= 0) {
                    continue;
                }
                result.setMsg("other errors" + ",url:" + url + ",msg:" + e.getMessage());
                result.setStatus(4);
                break;
            }
        }
        return result;
    }

    /**
     * Has the same effect as executeOnHttpTaskExecutor(): both submit to the five-thread pool, not
     * to AsyncTask's default executor.
     */
    public void execute() {
        executeOnExecutor(executor);
    }

    /**
     * 在全局线程池中执行
     */
    public void executeOnHttpTaskExecutor() {
        executeOnExecutor(executor);
    }

    @Override
    protected void onPostExecute(HttpTaskResult httpTaskResult) {
        super.onPostExecute(httpTaskResult);
        if (isShowProgressDialog && dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                Log.e("fastaccess", "onPostExecute", e);
            }
        }
        // iResponse must be non-null. It receives the status code and either the response text or
        // the error description.
        iResponse.getMsg(httpTaskResult.getStatus(), httpTaskResult.getMsg());
    }

    @Override
    protected void onPreExecute() {
        if (isShowProgressDialog) {
            try {
                dialog = new MyProgressDialog(activity, RStrings.get(RStrings.Key_Request_Network));
                dialog.show();
            } catch (Exception e) {
                Log.e("fastaccess", "onPreExecute", e);
            }
        }
    }

    public HttpTask setDELETE() {
        methed = "DELETE";
        return this;
    }

    /**
     * Merges the given entries into this task's headers, replacing values for existing keys; a
     * later sign() call still overwrites sign.
     */
    public HttpTask setHeaders(Map<String, String> header) {
        if (this.headers == null) {
            this.headers = header;
        } else {
            this.headers.putAll(header);
        }
        return this;
    }

    public HttpTask setHttps(boolean https) {
        isHttps = https;
        return this;
    }

    public HttpTask setParams(String params) {
        this.params = params;
        return this;
    }

    /**
     * Pairs are joined as key=value with '&' in the map's iteration order, without URL encoding.
     */
    public HttpTask setParams(Map<String, String> params) {
        this.setParams(mapToString(params));
        return this;
    }

    /**
     * false leaves the current method unchanged rather than resetting it to GET.
     */
    public HttpTask setPost(boolean flag) {
        if (flag) {
            methed = "POST";
        }
        return this;
    }

    public HttpTask setPut() {
        methed = "PUT";
        return this;
    }

    /**
     * Number of extra attempts after the first failure; 0 means a single attempt.
     */
    public HttpTask setRetiesTimes(int retiesTimes) {
        this.retiesTimes = retiesTimes;
        return this;
    }

    public HttpTask setShowProgressDialog(boolean isShowProgressDialog) {
        this.isShowProgressDialog = isShowProgressDialog;
        return this;
    }

    /**
     * Both values are in milliseconds, as HttpURLConnection expects; the defaults are 10000 for
     * read and 15000 for connect.
     */
    public HttpTask setTimeout(int readTimeout, int connectTimeout) {
        this.readTimeout = readTimeout;
        this.connectTimeout = connectTimeout;
        return this;
    }

    public HttpTask setUrl(String url) {
        this.url = url;
        return this;
    }

}
