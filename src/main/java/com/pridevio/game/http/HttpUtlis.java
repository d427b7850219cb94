/*
 * Blocking HTTP GET and POST helpers built on HttpURLConnection that run on the caller's thread
 * and report through an OnResponseListner. A 200 response body is read fully into memory, decoded
 * with the given charset (utf-8 when null) and passed to onSucess; any other status or an
 * exception goes to onError as text. POST sends parameters as a URL-encoded form body.
 */
package com.pridevio.game.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtlis {
	/**
	 * get请求服务器上信息
	 */
	public static void getRequest(String url, String charset, OnResponseListner listner) {
		if(charset == null ) {
			charset = "utf-8";
		}
		
		try {
			URL endpoint = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) endpoint.openConnection();
			connection.setRequestMethod("GET");
			// Only the connect timeout is set, to 3000 ms.
			connection.setConnectTimeout(3000);
			// Any status other than 200, including other 2xx codes, is reported through onError
			// with the response message.
			if(connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				onSucessResopond(charset, listner, connection);
			}else {
				onError(listner, new Exception((connection.getResponseMessage())));
			}
		} catch (Exception e) { 
			onError(listner, e);
		}
	}
	/**
	 * 错误回调
	 */
	private static void onError(OnResponseListner listner, Exception e) {
		// The listener receives the exception's toString text, not the exception.
		listner.onError(e.toString());
	}
	
	
	/**
	 * 成功回调处理
	 */
	private static void onSucessResopond(String charset,
			OnResponseListner listner, HttpURLConnection connection)
			throws IOException {
		// Chunks of up to 1024 bytes are gathered before decoding, so multibyte characters split
		// across chunks decode correctly.
		InputStream inputStream = connection.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buff = new byte[1024];
		int len = 0;
		if(inputStream != null){
			while((len = inputStream.read(buff)) != -1){
				out.write(buff, 0 , len);
			}
			inputStream.close();
			
			listner.onSucess(new String(out.toByteArray(),charset));
		}
	}
	
	
	/**
	 * post请求
	 */
	public static void postRequest(String url, Map<String, String > params,
			String charset, OnResponseListner listner) {
		if(charset == null ) {
			charset = "utf-8";
		}
		
		// Nothing is sent when no listener is given.
		if(listner != null){
			try {
				// Keys and values are URL-encoded in the charset; the trailing "&" is removed
				// afterwards.
				StringBuffer sb = new StringBuffer();
				if(params != null && !params.isEmpty()){
					for (Map.Entry<String,String> entry : params.entrySet()) {
					    sb.append(URLEncoder.encode(entry.getKey(), charset)).append("=").
					    append(URLEncoder.encode(entry.getValue(), charset)).append("&");
					}
					// Removes the final "&", e.g. a=1 and b=2 become "a=1&b=2" in map iteration
					// order.
					sb.deleteCharAt(sb.length() - 1);
				}
				URL endpoint = new URL(url);
				
				if(null != endpoint){
					HttpURLConnection connection = (HttpURLConnection) endpoint.openConnection();
					connection.setRequestMethod("POST");
					connection.setConnectTimeout(3000);
					connection.setDoOutput(true);
					connection.setDoInput(true);
					// The body is encoded in the same charset; with no params it is empty.
					byte[] mydata = sb.toString().getBytes(charset);
					OutputStream outputStream =  connection.getOutputStream();
					outputStream.write(mydata);
					outputStream.close();
					if(connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						onSucessResopond(charset, listner, connection);
					}else {
						onError(listner, new Exception((connection.getResponseMessage())));
					}
				}
			} catch (Exception  e) { 
				e.printStackTrace();
				onError(listner, e);
			}
		}
	}
}
