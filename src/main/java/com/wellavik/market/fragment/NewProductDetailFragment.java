/*
 * Runs the product detail screen: it inflates the layout, hands product loading and the spec
 * picker to a NewProductDataMoreItemHead, and drives the add-to-cart and buy-now flows as chains
 * of HTTP posts whose results come back on Handler fields. The field buttonType holds which button
 * started a chain, so the Observer callback update() and the cart-list handler know what to do
 * next. For buy-now, the chain runs from the limit check, to spec picking or an existence check,
 * to add-to-cart, to update(), to the cart list, to the sales info, and then to the order page.
 * The field isRefreshData decides whether onResume refetches the cart badge and order counts. The
 * same screen also fills the share content for every share channel.
 */
package com.wellavik.market.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.MailShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.wellavik.market.R;
import com.wellavik.market.activity.BaseActivity;
import com.wellavik.market.activity.CarListNewActivity;
import com.wellavik.market.activity.LoginActivity;
import com.wellavik.market.activity.OrderPayNewActivity;
import com.wellavik.market.activity.view.EvaluateView;
import com.wellavik.market.adapter.view.NewProductDataMoreItemHead;
import com.wellavik.market.dataanalysis.DataAnalysis;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.manager.CallPhoneManager;
import com.wellavik.market.manager.TitleManager;
import com.wellavik.market.model.AjaxCartGoodsInfoBean;
import com.wellavik.market.model.AjaxCartInfoBean;
import com.wellavik.market.model.EventBean;
import com.wellavik.market.model.ProductCarBean;
import com.wellavik.market.request.AjaxGetCartSalesRequest;
import com.wellavik.market.request.CartListNewRequest;
import com.wellavik.market.request.CartOrderNumerRequest;
import com.wellavik.market.request.CheckGoodsExistRequest;
import com.wellavik.market.response.AjaxGetCartSalesResponse;
import com.wellavik.market.response.CarOperateResponse;
import com.wellavik.market.response.CartListNewResponse;
import com.wellavik.market.response.CartListOrderResponse;
import com.wellavik.market.response.CheckGoodsExistResponse;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HLog;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.MMAlert;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.util.Util;
import com.wellavik.market.widget.DetailDialog;
import com.wellavik.market.widget.MyScrollView;
import com.wellavik.market.widget.NoScrollGridView;
import com.wellavik.market.widget.WidgetHttpLoadView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

@SuppressLint("NewApi")
public class NewProductDetailFragment extends BaseFragment implements
		OnClickListener, Observer, MyScrollView.OnScrollListener {

	/**
	 * Values stored in buttonType: no pending action, add to cart, or buy now.
	 */
	public static final int BUTTON_TYPE_01 = -1;
	public static final int BUTTON_TYPE_5 = 5;
	public static final int BUTTON_TYPE_10 = 10;
	protected static final String TAG = "ProductDetailFragment";

	private TextView productCarNum;
	private RelativeLayout carLayout;
	LinearLayout ll_item;
	LinearLayout ll_top_view;
	private NewProductDataMoreItemHead headViewInit;
	private BaseActivity baseActivity;
	private DetailDialog dialog;

	/**
	 * 商品的id
	 */
	private int productId;
	private Activity fragmentActivity;
	private View productView;

	private TitleManager titleManager;

	private View dia_alert_view;
	/**
	 * 购物车id
	 */
	private String cartId = "";
	/**
	 * -1 无操作 5 加入购物车 10 立即购买
	 */
	private int buttonType = -1;
	private MyScrollView scrollView;
	LinearLayout parent_layout1;
	LinearLayout parent_layout2;
	LinearLayout parent_layout3;
	private RelativeLayout rl_detail_page;

	private Button bt_jijiang_buy;
	private Button bt_no_buy;

	private String targetUrl;
	private String shareContent;
	private UMImage shareImage;
	private String shareTitle;

	private String skuId;

	Button query_buy;
	private ImageButton top_botton;

	/**
	 * 购物车总金额
	 */
	private float cartMoney;

	/**
	 * 邮费
	 */
	private float postPrice;

	RelativeLayout rl_product_p;

	private LinearLayout ll_buy_immediately;
	/**
	 * Starts true so the first onResume loads cart data; it is set true again before leaving for
	 * the cart list or starting a purchase, so returning refreshes the badge.
	 */
	private boolean isRefreshData = true;
	private Button buyBtn;

	/**
	 * 活动的名字
	 */
	private ArrayList<String> active_title;

	/**
	 * 商品的立减信息
	 */
	private String event_title;
	/**
	 * 立减图片地址/商品logo
	 */
	private String event_logo;
	/**
	 * 商品列表
	 */
	private List<ProductCarBean> product_data_list;
	/**
	 * 活动列表
	 */
	private List<EventBean> eventDataList = new ArrayList<EventBean>();

	private CartListNewResponse response;
	private List<AjaxCartGoodsInfoBean> products;
	AjaxCartGoodsInfoBean productBean;

	/**
	 * These static fields are shared by every instance and overwritten by each onCreateView;
	 * procudtType2 is the per-instance copy that updateBottomButtonState may change to 130 without
	 * touching the static value.
	 */
	public static int procudtType;
	public static int goods_seckill_id = -1;
	private int procudtType2;

	/**
	 * 订单商品列表实体类
	 */
	public CartListOrderResponse cartListOrderresponse;

	/**
	 * 创建商品详情页实例
	 */
	public static final Fragment newInstance(int data, int procudtType,
			int goods_seckill_id) {
		// Arguments are read back in onCreateView under the same keys, so a fragment built without
		// this factory has no arguments to read.
		Fragment fragment = new NewProductDetailFragment();

		Bundle bundle = new Bundle();
		bundle.putInt("data", data);
		bundle.putInt("procudtType", procudtType);
		bundle.putInt("goods_seckill_id", goods_seckill_id);
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentActivity = getActivity();

		// Product id, seckill id and product type all come from the factory arguments.
		productId = getArguments().getInt("data");
		goods_seckill_id = getArguments().getInt("goods_seckill_id");
		procudtType = getArguments().getInt("procudtType");

		// Copied so that later stock changes can switch the button state locally.
		procudtType2 = procudtType;
		productView = inflater.inflate(R.layout.new_fragment_product_detail,
				null);
		rl_detail_page = (RelativeLayout) productView
				.findViewById(R.id.rl_detail_page);

		// 获取购物车id
		cartId = Util.getPreferenceString(fragmentActivity, "card_id");
		DataAnalysis.setBuyPoint(fragmentActivity, 2, productId + "");

		titleManager = new TitleManager(getActivity());
		titleManager.showProHomeButton();
		titleManager.showRightButton();
		titleManager.initUMSocialService(this);
		titleManager.setTitleName("宝贝详情");

		// initViews must run before setData (called from onResume), because setData uses buyBtn
		// and the views it finds.
		initViews(productView);
		return productView;
	}

	private void setData() {

		buyBtn.setOnClickListener(this);

		// The header is built and its product data fetched only once, even though onResume calls
		// this method on every resume.
		if (headViewInit == null) {
			headViewInit = new NewProductDataMoreItemHead(productView, this,
					dia_alert_view, ll_top_view, titleManager);

			headViewInit.httpGetData();

		}
	}

	/**
	 * 设置等比例的高度
	 * @param viewHeight  
	 * @return
	 */
	public int getDengBiHeight(int viewHeight) {

		// Scales a height given against a 720-pixel-tall design to the real screen height.
		// Example: screen height 1280 and viewHeight 360 give 1280*360/720 = 640; the multiply
		// comes first so integer division does not drop precision.
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int height = dm.heightPixels;
		return height * viewHeight/720;
	}



	public EvaluateView getEvaluateView() {
		return headViewInit.getEvaluateView();
	}

	/**
	 * 刷新评论数据
	 */
	public void refreshComments() {
		headViewInit.refreshEveluateData();
	}

	/**
	 * 初始化详情页控件
	 * 
	 * @param v
	 */
	@SuppressLint("ServiceCast")
	private void initViews(View v) {
		// The spec picker view is inflated once and reused by every MMAlert.showAlert call in this
		// fragment.
		dia_alert_view = ((LayoutInflater) fragmentActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.activity_modelselect, null);

		httpView = (WidgetHttpLoadView) v.findViewById(R.id.httpview);
		httpView.setReLoadListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		

		scrollView = (MyScrollView) v.findViewById(R.id.scrollView);
		parent_layout1 = (LinearLayout) v.findViewById(R.id.parent_layout1);
		parent_layout2 = (LinearLayout) v.findViewById(R.id.parent_layout2);
		parent_layout3 = (LinearLayout) v.findViewById(R.id.parent_layout3);

		top_botton = (ImageButton) v.findViewById(R.id.top_botton);
		top_botton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				scrollView.smoothScrollTo(0, 0);
			}
		});

		// onScroll keeps ll_top_view floating; see onScroll for the position math.
		scrollView.setOnScrollListener(this);

		ll_item = (LinearLayout) v.findViewById(R.id.ll_item);
		ll_top_view = (LinearLayout) v.findViewById(R.id.ll_top_view);

		bt_jijiang_buy = (Button) v.findViewById(R.id.bt_jijiang_buy);

		query_buy = (Button) v.findViewById(R.id.query_buy);
		query_buy.setOnClickListener(this);

		buyBtn = (Button) v.findViewById(R.id.productdetail_buy);

		carLayout = (RelativeLayout) v.findViewById(R.id.carLayout);
		carLayout.setOnClickListener(this);
		productCarNum = (TextView) v.findViewById(R.id.productCarNum);

		bt_no_buy = (Button) v.findViewById(R.id.bt_no_buy);

		rl_product_p = (RelativeLayout) v.findViewById(R.id.rl_product_p);

		ll_buy_immediately = (LinearLayout) v
				.findViewById(R.id.ll_buy_immediately);

		ll_buy_immediately.setOnClickListener(this);
		v.findViewById(R.id.rl_kefu).setOnClickListener(this);

		v.findViewById(R.id.productdetail_buy_immediately).setOnClickListener(
				this);

		// Re-runs the floating-bar placement after each layout pass, so the bar stays correct when
		// content heights change without any scrolling.
		v.findViewById(R.id.parent_layout).getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						onScroll(scrollView.getScrollY());
					}
				});

		// All buy buttons are hidden first, then setButtonStaticByProcudtType shows only those the
		// product type allows; types it does not list stay hidden.
		hideBuyButton();
		setButtonStaticByProcudtType();
	}

	/**
	 * Handles the result of httpCheckGoodsExist. It first hides the activity's progress dialog,
	 * which is only reachable once httpgetCarOrderNumber has set baseActivity.
	 */
	private Handler handlerCheckGoodsExist = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (baseActivity != null && ((BaseActivity) baseActivity).dialog != null
					&& ((BaseActivity) baseActivity).dialog.isShowing()) {
				((BaseActivity) baseActivity).dialog.hide();
			}

			// Only what == 1 is acted on; any other value just closes the progress dialog.
			switch (msg.what) {
			case 1:
				if (msg.obj != null) {
					CheckGoodsExistResponse response = ((CheckGoodsExistResponse) msg.obj);
					if (response != null) {
						// 商品不可购买时提示原因
						if (response.getCode() != 0) {
							ToastUtil.shortToast(fragmentActivity,
									response.getMsg());
						} else
					
							headViewInit.httpAddToCar();
					}
				}
				break;
			}
		};
	};

	/**
	 * 查询购买
	 */
	private void queryGoToPay() {
		// Buy now needs a logged-in user; otherwise it opens login with requestType 10.
		if (!mApplication.isLogin()) {
			Intent intentLogionToAddress = new Intent(fragmentActivity,
					LoginActivity.class);
			intentLogionToAddress.putExtra("requestType", 10);
			startActivity(intentLogionToAddress);
		} else {
			if (cartListOrderresponse != null) {
				// Limit example: order_num 2 plus cart_num 1 against user_buy_max 3 gives 3 >= 3,
				// so a toast is shown and nothing is bought.
				int orderNum = cartListOrderresponse.getData().getOrder_num();
				int cartNum = cartListOrderresponse.getData().getCart_num();
				if (cartNum + orderNum >= headViewInit.data.getProduct_info()
						.getUser_buy_max()) {
					toast.shortToast("超过了最大购买量");
					return;
				}
			}
			// When the product has a size or color adapter, the spec picker opens and the chosen
			// spec continues the flow; with neither, it goes straight to the existence check.
			if (headViewInit != null) {
				if (headViewInit.sizeAdapter != null
						|| headViewInit.colorAdapter != null) {
					MMAlert.showAlert(fragmentActivity, null, dia_alert_view);
				} else {
					// 没有规格可选时直接检查商品是否可购买
					httpCheckGoodsExist();
				}
			}
			// Set even when only the picker was shown, because update() and handlerDefault later
			// read it to continue the buy-now chain.
			buttonType = BUTTON_TYPE_10;
		}
	}

	/**
	 * Stores the order and cart counts for this product, which the max-purchase checks read.
	 */
	private Handler handlerCarOrderNum = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (((BaseActivity) baseActivity).dialog != null
					&& ((BaseActivity) baseActivity).dialog.isShowing()) {
				((BaseActivity) baseActivity).dialog.hide();
			}

			switch (msg.what) {
			case 1:

				if (msg.obj != null) {
					cartListOrderresponse = (CartListOrderResponse) msg.obj;
				}
				break;
			}
		};
	};

	/**
	 * 带规格列表请求异步
	 */
	public void httpCheckGoodsExist() {
		// Asks the server whether the product can be bought; on code 0 the handler adds it to the
		// cart, and otherwise it shows the server's message.
		CheckGoodsExistRequest request = new CheckGoodsExistRequest();
		request.setProduct_id(productId);

		if (baseActivity != null && !baseActivity.isFinishing()
				&& ((BaseActivity) baseActivity).dialog != null) {
			((BaseActivity) baseActivity).dialog.show();
		}

		HttpUtil.doPost(fragmentActivity,
				request.getTextParams(fragmentActivity), new HttpHandler(
						fragmentActivity, handlerCheckGoodsExist, request));
		// Closes the spec picker once the request has been sent.
		MMAlert.hideAlert();
	};

	/**
	 * 销毁
	 */
	public void onDestroyView() {
		MMAlert.hideAlert();
		super.onDestroyView();
	};

	/**
	 * 跳转到购物车页面
	 */
	private void gotoCartList() {
		// Resets the spec grid so the first option is selected and the rest are cleared before
		// leaving for the cart list.
		NoScrollGridView grivView = (NoScrollGridView) dia_alert_view
				.findViewById(R.id.productdetail_size_gridview);
		if (grivView != null) {
			for (int i = 0; i < grivView.getChildCount(); i++) {
				if (i == 0) {
					grivView.getChildAt(i)
							.findViewById(R.id.adapter_detail_size_color_btn)
							.setSelected(true); // default 第一个选中
				} else {
					grivView.getChildAt(i)
							.findViewById(R.id.adapter_detail_size_color_btn)
							.setSelected(false);
				}
			}
		}
		Intent intent = new Intent(fragmentActivity, CarListNewActivity.class);
		startActivity(intent);
		isRefreshData = true;

	}

	@Override
	public void onStart() {

		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		MMAlert.hideAlert();
		setData();

		// Fetching happens only when the flag is set, so plain resumes do not repeat the requests;
		// order counts are fetched only for logged-in users.
		if (isRefreshData) {
			isRefreshData = false;

			// 页面第一次加载请求网络数据
			httpgetCar();

			if (mApplication.isLogin()) {
				httpgetCarOrderNumber();
			}
		}
	}

	/**
	 * 获取购物车中订单列表商品
	 */
	private void httpgetCarOrderNumber() {
		// The only place baseActivity is assigned; until this runs, the progress-dialog code in
		// httpCheckGoodsExist and handlerCheckGoodsExist does nothing.
		baseActivity = (BaseActivity) fragmentActivity;

		CartOrderNumerRequest request = new CartOrderNumerRequest();
		request.setUser_id(mApplication.getUserId_2());
		request.setCart_id(cartId);
		request.setProduct_id(productId + "");

		HttpUtil.doPost(fragmentActivity,
				request.getTextParams(fragmentActivity), new HttpHandler(
						fragmentActivity, handlerCarOrderNum, request));
	}

	/**
	 * Handles the cart-list response. It refreshes the badge and saved count, shows the continue
	 * dialog after add-to-cart, or carries buy-now on to the sales-info request.
	 */
	private Handler handlerDefault = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
				dialog.dismiss();
			}

			switch (msg.what) {
			case 1:
				response = (CartListNewResponse) msg.obj;

				// A missing data block is reported with error type 1 and the top-level message. A
				// non-zero data code shows a no-goods toast for 311, or else reports error type 4.
				// Code -102 also logs the user out and opens login with request code 10001.
				if (response.getData() == null) {
					HttpHandler.throwError(fragmentActivity,
							new CustomHttpException(1, response.getMsg()));
				} else if (response.getData().getCode() != 0) {
					if (response.getData().getCode() == 311) {
						toast.shortToast(R.string.cart_no_goods);
					} else {
						HttpHandler.throwError(fragmentActivity,
								new CustomHttpException(4, response.getData()
										.getMsg()));
					}
					if (response.getData().getCode() == -102) {
						mApplication.loginOut();
						fragmentActivity.startActivityForResult(new Intent(
								fragmentActivity, LoginActivity.class),
								10001);
					}
				} else {
					// 弹出点击商品加入购物车时的dialog
					if (buttonType == BUTTON_TYPE_5) {
						showContinueBuyDialog();
						buttonType = -1;
					}

					// 找出刚加入购物车的商品及其所在活动
					eventDataList = response.getData().getEvent_data();
					// Searches every event's product list for the cart item whose id matches
					// cart_goods_id, which update() set, and keeps it with the quantity that was
					// just added. The title and logo are overwritten on each pass, so they end up
					// holding the matching event's values, or the last event's values if nothing
					// matched.
					boolean flag = false;
					if (eventDataList != null) {
						for (EventBean eventBean : eventDataList) {
							if (event_title != null) {
								event_title = null;
							}
							if (event_logo != null) {
								event_logo = null;
							}

							event_title = eventBean.getEvent_title();
							HLog.d("tag", event_title);
							event_logo = eventBean.getEvent_logo();
							product_data_list = eventBean.getProduct_arr();
							for (ProductCarBean productCarBean : product_data_list) {
								if (cart_goods_id == productCarBean
										.getItem_id()) {
									if (carBeanFianl != null) {
										carBeanFianl = null;
									}
									carBeanFianl = productCarBean;
									carBeanFianl.setQty(products.get(0)
											.getQuantity());
									flag = true;
									break;
								}
							}

							// Stops the outer loop once a match is found, so the event title and
							// logo still belong to the matched event.
							if (flag) {
								break;
							}
						}
					}

					// Saving the count lets a logged-out user with no cart id still see the right
					// badge, through the fallback in httpgetCar.
					Util.putPreferenceInt(fragmentActivity,
							"save_key_card_count", response.getData()
									.getCount());

					setCatNum(response.getData().getCount() + "");

					// Buy now continues to the sales-info request; buttonType is cleared first, so
					// a later cart refresh does not repeat it.
					if (buttonType == BUTTON_TYPE_10) {
						buttonType = -1;
						httpGetCarByCarId(cartId, products);
					}
				}
			}
		}
	};

	/**
	 * 请求查询购物车中商品的信息
	 */
	private void httpgetCar() {

		/*
		 * 在加入购物车和编辑商品数量后， 这个请求用来获取购物车中的数据 1. 未登录用户，获取自己购物车中的数据 2.
		 * 登录用户，获取自己服务器购物车中的数据
		 */

		// 购物车ID为空的时候需要显示购物车商品数量为0
		if (!mApplication.isLogin() && cartId.equalsIgnoreCase("")) {
			// A logged-out user with no cart id has no cart on the server, so the last saved count
			// is shown and no request is sent.
			int cart_num = Util.getPreferenceInt(fragmentActivity,
					"save_key_card_count", 0);
			setCatNum(cart_num + "");

		} else {
			CartListNewRequest request = new CartListNewRequest();
			// Logged-in users are looked up by user id and token, and guests by their cart id.
			if (mApplication.isLogin()) {
				request.setUser_id(mApplication.getUserId_2());
				request.setUser_token(mApplication.getUserToken());
			} else if (!TextUtils.isEmpty(cartId)) {
				request.setCart_id(cartId);
			}

			request.setIsoverseas(0);// type 0代表国内

			HttpUtil.doPost(fragmentActivity,
					request.getTextParams(fragmentActivity), new HttpHandler(
							fragmentActivity, handlerDefault, request));
		}

	}

	/**
	 * 根据购物车id获取结算信息
	 */
	private void httpGetCarByCarId(String carId,
			List<AjaxCartGoodsInfoBean> products) {
		// 购物车ID为空的时候需要显示购物车商品数量为0
		if (!mApplication.isLogin() && cartId.equalsIgnoreCase("")) {
			int cart_num = Util.getPreferenceInt(fragmentActivity,
					"save_key_card_count", 0);
			setCatNum(cart_num + "");

		} else {

			AjaxGetCartSalesRequest ajaxRequest = new AjaxGetCartSalesRequest();
			// Sends only the single item just added, with the quantity taken from update().
			ajaxRequest.setProduct(products);
			if (mApplication.isLogin()) {
				ajaxRequest.setUser_id(mApplication.getUserId_2());
				ajaxRequest.setUser_token(mApplication.getUserToken());
			}
			ajaxRequest.setCart_id(carId);
			HttpUtil.doPost(fragmentActivity,
					ajaxRequest.getTextParams(fragmentActivity),
					new HttpHandler(fragmentActivity, handlerSaleInfo,
							ajaxRequest), "https://api.shop.example/app/");
		}
	}

	/**
	 * 点击购买获取运费，金额
	 */
	private Handler handlerSaleInfo = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			switch (msg.what) {
			case 1:
				AjaxGetCartSalesResponse response = (AjaxGetCartSalesResponse) msg.obj;

				if (response == null || response.getData() == null) {
					HttpHandler.throwError(fragmentActivity,
							new CustomHttpException(1, response.getMsg()));
				} else if (response.getData().getCode() != 0) {
					if (response.getData().getCode() == 311) {
						toast.shortToast(R.string.cart_no_goods);
					} else {
						HttpHandler
								.throwError(fragmentActivity,
										new CustomHttpException(4, response
												.getData().getMsg()));
					}
					if (response.getData().getCode() == -102) {
						mApplication.loginOut();
						fragmentActivity.startActivityForResult(new Intent(
								fragmentActivity, LoginActivity.class),
								10001);
					}
				} else {

					response.getData().getCart().getSales_info();
					AjaxCartInfoBean cartInfo = response.getData().getCart()
							.getCart_info();
					active_title = cartInfo.getActive_title();
					cartMoney = cartInfo.getCartMoney();
					postPrice = cartInfo.getFreight_price();
					// A cart money of zero is taken as a failed lookup, and the order page is not
					// opened.
					if (cartMoney == 0) {
						toast.shortToast("获取订单金额失败");
					} else {
						goToPayNew();
					}
				}
			}
		};
	};

	/**
	 * 点击立即购买时跳转到新的界面进行下单
	 */
	private void goToPayNew() {
		if (!mApplication.isLogin()) {
			Intent iiLogin = new Intent(fragmentActivity, LoginActivity.class);
			startActivity(iiLogin);

		} else {

			// Wraps the single matched cart item in one EventBean with the saved event title and
			// logo, and sends the list to the order page as Gson JSON.
			List<EventBean> eventBeanList = new ArrayList<EventBean>();
			List<ProductCarBean> productCarBeanList = new ArrayList<ProductCarBean>();
			EventBean eventBean = new EventBean();
			productCarBeanList.add(carBeanFianl);
			eventBean.setEvent_logo(event_logo);
			eventBean.setEvent_title(event_title);
			eventBean.setProduct_arr(productCarBeanList);
			eventBeanList.add(eventBean);
			Intent intentOrder = new Intent(fragmentActivity,
					OrderPayNewActivity.class);
			intentOrder.putExtra("eventBeanList",
					new Gson().toJson(eventBeanList));
			HLog.d("tag", new Gson().toJson(eventBeanList));
			intentOrder.putExtra("goods_seckill_id", getArguments().getInt("goods_seckill_id"));
			intentOrder.putExtra("active_title", active_title);
			// Line price is sell price times quantity; for example, a price of 50 with a quantity
			// of 2 sends 100.
			intentOrder
					.putExtra("productPrice",
							(carBeanFianl.getSell_price() * carBeanFianl
									.getQty()));
			intentOrder.putExtra("cartMoney", cartMoney);
			intentOrder.putExtra("postPrice", postPrice);
			intentOrder.putExtra("eventMsg", "");
			/* 确定类型 */
			intentOrder.putExtra("is_overseas", headViewInit.data
					.getProduct_info().getType());
			fragmentActivity.startActivity(intentOrder);
		}
	}

	/**
	 * Joins every discount_info string from the last cart-list response with no separator, then
	 * trims the ends.
	 */
	private String getEventMsg() {
		StringBuffer buffer = new StringBuffer();
		List<String> discountInfoList = response.getData().getDiscount_info();
		for (String str : discountInfoList) {
			buffer.append(str);
		}
		String eventMsg = buffer.toString().trim();
		return eventMsg;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the header's web view and its other resources when the fragment is destroyed.
		if (headViewInit != null) {
			headViewInit.clenaWebView();
			headViewInit.free();
		}
	}

	@Override
	public boolean setShareContent(UMSocialService controller) {
		try {

			// Share text comes from static fields of NewProductDataMoreItemHead. Any exception while
			// building it makes this return false, and the share setup stops.
			targetUrl = NewProductDataMoreItemHead.product_url;
			// The target URL is appended to the end of the share text, so channels that show only
			// text, such as SMS, still carry the link.
			shareContent = "我在乐购坊看上了 "
					+ NewProductDataMoreItemHead.product_title
					+ " ，大家帮忙看看适不适合我？"
					+ "还有很多名牌在限时打折中，快去抢购吧！" + targetUrl;
			shareTitle = NewProductDataMoreItemHead.product_title;
			// All share fields are filled before the per-channel setters run, because each setter
			// reads them.
			shareImage = new UMImage(fragmentActivity,
					NewProductDataMoreItemHead.product_image);
			Log.e("ProductDetailFragment", "targetUrl=" + targetUrl);
			setWeiXinShare(controller);
			setCircleShare(controller);
			setQQShare(controller);
			setQZoneShare(controller);
			setTencentWBShare(controller);
			setSinaWBShare(controller);
			setSMSShare(controller);
			setEmailShare(controller);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;

	}

	/**
	 * Email share
	 * 
	 * @param controller
	 */
	private void setEmailShare(UMSocialService controller) {
		// The email content gets the text, title and image but no target URL; the link is already
		// inside the text.
		MailShareContent mailShareContent = new MailShareContent();
		mailShareContent.setShareContent(shareContent);
		mailShareContent.setTitle(shareTitle);
		mailShareContent.setShareImage(shareImage);

		controller.setShareMedia(mailShareContent);
	}

	/**
	 * SMS
	 * 
	 * @param controller
	 */
	private void setSMSShare(UMSocialService controller) {
		// SMS gets only the text, which already ends with the link.
		SmsShareContent smsShareContent = new SmsShareContent();
		smsShareContent.setShareContent(shareContent);

		controller.setShareMedia(smsShareContent);
	}

	/**
	 * SinaWeiBo
	 * 
	 * @param controller
	 */
	private void setSinaWBShare(UMSocialService controller) {
		// This and the channel setters below register the same text, title, target URL and image
		// with the controller, one content object per channel.
		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setShareContent(shareContent);
		sinaContent.setTitle(shareTitle);
		sinaContent.setTargetUrl(targetUrl);
		sinaContent.setShareImage(shareImage);

		controller.setShareMedia(sinaContent);
	}

	/**
	 * Tencent WeiBo
	 * 
	 * @param controller
	 */
	private void setTencentWBShare(UMSocialService controller) {
		TencentWbShareContent tencentContent = new TencentWbShareContent();
		tencentContent.setShareContent(shareContent);
		tencentContent.setTitle(shareTitle);
		tencentContent.setTargetUrl(targetUrl);
		tencentContent.setShareImage(shareImage);
		controller.setShareMedia(tencentContent);
	}

	/**
	 * QQ Zone share
	 * 
	 * @param controller
	 */
	private void setQZoneShare(UMSocialService controller) {
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(shareContent);
		qzone.setTargetUrl(targetUrl);
		qzone.setTitle(shareTitle);
		qzone.setShareImage(shareImage);
		controller.setShareMedia(qzone);
	}

	/**
	 * QQ
	 * 
	 * @param controller
	 */
	private void setQQShare(UMSocialService controller) {
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(shareContent);
		qqShareContent.setTitle(shareTitle);
		qqShareContent.setShareImage(shareImage);
		qqShareContent.setTargetUrl(targetUrl);
		controller.setShareMedia(qqShareContent);
	}

	/**
	 * Weixin Circle
	 * 
	 * @param controller
	 */
	private void setCircleShare(UMSocialService controller) {
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(shareContent);
		circleMedia.setTitle(shareTitle);
		circleMedia.setShareImage(shareImage);
		circleMedia.setTargetUrl(targetUrl);
		controller.setShareMedia(circleMedia);
	}

	/**
	 * Weixin
	 * 
	 * @param controller
	 */
	private void setWeiXinShare(UMSocialService controller) {
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(shareContent);
		weixinContent.setTitle(shareTitle);
		weixinContent.setTargetUrl(targetUrl);
		weixinContent.setShareImage(shareImage);
		controller.setShareMedia(weixinContent);
	}

	/**
	 * Keeps ll_top_view at its natural position until the scroll passes it, and then pins it to
	 * the visible top. Example: with the parent tops summing to 600, scrollY 200 places it at 600,
	 * while scrollY 800 places it at 800.
	 */
	@Override
	public void onScroll(int scrollY) {
		// mBuyLayout2ParentTop应该等于所有父布局的top高度,再移动的高度
		int mBuyLayout2ParentTop = Math.max(
				scrollY,
				ll_item.getTop() + parent_layout1.getTop()
						+ parent_layout2.getTop() + parent_layout3.getTop());

		ll_top_view.layout(0, mBuyLayout2ParentTop, ll_top_view.getWidth(),
				mBuyLayout2ParentTop + ll_top_view.getHeight());

	}

	/**
	 * Both "0" and the literal string "null" hide the badge and its container; any other text is
	 * shown as the count.
	 */
	public void setCatNum(String cart_num) {
		if (cart_num.equalsIgnoreCase("0")) {
			productCarNum.setVisibility(View.GONE);
			rl_product_p.setVisibility(View.GONE);
			productCarNum.setText(cart_num + "");
		} else if ("null".equals(cart_num)) {
			productCarNum.setVisibility(View.GONE);
			rl_product_p.setVisibility(View.GONE);
			productCarNum.setText("0");
		} else {
			rl_product_p.setVisibility(View.VISIBLE);
			productCarNum.setVisibility(View.VISIBLE);
			productCarNum.setText(cart_num + "");
		}
	}

	/**
	 * A user buy limit of zero or less is treated as out of stock: the state becomes 130 and the
	 * buttons are re-applied.
	 */
	public void updateBottomButtonState() {
		if (headViewInit.data.getProduct_info().getUser_buy_max() <= 0) {
			// 缺货处理
			procudtType2 = 130;

			setButtonStaticByProcudtType();
		}
	}

	/**
	 * Type -1 shows both buy buttons, and 120 shows both with the buy-now label changed. Type 125
	 * shows only the coming-soon button, and 130 shows only the no-buy button while making
	 * add-to-cart unclickable. These cases rely on hideBuyButton having hidden everything first.
	 */
	private void setButtonStaticByProcudtType() {
		if (procudtType2 == -1) {
			buyBtn.setVisibility(View.VISIBLE);
			query_buy.setVisibility(View.VISIBLE);
		} else if (procudtType2 == 120) {
			query_buy.setText("立即抢购");
			buyBtn.setVisibility(View.VISIBLE);
			query_buy.setVisibility(View.VISIBLE);
		} else {
			buyBtn.setClickable(true);
			switch (procudtType2) {
			case 125:
				bt_jijiang_buy.setVisibility(View.VISIBLE);
				break;
			case 130:
				bt_no_buy.setVisibility(View.VISIBLE);
				buyBtn.setClickable(false);
				buyBtn.setVisibility(View.GONE);
				query_buy.setVisibility(View.GONE);
				break;
			}
		}
	}

	public void hideBuyButton() {
		buyBtn.setVisibility(View.GONE);
		query_buy.setVisibility(View.GONE);
		bt_jijiang_buy.setVisibility(View.GONE);
		bt_no_buy.setVisibility(View.GONE);

	}

	/**
	 * The dialog is built once. Its checkout action sends logged-out users to login, and otherwise
	 * clicks carLayout, which opens the cart list. Its continue action only closes the dialog.
	 */
	private void showContinueBuyDialog() {
		if (dialog == null) {
			dialog = new DetailDialog(fragmentActivity);
			dialog.setJiesuanListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!mApplication.isLogin()) {
						Intent iiLogin = new Intent(fragmentActivity,
								LoginActivity.class);
						fragmentActivity.startActivity(iiLogin);
					} else {
						carLayout.performClick();
						dialog.dismiss();
					}
				}
			});
			dialog.setJiXuListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			});
		}

		// The dialog is not shown again while already visible, or once the activity is finishing.
		if (dialog != null && !dialog.isShowing()
				&& !fragmentActivity.isFinishing()) {
			dialog.show();

		}

	}

	/**
	 * 观察者更新的数据
	 */
	@Override
	public void update(Observable observable, Object data) {
		// Called after an add-to-cart completes, with the server's cart operation response. A
		// logged-in user's cart id is saved first, then cartId is re-read from preferences, so a
		// guest keeps the id already stored.
		MMAlert.hideAlert();
		// 点击添加到购物车及提交订单之后之后的回调，data 是返回的网络数据
		CarOperateResponse respone = (CarOperateResponse) data;
		if (mApplication.isLogin() && respone != null) {
			Util.putPreferenceString(fragmentActivity, "card_id", respone
					.getData().getCart_id());
		}

		cartId = Util.getPreferenceString(fragmentActivity, "card_id");

		// Add-to-cart refreshes the cart badge and the order counts. Buy-now records the new cart
		// item and its quantity for the cart-list and sales-info requests. With no pending action,
		// nothing further happens.
		switch (buttonType) {
		case BUTTON_TYPE_5:
			try {
				httpgetCar();
			} catch (Exception e) {
				e.printStackTrace();
			}
			httpgetCarOrderNumber();
			break;
		case BUTTON_TYPE_10:
			cartId = respone.getData().getCart_id();
			cart_goods_id = respone.getData().getCart_goods_id();
			if (!TextUtils.isEmpty(cartId)) {
				// A fresh single-item list replaces any earlier one; handlerDefault reads
				// products.get(0) for the quantity.
				products = new ArrayList<AjaxCartGoodsInfoBean>();
				productBean = new AjaxCartGoodsInfoBean();
				productBean.setCart_goods_id(respone.getData()
						.getCart_goods_id());
				productBean.setQuantity(respone.getNum());
				products.add(productBean);

				httpgetCar();

			}
			break;
		}
	}

	private int cart_goods_id;
	private ProductCarBean carBeanFianl = new ProductCarBean();

	@Override
	public void onPause() {
		// Closes the continue dialog so it does not stay attached while the fragment is paused.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Add-to-cart uses the same login and limit checks as buy now. With no specs to pick, it
		// adds straight away without the existence check.
		case R.id.productdetail_buy:// 添加到购物车
			if (!mApplication.isLogin()) {
				Intent intentLogionToAddress = new Intent(fragmentActivity,
						LoginActivity.class);
				intentLogionToAddress.putExtra("requestType", 10);
				startActivity(intentLogionToAddress);
			} else {
				if (cartListOrderresponse != null) {
					int orderNum = cartListOrderresponse.getData()
							.getOrder_num();
					int cartNum = cartListOrderresponse.getData()
							.getCart_num();
					if (cartNum + orderNum >= headViewInit.data
							.getProduct_info().getUser_buy_max()) {
						toast.shortToast("超过了最大购买量");
						return;
					}
				}
				if (headViewInit != null) {
					if (headViewInit.sizeAdapter != null
							|| headViewInit.colorAdapter != null) {
						MMAlert.showAlert(fragmentActivity, null,
								dia_alert_view);
					} else {
						headViewInit.httpAddToCar();
					}
				}
				// Marked for a refresh on the next resume and tagged as add-to-cart, so update()
				// refreshes the badge and handlerDefault shows the continue dialog.
				isRefreshData = true;
				buttonType = BUTTON_TYPE_5;
			}
			break;
		// These three views all open the cart list.
		case R.id.ll_buy_immediately:
			gotoCartList();
			break;
		case R.id.productdetail_buy_immediately:// 购物车
			gotoCartList();
			break;
		case R.id.carLayout:

			gotoCartList();
			break;
		case R.id.rl_kefu: {// 客服
			new CallPhoneManager(getActivity()).showDialog();
		}
			break;
		case R.id.query_buy:// 查询购买
			queryGoToPay();
			// Marks the data stale so that returning from the order or login screen reloads the
			// cart.
			isRefreshData = true;
			break;
		}

	}

}
