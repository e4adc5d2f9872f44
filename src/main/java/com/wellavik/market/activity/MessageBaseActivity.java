/*
 * Shows a paged message list fetched over HTTP in two modes set by the "type" extra: with none it
 * lists message categories, and tapping a row relaunches this activity with that row's type; with
 * a type it lists that category's messages. getHttpData requests page pageIndex and then advances
 * it, and the reply comes back on httpHander, which passes successes to initData. pageIndex and
 * isNoMoreData are shared by the refresh and load-more callbacks, the handler and onResume.
 */
package com.wellavik.market.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellavik.market.R;
import com.wellavik.market.adapter.MessageBaseAdapter;
import com.wellavik.market.base.YingmeiApplication;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.request.MessageRequest;
import com.wellavik.market.response.MessageResponse;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.widget.DialogTools;
import com.wellavik.market.widget.grid.pulllistview.LaMaListView;

public class MessageBaseActivity extends BaseActivity implements View.OnClickListener {
	
	private MessageBaseActivity instance;
	public static final int SPECIAL_REQUEST_CODE = 0;
	private LaMaListView comment_list;
	public MessageBaseAdapter adapter;
	private int pageIndex = 1;
	private TextView message_title;
	boolean isNoMoreData = false;
	private RelativeLayout nodata;
	private ImageButton topbar_back;
	private String type = "";
	/**
	 * Set in onCreate to 1 when no type is given and 2 otherwise; the adapter receives it at
	 * construction, and rows only navigate when it is 1.
	 */
	private int tip = 0;		//tip=1显示消息类型，tip=2列表	
	
	public static void launch(Activity activity,String type) {
		Intent intent = new Intent(activity, MessageBaseActivity.class);
		intent.putExtra("type", type);
		activity.startActivity(intent);
	}
	
	public static void launch(Context context,String type) {
		Intent intent = new Intent(context, MessageBaseActivity.class);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messagebaseactivity);
		message_title = (TextView) findViewById(R.id.message_title);
		type = getIntent().getStringExtra("type");
		// Must be computed before initView, because initView builds the adapter with tip.
		tip = TextUtils.isEmpty(type)?1:2;
		topbar_back = (ImageButton) this.findViewById(R.id.topbar_back);
		topbar_back.setOnClickListener(this);
		instance = this;
		initView();
		
		if (TextUtils.isEmpty(type)) {
			message_title.setText("消息中心");
		} else {
			if (type.equals("refund")) {
				message_title.setText("退款信息");
			} else {
				message_title.setText("物流信息");	
			}
			// Only a typed list loads here; the category list is loaded by onResume, which runs
			// after onCreate, so it is not fetched twice.
			getHttpData(true);
		}
	}
	
	private void initView(){
		nodata = (RelativeLayout) this.findViewById(R.id.nodata);
		nodata.setVisibility(View.GONE);
		comment_list = (LaMaListView) this.findViewById(R.id.morecomment_list);
		comment_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try {
					if (tip == 1) {
						// The clicked position is reduced by one before indexing the adapter's
						// items; any exception, such as an index out of range, is printed and the
						// tap is ignored.
						MessageBaseActivity.launch(instance,adapter.mInfos.get(position-1).getType());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		comment_list.setPullLoadEnable(true);
		comment_list.setPullRefreshEnable(true);
		comment_list.setVerticalScrollBarEnabled(false);
		comment_list.setXListViewListener(new LaMaListView.IXListViewListener() {
			@Override
			public void onShowTopView(int firstVisibleItem) {

			}

			@Override
			public void onRefresh() {
				// Both are reset before fetching so the request asks for page 1 and load-more
				// works again.
				isNoMoreData = false;
				pageIndex = 1;
				getHttpData(false);
			}

			@Override
			public void onLoadMore() {
				if (isNoMoreData) {
					onLoad();
				} else {
					getHttpData(false);
				}
			}
		});
		adapter = new MessageBaseAdapter(instance,comment_list,tip);
		comment_list.setAdapter(adapter);
	}
	
	private void getHttpData(boolean isDialog){
		if(isDialog){
			// Only the first typed load and onResume show the blocking dialog; refresh and
			// load-more pass false.
			DialogTools.showWaittingDialog(mContext);
		}
		MessageRequest request = new MessageRequest();
		// Post-increment: the request carries the current page and pageIndex moves on, e.g. page 1
		// is sent and pageIndex becomes 2. The page size of 20 must match the divisor in initData.
		request.setPage_no(pageIndex++);
		request.setPage_size(20);
		request.setType(type);
		// User id and token are attached only when logged in.
		if (YingmeiApplication.getInstance().isLogin()) {
			request.setUser_id(YingmeiApplication.getInstance().getUserId_2());
			request.setUser_token(YingmeiApplication.getInstance().getUserToken());
		}
		HttpUtil.doPost(instance, request.getTextParams(instance),
				new HttpHandler(instance, httpHander, request));
	}
	
	@SuppressLint("HandlerLeak")
	public Handler httpHander = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			DialogTools.closeWaittingDialog();
			switch (msg.what) {
			case 1:
				MessageResponse response = (MessageResponse) msg.obj;
				initData(response);
				break;
			case -1:
				onLoad();
				// A failure on the first page (pageIndex 1 or 2) shows the empty view; on a later
				// page pageIndex is stepped back so the next load-more asks for the same page
				// again.
				if(pageIndex == 1 || pageIndex == 2){
					nodata.setVisibility(View.VISIBLE);
					comment_list.setVisibility(View.GONE);
				} else {
					pageIndex--;
				}
				break;
			default:
				break;
			}
		};
	};
	
	private void initData(MessageResponse response){
		 // pageIndex is already 2 after the first request, so 1 or 2 means this reply is the first
		 // page, which replaces the list or shows the empty view if it has no items.
		 if (pageIndex == 1 || pageIndex == 2) {
				if (response != null && response.getStatus().equals("OK") && response.getData() != null && response.getData().getMassage_date() != null && response.getData().getMassage_date().size() > 0) {
					adapter.clear();
					adapter.addItemLast(response.getData().getMassage_date());
					adapter.notifyDataSetChanged();
					nodata.setVisibility(View.GONE);
					comment_list.setVisibility(View.VISIBLE);
				}else{
					nodata.setVisibility(View.VISIBLE);
					comment_list.setVisibility(View.GONE);
				}
				onLoad();
				comment_list.setmTotalItemCount();
		 }else {
			// A later page is appended only when it has items; an empty later page leaves the list
			// unchanged.
			if (response != null && response.getStatus().equals("OK") && response.getData() != null && response.getData().getMassage_date() != null && response.getData().getMassage_date().size() > 0) {
				adapter.addItemLast(response.getData().getMassage_date());
				adapter.notifyDataSetChanged();
				nodata.setVisibility(View.GONE);
				comment_list.setVisibility(View.VISIBLE);
			}
			onLoad();
		}
		 
		if (response != null && response.getStatus().equals("OK") && response.getData() != null) {
			int allinterviIdSize = response.getData().getTotal();
			int pageCount = 0;
			// Pages are total divided by 20, rounded up: a total of 45 gives 2 plus 1 = 3 pages,
			// and 40 gives 2.
			if (allinterviIdSize % 20 == 0) {
				pageCount = allinterviIdSize / 20;
			} else {
				pageCount = allinterviIdSize / 20 + 1;
			}
			// pageIndex - 1 is the page just loaded; after page 3 of 3, pageIndex is 4, so 3 >= 3
			// makes later load-more calls just stop the indicator.
			if ((pageIndex - 1) >= pageCount) {
				isNoMoreData = true;
			}
		}
	}
	
	private void onLoad() {
		comment_list.stopRefresh();
		comment_list.stopLoadMore();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each time the category list becomes visible it is reloaded from page 1.
		if (TextUtils.isEmpty(type)) {
			isNoMoreData = false;
			pageIndex = 1;
			getHttpData(true);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
