/*
 * Wraps an HttpTask behind a fluent builder and turns its raw string reply into a typed callback.
 * getInstance builds an AsyncHttpResponse that handles a result code of 1 by parsing the body as a
 * ReturnValue. When that ReturnValue reports success, its value is converted to the type declared
 * by the caller's onSuccess. Any other code, a failed ReturnValue or an exception ends in onError
 * with a BelrevexException. Each setter forwards to the task and returns this, so calls chain
 * before execute.
 */
package com.belrevex.open.fastaccess.channel.util;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.belrevex.open.fastaccess.channel.ReturnValue;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Map;

public class BelrevexHttpTaskWrapper {
    /**
     * Created once per wrapper, and every setter and execute act on this same task.
     */
    private HttpTask task;

    public BelrevexHttpTaskWrapper(Activity activity, AsyncHttpResponse responseObject) {
        task = new HttpTask(activity, responseObject);
    }

    public static <T> BelrevexHttpTaskWrapper getInstance(Activity activity, final BelrevexHttpResponse<T> response) {
        //java的坑之类型擦除…… ╮(╯▽╰)╭
        return new BelrevexHttpTaskWrapper(activity, new AsyncHttpResponse() {
            @Override
            public void getMsg(int result, String msg) {
                try {
                    if (1 == result) {
                        LogUtil.d(msg);

                        // paramType stays null if the response's own class declares no non-bridge
                        // onSuccess, because getDeclaredMethods ignores inherited methods.
                        Type paramType = null;
                        Method[] methods = response.getClass().getDeclaredMethods();
                        for (Method m : methods) {
                            if (m.getName().equals("onSuccess") && !m.isBridge()) {
                                // Takes the typed onSuccess, skipping the bridge method declared
                                // with an Object parameter.
                                paramType = m.getGenericParameterTypes()[0];
                                break;
                            }
                        }
                        ReturnValue rv = JSON.parseObject(msg, ReturnValue.class);
                        if (rv.isSuccess()) {
                            // The value is written back to JSON text and parsed again with
                            // paramType. For example, a declared List<Foo> parameter yields a list
                            // of Foo rather than generic JSON objects.
                            T t = JSON.parseObject(JSON.toJSONString(rv.getValue()), paramType);
                            response.onSuccess(t);
                        } else {
                            response.onError(new BelrevexException(rv.getDesc(), rv.getCode()));
                        }

                    } else {
                        // Any result code other than 1 is reported as a network error carrying the
                        // raw message.
                        response.onError(new BelrevexException(msg, BelrevexException.NETWORK_EXCEPTION));
                    }
                } catch (Exception e) {
                    // Parsing failures land here, and so do exceptions thrown inside onSuccess
                    // itself, which means onError can follow a call to onSuccess.
                    response.onError(new BelrevexException(e, BelrevexException.NETWORK_EXCEPTION));
                }
            }
        });
    }

    public void execute() {
        task.execute();
    }

    public BelrevexHttpTaskWrapper setDELETE() {
        task.setDELETE();
        return this;
    }

    public BelrevexHttpTaskWrapper setHeaders(Map<String, String> headers) {
        task.setHeaders(headers);
        return this;
    }

    public BelrevexHttpTaskWrapper setHttps(boolean https) {
        task.setHttps(https);
        return this;
    }

    public BelrevexHttpTaskWrapper setParams(String params) {
        task.setParams(params);
        return this;
    }

    public BelrevexHttpTaskWrapper setParams(Map<String, String> params) {
        task.setParams(params);
        return this;
    }

    public BelrevexHttpTaskWrapper setPost(boolean isPost) {
        task.setPost(isPost);
        return this;
    }

    public BelrevexHttpTaskWrapper setPut() {
        task.setPut();
        return this;
    }

    public BelrevexHttpTaskWrapper setRetiesTimes(int retiesTimes) {
        task.setRetiesTimes(retiesTimes);
        return this;
    }

    public BelrevexHttpTaskWrapper setShowProgressDialog(boolean showProgressDialog) {
        task.setShowProgressDialog(showProgressDialog);
        return this;
    }

    public BelrevexHttpTaskWrapper setTimeout(int connectionTimeout, int socketTimeout) {
        task.setTimeout(socketTimeout, connectionTimeout);
        return this;
    }

    public BelrevexHttpTaskWrapper setUrl(String url) {
        task.setUrl(url);
        return this;
    }
}
