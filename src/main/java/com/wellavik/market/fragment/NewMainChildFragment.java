/*
 * Builds and drives a home feed screen: a pull-to-refresh list whose header views (banner pager,
 * icon grid, a two-column miaosha block, an image strip, event brand rows and a section title) are
 * rebuilt from first-page replies, while each page's campaign entries are appended to a
 * NewMainItemAdapter. getHttpData posts a HomeListRequest for pageIndex and then increments it.
 * Replies come back on httpHander, pass through cacheDeal, which merges them with the copy kept in
 * preferences, and then reach homeResponeInit. Taps on header images route through
 * openBranchActivity by the bean's type code. Like and comment counts are kept current by
 * handlerLike, which edits the adapter's item, and by a broadcast receiver and onActivityResult,
 * which index productArray.
 */
package com.wellavik.market.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.wellavik.market.R;
import com.wellavik.market.activity.BaseActivity;
import com.wellavik.market.activity.BranchActivity;
import com.wellavik.market.activity.BrandTeamActivity;
import com.wellavik.market.activity.DaogouProductDetailActivity;
import com.wellavik.market.activity.LoginActivity;
import com.wellavik.market.activity.NewMainActivity;
import com.wellavik.market.activity.NewSeckillActivity;
import com.wellavik.market.activity.NineFreeShopActivity;
import com.wellavik.market.activity.RedFissionActivity;
import com.wellavik.market.activity.RegistrationActivity;
import com.wellavik.market.activity.ShakeActivity;
import com.wellavik.market.activity.SpecialActivity;
import com.wellavik.market.activity.TaoBaoWebviewActivity;
import com.wellavik.market.adapter.MainItemAdapter;
import com.wellavik.market.adapter.NewMainItemAdapter;
import com.wellavik.market.base.YingmeiApplication;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.manager.BeandOpenManager;
import com.wellavik.market.manager.ProductJumpStyleManager;
import com.wellavik.market.model.ActivityBean;
import com.wellavik.market.model.AdvertBean;
import com.wellavik.market.model.BrandHomeBean;
import com.wellavik.market.model.ClassFicationBean;
import com.wellavik.market.model.EventGoodBean;
import com.wellavik.market.model.SpecialProductBean;
import com.wellavik.market.request.HomeListRequest;
import com.wellavik.market.request.SpecialLikeRequest;
import com.wellavik.market.response.BaseResponse;
import com.wellavik.market.response.HomeListRespone;
import com.wellavik.market.response.SpecialLikeResponse;
import com.wellavik.market.response.data.HomeListData;
import com.wellavik.market.response.data.UserIconData;
import com.wellavik.market.util.ACache;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.DensityUtil;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.SettingUtil;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.util.Util;
import com.wellavik.market.widget.DynamicHeightImageView;
import com.wellavik.market.widget.LamaAdViewPage;
import com.wellavik.market.widget.LoadingDialog;
import com.wellavik.market.widget.WidgetHttpLoadView;
import com.wellavik.market.widget.grid.pulllistview.LaMaListView;
import com.wellavik.market.widget.grid.pulllistview.LaMaViewFooter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class NewMainChildFragment extends Fragment{

	/**
	 * Reassigned in initView to an inflater built from the application context; that second
	 * inflater builds the gallery header, the title row, the pinpaizhekou rows and the miaosha
	 * column views.
	 */
	private LayoutInflater inflater;
	/**
	 * Set in onAttach, before onCreate runs. Most methods dereference it with no null check, so
	 * nothing here may run until the fragment is attached to a BaseActivity.
	 */
	private BaseActivity activity;
	/**
	 * Header containers are created lazily. A non-null value means the container is already a list
	 * header, so later first-page replies refill it instead of adding a second header. bandLinout,
	 * pinpaizhekou and pinpai are removed from the list and nulled when their data disappears, so
	 * a later reply can add them again.
	 */
	private LinearLayout miaosha,miaosha2, pinpaizhekou,p_line, productlists_line, bandLinout, grayline,grayline1, pinpai, pinpaiLinout;
	private LoadingDialog dialog;
	private LamaAdViewPage adPage;

	/**
	 * Screen size in pixels, read once in initView. getDengBiWidth, getDengBiHeight and the
	 * per-image width in activityViewCreate all scale from these two values.
	 */
	private int width;
	private int height;
	/**
	 * One horizontal row per five category icons. The array is sized to the full category count,
	 * but only the first ceil(count / 5) slots are filled.
	 */
	private LinearLayout[] layout_array;
	/**
	 * The two columns of the miaosha block, rebuilt by createAllItemView: index 0 holds the
	 * seckill image and index 1 holds the two activity tiles.
	 */
	private LinearLayout[] layout_sale_array;
	private HomeListRespone homeRespone;
	/**
	 * Data of the reply currently being rendered. The header builders read it directly, so they
	 * are only valid after homeResponeInit has assigned it.
	 */
	private HomeListData listData;
	private ACache mCache;
	private BrandHomeBean brandbean;
	protected WidgetHttpLoadView httpView;
	/**
	 * Posts the delayed re-enabling of touches on the list, set up in initPullToRefreshListView.
	 */
	private Handler mHandler;
	/**
	 * Campaign entries accumulated across all loaded pages and cleared when a first-page reply
	 * arrives. It is handed to the adapter after every change, and positions from broadcasts and
	 * activity results index into it.
	 */
	private List<SpecialProductBean> productArray;
	private String url;
	private boolean ismiaosha = true;
	private boolean ispinpai = true;
	ImageButton top_botton;
	
	/**
	 * Kept invisible from initView onward. Its icon follows the application's show type both in
	 * its click handler and in setUserVisibleHint.
	 */
	private ImageButton imgBtn_change_sort;
	private LinearLayout llayout_top_sort;

	MainItemAdapter main_adapter;
	/**
	 * Created on the first reply that carries campaigns and kept for the fragment's life; later
	 * pages only pass it new data.
	 */
	NewMainItemAdapter new_main_adapter;
	private LaMaListView hostProcict_list;
	/**
	 * Image views of the gallery strip, recreated on each header render; each one's tag holds its
	 * BrandHomeBean for ImageClickListener.
	 */
	private ImageView[] imgviews;
	private View brandview =null;
	private View galleryView =null;
	private LinearLayout header_ll = null;
	/**
	 * True only until the first getHttpData call ends, or cleared earlier when cached data was
	 * rendered. It decides whether the loading dialog and the no-network status are shown.
	 */
	private boolean isShowLoading = true;
	/**
	 * Set by cacheDeal when the reply's cache secret equals the stored one. homeResponeInit then
	 * skips rebuilding the headers in the pageIndex == 2 case.
	 */
	private boolean isheadContentSame = false;
	
	/**
	 * Adapter position of the item whose like request was sent last. The adapter callback writes
	 * it and handlerLike reads it, so a reply always updates the most recently tapped item.
	 */
	private int index_postion = 0;

	/**
	 * 首页数据请求结果的Handler
	 */
	public Handler httpHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (dialog != null && dialog.isShowing()) {
				dialog.hide();
			}
			// A message with what 1 carries a HomeListRespone in obj and is rendered; -1 is
			// handled as a failed request. The dialog is hidden before either case.
			switch (msg.what) {
			case 1:
				if (httpView != null) {
					httpView.setStatus(0);
				}
				HomeListRespone response = (HomeListRespone) msg.obj;
				// cacheDeal may return the stored response, with the fresh product lists merged
				// in, rather than the one just received.
				response = cacheDeal(response);
				handerSuccess(response);
				break;
			case -1:
				if (httpView != null) {
					httpView.setStatus(2);
				}
				// The page sent by the failed request is requested again next time.
				pageIndex--;
				onLoad();
				break;
			}
		}
	};

	/**
	 * Copy of the banner list last handed to adPage. Each new banner list is compared with it,
	 * element by element, to decide whether the carousel needs new data.
	 */
	ArrayList<AdvertBean> arr = new ArrayList<AdvertBean>();
	private View mMainView;


	/**
	 * 点赞接口回调
	 */
	private Handler handlerLike = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			// A reply with no data object is dropped without any message.
			SpecialLikeResponse response = (SpecialLikeResponse) msg.obj;
			if (response != null && response.getData() != null) {
				UserIconData data = response.getData().getFav_data();
				// Checks run in order: missing fav data is reported as error type 1, then a
				// non-zero code as type 4. Only a zero code with fav data updates the item.
				if (data == null) {
					HttpHandler
							.throwError(activity, new CustomHttpException(1,
									response.getMsg()));
				} else if (response.getCode() != 0) {
					HttpHandler.throwError(activity,
							new CustomHttpException(
									4, response
											.getMsg()));
					// Code -102 also logs the user out and opens the login screen with request
					// code 10001.
					if (response.getCode() == -102) {
						YingmeiApplication.getInstance().loginOut();
						startActivityForResult(new Intent(activity , LoginActivity.class) ,10001);
					}
				} else if(new_main_adapter!=null){
					// The size check skips the update when index_postion lies past the end of the
					// adapter's current data.
					if (new_main_adapter!=null&&new_main_adapter.getAdaterData()!=null&&new_main_adapter.getAdaterData().size()>index_postion) {
						SpecialProductBean speciaBean= (SpecialProductBean) new_main_adapter.getAdaterData().get(index_postion);
						speciaBean.setFav(data.getFav());
						speciaBean.setLike_count(data.getFav_count());
						new_main_adapter.notifyDataSetChanged();
					}
				}
			}
		}
	};
	
	/**
	 * On its first call, it renders the home JSON cached under "index_data" so content appears
	 * before the network reply, and suppresses the loading dialog. With a network, it posts a page
	 * request whose reply arrives on httpHander. Without a network, it only sets the error status,
	 * and only on the first call.
	 */
	public void getHttpData() {
		// isstart limits the cached render to the very first call; refreshes and load-more go
		// straight to the network.
		if(isstart){
			String indexData=Util.getPreferenceString(activity,"index_data");
			if(!TextUtils.isEmpty(indexData)){
				HomeListRespone response=new Gson().fromJson(indexData,HomeListRespone.class);
				if(response!=null&&response.getData()!=null){
					isShowLoading = false;
					handerSuccess(response);
				}
			}
		}
		isstart=false;
		if (HttpUtil.isNetworkAvailable(activity)) {
			// The dialog is shown only on a first call with no cached data. The 3000 ms runnable
			// dismisses it if no reply has hidden it by then; homeResponeInit removes that pending
			// runnable when it clears httpHander's callbacks.
			if (dialog != null && !dialog.isShowing()&&isShowLoading) {
				dialog.show();
				httpHander.postDelayed(new Runnable() {
					@Override
					public void run() {
						if(!activity.isFinishing()){
							if (dialog != null && dialog.isShowing())
								try {
									dialog.dismiss();
								} catch (Exception e) {
									e.printStackTrace();
								}
						}
					}
				}, 3000);
			}
			// The stored cache secret is sent with the request, and cacheDeal later compares the
			// secret in the reply with this same stored value.
			String ret=Util.getPreferenceString(activity,"index_md_data");
			HomeListRequest request = new HomeListRequest();
			request.setApp_cache_secret(ret);
			// Post-increment: page_no takes the current value and pageIndex ends one higher. For
			// example, a refresh sets pageIndex to 1, page 1 is requested, and pageIndex is 2 by
			// the time the reply is handled; a failure steps it back to 1.
			request.setPage_no(pageIndex ++);
			request.setPage_size(20);
			request.setUser_id(Util.getPreferenceLong(activity, "user_id", 0L));
			request.setUser_token(Util.getPreferenceString(activity, "user_token"));
			HttpUtil.doPost(activity, request.getTextParams(activity),
					new HttpHandler(activity, httpHander, request));
		} else {
			if (isShowLoading&&httpView != null)
				httpView.setStatus(2);

		}
		// From here on, no call shows the dialog or the no-network status.
		isShowLoading = false;
	}
	
	/**
	 * 首页缓存与返回数据的比对合并
	 */
	private HomeListRespone cacheDeal(HomeListRespone response) {
		// c keeps the server reply, so the catch block can return it unchanged.
		HomeListRespone c=response;
		isheadContentSame=false;
		try {
			// Only first-page replies are merged. pageIndex is normally 2 when the page-1 reply
			// arrives, because getHttpData has already incremented it.
			if(pageIndex==2||pageIndex==1){
				String mdapp=Util.getPreferenceString(activity,"index_md_data");
				if(response.getData()!=null&&response.getData().getApp_cache_secret()!=null){
					String rs=response.getData().getApp_cache_secret();
					// When the secrets match, the stored full response is reloaded. Its hot list,
					// product list and campaign list are each replaced by the fresh ones when
					// those are non-null, and sell_time_to is always copied.
					if(!TextUtils.isEmpty(mdapp)&&mdapp.equals(rs)){
						String data=Util.getPreferenceString(activity,"index_data");
						isheadContentSame = true;
						response=new Gson().fromJson(data,HomeListRespone.class);
						if(c!=null&&c.getData()!=null){
							if(c.getData().getProduct_hot_list()!=null){
								response.getData().setProduct_hot_list(c.getData().getProduct_hot_list());
							}
							if(c.getData().getProductlist()!=null){
								response.getData().setProductlist(c.getData().getProductlist());
							}
							if(c.getData().getCampaign_list()!=null){
								response.getData().setCampaign_list(c.getData().getCampaign_list());
							}
							response.getData().setSell_time_to(c.getData().getSell_time_to());
						}
					}
					// Whether or not the secrets matched, the result is saved as "index_data"
					// together with its secret; getHttpData renders this copy on the next start.
					String ret=new Gson().toJson(response);
					Util.putPreferenceString(activity,"index_data",ret);
					Util.putPreferenceString(activity,"index_md_data",response.getData().getApp_cache_secret());
				}
			}
		} catch (Exception e) {
			// Any failure, such as stored JSON that does not parse or lacks data, falls back to
			// the reply exactly as received.
			response=c;
		}
		return response;
	}

	/**
	 * True until the first getHttpData call has run.
	 */
	private boolean isstart=true;

	/**
	 * 处理获取到的数据
	 * @param response
	 */
	private void handerSuccess(HomeListRespone response) {
		// A non-null reply with a non-zero code never renders. Code 311 shows the no-goods toast
		// and every other code raises error type 4; -102 also logs out. The spinners stop in all
		// these cases.
		if (response != null
				&& response.getCode() != 0) {

			if (response.getCode() == 311) {
				ToastUtil.shortToast(activity, R.string.cart_no_goods);
			}else{
				HttpHandler.throwError(activity, new CustomHttpException(
						4, response.getMsg()));
			}

			if (response.getCode() == -102) {
				activity.mApplication.loginOut();
			}
			onLoad();
		} else {
			if (response.getCode() != 0) {
				HttpHandler.throwError(activity, new CustomHttpException(
						4, response.getMsg()));
				onHttpErroe();
				onLoad();
			} else {
				// A zero code goes on to rendering.
				onHttpSuccess(response);
			}
		}

	}
	
	private void onHttpErroe() {
		
		
	}

	@Override
	public void onAttach(Activity activity) {
		// The host must be a BaseActivity, because the cast fails otherwise. Storing it here,
		// before super, makes it available to onCreate.
		this.activity = (BaseActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Switches the host window to the 16-bit RGB_565 pixel format.
		activity.getWindow().setFormat(PixelFormat.RGB_565);
		
		dialog = new LoadingDialog(activity);
		// The whole view tree and the list are built here, in onCreate, because getHttpData,
		// called just after, may render cached data into hostProcict_list. onCreateView only hands
		// out the finished view.
		initView();
		if (activity == null)
			activity = (BaseActivity) getActivity();
		getHttpData();
		// Registered on the activity for MAIN_ACTION and paired with unregisterReceiver in
		// onDestroy.
		receiveBroadCast=new ReceiveBroadCast();
        IntentFilter filter=new IntentFilter();
        filter.addAction(MAIN_ACTION);
        activity.registerReceiver(receiveBroadCast, filter);
	}

	/**
	 * 初始界面布局
	 */
	private void initView() {
		mHandler = new Handler();
		inflater = activity.getLayoutInflater();
		// The viewpager is passed only so layout parameters resolve; with attachToRoot false, the
		// view is not added to it.
		mMainView = inflater.inflate(R.layout.activity_new_main, 
				(ViewGroup) activity.findViewById(R.id.viewpager), false);
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;

		// getLayoutInflater() returns an instance, but from is static, so this yields
		// LayoutInflater.from(applicationContext) and replaces the inflater used just above.
		inflater = activity.getLayoutInflater()
				.from(activity.getApplicationContext());
		llayout_top_sort = (LinearLayout) mMainView.findViewById(R.id.llayout_top_sort);
		// A local that shadows the field of the same name. Tapping it jumps the list to its first
		// row and hides the top bar.
		ImageButton top_botton = (ImageButton) mMainView.findViewById(R.id.top_botton);
		imgBtn_change_sort = (ImageButton) mMainView.findViewById(R.id.imgBtn_change_sort);
		imgBtn_change_sort.setVisibility(View.INVISIBLE);
		
		top_botton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hostProcict_list.setSelection(0);
				llayout_top_sort.setVisibility(View.GONE);
			}
		});
		
		imgBtn_change_sort.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the application's show type between 1 and 2, asks the adapter to reapply
				// it and swaps the icon, so the icon always shows the other mode. It relies on
				// new_main_adapter having been created by a reply with campaigns.
				if (activity.mApplication.getShowType() == 1) {
					activity.mApplication.setShowType(2);
					new_main_adapter.setData();
					onLoad();
					imgBtn_change_sort
							.setBackgroundResource(R.drawable.imgbtn_main_list);
				}else{
					activity.mApplication.setShowType(1);
					new_main_adapter.setData();
					onLoad();
					imgBtn_change_sort
							.setBackgroundResource(R.drawable.imgbtn_main_grid);
				}
			}
		});

		initPullToRefreshListView();
	}

	/**
	 * 初始化主体
	 */
	private void initPullToRefreshListView() {

		hostProcict_list = (LaMaListView) mMainView.findViewById(R.id.hostProcict_list);
		hostProcict_list.setPullLoadEnable(true);
		hostProcict_list.setPullRefreshEnable(true);
		// Universal Image Loader pauses loading while the list scrolls or flings, because both
		// flags are true.
		hostProcict_list.setOnScrollListener(new PauseOnScrollListener(activity.imageLoader, true, true));
		hostProcict_list.setVerticalScrollBarEnabled(false);
		hostProcict_list
				.setXListViewListener(new LaMaListView.IXListViewListener() {

					@Override
					public void onRefresh() {
						Log.i("print", "下拉刷新");
						if (adPage != null)
							adPage.onFree();
						// A refresh restarts from page 1 after freeing the banner pager's
						// resources; the reply then rebuilds headers and clears productArray.
						pageIndex = 1;
						getHttpData();
					}

					@Override
					public void onLoadMore() {
						// Once isMoreData is false, pulling up only stops the footer indicator and
						// sends no request.
						if (isMoreData) {
							getHttpData();
						} else {
							onLoad();
						}
					}

					@Override
					public void onShowTopView(int firstVisibleItem) {
						// The top bar appears once the first visible row index is past 10.
						if (firstVisibleItem > 10) {
							llayout_top_sort.setVisibility(View.VISIBLE);
						} else {
							llayout_top_sort.setVisibility(View.GONE);
						}
					}
				});
		hostProcict_list
				.setOnLookMoreOnClickListener(new LaMaViewFooter.ILookMoreOnClickListener() {
					@Override
					public void onClick() {
						// The host must be a NewMainActivity; the footer's look-more link switches
						// its tab pager to page 2.
						NewMainActivity activity= (NewMainActivity) NewMainChildFragment.this.activity;
						activity.mTabPager.setCurrentItem(2);
					}
				});
		// Touches are blocked for the first 3000 ms and then re-enabled through mHandler.
		hostProcict_list.setCanTouch(false);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				hostProcict_list.setCanTouch(true);
			}
		}, 3000);

	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// mMainView is built once in onCreate. When the fragment's view is created again, it may
		// still sit in its old parent, and Android rejects adding a view that already has a
		// parent, so it is detached first.
		if(mMainView!=null){
			ViewGroup parent = (ViewGroup)mMainView.getParent();      
	        if(parent !=null){      
	        	parent.removeView(mMainView);      
	        }   
		}
        return mMainView;
    }
	
	@Override
	public void onResume() {
		super.onResume();
	}

	 /**
	 * 缓存、网络获取到的数据统一处理
	 * @param response
	 */
	private void onHttpSuccess(BaseResponse response) {
		// A null reply shows the busy toast and stops the spinners.
		if (response == null) {
			ToastUtil.shortToast(activity, "服务器忙");
			onLoad();
		} else {
				// 首页主界面
				homeResponeInit(response);
		}
	}

	/**
	 * 首页主界面布局
	 * @param respone 返回数据
	 */
	private void homeResponeInit(BaseResponse respone) {
		try {
		// The cast assumes the reply came from cacheDeal or handerSuccess as a HomeListRespone;
		// any exception inside this method only stops the spinners.
		homeRespone = (HomeListRespone) respone;
        if(homeRespone.getCode() != 0||homeRespone.getData()==null){
            ToastUtil.shortToast(activity, "服务器忙");
			onLoad();
			return;
        }
        //停止handler的事件
        if(httpHander!=null){
        	// Drops the pending 3000 ms dialog dismissal and any queued messages on httpHander.
        	httpHander.removeCallbacksAndMessages(null);
		}

		listData = homeRespone.getData();
		//广告大图初始化
		if (pageIndex == 1||pageIndex==2&&!isheadContentSame){
			if (listData != null && listData.getBanner() != null && listData.getBanner().size() > 0) {
				// The first banner list creates the pager, adds it as a header, copies the list
				// into arr and starts the carousel.
				if(adPage==null){
					adPage=new LamaAdViewPage(activity);
					adPage.setActivity(activity);
					adPage.hideHDItem();
					hostProcict_list.addHeaderView(adPage);
					arr.addAll(listData.getBanner());
					
					//初始化轮播的图片
					adPage.setViewData(listData.getBanner());
					adPage.startCarousel();
				}else{
					// With equal sizes, the lists are compared pairwise with equals. The first
					// differing pair replaces the pager data and arr. If no pair differs, the
					// carousel is only restarted.
					if(arr.size()==listData.getBanner().size()){
						boolean flag = true;
						for (int i = 0; i < arr.size(); i++) {
							if(arr.get(i).equals(listData.getBanner().get(i))){
                                continue;
							}else{
								adPage.setViewData(listData.getBanner());
								adPage.startCarousel();
								arr.clear();
								arr.addAll(listData.getBanner());
								flag=false;
                                break;
							}
						}
						if(flag){
							adPage.startCarousel();
						}
					}else{
						// With differing sizes, the pager gets the new list and arr is emptied.
						adPage.setViewData(listData.getBanner());
						adPage.startCarousel();
						adPage.startCarousel();
						arr.clear();
					}
				}
			}

			// 分类
			if (listData != null && listData.getCategory_list() != null
					&& listData.getCategory_list().size() > 0) {
				// A new row starts at every fifth category. For example, 12 categories give rows
				// 0, 1 and 2 holding 5, 5 and 2 icons, each row scaled from a 720 by 160 design
				// size.
				int categoryCount = listData.getCategory_list().size();
				if (bandLinout == null) {
					bandLinout = new LinearLayout(activity);
					bandLinout.setBackgroundColor(Color.WHITE);
					bandLinout.setOrientation(LinearLayout.VERTICAL);
					hostProcict_list.addHeaderView(bandLinout);
				} 
				// The grid is rebuilt from scratch on every header render, so old rows and icons
				// never pile up.
				bandLinout.removeAllViews();
				if (layout_array != null && layout_array.length > 0) {
					for (int i = 0; i < layout_array.length; i++) {
						layout_array[i] = null;
					}
					layout_array = null;
				}
				layout_array = new LinearLayout[categoryCount];
				int j = -1;
				for (int i = 0; i < categoryCount; i++) {
					if (i % 5 == 0) {
						j++;
						layout_array[j] = new LinearLayout(activity);
						layout_array[j].setLayoutParams(new LinearLayout.LayoutParams(
								getDengBiWidth(720),getDengBiHeight(160)));
						
						bandLinout.addView(layout_array[j]);
					}
					addBandItem(layout_array[j],
							(BrandHomeBean) listData.getCategory_list().get(i));
				}
			} else {
				// With no categories, the header is removed and nulled so that a later reply can
				// add it again.
				if (bandLinout != null) {
					hostProcict_list.removeHeaderView(bandLinout);
					bandLinout = null;
				}
			}
			
			// 时间&&原价购买 限时购 miaosha
			if(listData != null&&listData.getActivity()!=null&&listData.getActivity().size()>0){
				
				// Built once: a 10dp gray spacer above a white row whose height is the screen
				// width times 361 / 720 (361 px on a 720 px screen). createAllItemView refills the
				// row on every render.
				if(miaosha==null){
					miaosha=new LinearLayout(activity);
					grayline=new LinearLayout(activity);
					grayline.setBackgroundColor(Color.rgb(242, 242, 242));
					LayoutParams params=new LayoutParams(getDengBiWidth(720),DensityUtil.dip2px(activity, 10));
					grayline.setLayoutParams(params);
					miaosha.addView(grayline,0);
					miaosha2=new LinearLayout(activity);
					miaosha2.setBackgroundColor(Color.WHITE);
					int _w = SettingUtil.getDisplaywidthPixels();
					int _h = _w * 361 / 720;
					LayoutParams params2=new LayoutParams(_w,_h);
					miaosha2.setLayoutParams(params2);
					miaosha2.setOrientation(LinearLayout.HORIZONTAL);
					miaosha.setOrientation(LinearLayout.VERTICAL);
					miaosha.addView(miaosha2,1);
					hostProcict_list.addHeaderView(miaosha);
				}
				createAllItemView(miaosha2);
				
			}

			// 幻灯片
			if(listData.getWap_ad_list() != null&&listData.getWap_ad_list().size()>0){
				// The strip layout is inflated and added as a header once. p_line is shown only
				// when the reply has no event list.
				if (galleryView ==null) {
					galleryView=inflater.inflate(R.layout.activity_child_fragment_gallery, null);
					header_ll=(LinearLayout) galleryView.findViewById(R.id.header_ll);
					p_line = (LinearLayout) galleryView.findViewById(R.id.p_line);
					hostProcict_list.addHeaderView(galleryView);
				}
				if(listData != null&&listData.getEvent_list()!=null&&listData.getEvent_list().size()>0){
					p_line.setVisibility(View.GONE);
				}else{
					p_line.setVisibility(View.VISIBLE);
				}
			    if (listData.getWap_ad_list().size()>0) {
			    	// Old image views are dropped and header_ll cleared before the new ones are
			    	// added. On the first render there is nothing to clear.
			    	if (imgviews != null && imgviews.length > 0) {
						for (int i = 0; i < imgviews.length; i++) {
							imgviews[i] = null;
						}
						if(header_ll!=null){
							header_ll.removeAllViews();
						}
					}
			    	imgviews=new ImageView[listData.getWap_ad_list().size()];
			    	for (int i = 0; i < listData.getWap_ad_list().size(); i++) {
			    		BrandHomeBean	 homebean = listData.getWap_ad_list().get(i);
			    		 
			    		 imgviews[i]=new ImageView(activity);
			    		 imgviews[i].setScaleType(ScaleType.CENTER_CROP);
			    		 // Each image is 176 by 214 design units scaled to the screen, with 20 px
			    		 // margins on the left and top and 13 px below.
			    		 LayoutParams params=new LayoutParams(getDengBiWidth(176),getDengBiHeight(214)); 
			    		 params.setMargins(20, 20, 0, 13);
			    		 imgviews[i].setLayoutParams((params));
			    		 imgviews[i].setOnClickListener(new ImageClickListener());
			    		 imgviews[i].setTag(homebean);
			    		 activity.imageLoader.displayImage(listData.getWap_ad_list().get(i).getPic(), imgviews[i]);
						 header_ll.addView(imgviews[i]);
					}
			    }
			}


			// 品牌折扣 Band_discount
			if (listData != null && listData.getEvent_list() != null && listData.getEvent_list().size() > 0) {
				if (pinpaizhekou == null) {
					pinpaizhekou = new LinearLayout(activity);
					pinpaizhekou.setOrientation(LinearLayout.VERTICAL);
					pinpaizhekou.setBackgroundColor(Color.WHITE);
					hostProcict_list.addHeaderView(pinpaizhekou);
				}
				
				pinpaizhekou.removeAllViews();
				// Each event group adds one row per brand. Setting isShowTitleName before a group
				// makes createBandZ show the group title on that group's first row only. The loop
				// stops at the first group that is null or has no brand list.
				for (int i = 0; i < listData.getEvent_list().size(); i++) {
					if(listData.getEvent_list().get(i)!=null&&listData.getEvent_list().get(i).getBrand()!=null){
						isShowTitleName=true;
					}else{
						break;
					}
					int count = listData.getEvent_list().get(i).getBrand().size();
					for (int j = 0; j < count; j++) {
						boolean islast = false;
						// Only the last brand of a group gets islast, which shows its v_height
						// view.
						if(j==count-1){
							islast = true;
						}
						pinpaizhekou.addView(createBandZ(islast,
								pinpaizhekou,
								listData.getEvent_list().get(i).getBrand().get(j),
								listData.getEvent_list().get(i).getTitle(),
								listData));
					}
				}
				
				// A 10dp gray spacer header, added once and never removed.
				if(pinpaiLinout==null){
					pinpaiLinout=new LinearLayout(activity);
					pinpaiLinout.setBackgroundColor(Color.WHITE);
					pinpaiLinout.setOrientation(LinearLayout.VERTICAL);
					LinearLayout tempLayout=new LinearLayout(activity);
					tempLayout.setBackgroundColor(Color.rgb(242, 242, 242));
					LayoutParams Pp=new LayoutParams(LayoutParams.MATCH_PARENT,DensityUtil.dip2px(activity, 10));
					tempLayout.setLayoutParams(Pp);
					pinpaiLinout.addView(tempLayout);
					hostProcict_list.addHeaderView(pinpaiLinout);
				} 
				
			} else if(pinpaizhekou!=null){
				hostProcict_list.removeHeaderView(pinpaizhekou);
				pinpaizhekou = null;		
			}
			
			// 品牌 banner pinpai
			if (listData != null && listData.getEvent_goods() != null && listData.getEvent_goods().size() > 0) {
				if (pinpai == null) {
					pinpai = new LinearLayout(activity);
					pinpai.setOrientation(LinearLayout.VERTICAL);
					hostProcict_list.addHeaderView(pinpai);
				}
				int count = listData.getEvent_goods().size();
				for (int i = 0; i < count; i++) {
					EventGoodBean bean = listData.getEvent_goods().get(i);
				}
			} else if (pinpai != null&& hostProcict_list != null) {
				hostProcict_list.removeHeaderView(pinpai);
				pinpai = null;
			}
			
			// 商品
			if (listData != null
					&& listData.getProductlist_name() != null
					&& !listData.getProductlist_name().equals("")) {
				// Added once when the reply has a non-empty product list name; addLineView
				// replaces its single title row each time.
				if (productlists_line == null) {
					productlists_line = new LinearLayout(activity);
					productlists_line.setOrientation(LinearLayout.VERTICAL);
					productlists_line.setBackgroundColor(Color.WHITE);
					hostProcict_list.addHeaderView(productlists_line);
				}
				addLineView(productlists_line,
						listData.getProductlist_name());
			}
		}
		
		//商品
			if (listData != null
					&& listData.getCampaign_list() != null
					&& listData.getCampaign_list().size() > 0) {
				// pageIndex <= 2 marks a first-page reply: earlier entries are cleared and loading
				// more is enabled again. This runs on every page, not just under the header
				// condition.
				if (pageIndex <= 2) {
					if (productArray != null) {
						productArray.clear();
					}
					isMoreData = true;
				}
				if (productArray == null) {
					productArray = new ArrayList<SpecialProductBean>();
				}
				productArray.addAll(listData.getCampaign_list());

				if (new_main_adapter == null) {
					new_main_adapter = new NewMainItemAdapter(activity);
					new_main_adapter.setReciverType("main_type");
					// The callback records the tapped position before sending the like, so
					// handlerLike knows which item to update. Without a network it shows a toast
					// instead.
					new_main_adapter.setCallBack(new NewMainItemAdapter.MainCallBack() {
						
						@Override
						public void httpPostData(int campaign_id,int position) {
							if (HttpUtil.isNetworkAvailable(activity)) {
								index_postion=position;
								HttpPostLike(campaign_id);
							} else {
								Toast.makeText(activity, activity.getResources().getString(R.string.txt_no_internet), Toast.LENGTH_LONG).show();
							}
						}
					});
					hostProcict_list.setAdapter(new_main_adapter);
				}

				new_main_adapter.setAdapterdata(productArray);
				new_main_adapter.notifyDataSetChanged();
				
			} else {
				// A page with no campaigns ends paging and shows the look-more footer.
				isMoreData = false;
				hostProcict_list.setIsAllowShowLoadMore(true);
				hostProcict_list.showLookMore();
			}

			// 如果超过总页数
			if(listData!=null){
				// Pages of 20 are rounded up: a total of 45 gives 45 / 20 + 1 = 3 pages. After
				// page 3 is handled, pageIndex is 4, and 4 - 1 >= 3 ends paging.
				int total=listData.getTotal_count();
				int totalPage=0;
				if(total%20==0){
					totalPage=total/20;
				}else{
					totalPage=total/20+1;
				}
				if (pageIndex - 1>=totalPage) {
					isMoreData = false;
					hostProcict_list.setIsAllowShowLoadMore(true);
					hostProcict_list.showLookMore();
				}
			}
			onLoad();
			// Only first-page replies call setmTotalItemCount on the list.
			if(pageIndex == 1||pageIndex==2){
				hostProcict_list.setmTotalItemCount();
			}
		} catch (Exception e) {
			// Any exception while rendering, such as a failed cast, stops the spinners so the list
			// does not stay stuck refreshing.
			onLoad();
			e.printStackTrace();
		}
	}
	
	/**
	 * post点赞的数据
	 * @param campaign_id
	 */
	private void HttpPostLike(int campaign_id) {
		// A like of type 0 for one campaign. Logged-in users post with their id and token and get
		// the reply on handlerLike. Others are logged out and sent to login with request code
		// 10001.
		SpecialLikeRequest specialLikeRequest=new SpecialLikeRequest();
		specialLikeRequest.setCampaign_id(campaign_id);
		specialLikeRequest.setType(0);
		if (activity.mApplication.isLogin()) {
			specialLikeRequest.setUser_id(activity.mApplication.getUserId_2());
			specialLikeRequest.setUser_token(activity.mApplication.getUserToken());
			HttpUtil.doPost(activity,
					specialLikeRequest.getTextParams(activity),
					new HttpHandler(activity, handlerLike, specialLikeRequest));
		}else{
			activity.mApplication.loginOut();
			startActivityForResult(new Intent(activity , LoginActivity.class) ,10001);
		}
	}

	/**
	 * Stops both the pull-down refresh and the load-more footer indicators; every reply path ends
	 * by calling it.
	 */
	private void onLoad() {
		hostProcict_list.stopRefresh();
		hostProcict_list.stopLoadMore();
	}

	private void addLineView(LinearLayout paren, String text) {
		if (paren != null) {
			// Replaces whatever paren held with one freshly inflated title row.
			paren.removeAllViews();
			View view = inflater.inflate(R.layout.activity_productlist_name,
					paren, false);
			TextView textView = (TextView) view
					.findViewById(R.id.tv_productlist_name);
			textView.setText(text);
			paren.addView(view);
		}

	}

	/**
	 * Hands its ActivityBean to BeandOpenManager when the view it is attached to is tapped.
	 */
	public class openbandListener implements OnClickListener {
		ActivityBean advbean;

		public openbandListener(ActivityBean bean) {
			this.advbean = bean;
		}

		@Override
		public void onClick(View v) {
			BeandOpenManager.openBeandPage(activity, advbean);
		}
	}

	private void addBandItem(LinearLayout layuout, final BrandHomeBean ad) {
		layuout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout itemLayout = new LinearLayout(activity);
		// Each icon cell is one fifth of the scaled 720 width and 160 scaled units high. On a 1080
		// by 1920 screen that is 216 by 240 px.
		LayoutParams param = new LayoutParams(getDengBiWidth(720) / 5, getDengBiHeight(160));
		
		View bandItemView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.main_band_item, itemLayout,false);
		ImageView iv_icon = (ImageView) bandItemView.findViewById(R.id.iv_icon);
		iv_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BrandHomeBean adBean = (BrandHomeBean) v.getTag();
				openBranchActivity(adBean);
			}
		});
		// The bean travels on the tag, so the click handler reads it back from the tapped view.
		iv_icon.setTag(ad);
		iv_icon.setBackgroundColor(Color.WHITE);

		activity.imageLoader.displayImage(ad.getPic(), iv_icon);
		itemLayout.setLayoutParams(param);
		itemLayout.addView(bandItemView);
		layuout.addView(itemLayout);
	}

	//品牌折扣单项
	private View createBandZ(boolean islast,ViewGroup paren, BrandHomeBean brandHomeBean,String title,final HomeListData data) {
		// brandview is overwritten on each call; the method returns the new row, and the caller
		// adds it.
		brandview = inflater.inflate(R.layout.main_brand_discount, paren, false);
		
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, DensityUtil.dip2px(activity, 4), 0, DensityUtil.dip2px(activity, 3));
		brandview.setLayoutParams(params);
	
		ImageButton ib_spkie_red = (ImageButton) brandview.findViewById(R.id.ib_spkie_red);
		LinearLayout ll_lll=(LinearLayout) brandview.findViewById(R.id.ll_lll);
		TextView tv_head_spkie = (TextView) brandview.findViewById(R.id.tv_head_spkie);

		RelativeLayout rl_brand_discount= (RelativeLayout) brandview.findViewById(R.id.rl_brand_discount);
		View view_brand_discount=brandview.findViewById(R.id.view_brand_discount);


		View v_height=brandview.findViewById(R.id.v_height);
		if(islast){
			v_height.setVisibility(View.VISIBLE);
		}else{
			v_height.setVisibility(View.GONE);
		}
		DynamicHeightImageView iv_image = (DynamicHeightImageView) brandview.findViewById(R.id.iv_image);

		tv_head_spkie.setText(title);
		// The first row of a group consumes the flag and keeps its title. Later rows hide the
		// title, icon and header layouts and show view_brand_discount instead.
		if(isShowTitleName){
			isShowTitleName=false;
		}else{
			tv_head_spkie.setVisibility(View.GONE);
			ib_spkie_red.setVisibility(View.GONE);
			rl_brand_discount.setVisibility(View.GONE);
			view_brand_discount.setVisibility(View.VISIBLE);
			ll_lll.setVisibility(View.GONE);


		}
		
		iv_image.setTag(brandview);
		activity.imageLoader.displayImage(brandHomeBean.getPic(), iv_image,new DisplayListener());

	
		// The row view set as tag just above is replaced here, so the bean is the tag that stays
		// and the click handler reads it.
		iv_image.setTag(brandHomeBean);//传值
		iv_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.getTag()!=null){
					BrandHomeBean bean=(BrandHomeBean) v.getTag();
					openBranchActivity(bean);
				}
			}
		});
		
		return brandview;
	}
	
	private void openBranchActivity( BrandHomeBean bean){
		Log.i("print", "NewMainChildFragment            bean.getType()="+bean.getType());
		// Types 1, 2, 4, 7, 8, 12, 13 and 14, and type 3 outside "lamahui", parse the key as an
		// int and throw NumberFormatException on non-numeric keys. Types 15, 16 and 17 pass it as
		// a string. Types 3 and 6 do nothing with an empty key, and unlisted types do nothing at
		// all.
		switch (bean.getType()) {
        case 1:
        	// Type 1 goes to the detail screen unless the source platform equals "lamahui", which
        	// opens the single-product branch page instead.
        	if(!"lamahui".equals(bean.getSource_platform())){
        		gotoDaogouActivity(bean);
			}else{
				openProcidtDescript(bean);
			}
            break;
        case 2:
            openProcuctBand(bean);
            break;
        case 3://品牌专题
        	if(bean.getKey()==null||bean.getKey().equalsIgnoreCase("")){
        		break;
        	}
        	if(!"lamahui".equals(bean.getSource_platform())){
        		gotoDaogouActivity(bean);
			}else{
				Intent startWeb = new Intent(activity, TaoBaoWebviewActivity.class);
		        startWeb.putExtra("url", bean.getKey());
		        startWeb.putExtra("title", bean.getTitle());
		        activity.startActivity(startWeb);
			}
            break;
        case 4://品牌公布
          openProductEventList(bean);
            break;
        case 5://秒杀
            // Types 5 and 101 both open the seckill screen.
            openLimitTimeActivity();
            break;
        case 6://外链
        	
        	if(bean.getKey()==null||bean.getKey().equalsIgnoreCase("")){
        		break;
        	}
        	Intent startWeb = new Intent(activity, TaoBaoWebviewActivity.class);
            startWeb.putExtra("url", bean.getKey());
            startWeb.putExtra("title", bean.getTitle());
            activity.startActivity(startWeb);
            break;
        case 7://品牌
           Intent intent = new Intent(activity,BranchActivity.class);
           intent.putExtra("product_id", 0);
           intent.putExtra("brandId", Integer.valueOf(bean.getKey()));
           intent.putExtra("brandName", bean.getTitle());
           intent.putExtra("branchType", 100);
           startActivity(intent);
            break;
        case 8:
        	ClassFicationBean bean1=new ClassFicationBean();
			bean1.setCate_id(Integer.valueOf(bean.getKey()));
			bean1.setTitle(bean.getTitle());
			bean1.setPid(0);
			bean1.setFlag("category");
			
        	Intent intentCategory = new Intent(activity,BranchActivity.class);
			intentCategory.putExtra("brandId", Integer.valueOf(bean.getKey()));
			intentCategory.putExtra("position", -1);
			intentCategory.putExtra("brandName", bean.getTitle());
			intentCategory.putExtra("gson", new Gson().toJson(bean1));
			intentCategory.putExtra("branchType", 105);
			startActivity(intentCategory);
            break;
        case 9:
            Intent intent1 = new Intent(activity,BrandTeamActivity.class);
            activity.startActivity(intent1);
            break;
        case 10:
            Intent intent2 = new Intent(activity,NineFreeShopActivity.class);
            activity.startActivity(intent2);
            break;
            
        case 11:
        	// The host must be a NewMainActivity; type 11 switches its tab pager to page 1.
        	if(((NewMainActivity)activity)!=null&&((NewMainActivity)activity).mTabPager != null)
				((NewMainActivity)activity).mTabPager.setCurrentItem(1);
        	
            break;
        case 12:
        	ClassFicationBean bean2=new ClassFicationBean();
			bean2.setCate_id(Integer.valueOf(bean.getKey()));
			bean2.setTitle(bean.getTitle());
			bean2.setPid(0);
			bean2.setFlag("attr");
        	Intent intentCategory1 = new Intent(activity,BranchActivity.class);
			intentCategory1.putExtra("brandId", Integer.valueOf(bean.getKey()));
			intentCategory1.putExtra("position", 5);
			intentCategory1.putExtra("brandName", bean.getTitle());
			intentCategory1.putExtra("gson", new Gson().toJson(bean2));
			intentCategory1.putExtra("branchType", 150);
			startActivity(intentCategory1);
            break;
        case 13:
        	Intent intent_special=new Intent(activity,SpecialActivity.class);
        	intent_special.putExtra("campaignId",Integer.valueOf(bean.getKey()));
        	intent_special.putExtra("position_index",-1);
        	activity.startActivity(intent_special);
        	
            break;
            
        case 14:
        	ClassFicationBean bean3=new ClassFicationBean();
			bean3.setCate_id(Integer.valueOf(bean.getKey()));
			bean3.setTitle(bean.getTitle());
			bean3.setPid(0);
			bean3.setFlag(bean.getFlag());
        	Intent intentCategory3 = new Intent(activity,BranchActivity.class);
			intentCategory3.putExtra("brandId", Integer.valueOf(bean.getKey()));
			intentCategory3.putExtra("position", 5);
			intentCategory3.putExtra("brandName", bean.getTitle());
			intentCategory3.putExtra("gson", new Gson().toJson(bean3));
			intentCategory3.putExtra("branchType", 150);
			YingmeiApplication application = (YingmeiApplication)activity.getApplication();
			// Types 14 and 16 start their screen for a result with request code 3; the other types
			// use plain starts.
			startActivityForResult(intentCategory3, 3);
            break;
            
        case 15:
        	Intent intent_top = new Intent(activity,
					BranchActivity.class);
			intent_top.putExtra("top_category_id",
					bean.getKey());
			intent_top.putExtra("brandName",bean.getTitle());
			intent_top.putExtra("branchType",
					111);
			startActivity(intent_top);
        	break;
        
        case 16:
        	Intent intent_spel = new Intent(activity,
					BranchActivity.class);
			intent_spel.putExtra("category_id",
					bean.getKey());
			intent_spel.putExtra("brandName", bean.getTitle());
			intent_spel.putExtra("branchType",
					112);
			YingmeiApplication application1 = (YingmeiApplication)activity.getApplication();
			startActivityForResult(intent_spel, 3);
        	break;
        	
        case 17:
        	Intent intentshake=new Intent(activity, ShakeActivity.class);
			intentshake.putExtra("category_id",
					bean.getKey());
			intentshake.putExtra("brandName", bean.getTitle());
			intentshake.putExtra("branchType",
					112);
	// ShakeActivity receives the same extras as type 16, with branch type 112.
	startActivity(intentshake);
        	break;
        
        case 99:
        	Intent startRegistration =new Intent(activity , RegistrationActivity.class);
        	startActivity(startRegistration);
        	break;
        case 100:
        	Intent startRedActivity =new Intent(activity ,RedFissionActivity.class);
        	startRedActivity.putExtra("url", bean.getKey());
        	startActivity(startRedActivity);
        	break;
        case 101:
        	openLimitTimeActivity();
        	break;
       
		default:
            break;
		}
	}

	/**
	 * Opens the detail screen with the numeric key as product_id and the bean's source platform.
	 */
	private void gotoDaogouActivity(BrandHomeBean bean){
		Intent intent = new Intent(activity, DaogouProductDetailActivity.class);
		intent.putExtra("product_id", Integer.valueOf(bean.getKey()));
		intent.putExtra("source_platform", bean.getSource_platform());
		activity.startActivity(intent);		
	}

	/**
	 * 品牌专场
	 * @param bean
	 */
	public void openProcuctBand(BrandHomeBean bean) {
		// Brand page with branch type 100; type 7 opens the same screen with an extra product_id
		// of 0.
		Intent intent = new Intent(activity, BranchActivity.class);
		intent.putExtra("brandId", Integer.valueOf(bean.getKey()));
		intent.putExtra("brandName", bean.getTitle());
		intent.putExtra("branchType", 100);
		startActivity(intent);
	}

	/**
	 * 品牌折扣
	 * @param bean
	 */
	
	public void openProductEventList(BrandHomeBean bean) {
		// Branch type 108. Integer.parseInt throws on a non-numeric key, as Integer.valueOf does
		// in the other openers.
		Intent intentCollect = new Intent(activity,BranchActivity.class);
		intentCollect.putExtra("brandId", Integer.parseInt(bean.getKey()));
		intentCollect.putExtra("brandName", bean.getTitle());
		intentCollect.putExtra("branchType", 108);
		startActivity(intentCollect);
	}

	//跳转到单品
	private void openProcidtDescript(BrandHomeBean bean) {
		// Single product with branch type 101, passing the key under "productId" rather than
		// "brandId".
		Intent intent = new Intent(activity, BranchActivity.class);
		intent.putExtra("productId", Integer.valueOf(bean.getKey()));
		intent.putExtra("brandName", bean.getTitle());
		intent.putExtra("branchType", 101);
		startActivity(intent);
	}
	/**
	 * 创建一排活动按钮
	 * 
	 * @param parent
	 *            父容器
	 * @return
	 */
	private View activityViewCreate(ViewGroup parent) {
		// Builds one image per activity, each width / count pixels wide (270 px for four
		// activities on a 1080 px screen), with a gray divider before every odd index, so dividers
		// fall between items 0 and 1 and between items 2 and 3.
		View time_spike = inflater.inflate(R.layout.main_item_activity, parent,
				false);
		LinearLayout linerLayout = (LinearLayout) time_spike
				.findViewById(R.id.ll_main_content);

		linerLayout.setBackgroundColor(Color.WHITE);
		for (int i = 0; i < listData.getActivity().size(); i++) {
			ImageView iv = new ImageView(activity);
			if (i % 2 != 0) {
				View lineView = new View(activity);
				lineView.setBackgroundColor(Color.rgb(229, 229, 229));
				LayoutParams layoutParam = new LayoutParams(1, LayoutParams.MATCH_PARENT);
				layoutParam.setMargins(1, 10, 1, 10);
				lineView.setLayoutParams(layoutParam);
				linerLayout.addView(lineView);
			}

			iv.setScaleType(ScaleType.FIT_XY);
			iv.setBackgroundColor(0x00000000);
			iv.setLayoutParams(new LayoutParams(width
					/ listData.getActivity().size(), LayoutParams.MATCH_PARENT));
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			iv.setTag(listData.getActivity().get(i).getKey());
			// A View keeps one click listener, so this listener replaces the empty one set just
			// above.
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String url = (String) v.getTag();
					// A null URL, one containing "qiandao" or one shorter than 8 characters opens
					// registration. Otherwise a guest is sent to login, and "hongbao" found at
					// index 2 or later opens RedFissionActivity; a match at index 0 or 1 falls
					// through to openWeb.
					if (url == null || url.contains("qiandao") || url.length()<8) {
						Intent startRegistration =new Intent(activity , RegistrationActivity.class);
						startActivity(startRegistration);
					} else {
						if (!activity.mApplication.isLogin()) {
							startActivityForResult(new Intent(activity , LoginActivity.class) ,10001);
						} else if(url.indexOf("hongbao")>1){
							Intent startRedActivity =new Intent(activity ,RedFissionActivity.class);
				        	startRedActivity.putExtra("url", url);
				        	activity.startActivity(startRedActivity);
						}else{
							openWeb(url);
						}
					}

				}
			});

			activity.imageLoader.displayImage(listData.getActivity().get(i)
					.getImage(), iv);
			linerLayout.addView(iv);
		}
		return time_spike;
	}

	/**
	 * Hands a non-null URL to whatever activity handles ACTION_VIEW for it.
	 */
	private void openWeb(String url) {
		if (url != null) {
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		}
	}

	private void createAllItemView(LinearLayout paren) {
		// Clears the row, then builds a left column 337/720 and a right column 382/720 of the
		// screen wide. On a 720 px screen that is 337 and 382 px, both 361 px high; on 1080 px,
		// 505 and 573 px by 540.
		paren.removeAllViews();
		try {
			int _w = SettingUtil.getDisplaywidthPixels();
			int _h = _w * 337 / 720;
			if (layout_sale_array != null && layout_sale_array.length > 0) {
				for (int i = 0; i < layout_sale_array.length; i++) {
					// The old columns are emptied because the reused sale_spike and time_spike
					// views are still children of them and must be detached before the new columns
					// can take them.
					layout_sale_array[i].removeAllViews();
					layout_sale_array[i] = null;
				}
				layout_sale_array = null;
			}
			layout_sale_array = new LinearLayout[2];
			for (int i = 0; i < 2; i++) {
				layout_sale_array[i] = new LinearLayout(activity);
				layout_sale_array[i].setBackgroundColor(Color.WHITE);
				int itmeWidth=0;
				if(i==0){
					itmeWidth=(_w*337/720);
				}else{
					itmeWidth=_w*382/720;
				}
				layout_sale_array[i].setLayoutParams(new LayoutParams(itmeWidth,_h*361/337));
				
				// The right column starts with a 1 px divider.
				if(i!=0){
					View lineView=new View(activity);
					lineView.setBackgroundColor(Color.parseColor("#DDDDDD"));
					LayoutParams layoutParam = new LayoutParams(1, LayoutParams.MATCH_PARENT);
					layoutParam.setMargins(1, 0, 1, 0);
					lineView.setLayoutParams(layoutParam);
					layout_sale_array[i].addView(lineView);
				}

				if (i == 0) {
					initMiaoSha(paren, layout_sale_array[i]);
				} else {
					initRightLayout(paren, layout_sale_array[i]);
				}
				paren.addView(layout_sale_array[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both are inflated once on first use and reused for every render.
	 */
	View time_spike = null;
	View sale_spike = null;

	private void initRightLayout(LinearLayout paren, LinearLayout layout) {
		try {
			if (time_spike == null) {
				time_spike = inflater.inflate(R.layout.activity_view_item,
						paren, false);
			}
			int _w = SettingUtil.getDisplaywidthPixels();
			int itmeWidth=_w*337/720;
			// On a 1080 px screen: itmeWidth is 505, times 361 / 337 gives 540, minus 1 gives 539,
			// so each tile is 269 px high.
			int _h = (itmeWidth * 361 / 337)-1;
			time_spike.findViewById(R.id.ll_item2).getLayoutParams().height = _h / 2;
			time_spike.findViewById(R.id.ll_item1).getLayoutParams().height = _h / 2;
			int count = listData.getActivity().size();
			// Only activities 0 and 1 fill the two tiles; any further entries are skipped by the
			// default case.
			for (int i = 0; i < count; i++) {
				ActivityBean bean = listData.getActivity().get(i);
				Log.d("掌上秒杀四个item", bean.getType() + "");
				switch (i) {

				case 0:
					View ll_item1 = time_spike.findViewById(R.id.ll_item1);
					ImageView iv_img = (ImageView) time_spike.findViewById(R.id.iv_img1);
					iv_img.setOnClickListener(new openbandListener(bean));
					activity.imageLoader.displayImage(bean.getImage(), iv_img);
					break;
				case 1:
					View ll_item2 = time_spike.findViewById(R.id.ll_item2);
					ImageView iv_img2 = (ImageView) time_spike.findViewById(R.id.iv_img2);
					iv_img2.setOnClickListener(new openbandListener(bean));
					activity.imageLoader.displayImage(bean.getImage(),iv_img2);
					break;

				default:
					break;
				}
			}
			layout.addView(time_spike);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initMiaoSha(LinearLayout paren, LinearLayout layout) {
		if (sale_spike == null) {
			sale_spike = inflater.inflate(R.layout.main_new_spike_time_item,paren, false);
		} 
		
		// Hidden unless the reply has a non-empty seckill list. Its image is 337 by 361 design
		// units, scaled from a 720 width.
		sale_spike.setVisibility(View.INVISIBLE);
		layout.setOrientation(LinearLayout.VERTICAL);
		ImageView iv_miaosha=(ImageView) sale_spike.findViewById(R.id.iv_miaosha);
		int _w = SettingUtil.getDisplaywidthPixels();
		int imgH=_w * 361 / 720;
		int imgW=(_w * 337 / 720);
		iv_miaosha.getLayoutParams().height = imgH;
		iv_miaosha.getLayoutParams().width = imgW;
		

		if (listData != null
				&& listData.getSeckill_list()!=null&&listData.getSeckill_list().size()>0) {
			sale_spike.setVisibility(View.VISIBLE);
			 // Only the first seckill entry's picture is shown, and a tap opens the seckill
			 // screen.
			 activity.imageLoader.displayImage(listData.getSeckill_list().get(0).getPic(), iv_miaosha);
			iv_miaosha.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openLimitTimeActivity();
				}
			});
		}

		layout.addView(sale_spike);
	}

	public int getDengBiWidth(int viewWidth) {
		// Scales a width given in 720-unit design space to the screen: 176 on a 1080 px screen
		// gives 264.
		return width * viewWidth / 720;
	}

	public int getDengBiHeight(int viewHeight) {
		
		// Scales a height given in 1280-unit design space: 214 on a 1920 px screen gives 321.
		return height * viewHeight / 1280;
	}
	/**
	 * 限时购
	 */
	private void openLimitTimeActivity() {
		// Shared target of the seckill image, types 5 and 101.
		Intent intentCollect = new Intent(activity,NewSeckillActivity.class);
		startActivity(intentCollect);
	}

	@Override
	public void onDestroy() {
		// Releases what the fragment created or registered: the dialog, the adapter's animation
		// list, the banner pager and the receiver registered in onCreate.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
			dialog = null;
		}
		if (new_main_adapter != null) {
			new_main_adapter.cleanAnimImageList();
		}
		if (adPage != null) {
			adPage.onFree();
		}
		if(receiveBroadCast!=null){
			activity.unregisterReceiver(receiveBroadCast);
		}
		super.onDestroy();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// When the page becomes visible, it re-reads the activity if needed, redraws the list and
		// sets the sort icon from the show type: 2 shows the list icon, anything else the grid
		// icon.
		if (isVisibleToUser) {
			if(activity==null){
				activity=(BaseActivity)getActivity();
			}
			if(new_main_adapter!=null){
				new_main_adapter.notifyDataSetChanged();
			}	
			
			if(imgBtn_change_sort!=null&&activity!=null&&!activity.isFinishing()){
				 if(activity.mApplication.getShowType()==2){
					 imgBtn_change_sort.setBackgroundResource(R.drawable.imgbtn_main_list);
				}else{
					imgBtn_change_sort.setBackgroundResource(R.drawable.imgbtn_main_grid);
				}
			}
		}
	}

	private class DisplayListener extends SimpleImageLoadingListener {
		@Override
		public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
			// Sizes the row image by the bitmap's aspect ratio at screen width. A 600 by 300
			// bitmap on a 1080 px screen gives 300 * 1080 / 600 = 540, which goes to
			// setHeightRatio with a 500 ms fade-in.
			if (loadedImage != null) {
				DynamicHeightImageView imageView = (DynamicHeightImageView)view;
				imageView.setScaleType(ScaleType.FIT_XY);
				FadeInBitmapDisplayer.animate(imageView, 500);
				int imgHeight=loadedImage.getHeight();
				int imgWidth=loadedImage.getWidth();
				int screenWidth=activity.getWindowManager().getDefaultDisplay().getWidth();
				int imageHeightDP=imgHeight*screenWidth/imgWidth;
				imageView.setHeightRatio(imageHeightDP);
			}
		}
	}
	
    /**
     * Records the first visible row on every scroll and, when scrolling comes to rest, shows the
     * top bar past row 3.
     */
    public class MyScrollListener implements AbsListView.OnScrollListener{
        int firstVisibleItem;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case OnScrollListener.SCROLL_STATE_IDLE:
                    if(firstVisibleItem>3){
                    	llayout_top_sort.setVisibility(View.VISIBLE);
                    }else{
                    	llayout_top_sort.setVisibility(View.GONE);
                    }
                    break;
                case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    break;
                case OnScrollListener.SCROLL_STATE_FLING:
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            this.firstVisibleItem=firstVisibleItem;

        }
    }
    
    public class ImageClickListener implements OnClickListener{
        @Override
        public void onClick(View view) {
        	// Reads the BrandHomeBean stored on the gallery image's tag and routes it by type.
        	BrandHomeBean adBean = (BrandHomeBean) view.getTag();
        	openBranchActivity(adBean);
        }
    }
    //新品点赞
    private static final String MAIN_ACTION="action_main_update_special";
    /**
     * Created and registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver receiveBroadCast;
    public class ReceiveBroadCast extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras default to 0. The bounds check ignores positions outside
            // productArray, which also covers broadcasts that arrive before any campaigns have
            // loaded.
            int position= intent.getIntExtra("position",0);
            int fav_count=intent.getIntExtra("fav_count",0);
            int evaluate=intent.getIntExtra("evaluate",0);
            if(new_main_adapter!=null&&productArray!=null&&position>=0&&position<productArray.size()){
                ((SpecialProductBean)productArray.get(position)).setLike_count(fav_count);
                ((SpecialProductBean)productArray.get(position)).setComment_count(evaluate);
                new_main_adapter.setAdapterdata(productArray);
                new_main_adapter.notifyDataSetChanged();
            }
        }
    }







/**
 * Next page number to request; it is one past the page in flight and reset to 1 by a refresh.
 */
int pageIndex = 1;
	boolean isLoadData = false;
	/**
	 * Cleared when a page has no campaigns or the page count is reached, and set again by a
	 * first-page reply.
	 */
	boolean isMoreData = true;
	private int pageNum = 20;

	/**
	 * Only results with request code 1 are handled; the codes 3 and 10001 used elsewhere in this
	 * fragment fall through to super.
	 */
	final int REQUEST_CODE = 1;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE) {
			// Result code 0 adds count to the comment count at position and 1 adds it to the like
			// count; position defaults to 0.
			int position = data.getIntExtra("position", 0);
			int count = data.getIntExtra("count", 0);
			switch (resultCode) {
			case 0:
				if(new_main_adapter!=null){
					int commentcount = productArray.get(position)
							.getComment_count();
					commentcount += count;
					productArray.get(position).setComment_count(commentcount);
				}
				break;
			case 1:
				if(new_main_adapter!=null){
				int likecount = productArray.get(position).getLike_count();
				likecount += count;
				productArray.get(position).setLike_count(likecount);
				}
				break;
			default:
				break;
			}
			new_main_adapter.setAdapterdata(productArray);
			new_main_adapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
 
	private boolean isScroll = false;
	/**
	 * Set before each event group and cleared by the first createBandZ call of that group, so only
	 * one title shows per group.
	 */
	private boolean isShowTitleName;
}
