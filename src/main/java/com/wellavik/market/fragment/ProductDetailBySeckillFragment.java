/*
 * Shows the detail page of a flash-sale product and lets a logged-in user place a one-unit
 * flash-sale order for it. The fragment reads a product id and a JSON SecKillProductBean from its
 * arguments, builds its views, and on each resume (unless returning from the image viewer) posts a
 * product detail request whose reply, through `handler`, fills the gallery, prices, color and size
 * grids and extra info. The status kept in seckillData drives the bottom bar: refuseBottomTime
 * sets the buy button and aims the countdown clock at the begin or end time, and the clock's
 * onFinish advances the status and redraws. Buying resolves a SKU from prop_table and the selected
 * color and size, and handlerSeckillOrder maps the reply status back onto seckillData, opening the
 * payment screen on success.
 */
package com.wellavik.market.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.wellavik.market.R;
import com.wellavik.market.activity.CarListActivity;
import com.wellavik.market.activity.ImageDetailsActivity;
import com.wellavik.market.activity.LoginActivity;
import com.wellavik.market.activity.OrderPayActivity;
import com.wellavik.market.activity.WebViewActivity;
import com.wellavik.market.adapter.DetailColorAdapter;
import com.wellavik.market.adapter.DetailSizeAdapter;
import com.wellavik.market.adapter.ProductDetailMorePicAdapter;
import com.wellavik.market.base.YingmeiApplication;
import com.wellavik.market.listener.AnimateFirstDisplayListener;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.DetailColorBean;
import com.wellavik.market.model.DetailSizeBean;
import com.wellavik.market.model.ExtraKeyValueBean;
import com.wellavik.market.model.ProductCarAddBean;
import com.wellavik.market.model.ProductDetailCartListBean;
import com.wellavik.market.model.PropSkuInfoBean;
import com.wellavik.market.model.SecKillProductBean;
import com.wellavik.market.request.CarAddRequest;
import com.wellavik.market.request.CollectOperateRequest;
import com.wellavik.market.request.ProductDetailRequest;
import com.wellavik.market.request.SeckillOrderRequest;
import com.wellavik.market.response.CarOperateResponse;
import com.wellavik.market.response.CollectOperateResponse;
import com.wellavik.market.response.ProductDetailResponse;
import com.wellavik.market.response.SeckillOrderResponse;
import com.wellavik.market.response.data.ProductDetailResponseData;
import com.wellavik.market.response.data.SeckillOrderResponseData;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.StringUtil;
import com.wellavik.market.util.Util;
import com.wellavik.market.util.WidgetUtil;
import com.wellavik.market.widget.CustomDigitalClock;
import com.wellavik.market.widget.CustomDigitalClock.ClockListener;
import com.wellavik.market.widget.IndicateView;
import com.wellavik.market.widget.NoScrollGridView;
import com.wellavik.market.widget.WidgetExtraInfoItem;
import com.wellavik.market.widget.WidgetHttpLoadView;
import com.wellavik.market.widget.grid.StaggeredGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 秒杀商品详情
 *
 */
@SuppressLint("NewApi")
public class ProductDetailBySeckillFragment extends BaseFragment implements
		OnClickListener {
	protected static final String TAG = "ProductDetailBySeckillFragment";
	
	/**
	 * Request code for the login screen opened from the buy button; onActivityResult calls goToPay
	 * when that screen returns RESULT_OK.
	 */
	private final int REQUEST_LOGION = 100;
	/**
	 * Set when an image from the more-detail list is opened, so onResume skips the refetch; within
	 * this class only onDestroy clears it, so every later resume also skips until then.
	 */
	public boolean openImageDetailActivity = false;

	private ImageView saleOutIv;
	private IndicateView indicateView;
	private Gallery galleryImages;
	private TextView nameLbl, priceLbl, marketPriceLbl, saleLbl, sizeTableLbl;
	private NoScrollGridView sizeGridView, colorGridView;
	private LinearLayout extraLayout;
	private TextView moreBtn;
	private RelativeLayout moreLayout;
	private ImageView collectIv;
	private TextView colorLbl, sizeLbl;
	private Button buyBtn;
	private WebView moreInfoWeb;
	private ScrollView scrollView;
	/** 秒杀商品信息 */
	private SecKillProductBean seckillData;
	/** 商品附加信息 */
	private List<ExtraKeyValueBean> extra_info = new ArrayList<ExtraKeyValueBean>();
	/**
	 * Raw extra-info list from the last reply, which may be null; its items are copied into
	 * extra_info so refresh always iterates a non-null list.
	 */
	private List<ExtraKeyValueBean> extra_info_temp;
	/**
	 * Receives the product detail reply; what -1 puts the load view into status 2 (the reload
	 * listener then refetches), what 1 carries a ProductDetailResponse in obj.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is cancelled only while the fragment is attached, because the reply can
			// arrive after the fragment has left its activity.
			if (getActivity() != null && dialog.isShowing()) {
				dialog.cancel();
			}
			switch (msg.what) {
			case -1:
				httpView.setStatus(2);
				break;
			case 1:
				httpView.setStatus(0);
				ProductDetailResponse response = (ProductDetailResponse) msg
						.obj;
				// A reply without data is reported with error code 1 and the host activity is
				// closed, since the page has nothing to show.
				if (response.getData() == null) {
					HttpHandler.throwError(getActivity(),
							new CustomHttpException(1,
									response.getMsg()));
					getActivity().finish();
				} else if (response.getData().getCode() != 0) {
					HttpHandler.throwError(getActivity(),
							new CustomHttpException(4,
									response.getData().getMsg()));
					// Code -102 logs the user out and opens the login screen before the host
					// activity finishes; if the fragment is already detached, the break skips both
					// steps.
					if (response.getData().getCode() == -102) {
						mApplication.loginOut();
						if (getActivity() == null) {
							break;
						}
						startActivityForResult(new Intent(getActivity(),LoginActivity.class), 10001);
					}
					getActivity().finish();
				} else {
					// From here on data is non-null, which refresh, refreshSizeColor, goToPay and
					// the share content all rely on.
					data = response.getData();

					int color = data.getColor_info() == null ? 0 : data
							.getColor_info().size();
					int size = data.getSize_info() == null ? 0 : data
							.getSize_info().size();
					
					if (data.isIs_faved()) {
						collectIv.setSelected(true);
					}
					product_url = data.getProduct_url();
					cart_num = data.getCart_num();
					int save_card_count_int = Util.getPreferenceInt(
							getActivity(), "save_key_card_count", 0);
					cart_list = data.getCart_list();

					extra_info_temp = data.getExtra_info();
					extra_info.clear();
					if (extra_info_temp != null) {
						extra_info.addAll(extra_info_temp);
					}

					// 提前刷新购物车数量
					Util.putPreferenceInt(getActivity(),
							"save_key_card_count", cart_num);
					// Any exception while binding (for example a null pictures list or a null
					// adapter) is only printed, so one bad field leaves the page partly filled
					// instead of crashing the handler.
					try {
						refresh();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				break;
			}
		}
	};
	/**
	 * Values for the itemType argument of refreshSizeColor; any other value, such as the 0 passed
	 * from refresh, triggers a full reselection of both color and size.
	 */
	private static final int TYPE_COLOR = 1;
	private static final int TYPE_SIZE = 2;
	/**
	 * Zero means nothing is selected yet; refreshSizeColor fills these with the first in-stock
	 * ids, and goToPay matches prop_table rows against them.
	 */
	private int selectedColorId = 0;
	private int selectedSizeId = 0;
	private DetailColorAdapter colorAdapter;
	private DetailSizeAdapter sizeAdapter;
	private String product_url;
	/**
	 * Remembers whether the last collect request was an add or a delete, so handlerCollect can set
	 * the icon state and pick the right toast.
	 */
	private boolean collectTypeAdd = true;

	/**
	 * Handles the collect reply; there is no branch for what values other than 1, so failures only
	 * cancel the dialog.
	 */
	Handler handlerCollect = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (dialog.isShowing())
				dialog.cancel();
			switch (msg.what) {
			case 1:
				CollectOperateResponse response = (CollectOperateResponse) msg.obj;
				if (response.getData() == null) {
					HttpHandler.throwError(getActivity(),
							new CustomHttpException(
									1, response
											.getMsg()));
				} else if (response.getData().getCode() != 0) {
					// Code -4 still marks the icon as selected before the error message is shown.
					if (response.getData().getCode() == -4) {
						collectIv.setSelected(true);
					}
					HttpHandler.throwError(getActivity(),
							new CustomHttpException(
									4, response
											.getData().getMsg()));
				} else {
					// On success the icon follows the requested operation, so the next tap sends
					// the opposite one.
					collectIv.setSelected(collectTypeAdd);
					if (collectTypeAdd) {
						toast.shortToast(R.string.collect_add_success);
					} else {
						toast.shortToast(R.string.collect_delete_success);
					}
				}
				break;
			}
		};
	};
	private ListView lv_more_productdetail;

	private int productId;
	private StaggeredGridView staggered_grid_view;

	private TextView tv_time_str;
	private RelativeLayout rl_remain_time;// 离结束时间
	/**
	 * Handles the flash-sale order reply; unlike the other handlers it checks the top-level
	 * response code rather than the code inside data.
	 */
	private Handler handlerSeckillOrder = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (dialog.isShowing()) {
				dialog.cancel();
			}
			switch (msg.what) {
			case 1:
				SeckillOrderResponse response = (SeckillOrderResponse) msg.obj;
				if (response.getData() == null) {
					HttpHandler.throwError(getActivity(),
							new CustomHttpException(
									1, response
											.getMsg()));
				} else if (response.getCode() != 0) {
					HttpHandler.throwError(getActivity(),
							new CustomHttpException(
									4, response
											.getMsg()));
				} else {
					Log.e(TAG, new Gson().toJson(response.getData()));
					SeckillOrderResponseData responseData = response.getData();
					// Reply status maps onto the local status used by refuseBottomTime (1 running,
					// 2 sold out, 3 not started, 4 out of stock): reply 2 gives 2, 3 gives 4, 4
					// gives 3, 5 gives 1 and opens payment, and 6 only shows a toast and leaves
					// the status unchanged.
					switch (responseData.getStatus()) {
					case 2:
						toast.shortToast("该商品已售完");
						seckillData.setStatus(2);
						break;
					case 3:
						toast.shortToast("该商品已售完");
						seckillData.setStatus(4);
						break;
					case 4:
						toast.shortToast("活动还没开始");
						seckillData.setStatus(3);
						break;
					case 5:
						toast.shortToast("祝贺你，秒杀成功！");
						seckillData.setStatus(1);
						// On success the unpaid order count from the reply is stored under
						// "save_key_waitpay_count" before the payment screen opens.
						Util.putPreferenceInt(getActivity(),
								"save_key_waitpay_count",
								responseData.getUnpay_order_count());
						gotoOrderPayActivity(responseData);
						break;
					case 6:
						toast.shortToast("您已经秒杀过一件了");
						break;
					}
					// Redraws the bottom bar for whatever status the reply produced; a reply
					// status outside 2 to 6 just redraws the current one.
					refuseBottomTime();
				}
				break;
			}
		};
	};
	
	/** 初始化底部剩余时间 */
	private void initRemainTimeView(View v) {
		// The bar itself is clickable and routed to onClick, which has no case for its id.
		rl_remain_time = (RelativeLayout) v
				.findViewById(R.id.rl_remain_time);
		rl_remain_time.setOnClickListener(this);

		tv_time_str = (TextView) v.findViewById(R.id.tv_time_str);
		tv_remain_time = (CustomDigitalClock) v
				.findViewById(R.id.tv_remain_time);
		// A placeholder end ten seconds ahead; the refuseBottomTime call at the end replaces it
		// with the real target for statuses 1 and 3.
		tv_remain_time.setEndTime(System.currentTimeMillis() + 10000);
		tv_remain_time.setOnClockListener(new ClockListener() {

			@Override
			public void remainFiveMinutes() {
			}
			@Override
			public void onFinish() {
				// Called when the countdown reaches zero: running becomes sold out and upcoming
				// becomes running, while sold out and out of stock stay as they are. Example:
				// status 3 whose begin time passes becomes 1, and refuseBottomTime then aims the
				// clock at end_at minus server_time.
				switch (seckillData.getStatus()) {
				case 1:// 剩余 时间为秒杀时间,状态改为已售完
					seckillData.setStatus(2);
					refuseBottomTime();
					break;
				case 2:// 已售完，就不用显示时间了
					refuseBottomTime();
					break;
				case 3:// 即将开始,状态改为正在抢购
					seckillData.setStatus(1);
					refuseBottomTime();
					break;
				case 4:// 无货，就不用显示时间了
					refuseBottomTime();
					break;
				}
			}
		});
		// Requires seckillData to be parsed already, which onCreateView does before calling
		// initViews.
		refuseBottomTime();
	}

	/** 刷新底部数据 */
	private void refuseBottomTime(){
		int endTime;
		int hourseTime;
		// Times are whole seconds; server_time comes as a string, so a null or non-numeric value
		// makes parseInt throw here.
		int serverTime = Integer.parseInt(seckillData.getServer_time());
		switch (seckillData.getStatus()) {
		case 1:
			buyBtn.setText("立即秒杀");
			tv_time_str.setText("活动结束剩余时间:");
			// The remaining time is taken relative to server_time and added to the device clock,
			// so an offset device clock does not shift the countdown. Example: end_at 5000 and
			// server_time 4400 give 600 s, so the clock ends at now plus 600000 ms.
			endTime = seckillData.getEnd_at() - serverTime;
			// The 1000L factor makes the multiplication long; in int it would overflow once the
			// gap exceeds 2147483 seconds.
			tv_remain_time.setEndTime(System.currentTimeMillis() + endTime * 1000L);
			break;
		case 2:
			// Sold out and out of stock hide the countdown and disable the button; nothing in this
			// class makes them visible or clickable again.
			rl_remain_time.setVisibility(View.INVISIBLE);
			buyBtn.setText("已售完");
			buyBtn.setClickable(false);
			break;
		case 3:
			buyBtn.setText("即将开始");
			tv_time_str.setText("活动开始剩余时间:");
			hourseTime = seckillData.getBegin_at() - serverTime;
			tv_remain_time.setEndTime(System.currentTimeMillis() + hourseTime * 1000L);
			break;
		case 4:
			rl_remain_time.setVisibility(View.INVISIBLE);
			buyBtn.setText("已售完");
			buyBtn.setClickable(false);
			break;
		}
	}
	
	/** 底部的剩余时间 */
	private CustomDigitalClock tv_remain_time;
	private ProductDetailMorePicAdapter morePicAdapter;
	/** 商品详情信息 */
	private ProductDetailResponseData data;
	/**
	 * Factory for the fragment: data is the product id used in requests, gsonData the JSON of the
	 * SecKillProductBean that onCreateView parses.
	 */
	public static final Fragment newInstance(int data, String gsonData) {
		Fragment f = new ProductDetailBySeckillFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("data", data);
		bundle.putString("gsonData", gsonData);
		f.setArguments(bundle);
		return f;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Arguments are read on every view creation, so the flash-sale state is rebuilt from the
		// JSON each time the view is recreated.
		productId = getArguments().getInt("data");
		String gsonData = getArguments().getString("gsonData");
		Log.e(TAG, gsonData);
		// seckillData must be set before initViews, because initRemainTimeView immediately reads
		// its status and times.
		seckillData = new Gson().fromJson(gsonData, SecKillProductBean.class);
		View v = inflater.inflate(R.layout.fragment_product_detai_seckilll,
				null);
		Log.e(TAG, "ProductDetailBySeckillFragment onCreate");
		WidgetUtil.cleanHeight(getActivity());
		initViews(v);
		
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refetches product detail on every resume, which also refreshes stock and favorite state
		// after returning from login or other screens.
		if (!isOpenImageDetail()) {
			httpGetData(true);
		}
	}

	public boolean isOpenImageDetail() {
		return openImageDetailActivity;
	}

	public void setOpenImageDetail(boolean isOpenImageDetail) {
		this.openImageDetailActivity = isOpenImageDetail;
	}

	private void initViews(View v) {
		httpView = (WidgetHttpLoadView) v.findViewById(R.id.httpview);
		// Lets the user retry the detail request after the load view has shown the error status.
		httpView.setReLoadListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				httpGetData(true);
			}
		});
		indicateView = (IndicateView) v
				.findViewById(R.id.productdetail_image_indicate);
		galleryImages = (Gallery) v.findViewById(R.id.productdetail_image_gallery);
		galleryImages.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		// Keeps the indicator dot in step with the gallery position; the indicator size is set to
		// the picture count in refresh.
		galleryImages.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				indicateView.setSelectedIndex(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		nameLbl = (TextView) v.findViewById(R.id.productdetail_name);
		priceLbl = (TextView) v.findViewById(R.id.productdetail_price);
		ll_buy_immediately = (LinearLayout) v
				.findViewById(R.id.ll_buy_immediately);
		v.findViewById(R.id.productdetail_buy_immediately).setOnClickListener(this);
		ll_buy_immediately.setOnClickListener(this);

		marketPriceLbl = (TextView) v.findViewById(R.id.productdetail_market_price);
		// setFlags replaces all paint flags with anti-aliasing plus strike-through, so the market
		// price is drawn crossed out.
		marketPriceLbl.getPaint().setFlags(
				Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
		saleLbl = (TextView) v.findViewById(R.id.productdetail_sale);

		sizeTableLbl = (TextView) v.findViewById(R.id.productdetail_size_table);
		sizeTableLbl.setOnClickListener(this);

		sizeGridView = (NoScrollGridView) v.findViewById(R.id.productdetail_size_gridview);

		colorGridView = (NoScrollGridView) v.findViewById(R.id.productdetail_color_gridview);

		extraLayout = (LinearLayout) v.findViewById(R.id.productdetail_extra_layout);
		moreBtn = (TextView) v.findViewById(R.id.productdetail_more);
		moreLayout = (RelativeLayout) v.findViewById(R.id.productdetail_more_layout);
		moreLayout.setOnClickListener(this);
		saleOutIv = (ImageView) v.findViewById(R.id.productdetail_sale_out);

		collectIv = (ImageView) v.findViewById(R.id.productdetail_collect);
		collectIv.setOnClickListener(this);

		colorLbl = (TextView) v.findViewById(R.id.productdetail_color_title);
		sizeLbl = (TextView) v.findViewById(R.id.productdetail_size_title);

		buyBtn = (Button) v.findViewById(R.id.productdetail_buy);

		buyBtn.setOnClickListener(this);

		lv_more_productdetail = (ListView) v.findViewById(R.id.lv_more_productdetail);
		// Opens the tapped image full screen; positions index more_detail_imgs, which
		// showPicByListView fills before showing the list.
		lv_more_productdetail.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						ImageDetailsActivity.class);
				intent.putExtra("image_path", more_detail_imgs.get(position));
				startActivity(intent);
				openImageDetailActivity = true;
			}
		});
		staggered_grid_view= (StaggeredGridView) v.findViewById(R.id.staggered_grid_view);

		YingmeiApplication.getInstance().isLogin();
		
		initRemainTimeView(v);
		

	}

	/**
	 * Clears both the memory and disc caches of the shared ImageLoader instance, then resets the
	 * image-detail flag.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiscCache();
		openImageDetailActivity = false;
	}
	
	/**
	 * Logged-in users send their id and token; guests send the cart id saved under "card_id" only
	 * when one is stored and non-empty.
	 */
	private void httpGetData(boolean clean) {
		// The dialog and the loading status are set only if the dialog is not already showing, so
		// overlapping requests share one dialog.
		if (!dialog.isShowing()) {
			dialog.show();
			httpView.setStatus(1);
		}
		ProductDetailRequest request = new ProductDetailRequest();
		request.setProduct_id(productId);
		if (mApplication.isLogin()) {
			request.setUser_id(mApplication.getUserId_2());
			request.setUser_token(mApplication.getUserToken());
		} else {
			String cart_id = Util.getPreferenceString(getActivity(),
					"card_id");
			if (!TextUtils.isEmpty(cart_id)) {
				request.setCart_id(cart_id);
			}

		}
		HttpUtil.doPost(
				getActivity(),
				request.getTextParams(getActivity()),
				new HttpHandler(getActivity(), handler, request),
				"https://api.shop.example/app");
	}

	/**
	 * Binds the fetched data to the views; it needs data non-null and may run again on each
	 * resume, so each section is reset rather than appended.
	 */
	private void refresh() {
		indicateView.setSize(data.getPictures().size(), 0);

		// A new adapter is set each time, so the gallery always reflects the latest picture list.
		galleryImages.setAdapter(new ImageGalleryAdapter());

		nameLbl.setText(data.getTitle());
		priceLbl.setText(StringUtil.getTwoFloatPrice(data.getOur_price(), false));
		marketPriceLbl.setText(StringUtil.getTwoFloatPrice(data.getMarket_price(), true));
		saleLbl.setText(data.getSale_tip() + getActivity().getString(R.string.sale_label));
		saleOutIv.setVisibility(data.isSold_out() ? View.VISIBLE : View.GONE);

		// Color and size sections are only updated when the product is not sold out; otherwise
		// their previous visibility is left unchanged.
		if (!data.isSold_out()) {
			if (data.getColor_info() == null || data.getColor_info().size() == 0) {
				colorLbl.setVisibility(View.GONE);
				colorGridView.setVisibility(View.GONE);
			} else {
				colorLbl.setVisibility(View.VISIBLE);
				colorLbl.setText(data.getColor_prop_name() + ":");
				colorGridView.setVisibility(View.VISIBLE);
				colorGridView.setAdapter(colorAdapter);
			}
			if (data.getSize_info() == null || data.getSize_info().size() == 0) {
				sizeLbl.setVisibility(View.GONE);
				sizeGridView.setVisibility(View.GONE);
			} else {
				sizeLbl.setVisibility(View.VISIBLE);
				sizeLbl.setText(data.getSize_prop_name() + ":");
				sizeGridView.setVisibility(View.VISIBLE);
				sizeGridView.setAdapter(sizeAdapter);
			}
			refreshSizeColor(0);
		}
		// removeAllViews before re-adding keeps repeated refreshes from stacking duplicate
		// extra-info rows.
		if (extra_info == null || extra_info.size() == 0) {
			extraLayout.setVisibility(View.GONE);
		} else {
			extraLayout.setVisibility(View.VISIBLE);
			extraLayout.removeAllViews();
			for (ExtraKeyValueBean item : extra_info) {
				WidgetExtraInfoItem view = new WidgetExtraInfoItem(
						getActivity(), item);
				extraLayout.addView(view);
			}
		}
		// The more-detail toggle is shown only when more_detail is non-null and non-empty.
		boolean showMoreBtn = data.getMore_detail() != null
				&& !data.getMore_detail().equals("");
		moreLayout.setVisibility(showMoreBtn ? View.VISIBLE : View.GONE);
	}

	/**
	 * Each prop_table row ties a color id and a size id to a stock count (sku_num); this method
	 * copies those counts onto the color and size beans and picks default selections, then redraws
	 * both grids.
	 */
	private void refreshSizeColor(int itemType) {
		if (data.getColor_info() == null || data.getColor_info().size() == 0) {
			if (data.getSize_info() == null || data.getSize_info().size() == 0) {
				// 既无颜色也无尺码
				return;
			} else {
				// Size-only products: every size gets its stock, and the first size with stock is
				// selected if none was. Example: rows (size 1, 0) and (size 2, 3) leave size 1 at
				// 0 and select size 2.
				for (DetailSizeBean size : data.getSize_info()) {
					for (PropSkuInfoBean skuInfo : data.getProp_table()) {
						if (skuInfo.getSize_id() == size.getSize_id()) {
							if (selectedSizeId == 0 && skuInfo.getSku_num() > 0) {
								size.setSelected(true);
								selectedSizeId = size.getSize_id();
							}
							size.setSku_num(skuInfo.getSku_num());
						}
					}
				}
			}
		} else {
			if (data.getSize_info() == null || data.getSize_info().size() == 0) {
				// 仅有颜色
				for (DetailColorBean color : data.getColor_info()) {
					for (PropSkuInfoBean skuInfo : data.getProp_table()) {
						if (skuInfo.getColor_id() == color.getColor_id()) {
							if (selectedColorId == 0 && skuInfo.getSku_num() > 0) {
								color.setSelected(true);
								selectedColorId = color.getColor_id();
							}
							color.setSku_num(skuInfo.getSku_num());
						}
					}
				}
			} else {
				// 有颜色有尺码
				if (itemType == TYPE_COLOR) {
					// After a color change, each size shows its stock within the selected color.
					for (PropSkuInfoBean skuInfo : data.getProp_table()) {
						if (skuInfo.getColor_id() == selectedColorId) {
							for (DetailSizeBean size : data.getSize_info()) {
								if (skuInfo.getSize_id() == size.getSize_id()) {
									size.setSku_num(skuInfo.getSku_num());
								}
							}
						}
					}
				} else if (itemType == TYPE_SIZE) {
					for (PropSkuInfoBean skuInfo : data.getProp_table()) {
						if (skuInfo.getColor_id() == selectedSizeId) {
							for (DetailColorBean color : data.getColor_info()) {
								if (skuInfo.getColor_id() == color.getColor_id()) {
									color.setSku_num(skuInfo.getSku_num());
								}
							}
						}
					}
				} else {
					// Full reselection: the color is reset and the first color with any stock is
					// chosen; the inner break ends only the row loop, and the selectedColorId
					// check keeps later colors from being chosen.
					selectedColorId = 0;
					if (selectedColorId == 0) {
						for (DetailColorBean color : data.getColor_info()) {
							for (PropSkuInfoBean skuInfo : data.getProp_table()) {
								if (skuInfo.getColor_id() == color.getColor_id()
										&& selectedColorId == 0) {
									if (skuInfo.getSku_num() > 0) {
										color.setSelected(true);
										selectedColorId = color.getColor_id();
										break;
									}
								}
							}
						}
					}
					// Sizes then show the stock available within the chosen color.
					for (PropSkuInfoBean skuInfo : data.getProp_table()) {
						if (skuInfo.getColor_id() == selectedColorId) {
							for (DetailSizeBean size : data.getSize_info()) {
								if (skuInfo.getSize_id() == size.getSize_id()) {
									size.setSku_num(skuInfo.getSku_num());
								}
							}
						}
					}
					// The size is chosen by its own stock across all colors, not only within the
					// color just chosen, and colors then show the stock for that size.
					selectedSizeId = 0;
					if (selectedSizeId == 0) {
						for (DetailSizeBean size : data.getSize_info()) {
							for (PropSkuInfoBean skuInfo : data.getProp_table()) {
								if (skuInfo.getSize_id() == size.getSize_id() && selectedSizeId == 0 ) {
									if (skuInfo.getSku_num() > 0) {
										size.setSelected(true);
										selectedSizeId = size.getSize_id();
										break;
									}
								}
							}
						}
					}
					for (PropSkuInfoBean skuInfo : data.getProp_table()) {
						if (skuInfo.getSize_id() == selectedSizeId) {
							for (DetailColorBean color : data.getColor_info()) {
								if (skuInfo.getColor_id() == color.getColor_id()) {
									color.setSku_num(skuInfo.getSku_num());
								}
							}
						}
					}
				}
			}
		}
		// Both adapters are notified so the grids redraw stock and selection, whatever case ran
		// above.
		sizeAdapter.notifyDataSetChanged();
		colorAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.productdetail_more_layout: //显示 详情的 listview 事件
			 showPicByListView();
			break;
			
		// The color and size check only shows a toast and does not stop the purchase; a guest is
		// sent to login first, and onActivityResult resumes the order afterwards.
		case R.id.productdetail_buy:
			// 对于商品 颜色和尺寸都存在时候  检查
			checkSizeAndColor();
			if(!mApplication.isLogin()){
				startActivityForResult(new Intent(getActivity(),LoginActivity.class), REQUEST_LOGION);
				return;
			}
			// Only a running sale places an order and an upcoming one shows a toast; sold-out
			// statuses do nothing, and their button is disabled anyway.
			switch (seckillData.getStatus()) {
			case 1://正在秒杀
				goToPay();
				break;
			case 3://即将开始
				toast.shortToast("活动还未开始，请耐心等候.");
				break;
			}
			break;
		case R.id.productdetail_collect:
			if (!mApplication.isLogin()) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
				break;
			}
			// The request toggles the current icon state: a selected icon sends a delete, an
			// unselected one an add.
			httpCollect(!collectIv.isSelected());
			break;

		case R.id.productdetail_size_table:
			Intent intentSizeTable = new Intent(getActivity(),
					WebViewActivity.class);
			intentSizeTable.putExtra("title", getActivity().getString(R.string.productdetail_size_table_title));
			// The size table picture value is passed as the "data" extra of the web view screen.
			intentSizeTable.putExtra("data", data.getSize_table_pic());
			getActivity().startActivity(intentSizeTable);
			break;
		}

	}

	/**
	 * Warns only when there is more than one option and the matching id equals -1, and it checks
	 * size before color, so at most one toast appears.
	 */
	private void checkSizeAndColor() {
		if (data.getSize_info() != null && data.getSize_info().size() > 1
				&& selectedSizeId == -1) {
			toast.shortToast(R.string.productdetail_toast_choose_size);
		}else if (data.getColor_info() != null && data.getColor_info().size() > 1
				&& selectedColorId == -1) {
			toast.shortToast(R.string.productdetail_toast_choose_color);
		}
	}

	private void isLogin() {
		if (!mApplication.isLogin()) {
			startActivity(new Intent(getActivity(), LoginActivity.class));
		} else {
			httpCollect(!collectIv.isSelected());
		}
	}

	private void showPicByLWebView() {
		if (moreInfoWeb.getVisibility() == View.GONE) {
			moreInfoWeb.setVisibility(View.VISIBLE);
			moreBtn.setText(R.string.productdetail_moredetail_close_label);
			moreInfoWeb.loadData(data.getMore_detail(), "text/html", "UTF-8");
			moreInfoWeb.loadDataWithBaseURL(null, "<body><center>"
					+ data.getMore_detail() + "</center></body>", "text/html",
					"UTF-8", null);
			scrollView.postDelayed(new Runnable() {
				public void run() {
					scrollView.scrollBy(0, scrollView.getScrollY() + 150);
				}
			}, 400);
		} else {
			moreInfoWeb.setVisibility(View.GONE);
			moreBtn.setText(R.string.productdetail_moredetail_label);
		}
	}

	/**
	 * Shared between the list toggles and the list click listener; it is cleared and refilled in
	 * place so positions from the click listener index the current set.
	 */
	private List<String> more_detail_imgs = new ArrayList<String>();

	/**
	 * Opening the list copies the detail images first; data.getMore_detail_img() must not be null
	 * here, because ArrayList.addAll throws on a null collection.
	 */
	private void showPicByListView() {//显示下方 详情状态
		if (lv_more_productdetail.getVisibility() == View.GONE) {
			lv_more_productdetail.setVisibility(View.VISIBLE);
			moreBtn.setText(R.string.productdetail_moredetail_close_label);

			List<String> more_detail_img_temp = data.getMore_detail_img(); 
			// 切记要先更新数据
			more_detail_imgs.clear();
			more_detail_imgs.addAll(more_detail_img_temp);
			Log.e(TAG, new Gson().toJson(more_detail_imgs));
			
		} else {
			lv_more_productdetail.setVisibility(View.GONE);
			moreBtn.setText(R.string.productdetail_moredetail_label);
		}
	}
	private void showPicByGridView() {
		if (staggered_grid_view.getVisibility() == View.GONE) {
			staggered_grid_view.setVisibility(View.VISIBLE);
			moreBtn.setText(R.string.productdetail_moredetail_close_label);

			List<String> more_detail_img_temp = data.getMore_detail_img();
			// 切记要先更新数据
			more_detail_imgs.clear();
			more_detail_imgs.addAll(more_detail_img_temp);
			Log.e(TAG, new Gson().toJson(more_detail_imgs));
			if (more_detail_imgs != null) { 
				more_detail_imgs.size();
			}

		} else {
			staggered_grid_view.setVisibility(View.GONE);
			moreBtn.setText(R.string.productdetail_moredetail_label);
		}
	}
	private LinearLayout ll_buy_immediately;
	private void gotoCartList() {
		Intent intent = new Intent(getActivity(), CarListActivity.class);
		getActivity().startActivity(intent);
	}

	/**
	 * Callers must make sure the user is logged in, since the request always sends the user id and
	 * token.
	 */
	private void httpCollect(boolean add) {
		collectTypeAdd = add;
		if (!dialog.isShowing()) {
			dialog.show();
		}
		CollectOperateRequest request = new CollectOperateRequest();
		request.setProduct_id(productId);
		request.setUser_id(mApplication.getUserId_2());
		request.setUser_token(mApplication.getUserToken());
		request.setType(collectTypeAdd ? "add"
				: "delete");
		HttpUtil.doPost(getActivity(),
				request.getTextParams(getActivity()),
				new HttpHandler(getActivity(), handlerCollect, request));
	}

	private String skuId;
	private List<ProductDetailCartListBean> cart_list;
	private int cart_num;
	private int productCarNum_int;

	/**
	 * A single-row prop_table is used as is, ignoring the selection; otherwise the last row whose
	 * color and size both match the selected ids wins, because the loop does not break. An empty
	 * result only shows the sold-out toast.
	 */
	private void goToPay() {
		skuId = "";
		if (data.getProp_table().size() == 1) {
			skuId = data.getProp_table().get(0).getSku_id();
		} else {
			for (PropSkuInfoBean skuInfo : data.getProp_table()) {
				if (skuInfo.getColor_id() == selectedColorId
						&& skuInfo.getSize_id() == selectedSizeId) {
					skuId = skuInfo.getSku_id();
				}
			}
		}
		if (TextUtils.isEmpty(skuId)) 
			toast.shortToast(R.string.productdetail_toast_color_size_sald_out);
		else{
			// The flash-sale order is always for one unit and sends the user id without a token;
			// no dialog is shown here, though the handler cancels one if it is showing.
			SeckillOrderRequest request=new SeckillOrderRequest();
			request.setProduct_id(seckillData.getProduct_id());
			request.setSeckill_id(seckillData.getSeckill_id());
			request.setQuantity(1);
			request.setUser_id(mApplication.getUserId_2());
			request.setProduct_sku(skuId);
			HttpUtil.doPost(getActivity(),request.getTextParams(getActivity()), new HttpHandler(getActivity(), handlerSeckillOrder, request));
		}
	}

	private void httpAddToCar() {
		skuId = "";
		if (data.getProp_table().size() == 1) {
			skuId = data.getProp_table().get(0).getSku_id();
		} else {
			for (PropSkuInfoBean skuInfo : data.getProp_table()) {
				if (skuInfo.getColor_id() == selectedColorId
						&& skuInfo.getSize_id() == selectedSizeId) {
					skuId = skuInfo.getSku_id();
				}
			}
		}

		if (TextUtils.isEmpty(skuId)) {
			toast.shortToast(R.string.productdetail_toast_color_size_sald_out);
		} else {
			// 标记购物车中是否已有该商品
			for (ProductDetailCartListBean item : cart_list) {
				if (productId == item.getProduct_id()
						&& skuId.equals(item.getSku_id())) {
					isExsited = true;
				}
			}

			if (!dialog.isShowing())
				dialog.show();
			List<ProductCarAddBean> products = new ArrayList<ProductCarAddBean>();
			ProductCarAddBean productCarAddBean = new ProductCarAddBean();
			productCarAddBean.setProduct_id(productId);
			productCarAddBean.setQuantity(1);
			productCarAddBean.setProduct_sku(skuId);
			products.add(productCarAddBean);

			CarAddRequest request = new CarAddRequest();
			request.setProducts(products);

			if (mApplication.isLogin()) {
				request.setUser_id(mApplication.getUserId_2());
				request.setUser_token(mApplication.getUserToken());
			} else {
				String cart_id = Util.getPreferenceString(getActivity(),
						"card_id");
				if (!TextUtils.isEmpty(cart_id)) {
					request.setCart_id(cart_id);
				}
			}
			HttpUtil.doPost(
					getActivity(),
					request.getTextParams(getActivity()),
					new HttpHandler(getActivity(), handlerCarAdd, request),
					"https://api.shop.example/app/");

		}
	}

	Handler handlerCarAdd = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (dialog.isShowing())
				dialog.cancel();
			switch (msg.what) {
			case 1:
				CarOperateResponse response = (CarOperateResponse) msg.obj;
				if (response.getData() == null) {
					HttpHandler.throwError(getActivity(),
							new CustomHttpException(
									1, response
											.getMsg()));
				} else if (response.getData().getCode() != 0) {
					HttpHandler.throwError(getActivity(),
							new CustomHttpException(
									4, response
											.getData().getMsg()));
				} else {
					if (TextUtils.isEmpty(response.getData().getCart_id())) {
						toast.shortToast(R.string.productdetail_toast_addcar_faild);
					}
				}
				break;
			}
		};
	};

	private boolean isExsited;

	/**
	 * Gallery adapter over data.getPictures(); it reports zero items until data arrives, reuses
	 * convertView when given, and loads each picture through the inherited imageLoader with a
	 * first-display listener.
	 */
	private class ImageGalleryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data == null ? 0 : data.getPictures().size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return -1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = (ImageView) convertView;
			if(null == imageView){
				imageView = (ImageView) getActivity().getLayoutInflater().inflate(
						 R.layout.adapter_gallery_image, parent,false);
			}
			imageLoader.displayImage(data.getPictures().get(position),
					imageView,new AnimateFirstDisplayListener());
			return imageView;
		}

	}

	/**
	 * Only a RESULT_OK from the login started by the buy button is handled, and it goes straight
	 * to goToPay.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == getActivity().RESULT_OK){
			switch (requestCode) {
			case REQUEST_LOGION:
				goToPay();
				break;
			}
		}
	}
	/**
	 * Builds the share text from the product title and product_url and shares the first picture;
	 * any exception, such as data still null or an empty picture list, is caught and returns
	 * false.
	 */
	@Override
	public boolean setShareContent(UMSocialService controller) {
		boolean shareStatus = true;
		try {
			controller.setShareContent("我在示例商城看上了 "+data.getTitle()+" ，大家帮忙看看适不适合我？还有很多名牌在限时打折中，快去抢购吧！"+product_url);
			controller.setShareMedia(new UMImage(getActivity(), data.getPictures().get(0)));
			shareStatus = true;
		} catch (Exception e) {
			e.printStackTrace();
			shareStatus = false;
		}
		return shareStatus;
	}
	/**
	 * Opens the payment screen for the new order; the order id must be a numeric string, since
	 * Long.parseLong throws otherwise, and addressId is always sent as -1.
	 */
	protected void gotoOrderPayActivity(SeckillOrderResponseData responseData) {
		Intent intentOrder = new Intent(getActivity(), OrderPayActivity.class);
		System.out.println("6666666666666" + Long.parseLong(responseData.getOrder_id()));
		intentOrder.putExtra("orderId", Long.parseLong(responseData.getOrder_id()));
		intentOrder.putExtra("productPrice", responseData.getTotalMoney());
		intentOrder.putExtra("postPrice", responseData.getFreightPrice());
		intentOrder.putExtra("addressId", -1);
		startActivity(intentOrder);
	}

}
