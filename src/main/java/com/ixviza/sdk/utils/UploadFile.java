/*
 * Uploads one file as a multipart/form-data POST on a background thread and reports begin,
 * progress, finish and error to an UploadFileCallBack through a Handler. uploadFile checks its
 * input and starts MyThread. The thread sends message codes 0 to 3 to the handler, which calls the
 * matching callback method on the thread whose looper the handler was built on. The callback is
 * held in a single field, so starting a second upload sends the remaining events of the first one
 * to the new callback.
 */
package com.ixviza.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 上传文件并记录进度
 */
public class UploadFile {

	/**
	 * The context argument is not used.
	 */
	public  UploadFile(Context context) {
	}

	/**
	 * 上传文件
	 * @param fileName 上传文件名
	 * @param filePath 上传文件路径
	 * @param urlpath 上传地址
	 * @param CallBack 回调
	 */
	public void uploadFile(final String fileName, final String filePath,final String urlpath,UploadFileCallBack CallBack){
		this.CallBack=CallBack;
		// The file is checked first, so a missing file is reported even when the name or URL is
		// also empty; both checks call error directly on the calling thread, not through the
		// handler.
		if(!new File(filePath).exists()){
			if(CallBack!=null){
				CallBack.error("文件不存在");
			}
			return;
		}

		if(TextUtils.isEmpty(fileName)||TextUtils.isEmpty(fileName)||TextUtils.isEmpty(urlpath)){
			if(CallBack!=null){
				CallBack.error("文件或地址为空");
			}
			return;
		}
		new MyThread(fileName,filePath,urlpath).start();
	}

	/**
	 * Shared by every upload started from this instance and read by the handler when each message
	 * arrives.
	 */
	UploadFileCallBack CallBack;

	/**
	 * Built without an explicit Looper, so it binds to the looper of the thread that constructs
	 * UploadFile; constructing it on a thread that has no looper throws.
	 */
	private Handler handler = new Handler(new MyHandler());
	private class MyHandler implements Handler.Callback{

		@Override
		public boolean handleMessage(Message msg) {
			// Codes: 0 is begin with the size in arg1, 1 is progress with the bytes sent so far in
			// arg1, 2 is finish with the response text in obj, and 3 is error with the exception
			// message in obj, which can be null.
			switch(msg.what){
			case 0: //开始上传第一步 获取总大小
				if(CallBack!=null){
					CallBack.begin(msg.arg1);
				}
				break;
			case 1:  //过程中
				if(CallBack!=null){
					CallBack.progress(msg.arg1);
				}
				break;
			case 2: //完成
				if(CallBack!=null){
					CallBack.finish((String)msg.obj);
				}
				break;
			case 3: //错误
				if(CallBack!=null){
					CallBack.error((String)msg.obj);
				}
				break;
			default:
				break;

			}
			// Returning false lets the Handler fall back to its own handleMessage, which does
			// nothing for a plain Handler.
			return false;
		}
	}

	private class MyThread extends Thread{
		String mfileName;
		String mfilePath;
		String murlpath;
		public MyThread(String fileName,String filePath,String urlpath) {
			super();
			mfileName=fileName;
			mfilePath=filePath;
			murlpath=urlpath;
		}
		@Override
		public void run() {
			HttpURLConnection conn = null;
			// 边界标识
			String BOUNDARY = "7da2e536604c8";
			String preFix = "--" + BOUNDARY + "\r\n";

			try {
				URL url = new URL(murlpath);
				conn = (HttpURLConnection) url.openConnection();

				conn.setConnectTimeout(30 * 1000);
				conn.setReadTimeout(30 * 1000);
				conn.setDoOutput(true);
				conn.setDoInput(true);
				conn.setUseCaches(false);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Charset", "utf-8");
				conn.setRequestProperty("Connection", "keep-alive");
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
				// 分块发送，文件不整个缓存在内存里，进度跟着实际发送
				conn.setChunkedStreamingMode(1024);

				OutputStream out = new DataOutputStream(conn.getOutputStream());
				File file = new File(mfilePath);
				StringBuffer strBuf = new StringBuffer();
				strBuf.append(preFix);
				// The form part is named file and .txt is added to the given name, so fileName log
				// is sent as log.txt.
				strBuf.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + mfileName+".txt" + "\"").append("\r\n");
				strBuf.append("Content-Type: text/plain").append("\r\n");
				strBuf.append("\r\n");
				out.write(strBuf.toString().getBytes());
				DataInputStream in = new DataInputStream(new FileInputStream(file));
				float progress = 0f;
				// available() is read before any bytes are consumed, and its value is passed to
				// begin as the total size.
				int fileSize = in.available();
				Message message = handler.obtainMessage(0, fileSize, fileSize);
				handler.sendMessage(message);

				int bytes = 0;
				byte[] bufferOut = new byte[1024];
				// 逐块写入文件并通知进度
				while ((bytes = in.read(bufferOut)) != -1) {
					out.write(bufferOut, 0, bytes);
					// Progress is the running total of bytes written; for example, a 2500-byte
					// file read in full blocks reports 1024, 2048 and 2500.
					progress = progress + bytes;
					handler.sendMessage(handler.obtainMessage(1, (int) progress, (int) progress));
				}
				// The CRLF ends the file data, and the boundary followed by -- closes the
				// multipart body.
				out.write("\r\n".getBytes());
				byte[] end_data = ("--" + BOUNDARY + "--\r\n").getBytes();
				out.write(end_data);
				in.close();
				out.flush();
				out.close();
				// 读取服务器响应
				StringBuffer response = new StringBuffer();
				// Reading the response waits for the server, bounded by the 30-second read timeout.
				BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				String line = null;
				while ((line = reader.readLine()) != null) {
					response.append(line).append("\n");
				}
				reader.close();
				handler.sendMessage(handler.obtainMessage(2, response.toString()));
			} catch (Exception e) {
				// Any failure, including the IOException getInputStream throws for an HTTP error
				// status, becomes code 3, and finish is not sent.
				handler.sendMessage(handler.obtainMessage(3, e.getMessage()));
				return;
			} finally {
				// disconnect runs on both the success path and the failure path.
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		
	}

	// 上传回调
	public  interface UploadFileCallBack{
		public void begin(int maxsize);// 开始上传，参数为文件大小
		public void progress(int progress);// 已上传的字节数
		public void finish(String msg);// 上传完成，参数为服务器响应
		public void error(String msg);// 发生错误
	}

}
