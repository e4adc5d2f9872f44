/*
 * Runs a shopping cart screen inside a host activity's layout. It loads the cart over HTTP, shows
 * items grouped by event in an expandable list, keeps the selection count and badge in step, and
 * opens a colour/size picker dialog for changing an item's SKU. Each request goes through
 * HttpUtil.doPost with an HttpHandler that posts the result to one of the Handler fields on the
 * main thread. Those handlers store shared state such as response, eventDataList, ret, cartMoney
 * and postPrice, and all but the quantity-check handler hide the progress bar. Checkout runs from
 * the commit click to a quantity check request, then to goToPayNew, which builds the per-event
 * order list. The picker methods read ret, so they only work after loadCartInfo has loaded a
 * product.
 */
package com.wellavik.market.activity.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.common.Log;
import com.wellavik.market.R;
import com.wellavik.market.activity.BaseActivity;
import com.wellavik.market.activity.BranchActivity;
import com.wellavik.market.activity.LoginActivity;
import com.wellavik.market.activity.NewMainActivity;
import com.wellavik.market.activity.OrderPayActivity;
import com.wellavik.market.activity.OrderPayNewActivity;
import com.wellavik.market.activity.TaoBaoWebviewActivity;
import com.wellavik.market.adapter.CartColorAdapter;
import com.wellavik.market.adapter.CartSizeAdapter;
import com.wellavik.market.adapter.ProductCartListAdapter;
import com.wellavik.market.base.YingmeiApplication;
import com.wellavik.market.listener.AnimateFirstDisplayListener;
import com.wellavik.market.listener.BrandUiFragmentListener;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.AjaxCartGoodsInfoBean;
import com.wellavik.market.model.AjaxCartInfoBean;
import com.wellavik.market.model.AjaxSalesInfoBean;
import com.wellavik.market.model.CartGoodsModel;
import com.wellavik.market.model.ColorInfoModel;
import com.wellavik.market.model.EventBean;
import com.wellavik.market.model.ProductCarBean;
import com.wellavik.market.model.ProductCartOrderBean;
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
 * Serves as the click listener for both the cart layout and the picker's confirm button, and as a
 * BrandUiFragmentListener whose onStart reloads the cart.
 */
public class ShoppingCartNewView2 implements View.OnClickListener,
		BrandUiFragmentListener {

	private static final String TAG = "ShoppingCartNewView2";
	private static final String TOTAL_PRICE_STR = "合计 ：￥";
	/**
	 * Used by getPostPrice to wrap a positive freight amount: the prefix, the two-decimal price,
	 * then this closing bracket.
	 */
	private static final String SHIPPING_STR = "(邮费 ";
	private static final String SHIPPING_STR_RIGHT = ")";
	private ExpandableListView expandable_list;
	private LinearLayout ll_cart_list_sales_info;
	private RelativeLayout ll_huitemai_cart;
	
	public Dialog dialog ;
	public BaseActivity mActivity;
	protected YingmeiApplication mApplication;
	public ToastUtil toast;
	View view;
	ShoppingCartNewView2 shop = this;

	private NestListView productdetail_color_gridview;
	private NestListView productdetail_size_gridview;
	private ImageButton ib_dowm;
	private Button sure_buy;
	private TextView tv_all_select;
	private TextView tv_total_fee;
	private TextView tv_shipping_fee;
	private TextView tv_cart_list_sales_name;
	private TextView tv_cart_list_sales_content;
	private RelativeLayout rl_cart_list_no_good;
	private RelativeLayout rl_cart_list_no_login;
	private TextView tv_product_count_label;
	private RelativeLayout car_num_re;
	private TextView car_title;
	private RelativeLayout rl_car_title;
	private TextView cart_deal;

	private List<ProductCarBean> list = new ArrayList<ProductCarBean>();
	/**
	 * Holds the cart groups the adapter displays. It is cleared and refilled in place rather than
	 * replaced, and after a load it holds the same EventBean objects as response, so selection
	 * changes made through the adapter are also seen by code that walks response.
	 */
	private List<EventBean> eventDataList = new ArrayList<EventBean>();
	
	private Button gotoIndexBt;
	private Button gotoIndexBt_no_login;
	private Button orderpay_commit;
	private RoundAngleImageView sm_product_pic;
	private TextView productdetail_price;
	private TextView productdetail_market_price;
	private TextView productdetail_name;
	private TextView tv_orderpay_total_price;
	private ImageButton topbar_back;
	private ProgressBar progressbar;
	/**
	 * Sum of qty × sell_price over in-stock selected items, computed on each commit click and
	 * passed to the order screen.
	 */
	private float productPrice = 0.0f;

	/**
	 * Set either to the server's item count after a load or to the number of selected items by
	 * refreshSelectedPrice. setShoppingNum pushes it to the host badge.
	 */
	private int num;
	private CartProductAddResponse addResponse;
	/**
	 * SKU string of the item being edited. loadCartInfo parses it with Long.valueOf, and a
	 * non-numeric value throws inside that method's catch.
	 */
	private String sku_id = "0";
	/**
	 * Guest cart id read from the "card_id" preference on each httpGetData. HttpUpdateProductQty
	 * sends it when it is non-empty and falls back to user credentials otherwise.
	 */
	private String cartId;
	private List<String> discountInfoList;
	private String taobao_cart_url;
	private CartColorAdapter colorAdapter;
	private CartSizeAdapter sizeAdapter;
	ArrayList<SizeInfoModel> sizeBeanS;
	ArrayList<ColorInfoModel> colorBeanS;
	private ProductCartListAdapter mAdapter;
	/**
	 * Product info behind the picker dialog. Every size/colour list builder and stock check reads
	 * its prop_table, so they depend on loadDialogData having set it.
	 */
	private CartProductInfoData ret;
	private CartProductBaseResponse cartresponse;
	private CartListNewResponse response;
	private TextView tv_color;
	private TextView tv_size;
	private TextView tv_seleclt_color_size;
	private float cartMoney = 0.00f;//商品实际花费
	private float postPrice = 0;//邮费
	private Button goto_band;
	/**
	 * Server item count from the last list response. Zero switches refreshSelectedPrice and
	 * httpRefreshSaleInfo into the empty-cart state.
	 */
	private int cartProductCount;

	/**
	 * Bridges adapter events back to this view. onRefresh redraws and recounts everything,
	 * onCheckedInfoChanged only recounts and re-requests totals, and refreshCarInfo opens the
	 * picker for one child row.
	 */
	ProductCartListAdapter.CartListCallBack callBack = new ProductCartListAdapter.CartListCallBack() {

		@Override
		public void onRefresh() {
			refresh();
			refreshSelectedPrice();
			httpRefreshSaleInfo();
			setShoppingNum();
		}

		@Override
		public void onCheckedInfoChanged() {
			refreshSelectedPrice();
			httpRefreshSaleInfo();
		}

		@Override
		public void onCallBackResume() {
			httpGetData();
			// Shows zero on the badge until the reload's response sets num from the server count.
			num = 0;
			setShoppingNum();
		}

		@Override
		public void refreshCarInfo(int parentPostion, int postion) {
			loadCartInfo(parentPostion, postion);
		}

		@Override
		public void refreshAdapter() {
			refresh();
		}
	};

	/**
	 * True while the list is in edit mode. It blocks the child-click navigation to the product
	 * page.
	 */
	private boolean isClick = false;
	private int proid = 0;
	/**
	 * Cart row picked in loadCartInfo. updateCartData reads its qty, product id, item id and old
	 * SKU, so a picker confirmation relies on an earlier loadCartInfo.
	 */
	ProductCarBean productCarBean = null;

	/**
	 * Handles the product-info reply. Code 0 with product_info opens the picker. Otherwise it
	 * shows the server message, and a data code of -102 also logs the user out.
	 */
	@SuppressLint("HandlerLeak")
	private Handler cartinfohander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			progressbar.setVisibility(View.GONE);
			switch (msg.what) {
			// 成功的处理
			case 1:
				cartresponse = (CartProductBaseResponse) msg.obj;
				if (cartresponse != null) {
					if (cartresponse.getCode() == 0
							&& cartresponse.getData() != null
							&& cartresponse.getData().getProduct_info() != null) {
						loadDialogData(cartresponse);
					} else if (cartresponse.getData() != null) {
						HttpHandler.throwError(mActivity, new CustomHttpException(
								4, cartresponse.getData().getMsg()));
						if (cartresponse.getData().getCode() == -102) {
							mApplication.loginOut();
						}
					}
				}
				break;
			}
		}
	};

	private boolean isLoad = false;

	AnimateFirstDisplayListener anim = new AnimateFirstDisplayListener();
	/**
	 * A successful SKU change reloads the whole cart through httpGetData, so prices and grouping
	 * come back from the server rather than being patched locally.
	 */
	@SuppressLint("HandlerLeak")
	private Handler cartaddhander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			progressbar.setVisibility(View.GONE);
			switch (msg.what) {
			// 成功的处理
			case 1:
				addResponse = (CartProductAddResponse) msg.obj;
				if (addResponse != null) {
					if (addResponse.getCode() == 0 && addResponse.getData() != null) {
						httpGetData();
					} else if (addResponse.getData() != null) {
						HttpHandler.throwError(mActivity, new CustomHttpException(
								4, addResponse.getData().getMsg()));
						if (addResponse.getData().getCode() == -102) {
							mApplication.loginOut();
						}
					}
				}
				break;
			}
		}
	};

	/**
	 * The order of steps matters. fillActivityBaseData refills eventDataList and cartProductCount
	 * before refreshSelectedPrice counts them, and the adapter is rebuilt last over the refreshed
	 * list. A what of -1 only resets the title and edit button texts.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handlerGetCartListData = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			progressbar.setVisibility(View.GONE);
			switch (msg.what) {
			case 1:
				response = (CartListNewResponse) msg.obj;
				if (response != null && response.getData() != null) {
					taobao_cart_url = response.getData().getTaobao_cart_url();
					// A missing URL becomes empty so that the click handler's isEmpty check falls
					// back to its default page.
					if (taobao_cart_url == null) {
						taobao_cart_url = "";
					}
					checkCartListNewResponse(response);
					fillActivityBaseData(response);
					refreshSelectedPrice();
					httpRefreshSaleInfo();
					fillAdapterData(response);
				}
				break;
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
			}
		}
	};

	private ArrayList<String> active_title;

	/**
	 * Handles the totals reply. Code 0 stores the active titles, cart money and freight (into
	 * postPrice) and shows the total, code 311 shows the empty-cart toast, and any other code
	 * shows the server message. Code -102 additionally logs out and opens login with request code
	 * 10001.
	 */
	private Handler handlerSaleInfo = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			progressbar.setVisibility(View.GONE);
			switch (msg.what) {
			case 1:
				AjaxGetCartSalesResponse response = (AjaxGetCartSalesResponse) msg.obj;
				if (response != null && response.getData() != null) {
					if (response.getData().getCode() == 0) {
					 List<AjaxSalesInfoBean> saleInfo = response.getData().getCart().getSales_info();
					 AjaxCartInfoBean cart_info=response.getData().getCart().getCart_info();
					 active_title = cart_info.getActive_title();
					 cartMoney = cart_info.getCartMoney();
					 postPrice = cart_info.getFreight_price();
					 tv_total_fee.setText("总计："+StringUtil.getTwoFloatPrice2(cartMoney));
					refreshSaleInfo(saleInfo);
					} else if (response.getData().getCode() == 311) {
						ToastUtil.shortToast(mActivity,
								R.string.cart_no_goods);
					} else {
						HttpHandler.throwError(mActivity, new CustomHttpException(
								4, response.getData().getMsg()));
					}
					if (response.getData().getCode() == -102) {
						mApplication.loginOut();
						mActivity.startActivityForResult(new Intent(mActivity,
								LoginActivity.class), 10001);
					}
				}else{
					HttpHandler.throwError(mActivity, new CustomHttpException(
							1, response.getMsg()));
				}
				break;
			}

		}
	};

	/**
	 * Handles the pre-checkout quantity check. Only a top-level code of 0 continues to goToPayNew,
	 * and -102 logs out and opens login.
	 */
	private Handler handlerProductQty = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				ProductQtyResponse response = (ProductQtyResponse) msg.obj;
				if (response != null && response.getData() != null) {
					if (response.getCode() == 0) {
						goToPayNew();
					} else {
						HttpHandler.throwError(mActivity, new CustomHttpException(
								4, response.getMsg()));
					}
					if (response.getCode() == -102) {
						mApplication.loginOut();
						mActivity.startActivityForResult(new Intent(mActivity,
								LoginActivity.class), 10001);
					}
				} else {
					HttpHandler.throwError(mActivity, new CustomHttpException(
							1, response.getMsg()));
				}
				break;
			}

		}
	};
	private View dia_alert_view;
	private ImageButton ib_product_add;
	private ImageButton ib_product_reduce;

	// 初始化
	public ShoppingCartNewView2(BaseActivity activity, Dialog uiDialog,
			View view) {
		this.view = view;
		this.dialog = uiDialog;		
		this.mActivity = activity;
		this.mApplication = (YingmeiApplication) mActivity.getApplication();
		toast = new ToastUtil(mActivity);
		LayoutInflater lif = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated once with no parent and reused for every picker show, so its views keep state
		// between dialogs.
		dia_alert_view = lif.inflate(R.layout.activity_modifyselectnewtest,
				null);

		initView(view);
		initAlertView();
		httpGetData();
	}

	/**
	 * Also called from updata to rebind the same layout. Listeners are registered again each time.
	 */
	private void initView(View view) { 
		topbar_back = (ImageButton) view.findViewById(R.id.topbar_back);
		orderpay_commit = (Button) view.findViewById(R.id.orderpay_commit);
		gotoIndexBt = (Button) view.findViewById(R.id.gotoIndexBt);
		gotoIndexBt_no_login = (Button) view
				.findViewById(R.id.gotoIndexBt_no_login);
		tv_all_select = (TextView) view.findViewById(R.id.tv_all_select);
		tv_total_fee = (TextView) view.findViewById(R.id.tv_total_fee);
		tv_shipping_fee = (TextView) view.findViewById(R.id.tv_shipping_fee);
		tv_cart_list_sales_name = (TextView) view
				.findViewById(R.id.tv_cart_list_sales_name);
		tv_cart_list_sales_content = (TextView) view
				.findViewById(R.id.tv_cart_list_sales_content);
		rl_cart_list_no_good = (RelativeLayout) view
				.findViewById(R.id.rl_cart_list_no_good);
		rl_cart_list_no_login = (RelativeLayout) view
				.findViewById(R.id.rl_cart_list_no_login);
		ll_cart_list_sales_info = (LinearLayout) view
				.findViewById(R.id.ll_cart_list_sales_info);
		ll_huitemai_cart = (RelativeLayout) view.findViewById(R.id.ll_huitemai_cart);
		expandable_list = (ExpandableListView) view
				.findViewById(R.id.expandable_product_car_list);
		
		/**
		 * 关闭ListView的越界滚动效果
		 * */
		try {
			// Build.VERSION.SDK is a string, so it is parsed inside try and a bad value only skips
			// this step. setOverScrollMode exists from API level 9.
			if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
				expandable_list
						.setOverScrollMode(ExpandableListView.OVER_SCROLL_NEVER);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		rl_car_title = (RelativeLayout) view.findViewById(R.id.rl_car_title);
			// The back button stays hidden because this view is embedded in the host's pages.
			view.findViewById(R.id.topbar_back).setVisibility(View.GONE);
		
		view.findViewById(R.id.ll_goto_taobao).setOnClickListener(this);
		
		cart_deal = (TextView)view.findViewById(R.id.cart_deal);
		cart_deal.setOnClickListener(this);
		
		progressbar = (ProgressBar)view.findViewById(R.id._progressbar);
		progressbar.setVisibility(View.GONE);

		car_title = ((TextView)view.findViewById(R.id.car_title));
		car_title.setText("购物车");

		setListener();
	}

	private void setListener() {
		topbar_back.setOnClickListener(this);
		orderpay_commit.setOnClickListener(this);
		gotoIndexBt.setOnClickListener(this);
		gotoIndexBt_no_login.setOnClickListener(this);
		tv_all_select.setOnClickListener(this);
	}
	/**
	 * Binds the picker views inside dia_alert_view. The down button closes the dialog through
	 * MMAlert.hideAlert without saving.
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
		ib_dowm = (ImageButton) dia_alert_view.findViewById(R.id.ib_dowm);
		ib_dowm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MMAlert.hideAlert();
			}
		});

		rl_color_list = (RelativeLayout) dia_alert_view.findViewById(R.id.rl_color_list);
		rl_size_list = (RelativeLayout) dia_alert_view.findViewById(R.id.rl_size_list);

	}

	/**
	 * Time of the last accepted picker-open click, used by loadCartInfo's three-second throttle.
	 */
	private long lastClickTime = 0;

	/**
	 * Throttles and then requests product info for one cart row. For example, an accepted click at
	 * 10000 ms followed by one at 12500 ms gives a gap of 2500 and is refused; lastClickTime stays
	 * at 10000, so a click at 13100 passes. The first call always passes because lastClickTime
	 * starts at 0, and a gap of 0 or less also passes.
	 */
	private void loadCartInfo(int parentPostion, int childPosition) {
		long time = System.currentTimeMillis();
		long timeD = time - this.lastClickTime;
		if (0 < timeD && timeD < 3000) {
			UtilToast.show(this.mActivity, "请于三秒后再点击");
			return;
		}
		this.lastClickTime = time;
		if(eventDataList!=null){
			try 
			{
				progressbar.setVisibility(View.VISIBLE);
				// Positions come from the adapter callback. An out-of-range index throws inside
				// the try and is printed, and no request is sent.
				productCarBean = eventDataList.get(parentPostion).getProduct_arr().get(childPosition);
				proid = productCarBean.getProduct_id();
				sku_id = productCarBean.getSku();

				CartProductInfoRequest request=new CartProductInfoRequest();
				// A logged-in request carries credentials. A guest request carries only the goods
				// and SKU ids.
				if(mApplication.isLogin()){
					request.setUser_id(mApplication.getUserId_2());
					request.setUser_token(mApplication.getUserToken());
				}
				request.setCart_goods_id(proid);
				request.setSku_id(Long.valueOf(sku_id));

				HttpUtil.doPost(mActivity, request.getTextParams(mActivity), new HttpHandler<CartProductBaseResponse>(
						mActivity, cartinfohander, request));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shows the dialog first and then fills it. The price starts as our_price and is replaced by
	 * the prop_table row matching the checked colour and size; if several rows match, the last one
	 * wins. For example, checked colour 3 and size 7 with a row (3, 7) priced 99 shows "99".
	 */
	private void loadDialogData(CartProductBaseResponse cartresponse) {
		ret =cartresponse.getData().getProduct_info();
		if (ret != null) {
		 
			 
			MMAlert.showAlert(mActivity, null, dia_alert_view);

			productdetail_price.setText(""
					+ (ret.getOur_price()));
			productdetail_market_price.setText("￥" + ret.getMarket_price()
					);
			productdetail_market_price.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			productdetail_name.setText(ret.getTitle());

			// 当前选中的颜色和尺码
			int colorid = ret.getCheck_color_id();
			int sizeid = ret.getCheck_size_id();
			
			ProptableModel[] skuBean = ret.getProp_table();
			
			if(skuBean != null && skuBean.length > 0){
				for (int i = 0; i < skuBean.length; i++) {
					if (skuBean[i].getColor_id() == colorid
							&& skuBean[i].getSize_id() == sizeid) {
						productdetail_price.setText(""+skuBean[i].getOur_price());
					}
				}
			}

			// 小图优先用选中颜色的图片，没有则用第一张商品图
			String img = "";
			// Uses the image of the first non-null color_info entry with the checked colour id.
			// Otherwise it falls back to pictures[0], and if both are empty the image view keeps
			// whatever it showed before.
			if(ret.getColor_info() != null && ret.getColor_info().length > 0){
				for (ColorInfoModel color : ret.getColor_info()) {
					if (color == null) {
						continue;
					}
					if(color.getColor_id() == colorid){
						img = color.getImage();
						break;
					}
				}
			}
			
			if (!TextUtils.isEmpty(img)) {
				mActivity.imageLoader.displayImage(img, sm_product_pic, anim);
			} else {
				String pic[] = ret.getPictures();
				if(pic != null && pic.length > 0){
					mActivity.imageLoader.displayImage(pic[0], sm_product_pic, anim);
				}
			}
			
			// 尺码、颜色
			if (colorAdapter != null) {
				colorAdapter = null;
			}
			if (sizeAdapter != null) {
				sizeAdapter = null;
			}
			
			String colorName = ret.getColor_prop_name();
			if(TextUtils.isEmpty(colorName) && ret != null)
			{
				rl_color_list.setVisibility(View.GONE);
			}
			else 
			{
				rl_color_list.setVisibility(View.VISIBLE);
				tv_color.setText(colorName);
				colorAdapter = new CartColorAdapter(mActivity, ret,new CartColorAdapter.CartSizeColorClickListener() {
					
					@Override
					public void onClick(int position) {
						updateSelectColorButton(position);
						setSmallPic(position);
					}
				},colorid);
				productdetail_color_gridview.setAdapter(colorAdapter);
			}
			
			String sizeName = ret.getSize_prop_name();
			if(TextUtils.isEmpty(sizeName))
			{
				rl_size_list.setVisibility(View.GONE);
			}
			else 
			{
				rl_size_list.setVisibility(View.VISIBLE);
				tv_size.setText(sizeName);
				
				int colorId = 0;
				if (colorAdapter != null)
				{
					colorId = colorAdapter.colorId;
				}
				// Sizes are filtered by the colour adapter's colorId, so only sizes offered in
				// that colour appear.
				sizeBeanS = getSizeArraylistByColorId(colorId);
				sizeAdapter = new CartSizeAdapter(mActivity, sizeBeanS, new CartColorAdapter.CartSizeColorClickListener() {
					@Override
					public void onClick(int position) {
						updateSelectSizeButton(position);
					}
				},sizeid);
				productdetail_size_gridview.setAdapter(sizeAdapter);
			}
			
		}
	}

	/**
	 * The image is looked up in color_info by the colour adapter's selected colour id. Nothing is
	 * shown unless pictures is non-empty, even when a colour image exists.
	 */
	private void setSmallPic(int position) {
		if ( ret != null && ret.getPictures() != null && ret.getPictures().length > 0){
			String image = ret.getPictures()[0];
			if (ret.getColor_info().length > 0 && colorAdapter != null) {
				for (ColorInfoModel color : ret.getColor_info()) {
					if (color != null && color.getColor_id() == colorAdapter.colorId) {
						image = color.getImage();
						break;
					}
				}
			}
			mActivity.imageLoader.displayImage(image, sm_product_pic, anim);
		}
	}

	/**
	 * Builds one entry per prop_table row whose colour matches. isexist is sku_num != 0, and name,
	 * image and isself are copied from the first size_info with the same id. For example, rows
	 * (c1,s1,0), (c1,s2,5) and (c2,s1,3) with colour c1 give [s1 absent, s2 present]. It reuses
	 * and clears the shared sizeBeanS, so the returned list is the same object the size adapter
	 * may already hold. A negative colour id returns null.
	 */
	public ArrayList<SizeInfoModel> getSizeArraylistByColorId(int colorId) {
		int siezId = colorId;
		if (siezId >= 0) {
			ProptableModel[] skuBean = ret.getProp_table();
			if (skuBean != null && skuBean.length > 0) {
				if (sizeBeanS == null) {
					sizeBeanS = new ArrayList<SizeInfoModel>();
				} else {
					sizeBeanS.clear();
				}
			}
			for (ProptableModel productSkuBean : skuBean) {
				if (productSkuBean.getColor_id() == siezId) {
					SizeInfoModel sizeBean = new SizeInfoModel();
					if(productSkuBean.getSku_num() == 0){
						sizeBean.setIsexist(false);
					}else{
						sizeBean.setIsexist(true);
					}
					sizeBean.setSize_id(productSkuBean.getSize_id());
					
					for(SizeInfoModel tempSizeBean : ret.getSize_info()){
						if(tempSizeBean.getSize_id() == sizeBean.getSize_id()){
							sizeBean.setIsself(tempSizeBean.isIsself());
							sizeBean.setImage(tempSizeBean.getImage());
							sizeBean.setName(tempSizeBean.getName());
							break;
						}
					}
					sizeBeanS.add(sizeBean);
				}
			}
			// When a single size is listed, its flag is recomputed across all colours. With only
			// (c1,s1,0) listed but (c2,s1,3) in the table, s1 is marked present.
			if (sizeBeanS.size() == 1) {
				sizeBeanS.get(0).setIsexist(
						isSizeExistBySizeId(sizeBeanS.get(0).getSize_id()));
			}
			return sizeBeanS;
		} else {
			return null;
		}
	}

	/**
	 * 根据-尺寸是否存在
	 * 
	 * @param SizeId
	 * @return
	 */
	public boolean isSizeExistBySizeId(int SizeId) {
		boolean isResult = false;
		if (SizeId != 0) {
			for (ProptableModel productSkuBean :ret.getProp_table()) {
				if (productSkuBean.getSize_id() == SizeId) {
					if (productSkuBean.getSku_num() > 0) {
						isResult = true;
						break;
					}
					if (productSkuBean.getSize_id() > SizeId) {
						break;
					}
				}
			}
		}
		return isResult;
	}

	/**
	 * 更新颜色，并选中背景
	 * 
	 * @param position
	 */
	private void updateSelectColorButton(int position) {
		for (int i = 0; i < productdetail_color_gridview.getChildCount(); i++) {
			Button adapter_detail_size_color_btn = (Button) productdetail_color_gridview
					.getChildAt(i).findViewById(
							R.id.adapter_detail_size_color_btn);
			if (i == position) {
				adapter_detail_size_color_btn.setSelected(true);
			} else {
				adapter_detail_size_color_btn.setSelected(false);
			}
		}

		int colorId = colorAdapter.colorId;
		int sizeId = 0;
		if(sizeAdapter != null)
		{
			sizeId = sizeAdapter.sizeId;
		}
		sizeBeanS = getSizeArraylistByColorIdNew(colorId,sizeId);

		if (sizeAdapter != null) {
			sizeAdapter.setData(sizeBeanS);
		}
	}

	/**
	 * Same filtering as getSizeArraylistByColorId, and it also writes the price of the row whose
	 * size equals SizeId. For example, colour 2 and size 5 with row (2,5) priced 129 shows "129".
	 * If no row matches, the price text is left unchanged.
	 */
	public ArrayList<SizeInfoModel> getSizeArraylistByColorIdNew(int colorId,int SizeId) {
		int siezId = colorId;
		if (siezId >= 0) {
			ProptableModel[] skuBean = ret.getProp_table();
			if (skuBean != null && skuBean.length > 0) {
				if (sizeBeanS == null) {
					sizeBeanS = new ArrayList<SizeInfoModel>();
				} else {
					sizeBeanS.clear();
				}
			}
			for (ProptableModel productSkuBean : skuBean) {
				if (productSkuBean.getColor_id() == siezId) {
					SizeInfoModel sizeBean = new SizeInfoModel();
					if(productSkuBean.getSku_num() == 0){
						sizeBean.setIsexist(false);
					}else{
						sizeBean.setIsexist(true);
					}
					sizeBean.setSize_id(productSkuBean.getSize_id());
					
					for(SizeInfoModel tempSizeBean : ret.getSize_info()){
						if(tempSizeBean.getSize_id() == sizeBean.getSize_id()){
							sizeBean.setIsself(tempSizeBean.isIsself());
							sizeBean.setImage(tempSizeBean.getImage());
							sizeBean.setName(tempSizeBean.getName());
							break;
						}
					}
					sizeBeanS.add(sizeBean);
					// Several matching rows would each overwrite the price, leaving the last one
					// shown.
					if(productSkuBean.getSize_id() == SizeId)
					{
						productdetail_price.setText(""+productSkuBean.getOur_price());
					}
				}
			}
			if (sizeBeanS.size() == 1) {
				sizeBeanS.get(0).setIsexist(
						isSizeExistBySizeId(sizeBeanS.get(0).getSize_id()));
			}
			return sizeBeanS;
		} else {
			return null;
		}
	}

	/**
	 * 更新尺码，并选中背景
	 * 
	 * @param position
	 */
	private void updateSelectSizeButton(int position) {
		for (int i = 0; i < productdetail_size_gridview.getChildCount(); i++) {
			Button adapter_detail_size_color_btn = (Button) productdetail_size_gridview
					.getChildAt(i).findViewById(
							R.id.adapter_detail_size_color_btn);
			if (i == position) {
				adapter_detail_size_color_btn.setSelected(true);
			} else {
				adapter_detail_size_color_btn.setSelected(false);
			}
		}

		// 根据size选择颜色
		int sizeId = sizeAdapter.sizeId;
		
		int colorId = 0;
		if(colorAdapter != null)
		{
			colorId = colorAdapter.colorId;
		}
		
		colorBeanS = getColorArraylistByColorIdNew(
				sizeId,colorId);

		// The colour adapter is refreshed only when it exists and a list was built, which happens
		// only for a non-negative size id.
		if (colorAdapter != null && colorBeanS != null) {
			colorAdapter.setData(colorBeanS);
		}
	}

	/**
	 * Takes the size id first and the colour id second. It lists one colour entry per prop_table
	 * row with that size and writes the price of the row whose colour equals colorId.
	 */
	public ArrayList<ColorInfoModel> getColorArraylistByColorIdNew(int siezId,int colorId) {
		if (siezId >= 0) {
			ProptableModel[] skuBean =ret.getProp_table();
			if (skuBean != null && skuBean.length > 0) {
				if (colorBeanS == null) {
					colorBeanS = new ArrayList<ColorInfoModel>();
				} else {
					colorBeanS.clear();
				}
			}
			for (ProptableModel productSkuBean : skuBean) {
				if (productSkuBean.getSize_id() == siezId) {
					ColorInfoModel colorDeta = new ColorInfoModel();
					if (productSkuBean.getSku_num() == 0) {
						colorDeta.setIsexist(false);
					} else {
						colorDeta.setIsexist(true);
					}
					colorDeta.setColor_id(productSkuBean.getColor_id());
					
					for(ColorInfoModel tempSizeBean : ret.getColor_info()){
						if(tempSizeBean.getColor_id() == colorDeta.getColor_id()){
							colorDeta.setIsself(tempSizeBean.isIsself());
							colorDeta.setImage(tempSizeBean.getImage());
							colorDeta.setName(tempSizeBean.getName());
							break;
						}
					}
					
					colorBeanS.add(colorDeta);
					if(productSkuBean.getColor_id() == colorId)
					{
						productdetail_price.setText(""+productSkuBean.getOur_price());
					}
				}
			}
			if (colorBeanS.size() == 1) {
				colorBeanS.get(0).setIsexist(
						isColorExistByColorId(colorBeanS.get(0).getColor_id()));
			}
			return colorBeanS;
		} else {
			return null;
		}
	}

	/**
	 * Same listing as getColorArraylistByColorIdNew without touching the price text. It also
	 * reuses and clears the shared colorBeanS.
	 */
	public ArrayList<ColorInfoModel> getColorArraylistByColorId(int siezId) {
		if (siezId >= 0) {
			ProptableModel[] skuBean =ret.getProp_table();
			if (skuBean != null && skuBean.length > 0) {
				if (colorBeanS == null) {
					colorBeanS = new ArrayList<ColorInfoModel>();
				} else {
					colorBeanS.clear();
				}
			}
			for (ProptableModel productSkuBean : skuBean) {
				if (productSkuBean.getSize_id() == siezId) {
					ColorInfoModel colorDeta = new ColorInfoModel();
					if (productSkuBean.getSku_num() == 0) {
						colorDeta.setIsexist(false);
					} else {
						colorDeta.setIsexist(true);
					}
					colorDeta.setColor_id(productSkuBean.getColor_id());
					
					for(ColorInfoModel tempSizeBean : ret.getColor_info()){
						if(tempSizeBean.getColor_id() == colorDeta.getColor_id()){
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
				colorBeanS.get(0).setIsexist(
						isColorExistByColorId(colorBeanS.get(0).getColor_id()));
			}
			return colorBeanS;
		} else {
			return null;
		}
	}
	/**
	 * @param colorId
	 * @return
	 */
	public boolean isColorExistByColorId(int colorId) {
		boolean isResult = false;
		if (colorId != 0) {
			for (ProptableModel productSkuBean : ret.getProp_table()) {
				if (productSkuBean.getColor_id() == colorId) {
					if (productSkuBean.getSku_num() > 0) {
						isResult = true;
						break;
					}
					else {
						if (productSkuBean.getColor_id() > colorId) {
							break;
						}
					}
				}
			}
		}
		return isResult;
	}

	// 确定
	/**
	 * 必须存在
	 */
	public void updateCartData() {
		isLoad = false;
		int colorId = 0;
		if(colorAdapter != null)
		{
			colorId = colorAdapter.sureBuyColorID;
		}
		
		int sizeId = 0;
		if(sizeAdapter != null)
		{
			sizeId = sizeAdapter.sureBuySizeID;
		}
		
		if (ret != null && ret.getCheck_color_id() == colorId
				&& ret.getCheck_size_id() == sizeId) {
			MMAlert.hideAlert();
			return;
		}
		
		String skuId = getSkuByColorAndSize(colorId,sizeId);
		
		progressbar.setVisibility(View.VISIBLE);
		MMAlert.hideAlert();




			List<CartGoodsModel> listCart =new ArrayList<CartGoodsModel>();
			CartGoodsModel cart =new CartGoodsModel();
			cart.setQuantity(productCarBean.getQty());
			cart.setProduct_id(productCarBean.getProduct_id());
			if(!TextUtils.isEmpty(skuId))
			{
				cart.setProduct_sku(Long.valueOf(skuId));
			}
			else
			{
				cart.setProduct_sku(0L);
			}
			listCart.add(cart);

			CartProductAddRequest request=new CartProductAddRequest();
			if(mApplication.isLogin()){
				request.setUser_id(mApplication.getUserId_2());
				request.setUser_token(mApplication.getUserToken());
			}
			// The request names the cart row and its old SKU so the server can replace it,
			// carrying the row's current quantity over to the new SKU.
			request.setCart_goods_id(productCarBean.getItem_id());
			request.setOld_sku_id(productCarBean.getSku());
			request.setProduct(listCart);

			HttpUtil.doPost(mActivity, request.getTextParams(mActivity), new HttpHandler<CartProductAddResponse>(
					mActivity, cartaddhander, request));
		}

	/**
	 * Returns true when ret has at least one non-null prop_table row with stock, and false when
	 * ret is null.
	 */
	public boolean isHaveProcudt() {
		boolean isresulr = false;
		if(ret != null)
		{
			for (ProptableModel iterable_element :ret.getProp_table()) {
				if(iterable_element != null && iterable_element.getSku_num() > 0){
					isresulr = true;
					break;
				}
			}
		}
		return isresulr;
	}
	/**
	 * 根据颜色和尺码获取SKU
	 * 
	 * @param colorId
	 * @param sizeId
	 * @return　sku ,如果没取到，null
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
	 * The host activity has to be a NewMainActivity; the cast throws for any other BaseActivity.
	 */
	private void setShoppingNum() {

		Log.e(TAG, TAG + "," + "num=---------->" + num);
		if(mActivity != null)
		{
			((NewMainActivity) mActivity).setShoppingNum(num);
		}
	}

	private void refresh() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}
	private RelativeLayout rl_color_list;
	private RelativeLayout rl_size_list;
	/**
	 * 获取购物车数据
	 */
	private void httpGetData() {
		progressbar.setVisibility(View.VISIBLE);
		cartId =Util.getPreferenceString(mActivity, "card_id");
		CartListNewRequest request =new CartListNewRequest();
		if (mApplication.isLogin()) {
			request.setUser_id(mApplication.getUserId_2());
			request.setUser_token(mApplication.getUserToken());
			rl_cart_list_no_login.setVisibility(View.GONE);
			request.setIsoverseas(1);
			}else{
			if (TextUtils.isEmpty(cartId)) {
				rl_cart_list_no_login.setVisibility(View.VISIBLE);
				rl_cart_list_no_good.setVisibility(View.GONE);
				refresh();
				progressbar.setVisibility(View.GONE);
				return;
			}
			request.setCart_id(cartId);
		}

		HttpUtil.doPost(mActivity, request.getTextParams(mActivity), new HttpHandler<CartListNewResponse>(
				mActivity, handlerGetCartListData, request));
	}

	/**
	 * Code 0 needs no action here. 311 shows the empty-cart toast, any other code shows the server
	 * message, and -102 also logs out and opens login with request code 10001.
	 */
	private void checkCartListNewResponse(CartListNewResponse response) {
		if (response != null && response.getData() != null) {
			if (response.getData().getCode() == 0) {
				if (response.getData().getCount() == 0) {
				}
			} else {
				if (response.getData().getCode() == 311) {
					ToastUtil.shortToast(mActivity, R.string.cart_no_goods);
				} else {
					HttpHandler.throwError(mActivity, new CustomHttpException(
							4, response.getData().getMsg()));
				}
				if (response.getData().getCode() == -102) {
					mApplication.loginOut();
					mActivity.startActivityForResult(new Intent(mActivity,
							LoginActivity.class), 10001);
				}
			}
		} else {
			HttpHandler.throwError(mActivity, new CustomHttpException(
					1, response.getMsg()));
		}
	}

	/**
	 * Builds a fresh adapter over eventDataList on every load. Its edit flag is true whenever the
	 * button text is not "编辑", so edit mode survives a reload. With the new adapter all groups
	 * start collapsed, so getCount equals the group count and every group is expanded.
	 */
	private void fillAdapterData(CartListNewResponse response) {
		mAdapter = new ProductCartListAdapter(mActivity, eventDataList,callBack,2);
		if( cart_deal != null){
			mAdapter.flag=!(cart_deal.getText().equals("编辑"));
		}
		expandable_list.setAdapter(mAdapter);
		expandable_list.setGroupIndicator(null);
		expandable_list.setCacheColorHint(0);
		int count = expandable_list.getCount();
		for(int i=0;i<count;i++){  
			expandable_list.expandGroup(i);   
		 }  
		rewriteExpandClick();
		mAdapter.start();		
	}

	private void rewriteExpandClick() {

		expandable_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes group clicks, so groups can never be collapsed.
				return true;
			}
		});
		expandable_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Opens the product page only outside edit mode and only when both positions are
				// in range. Returning false leaves the click to the list's default handling.
				if(!isClick && eventDataList != null && eventDataList.size() > groupPosition && eventDataList.get(groupPosition).getProduct_arr() != null && eventDataList.get(groupPosition).getProduct_arr().size() > childPosition)
				{
					Intent intent = new Intent(mActivity, BranchActivity.class);
					intent.putExtra("productId", eventDataList.get(groupPosition).getProduct_arr().get(childPosition).getProduct_id());
					intent.putExtra("branchType", 101);
					intent.putExtra("brandName", eventDataList.get(groupPosition).getProduct_arr().get(childPosition).getProduct_name());
					mActivity.startActivity(intent);
				}
				return false;
			}
		});
	}

	/**
	 * A positive count replaces eventDataList with the server groups, selects every in-stock item
	 * and every group, saves the count under "save_key_card_count" and updates the badge. Zero
	 * resets the title and edit button, clears the list and shows the empty panel.
	 */
	protected void fillActivityBaseData(CartListNewResponse response) {
		if (response != null && response.getData() != null) 
		{
			cartProductCount = response.getData().getCount();
			if (cartProductCount > 0){
				rl_cart_list_no_good.setVisibility(View.GONE);
				
				showSaleInfo();

				if(eventDataList.size() > 0){
					eventDataList.clear();
				}
				eventDataList.addAll(response.getData().getEvent_data());
				tv_all_select.setSelected(true);
				for(EventBean eventBean:eventDataList){
					for(ProductCarBean bean:eventBean.getProduct_arr()){
						// Out-of-stock items are not selected here and keep whatever selection
						// value came from the server.
						if (bean.getStock() > 0) {
							bean.setSelect(true);
						}						
					}
					eventBean.setEventSelected(true);
				}				
				Util.putPreferenceInt(mActivity, "save_key_card_count",response.getData().getCount());
				num = response.getData().getCount();	
				setShoppingNum();
				if(num == 0 ){
					rl_cart_list_no_good.setVisibility(View.VISIBLE);
					rl_cart_list_no_login.setVisibility(View.GONE);
				}
				tv_cart_list_sales_name.setText(R.string.cart_event_all);
				tv_cart_list_sales_content.setText(getEventMsg());
			} else {
				try {
					if(car_title != null)
					{
						car_title.setText("购物车");
					}
					if( cart_deal != null)
					{
						cart_deal.setText("编辑");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			
				eventDataList.clear();
				rl_cart_list_no_good.setVisibility(View.VISIBLE);
				hideSaleInfo();
			}
		}
	}

	
	/**
	 * Counts selected items, including any out-of-stock item whose flag is set, into num. Three
	 * selected items give "结算(3)" on the button and "购物车(3)" in the title. All-select ends up true
	 * only when every in-stock item is selected. For example, group A with [in stock selected, out
	 * of stock unselected] and group B with [in stock selected] gives num 2 and all-select true.
	 */
	protected void refreshSelectedPrice() {
		if(eventDataList != null){
			//设置商品数量
			num = 0;
			for(int i=0;i<eventDataList.size();i++){
				if(eventDataList.get(i)!= null && eventDataList.get(i).getProduct_arr() != null)
				{
					for(int j=0;j<eventDataList.get(i).getProduct_arr().size();j++)
					{
						if(eventDataList.get(i).getProduct_arr().get(j) != null && eventDataList.get(i).getProduct_arr().get(j).isSelect())
						{
							num++;
						}
					}
				}
			}
			String numStr="";
			if(num != 0)
			{
				numStr = "("+num+")";
			}
			
			orderpay_commit.setText(("结算"+numStr).trim());
			car_title.setText("购物车"+numStr);
			//计算选中商品总价
			float selectedPrice = 0.0f;
			boolean isSelectedAll = true;
			// An empty cart overrides the titles, resets the badge to 0 and leaves all-select off.
			if (cartProductCount == 0) {
				car_title.setText("购物车");
				if (cart_deal != null) {
					cart_deal.setText("编辑");
				}
				rl_cart_list_no_good.setVisibility(View.VISIBLE);
				num = 0;
				setShoppingNum();
				isSelectedAll = false;
			}else{
				rl_cart_list_no_good.setVisibility(View.GONE);
				for(int i=0;i<eventDataList.size();i++){
					if(eventDataList.get(i)!= null && eventDataList.get(i).getProduct_arr() != null)
					{
						for(ProductCarBean bean:eventDataList.get(i).getProduct_arr()){
							if(bean!=null && bean.getStock()>0){
								if(bean.isSelect()){
									//有商品被选中时
									selectedPrice += bean.getSell_price()*bean.getQty();
								}else{
										//----购物车下的商品一组 只要有一个商品未选中  则总的选择（全部）未被选中
									isSelectedAll = false;
								}
							}
						}
					}
				}
			}
			tv_all_select.setSelected(isSelectedAll);
		}
	}

	/**
	 * Shows the concatenated discount strings, then asks the server for totals for the selected
	 * items. It walks response rather than eventDataList; the two hold the same EventBean objects
	 * after a load, so adapter-side selections are included.
	 */
	protected void httpRefreshSaleInfo() {
		if(response != null && response.getData() != null)
		{
			if(cartProductCount == 0)
			{
				tv_total_fee.setText("总计："+StringUtil.getTwoFloatPrice2(0.0f));
			}
		
			List<String> arr= response.getData().getDiscount_info();
			String info="";
			if(arr!=null&&arr.size()>0){
				for(int i=0;i<arr.size();i++){
					info+=arr.get(i);
				}
			}
			if(!TextUtils.isEmpty(info)){
				tv_shipping_fee.setText(info);
				tv_shipping_fee.setVisibility(View.VISIBLE);
			}else{
				tv_shipping_fee.setVisibility(View.GONE);
			}
			List<AjaxCartGoodsInfoBean> products=new ArrayList<AjaxCartGoodsInfoBean>();
			if(response.getData().getEvent_data()!=null){
				for(EventBean eventBean : response.getData().getEvent_data()){
					if(eventBean!=null && eventBean.getProduct_arr()!=null){
						for(ProductCarBean productCarBean : eventBean.getProduct_arr()){
							if(productCarBean!=null && productCarBean.isSelect()){
								AjaxCartGoodsInfoBean productBean=new AjaxCartGoodsInfoBean();
								productBean.setCart_goods_id(productCarBean.getItem_id());
								productBean.setQuantity(productCarBean.getQty());
								products.add(productBean);
							}
						}
					}
				}
			}
			
			// With nothing selected, the total is shown as zero locally and no request is sent.
			if(products.size() == 0){
				tv_total_fee.setText("总计："+StringUtil.getTwoFloatPrice2(0.0f));
			}else{
				AjaxGetCartSalesRequest request=new AjaxGetCartSalesRequest();		
				request.setProduct(products);
				if(mApplication.isLogin()){
					request.setUser_id(mApplication.getUserId_2());
					request.setUser_token(mApplication.getUserToken());
				}else{
					String cartId=Util.getPreferenceString(mActivity, "card_id");
					// A guest without a stored cart id cannot be priced, so the request is
					// skipped.
					if(TextUtils.isEmpty(cartId)){
						progressbar.setVisibility(View.GONE);
						return;
					}
					request.setCart_id(cartId);
				}

				progressbar.setVisibility(View.VISIBLE);

				// This call passes an explicit base address to doPost rather than the default one.
				HttpUtil.doPost(mActivity, request.getTextParams(mActivity), new HttpHandler<AjaxGetCartSalesResponse>(
						mActivity, handlerSaleInfo, request),"https://api.shop.example/app/");
			}
		}
	}

	/**
	 * A positive freight gives the bracketed amount. Otherwise it gives the first discount string
	 * cached by getEventMsg, and an empty string when neither exists.
	 */
	private String getPostPrice() {
		String strShippingFee= "";
		if (postPrice>0) {
			strShippingFee =SHIPPING_STR+StringUtil.getTwoFloatPrice2(postPrice)+SHIPPING_STR_RIGHT;
		}else{
			if (discountInfoList!=null && discountInfoList.size()>0) {
				strShippingFee =discountInfoList.get(0);
			}
		}
		if(strShippingFee!=null){
			strShippingFee =strShippingFee.trim();
		}	
		return strShippingFee;
	}
	/**
	 * Collects the non-blank sale titles, each followed by two tab characters.
	 */
	private void refreshSaleInfo(List<AjaxSalesInfoBean> saleInfo) {
		StringBuffer sales_info_str =new StringBuffer();
		for (AjaxSalesInfoBean bean : saleInfo) {
			if( bean !=null && !TextUtils.isEmpty(bean.getTitle().trim())){
				sales_info_str.append(bean.getTitle()+"\t\t");
			}
		}
		TextUtils.isEmpty(sales_info_str.toString());
	}
	
	/**
	 * Lets the adapter release its list of animated images.
	 */
	protected void onDestroy() {
		if (mAdapter != null){
			mAdapter.cleanAnimImageList();
		}
	}
	private void showSaleInfo() {
		ll_huitemai_cart.setVisibility(View.VISIBLE);
	}
	
	private void hideSaleInfo() {
		ll_cart_list_sales_info.setVisibility(View.GONE);
		ll_huitemai_cart.setVisibility(View.GONE);
	}

	@Override
	public void onStart() {
		httpGetData();
	}

	@Override
	public void onStop() {

	}

	/**
	 * Every branch runs inside one try, so any exception in a click path is printed and the click
	 * is dropped.
	 */
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
					case R.id.gotoIndexBt:
							NewMainActivity nmActivity=(NewMainActivity) mActivity;
							// Switches both the inner and the outer pager to their first page only
							// when the static pager references and the host are present.
							if(NewMainView.mViewPager!=null&&nmActivity!=null&&NewMainActivity.mTabPager!=null){
								NewMainView.mViewPager.setCurrentItem(0);
								NewMainActivity.mTabPager.setCurrentItem(0,false);
							}
					break;
					
					case R.id.sure_buy:
						//更新数据,修改颜色尺码,重新加载数据
						updateCartData();
						break;
					
					// Recomputes productPrice over in-stock selected items, for example 2 × 49.5 +
					// 1 × 10 = 109. At least one such item is needed before the quantity check is
					// sent.
					case R.id.orderpay_commit:
						productPrice = 0.0f;
						boolean selected = false;
						if(response != null && response.getData() != null && response.getData().getEvent_data() != null)
						{
							for(EventBean eventBean:response.getData().getEvent_data()){
								if(eventBean!=null && eventBean.getProduct_arr()!=null){
									for(ProductCarBean bean:eventBean.getProduct_arr()){
										if(bean != null && bean.getStock() > 0 && bean.isSelect())
										{
											selected = true;
											productPrice += bean.getQty() * bean.getSell_price();
										}
									}
								}
							}
						}
						if(!selected){
							ToastUtil.shortToast(mActivity, R.string.cart_list_select_no_goods);
						}else{
							HttpUpdateProductQty();
						}
						break;
					
					// An empty stored URL falls back to a fixed cart page, which opens in the web
					// activity with url, platform and title extras.
					case R.id.ll_goto_taobao:
						if(TextUtils.isEmpty(taobao_cart_url))
						{
							taobao_cart_url = "http://d.m.taobao.com/my_bag.htm";
						}
						
						Intent startWeb = new Intent(mActivity, TaoBaoWebviewActivity.class);
						startWeb.putExtra("url", taobao_cart_url);
						startWeb.putExtra("platform","taobao");
						startWeb.putExtra("title", "淘宝网");
						mActivity.startActivity(startWeb);
						break;
						
					case R.id.gotoIndexBt_no_login:
						Intent mIntent = new Intent(mActivity, LoginActivity.class);
						mActivity.startActivity(mIntent);
						break;
					
					// Toggles the button text between "编辑" and "完成" and switches edit mode to
					// match. Any other text does nothing.
					case R.id.cart_deal:
						if( cart_deal != null){

								if(cart_deal.getText().equals("编辑")){
									cart_deal.setText("完成");
									carDeal(true);
								}else if(cart_deal.getText().equals("完成")){
									cart_deal.setText("编辑");
									carDeal(false);
								}

						}
						break;
					// Flips all-select and applies the new state to every in-stock item and every
					// group in response. It then redraws, recounts and re-requests totals.
					case R.id.tv_all_select:
						tv_all_select.setSelected(!tv_all_select.isSelected());
						boolean select = tv_all_select.isSelected();
						if(response != null && response.getData() != null && response.getData().getEvent_data() != null)
						{
							for(EventBean eventBean:response.getData().getEvent_data()){
								if(eventBean!=null && eventBean.getProduct_arr()!=null){
									for(ProductCarBean bean:eventBean.getProduct_arr()){
										if(bean!=null && bean.getStock()>0){
											bean.setSelect(select);
										}
									}
									eventBean.setEventSelected(select);
								}
							}
						}
						refresh();
						refreshSelectedPrice();
						httpRefreshSaleInfo();
						break;
						
					default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 编辑或完成
	 * @param flag
	 */
	private void carDeal(boolean flag) {
		try {
			if(flag){	
			 isClick = true;
			 isLoad  = true;
			 if(mAdapter!=null){
				 mAdapter.flag = true;
			 }
			  refresh();
			}else{
			  isClick = false;
			  isLoad  = false;
			  if(mAdapter!=null){
				  mAdapter.flag=false;
			  }
			  MMAlert.hideAlert();
			  refresh();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sends every selected row with its item id, SKU, quantity and product id. It identifies the
	 * cart by the guest id when one was stored, and by user credentials otherwise. The reply
	 * decides whether goToPayNew runs.
	 */
	private void HttpUpdateProductQty(){
		if(response != null && response.getData() != null && response.getData().getEvent_data() != null)
		{
			ArrayList<ProductCartOrderBean> products = new ArrayList<ProductCartOrderBean>();
			for(EventBean eventBean:response.getData().getEvent_data()){
				if(eventBean!=null && eventBean.getProduct_arr()!=null){
					for(ProductCarBean carBean:eventBean.getProduct_arr()){
						if(carBean!=null && carBean.isSelect()){
							ProductCartOrderBean productCartOrderBean = new ProductCartOrderBean();
							productCartOrderBean.setCart_goods_id(carBean.getItem_id());
							productCartOrderBean.setProduct_sku(carBean.getSku());						
							productCartOrderBean.setQuantity(carBean.getQty());
							productCartOrderBean.setProduct_id(carBean.getProduct_id());
							products.add(productCartOrderBean);
						}
					}
				}
					}
			ProductQtyRequest request = new ProductQtyRequest();
			if (!TextUtils.isEmpty(cartId)) {
				request.setCart_id(cartId);
			}else{
				request.setUser_id(mApplication.getUserId_2());
				request.setUser_token(mApplication.getUserToken());
			}
			request.setProducts(products);
			HttpUtil.doPost(mActivity, request.getTextParams(mActivity),
					new HttpHandler<ProductQtyResponse>(mActivity,
							handlerProductQty, request));
		}
	}
	
	/**
	 * Requires login, then passes the selected rows' item ids and quantities as JSON, along with
	 * productPrice and postPrice, to OrderPayActivity.
	 */
	private void goToPay() {
		if (!mApplication.isLogin()) {
			mActivity.startActivity(new Intent(mActivity,
					LoginActivity.class));
		} else {
			ArrayList<ProductCartOrderBean> products = new ArrayList<ProductCartOrderBean>();
			if(response != null && response.getData() != null && response.getData().getEvent_data() != null)
			{
				for(EventBean eventBean:response.getData().getEvent_data()){
					if(eventBean!=null && eventBean.getProduct_arr()!=null){
						for(ProductCarBean carBean:eventBean.getProduct_arr()){
							if(carBean!=null && carBean.isSelect()){
								ProductCartOrderBean productCartOrderBean = new ProductCartOrderBean();
								productCartOrderBean.setCart_goods_id(carBean.getItem_id());
								productCartOrderBean.setQuantity(carBean.getQty());
								products.add(productCartOrderBean);
							}
						}
					}
				}
			}
			
			Intent intentOrder = new Intent(mActivity,
					OrderPayActivity.class);
			intentOrder.putExtra("products",new Gson().toJson(products));
			intentOrder.putExtra("productPrice", productPrice);
			intentOrder.putExtra("postPrice", postPrice);
			mActivity.startActivity(intentOrder);
		}
	}
	/**
	 * Rewrites each EventBean in response so that its product_arr keeps only the selected rows,
	 * and passes the groups with a positive childNum as JSON to the new order screen. For example,
	 * a group with [selected, unselected, selected] becomes a two-item list with childNum 2.
	 */
	private void goToPayNew() {
		if(response != null && response.getData() != null && response.getData().getEvent_data() != null){
			if (!mApplication.isLogin()) {
				mActivity.startActivity(new Intent(mActivity,
						LoginActivity.class));
			} else {
				ArrayList<EventBean> eventBeanList = new ArrayList<EventBean>();
				if(response != null && response.getData() != null && response.getData().getEvent_data() != null){
					for(EventBean eventBean:response.getData().getEvent_data()){
						if(eventBean!=null && eventBean.getProduct_arr()!=null){
							ArrayList<ProductCarBean> productCarBeanList = new ArrayList<ProductCarBean>();
							int num = 0;
							for(ProductCarBean carBean:eventBean.getProduct_arr()){
								if(carBean!=null && carBean.isSelect()){
									productCarBeanList.add(carBean);
									num++;
									eventBean.setChildNum(num);
								}
							}
							// These beans are shared with eventDataList, so the groups on screen
							// also shrink to their selected rows until the next reload.
							eventBean.getProduct_arr().clear();
							eventBean.setProduct_arr(productCarBeanList);
							if(eventBean.getChildNum()>0){
								eventBeanList.add(eventBean);
							}
						}
					}
				}

				Intent intentOrder = new Intent(mActivity,
						OrderPayNewActivity.class);
				intentOrder.putExtra("eventBeanList",new Gson().toJson(eventBeanList));
				intentOrder.putExtra("productPrice", productPrice);
				intentOrder.putExtra("cartMoney", cartMoney);
				intentOrder.putExtra("active_title", active_title);
				intentOrder.putExtra("postPrice", postPrice);
				intentOrder.putExtra("eventMsg",getEventMsg());
				mActivity.startActivity(intentOrder);
			}
		}
	}
	/**
	 * Concatenates the non-null discount strings and trims the result. It also caches the list in
	 * discountInfoList, which getPostPrice reads.
	 */
	private String getEventMsg(){
		String eventMsg = "";
		if(response != null && response.getData() != null && response.getData().getDiscount_info() != null){
			StringBuffer buffer = new StringBuffer();
			discountInfoList=response.getData().getDiscount_info();
			for(String str:discountInfoList){
				if(str != null)
					buffer.append(str);
			}
			eventMsg = buffer.toString().trim();
		}
		return eventMsg;
	}
	
	/**
	 * Rebinds the views, reloads the cart and puts the title and edit button back to their default
	 * texts. The adapter flag is set again from the button text when the reply rebuilds the
	 * adapter.
	 */
	public void updata(){
		isLoad = false;
		initView(view);
		if(car_title!=null){
			car_title.setText("购物车");
		}
		httpGetData();
		if(cart_deal != null){			
			cart_deal.setText("编辑");
		}
	}
}
