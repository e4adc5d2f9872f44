/*
 * Runs the shopping-cart screen. It loads the cart from the server and tracks which lines are
 * selected. It shows the selected count and the totals the server computes. A pop-up lets the user
 * change a line's colour and size, and a stock check runs before the order page opens. Every
 * network call goes through HttpUtil.doPost with an HttpHandler that hands the reply to one of the
 * Handler fields here, so each request has a matching handleMessage that carries the flow on. A
 * cart load runs checkCartListNewResponse, fillActivityBaseData, refreshSelectedPrice,
 * httpRefreshSaleInfo and fillAdapterData in that order, sharing response and eventDataList. The
 * pop-up keeps its state in ret, productCarBean, colorBeanS and sizeBeanS between the product-info
 * request and the update request.
 */
package com.wellavik.market.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.common.Log;
import com.wellavik.market.R;
import com.wellavik.market.activity.view.NewMainView;
import com.wellavik.market.adapter.CartColorAdapter;
import com.wellavik.market.adapter.CartSizeAdapter;
import com.wellavik.market.adapter.ProductCartListAdapter;
import com.wellavik.market.listener.AnimateFirstDisplayListener;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.AjaxCartGoodsInfoBean;
import com.wellavik.market.model.AjaxCartInfoBean;
import com.wellavik.market.model.AjaxSalesInfoBean;
import com.wellavik.market.model.CartGoodsModel;
import com.wellavik.market.model.ColorInfoModel;
import com.wellavik.market.model.EventBean;
import com.wellavik.market.model.ProductCarBean;
import com.wellavik.market.model.ProductCartOrderBean;
import com.wellavik.market.model.ProductQtyResponseBean;
import com.wellavik.market.model.ProptableModel;
import com.wellavik.market.model.SizeInfoModel;
import com.wellavik.market.request.AjaxGetCartSalesRequest;
import com.wellavik.market.request.CartListNewRequest;
import com.wellavik.market.request.CartProductAddRequest;
import com.wellavik.market.request.CartProductInfoRequest;
import com.wellavik.market.request.ProductQtyRequest;
import com.wellavik.market.response.AjaxGetCartSalesResponse;
import com.wellavik.market.response.CartListNewResponse;
import com.wellavik.market.response.CartProductAddResponse;
import com.wellavik.market.response.CartProductBaseResponse;
import com.wellavik.market.response.CartProductInfoData;
import com.wellavik.market.response.ProductQtyResponse;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.MMAlert;
import com.wellavik.market.util.StringUtil;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.util.Util;
import com.wellavik.market.util.UtilToast;
import com.wellavik.market.widget.NestListView;
import com.wellavik.market.widget.RoundAngleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen is the click listener for the back, checkout, select-all, edit, external-cart, login
 * and go-home buttons, and for the pop-up's confirm button; onClick dispatches on the view id.
 */
public class CarListNewActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = "CarListNewActivity";
	/**
	 * Set to this in onCreate and used as the Activity context inside the Handlers and the pop-up
	 * code.
	 */
	private CarListNewActivity instance;

	private ImageButton topbar_back;

	private ExpandableListView expandable_list;

	private Button orderpay_commit, gotoIndexBt, sure_buy;

	private RelativeLayout rl_cart_list_no_good, rl_cart_list_no_login,
			ll_huitemai_cart;

	private TextView tv_all_select, tv_total_fee, tv_shipping_fee,
			cart_deal;

	private TextView car_title;

	private ProductCartListAdapter mAdapter;

	/**
	 * Filled from the sales reply and passed unchanged to the order page by goToPayNew.
	 */
	private ArrayList<String> active_title;

	/**
	 * 购物车提示语
	 */
	private List<String> discountInfoList;
	/**
	 * The same list object is reused across reloads: fillActivityBaseData clears and refills it,
	 * and fillAdapterData gives it to each new adapter. Group and child positions reported by the
	 * adapter index into it.
	 */
	private List<EventBean> eventDataList = new ArrayList<EventBean>();

	/**
	 * 商品金额
	 */
	private float productPrice = 0;
	/**
	 * Cart total taken from the last sales reply rather than summed locally; it is shown as the 总计
	 * text and sent to the order page.
	 */
	private float cartMoney = 0;
	/**
	 * 邮费
	 */
	private float postPrice = 0;

	/**
	 * True while the cart is in edit mode. carDeal sets it, and the child-click listener only
	 * opens a product page while it is false.
	 */
	private boolean isClick = false;// 编辑按钮
	private ProgressBar progressbar;
	/**
	 * Last cart-list reply. Checkout, select-all, the stock check and the sales request all read
	 * their lines from this field.
	 */
	private CartListNewResponse response;
	private static final String TOTAL_PRICE_STR = "合计 ：";
	private static final String SHIPPING_STR = "(邮费 ";
	private static final String SHIPPING_STR_RIGHT = ")";

	private int proid = 0;// 用于记录商品的id
	/**
	 * Kept as a string because getSku returns one; loadCartInfo parses it with Long.valueOf inside
	 * its try block.
	 */
	private String sku_id = "0";

	ProductCarBean productCarBean = null;// 用于存储当前对话框的类容原始数据，以便修改尺码颜色后存入参数与商品ID

	// 商品详情的切换尺码，颜色的dialog
	private View dia_alert_view;
	private TextView productdetail_price, productdetail_name,
			productdetail_market_price, tv_seleclt_color_size, tv_color,
			tv_size;
	private RoundAngleImageView sm_product_pic;
	private NestListView productdetail_color_gridview,
			productdetail_size_gridview;

	private CartColorAdapter colorAdapter;

	private CartSizeAdapter sizeAdapter;

	private ImageButton ib_dowm, ib_product_add, ib_product_reduce;
	private RelativeLayout rl_color_list,rl_size_list;

	private CartProductBaseResponse cartresponse;
	/**
	 * Product and SKU table for the open pop-up. Every colour and size lookup below reads its
	 * prop_table, so those methods need loadDialogData to have run first.
	 */
	private CartProductInfoData ret;
	private TextView tv_product_count_label;
	// 记录最后一次点击时间，防止连续弹出多个对话框
	private long lastClickTime = 0L;
	
	private CartProductAddResponse addResponse;
	
	/**
	 * Reused lists: the builders below clear and refill them, and the same objects are handed to
	 * the colour and size adapters.
	 */
	ArrayList<ColorInfoModel> colorBeanS;
	ArrayList<SizeInfoModel> sizeBeanS;
	//添加从淘宝购物车跳转的地址
	private String taobao_cart_url;
	private RelativeLayout car_num_re;
	
	private int i = 0;
	
	/**
	 * Adapter hooks: a selection change recounts the lines and asks for new totals, a resume
	 * reloads the whole cart, and refreshCarInfo opens the colour/size editor for group pid, child
	 * cid.
	 */
	ProductCartListAdapter.CartListCallBack callBack = new ProductCartListAdapter.CartListCallBack() {

		@Override
		public void onRefresh() {
			refresh();
			refreshSelectedPrice();
			httpRefreshSaleInfo();
		}

		@Override
		public void onCheckedInfoChanged() {
			refreshSelectedPrice();
			httpRefreshSaleInfo();
		}

		@Override
		public void onCallBackResume() {
			httpGetCartListData();
		}

		@Override
		public void refreshCarInfo(int pid, int cid)

		{
			loadCartInfo(pid, cid);
		}

		@Override
		public void refreshAdapter() {
			refresh();
		}

	};

	/**
	 * 购物车编辑dialog 请求商品sku列表。
	 */
	@SuppressLint("HandlerLeak")
	private Handler cartinfohander = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The spinner is hidden for every message, including ones the switch ignores.
			progressbar.setVisibility(View.GONE);
			// Only what == 1 carries a reply. Success needs code 0 plus product_info; otherwise
			// the data message is shown, and a data code of -102 also logs the user out.
			switch (msg.what) {
			case 1:
				cartresponse = (CartProductBaseResponse) msg.obj;
				if (cartresponse != null) {
					if (cartresponse.getCode() == 0
							&& cartresponse.getData() != null
							&& cartresponse.getData().getProduct_info() != null) {
						loadDialogData(cartresponse);
					} else if (cartresponse.getData() != null) {
						HttpHandler.throwError(instance,
								new CustomHttpException(
										4,
										cartresponse.getData().getMsg()));
						if (cartresponse.getData().getCode() == -102) {
							mApplication.loginOut();
						}
					}
				}
			}
		}

	};

	AnimateFirstDisplayListener anim = new AnimateFirstDisplayListener();

	/**
	 * 购物车编辑dialog 请求更改商品
	 */
	@SuppressLint("HandlerLeak")
	private Handler cartaddhander = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			progressbar.setVisibility(View.GONE);
			switch (msg.what) {
			case 1:
				addResponse = (CartProductAddResponse) msg.obj;
				if (addResponse != null) {
					// A successful change reloads the whole cart, which builds a new adapter
					// showing the line with its new SKU.
					if (addResponse.getCode() == 0
							&& addResponse.getData() != null) {
						httpGetCartListData();
					} else if (addResponse.getData() != null) {
						HttpHandler.throwError(instance,
								new CustomHttpException(
										4,
										addResponse.getData().getMsg()));
						if (addResponse.getData().getCode() == -102) {
							mApplication.loginOut();
						}
					}
				}
			}
		}

	};

	/**
	 * Receives the cart-list reply. On what == -1 it only resets the title and edit labels; on
	 * what == 1 it runs the full refresh chain.
	 */
	private Handler handlerGetCartListData = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			progressbar.setVisibility(View.GONE);
			switch (msg.what) {
			case -1:
				try {
					if (car_title != null) {
						car_title.setText("购物车");
					}
					if (cart_deal != null) {
						cart_deal.setText("编辑");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 1:
				// Stored before the chain because fillActivityBaseData and httpRefreshSaleInfo
				// read this field, not a parameter.
				response = (CartListNewResponse) msg.obj;
				if (response != null) {
					if (response.getData()!=null) {
						taobao_cart_url = response.getData().getTaobao_cart_url();
					}
					checkCartListNewResponse(response);
					// fillActivityBaseData must come first so eventDataList and cartProductCount
					// reflect this reply before the count and totals are worked out;
					// fillAdapterData runs last and builds a new adapter over the refilled list.
					fillActivityBaseData();
					refreshSelectedPrice();
					httpRefreshSaleInfo();
					fillAdapterData(response);

				}
			}
		}

	};

	// 实时更新商品接口(活动页勾选订单转入确认订单请求接口)请求
	private ArrayList<ProductCartOrderBean> requestProducts;
	
	/** 实时更新购物车库存接口 */
	private Handler handlerProductQty = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Unlike the other handlers, this one hides the spinner only for what == 1.
				progressbar.setVisibility(View.GONE);
				ProductQtyResponse response = (ProductQtyResponse) msg.obj;
				if (response != null && response.getData() != null) {
					int code = response.getCode();
					if (response.getCode() == 0) {
						List<ProductQtyResponseBean> product_stock = response
								.getData().getProduct_stock();
						List<ProductQtyResponseBean> product_no_stock = response
								.getData().getProduct_no_stock();

						// 更新购物车中商品购物数量
						List<ProductQtyResponseBean> allProductStockList = new ArrayList<ProductQtyResponseBean>();

						// Out-of-stock entries go into the merged list first, so they are checked
						// before the in-stock ones.
						if (product_no_stock != null
								&& product_no_stock.size() > 0) {
							allProductStockList.addAll(product_no_stock);

						}
						if (product_stock != null && product_stock.size() > 0) {
							allProductStockList.addAll(product_stock);
						}

						// 判断商品到数量
						for (ProductQtyResponseBean responseBean : allProductStockList) {
							if (responseBean != null && requestProducts != null) {
								for (ProductCartOrderBean orderBaan : requestProducts) {
									if (orderBaan != null
											&& responseBean.getSku_id().equals(
													orderBaan.getProduct_sku())) {
										Log.e("CarListNewActivity",
												"responseBean.getStock()实际库存数量="
														+ responseBean.getStock());
										Log.e("CarListNewActivity",
												"orderBaan.getQuantity()购物车中商品的购买数量="
														+ orderBaan
																.getQuantity());
										if (responseBean.getStock() < orderBaan
												.getQuantity()) {
											ToastUtil.shortToast(
													mContext,
													R.string.cart_goods_sales_over_eror);
											mAdapter.setChildQty(
													orderBaan.getProduct_sku(),
													orderBaan.getQuantity());
											refresh();
											return;
										}
									}
								}
							}
						}
						// 跳去支付页面
						goToPayNew();

					} else {
						HttpHandler.throwError(mContext,
								new CustomHttpException(
										4, response
												.getMsg()));
						// -102 logs the user out and opens login with request code 10001.
						if (response.getCode() == -102) {
							mApplication.loginOut();
							startActivityForResult(new Intent(
									mContext, LoginActivity.class),
									10001);
						}
					}
				} else {
					HttpHandler.throwError(mContext,
							new CustomHttpException(
									1, response
											.getMsg()));
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Receives the server totals for the selected lines and updates the total and shipping texts.
	 */
	private Handler handlerSaleInfo = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			progressbar.setVisibility(View.GONE);
			switch (msg.what) {
            case 1:
				AjaxGetCartSalesResponse saleResponse = (AjaxGetCartSalesResponse) msg.obj;
				if (saleResponse != null && saleResponse.getData() != null) {
					// A non-zero data code ends handling here. 311 shows the empty-cart toast,
					// other codes show the server message, and -102 also logs out and opens login.
					if (saleResponse.getData().getCode() != 0) {
						if (saleResponse.getData().getCode() == 311) {
							ToastUtil.shortToast(mContext,
									R.string.cart_no_goods);
						} else {
							HttpHandler.throwError(mContext,
									new CustomHttpException(
											4,
											saleResponse.getData().getMsg()));
						}
						if (saleResponse.getData().getCode() == -102) {
							mApplication.loginOut();
							startActivityForResult(new Intent(mContext,
									LoginActivity.class), 10001);
						}
						return;
					}
					List<AjaxSalesInfoBean> saleInfo = saleResponse.getData()
                            .getCart().getSales_info();
					AjaxCartInfoBean cart_info = saleResponse.getData()
                            .getCart().getCart_info();
					// cartMoney and postPrice are the server's figures; they feed the total text,
					// getPostPrice and the order page.
					cartMoney = cart_info.getCartMoney();
					postPrice = cart_info.getFreight_price();
					active_title = cart_info.getActive_title();
					tv_total_fee.setText("总计："
							+ StringUtil.getTwoFloatPrice2(cartMoney));
					// This overwrites any discount text that httpRefreshSaleInfo put in the same
					// view.
					String strShippingFee = getPostPrice();
					tv_shipping_fee.setText(strShippingFee);
					refreshSaleInfo(saleInfo);
				} else {
					HttpHandler.throwError(mContext,
							new CustomHttpException(
									1, saleResponse
											.getMsg()));
				}
			}

		}

	};

	/**
	 * initView must run before initAlertView because it inflates dia_alert_view, whose children
	 * initAlertView looks up. The cart is first loaded in onResume, not here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prouduct_car_new);
		instance = this;

		initView();
		initAlertView();
		setListener();
	}

	/** 初始化控件. */
	private void initView() {

		LayoutInflater inflater = (LayoutInflater) instance
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		topbar_back = (ImageButton) findViewById(R.id.topbar_back);
		orderpay_commit = (Button) findViewById(R.id.orderpay_commit);
		gotoIndexBt = (Button) findViewById(R.id.gotoIndexBt);
		findViewById(R.id.gotoIndexBt_no_login).setOnClickListener(this);
		tv_all_select = (TextView) findViewById(R.id.tv_all_select);
		tv_total_fee = (TextView) findViewById(R.id.tv_total_fee);
		tv_shipping_fee = (TextView) findViewById(R.id.tv_shipping_fee);

		rl_cart_list_no_good = (RelativeLayout) findViewById(R.id.rl_cart_list_no_good);
		rl_cart_list_no_login = (RelativeLayout) findViewById(R.id.rl_cart_list_no_login);
		ll_huitemai_cart = (RelativeLayout) findViewById(R.id.ll_huitemai_cart);

		expandable_list = (ExpandableListView) findViewById(R.id.expandable_product_car_list);
		try {
			// Build.VERSION.SDK is a string, so it is parsed inside try; setOverScrollMode is only
			// called from API 9 on.
			int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
			if (sdkVersion >= 9) {
				// 2 = OVER_SCROLL_NEVER，不显示越界滚动效果
				expandable_list.setOverScrollMode(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		findViewById(R.id.ll_goto_taobao).setOnClickListener(this);
		cart_deal = (TextView) findViewById(R.id.cart_deal);
		cart_deal.setOnClickListener(this);
		// The pop-up layout is inflated once, without a parent, and MMAlert shows this same view
		// each time the editor opens.
		dia_alert_view = (View) inflater.inflate(
				R.layout.activity_modifyselectnewtest, null);
		progressbar = (ProgressBar) findViewById(R.id._progressbar);
		progressbar.setVisibility(View.GONE);
		// 刷新商品金额,"购物车"的标题
		car_title = (TextView) findViewById(R.id.car_title);
	}

	private void setListener() {
		topbar_back.setOnClickListener(this);
		orderpay_commit.setOnClickListener(this);
		gotoIndexBt.setOnClickListener(this);
		tv_all_select.setOnClickListener(this);
	}

	/**
	 * Looks up the editor's widgets once; loadDialogData and the select handlers later write into
	 * these fields.
	 */
	private void initAlertView() {
		productdetail_price = (TextView) dia_alert_view
				.findViewById(R.id.productdetail_price);
		productdetail_name = (TextView) dia_alert_view
				.findViewById(R.id.productdetail_name);
		productdetail_market_price = (TextView) dia_alert_view
				.findViewById(R.id.productdetail_market_price);
		tv_seleclt_color_size = (TextView) dia_alert_view
				.findViewById(R.id.tv_seleclt_color_size);

		sm_product_pic = (RoundAngleImageView) dia_alert_view
				.findViewById(R.id.sm_product_pic);

		tv_color = (TextView) dia_alert_view.findViewById(R.id.tv_color);
		tv_size = (TextView) dia_alert_view.findViewById(R.id.tv_size);
		productdetail_color_gridview = (NestListView) dia_alert_view
				.findViewById(R.id.productdetail_color_gridview);
		productdetail_color_gridview.setDividerHeight(15);
		productdetail_color_gridview.setDividerWidth(15);
		productdetail_size_gridview = (NestListView) dia_alert_view
				.findViewById(R.id.productdetail_size_gridview);
		productdetail_size_gridview.setDividerHeight(15);
		productdetail_size_gridview.setDividerWidth(15);

		sure_buy = (Button) dia_alert_view.findViewById(R.id.sure_buy);
		sure_buy.setOnClickListener(this);

		// The close button only hides the pop-up; nothing is sent.
		ib_dowm = (ImageButton) dia_alert_view.findViewById(R.id.ib_dowm);
		ib_dowm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MMAlert.hideAlert();
			}
		});

		rl_color_list = (RelativeLayout)dia_alert_view.findViewById(R.id.rl_color_list);
		rl_size_list = (RelativeLayout)dia_alert_view.findViewById(R.id.rl_size_list);
	}

	// 购物车编辑
	private void loadCartInfo(int pid, int cid) {
		// A tap within 3000 ms of the last accepted tap is refused. Example: accepted at t,
		// refused at t+1200 (timeD 1200); lastClickTime is not updated on a refusal, so a tap at
		// t+3100 is accepted. The first tap passes because lastClickTime starts at 0.
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0L < timeD && timeD < 3000) {
			UtilToast.show(instance, "请于三秒后再点击");
			return;
		}
		lastClickTime = time;

		if (eventDataList == null) {
			return;
		}
		try {
			progressbar.setVisibility(View.VISIBLE);
			// pid is the group index and cid the child index in eventDataList. The chosen bean is
			// kept so updateCartData can later read its quantity, item id and old SKU.
			productCarBean = eventDataList.get(pid).getProduct_arr().get(cid);
			proid = productCarBean.getProduct_id();
			sku_id = productCarBean.getSku();
			CartProductInfoRequest request = new CartProductInfoRequest();
			// Logged-in users add their id and token; guests send only the line's ids.
			if (mApplication.isLogin()) {
				request.setUser_id(mApplication.getUserId_2());
				request.setUser_token(mApplication.getUserToken());
			}
			request.setCart_goods_id(proid);
			request.setSku_id(Long.valueOf(sku_id));
			HttpUtil.doPost(mContext, request.getTextParams(mContext),
					new HttpHandler(mContext, cartinfohander, request));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows the pop-up, then fills it from product_info: price, struck-through market price,
	 * title, image, and the colour and size lists preselected with the line's current ids.
	 */
	private void loadDialogData(CartProductBaseResponse cartresponse) {
		// 加载对话框数据
		String img = "";
		ret = cartresponse.getData().getProduct_info();

		if (ret != null) {

			MMAlert.showAlert(instance, null, dia_alert_view);

			productdetail_price.setText(ret.getOur_price() + "");
			productdetail_market_price.setText("￥" + ret.getMarket_price());
			productdetail_market_price.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			productdetail_name.setText(ret.getTitle());
			int colorid = ret.getCheck_color_id();
			int sizeid = ret.getCheck_size_id();
			ProptableModel[] skuBean = ret.getProp_table();
			
			//重新计算价格
			if (skuBean != null && skuBean.length > 0) {
				for (int i = 0; i < skuBean.length; i++) {
					if (skuBean[i].getColor_id() == colorid && skuBean[i].getSize_id() == sizeid) {
						productdetail_price.setText(skuBean[i].getOur_price()+"");
					}
				}
			}
			
			
			// Uses the image of the checked colour, or the first product picture when no such
			// colour image exists.
			if (ret.getColor_info() != null && ret.getColor_info().length > 0) {
				for (ColorInfoModel color : ret.getColor_info()) {
					if (color != null) {
						if (color.getColor_id() == colorid) {
							img = color.getImage();
							break;
						}
					}
				}

			}
			if (!TextUtils.isEmpty(img)) {
				instance.imageLoader.displayImage(img, sm_product_pic, anim);
			} else {
				String[] pic = ret.getPictures();
				if (pic != null && pic.length > 0) {
					instance.imageLoader.displayImage(pic[0], sm_product_pic,
							anim);
				}

			}
			// The old adapters are dropped so colorAdapter is null when the product has no colour
			// name, which the size setup below checks.
			if (colorAdapter != null) {
				colorAdapter = null;
			}
			if (sizeAdapter != null) {
				sizeAdapter = null;
			}


			String colorName = ret.getColor_prop_name();
			if (TextUtils.isEmpty(colorName)&&ret!=null) {
				rl_color_list.setVisibility(View.GONE);
			} else {
				rl_color_list.setVisibility(View.VISIBLE);
				tv_color.setText(colorName);
				colorAdapter = new CartColorAdapter(instance, ret, new CartColorAdapter.CartSizeColorClickListener() {

                    @Override
                    public void onClick(int position) {
                        updateSelectColorButton(position);

                        // 显示小图
                        setSmallPic(position);
                    }
                }, colorid);
				productdetail_color_gridview.setAdapter(colorAdapter);

			}

			String sizeName = ret.getSize_prop_name();
			if (TextUtils.isEmpty(sizeName)) {
				rl_size_list.setVisibility(View.GONE);
			}else{
				rl_size_list.setVisibility(View.VISIBLE);
				tv_size.setText(sizeName);

				// 没有颜色列表时，按颜色id 0 取尺码
				int colorId = 0;
				if (colorAdapter != null) {
					colorId = colorAdapter.colorId;
				}
				// Sizes are built for that colour and the list is given to CartSizeAdapter; later
				// taps clear and refill this same list object.
				sizeBeanS = getSizeArraylistByColorId(colorId);
				sizeAdapter = new CartSizeAdapter(instance, sizeBeanS,
						new CartColorAdapter.CartSizeColorClickListener() {

							@Override
							public void onClick(int position) {
								// 更新尺码
                                updateSelectSizeButton(position);
                            }
						}, sizeid);

				productdetail_size_gridview.setAdapter(sizeAdapter);

			}
		}

	}

	/**
	 * 点击颜色，更新图片
	 * 
	 * @param position
	 */
	private void setSmallPic(int position) {
		// 加载图片
		if (ret != null) {
			if (ret != null) {
				if (ret.getPictures() != null && ret.getPictures().length > 0) {
					String image = "";
					if (ret.getColor_info().length > 0) {
						for (ColorInfoModel color : ret.getColor_info()) {
							if (color != null && color.getColor_id() == colorAdapter.colorId) {
								image = color.getImage();
								break;
							}
						}
					} else {
						image = ret.getPictures()[0];
					}
					instance.imageLoader.displayImage(image, sm_product_pic,
							anim);
				}
			}
		}
	}

	/*
	 * 根据用户点选的颜色,产生尺码集合
	 * 
	 * @param colorId 通过用户点击,产生的 颜色id,颜色id小于0,返回null,否则返回对应颜色的尺码集合
	 */
	public ArrayList<SizeInfoModel> getSizeArraylistByColorId(int colorId) {
		if (colorId < 0) {
			return null;
		}
		ProptableModel[] skuBean = ret.getProp_table();
		if (skuBean != null && skuBean.length > 0) {
			if (sizeBeanS == null) {
				sizeBeanS = new ArrayList<SizeInfoModel>();
			} else {
				sizeBeanS.clear();
			}
		}
		for (ProptableModel productSkuBean : skuBean) {
			if (productSkuBean.getColor_id() == colorId) {
				SizeInfoModel sizeBean = new SizeInfoModel();
				if (productSkuBean.getSku_num() == 0) {
					sizeBean.setIsexist(false);
				} else {
					sizeBean.setIsexist(true);

				}

				sizeBean.setSize_id(productSkuBean.getSize_id());
				for (SizeInfoModel tempSizeBean : ret.getSize_info()) {
					if (tempSizeBean.getSize_id() == sizeBean.getSize_id()) {
						sizeBean.setIsself(tempSizeBean.isIsself());
						sizeBean.setImage(tempSizeBean.getImage());
						sizeBean.setName(tempSizeBean.getName());
						break;
					}
				}
				sizeBeanS.add(sizeBean);
			}
		}

		if (sizeBeanS.size() == 1) {
			sizeBeanS.get(0).setIsexist(
					isSizeExistBySizeId(sizeBeanS.get(0).getSize_id()));
		}
		return sizeBeanS;
	}

	/**
	 * 根据用户点选的颜色,产生尺码集合
	 * 
	 * @param colorId 通过用户点击,产生的 颜色id,颜色id小于0,返回null,否则返回对颜色id的对应的尺码集合
	 * @param sizeId
	 *            根据价格sizeId设置价格
	 */
	public ArrayList<SizeInfoModel> getSizeArraylistByColorIdNew(int colorId,
			int sizeId) {
		if (colorId < 0) {
			return null;
		}
		ProptableModel[] skuBean = ret.getProp_table();
		if (skuBean != null && skuBean.length > 0) {
			if (sizeBeanS == null) {
				sizeBeanS = new ArrayList<SizeInfoModel>();
			} else {
				sizeBeanS.clear();
			}
		}
		for (ProptableModel productSkuBean : skuBean) {
			if (productSkuBean.getColor_id() == colorId) {
				SizeInfoModel sizeBean = new SizeInfoModel();
				if (productSkuBean.getSku_num() == 0) {
					sizeBean.setIsexist(false);
				} else {
					sizeBean.setIsexist(true);

				}
				sizeBean.setSize_id(productSkuBean.getSize_id());
				for (SizeInfoModel tempSizeBean : ret.getSize_info()) {
					if (tempSizeBean.getSize_id() == sizeBean.getSize_id()) {
						sizeBean.setIsself(tempSizeBean.isIsself());
						sizeBean.setImage(tempSizeBean.getImage());
						sizeBean.setName(tempSizeBean.getName());
						break;
					}
				}
				sizeBeanS.add(sizeBean);
				// 设置价格
				if (productSkuBean.getSize_id() == sizeId) {
					productdetail_price.setText(productSkuBean.getOur_price()
							+ "");
				}
			}
		}
		if (sizeBeanS.size() == 1) {
			sizeBeanS.get(0).setIsexist(
					isSizeExistBySizeId(sizeBeanS.get(0).getSize_id()));
		}
		return sizeBeanS;
	}

	/**
	 * 取出所有sku对应的尺码集合
	 */
	public ArrayList<SizeInfoModel> getSizeArraylistByColorIds() {
		ProptableModel[] skuBean = ret.getProp_table();
		if (skuBean != null && skuBean.length > 0) {
			if (sizeBeanS == null) {
				sizeBeanS = new ArrayList<SizeInfoModel>();
			} else {
				sizeBeanS.clear();
			}
		}
		for (ProptableModel productSkuBean : skuBean) {
			SizeInfoModel sizeBean = new SizeInfoModel();
			if (productSkuBean.getSku_num() == 0) {
				sizeBean.setIsexist(false);
			} else {
				sizeBean.setIsexist(true);
			}

			sizeBean.setSize_id(productSkuBean.getSize_id());
			for (SizeInfoModel tempSizeBean : ret.getSize_info()) {
				if (tempSizeBean.getSize_id() == sizeBean.getSize_id()) {
					sizeBean.setIsself(tempSizeBean.isIsself());
					sizeBean.setImage(tempSizeBean.getImage());
					sizeBean.setName(tempSizeBean.getName());
					break;
				}
			}
			sizeBeanS.add(sizeBean);
		}
		if (sizeBeanS.size() == 1) {
			sizeBeanS.get(0).setIsexist(
					isSizeExistBySizeId(sizeBeanS.get(0).getSize_id()));
		}

		return sizeBeanS;
	}

	/**
	 * 根据尺码id判断该尺码是否有库存
	 * 
	 * @param SizeId
	 */
	public boolean isSizeExistBySizeId(int SizeId) {
		boolean isResult = false;
		if (SizeId != 0) {
			ProptableModel[] productSkuBeans = ret.getProp_table();
			for (ProptableModel productSkuBean : productSkuBeans) {
				if (productSkuBean.getSize_id() == SizeId) {
					if (productSkuBean.getSku_num() > 0) {
						isResult = true;
						break;
					} else if (productSkuBean.getSize_id() > SizeId) {
						break;
					}
				}
			}
		}
		return isResult;
	}

	/**
	 * 点击颜色，更新选中状态，价格，尺码
	 * 
	 * @param position
	 */
	private void updateSelectColorButton(int position) {
		// 设置颜色选中更新
		for (int i = 0; i < productdetail_color_gridview.getChildCount(); i++) {
			// 获取color按钮
			Button adapter_detail_size_color_btn = (Button) productdetail_color_gridview
					.getChildAt(i).findViewById(
							R.id.adapter_detail_size_color_btn);
			// Only child views that currently exist in the grid are updated, as getChildCount
			// counts those.
			if (i == position) {
				adapter_detail_size_color_btn.setSelected(true);
			} else {
				adapter_detail_size_color_btn.setSelected(false);
			}
		}

		int colorId = colorAdapter.colorId;
		// sizeId stays 0 when the product has no size adapter.
		int sizeId = 0;
		if (sizeAdapter != null) {
			sizeId = sizeAdapter.sizeId;
		}

		sizeBeanS = getSizeArraylistByColorIdNew(colorId, sizeId);
		if (sizeAdapter != null) {
			sizeAdapter.setData(sizeBeanS);
		}
	}

	/**
	 * 点击尺码，更新选中状态，价格，颜色
	 * 
	 * @param position
	 */
	private void updateSelectSizeButton(int position) {
		// 设置尺码选中效果
		for (int i = 0; i < productdetail_size_gridview.getChildCount(); i++) {
			// 获取size按钮

			Button adapter_detail_size_color_btn = (Button) productdetail_size_gridview
					.getChildAt(i).findViewById(
							R.id.adapter_detail_size_color_btn);
			if (i == position) {
				adapter_detail_size_color_btn.setSelected(true);
			} else {
				adapter_detail_size_color_btn.setSelected(false);
			}
		}

		int sizeId = sizeAdapter.sizeId;
		int colorId = 0;
		if (colorAdapter != null) {
			colorId = colorAdapter.colorId;
		}

		colorBeanS = getColorArraylistByColorIdNew(sizeId, colorId);
		// The colour adapter is only updated when it exists and the builder did not return null
		// for a negative size id.
		if (colorAdapter != null && colorBeanS != null) {
			colorAdapter.setData(colorBeanS);
		}

	}

	/**
	 * 根据尺码id，获取颜色集合
	 * 
	 * @param siezId
	 */
	public ArrayList<ColorInfoModel> getColorArraylistByColorId(int siezId) {
		if (siezId < 0) {
			return null;
		}
		ProptableModel[] skuBean = ret.getProp_table();
		if (skuBean != null && skuBean.length > 0) {
			if (colorBeanS == null) {
				colorBeanS = new ArrayList<ColorInfoModel>();
			} else {
				colorBeanS.clear();
			}
		}
		for (ProptableModel productSkuBean : skuBean) {
			// 按尺码值取出所在的颜色
			if (productSkuBean.getSize_id() == siezId) {
				ColorInfoModel colorDeta = new ColorInfoModel();
				if (productSkuBean.getSku_num() == 0) {
					colorDeta.setIsexist(false);
				} else {
					colorDeta.setIsexist(true);
				}

				colorDeta.setColor_id(productSkuBean.getColor_id());
				for (ColorInfoModel tempSizeBean : ret.getColor_info()) {
					if (tempSizeBean.getColor_id() == colorDeta.getColor_id()) {
						colorDeta.setIsself(tempSizeBean.isIsself());
						colorDeta.setImage(tempSizeBean.getImage());
						colorDeta.setName(tempSizeBean.getName());
						break;
					}
				}
				colorBeanS.add(colorDeta);
			}
		}

		if (colorBeanS.size() == 1) {
			colorBeanS
					.get(0)
					.setIsexist(
							isColorExistByColorId(colorBeanS.get(0)
									.getColor_id()));
		}
		return colorBeanS;
	}

	/**
	 * 根据尺码id，获取颜色集合，并按colorId设置价格
	 * 
	 * @param siezId
	 * @param colorId
	 */
	public ArrayList<ColorInfoModel> getColorArraylistByColorIdNew(int siezId,
			int colorId) {
		if (siezId < 0) {
			return null;
		}
		ProptableModel[] skuBean = ret.getProp_table();
		if (skuBean != null && skuBean.length > 0) {
			if (colorBeanS == null) {
				colorBeanS = new ArrayList<ColorInfoModel>();
			} else {
				colorBeanS.clear();
			}
		}
		for (ProptableModel productSkuBean : skuBean) {
			// 按尺码值取出所在的颜色
			if (productSkuBean.getSize_id() == siezId) {
				ColorInfoModel colorDeta = new ColorInfoModel();
				if (productSkuBean.getSku_num() == 0) {
					colorDeta.setIsexist(false);
				} else {
					colorDeta.setIsexist(true);
				}

				colorDeta.setColor_id(productSkuBean.getColor_id());
				for (ColorInfoModel tempSizeBean : ret.getColor_info()) {
					if (tempSizeBean.getColor_id() == colorDeta.getColor_id()) {
						colorDeta.setIsself(tempSizeBean.isIsself());
						colorDeta.setImage(tempSizeBean.getImage());
						colorDeta.setName(tempSizeBean.getName());
						break;
					}
				}
				colorBeanS.add(colorDeta);
				// 设置价格
				if (productSkuBean.getColor_id() == colorId) {
					productdetail_price.setText(productSkuBean.getOur_price()
							+ "");
				}
			}
		}

		if (colorBeanS.size() == 1) {
			colorBeanS
					.get(0)
					.setIsexist(
							isColorExistByColorId(colorBeanS.get(0)
									.getColor_id()));
		}
		return colorBeanS;
	}

	/**
	 * True when any prop_table row of this colour has sku_num above 0; colour id 0 gives false.
	 */
	public boolean isColorExistByColorId(int colorId) {
		boolean isResult = false;
		if (colorId != 0) {
			ProptableModel[] productSkuBeans = ret.getProp_table();
			for (ProptableModel productSkuBean : productSkuBeans) {
				if (productSkuBean.getColor_id() == colorId) {
					if (productSkuBean.getSku_num() > 0) {
						isResult = true;
						break;
					} else if (productSkuBean.getColor_id() > colorId) {
						break;
					}
				}
			}
		}
		return isResult;
	}

	/**
	 * Sends the pop-up's confirmed colour and size as the new SKU of the edited line. If both
	 * equal the ids the line already had, the pop-up just closes and nothing is sent; a missing
	 * adapter counts as id 0.
	 */
	public void updateCartData() {
		int colorId = 0;
		if (colorAdapter != null) {
			colorId = colorAdapter.sureBuyColorID;
		}

		int sizeId = 0;
		if (sizeAdapter != null) {
			sizeId = sizeAdapter.sureBuySizeID;
		}

		if (ret != null) {
			if (ret.getCheck_color_id() == colorId
					&& ret.getCheck_size_id() == sizeId) {
				MMAlert.hideAlert();
				return;
			}
		}
		// No matching row gives null, and the request then carries SKU 0.
		String skuId = getSkuByColorAndSize(colorId, sizeId);
		progressbar.setVisibility(View.VISIBLE);

		MMAlert.hideAlert();

		List<CartGoodsModel> listCart = new ArrayList<CartGoodsModel>();
		CartGoodsModel cart = new CartGoodsModel();
		// Quantity and product id are kept from the line; only the SKU changes, and old_sku_id
		// carries the line's current SKU alongside cart_goods_id.
		cart.setQuantity(productCarBean.getQty());
		cart.setProduct_id(productCarBean.getProduct_id());
		if (!TextUtils.isEmpty(skuId)) {
			cart.setProduct_sku(Long.valueOf(skuId));
		} else {
			cart.setProduct_sku(0L);
		}

		listCart.add(cart);

		CartProductAddRequest request = new CartProductAddRequest();
		if (mApplication.isLogin()) {
			request.setUser_id(mApplication.getUserId_2());
			request.setUser_token(mApplication.getUserToken());
		}
		request.setCart_goods_id(productCarBean.getItem_id());
		request.setOld_sku_id(productCarBean.getSku());
		request.setProduct(listCart);
		HttpUtil.doPost(mContext, request.getTextParams(mContext),
				new HttpHandler(mContext, cartaddhander, request));

	}

	/**
	 * 判断当前商品是否有库存
	 */
	public boolean isHaveProcudt() {
		boolean isresulr = false;
		if (ret != null) {
			for (ProptableModel iterable_element : ret.getProp_table()) {
				if (iterable_element != null && iterable_element.getSku_num() > 0) {
					isresulr = true;
					break;
				}
			}
		}
		return isresulr;
	}

	/**
	 * 用于获取 sku_id
	 * 
	 * @param colorId
	 * @param sizeId
	 */
	public String getSkuByColorAndSize(int colorId, int sizeId) {
		if (ret != null && ret.getProp_table() != null) {
			ProptableModel[] beanS = ret.getProp_table();
			if (beanS != null && beanS.length > 0) {
				for (int i = 0; i < beanS.length; i++) {
					if (beanS[i].getColor_id() == colorId
							&& beanS[i].getSize_id() == sizeId) {
						return beanS[i].getSku_id();
					}
				}
			}
		}
		return null;
	}

	/**
	 * Resets the labels, then reloads the cart each time the screen returns. Because cart_deal is
	 * reset to 编辑 first, the adapter built by the reload starts outside edit mode.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (car_title != null) {
			car_title.setText("购物车");
		}
		if (cart_deal != null) {
			cart_deal.setText("编辑");
		}
		httpGetCartListData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		httpGetCartListData();// 刷新购物车
	}

	/**
	 * Only redraws from the current data; does nothing before the first adapter exists.
	 */
	private void refresh() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Shows the pop-up as it stands, without loading product data; the toast shows the two
	 * indexes.
	 */
	public void loadDialog(int pid, int cid) {
		UtilToast.show(instance, pid + "-----" + cid);

		MMAlert.showAlert(instance, null, dia_alert_view);

	}

	/**
	 * Joins the non-blank sale titles, each followed by two tabs; each bean's title must be
	 * non-null because trim is called on it.
	 */
	private void refreshSaleInfo(List<AjaxSalesInfoBean> saleInfo) {
		// 拼接优惠信息
		StringBuffer sales_info_str = new StringBuffer();
		for (AjaxSalesInfoBean bean : saleInfo) {
			if (bean != null && !TextUtils.isEmpty(bean.getTitle().trim())) {
				sales_info_str.append(bean.getTitle()).append("\t\t");
			}
		}
		if (!TextUtils.isEmpty(sales_info_str.toString())) {

		}
	}

	/** 购物车商品列表请求接口 */
	private void httpGetCartListData() {
		// cartId is reread from the "card_id" preference on every load, and HttpUpdateProductQty
		// later sends this value.
		progressbar.setVisibility(View.VISIBLE);
		cartId = Util.getPreferenceString(mContext,
				"card_id");
		CartListNewRequest request = new CartListNewRequest();
		// 登陆是user_id，未登录是缓存中cart_id
		if (mApplication.isLogin()) {
			request.setUser_id(mApplication.getUserId_2());
			request.setUser_token(mApplication.getUserToken());
			rl_cart_list_no_login.setVisibility(View.GONE);
		} else {
			// A guest with no stored cart id gets the login panel and no request, and the spinner
			// shown above is hidden again.
			if (TextUtils.isEmpty(cartId)) {

				rl_cart_list_no_login.setVisibility(View.VISIBLE);
				rl_cart_list_no_good.setVisibility(View.GONE);
				refresh();
				progressbar.setVisibility(View.GONE);
				return;
			}
			request.setCart_id(cartId);
		}
		HttpUtil.doPost(mContext, request.getTextParams(mContext),
				new HttpHandler(mContext, handlerGetCartListData, request));
	}

	/**
	 * 对适配器数据进行集体操作
	 * 
	 * @param response
	 */
	private void fillAdapterData(CartListNewResponse response) {
		if (eventDataList == null) {
			eventDataList = new ArrayList<EventBean>();
		}
		mAdapter = new ProductCartListAdapter(instance, eventDataList,
				callBack, 1);
		expandable_list.setAdapter(mAdapter);
		if (cart_deal != null) {
			mAdapter.flag = (cart_deal.getText().equals("编辑") ? false : true);
		}

		expandable_list.setGroupIndicator(null);
		expandable_list.setCacheColorHint(0);
		// 默认展开
		int count = expandable_list.getCount();
		for (int i = 0; i < count; i++) {
			expandable_list.expandGroup(i);
		}
		rewriteExpandClick();
		mAdapter.start();
	}

	/**
	 * 分组（专场）点击不折叠；非编辑状态下点击商品跳转到商品页
	 */
	private void rewriteExpandClick() {
		expandable_list
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						return true;
					}
				});

		expandable_list
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						// Outside edit mode, a child tap opens BranchActivity with the line's
						// product id, branchType 101 and the product name; if the line is null,
						// productId stays 0 and the name stays empty.
						if (!isClick) {
							int productId = 0;
							String productName = "";
							if (eventDataList != null
									&& eventDataList.get(groupPosition) != null) {
								if (eventDataList.get(groupPosition)
										.getProduct_arr() != null
										&& eventDataList.get(groupPosition)
												.getProduct_arr()
												.get(childPosition) != null) {
									productId = eventDataList
											.get(groupPosition)
											.getProduct_arr().get(childPosition)
											.getProduct_id();
									productName = eventDataList
											.get(groupPosition)
											.getProduct_arr().get(childPosition)
											.getProduct_name();
								}
							}

							if (productName == null) {
								productName = "";
							}

							Intent intent = new Intent(CarListNewActivity.this,
									BranchActivity.class);
							intent.putExtra("productId", productId);
							intent.putExtra("branchType", 101);
							intent.putExtra("brandName", productName);
							startActivity(intent);
						}

						// Returning false leaves the tap to the list's default handling.
						return false;
					}
				});
	}

	private void showSaleInfo() {
		ll_huitemai_cart.setVisibility(View.VISIBLE);
	}

	private void hideSaleInfo() {
		ll_huitemai_cart.setVisibility(View.GONE);
	}

	/**
	 * Guest cart id read by httpGetCartListData; null or empty means none is stored.
	 */
	private String cartId;

	/**
	 * 校验 response数据
	 * 
	 * @param response
	 */
	private void checkCartListNewResponse(CartListNewResponse response) {
		if (response != null && response.getData() != null) {
			if (response.getData().getCode() != 0) {
				if (response.getData().getCode() == 311) {
					ToastUtil.shortToast(mContext, R.string.cart_no_goods);
				} else {
					HttpHandler.throwError(mContext,
							new CustomHttpException(
									4, response
											.getData().getMsg()));
				}

				if (response.getData().getCode() == -102) {
					mApplication.loginOut();
					startActivityForResult(new Intent(mContext,
							LoginActivity.class), 10001);
				}

			} else {
				int count = response.getData().getCount();
				if (count == 0) {

				}
			}
		} else {
			HttpHandler.throwError(mContext, new CustomHttpException(
					1, response.getMsg()));
		}

	}

	/**
	 * 计算选中商品数量与金额，刷新结算按钮、“购物车”标题和全选状态
	 **/

	protected void refreshSelectedPrice() {
		if (eventDataList == null) {
			return;
		}

		int num = 0;
		// 计算选中商品的数量（同一商品多规格算多个）
		for (int i = 0; i < eventDataList.size(); i++) {
			EventBean bean = eventDataList.get(i);
			if (bean == null) {
				continue;
			}

			ArrayList<ProductCarBean> carBeans = bean.getProduct_arr();
			if (carBeans == null) {
				continue;
			}
			for (int j = 0; j < carBeans.size(); j++) {
				ProductCarBean carBean = carBeans.get(j);
				if (carBean == null) {
					continue;
				}
				if (carBean.isSelect()) {
					num++;
				}
			}
		}

		String numStr = "";
		if (num != 0) {
			// 数商品数量
			numStr = "(" + num + ")";
		}
		orderpay_commit.setText("结算".concat(numStr).trim());
		car_title.setText("购物车".concat(numStr));

		float selectedPrice = 0;
		boolean isSelectedAll = true;
		// cartProductCount is the server count set by fillActivityBaseData, so this method must
		// run after it.
		if (cartProductCount == 0) {
			car_title.setText("购物车");
			if (cart_deal != null) {
				cart_deal.setText("编辑");
			}
			// 显示购物车为空
			rl_cart_list_no_good.setVisibility(View.VISIBLE);
			rl_cart_list_no_login.setVisibility(View.GONE);
			isSelectedAll = false;
		} else {
			rl_cart_list_no_good.setVisibility(View.GONE);
			rl_cart_list_no_login.setVisibility(View.GONE);
			for (int i = 0; i < eventDataList.size(); i++) {
				if (eventDataList.get(i) == null) {
					continue;
				}

				if (eventDataList.get(i).getProduct_arr() == null) {
					continue;
				}

				for (ProductCarBean bean : eventDataList.get(i).getProduct_arr()) {
					if (bean == null) {
						continue;
					}
					if (bean.getStock() <= 0) {
						continue;
					}
					if (bean.isSelect()) {
						selectedPrice += bean.getSell_price() * bean.getQty();
					} else {
						isSelectedAll = false;
					}
				}
			}
		}
		tv_all_select.setSelected(isSelectedAll);
	}

	/** 刷新购物车商品金额 **/
	protected void httpRefreshSaleInfo() {
		if (cartProductCount == 0) {
			// Shown at once for an empty cart; the branches below may overwrite it.
			tv_total_fee.setText("总计：" + TOTAL_PRICE_STR + 0);
		}

		if (response == null || response.getData() == null) {
			return;
		}

		// 拼装所有的优惠信息
		List<String> arr = response.getData().getDiscount_info();
		// The discount strings are joined with no separator and shown in the shipping line, which
		// is hidden when they are empty.
		String info = "";
		if (arr != null && arr.size() > 0) {
			for (int i = 0; i < arr.size(); i++) {
				info += arr.get(i);
			}
		}

		if (!TextUtils.isEmpty(info)) {
			tv_shipping_fee.setText(info);
			tv_shipping_fee.setVisibility(View.VISIBLE);
		} else {
			tv_shipping_fee.setVisibility(View.GONE);
		}

		// 选中的商品
		List<AjaxCartGoodsInfoBean> products = new ArrayList<AjaxCartGoodsInfoBean>();
		if (response.getData().getEvent_data() != null
				&& response.getData().getEvent_data().size() > 0) {
			for (EventBean eventBean : response.getData().getEvent_data()) {
				if (eventBean == null) {
					continue;
				}

				if (eventBean.getProduct_arr() == null) {
					continue;
				}

				for (ProductCarBean productCarBean : eventBean.getProduct_arr()) {
					if (productCarBean == null) {
						continue;
					}
					if (productCarBean.isSelect()) {
						AjaxCartGoodsInfoBean productBean = new AjaxCartGoodsInfoBean();
						productBean.setCart_goods_id(productCarBean.getItem_id());
						productBean.setQuantity(productCarBean.getQty());
						products.add(productBean);
					}
				}
			}
		}

		// With nothing selected, the total is shown as zero locally and no request is made.
		if (products.size() == 0) {
			tv_total_fee.setText("总计："
					.concat(StringUtil.getTwoFloatPrice2(0f)));
			return;
		}

		progressbar.setVisibility(View.VISIBLE);

		AjaxGetCartSalesRequest request = new AjaxGetCartSalesRequest();
		request.setProduct(products);
		if (mApplication.isLogin()) {
			request.setUser_id(mApplication.getUserId_2());
			request.setUser_token(mApplication.getUserToken());
		} else {
			String cartId = Util.getPreferenceString(
					mContext, "card_id");
			// A guest without a stored cart id gets no totals request, and the spinner is hidden
			// again.
			if (TextUtils.isEmpty(cartId)) {
				progressbar.setVisibility(View.GONE);
				return;
			}

			request.setCart_id(cartId);
		}

		// This request passes its own base address as a third argument, unlike the other requests
		// here.
		HttpUtil.doPost(mContext, request.getTextParams(mContext),
				new HttpHandler(mContext, handlerSaleInfo, request),
				"https://api.shop.example/app/");
	}

	/**
	 * A positive postPrice gives SHIPPING_STR, the formatted price and SHIPPING_STR_RIGHT.
	 * Otherwise it uses the first discount string, if getEventMsg has stored any, or else an empty
	 * string; the result is trimmed.
	 */
	private String getPostPrice() {
		String strShippingFee = "";

		if (postPrice > 0f) {
			strShippingFee = SHIPPING_STR
					.concat(StringUtil.getTwoFloatPrice2(postPrice))
					.concat(SHIPPING_STR_RIGHT);
		} else if (discountInfoList != null && discountInfoList.size() > 0) {
			strShippingFee = discountInfoList.get(0);
		}

		if (strShippingFee != null) {
			strShippingFee = strShippingFee.trim();
		}

		return strShippingFee;
	}

	/**
	 * Server item count from the last cart reply; 0 brings up the empty-cart panel and a zero
	 * total.
	 */
	private int cartProductCount;

	/**
	 * Copies the reply's groups into eventDataList and preselects every line with stock above 0
	 * and every group that has a product list. It then caches the count under
	 * "save_key_card_count". An empty cart clears the list, resets the labels and shows the empty
	 * panel instead.
	 */
	protected void fillActivityBaseData() {
		if (response != null && response.getData() != null) {
			cartProductCount = response.getData().getCount();
			if (cartProductCount > 0) {
				rl_cart_list_no_good.setVisibility(View.GONE);
				rl_cart_list_no_login.setVisibility(View.GONE);
				showSaleInfo();
				if (eventDataList.size() > 0) {
					eventDataList.clear();
				}

				eventDataList.addAll(response.getData().getEvent_data());

				// Set here, then recomputed by refreshSelectedPrice, which runs next.
				tv_all_select.setSelected(true);
				// 遍历设置商品选中
				for (EventBean eventBean : eventDataList) {
					if (eventBean == null) {
						continue;
					}

					if (eventBean.getProduct_arr() != null) {
						for (ProductCarBean bean : eventBean.getProduct_arr()) {
							if (bean == null) {
								continue;
							}

							if (bean.getStock() > 0) {
								bean.setSelect(true);
							}

						}
						eventBean.setEventSelected(true);
					}
				}

				// 设置购物车数量到缓存
				Util.putPreferenceInt(
						mContext, "save_key_card_count",
						response.getData().getCount());

			} else {
				car_title.setText("购物车");
				if (cart_deal != null) {
					cart_deal.setText("编辑");
				}
				// 购物车空显示界面
				eventDataList.clear();
				rl_cart_list_no_good.setVisibility(View.VISIBLE);
				rl_cart_list_no_login.setVisibility(View.GONE);
				hideSaleInfo();
			}
		}
	}

	/** 提交订单前,获取优惠信息，拼装字符串 */
	private String getEventMsg() {
        StringBuffer buffer = new StringBuffer();
        discountInfoList = response.getData().getDiscount_info();
		for (String str : discountInfoList != null ? discountInfoList : new ArrayList<String>()) {
			if (!TextUtils.isEmpty(str) && !"null".equals(str)) {
				buffer.append(str);
			}
		}
		return buffer.toString().trim();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_back:
			finish();
			break;
		case R.id.gotoIndexBt:
			Intent mIntent = new Intent(this, NewMainActivity.class);
			// The main screen's static pagers are set to page 0 before it starts.
			NewMainView.mViewPager.setCurrentItem(0);
			NewMainActivity.mTabPager.setCurrentItem(0);
			startActivity(mIntent);
			finish();
			break;
		case R.id.sure_buy:
			updateCartData();
			break;
		case R.id.orderpay_commit: {
			// productPrice is reset and summed from the selected lines with stock above 0, for
			// example 2 × 19.9 plus 1 × 5 gives about 44.8; it is later sent to the order page.
			productPrice = 0;
			boolean selected = false;
			if (response != null && response.getData() != null) {
				List<EventBean> event_data = response.getData().getEvent_data();
				for (EventBean eventBean : event_data) {
					if (eventBean == null) {
						continue;
					}

					if (eventBean.getProduct_arr() == null) {
						continue;
					}

					for (ProductCarBean bean : eventBean.getProduct_arr()) {
						if (bean == null) {
							continue;
						}

						// 库存要大于0
						if (bean.getStock() <= 0) {
							continue;
						}

						if (bean.isSelect()) {
							selected = true;
							productPrice += bean.getQty() * bean.getSell_price();
						}
					}
				}

				// With no selected in-stock line, a toast is shown and no stock check is sent.
				if (!selected) {
					ToastUtil.shortToast(mContext, R.string.cart_list_select_no_goods);
					return;
				}
				// 请求实时更新购物车商品接口。进行下一步
				HttpUpdateProductQty();
			}
			break;
		}
		//点击跳转到TaoBao购物车的地址
		case R.id.ll_goto_taobao:
			// An empty URL from the cart reply falls back to a fixed external cart page.
			if (TextUtils.isEmpty(taobao_cart_url)) {
				taobao_cart_url = "http://d.m.taobao.com/my_bag.htm";
			}
			Intent startWeb = new Intent(this,
					TaoBaoWebviewActivity.class);
			startWeb.putExtra("url", taobao_cart_url);
			startWeb.putExtra("platform", "taobao");
			startWeb.putExtra("title", "淘宝网");
			startActivity(startWeb);
			break;
		case R.id.gotoIndexBt_no_login:
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
			break;
		// The label text is the edit-mode state: 编辑 switches to 完成 and enters edit mode, and 完成
		// switches back.
		case R.id.cart_deal:
			if (cart_deal != null) {
				if (cart_deal.getText().equals("编辑")) {
					cart_deal.setText("完成");
					carDeal(true);
				} else if (cart_deal.getText().equals("完成")) {
					cart_deal.setText("编辑");
					carDeal(false);
				}
			}
			break;
		// Flips select-all and applies it to every line with stock above 0. Groups are marked
		// regardless of stock, then the list, count and totals are refreshed.
		case R.id.tv_all_select: {
			tv_all_select.setSelected(!tv_all_select.isSelected());
			boolean select = tv_all_select.isSelected();
			if (response != null && response.getData() != null) {
				List<EventBean> event_data = response.getData().getEvent_data();
				for (EventBean eventBean : event_data) {
					if (eventBean == null) {
						continue;
					}

					if (eventBean.getProduct_arr() == null) {
						continue;
					}

					for (ProductCarBean bean : eventBean.getProduct_arr()) {
						if (bean == null) {
							continue;
						}

						if (bean.getStock() > 0) {
							bean.setSelect(select);
						}
					}
					eventBean.setEventSelected(select);
				}

				refresh();
				refreshSelectedPrice();
				httpRefreshSaleInfo();
			}
			break;
		}
		}
	}

	/**
	 * 点击编辑或者完成来使用
	 */
	private void carDeal(boolean flag) {
		try {
			if (flag) {
				isClick = true;
				if (mAdapter != null) {
					mAdapter.flag = true;
				}
				refresh();
			} else {
				isClick = false;
				if (mAdapter != null) {
					mAdapter.flag = false;
				}
				MMAlert.hideAlert();
				refresh();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private ArrayList<EventBean> eventBeanList;

	/** 请求实时更新购物车商品接口。进行下一步 */
	private void HttpUpdateProductQty() {
		progressbar.setVisibility(View.VISIBLE);
		eventBeanList = new ArrayList<EventBean>();
		// Only selected cart lines are sent, so a stock shortage on any of them stops checkout in
		// handlerProductQty.
		requestProducts = new ArrayList<ProductCartOrderBean>();
		if (response != null && response.getData() != null) {
			List<EventBean> event_data = response.getData().getEvent_data();
			for (EventBean eventBean : event_data) {
				if (eventBean == null) {
					continue;
				}

				if (eventBean.getProduct_arr() == null) {
					continue;
				}

				for (ProductCarBean carBean : eventBean.getProduct_arr()) {
					if (carBean == null) {
						continue;
					}

					if (!carBean.isSelect()) {
						continue;
					}

					ProductCartOrderBean productCartOrderBean = new ProductCartOrderBean();
					Log.e ("CarListNewActivity","carBean.getSku()=" + carBean.getSku());
					productCartOrderBean.setProduct_sku(carBean.getSku());
					productCartOrderBean.setCart_goods_id(carBean.getItem_id());
					productCartOrderBean.setQuantity(carBean.getQty());
					productCartOrderBean.setProduct_id(carBean.getProduct_id());

					requestProducts.add(productCartOrderBean);
				}
			}
			// 进行访问网络
			ProductQtyRequest request = new ProductQtyRequest();
			if (!TextUtils.isEmpty(cartId)) {
				request.setCart_id(cartId);
			} else {
				request.setUser_id(mApplication.getUserId_2());
				request.setUser_token(mApplication.getUserToken());
			}

			request.setProducts(requestProducts);
			HttpUtil.doPost(this, request.getTextParams(mContext),
					new HttpHandler(this, handlerProductQty, request));
		}
	}

	/**
	 * Sends the selected lines as JSON of item id and quantity to OrderPayActivity, with
	 * productPrice and postPrice; guests are sent to login instead.
	 */
	private void goToPay() {
		if (!mApplication.isLogin()) {
			startActivity(new Intent(mContext, LoginActivity.class));
		} else {
			ArrayList<ProductCartOrderBean> products = new ArrayList<ProductCartOrderBean>();
			if (response != null && response.getData() != null) {
				List<EventBean> event_data = response.getData().getEvent_data();
				for (EventBean eventBean : event_data) {
					if (eventBean == null) {
						continue;
					}

					if (eventBean.getProduct_arr() == null) {
						continue;
					}

					for (ProductCarBean carBean : eventBean.getProduct_arr()) {
						if (carBean == null) {
							continue;
						}

						if (carBean.isSelect()) {
							ProductCartOrderBean productCartOrderBean = new ProductCartOrderBean();
							productCartOrderBean.setCart_goods_id(carBean
									.getItem_id());
							productCartOrderBean
									.setQuantity(carBean.getQty());
							products.add(productCartOrderBean);
						}
					}
				}

				Intent intentOrder = new Intent(mContext,
						OrderPayActivity.class);
				Gson gson = new Gson();
				intentOrder.putExtra("products", gson.toJson(products));
				intentOrder.putExtra("productPrice", productPrice);
				intentOrder.putExtra("postPrice", postPrice);
				startActivity(intentOrder);
			}
		}
	}

	/**
	 * Opens OrderPayNewActivity with the selected lines grouped by event as JSON, plus the active
	 * titles, totals and discount message; guests are sent to login instead.
	 */
	private void goToPayNew() {

		if (!mApplication.isLogin()) {
			startActivity(new Intent(mContext, LoginActivity.class));
		} else {
			ArrayList<EventBean> eventBeanList = new ArrayList<EventBean>();
			if (response != null && response.getData() != null) {
				List<EventBean> event_data = response.getData().getEvent_data();
				for (EventBean eventBean : event_data) {
					if (eventBean == null) {
						continue;
					}

					if (eventBean.getProduct_arr() == null) {
						continue;
					}

					ArrayList<ProductCarBean> productCarBeanList = new ArrayList<ProductCarBean>();
					int num = 0;
					// childNum is updated as each selected line is counted, so it ends at the
					// group's selected count.
					for (ProductCarBean carBean : eventBean.getProduct_arr()) {
						if (carBean == null) {
							continue;
						}

						if (carBean.isSelect()) {
							productCarBeanList.add(carBean);
							num += 1;
							eventBean.setChildNum(num);
						}
					}
					Log.e("CarListNewActivity","专场:" + eventBean.getEvent_title() + "中被选中的商品数量="
							+ eventBean.getChildNum());
					// The group's product list is cleared and replaced by its selected lines, and
					// only groups with a selected line go into the JSON.
					eventBean.getProduct_arr().clear();
					eventBean.setProduct_arr(productCarBeanList);
					if (eventBean.getChildNum() > 0) {
						eventBeanList.add(eventBean);
					}
				}

				Intent intentOrder = new Intent(mContext,
						OrderPayNewActivity.class);
				Gson gson = new Gson();
				intentOrder
						.putExtra("eventBeanList", gson.toJson(eventBeanList));
				intentOrder.putExtra("active_title", active_title);
				intentOrder.putExtra("productPrice", productPrice);
				intentOrder.putExtra("cartMoney", cartMoney);
				intentOrder.putExtra("postPrice", postPrice);
				intentOrder.putExtra("eventMsg", getEventMsg());
				startActivity(intentOrder);
			}
		}
	}

	/**
	 * Calls the adapter's cleanAnimImageList before the base class teardown; this is skipped when
	 * no cart was ever loaded.
	 */
	@Override
	protected void onDestroy() {
		if (mAdapter != null) {
			mAdapter.cleanAnimImageList();
		}
		super.onDestroy();
	}
}
