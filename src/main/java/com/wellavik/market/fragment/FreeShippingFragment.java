/*
 * Shows a paged product list, with a banner header when the server sends banners, inside a view
 * that onCreate builds once and onCreateView reuses. getHttpData posts a request for pageIndex and
 * advances it, marking isLoadData until httpHander gets the reply; httpHander closes the dialog,
 * stops the list spinners and sends good replies to homeResponeInit, which builds the adapter on
 * the first reply and afterwards passes new data to it. The first load comes from
 * setUserVisibleHint(true), which onResume also calls, and runs only while no data is held and no
 * request is pending. The list/grid toggle keeps its show type in the application object.
 */
package com.wellavik.market.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.wellavik.market.R;
import com.wellavik.market.activity.BaseActivity;
import com.wellavik.market.adapter.MainNewOtherItemAdapter;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.MenuBean;
import com.wellavik.market.request.FreeShippingRequest;
import com.wellavik.market.response.BaseResponse;
import com.wellavik.market.response.HomeListRespone;
import com.wellavik.market.response.data.HomeListData;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.widget.LamaAdViewPage;
import com.wellavik.market.widget.WidgetHttpLoadView;
import com.wellavik.market.widget.grid.pulllistview.LaMaListView;

@SuppressLint("ValidFragment")
public class FreeShippingFragment extends Fragment {
	private static final String TAG = "FreeShippingFragment";
	
	private View mMainView;
	private BaseActivity activity ;	
	private HomeListRespone homeRespone;
	private HomeListData listData;
	private MainNewOtherItemAdapter adapter;
	int width ;
	private LaMaListView hostProcict;
	private LinearLayout llayout_top_sort;
	private ImageButton imgBtn_change_sort;

	private LinearLayout layout_topview;
	private LamaAdViewPage lamaAdPage;
	private int mIndex;	
    MenuBean menuBean;
	/**
	 * The activity passed here supplies the dialog, the application object and the context for
	 * requests and toasts; with the no-argument constructor it stays null and getHttpData sends
	 * nothing.
	 */
	public FreeShippingFragment(BaseActivity activity)
	{
		this.activity = activity;	
	}
	
	public FreeShippingFragment()
	{		
	}
	
	/**
	 * Stops both spinners of the list.
	 */
	private void onLoad(){
		hostProcict.stopRefresh();
		hostProcict.stopLoadMore();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LayoutInflater inflater=getActivity().getLayoutInflater();
		// Inflated against the pager as parent but not attached, so layout params come from that
		// parent while onCreateView decides where the view goes.
		mMainView  = inflater.inflate(R.layout.activity_other_main,(ViewGroup) getActivity().findViewById(R.id.viewpager),false);
		layout_topview = (LinearLayout)mMainView.findViewById(R.id.layout_topview);
		layout_topview.setVisibility(View.GONE);
		
		llayout_top_sort = (LinearLayout)mMainView.findViewById(R.id.llayout_top_sort);
		ImageButton top_botton = (ImageButton)mMainView.findViewById(R.id.top_botton);
		 imgBtn_change_sort = (ImageButton)mMainView.findViewById(R.id.imgBtn_change_sort);
		// Jumps back to the first row and hides the floating bar.
		top_botton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				hostProcict.setSelection(0);
				llayout_top_sort.setVisibility(View.GONE);
			}
		});
		
		// Flips the shared show type between 1 and 2, asks the adapter to redraw, and sets the
		// icon to match: type 2 gets the list icon and type 1 the grid icon, as in
		// setUserVisibleHint.
		imgBtn_change_sort.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(activity.mApplication.getShowType()==1)
				{ 
					activity.mApplication.setShowType(2);
					if(adapter != null)
						adapter.setUpdate();
					onLoad();
					imgBtn_change_sort.setBackgroundResource(R.drawable.imgbtn_main_list);
				}
				else
				{
					activity.mApplication.setShowType(1);
					if(adapter != null)
						adapter.setUpdate();
					onLoad();
					imgBtn_change_sort.setBackgroundResource(R.drawable.imgbtn_main_grid);
				}
			}
		});
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		width =dm.widthPixels;
		
		hostProcict = (LaMaListView)mMainView.findViewById(R.id.hostProcict_list);
		// onScroll only remembers the first visible row; when scrolling stops the bar is shown
		// past row 3, e.g. first row 4 shows it and row 3 hides it.
		hostProcict.setOnScrollListener(new AbsListView.OnScrollListener() {
            int firstVisibleItem;
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:	
					if(firstVisibleItem > 3)
					{
						llayout_top_sort.setVisibility(View.VISIBLE);
					}
					else 
					{
						llayout_top_sort.setVisibility(View.GONE);
					}
					break;
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				this.firstVisibleItem =  firstVisibleItem;
			}
		});
		
		hostProcict.setXListViewListener(new LaMaListView.IXListViewListener() {
			
			@Override
			public void onShowTopView(int firstVisibleItem) {
			}
			
			@Override
			public void onRefresh() {
				// Refresh restarts paging at 1 and lets the adapter reset its data before the
				// request.
				pageIndex = 1;
				if(adapter!=null){
					adapter.UpdateData();
				}
				getHttpData();
			}
			
			@Override
			public void onLoadMore() {
				// Further pages are requested only while isMoreData is set.
				if(isMoreData)
				{	
					getHttpData();
				}
			}
		});		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view can have only one parent, so the reused view is detached from the previous one.
		// Only this view is removed from that parent.
		ViewGroup parent = (ViewGroup)mMainView.getParent();
		if (parent != null) {
			parent.removeView(mMainView);
		}
		return mMainView;
	}
	
	/**
	 * Calling setUserVisibleHint(true) here means each resume may start the first load and
	 * refreshes the toggle icon.
	 */
	public void onResume() {
		super.onResume(); 
		setUserVisibleHint(true);
	}	
	
	/**
	 * A null reply only shows the busy toast; anything else goes to homeResponeInit.
	 */
	private void onHttpSuccess(BaseResponse response) {
		if (response == null) {
			ToastUtil.shortToast(activity,"服务器忙");
		}else {			
			homeResponeInit(response);			
		}
	}
	
	private void homeResponeInit(BaseResponse respone) {
		homeRespone = (HomeListRespone)respone;		
		// A non-zero code or missing data stops here with a toast, leaving the adapter and list
		// unchanged.
		if (homeRespone.getCode() != 0 || homeRespone.getData()==null) {
			ToastUtil.shortToast(activity,"服务器忙");
			return;
		}
		listData = homeRespone.getData();
		if(adapter == null)
		{
			// On the first reply the banner header is added only when banners exist, and before
			// setAdapter, the order older ListView versions require for headers.
			if(listData == null ||listData.getBanner() == null ||listData.getBanner().size()<=0) {
			}else {
				lamaAdPage = new LamaAdViewPage(activity);
				lamaAdPage.setViewData(listData.getBanner());
				lamaAdPage.setActivity((BaseActivity)getActivity());	
				lamaAdPage.hideHDItem();
				hostProcict.addHeaderView(lamaAdPage);
			}

			// The adapter is created only when at least one of the two product lists is present;
			// otherwise the next reply takes this path again.
			if(listData.getProduct_hot_list()!=null||listData.getProductlist()!=null)
			{
				adapter = new MainNewOtherItemAdapter(activity,listData,1);
				hostProcict.setAdapter(adapter);
			}
		}
		else
		{
			// Later replies, including further pages, reach the existing adapter through setData.
			adapter.setData(listData);	
			onLoad();
		}	
	}
	
	private void onHttpErroe() {
		ToastUtil.shortToast(activity,"服务器忙");
	}
	
	int pageIndex = 1;
	boolean isLoadData = false;
	boolean isMoreData = true;
	public void getHttpData()
	{	
		// Shows the activity's dialog only if it exists, is hidden and the activity is still
		// running.
		if(activity!=null&&((BaseActivity)activity).dialog != null &&!((BaseActivity)activity).dialog.isShowing()&&!activity.isFinishing())
		{
			((BaseActivity)activity).dialog.show();
		}
		if(activity!=null&&!activity.isFinishing()){
			FreeShippingRequest request = new FreeShippingRequest();
			// Post-increment: page 1 is sent and pageIndex is then 2; isLoadData keeps
			// setUserVisibleHint from starting a second first load until the reply.
			request.setPage_no(pageIndex++);
			isLoadData = true;
			HttpUtil.doPost(activity,request.getTextParams(activity),new HttpHandler(activity,httpHander,request));
		}
	}
	
	protected WidgetHttpLoadView httpView;
	 /**
	  * Cleanup runs before the switch, so every reply, including failures, clears isLoadData and
	  * stops the spinners; what -1 sets httpView to status 2 and what 1 to status 0, each only
	  * when httpView is set.
	  */
	 public Handler httpHander = new Handler(){
			@Override
	        public void handleMessage(Message msg) 
	        {
	            super.handleMessage(msg);	
	            if(activity!=null&&((BaseActivity)activity).dialog != null &&((BaseActivity)activity).dialog.isShowing())
	    		{
	    			((BaseActivity)activity).dialog.cancel();
	    		}
	            onLoad();
	            isLoadData = false;
	            switch (msg.what)
	            {
		            case -1:
		            {
		            	if(httpView!=null)
				    		{
				    		httpView.setStatus(2);
		            	}
		            	break;
		            }
		            case 1:
		            {
		            	if(httpView!=null)
		            		httpView.setStatus(0);
		            	BaseResponse response =(BaseResponse)msg.obj;
	                	// Non-zero codes end here: 311 shows the cart_no_goods text, others raise
	                	// an error, and -102 also logs the user out; a null reply or code 0 goes
	                	// on to onHttpSuccess.
	                	if(response != null && response.getCode() != 0) {
	                		if(response.getCode() == 311) {
	                			ToastUtil.shortToast(activity, R.string.cart_no_goods);
	                		}else{
	                			HttpHandler.throwError(activity, new CustomHttpException(4, response.getMsg()));
	                		}
	            			if(response.getCode() == -102) {
                    			activity.mApplication.loginOut();
                    		}
	                	}else {
	                		if(response != null && response.getCode()!=0)
	                		{
	                			HttpHandler.throwError(activity, new CustomHttpException(4, response.getMsg()));
	                			onHttpErroe();
	                			return;
	                		}
	                		onHttpSuccess(response);
	                	}
		            	break;
		            }
	            }
		 };
	};
	
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			// The first load runs only when nothing is loaded and no request is pending; the icon
			// then follows the stored show type.
			if(listData == null && !isLoadData)
			{
				getHttpData();
			}		
			if(activity==null||activity.isFinishing())
			{
				return;
			}
			if(imgBtn_change_sort!=null){
				if(activity.mApplication.getShowType() == 2)
					imgBtn_change_sort.setBackgroundResource(R.drawable.imgbtn_main_list);
				else 
				imgBtn_change_sort.setBackgroundResource(R.drawable.imgbtn_main_grid);
			}
		} 		
	}
	
	/**
	 * Frees the banner pager and the adapter's animated images before the fragment is destroyed.
	 */
	public void onDestroy() {
		   if(lamaAdPage!=null)
			   lamaAdPage.onFree();
			if(adapter != null){
			   adapter.cleanAnimImageList();
		}
		super.onDestroy();
	}
}
