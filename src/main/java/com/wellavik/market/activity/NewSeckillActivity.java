/*
 * Loads flash-sale sessions and advert images over HTTP and shows up to five sessions as tabs,
 * with a shared countdown and the product list of the selected tab. onCreate wraps an inflated
 * layout in a pull-to-refresh scroll view, binds its views through initView, then posts two
 * requests whose replies arrive on handlerAd and handlerHttpGetData. The data reply trims the
 * sessions to five and then builds the tab headers, one countdown timer per session and the
 * product list of session 0, in that order. showTimeItem is the shared state: only the timer whose
 * id equals it writes into the hour, minute and second views, and a tab click changes it.
 * onDestroy stops the timers and drops pending handler messages.
 */
package com.wellavik.market.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

import java.util.ArrayList;
import java.util.List;

public class NewSeckillActivity extends BaseActivity {
	private static final String TAG = "LimitTimeActivity";

	/**
	 * Holds one header view per session and is rebuilt by createTitleItem; noSelectButtonStatic
	 * treats child position as the session index, which holds while no session entry is null.
	 */
	LinearLayout ll_title_item;

	// textview控件显示的,也就是抢购进行(或者未开始)的商品
	TextView one_shi_shi1;
	/**
	 * Shared by every timer, but only the timer selected by showTimeItem writes to them.
	 */
	TextView one_shi_fen1;
	TextView one_shi_miao1;

	/**
	 * Shows the products of the selected session; its height is set from ViewUtil's measured total
	 * because it sits inside the scroll view.
	 */
	private ListView mListView;

	/**
	 * Created in code; its refreshable view, mScrollView, hosts the inflated content.
	 */
	PullToRefreshScrollView mPullScrollView;
	ImageButton top_botton;
	private LamaAdViewPage top_ad;
	private ScrollView mScrollView;
	private TextView text_time;

	/**
	 * All adverts from the last reply, split by isIs_seckill into listAdvertLimit and
	 * listAdvertHome; all three lists are also stored on mApplication.
	 */
	private List<AdvertBean> listAdvert;
	private ArrayList<AdvertBean> listAdvertLimit;
	private ArrayList<AdvertBean> listAdvertHome;

	private LamaAdViewPage adPage;
	private New_Limit_Adapter adapter;
	TitleManager titleManager;
	/**
	 * Index of the session whose timer drives the shared countdown views; setTimeShow resets it to
	 * 0 and a tab click sets it.
	 */
	int showTimeItem = 0;

	LimitTimeRequest seckilRequest;

	/**
	 * Sent as page_no; nothing here changes it, so each request asks for page 1.
	 */
	private int pageIndex = 1;
	private ArrayList<Integer> heightList = new ArrayList<Integer>();
	private int view2Height;
	private int view1Height;
	/**
	 * One timer per non-null session, never added to the layout; fulshTime stops them.
	 */
	private ArrayList<LaMaTimeTextView> time_view_array;
	/**
	 * At most five sessions from the last successful reply.
	 */
	private ArrayList<Product_List_Bean> beanArraylist;

	/**
	 * 获取广告图片
	 */
	Handler handlerAd = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// A message whose what is -1 is ignored, leaving the current adverts in place.
			if (msg.what != -1) {
				AdvertResponse response = (AdvertResponse) msg.obj;
				if (response != null && response.getData() != null && response.getData().getAdvs() != null) {
					// Lists are reused: cleared when they have entries, created when null or
					// empty.
					if (listAdvert != null && listAdvert.size() > 0) {
						listAdvert.clear();
					} else {
						listAdvert = new ArrayList<AdvertBean>();
					}
					listAdvert.addAll(response.getData().getAdvs());

					mApplication.listAdvert = listAdvert;
					if (listAdvert.size() > 0) {
						if (listAdvert.size() != 0) {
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
							// Null entries are skipped; for example, three adverts with two
							// flagged as seckill give two in listAdvertLimit and one in
							// listAdvertHome.
							for (AdvertBean advertBean : listAdvert) {
								if (advertBean != null) {
									if (advertBean.isIs_seckill()) {
										listAdvertLimit.add(advertBean);
									} else {
										listAdvertHome.add(advertBean);
									}
								}
							}
							mApplication.listAdvertLimit = listAdvertLimit;
							mApplication.listAdvertHome = listAdvertHome;
							// Reads mApplication.listAdvertLimit, which was set just above.
							setAdViewPageData();
						} else {
							Log.e("TAG", "没有广告数据");
						}
					}
				}

			}
		};
	};

	/**
	 * 获取json
	 */
	private Handler handlerHttpGetData = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed first so it closes on every reply, including a null one.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			LimitTimeResponse response = (LimitTimeResponse) msg.obj;
			if (response != null) {
				LimitTimeResponseData data = response.getData();
				// Missing data raises error code 1 and a nonzero server code raises code 4; code
				// -102 also logs the user out and opens LoginActivity with request code 10001.
				if (data == null) {
					HttpHandler.throwError(mContext, new CustomHttpException(1,
							response.getMsg()));
				} else if (data.getCode() != 0) {
					HttpHandler.throwError(mContext, new CustomHttpException(4,
							response.getMsg()));
					if (data.getCode() == -102) {
						mApplication.loginOut();
						startActivityForResult(new Intent(mContext,
								LoginActivity.class), 10001);
					}
				} else {
					if (data.getSeckill_list() != null
							&& data.getSeckill_list().size() > 0) {
						if (beanArraylist != null
								&& beanArraylist.size() > 0) {
							beanArraylist.clear();
						} else {
							beanArraylist = new ArrayList<Product_List_Bean>();
						}
						// 只显示五条信息
						if (data.getSeckill_list().size() > 5) {
							for (int i = 0; i < 5; i++) {
								beanArraylist.add(data.getSeckill_list().get(i));
							}
						} else {
							beanArraylist.addAll(data.getSeckill_list());
						}

						if (beanArraylist != null && beanArraylist.size() > 0) {
							// 填充标题
							createTitleItem(beanArraylist);
							setTimeShow(beanArraylist);
							initProductList(0);
						}
					}
				}
			}
			// The pull-down indicator is closed after every reply, a failed one too.
			mPullScrollView.onPullDownRefreshComplete();
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scrollerview);
		FrameLayout layout = (FrameLayout) findViewById(R.id.flayout_content);
		mPullScrollView = new PullToRefreshScrollView(this);
		layout.addView(mPullScrollView);

		mScrollView = mPullScrollView.getRefreshableView();
		// Inflating here runs initView, which must bind top_botton and the other views before the
		// listeners below and the reply handlers use them.
		mScrollView.addView(createTextView());

		titleManager = new TitleManager(this);
		titleManager.showOtherPageTitle();
		titleManager.setTitleName("掌上秒杀");
		titleManager.hideHomeButton();
		titleManager.hideRightButton();

		// The two requests are independent, and their replies may arrive in either order.
		HttpGetData();
		httpGetAd();

		mPullScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						HttpGetData();
						httpGetAd();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Pull-up loads no data; it only closes the indicator after a one-second
						// wait.
						new GetDataTask().execute();
					}

				});
		mScrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					break;
				case MotionEvent.ACTION_MOVE:
					// The back-to-top button appears only past a scroll offset of 10000 pixels.
					if (v.getScrollY() > 10000) {
						top_botton.setVisibility(View.VISIBLE);
					} else {
						top_botton.setVisibility(View.GONE);
					}
					break;
				default:
					break;
				}
				// Returning false lets the scroll view still handle the touch.
				return false;
			}
		});
		// Replaces the empty listener installed in initView.
		top_botton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mScrollView.scrollTo(0, 0);
			}
		});

	}

	private View createTextView() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_sale_view, null);
		initView(view);
		return view;
	}

	public void httpGetAd() {
		AdvertRequest request = new AdvertRequest();
		HttpUtil.doPost(mContext, request.getTextParams(mContext),
				new HttpHandler(mContext, handlerAd, request));
	}

	public void setViewPageHeight(int height) {
		ViewGroup.LayoutParams params = mListView.getLayoutParams();
		view1Height = height;
		params.height = view1Height;
		mListView.setLayoutParams(params);
	}

	private void initProductList(int index) {
		// The list is left unchanged when the index is out of range or any link in the chain to
		// the product goods is null.
		if (beanArraylist!=null&&index < beanArraylist.size() && beanArraylist.get(index) != null
				&& beanArraylist.get(index).getProduct_list() != null
				&& beanArraylist.get(index).getProduct_list()
						.getProduct_goods() != null) {
			ArrayList<ProductBean> listBean = beanArraylist.get(index)
					.getProduct_list().getProduct_goods();
			mListView.setVisibility(View.VISIBLE);
			// A new adapter is built on each call, receiving the tab index and that session's
			// diff_begin_time.
			adapter = new New_Limit_Adapter(index, listBean,
					beanArraylist.get(index).getDiff_begin_time(), this);
			mListView.setAdapter(adapter);
			int height = ViewUtil.setListViewHeightBasedOnChildren(mListView);
			// For other tabs the returned height is not applied here.
			if (index == 0) {
				setViewPageHeight(height);
			}
		}
	}

	// 设置多个控件联动显示
	private void setTimeShow(final ArrayList<Product_List_Bean> seckill_list) {
		// Old timers are stopped before the list is cleared, so they stop calling back into the
		// shared views.
		if (time_view_array != null && time_view_array.size() > 0) {
			fulshTime();
			time_view_array.clear();
		} else {
			time_view_array = new ArrayList<LaMaTimeTextView>();
		}
		showTimeItem = 0;
		if (seckill_list != null) {
			for (int i = 0; i < seckill_list.size(); i++) {
				if (seckill_list.get(i) != null) {
					LaMaTimeTextView timeTextView = new LaMaTimeTextView(
							getApplicationContext());
					// The id is the session index, which the tick callback compares with
					// showTimeItem; a skipped null entry leaves a gap in the ids.
					timeTextView.setId(i);
					// Only the first session may count to its end: when its diff_begin_time is 0,
					// it counts down diff_time (for example 3600) instead. Every later session
					// counts to its start.
					if (i == 0) {
						if (seckill_list.get(i).getDiff_begin_time() == 0) {
							timeTextView.setSecondEndTime(seckill_list.get(i)
									.getDiff_time());
						} else {
							timeTextView.setSecondEndTime(seckill_list.get(i)
									.getDiff_begin_time());
						}
					} else {
						timeTextView.setSecondEndTime(seckill_list.get(i)
								.getDiff_begin_time());
					}
					timeTextView
							.setOnCountDownListener(new LaMaTimeTextView.OnTimeOverListener() {

								@Override
								public void OnCountDownTimeout() {
								}

								@Override
								public void OnCountDownTimeChange(long time,
										LaMaTimeTextView timeView) {
									// Unselected timers keep ticking but write nothing.
									if (showTimeItem == timeView.getId()) {
										if (showTimeItem == 0) {
											if (seckill_list.get(0)
													.getDiff_begin_time() == 0) {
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
										// Hour and minute text change only when the value differs;
										// seconds are set on every tick.
										if (!shi.equalsIgnoreCase(one_shi_shi1
												.getText().toString())) {
											one_shi_shi1.setText(shi);
										}
										if (!fen.equalsIgnoreCase(one_shi_fen1
												.getText().toString())) {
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

	// 创建顶部标题头
	public void createTitleItem(final ArrayList<Product_List_Bean> _listBean) {
		// Cleared so a refresh does not duplicate the tabs.
		if (ll_title_item != null) {
			ll_title_item.removeAllViews();
		}
		int width = mListView.getWidth();
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		if (_listBean != null) {
			for (int i = 0; i < _listBean.size(); i++) {
				Product_List_Bean bean = _listBean.get(i);
				if (bean != null) {
					getLayoutInflater();
					LayoutInflater inflater = LayoutInflater
							.from(getApplicationContext());
					View top_view = inflater.inflate(R.layout.new_sale_top,
							ll_title_item, false);
					View bottom_line = top_view.findViewById(R.id.bottom_line);
					// The first tab starts highlighted to match showTimeItem 0.
					if (i == 0) {
						((TextView) top_view.findViewById(R.id.tv_time_submit1))
								.setTextColor(getResources().getColor(
										R.color.sale_top_color));
						((TextView) top_view.findViewById(R.id.tv_Screenings1))
								.setTextColor(getResources().getColor(
										R.color.sale_top_color));
						bottom_line.setVisibility(View.VISIBLE);
					}
					LinearLayout ll_item_top = (LinearLayout) top_view
							.findViewById(R.id.ll_item_top);
					// Each tab is a quarter of the list width, so a 1080-pixel list gives
					// 270-pixel tabs.
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width / 4,
							ViewGroup.LayoutParams.MATCH_PARENT);
					ll_item_top.setLayoutParams(params);
					TextView tv_time_submit1 = (TextView) top_view
							.findViewById(R.id.tv_time_submit1);
					tv_time_submit1.setText(bean.getBegin_time());

					TextView tv_Screenings1 = (TextView) top_view
							.findViewById(R.id.tv_Screenings1);
					tv_Screenings1.setText(bean.getEvent_name());

					// The last tab hides its divider line.
					if (i == _listBean.size() - 1) {
						top_view.findViewById(R.id.line).setVisibility(
								View.GONE);
					}
					top_view.setOnClickListener(new MyOnClickListener(i));
					ll_title_item.addView(top_view);
				}
			}
		}

	}

	/**
	 * Sleeps one second off the UI thread, ignoring interruption, then closes the refresh
	 * indicator on the UI thread.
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
	 * Each call builds a new request carrying user_id (default 0) and user_token from preferences;
	 * the reply goes to handlerHttpGetData.
	 */
	private void HttpGetData() {
		seckilRequest = new LimitTimeRequest();
		seckilRequest.setPage_no(pageIndex);
		if (!isFinishing()) {
			// The dialog is shown only while the activity is not finishing.
			dialog.show();
		}
		seckilRequest.setUser_id(Util
				.getPreferenceLong(mContext, "user_id", 0L));
		seckilRequest.setUser_token(Util.getPreferenceString(mContext,
				"user_token"));
		HttpUtil.doPost(this, seckilRequest.getTextParams(mContext),
				new HttpHandler(this, handlerHttpGetData, seckilRequest));
	}

	/**
	 * 初始化视图
	 */
	private void initView(View mainview) {
		// The advert pager is bound before the other views.
		setAdViewPage(mainview);
		ll_title_item = (LinearLayout) mainview.findViewById(R.id.ll_title_item);
		one_shi_shi1 = (TextView) mainview.findViewById(R.id.one_shi_shi1);
		one_shi_fen1 = (TextView) mainview.findViewById(R.id.one_shi_fen1);
		one_shi_miao1 = (TextView) mainview.findViewById(R.id.one_shi_miao1);
		top_botton = (ImageButton) mainview.findViewById(R.id.top_botton);
		text_time = (TextView) mainview.findViewById(R.id.text_time);
		top_botton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		mListView = (ListView) mainview.findViewById(R.id.product_list);
	}

	/**
	 * Binds the advert pager, hands it this activity and hides its HD item.
	 */
	private void setAdViewPage(View view) {
		top_ad = (LamaAdViewPage) view.findViewById(R.id.top_ad);
		top_ad.setActivity(this);
		top_ad.hideHDItem();
	}

	private void setAdViewPageData() {
		// The pager is hidden when no seckill advert list has been stored.
		if (mApplication.listAdvertLimit == null) {
			top_ad.setVisibility(View.GONE);
		}
		top_ad.setViewData(mApplication.listAdvertLimit);
	}

	/**
	 * Carries a tab index. A click loads that session's products, recolours the tabs, then sets
	 * showTimeItem so the next tick shows that session's countdown.
	 */
	public class MyOnClickListener implements View.OnClickListener {

		private int index = 0;

		public MyOnClickListener(int list) {
			index = list;
		}

		@Override
		public void onClick(View v) {
			initProductList(index);
			noSelectButtonStatic(index);
			showTimeItem = index;
		}
	}

	/**
	 * Gives the tab at position the highlight colour and underline, and gives every other tab
	 * black text and no underline.
	 */
	private void noSelectButtonStatic(final int position) {
		if (ll_title_item != null) {
			for (int i = 0; i < ll_title_item.getChildCount(); i++) {
				View view = ll_title_item.getChildAt(i);
				if (view != null) {
					if (i == position) {
						((TextView) view.findViewById(R.id.tv_time_submit1))
								.setTextColor(getResources().getColor(
										R.color.sale_top_color));
						((TextView) view.findViewById(R.id.tv_Screenings1))
								.setTextColor(getResources().getColor(
										R.color.sale_top_color));
						view.findViewById(R.id.bottom_line).setVisibility(
								View.VISIBLE);
					} else {
						((TextView) view.findViewById(R.id.tv_time_submit1))
								.setTextColor(Color.BLACK);
						((TextView) view.findViewById(R.id.tv_Screenings1))
								.setTextColor(Color.BLACK);
						view.findViewById(R.id.bottom_line).setVisibility(
								View.GONE);
					}
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		// Timers are stopped first so no tick updates views after destruction.
		fulshTime();
		if (adapter != null) {
			adapter.cleanAnimImageList();
		}
		if (seckilRequest != null) {
			seckilRequest = null;
		}
		if (top_ad != null) {
			top_ad.onFree();
		}
		// Drops queued replies so late HTTP results do not reach this activity's views.
		handlerHttpGetData.removeCallbacksAndMessages(null);
		handlerAd.removeCallbacksAndMessages(null);
		super.onDestroy();

	}

	/**
	 * Stops each timer but keeps the list; setTimeShow clears it afterwards.
	 */
	private void fulshTime() {
		if (time_view_array != null) {
			for (int i = 0; i < time_view_array.size(); i++) {
				LaMaTimeTextView tv = time_view_array.get(i);
				if (tv != null) {
					tv.stop();
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// When the getui_back flag is set, back opens NewMainActivity with the stored newMain_json
		// as "data". The flag is then reset, so the next back press only finishes.
		boolean flag = Util.getPreferenceBoolean(this, "getui_back", false);
		if (flag) {
			Intent intent = new Intent(mContext, NewMainActivity.class);
			intent.putExtra("data", Util.getPreferenceString(this, "newMain_json"));
			startActivity(intent);
			finish();
			Util.putPreferenceBoolean(this, "getui_back", false);
		} else {
			finish();
		}
	}
}
