/*
 * Adapts a Weibo RequestListener by parsing a user JSON reply with SinaUserBean and forwarding
 * only the screen name to a SinRequestListener.
 */
package com.wellavik.market.listener;

import android.text.TextUtils;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.wellavik.market.model.SinaUserBean;
import com.wellavik.market.util.MyLog;

public class SinaIUserInfoListener implements RequestListener {
	SinRequestListener requestListener;
	public SinaIUserInfoListener(SinRequestListener requestListener){
		this.requestListener=requestListener;
	}
	@Override
	public void onComplete(String response) {
		// Empty or null replies are dropped, and the listener is not called.
		if (!TextUtils.isEmpty(response)) {
			SinaUserBean mUsersBean = SinaUserBean.parse(response);
			String val =  mUsersBean.screen_name;
			if (requestListener != null) {
				requestListener.sinOnComplete(val);
			}
		}
	}

	@Override
	public void onWeiboException(WeiboException e) {
		// Errors are only logged; the SinRequestListener never hears of them.
		MyLog.e("SinaIUserInfoListener", "查询用户信息出错，" + " 错误信息为：" + e.getMessage());
	}
	
	public interface SinRequestListener{
		void sinOnComplete(String userName);
	}
}
