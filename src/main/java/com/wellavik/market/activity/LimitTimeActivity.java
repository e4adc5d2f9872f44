/*
 * Shows two tabs of time-limited products, today and tomorrow, in a swipeable pager under an
 * advert banner. onCreate builds the views and then sends two POST requests whose results arrive
 * on two Handlers. handlerHttpGetData fills the list adapters and measures each list's height.
 * handlerAd splits the adverts by their seckill flag into lists stored on mApplication and passes
 * the limit list to the banner. The measured heights are kept in view1Height and view2Height and
 * applied to the pager by the page listener when a tab is selected, so the pager always fits the
 * visible list.
 */
package com.wellavik.market.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.wellavik.market.R;
import com.wellavik.market.adapter.DayAdapter;
import com.wellavik.market.adapter.TomorrowAdapter;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.manager.TitleManager;
import com.wellavik.market.model.AdvertBean;
import com.wellavik.market.model.ProductBean;
import com.wellavik.market.request.AdvertRequest;
import com.wellavik.market.request.LimitTimeRequest;
import com.wellavik.market.response.AdvertResponse;
import com.wellavik.market.response.LimitTimeResponse;
import com.wellavik.market.response.data.LimitTimeResponseData;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.Util;
import com.wellavik.market.util.ViewUtil;
import com.wellavik.market.widget.LamaAdViewPage;
import com.wellavik.market.widget.grid.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class LimitTimeActivity extends BaseActivity{

	private static final String TAG = "LimitTimeActivity";
	TitleManager titleManager;
	ListView ll_today_main; 
	TextView ll_today_main_empty_view;
	ListView ll_tomorrow_main;
	TextView ll_tomorrow_main_empty_view;
	private LamaAdViewPage adPage;
	private LamaAdViewPage top_ad; 
	private CustomViewPager mTabPager;
	private TextView tv_Today,tv_Tomorrow;//头标
	private View view_red_line1,view_red_line2;//分割线
	private DayAdapter dayAdapter;
	private TomorrowAdapter tomorrowAdapter;
	private ArrayList<ProductBean> tadayData;
	private ArrayList<ProductBean> tomorrwData; 
	/**
	 * Sent as page_no; nothing in this class changes it, so every request asks for page 1.
	 */
	private int pageIndex = 1;
	private List<AdvertBean> listAdvert;//广告数据
	private ArrayList<AdvertBean> listAdvertLimit;
	private ArrayList<AdvertBean> listAdvertHome;

	/**
	 * Pixel heights of the measured today and tomorrow lists. They stay 0 until data arrives, and
	 * onPageSelected skips a 0 so the pager keeps its current height.
	 */
	private int view1Height;
	private int view2Height;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.limited_spike_activity);
		titleManager = new TitleManager(this);
		titleManager.showOtherPageTitle();
		titleManager.setTitleName("掌上秒杀");
		titleManager.hideHomeButton();
		titleManager.hideRightButton();
		// initView must run before the requests, because both handlers write into the list views,
		// empty views and banner that it looks up.
		initView();
		this.setClickListener();
		HttpGetData();
		httpGetAd();
	}

	private void setClickListener(){
		this.findViewById(R.id.topbar_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * The response is delivered through HttpHandler to handlerAd on the main thread.
	 */
	public void httpGetAd() {
		AdvertRequest request = new AdvertRequest();
		HttpUtil.doPost(mContext, request.getTextParams(mContext), new HttpHandler(mContext, handlerAd, request));
	}
	Handler handlerAd = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A what of -1 is treated as a failed request: nothing is stored and the banner gets
			// no data.
			if(msg.what != -1){
				AdvertResponse response = (AdvertResponse)msg.obj;
				if(response != null && response.getData()!= null && response.getData().getAdvs() != null){
					listAdvert = new ArrayList<AdvertBean>();
					listAdvert.addAll(response.getData().getAdvs());
					// The full list is published on the application object, so it is shared beyond
					// this activity.
					mApplication.listAdvert = listAdvert;
					if(listAdvert.size() >0){
						if(listAdvert.size() != 0){
							listAdvertLimit = new ArrayList<AdvertBean>();
							listAdvertHome = new ArrayList<AdvertBean>();
							if(listAdvertLimit != null && listAdvertLimit.size() > 0){
								listAdvertLimit.clear();
							}
							if(listAdvertHome != null && listAdvertHome.size() > 0){
								listAdvertHome.clear();
							}

							// Each non-null advert goes to exactly one list, and null entries are
							// dropped. For example, with one seckill advert, one other advert and
							// one null, the limit list gets 1 and the home list gets 1.
							for (AdvertBean advertBean : listAdvert) {
								if(advertBean != null){
									if(advertBean.isIs_seckill()){
										listAdvertLimit.add(advertBean);
									}else{
										listAdvertHome.add(advertBean);
									}
								}
							}

							mApplication.listAdvertLimit = listAdvertLimit;
							mApplication.listAdvertHome = listAdvertHome;
							// Only the seckill adverts are shown on this screen's banner.
							setAdViewPageData();
						}else{
							Log.e("TAG", "没有广告数据");
						}
					}
				}
			}
		}
	};

	/**
	 * A missing user_id is sent as 0, and a missing token as an empty string, so the request
	 * always carries both fields. The loading dialog is shown only while the activity is not
	 * finishing.
	 */
	private void HttpGetData(){
		LimitTimeRequest seckilRequest = new LimitTimeRequest();
		seckilRequest.setPage_no(pageIndex);
		if (dialog != null && !isFinishing()) {
			dialog.show();
		}
		seckilRequest.setUser_id(Util.getPreferenceLong(mContext, "user_id", 0L));
		String user_token = Util.getPreferenceString(mContext, "user_token");
		if(user_token == null){
			user_token = "";
		}
		seckilRequest.setUser_token(user_token);

		HttpUtil.doPost(this, seckilRequest.getTextParams(mContext), new HttpHandler(this, handlerHttpGetData, seckilRequest));
	}

	private Handler handlerHttpGetData = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed first, so it closes on every response, including errors.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			LimitTimeResponse response = (LimitTimeResponse)msg.obj;
			// Reset so that a failed response leaves no data from an earlier call in the field.
			data = null;
			if(response != null){
				data = response.getData();
				// Null data is reported with error type 1 and a nonzero code with type 4. Both use
				// the server's message.
				if(data == null){
					HttpHandler.throwError(mContext, new CustomHttpException(1, response.getMsg()));//定义的是内部异常
				}else if(data.getCode() !=  0){
					HttpHandler.throwError(mContext, new CustomHttpException(4, response.getMsg()));//定义的是服务器异常
					// For code -102 the error is shown first, then the session is cleared and the
					// login screen is opened for a result with request code 10001.
					if(data.getCode() == -102) {
						mApplication.loginOut();
						startActivityForResult(new Intent(mContext, LoginActivity.class), 10001);
					}

				}else{
					tadayData = data.getToday_list();
					tomorrwData = data.getTomorrow_list();
					if(tomorrwData == null){
						tomorrwData = new ArrayList<ProductBean>();
					}
					// The empty view of a list is made visible when that list is null or has no
					// items.
					if(tadayData == null || tadayData.size() == 0){
						ll_today_main_empty_view.setVisibility(View.VISIBLE);
					}

					if(tomorrwData == null || tomorrwData.size() == 0){
						ll_tomorrow_main_empty_view.setVisibility(View.VISIBLE);
					}

					// DayAdapter receives both lists, and it is only built when today has items.
					// A null tomorrow list is replaced by an empty one. The pager takes today's
					// height because page 0 is the page shown first.
					if(tomorrwData !=null && tadayData!= null && tadayData.size() >0){
						dayAdapter = new DayAdapter(LimitTimeActivity.this, tomorrwData, tadayData);
						ll_today_main.setAdapter(dayAdapter);
						if (tadayData.size() + tomorrwData.size() > 0) {
							ViewGroup.LayoutParams params = mTabPager.getLayoutParams();
							// The value returned by the ViewUtil call is stored as view1Height. It
							// sizes the pager now and again whenever page 0 is selected.
							view1Height=ViewUtil.setListViewHeightBasedOnChildren(ll_today_main);
							params.height = view1Height;
							mTabPager.setLayoutParams(params);
						}
					}
					// Tomorrow's adapter is built separately from today's, so it still appears
					// when today has no items.
					if(tomorrwData!=null && tomorrwData.size() >0){
						tomorrowAdapter = new TomorrowAdapter(LimitTimeActivity.this, tomorrwData);
						ll_tomorrow_main.setAdapter(tomorrowAdapter);
						// A null today list counts as 0. Tomorrow's height is measured when
						// both lists together hold at least one item, and it is applied later,
						// when page 1 is selected.
						int todayCount = tadayData == null ? 0 : tadayData.size();
						if (todayCount + tomorrwData.size() > 0) {
							view2Height=ViewUtil.setListViewHeightBasedOnChildren(ll_tomorrow_main);
						}
					}
				}
			}

		}
	};
	/**
	 * Holds the data from the latest product response, or null after a response that failed.
	 */
	LimitTimeResponseData data;
	private void initView() {
        setAdViewPage();
		tv_Tomorrow = (TextView) findViewById(R.id.tv_Tomorrow);
		// The tab indexes match the pager positions: today is 0 and tomorrow is 1, following the
		// order in which the pages are added below.
		tv_Tomorrow.setOnClickListener(new MyOnClickListener(1));
		tv_Today = (TextView) findViewById(R.id.tv_Today);
		tv_Today.setOnClickListener(new MyOnClickListener(0));
		view_red_line1 = findViewById(R.id.view_red_line1);
		view_red_line2 = findViewById(R.id.view_red_line2);

		mTabPager = (CustomViewPager)findViewById(R.id.tabpager);
		mTabPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Swiping is enabled, so both tab clicks and swipes reach onPageSelected.
		mTabPager.setPagingEnabled(true);

		// The order of this list fixes the page positions. The anonymous adapter captures it, so
		// it must not be reassigned.
		List<View> views = new ArrayList<View>();
		View view_today_main = View.inflate(this, R.layout.limit_time_today_item, null);
		ll_today_main = (ListView) view_today_main.findViewById(R.id.ll_today_main);
		ll_today_main_empty_view = (TextView)view_today_main.findViewById(R.id.list_empty);
		// A cache color hint of 0 (transparent) keeps the list background from flashing while
		// scrolling.
		ll_today_main.setCacheColorHint(0);
		ll_today_main.setDivider(getResources().getDrawable(R.color.limit_item_bg));
		views.add(view_today_main);

		View view_today_tomorrow = View.inflate(this, R.layout.limit_time_tomorrow_item, null);
		ll_tomorrow_main = (ListView) view_today_tomorrow.findViewById(R.id.ll_tomorrow_main);
		ll_tomorrow_main_empty_view = (TextView)view_today_tomorrow.findViewById(R.id.list_empty);
		ll_today_main_empty_view = (TextView)view_today_main.findViewById(R.id.list_empty);
		ll_tomorrow_main.setCacheColorHint(0);
		ll_tomorrow_main.setDivider(getResources().getDrawable(R.color.limit_item_bg));
		views.add(view_today_tomorrow);

		// The adapter serves two prebuilt pages. instantiateItem adds a page and returns it as its
		// key, so isViewFromObject can compare by identity, and destroyItem removes the same view.
		// Pages are reused and never inflated again.
		PagerAdapter mPagerAdapter = new PagerAdapter(){
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0==arg1;
			}
			@Override
			public int getCount() {
				return views.size();
			}
			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(views.get(position));
			}
			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(views.get(position));
				return views.get(position);
			}
		};
		mTabPager.setAdapter(mPagerAdapter);
	}

    /**
     * Configures the banner once. Its data comes later from setAdViewPageData.
     */
    private void setAdViewPage() {
        top_ad = (LamaAdViewPage) findViewById(R.id.top_ad);
        top_ad.setSawtooh();
        top_ad.setActivity(this);
        top_ad.hideHDItem();
    }

    /**
     * The banner is hidden when no limit list is stored, and whatever is stored is passed to it
     * either way.
     */
    private void setAdViewPageData() {
        if (mApplication.listAdvertLimit == null) {
            top_ad.setVisibility(View.GONE);
        }
        top_ad.setViewData(mApplication.listAdvertLimit);
    }

	/**
	 * Turns both tabs grey and hides both underlines, so onPageSelected can highlight just the
	 * selected tab.
	 */
	private void noSelectButtonStatic() {
		tv_Today.setTextColor(Color.rgb(116, 116, 116));
		tv_Tomorrow.setTextColor(Color.rgb(116, 116, 116));
		view_red_line1.setVisibility(View.INVISIBLE);
		view_red_line2.setVisibility(View.INVISIBLE);
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
		public void onPageScrollStateChanged(int arg0) {
		}
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			noSelectButtonStatic();
			switch (arg0) {
			case 0:
				tv_Today.setTextColor(Color.rgb(246, 78, 104));
				view_red_line1.setVisibility(View.VISIBLE);
				if (view1Height > 0) {
					ViewGroup.LayoutParams params = mTabPager.getLayoutParams();
					params.height = view1Height;
					mTabPager.setLayoutParams(params);
				}
				break;
			case 1:
				tv_Tomorrow.setTextColor(Color.rgb(246, 78, 104));
				view_red_line2.setVisibility(View.VISIBLE);
				if (view2Height > 0) {
					ViewGroup.LayoutParams params = mTabPager.getLayoutParams();
					params.height = view2Height;
					mTabPager.setLayoutParams(params);
				}
				break;

			default:
				break;
			}
		}
	}
	/**
	 * Each instance moves the pager to the fixed page index it was built with.
	 */
	public class MyOnClickListener implements View.OnClickListener{
		private int index = 0;
		public MyOnClickListener(int i){
			index = i;
		}
		public void onClick(View v) {
			mTabPager.setCurrentItem(index);
		}
	};


	/**
	 * Frees both adapters' animation image lists before the activity is torn down. Each adapter is
	 * null if its list never received data.
	 */
	@Override
	protected void onDestroy() {
		if(dayAdapter != null){
			dayAdapter.cleanAnimImageList();
		}
		if(tomorrowAdapter != null){
			tomorrowAdapter.cleanAnimImageList();
		}
		super.onDestroy();
	}
}
