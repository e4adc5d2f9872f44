/*
 * Edits the user's nickname: the trimmed input is checked, posted with the user id and token, and
 * on a success reply stored in the "SAVE_NICK_NAME" preference before the screen closes. The reply
 * comes back to the Handler as what == 1.
 */
package com.wellavik.market.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.wellavik.market.R;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.manager.TitleManager;
import com.wellavik.market.request.NickNameAndImgRequest;
import com.wellavik.market.response.NickNameAndImgResponse;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.util.Util;
import com.wellavik.market.widget.EditTextWithDel;

public class NickNameActivity extends BaseActivity implements View.OnClickListener {

	private EditTextWithDel et_nick_name;
	private LinearLayout ll_cancel;
	private String nickName;
	private TitleManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nick_name);

		initView();
	}

	private void initView() {
		et_nick_name = (EditTextWithDel) findViewById(R.id.et_nick_name);
		ll_cancel = (LinearLayout) findViewById(R.id.ll_cancel);
		// The rl_Barcode row closes the screen.
		findViewById(R.id.rl_Barcode).setOnClickListener(this);
		findViewById(R.id.bt_save).setOnClickListener(this);
		ll_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rl_Barcode:
			finish();
			break;
		case R.id.bt_save:
			nickName = et_nick_name.getText().toString().trim();
			
				// The check uses the trimmed text: an empty name is rejected, 21 characters pass,
				// and 22 are refused.
				if (TextUtils.isEmpty(nickName) ) {
					ToastUtil.shortToast(mContext, "昵称不可以为空");
				} else if (nickName.length() > 21) {
					ToastUtil.shortToast(mContext, "昵称长度不符合要求");
				}else{
					HttpSaveNickName();
				}
			break;
		case R.id.ll_cancel:
			et_nick_name.setText("");
			break;
		}

	}

	/**
	 * Http请求保存用户昵称到服务器
	 */
	private void HttpSaveNickName() {
		NickNameAndImgRequest request = new NickNameAndImgRequest();
		request.setUser_id(mApplication.getUserId_2());
		request.setUser_token(mApplication.getUserToken());
		// nickName is set in onClick just before this call, and the Handler saves that same value
		// on success.
		request.setUser_name(nickName);
		HttpUtil.doPost(mContext, request.getTextParams(mContext),
				new HttpHandler(mContext, handler, request));
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				NickNameAndImgResponse response = (NickNameAndImgResponse) msg.obj;
				// With code 0, data 0 shows failure and data 1 saves and closes; other data values
				// do nothing. A nonzero code shows the server message.
				if(response != null  && response.getCode() == 0)
				switch(response.getData()) {
				case 0:
					ToastUtil.shortToast(mContext, "保存失败");
					break;
				case 1:
					ToastUtil.shortToast(mContext, "保存成功");
					Util.putPreferenceString(mContext, "SAVE_NICK_NAME", nickName);
					finish();
					break;
				}
				else HttpHandler.throwError(mContext,new CustomHttpException(
						4, response.getMsg()));
				break;
			}
		};
	};
}
