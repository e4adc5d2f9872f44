/*
 * Shows the list of common questions. onCreate binds the adapter to the listQuestion list and sets
 * a hint with a highlighted part, then posts a question request. The handler cancels the progress
 * dialog and, on success, appends the returned entries to that same list and refreshes the
 * adapter. A nonzero code is reported, and -102 also logs the user out and opens login.
 */
package com.wellavik.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellavik.market.R;
import com.wellavik.market.adapter.QuestionAdapter;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.QuestionBean;
import com.wellavik.market.request.QuestionRequest;
import com.wellavik.market.response.QuestionResponse;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 常见问题
 * 
 */
public class QuestActivity extends BaseActivity {

	private ListView mListView;
	private QuestionAdapter adapter;
	/**
	 * The adapter holds this same list instance, so entries added in the handler appear after
	 * notifyDataSetChanged; assigning a new list to the field would leave the adapter on the old
	 * one.
	 */
	private List<QuestionBean> listQuestion = new ArrayList<QuestionBean>();
	private TextView mHintTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quest);
		initViews();
		httpGetData();
	}

	private void initViews() {
		adapter = new QuestionAdapter(mContext, listQuestion);
		findViewById(R.id.topbar_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mHintTextView = (TextView) findViewById(R.id.question_hint);
		// Label2 is highlighted in #F64D67, and a full stop is appended after it.
		mHintTextView.setText(Html.fromHtml(getString(R.string.quest_hint_label1)
				+StringUtil.getPriceHtml(getString(R.string.quest_hint_label2), "#F64D67", false)+"。"));
		mListView = (ListView) findViewById(R.id.question_listview);
		mListView.setAdapter(adapter);
	}

	private void httpGetData() {
		// The dialog is shown only while the activity is not finishing; handlerDefault cancels it
		// when the reply comes.
		if (dialog != null && !QuestActivity.this.isFinishing()) {
			dialog.show();
		}
		QuestionRequest req = new QuestionRequest();
		HttpUtil.doPost(mContext, req.getTextParams(mContext), new HttpHandler(mContext, handlerDefault, req));
	}

	private Handler handlerDefault = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
			switch (msg.what) {
			case 1:
				QuestionResponse res = (QuestionResponse) msg.obj;
				if (res == null || res.getData() == null) {
					HttpHandler.throwError(mContext, new CustomHttpException(1, res.getMsg()));
				} else if (res.getData().getCode() != 0) {
					HttpHandler.throwError(mContext, new CustomHttpException(4, res.getData().getMsg()));
					// Code -102 also logs the user out and opens login with request code 10001.
					if (res.getData().getCode() == -102) {
						mApplication.loginOut();
						startActivityForResult(new Intent(mContext, LoginActivity.class), 10001);
					}
				} else {
					if (res.getData().getQa_list() != null) {
						// Entries are appended rather than replaced, so a second successful reply
						// would add the questions again; a null list leaves the view unchanged.
						listQuestion.addAll(res.getData().getQa_list());
						adapter.notifyDataSetChanged();
					}
				}
				break;
			}
		}
	};
}
