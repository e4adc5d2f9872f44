/*
 * Builds a flash-sale screen inside a pull-to-refresh scroll view and fills it from two requests,
 * one for sale sessions and one for adverts, whose replies arrive on two separate Handlers. The
 * sessions reply is cut to at most five sessions and then drives a fixed sequence: a row of tab
 * titles, one countdown view per session, one pager page holding a list per session, and finally
 * product binding with per-page height measurement. The pager's height follows the measured height
 * of whichever page is selected, stored in heightList. showTimeItem, changed by page selection,
 * decides which session's countdown writes into the shared hour, minute and second text views.
 */
package com.wellavik.market.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellavik.market.R;
import com.wellavik.market.adapter.New_Limit_Adapter;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.manager.TitleManager;
import com.wellavik.market.model.AdvertBean;
import com.wellavik.market.model.ProductBean;
import com.wellavik.market.model.Product_List_Bean;
import com.wellavik.market.request.AdvertRequest;
import com.wellavik.market.request.LimitTimeRequest;
import com.wellavik.market.response.AdvertResponse;
import com.wellavik.market.response.LimitTimeResponse;
import com.wellavik.market.response.data.LimitTimeResponseData;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.Util;
import com.wellavik.market.util.ViewUtil;
import com.wellavik.market.widget.LaMaTimeTextView;
import com.wellavik.market.widget.LamaAdViewPage;
import com.wellavik.market.widget.PullToRefreshBase;
import com.wellavik.market.widget.PullToRefreshScrollView;
import com.wellavik.market.widget.grid.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 限时抢购Activity
 */
public class NewTestActivity extends BaseActivity {

	private static final String TAG = "LimitTimeActivity";

	private LamaAdViewPage adPage;
	ImageButton top_botton;// 置顶按钮
	TextView one_shi_fen1;
	TextView one_shi_shi1;
	TextView one_shi_miao1;
	LinearLayout ll_title_item;
	private LamaAdViewPage top_ad;
	private CustomViewPager mTabPager;
	private TextView text_time;
	private List<AdvertBean> listAdvert;
	private ArrayList<AdvertBean> listAdvertLimit;
	private ArrayList<AdvertBean> listAdvertHome;
	private ArrayList<View> views;
	private ArrayList<ListView> listViewArraylis;
	private ArrayList<BaseAdapter> listViewAdterLis;
	private ArrayList<LaMaTimeTextView> time_view_array;
	private ArrayList<ArrayList<ProductBean>> limitTimeArraylis;
	TitleManager titleManager;

	/**
	 * Index of the session whose countdown is written to the shared time views; setTimeShow resets
	 * it to 0 and onPageSelected sets it to the chosen page.
	 */
	int showTimeItem = 0;// 当前显示倒计时的页卡序号

	// 声明PullToRefreshScrollView对象
	PullToRefreshScrollView mPullScrollView;

	// 声明当前页数
	private int pageIndex = 1;
	private ScrollView mScrollView;// 包括产品的View

	// 最初设置viewPage的高度
	private int view1Height;// 第一个viewpage页面
	private int view2Height;// 第二个viewpage页面
	private ArrayList<TextView> textViews;// 显示没有数据的文字

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scrollerview);
		FrameLayout layout = (FrameLayout) findViewById(R.id.fl_content);
		mPullScrollView = new PullToRefreshScrollView(this);
		layout.addView(mPullScrollView);
		mScrollView = mPullScrollView.getRefreshableView();
		// A ScrollView holds a single child, so the whole inflated sale layout goes in as that one
		// child; initView runs during inflation, so the fields are set before the requests below
		// start.
		mScrollView.addView(createTextView());
		titleManager = new TitleManager(this);
		titleManager.showOtherPageTitle();
		titleManager.setTitleName("掌上秒杀");
		titleManager.hideHomeButton();
		titleManager.hideRightButton();
		HttpGetData();
		httpGetAd();

		mPullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

				// Pull-down reloads both sessions and adverts; the refresh indicator is closed by
				// handlerHttpGetData through onPullDownRefreshComplete on every reply path except
				// data that arrives with an empty session list, where it is closed after the
				// skipped rebuild.
				HttpGetData();
				httpGetAd();

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pull-up only runs GetDataTask, which waits about a second and then ends the
				// refresh state.
				new GetDataTask().execute();
			}
		});
	}

	private View createTextView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View mainview = inflater.inflate(R.layout.activity_sale_view, null);
		initView(mainview);
		return mainview;
	}

	public void httpGetAd() {
		AdvertRequest adRequest = new AdvertRequest();
		HttpUtil.doPost(mContext, adRequest.getTextParams(mContext), new HttpHandler(mContext, handlerAd, adRequest));
	}

	/**
	 * Receives the advert reply: -1 is ignored, and any other what value is cast to
	 * AdvertResponse. Adverts are split by isIs_seckill, e.g. A (seckill), B (not), C (seckill)
	 * gives listAdvertLimit [A, C] and listAdvertHome [B]; only the seckill list feeds this page's
	 * banner.
	 */
	Handler handlerAd = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -1:

				break;

			default:
				AdvertResponse adResponse = (AdvertResponse) msg.obj;
				// The list object is reused once created, and mApplication.listAdvert points to
				// the same object, so clearing it here also empties the application's copy until
				// addAll refills it.
				if (listAdvert != null && listAdvert.size() > 0) {
					listAdvert.clear();
				} else {
					listAdvert = new ArrayList<AdvertBean>();
				}
				listAdvert.addAll(adResponse.getData().getAdvs());
				mApplication.listAdvert = listAdvert;
				if (listAdvert.size() > 0) {
					if (listAdvert.size() == 0) {
						Log.e("TAG", "没有广告数据");
						return;
					}
					if (listAdvertLimit != null && listAdvertLimit.size() > 0) {
						listAdvertLimit.clear();
					} else {
						listAdvertLimit = new ArrayList<AdvertBean>();
					}
					if (listAdvertHome != null && listAdvertHome.size() > 0) {
						listAdvertHome.clear();
					} else {
						listAdvertHome = new ArrayList<AdvertBean>();
					}
					for (AdvertBean advertBean : listAdvert) {
						if (advertBean.isIs_seckill()) {
							listAdvertLimit.add(advertBean);
						} else {
							listAdvertHome.add(advertBean);
						}
					}
					mApplication.listAdvertLimit = listAdvertLimit;
					mApplication.listAdvertHome = listAdvertHome;
					setAdViewPageData();
				}
				break;
			}
		};
	};
	/**
	 * Measured list height for each page, in session order, so position n in the pager reads
	 * heightList.get(n); rebuilt by setProductData and read by onPageSelected.
	 */
	private ArrayList<Integer> heightList = new ArrayList<Integer>();

	/**
	 * Inflates one page per session and stores its ListView, empty-text view and root view at the
	 * same index in three lists; setProductData relies on that shared index, so this must run
	 * before it.
	 */
	private void setProductView(final ArrayList<Product_List_Bean> seckill_list) {
		if (views != null && views.size() > 0) {
			views.clear();
		} else {
			views = new ArrayList<View>();
		}
		if (listViewArraylis != null && listViewArraylis.size() > 0) {
			listViewArraylis.clear();
		} else {
			listViewArraylis = new ArrayList<ListView>();
		}
		if (textViews != null && textViews.size() > 0) {
			textViews.clear();
		} else {
			textViews = new ArrayList<TextView>();
		}
		for (int j = 0; j < seckill_list.size(); j++) {
			View view_item = View.inflate(this, R.layout.new_limit_time_item, null);
			ListView Procict_list = (ListView) view_item.findViewById(R.id.Procict_list);
			TextView list_empty = (TextView) view_item.findViewById(R.id.list_empty);
			listViewArraylis.add(Procict_list);
			textViews.add(list_empty);
			views.add(view_item);
		}
		PagerAdapter mPagerAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView((View) object);
			}

			@Override
			public Object instantiateItem(View container, int position) {

				((ViewPager) container).addView(views.get(position));
				return views.get(position);
			}
		};
		ViewGroup.LayoutParams params = mTabPager.getLayoutParams();
		// 500 px is only a starting height; setProductData replaces it with the first list's
		// measured height through setViewPageHeight.
		params.height = 500;
		mTabPager.setLayoutParams(params);
		// An offscreen limit equal to the page count keeps every session page attached while
		// switching tabs.
		mTabPager.setOffscreenPageLimit(seckill_list.size());
		mTabPager.setAdapter(mPagerAdapter);
	}

	/**
	 * 功能： 设置ViewPager的高度
	 */
	public void setViewPageHeight(int height) {
		// Called for page 0 while binding and again on every page selection; the value is also
		// kept in view1Height.
		ViewGroup.LayoutParams params = mTabPager.getLayoutParams();
		view1Height = height;
		params.height = view1Height;
		mTabPager.setLayoutParams(params);
	}

	/**
	 * For each session, takes its product_goods list, makes the list view visible and hides the
	 * empty-text view only when there is at least one product, so an empty session keeps showing
	 * that text.
	 */
	private void setProductData(final ArrayList<Product_List_Bean> seckill_list) {
		listViewAdterLis = new ArrayList<BaseAdapter>();
		limitTimeArraylis = new ArrayList<ArrayList<ProductBean>>();
		heightList.clear();
		for (int list = 0; list < seckill_list.size(); list++) {
			ArrayList<ProductBean> listBean = seckill_list.get(list).getProduct_list().getProduct_goods();
			ListView listView = listViewArraylis.get(list);
			listView.setVisibility(View.VISIBLE);
			if (listBean != null && listBean.size() > 0) {
				TextView textView = textViews.get(list);
				textView.setVisibility(View.GONE);
			}
			if (listViewAdterLis != null && listViewAdterLis.size() == seckill_list.size()) {

				int item = 0;
				while (list < listViewAdterLis.size()) {
					New_Limit_Adapter adapter = (New_Limit_Adapter) listViewAdterLis.get(item);
					adapter.updateData(listBean);
					item++;
				}

			} else {
				// Each new adapter gets the session index, its products and its begin-time offset;
				// the adapter and the product list are stored at the same index as the list view.
				New_Limit_Adapter adapter;
				adapter = new New_Limit_Adapter(list, listBean, seckill_list.get(list).getDiff_begin_time(),
						NewTestActivity.this);

				listView.setAdapter(adapter);
				listViewAdterLis.add(adapter);
				limitTimeArraylis.add(listBean);
			}
			// Height is measured after the adapter is set so it covers all rows. Only page 0 is
			// applied now; e.g. heights [820, 400, 600] give an 820 px pager at first and 400 px
			// when tab 1 is chosen.
			int height = ViewUtil.setListViewHeightBasedOnChildren(listView);
			if (list == 0) {
				setViewPageHeight(height);
			}
			heightList.add(height);
		}
	}

	/**
	 * 功能： 设置时间，并显示热点时间在下面：倒计倒时间
	 * 参数：@param seckill_list //获取数据
	 */
	private void setTimeShow(final ArrayList<Product_List_Bean> seckill_list) {
		// Old countdown views are stopped through fulshTime before the list is cleared, so a
		// refresh does not leave earlier timers running.
		if (time_view_array != null && time_view_array.size() > 0) {
			fulshTime();
			time_view_array.clear();
		} else {
			time_view_array = new ArrayList<LaMaTimeTextView>();
		}

		showTimeItem = 0;
		for (int i = 0; i < seckill_list.size(); i++) {
			LaMaTimeTextView timeTextView = new LaMaTimeTextView(getApplicationContext());
			// The view id is the session index; the tick callback compares it with showTimeItem so
			// that only the selected session writes to the shared time views.
			timeTextView.setId(i);
			// For the first session a diff_begin_time of 0 means the countdown uses diff_time
			// instead, and the label at 322 uses the same test; e.g. diff_begin_time 0 and
			// diff_time 3600 counts down from 3600 with the end-time label. Later sessions always
			// count down to their start.
			if (i == 0) {
				if (seckill_list.get(i).getDiff_begin_time() == 0) {
					timeTextView.setSecondEndTime(seckill_list.get(i).getDiff_time());
				} else {
					timeTextView.setSecondEndTime(seckill_list.get(i).getDiff_begin_time());
				}
			} else {
				timeTextView.setSecondEndTime(seckill_list.get(i).getDiff_begin_time());
			}
			timeTextView.setOnCountDownListener(new LaMaTimeTextView.OnTimeOverListener() {

				@Override
				public void OnCountDownTimeout() {
				}

				@Override
				public void OnCountDownTimeChange(long time, LaMaTimeTextView timeView) {
					// Every timer ticks, but ticks from sessions other than the selected one are
					// dropped here.
					if (showTimeItem == timeView.getId()) {
						if (showTimeItem == 0) {
							if (seckill_list.get(0).getDiff_begin_time() == 0) {
								text_time.setText("距离本次结束时间");
							} else {
								text_time.setText("距离本次开始时间");
							}
						} else {
							text_time.setText("距离本次开始时间");
						}

						String shi = timeView.show_shi(time);
						String fen = timeView.show_fen(time);
						String miao = timeView.show_miao(time);

						// Hour and minute views are set only when their text changes, while
						// seconds are written on every tick.
						if (!shi.equalsIgnoreCase(one_shi_shi1.getText().toString())) {
							one_shi_shi1.setText(shi);
						}

						if (!fen.equalsIgnoreCase(one_shi_fen1.getText().toString())) {
							one_shi_fen1.setText(fen);
						}

						one_shi_miao1.setText(miao);

					}
				}
			});
			time_view_array.add(timeTextView);

		}
	}

	/**
	 * 功能： 创建页卡上方的场次标题
	 */
	public void createTitleItem(ArrayList<Product_List_Bean> arrayList) {
		// Rebuilds the tab row from scratch, one tab per session in list order, with each tab a
		// quarter of the pager's width, e.g. a 1080 px pager gives 270 px tabs.
		if (ll_title_item != null) {
			ll_title_item.removeAllViews();
		}
		int width = mTabPager.getWidth();
		WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
		System.out.println("===================newsale" + width);

		for (int i = 0; i < arrayList.size(); i++) {
			Product_List_Bean bean = arrayList.get(i);
			getLayoutInflater();
			LayoutInflater factory = LayoutInflater.from(getApplicationContext());
			View top_view = factory.inflate(R.layout.new_sale_top, ll_title_item, false);
			View bottom_line = top_view.findViewById(R.id.bottom_line);
			// The first tab starts highlighted to match page 0 and showTimeItem 0.
			if (i == 0) {
				TextView tw_time = (TextView) top_view.findViewById(R.id.tv_time_submit1);
				tw_time.setTextColor(getResources().getColor(R.color.sale_top_color));

				TextView tv_Screenings1 = (TextView) top_view.findViewById(R.id.tv_Screenings1);
				tv_Screenings1.setTextColor(getResources().getColor(R.color.sale_top_color));
				bottom_line.setVisibility(View.VISIBLE);
			}
			LinearLayout ll_item_top = (LinearLayout) top_view.findViewById(R.id.ll_item_top);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width / 4, ViewGroup.LayoutParams.MATCH_PARENT);
			ll_item_top.setLayoutParams(params);

			TextView tw_time = (TextView) top_view.findViewById(R.id.tv_time_submit1);
			tw_time.setText(bean.getBegin_time());

			TextView tv_Screenings = (TextView) top_view.findViewById(R.id.tv_Screenings1);
			tv_Screenings.setText(bean.getEvent_name());
			// The last tab hides its divider line.
			if (i == arrayList.size() - 1) {
				View line = top_view.findViewById(R.id.line);
				line.setVisibility(View.GONE);
			}
			// Each tab stores its own index; a click selects that page, which then runs
			// onPageSelected.
			top_view.setOnClickListener(new MyOnClickListener(i));

			ll_title_item.addView(top_view);
		}
	}

	/**
	 * Sleeps about one second off the UI thread, ignoring interruption, then ends the refresh
	 * state on the UI thread; it returns no data.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			mPullScrollView.onPullDownRefreshComplete();

			super.onPostExecute(result);
		}
	}

	/**
	 * 功能： 请求接口
	 */

	private void HttpGetData() {
		// Always requests pageIndex, which stays 1 here; user id defaults to 0 when not stored.
		// The loading dialog is shown only while the activity is not finishing, and
		// handlerHttpGetData dismisses it first.
		LimitTimeRequest seckilRequest = new LimitTimeRequest();
		seckilRequest.setPage_no(pageIndex);
		if (!isFinishing()) {
			dialog.show();
		}
		seckilRequest.setUser_id(Util.getPreferenceLong(mContext, "user_id", 0L));
		seckilRequest.setUser_token(Util.getPreferenceString(mContext, "user_token"));
		HttpUtil.doPost(this, seckilRequest.getTextParams(mContext),
				new HttpHandler(this, handlerHttpGetData, seckilRequest));

	}

	/**
	 * 功能： 得到数据之后，进行处理
	 */
	private Handler handlerHttpGetData = new Handler() {
		// The session list is held inside the handler and reused across replies, cleared instead
		// of reallocated when it already has entries.
		@SuppressWarnings("unchecked")
		private ArrayList<Product_List_Bean> beanArraylist;

		public void handleMessage(Message msg) {

			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// A null response only ends the refresh. Null data raises error type 1; a non-zero
			// code raises type 4, and code -102 also logs the user out and opens LoginActivity
			// with request code 10001.
			LimitTimeResponse response = (LimitTimeResponse) msg.obj;
			if (response == null) {
				mPullScrollView.onPullDownRefreshComplete();
			}

			if (response != null) {
				LimitTimeResponseData data = response.getData();
				if (data == null) {
					mPullScrollView.onPullDownRefreshComplete();
					HttpHandler.throwError(mContext, new CustomHttpException(1, response.getMsg()));
					return;
				} else {
					int code = data.getCode();
					if (code != 0) {
						mPullScrollView.onPullDownRefreshComplete();
						HttpHandler.throwError(mContext, new CustomHttpException(4, response.getMsg()));
						if (code == -102) {
							mApplication.loginOut();
							Intent intent = new Intent(mContext, LoginActivity.class);
							NewTestActivity.this.startActivityForResult(intent, 10001);
						}
						return;
					}

					if (data.getSeckill_list() != null && data.getSeckill_list().size() > 0) {
						if (beanArraylist != null && beanArraylist.size() > 0) {
							beanArraylist.clear();
						} else {
							beanArraylist = new ArrayList<Product_List_Bean>();
						}
						// Keeps at most five sessions, e.g. seven sessions keep the first five and
						// three sessions keep all three.
						if (data.getSeckill_list().size() > 5) {
							for (int i = 0; i < 5; i++) {
								beanArraylist.add(data.getSeckill_list().get(i));
							}
						} else {
							beanArraylist.addAll(data.getSeckill_list());
						}
						// The order matters: setTimeShow resets showTimeItem to 0, and
						// setProductView must build the lists that setProductData then reads by
						// index.
						createTitleItem(beanArraylist);// 创建页卡上面的按钮
						setTimeShow(beanArraylist); // 时间与产品对应
						setProductView(beanArraylist);// 创建产品的listview
						setProductData(beanArraylist);// 绑定产品的listview数据
					}
					mPullScrollView.onPullDownRefreshComplete();
				}
			}
		}
	};

	@SuppressWarnings("deprecation")
	private void initView(View mainview) {

		// 设置页面初始化广告栏
		setAdViewPage(mainview);
		ll_title_item = (LinearLayout) mainview.findViewById(R.id.ll_title_item);

		one_shi_shi1 = (TextView) mainview.findViewById(R.id.one_shi_shi1);
		one_shi_fen1 = (TextView) mainview.findViewById(R.id.one_shi_fen1);
		one_shi_miao1 = (TextView) mainview.findViewById(R.id.one_shi_miao1);
		mTabPager = (CustomViewPager) mainview.findViewById(R.id.sale_tabpager);
		top_botton = (ImageButton) mainview.findViewById(R.id.top_botton);

		text_time = (TextView) mainview.findViewById(R.id.text_time);
		top_botton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}

		});
		// 设置ViewPager滑动监听
		mTabPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mTabPager.setPagingEnabled(false);
	}

	/**
	 * Binds the banner view and gives it this activity before any advert data arrives.
	 */
	private void setAdViewPage(View view) {
		top_ad = (LamaAdViewPage) view.findViewById(R.id.top_ad);
		top_ad.setActivity(this);
		top_ad.hideHDItem();
	}

	/**
	 * The banner shows only the seckill adverts and is hidden when that list is null.
	 */
	private void setAdViewPageData() {
		if (mApplication.listAdvertLimit == null) {
			top_ad.setVisibility(View.GONE);
		}
		top_ad.setViewData(mApplication.listAdvertLimit);
	}

	/**
	 * 功能： 设置选中页卡标题的状态，其余取消选中
	 */
	private void noSelectButtonStatic(int i) {
		// Restyles every tab: the tab at index i gets the highlight color and underline, all
		// others turn black with the underline hidden; tab order matches page order.
		for (int index = 0; index < ll_title_item.getChildCount(); index++) {
			View view = ll_title_item.getChildAt(index);
			if (index == i) {
				TextView tw_time = (TextView) view.findViewById(R.id.tv_time_submit1);
				tw_time.setTextColor(getResources().getColor(R.color.sale_top_color));

				TextView tv_Screenings1 = (TextView) view.findViewById(R.id.tv_Screenings1);
				tv_Screenings1.setTextColor(getResources().getColor(R.color.sale_top_color));
				View bottom_line = view.findViewById(R.id.bottom_line);
				bottom_line.setVisibility(View.VISIBLE);

			} else {
				TextView tw_time = (TextView) view.findViewById(R.id.tv_time_submit1);
				tw_time.setTextColor(Color.BLACK);
				TextView tv_Screenings1 = (TextView) view.findViewById(R.id.tv_Screenings1);
				tv_Screenings1.setTextColor(Color.BLACK);
				View bottom_line = view.findViewById(R.id.bottom_line);
				bottom_line.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Holds the tab's session index, which is also its pager position.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mTabPager.setCurrentItem(index);

		}
	}

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Page position indexes heightList, the tab row and showTimeItem alike, e.g. selecting
			// page 2 applies heightList.get(2), highlights tab 2 and lets session 2's ticks update
			// the time views.
			setViewPageHeight(heightList.get(arg0));
			noSelectButtonStatic(arg0);
			showTimeItem = arg0;
		}

	}

	@Override
	public void onDestroy() {
		// Stops every countdown view before the activity is torn down.
		fulshTime();
		super.onDestroy();
	}

	/**
	 * Does nothing when no countdown views exist yet; otherwise calls stop on each one but keeps
	 * them in the list.
	 */
	private void fulshTime() {
		if (time_view_array != null) {
			for (int i = 0; i < time_view_array.size(); i++) {
				LaMaTimeTextView tv = time_view_array.get(i);
				System.out.println("所有的时间停止了");
				tv.stop();
			}
		}
	}

}
