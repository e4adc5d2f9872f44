/*
 * Shows the signed-in user's favourites in a pull-to-refresh list, and lets the user open or
 * remove an entry. httpGetData posts a list request whose reply reaches handler, which merges the
 * page into list and calls refresh to pick between the list and the empty layout. httpDelCollect
 * posts a delete request whose reply reaches handlerCollect, which reloads from the start on
 * success. The shared dialog is shown before requests and cancelled when a reply arrives.
 * mNeedClean carries the replace-or-append choice from the request to its reply.
 */
package com.wellavik.market.activity.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.wellavik.market.R;
import com.wellavik.market.activity.BaseActivity;
import com.wellavik.market.activity.BranchActivity;
import com.wellavik.market.activity.LoginActivity;
import com.wellavik.market.activity.NewMainActivity;
import com.wellavik.market.adapter.CollectAdapter;
import com.wellavik.market.base.YingmeiApplication;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.CollectBean;
import com.wellavik.market.model.MoreCommentModel;
import com.wellavik.market.request.CollectListRequest;
import com.wellavik.market.request.CollectOperateRequest;
import com.wellavik.market.response.CollectListResponse;
import com.wellavik.market.response.CollectOperateResponse;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.Util;
import com.wellavik.market.widget.fCustomDialog;
import com.wellavik.market.widget.grid.pulllistview.LaMaListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏夹的视图
 *
 */
public class CollectView implements View.OnClickListener{
	private static final String TAG = "CollectView";
	private BaseActivity activity;
	/**
	 * Backing list shared with the adapter; it is changed in place so the adapter always sees the
	 * same instance.
	 */
	private List<CollectBean> list = new ArrayList<CollectBean>();
	private LaMaListView mListView;
	public YingmeiApplication mApplication ;
	private CollectAdapter adapter ;
	private Dialog dialog ;
	private boolean isHidden = false;
	/**
	 * Page number sent with the next list request; set to 0 on each full reload and raised by one
	 * for each load-more.
	 */
	private int pageIndex = 1 ;
	private LinearLayout emptyLL;
	private RelativeLayout rl_collect;
	private View view;
	
	/**
	 * Hooks the adapter calls back into; only refreshAdapter and onCallBackResume act here, the
	 * latter reloading the whole list.
	 */
	CollectAdapter.CommentCallBack callBack = new CollectAdapter.CommentCallBack() {
		
		@Override
		public void refreshAdapter() {
			if(adapter != null)
				adapter.notifyDataSetChanged();
			
		}

		@Override
		public void replyDeal(MoreCommentModel moreCommentModel) {
		}

		@Override
		public void checkAll(boolean ischeck) {
		}

		@Override
		public void onCallBackResume() {
			httpGetData(true);
		}

		@Override
		public void get_Total(int total) {
		}
	};
	
	
	/**
	 * Receives the delete reply: what 1 carries a CollectOperateResponse; a missing data body is
	 * raised as error kind 1, a nonzero server code as kind 4, and only code 0 shows the success
	 * toast and reloads from the first page.
	 */
	Handler handlerCollect = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Cancelled first so the loading dialog closes whatever the outcome.
			if(dialog != null && dialog.isShowing()){
				dialog.cancel();
			}
			switch (msg.what) {
			case 1:
				CollectOperateResponse response = (CollectOperateResponse) msg.obj;
				if(response == null || response.getData() ==null){
					HttpHandler.throwError(activity, new CustomHttpException(1, response.getMsg()));
					return ;
				}
				if(response.getData().getCode() != 0){
					HttpHandler.throwError(activity, new CustomHttpException(4, response.getData().getMsg()));
					return ;
				}
				Toast.makeText(activity, R.string.collect_delete_success, Toast.LENGTH_SHORT).show();
				httpGetData(true);
				break;
			default:
				break;
			}
		}
		
	};
	
	/**
	 * With a null view no widgets are looked up and no request is sent.
	 */
	public CollectView(BaseActivity activity, Dialog uiDialog, View view){
		this.activity = activity;
		this.dialog = uiDialog;
		mApplication = (YingmeiApplication)activity.getApplication();
		this.view = view;
		if (view != null) {
			initViews(view);
			httpGetData(true);
		}

	}
	
	/**
	 * Ends both the pull-down and load-more indicators; called by every list reply and by the
	 * load-more branch that has nothing left to fetch.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	private void initViews(View v) {
		adapter = new CollectAdapter(activity, list,callBack );
		v.findViewById(R.id.topbar_back).setVisibility(View.GONE);
		emptyLL = (LinearLayout) v.findViewById(R.id.emptyLL);
		rl_collect = (RelativeLayout) v.findViewById(R.id.rl_collect);
		
		Button gotoIndexBt = (Button) v.findViewById(R.id.gotoIndexBt);
		gotoIndexBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Switches the main pager to its first tab, then brings NewMainActivity to the
				// front.
				NewMainActivity.mTabPager.setCurrentItem(0);
				Intent mIntent = new Intent(activity, NewMainActivity.class);
				activity.startActivity(mIntent);
			}
		});
		
		mCleanButton = (Button)v.findViewById(R.id.topbar_rightbtn);
		mCleanButton.setOnClickListener(this);
		mListView = (LaMaListView)v.findViewById(R.id.collect_listview);
		Util.getSDKVersion();
		mListView.setAdapter(adapter);
		mListView.setEmptyView(v.findViewById(R.id.collect_no_data));
		
		mListView.setXListViewListener(new LaMaListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				httpGetData(true);
			}
			
			@Override
			public void onLoadMore() {
				// Loads another page only while the server's total_count is at least pageIndex
				// times the page size of 20; with total_count 45 after a reload (pageIndex 0),
				// 45>=0 requests page 1, 45>=20 page 2, 45>=40 page 3, then 45>=60 fails.
				if(total_count >= (pageIndex * 20)){
					
					pageIndex++;
					httpGetData(false);
				}else{
					// With nothing more to load, the indicator is still stopped, after a 1.5
					// second delay.
					Handler hand = new Handler();
					hand.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							onLoad() ;							
						}
					}, 1500);
					
				}
				
			}
			
			@Override
			public void onShowTopView(int firstVisibleItem) {
				
			}
		});
		mListView.setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View arg1,
							int position, long arg3) {
						// Opens the product screen with the tapped entry's id and name, read
						// through the list view's own adapter; branchType is always 101 here.
						Intent intent = new Intent(activity, BranchActivity.class);
						intent.putExtra("productId", ((CollectBean)((Adapter) parent.getAdapter()).getItem(position)).getProduct_id());
						intent.putExtra("branchType", 101);
						intent.putExtra("brandName", ((CollectBean)((Adapter) parent.getAdapter()).getItem(position)).getProduct_name());
						activity.startActivity(intent);
					}
				});
		mListView.setOnItemLongClickListener(
				new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(final AdapterView<?> parent,
							View arg1, final int position, long arg3) {
						// Asks for confirmation in a local dialog that shadows the dialog field;
						// only the OK button deletes, using the pressed entry's product id.
						final fCustomDialog dialog = new fCustomDialog(activity, R.layout.widget_custom_dialog);
						dialog.setMessage(R.string.collect_dialog_delete_message);
						dialog.setOKListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								httpDelCollect(((CollectBean)((Adapter) parent.getAdapter()).getItem(position)).getProduct_id());
								dialog.cancel();
							}
						});
						dialog.setCancelListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								dialog.cancel();
							}
						});
						dialog.show();
						// False reports the long press as not consumed.
						return false;
					}
				});
	}
	
	
	private void initFooterViews() {
		View layoutHeader = View.inflate(activity, R.layout.layout_listview_divider,
				null);
		mListView.addFooterView(layoutHeader);
	}
	
	private Button mCleanButton;
	
	
	/**
	 * Shows the list and its container only when the user id is not -1 and list holds at least one
	 * entry; every other case shows the empty layout.
	 */
	private void refresh(){

		if(mApplication.getUserId_2() != -1L){
			if(list.size()>0){
				emptyLL.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				rl_collect.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
			}else{
				mListView.setVisibility(View.GONE);
				rl_collect.setVisibility(View.GONE);
				emptyLL.setVisibility(View.VISIBLE);
			}
		}else{
			mListView.setVisibility(View.GONE);
			rl_collect.setVisibility(View.GONE);
			emptyLL.setVisibility(View.VISIBLE);
		}
		Log.e(TAG, "emptyLL.getVisibility()=gone:"+(emptyLL.getVisibility()==View.GONE?true:false));
	}

	/**
	 * 删除收藏网络请求
	 * @param productId
	 */
	private void httpDelCollect(final long productId){
		// The shared dialog is shown only if it exists and is not already showing.
		if(dialog !=null && !dialog.isShowing()){
			dialog.show();
		}
		CollectOperateRequest request = new CollectOperateRequest();
		// The product id goes as a string, with the user's id and token; type "delete" selects
		// removal.
		request.setProduct_id(String.valueOf(productId));
		request.setUser_id(mApplication.getUserId_2());
		request.setUser_token(mApplication.getUserToken());
		request.setType("delete");
		HttpUtil.doPost(activity, request.getTextParams(activity),
				new HttpHandler(activity, handlerCollect, request));
	}
	private int total_count = 0;
	/**
	 * Receives list replies: failures are raised as kind 1 or 4, and code -102 also signs the user
	 * out and opens LoginActivity for result 10001; on success total_count is kept for the
	 * load-more check and the page replaces or extends list as mNeedClean says.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(dialog != null && dialog.isShowing()){
				dialog.cancel();
			}
			// Placed before the switch so the indicators stop on error replies too.
			onLoad() ;					
			switch (msg.what) {
			case 1:
				CollectListResponse response = (CollectListResponse) msg.obj;
				if(response == null || response.getData() ==null){
					HttpHandler.throwError(activity, new CustomHttpException(1, response.getMsg()));
					return ;
				}
				if(response.getData().getCode() != 0){
					HttpHandler.throwError(activity,new CustomHttpException(4, response.getData().getMsg()));
					if(response.getData().getCode() == -102){
						mApplication.loginOut();
						activity.startActivityForResult(new Intent(activity, LoginActivity.class), 10001);
					}
					return ;
				}
				
				total_count = response.getData().getTotal_count();
				// A null favlist leaves list as it was, but refresh still runs.
				if( response.getData().getFavlist() != null){
					if(mNeedClean)
						list.clear();
					list.addAll(response.getData().getFavlist());
				}
				refresh();
				break;
			default:
				break;
			}
		}
	};

	private boolean mNeedClean = false;
	/**
	 * True starts a reload from page 0 whose reply replaces list; false fetches the current
	 * pageIndex and appends it.
	 */
	private void httpGetData(boolean needClean){
		mNeedClean = needClean;
		if(dialog != null)
			dialog.show();
		if (needClean){
			pageIndex = 0;
			adapter.cleanAnimImageList();
		}
		CollectListRequest request = new CollectListRequest();
		request.setUser_id(mApplication.getUserId_2());
		request.setUser_token(mApplication.getUserToken());
		request.setPage_no(pageIndex);
		// Page size 20 matches the factor used in the load-more check.
		request.setPage_size(20);
		HttpUtil.doPost(activity, request.getTextParams(activity),
				new HttpHandler(activity, handler, request));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
		
	}
	
	/**
	 * Redraws from the current list at once; the reloaded data arrives later through handler,
	 * which calls refresh again.
	 */
	public void update(){
		httpGetData(true);
		refresh();
	}

	

}
