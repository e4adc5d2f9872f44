/*
 * Turns a raw HTTP response body into a typed response and hands it to an Android Handler.
 * onSuccess parses the text with Gson into the class that the BaseRequest declares. It copies the
 * stored handle code and optional object onto the result and posts it as message 1. Any parse
 * failure or null result is routed to onError. onError posts message -1 and then calls the static
 * throwError, which chooses a toast text from the exception type.
 */
package com.wellavik.market.listener;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.wellavik.market.R;
import com.wellavik.market.request.BaseRequest;
import com.wellavik.market.response.BaseResponse;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.ToastUtil;

import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 网络请求
 *
 * @param <T>
 */
public class HttpHandler<T extends BaseResponse> implements HttpHandlerCallBack {
	
	private static final String TAG = "HttpHandler";

	private Context mContext;
	private Handler handler;
	private BaseRequest<T> request;
	/**
	 * Optional value copied onto the parsed response only when it is non-null.
	 */
	private Object obj;
	/**
	 * Stays 0 unless the int constructor is used, and is copied onto every parsed response.
	 */
	private int handerCode;

	public HttpHandler(Context context, Handler handler, BaseRequest<T> request) {
		mContext = context;
		this.handler = handler;
		this.request = request;
	}
	
	public HttpHandler(Context context, Handler handler, BaseRequest<T> request, Object obj) {
		mContext = context;
		this.handler = handler;
		this.request = request;
		this.obj = obj;
	}

	public HttpHandler(Context context, Handler handler, BaseRequest<T> request, int handerCode) {
		mContext = context;
		this.handler = handler;
		this.request = request;
		this.handerCode = handerCode;
	}

	@Override
	public void onSuccess(String content) {
		// Logging is wrapped so that a failure here never stops the parsing below.
		try {
			Log.e(request.getApiMethodName(), content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		T response;
		Gson gson = new Gson();
		try {
			// Gson returns null for empty content, which the null branch below turns into a code-1
			// error.
			response = gson.fromJson(content, request.getResponseClass());
		}catch(Exception e){
			Log.e(TAG, "------------->gson.fromJson()解析出错", e);
			// A Gson syntax error is a JsonParseException, so the handler still receives -1, but
			// throwError only logs it and shows no toast.
			onError(e);
			return;
		}
		if (response == null) {
			onError(new CustomHttpException(1, mContext.getString(R.string.httperror_service_error)));
		} else {
			response.setHandeCode(handerCode);
			if(obj != null){
				response.setObj(obj);
			}
			// Callers can tell the outcome from msg.what: 1 carries the response in obj, and -1
			// comes from onError.
			Message msg = new Message();
			msg.what = 1;
			msg.obj = response;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onError(Throwable error) {
		error.printStackTrace();
		// The -1 message is sent before any toast is scheduled.
		handler.sendEmptyMessage(-1);
		throwError(mContext, error);
	}

	public static void throwError(final Context mContext, Throwable error) {
		Log.e("HttpResponseTest", "onFailure-->" + error.getMessage());
		try {
			if (error instanceof CustomHttpException) {
				// Codes 306, 307 and 309 show nothing. Any other code shows the exception's
				// message, so code 1 from onSuccess shows the service-error string.
				switch (((CustomHttpException) error).getCode()) {
				case 306:
				case 307:
				case 309:
					break;
				default:
					showToast(mContext, ((CustomHttpException) error).getMsg());
					break;
				}
			} else if (error instanceof JsonParseException) {
				Log.e("HttpHandler", "JSON数据异常");
			} else if (error instanceof UnknownHostException) {
				showToast(mContext, "无法连接服务器，请稍后重试");
			} else if (error instanceof ConnectTimeoutException) {
				showToast(mContext, "请求超时，请稍后重试");
			} else if (error instanceof TimeoutException) {
				showToast(mContext, "请求超时，请稍后重试");
			} else {
				showToast(mContext, "网络异常，请稍后重试");
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	private static void showToast(final Context context, final String msg) {
		// A Handler built without a Looper argument binds to the calling thread's Looper, so the
		// toast runs on that thread's queue.
		Handler handler = new Handler();
		handler.post(new Runnable() {

			@Override
			public void run() {
				ToastUtil toast = new ToastUtil(context);
				toast.shortToast(msg);
			}
		});
	}
}
