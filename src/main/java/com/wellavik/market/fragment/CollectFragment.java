/*
 * Shows the user's favourites as a pull-to-refresh list loaded 20 items per page, and lets the
 * user select items and delete them. httpGetData posts a list request for pageIndex and advances
 * it at once, so while a response is handled pageIndex already points one page past the one
 * received. handler then stops the list spinners and passes good data to initData, which fills the
 * adapter and decides whether more pages exist. Deletion runs through edit mode: checked product
 * ids are joined and posted as a delete request, and a success in handlerCollect reloads from page
 * 1 and leaves edit mode.
 */
package com.wellavik.market.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellavik.market.R;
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
import com.wellavik.market.util.UtilToast;
import com.wellavik.market.widget.DialogTools;
import com.wellavik.market.widget.grid.pulllistview.LaMaListView;

import java.util.List;

public class CollectFragment extends BaseFragment implements View.OnClickListener {

	private final String TAG = "CollectFragment";

	private TextView love_deal;

	private Button mCleanButton;

	private CollectAdapter adapter;

	private List<CollectBean> list = null;

	private TextView love_del;
	private LaMaListView mListView;
	private LinearLayout emptyLL;
	private RelativeLayout love_buttom_re;
	private LinearLayout love_linear;

	private CheckBox checkAllBox;

	private boolean isHidden = false;

	private ImageView teachIv;

	/**
	 * Next page number to request; httpGetData reads and increments it, and every reload path
	 * resets it to 1 before calling.
	 */
	private int pageIndex = 1;

	/**
	 * Set by initData once the last page has arrived, so onLoadMore only stops the footer instead
	 * of requesting again; each reload clears it.
	 */
	boolean isNoMoreData = false;
	
	private RelativeLayout rl_collect;

	/**
	 * Hooks the adapter calls back into; replyDeal does nothing here.
	 */
	CollectAdapter.CommentCallBack callBack = new CollectAdapter.CommentCallBack() {
		@Override
		public void replyDeal(MoreCommentModel comment) {

		}

		@Override
		public void refreshAdapter() {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onCallBackResume() {
			// Reloads from page 1 and asks for the list to be replaced.
			isNoMoreData = false;
			pageIndex = 1;
			httpGetData(true, false, false);
		}

		@Override
		public void checkAll(boolean bol) {
			if (checkAllBox != null) {
				checkAllBox.setChecked(bol);
			}
		}

		// Ignores the passed total and reads the count from the adapter again through initTotal.
		@Override
		public void get_Total(int total) {
			initTotal();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_collect, null);
		// Views and the adapter must exist before the first request, since the response handler
		// writes to them.
		initViews(view);
		// 初始化数据
		httpGetData(true, true, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	
	/**
	 * Writes the adapter's getTotal count into the delete label, e.g. a count of 3 gives 删除(3);
	 * the adapter must already exist.
	 */
	public void initTotal(){
		love_del.setText("删除(" + adapter.getTotal() + ")");  
	}

	private void initViews(View v) {
		v.findViewById(R.id.topbar_back).setOnClickListener(this);
		emptyLL = (LinearLayout) v.findViewById(R.id.emptyLL);
		rl_collect=(RelativeLayout)v.findViewById(R.id.rl_collect);
		love_deal = (TextView) v.findViewById(R.id.love_deal);
		love_deal.setEnabled(false);
		love_deal.setOnClickListener(this);

		love_del = (TextView) v.findViewById(R.id.love_del);
		love_buttom_re = (RelativeLayout) v.findViewById(R.id.love_buttom_re);
		love_buttom_re.setVisibility(View.GONE);

		// 是否选全
		checkAllBox = (CheckBox) v.findViewById(R.id.checkAllBox);
		// Unchecking by tap clears every item; unchecking through the adapter's checkAll callback
		// calls setChecked, which does not reach this click listener, so the individual selections
		// then stay as they are.
		checkAllBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!checkAllBox.isChecked()) {
					adapter.setAllfalse();
				}
			}
		});
		// Any change to checked, by tap or by checkAll(true), selects every item.
		checkAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					adapter.setAllTrue();
				}
			}
		});

		// 删除
		love_linear = (LinearLayout) v.findViewById(R.id.love_linear);
		love_linear.setOnClickListener(this);

		Button gotoIndexBt = (Button) v.findViewById(R.id.gotoIndexBt);
		// Switches the main activity's static pager to its first tab, opens that activity and
		// finishes the current one.
		gotoIndexBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewMainActivity.mTabPager.setCurrentItem(0);
				Intent mIntent = new Intent(getActivity(), NewMainActivity.class);
				startActivity(mIntent);
				getActivity().finish();
			}
		});

		mCleanButton = (Button) v.findViewById(R.id.topbar_rightbtn);
		mCleanButton.setOnClickListener(this);

		mListView = (LaMaListView) v.findViewById(R.id.collect_listview);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setVerticalScrollBarEnabled(false);
		adapter = new CollectAdapter(getActivity(), callBack);
		mListView.setAdapter(adapter);
		mListView.setXListViewListener(new LaMaListView.IXListViewListener() {

			@Override
			public void onShowTopView(int firstVisibleItem) {

			}

			@Override
			public void onRefresh() {
				// Same reset as onCallBackResume, with the adapter's animated images released
				// first.
				isNoMoreData = false;
				pageIndex = 1;
				adapter.cleanAnimImageList();
				httpGetData(true, false, false);
			}

			@Override
			public void onLoadMore() {
				// After the last page no request is sent, but onLoad still has to stop the
				// load-more footer.
				if (isNoMoreData) {
					onLoad();
				} else {
					httpGetData(false, false, false);
				}
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads the clicked CollectBean from the list's own adapter and opens
				// BranchActivity with its product id, a branchType of 101 and its product name.
				Intent intent = new Intent(getActivity(), BranchActivity.class);
				intent.putExtra("productId", ((CollectBean) ((Adapter) parent.getAdapter())
						.getItem(position)).getProduct_id());
				
				intent.putExtra("branchType", 101);
				intent.putExtra("brandName", ((CollectBean) ((Adapter) parent.getAdapter())
						.getItem(position)).getProduct_name());
				getActivity().startActivity(intent);			}
		});
	}

	private void initFooterViews() {
		View layoutHeader = View.inflate(getActivity(), R.layout.layout_listview_divider, null);
		mListView.addFooterView(layoutHeader);
	}

	@Override
	public void onClick(View v) {
		// The delete bar passes true, so pressing it with nothing checked gives a toast rather
		// than closing edit mode.
		switch (v.getId()) {
		case R.id.topbar_back:
			getActivity().finish();
			break;
		case R.id.love_deal:
			loveDeal();
			break;
		case R.id.love_linear:
			httpDelCollect(true);
			break;
		default:
			break;
		}

	}

	/**
	 * 编辑
	 */
	private void loveDeal() {
		// Entering edit mode shows the bottom bar and starts with nothing checked; leaving it goes
		// through httpDelCollect(false), which either just closes the edit UI or deletes whatever
		// is still checked.
		if (love_deal != null) {
			adapter.isEdit = !adapter.isEdit;
			if (adapter.isEdit) {
				love_buttom_re.setVisibility(View.VISIBLE);
				checkAllBox.setChecked(false);
				adapter.setAllfalse();
				love_deal.setText("完成");
				adapter.notifyDataSetChanged();
			} else {
				love_deal.setText("编辑");
				httpDelCollect(false);
			}
		}
	}

	/**
	 * 删除收藏
	 */
	private void httpDelCollect(boolean isdel) {
		// Builds a comma-separated id string from every checked item in the adapter; flag records
		// whether any was checked.
		String id = "";
		boolean flag = false;
		for (CollectBean entity : adapter.list) {
			if (entity.isChecked()) {
				flag = true;
				id = id + entity.getProduct_id() + ",";
			}
		}
		// With nothing checked, isdel decides the outcome: false closes edit mode without a
		// request, true only warns that at least one item is needed.
		if (!flag) {
			if (!isdel) {
				adapter.isEdit = false;
				love_deal.setText("编辑");
				love_buttom_re.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
			} else {
				UtilToast.show(getActivity(), "至少选择一项");
			}
		} else {
			DialogTools.showWaittingDialog(getActivity());
			// Drops the trailing comma, e.g. ids 12 and 34 give "12,34," and then "12,34"; flag
			// guarantees at least one comma, so lastIndexOf is never -1.
			String ret = id.substring(0, id.lastIndexOf(','));
			CollectOperateRequest request = new CollectOperateRequest();
			request.setProduct_id(ret);
			// User id and token are sent only when logged in; otherwise the request goes without
			// them.
			if (YingmeiApplication.getInstance().isLogin()) {
				request.setUser_id(YingmeiApplication.getInstance().getUserId_2());
				request.setUser_token(YingmeiApplication.getInstance().getUserToken());
			}
			request.setType("delete");
			HttpUtil.doPost(getActivity(), request.getTextParams(getActivity()), new HttpHandler(getActivity(),
					handlerCollect, request));
		}
	}

	/**
	 * Closes the waiting dialog for every reply; only a what of 1 reloads the list, through the
	 * del path that resets paging and closes edit mode.
	 */
	private Handler handlerCollect = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			DialogTools.closeWaittingDialog();
			switch (msg.what) {
			case 1:
				CollectOperateResponse obj = (CollectOperateResponse) msg.obj;
				httpGetData(false, false, true);
				break;

			default:
				break;
			}
		}
	};

	private boolean mNeedClean = false;
	private int total_count = 0; // 总条数

	/**
	 * needClean is stored in mNeedClean, isflag shows the inherited dialog when one exists and is
	 * hidden, and del resets paging and closes edit mode before the request is built.
	 */
	private void httpGetData(boolean needClean, boolean isflag, boolean del) {
		mNeedClean = needClean;
		if (isflag) {
			if (dialog == null) {
			} else {
				if (!dialog.isShowing()) {
					dialog.show();
				}
			}
		}
		if (del) {
			isNoMoreData = false;
			pageIndex = 1;
			adapter.cleanAnimImageList();
			adapter.isEdit = false;
			love_deal.setText("编辑");
			love_buttom_re.setVisibility(View.GONE);

		}

		CollectListRequest request = new CollectListRequest();
		if (YingmeiApplication.getInstance().isLogin()) {
			request.setUser_id(YingmeiApplication.getInstance().getUserId_2());
			request.setUser_token(YingmeiApplication.getInstance().getUserToken());
		}
		// Post-increment: page 1 is sent and pageIndex becomes 2 before the reply arrives; the
		// page size of 20 must match the 20 used in initData.
		request.setPage_no(pageIndex++);
		request.setPage_size(20);
		HttpUtil.doPost(getActivity(), request.getTextParams(getActivity()), new HttpHandler(getActivity(), handler,
				request));
	}

	/**
	 * Every reply closes the dialog and stops both spinners first, so a failed load never leaves
	 * the list spinning; only what 1 is parsed further.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
			onLoad();
			switch (msg.what) {
			case 1:
				CollectListResponse response = (CollectListResponse) msg.obj;
				if (response == null || response.getData() == null) {
					HttpHandler.throwError(getActivity(), new CustomHttpException(
							1, response == null ? null : response.getMsg()));
					return;
				} else if (response.getData().getCode() != 0) {
					HttpHandler.throwError(getActivity(), new CustomHttpException(
							4, response.getData().getMsg()));
					// Code -102 also logs the user out and opens the login screen with request
					// code 10001.
					if (response.getData().getCode() == -102) {
						mApplication.loginOut();
						startActivityForResult(new Intent(getActivity(),
								LoginActivity.class), 10001);
					}
				} else {
					initData(response);
				}
				break;
			}
		}
	};

	private void initData(CollectListResponse response) {
		if (response.getData().getFavlist() != null && response.getData().getFavlist().size() > 0) {
			// pageIndex was already advanced, so a first-page reply arrives with pageIndex 2; that
			// case clears the old items so a reload replaces the list instead of appending to it.
			if (pageIndex == 1 || pageIndex == 2) {
				adapter.clear();
				mListView.setmTotalItemCount();
			}
			adapter.addItemLast(response.getData().getFavlist());
			emptyLL.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			rl_collect.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
			love_deal.setEnabled(true);
		} else {
			// An empty page hides the list and its header and shows the empty view, without
			// clearing the adapter's items.
			mListView.setVisibility(View.GONE);
			rl_collect.setVisibility(View.GONE);
			emptyLL.setVisibility(View.VISIBLE);
		}

		this.total_count = response.getData().getTotal_count();
		// Number of pages at 20 per page, rounded up: 45 items give 2 full pages plus 1, so 3.
		int curPage = (total_count % 20 == 0) ? (total_count / 20)
				: (total_count / 20 + 1);

		// pageIndex - 1 is the page just received; with 3 pages, receiving page 3 leaves pageIndex
		// at 4, 4 - 1 >= 3, so further loading stops.
		if ((pageIndex - 1) >= curPage) {
			Log.d("1-----1", "" + curPage);
			isNoMoreData = true;
		}
	}

	/**
	 * Stops both the pull-down and the load-more animations of the list.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		isHidden = hidden;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Releases the adapter's animated images before the fragment goes away.
	 */
	@Override
	public void onDestroy() {
		if (adapter != null) {
			adapter.cleanAnimImageList();
		}
		super.onDestroy();
	}
}
