/*
 * Shows a flash-sale screen with up to three sessions. Each session gets a tab, a countdown and a
 * product list on a pager page. onCreate builds three fixed pager pages, then posts one request
 * for sessions and one for ads. The sessions reply keeps at most three sessions and passes them,
 * in order, to createTitleItem, setTimeShow and setProductData. A tab click, or a page change,
 * sets showTimeItem to pick which session's countdown writes into the shared hour, minute and
 * second views. It also sets the pager height from heightList. The ads reply splits ads by their
 * seckill flag into application-wide lists and shows the seckill ones in the top ad view.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.wellavik.market.widget.MyScrollView;
import com.wellavik.market.widget.grid.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 掌上秒杀
 * 
 */
public class NewLimitTimeActivity extends BaseActivity { 

	LinearLayout ll_title_item; //秒杀时间标题

	TextView one_shi_shi1;
	TextView one_shi_fen1;
	TextView one_shi_miao1;
	
	/**
	 * Index of the session whose countdown is mirrored into one_shi_shi1/fen1/miao1; set by
	 * onPageSelected and reset to 0 by setTimeShow.
	 */
	int showTimeItem = 0; 
	
	private MyScrollView sv_content;
	/**
	 * 底部跳转按钮
	 */
	ImageButton top_botton;
	private CustomViewPager mTabPager;
	/**
	 * Sent as the request page number; it stays 1 in this class.
	 */
	private int pageIndex=1;
    private ArrayList<LaMaTimeTextView> time_view_array; //时间显示item值
	private ArrayList<ListView> listViewArraylis; //listviewarray
	private ArrayList<BaseAdapter> listViewAdterLis; //listviewadter
	private ArrayList<ArrayList<ProductBean>> limitTimeArraylis; //每场商品列表
	
	/**
	 * 当前页ViewHgight
	 */
	private int view1Height;
	private int view2Height;
	
	/**
	 * Heights are appended in session order by setProductData, and onPageSelected reads them by
	 * page index, so entry i is the height measured for page i's list.
	 */
	private ArrayList<Integer> heightList = new ArrayList<Integer>(); // pagerViewHeight
	
	private New_Limit_Adapter adapter;
	TitleManager titleManager;
	
	private static final String TAG = "LimitTimeActivity";
	/**
	 * 广告集合
	 */
	private List<AdvertBean> listAdvert;
	private ArrayList<AdvertBean> listAdvertLimit; //限时抢购
	private ArrayList<AdvertBean> listAdvertHome; //首页
	
	//广告滚动
	private LamaAdViewPage adPage;
	private LamaAdViewPage top_ad;
	
	TextView list_empty1;
	TextView list_empty2;
	TextView list_empty3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before the two requests, because both reply handlers use views it
		// looks up (the page lists, the pager and top_ad).
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_limited_spike_activity);
		titleManager=new TitleManager(this);
		titleManager.showOtherPageTitle();
		titleManager.setTitleName("掌上秒杀");
		titleManager.hideHomeButton();
		titleManager.hideRightButton();
		initView();
		HttpGetData();
		httpGetAd();
	}
	
	/**
	 * Posts the ad request; the reply arrives in handlerAd on this thread's looper.
	 */
	public void httpGetAd() {
	    AdvertRequest ad_request = new AdvertRequest(); 
	    HttpUtil.doPost(mContext, ad_request.getTextParams(mContext),new HttpHandler(mContext, handlerAd ,ad_request));
	}
	  
	Handler handlerAd = new Handler(){
	    @Override
	    public void handleMessage(Message msg) {
	      super.handleMessage(msg);
	      // A message with what == -1 is ignored; any other value has its obj treated as an
	      // AdvertResponse.
	      if(msg.what!=-1) {
	    	AdvertResponse adResp = (AdvertResponse) msg.obj;
			listAdvert=new ArrayList<AdvertBean>();
			// A null reply, data or ad list returns here after listAdvert was replaced, so the
			// application-level ad lists keep their previous values.
			if (adResp==null||adResp.getData()==null||adResp.getData().getAdvs()==null) {
				return ;
			}
			listAdvert.addAll(adResp.getData().getAdvs());
			mApplication.listAdvert=listAdvert;
			if(mApplication.listAdvert.size() > 0) {
	      		if(listAdvert.size()!=0) {
	      			
    				listAdvertLimit = new ArrayList<AdvertBean>();
    				listAdvertHome = new ArrayList<AdvertBean>();
    				if(listAdvertLimit!=null && listAdvertLimit.size()>0){
    					listAdvertLimit.clear();
    				}
    				if(listAdvertHome!=null && listAdvertHome.size()>0){
    					listAdvertHome.clear();
    				}
					// Each non-null ad goes to the limit list when flagged seckill, otherwise to
					// the home list; for example flags true, false, true give two limit ads and
					// one home ad.
					for(AdvertBean bean:listAdvert){
						if(bean!=null){
							if(bean.isIs_seckill()){
								listAdvertLimit.add(bean);
							}else{
								listAdvertHome.add(bean);
							}
						}
					}
	      			// Both lists are stored on the application object, which is where
	      			// setAdViewPageData reads the seckill list from.
	      			mApplication.listAdvertLimit = listAdvertLimit;
	      			mApplication.listAdvertHome = listAdvertHome;
					setAdViewPageData();
	      		}else{
	      			Log.e("TAG", "没有广告数据");
	      		}
	    	}
	      }
	    }
	};
	/**
	 * Sets the pager's layout height in pixels and keeps the value in view1Height; callers pass
	 * the measured height of the selected page's list.
	 */
	public void setViewPageHeight(int view1Height){
		ViewGroup.LayoutParams params = mTabPager.getLayoutParams();
		 this.view1Height = view1Height;
		params.height = this.view1Height;
		mTabPager.setLayoutParams(params);
	}
	/**
	 * 设置商品选择
	 * @param seckill_list
	 */
	private void setProductData(ArrayList<Product_List_Bean> seckill_list){
		 // Both lists are rebuilt on every call, so they only ever describe the latest reply.
		 listViewAdterLis = new ArrayList<BaseAdapter>();
		 limitTimeArraylis = new ArrayList<ArrayList<ProductBean>>();
		if(seckill_list != null){
			 for(int i=0;i<seckill_list.size();i++){
				 ArrayList<ProductBean> listBean = new ArrayList<ProductBean>();
				 Product_List_Bean bean = seckill_list.get(i);
				 // A null session, or one missing its goods, keeps an empty list; the page is
				 // still bound and its empty text stays visible.
				 if(bean!= null && bean.getProduct_list() != null && bean.getProduct_list().getProduct_goods() != null){
					 listBean = bean.getProduct_list().getProduct_goods();
				 }
				// Only sessions that have a page, at most the three built in initView, are bound.
				if(i < listViewArraylis.size() && listViewArraylis.get(i) != null){
					ListView listView = listViewArraylis.get(i);
					listView.setVisibility(ListView.VISIBLE);
					//有商品时隐藏空view
					if(listBean!=null && listBean.size()>0){
						// The session index picks the empty-text view of the same page; it is
						// hidden only when the session has goods.
						switch (i) {
						case 0:
							list_empty1.setVisibility(View.GONE);
							break;
						case 1:
							list_empty2.setVisibility(View.GONE);
							break;
						case 2:
							list_empty3.setVisibility(View.GONE);
							break;
						default:
							break;
						}
					}
					// The adapter field is overwritten per session, so afterwards it holds the
					// last bound session's adapter, which onDestroy cleans up.
					adapter = new New_Limit_Adapter(i,listBean,bean.getDiff_begin_time(),NewLimitTimeActivity.this);
					listView.setAdapter(adapter);
					// The list is measured to the full height of its rows; page 0 is shown first,
					// so its height is applied at once.
					int height = ViewUtil.setListViewHeightBasedOnChildren(listView);
					if(i == 0)setViewPageHeight(height);
					heightList.add(height);
					listViewAdterLis.add(adapter);
					limitTimeArraylis.add(listBean);
				 }
			 }
		}
	 }
	/**
	 * Creates one countdown view per non-null session, with the session index as its id and the
	 * session's diff_time as its end; these views are kept only in time_view_array and drive the
	 * callback below.
	 */
	private void setTimeShow(ArrayList<Product_List_Bean> seckill_list){
		time_view_array = new ArrayList<LaMaTimeTextView>();
		showTimeItem=0;
		if(seckill_list != null){
			 for(int i=0;i<seckill_list.size();i++){
				 LaMaTimeTextView timeTextView=new LaMaTimeTextView(getApplicationContext());
				 timeTextView.setId(i);
				 if(seckill_list.get(i) != null){
					timeTextView.setSecondEndTime(seckill_list.get(i).getDiff_time()); 
					timeTextView.setOnCountDownListener(new LaMaTimeTextView.OnTimeOverListener() {  
			                @Override
			                public void OnCountDownTimeout() {
							}
		                	//当时间变化时
							@Override
							public void OnCountDownTimeChange(long time, LaMaTimeTextView timeView) {
								// Only the countdown whose id equals the selected session writes;
								// with page 1 selected, ticks from session 0 are ignored.
								if(showTimeItem == timeView.getId()){
									String shi = timeView.show_shi(time);
									String fen = timeView.show_fen(time);
									String miao = timeView.show_miao(time);
									// Hour and minute text are replaced only when they differ from
									// what is shown; seconds are set on every tick.
									if(!shi.equalsIgnoreCase(one_shi_shi1.getText().toString())){
					                	one_shi_shi1.setText(shi);
									}
									if(!fen.equalsIgnoreCase(one_shi_fen1.getText().toString())){
										one_shi_fen1.setText(fen);
									}
									one_shi_miao1.setText(miao);
								}
							}  
	                });
					time_view_array.add(timeTextView);
				}
			}
		}
	}
	
	/**
	 * Tab width is the title bar's current width split evenly across all sessions; for example 900
	 * px and three sessions give 300 px tabs. Null sessions add no tab but still count in the
	 * divisor.
	 */
	public void createTitleItem(ArrayList<Product_List_Bean> arrayList){
		int width = ll_title_item.getWidth();
		for(int i=0;i<arrayList.size();i++){
			Product_List_Bean bean = arrayList.get(i);
			if(bean!= null){
				//根据布局文件limit_top创建一个新的视图对象
				getLayoutInflater();
				LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
				View top_view =  inflater.inflate( R.layout.limit_top, ll_title_item, false);
				// The first tab starts in the selected colours, matching page 0 and showTimeItem
				// 0; noSelectButtonStatic uses the same two colours later.
				if(i==0){
					top_view.findViewById(R.id.ll_item1).setBackgroundColor(Color.rgb(254, 100, 124));
					((TextView) top_view.findViewById(R.id.tv_time_submit1)).setTextColor(Color.rgb(255, 255, 255));
					((TextView) top_view.findViewById(R.id.tv_Screenings1)).setTextColor(Color.rgb(255, 255, 255));
				}
				LinearLayout ll_item_top = (LinearLayout) top_view.findViewById(R.id.ll_item_top);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width /arrayList.size(),ViewGroup.LayoutParams.MATCH_PARENT);
				ll_item_top.setLayoutParams(params);
				 // 设置场次开始时间和名称
				 TextView tv_time_submit1 = (TextView) top_view.findViewById(R.id.tv_time_submit1);
				 tv_time_submit1.setText(bean.getBegin_time());
			
				 TextView tv_Screenings1 = (TextView) top_view.findViewById(R.id.tv_Screenings1);
				 tv_Screenings1.setText(bean.getEvent_name());
					
				 // The divider is hidden on the last tab only.
				 if(i == (arrayList.size()-1)){
					 top_view.findViewById(R.id.line).setVisibility(View.GONE);
				 }
				 //给每个标题添加一个点击事件监听器
				 top_view.setOnClickListener(new MyOnClickListener(i));
				 // 添加视图到标题栏中
				 ll_title_item.addView(top_view);
			}
		}
	}
	//网络获取数据
	private void HttpGetData() {
	    // The request carries the page number, the saved user id (0 when none is stored) and the
	    // saved token.
	    LimitTimeRequest seckilRequest = new LimitTimeRequest();
	    seckilRequest.setPage_no(pageIndex);
	    // The progress dialog is shown only while the activity is not finishing;
	    // handlerHttpGetData dismisses it.
	    if (dialog != null && !isFinishing()) {
	    	dialog.show();
	    }
		seckilRequest.setUser_id(Util.getPreferenceLong(mContext, "user_id", 0L));
		seckilRequest.setUser_token(Util.getPreferenceString(mContext, "user_token"));
	    HttpUtil.doPost(this,seckilRequest.getTextParams(mContext),new HttpHandler(this, handlerHttpGetData ,seckilRequest));
	}
	
	@SuppressWarnings("unchecked")
	private Handler handlerHttpGetData = new Handler(){
		// Holds the sessions kept from the latest successful reply.
		private ArrayList<Product_List_Bean> beanArraylist;

		@Override
	    public void handleMessage(Message msg) {
			// The dialog is dismissed first, whatever the outcome of the reply.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			LimitTimeResponse response=(LimitTimeResponse) msg.obj;
			if(response!=null) {
				LimitTimeResponseData limitTimeData = response.getData();
				// Missing data raises error 1 with the server message. A non-zero code raises
				// error 4, and code -102 also logs out and opens the login screen with request
				// code 10001.
				if( limitTimeData == null) {
					HttpHandler.throwError(mContext, new CustomHttpException(1, response.getMsg()));
				}else{
					if(limitTimeData.getCode() != 0){
						HttpHandler.throwError(mContext, new CustomHttpException(4, response.getMsg()));
						if(limitTimeData.getCode() == -102){
							mApplication.loginOut();
							//返回需要重新登录
							startActivityForResult(new Intent(mContext, LoginActivity.class), 10001);
						}
					}else{
						if(limitTimeData.getSeckill_list() != null && limitTimeData.getSeckill_list().size()>0){
							beanArraylist = new ArrayList<Product_List_Bean>();
							// 最多显示三个场次
							if(limitTimeData.getSeckill_list().size()>3){
								for(int i=0; i<3; i++){
									beanArraylist.add((Product_List_Bean) limitTimeData.getSeckill_list().get(i));
								}
							}else{
								beanArraylist.addAll(limitTimeData.getSeckill_list());
							}
							// The order is tabs, then countdowns, then lists; setProductData also
							// sets the pager height from page 0.
							createTitleItem(beanArraylist);
							setTimeShow(beanArraylist);
							setProductData(beanArraylist);
						}
					}
				}
			} 
		}
	};
	/**
	 * 初始化View
	 */
	private void initView() {
		// The ad view is prepared before any ad data can arrive.
		setAdViewPage();//广告页码
		ll_title_item = (LinearLayout) findViewById(R.id.ll_title_item);
		one_shi_shi1 = (TextView) findViewById(R.id.one_shi_shi1);
		one_shi_fen1 = (TextView) findViewById(R.id.one_shi_fen1);
		one_shi_miao1 = (TextView) findViewById(R.id.one_shi_miao1);
		mTabPager = (CustomViewPager) findViewById(R.id.tabpager);
		top_botton = (ImageButton) findViewById(R.id.top_botton);
		// The back-to-top button scrolls the content to the top; the scroll listener below shows
		// it only past 1000 px of scroll.
		top_botton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				sv_content.scrollTo(0, 0);
			}
		});
		sv_content = (MyScrollView) findViewById(R.id.sv_content);
		sv_content.setOnScrollListener(new MyScrollView.OnScrollListener() {	
			@Override
			public void onScroll(int scrollY) {
				if(scrollY>1000){
					top_botton.setVisibility(View.VISIBLE);
				}else{
					top_botton.setVisibility(View.GONE);
				}
			}
		});
		
		mTabPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Swiping is turned off, so pages change only through tab clicks calling setCurrentItem.
		mTabPager.setPagingEnabled(false);
		// Three pages are inflated from the same layout; their lists go to listViewArraylis in
		// page order, and their empty texts to list_empty1..3.
		final ArrayList<View> views = new ArrayList<View>();
		listViewArraylis = new ArrayList<ListView>();
		View view_item1 = View.inflate(this, R.layout.new_limit_time_item, null);
		ListView Procict_list1 = (ListView) view_item1.findViewById(R.id.Procict_list);
		list_empty1 = (TextView) view_item1.findViewById(R.id.list_empty);
		listViewArraylis.add(Procict_list1);
		views.add(view_item1);
			
		View view_item2 = View.inflate(this, R.layout.new_limit_time_item, null);
		list_empty2 = (TextView) view_item2.findViewById(R.id.list_empty);
		ListView Procict_list2 = (ListView) view_item2.findViewById(R.id.Procict_list);
		listViewArraylis.add(Procict_list2);
		views.add(view_item2);
		
		View view_item3 = View.inflate(this, R.layout.new_limit_time_item, null);
		list_empty3 = (TextView) view_item3.findViewById(R.id.list_empty);
		ListView Procict_list3 = (ListView) view_item3.findViewById(R.id.Procict_list);
		listViewArraylis.add(Procict_list3);
		views.add(view_item3);
		
		// The adapter serves the fixed views list: instantiateItem adds the stored view at that
		// position and destroyItem removes it, so page objects are the views themselves.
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
		ViewGroup.LayoutParams params = mTabPager.getLayoutParams();
		// A 500 px height applies until setProductData sets the measured height of page 0.
		params.height=500;
		mTabPager.setLayoutParams(params);
		// With three pages and an offscreen limit of 3, all pages stay instantiated while
		// switching.
		mTabPager.setOffscreenPageLimit(3);
		mTabPager.setAdapter(mPagerAdapter);
	}
	
	/**
	 * 设置广告滚动页码
	 */
	private void setAdViewPage() {
		top_ad = (LamaAdViewPage) findViewById(R.id.top_ad);
		top_ad.setActivity(this);
		top_ad.hideHDItem();
	}
	/**
	 * 加载广告数据
	 */
	private void setAdViewPageData() {
		// The ad view is hidden when the seckill list is null or empty, but setViewData is still
		// called with that list.
		if(mApplication.listAdvertLimit == null || mApplication.listAdvertLimit.isEmpty()){
			top_ad.setVisibility(View.GONE);
		}
		//设置广告
		top_ad.setViewData(mApplication.listAdvertLimit);
	}
  
	/**
	 * Each tab gets one of these listeners, carrying its session index as the pager position to
	 * show.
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
	};
	
	/**
	 * 设置页卡切换监听
	 * 
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int arg0) {
			// On selection, the pager height is set from heightList for that page, the tabs are
			// restyled, and the countdown source switches to this session.
			setViewPageHeight(heightList.get(arg0));
			noSelectButtonStatic(arg0);
			showTimeItem=arg0;
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
	}
	/**
	 * 将上部title转换为没有点击的状态
	 * @param arg0
	 */
	private void noSelectButtonStatic(int arg0) {
		// The tab child at the selected index gets the pink background with white text; every
		// other tab gets white with pink text.
		if(ll_title_item != null){
		    for (int i = 0; i < ll_title_item.getChildCount(); i++) {
		    	View view = ll_title_item.getChildAt(i);
		    	if(view != null){
		    		if(i == arg0){
		    			//选中
		    			view.findViewById(R.id.ll_item1).setBackgroundColor(Color.rgb(254, 100, 124));
		    			((TextView) view.findViewById(R.id.tv_time_submit1)).setTextColor(Color.rgb(255,255,255));
		    			((TextView) view.findViewById(R.id.tv_Screenings1)).setTextColor(Color.rgb(255,255,255));
		    		}else{
		    			view.findViewById(R.id.ll_item1).setBackgroundColor(Color.rgb(255,255,255));
		    			((TextView) view.findViewById(R.id.tv_time_submit1)).setTextColor(Color.rgb(254, 100, 124));
		    			((TextView) view.findViewById(R.id.tv_Screenings1)).setTextColor(Color.rgb(254, 100, 124));
		    		}
		    	}
		    }
	    }
	}
	  @Override
	  public void onDestroy() {
		// Every countdown is stopped before the activity goes away; then the last bound adapter
		// clears its image animations.
		if(time_view_array != null){
			for(int i = 0;i<time_view_array.size(); i++){
				LaMaTimeTextView tv = time_view_array.get(i);
				tv.stop();
			}
		}
		if(adapter!= null){adapter.cleanAnimImageList();}
		super.onDestroy();
	  }
}
