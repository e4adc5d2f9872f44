/*
 * Sends the text typed into a message box to the server and handles the reply. The commit button
 * rejects empty text with a toast; otherwise httpCommitMsg shows the dialog and posts user id,
 * token and content, and handlerCommitMsg receives the result. A data code of 0 with result true
 * clears the box and switches the hosting MessageActivity to its list tab; a code of -102 logs out
 * and opens LoginActivity with request code 10001.
 */
package com.wellavik.market.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.wellavik.market.R;
import com.wellavik.market.activity.LoginActivity;
import com.wellavik.market.activity.MessageActivity;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.request.MsgCommitRequest;
import com.wellavik.market.response.MsgCommitResponse;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;

public class MsgCommitFragment extends BaseFragment {
	private EditText contentEt;
	private Button commitBtn;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_msg_commit, null,false);
		initViews(v);
		return v;
	}

	private void initViews(View v) {
		contentEt = (EditText) v.findViewById(R.id.msg_content);
		commitBtn = (Button) v.findViewById(R.id.msg_commit);
		commitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Only an exactly empty string is rejected; text made only of spaces is still
				// sent.
				if(contentEt.getText().toString().equals("")) {
					toast.shortToast(R.string.msg_toast_send_no_msg);	
				}else {
					httpCommitMsg();
				}
			}
		});
	}

	private void httpCommitMsg() {
		// The dialog is closed again in handlerCommitMsg for every reply.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
		MsgCommitRequest request = new MsgCommitRequest();
		request.setUser_id(mApplication.getUserId_2());
		request.setUser_token(mApplication.getUserToken());
		request.setContent(contentEt.getText().toString());
		HttpUtil.doPost(getActivity(), request.getTextParams(getActivity()), new HttpHandler(getActivity(), handlerCommitMsg, request));
	}
	/**
	 * Acts only on what 1; any other message just closes the dialog. The code checked is the one
	 * inside the response's data object, not the response's own.
	 */
	private Handler handlerCommitMsg =  new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
			
			switch (msg.what) {
			case 1:
				MsgCommitResponse Respone = (MsgCommitResponse) msg.obj;
				if(Respone != null && Respone.getData() != null) {
					// A non-zero data code goes to throwError with type 4; -102 additionally logs
					// out and, while still attached, opens login with request 10001.
					if(Respone.getData().getCode() != 0) {
						HttpHandler.throwError(getActivity(), new CustomHttpException(4, Respone.getData().getMsg()));
						if(Respone.getData().getCode() == -102) {
							mApplication.loginOut();
							if(getActivity() == null) {
								break;
							}
							startActivityForResult(new Intent(getActivity(), LoginActivity.class),10001);
						}
					}else {
						if(Respone.getData().isResult() == true) {
							// The cast below means this fragment must be hosted by a
							// MessageActivity.
							toast.shortToast(R.string.msg_toast_send_success);
							contentEt.setText("");
							((MessageActivity)getActivity()).gotoListTab();
						}else {
							toast.shortToast(R.string.msg_toast_send_faild);
						}
					}
				}else {
					HttpHandler.throwError(getActivity(), new CustomHttpException(1, Respone.getMsg()));
				}
				break;
			}
		}		
	};
	
}
