/*
 * Shows one product's detail page as a fragment. A staggered grid holds a header cell from the
 * adapter, followed by detail images that open full-screen on tap. The buy buttons either add the
 * product straight to the cart or pop up a spec picker. The fragment, as an Observer, then
 * receives the cart operation result in update(), and buttonType decides what follows: 5 refreshes
 * the cart badge and dialog, while 10 runs httpgetCar, then httpGetCarByCarId, then goToPayNew to
 * reach the order screen. onStart refreshes the cart and, for logged-in users, the order count
 * used to cap purchases; share text is built from static fields of the header view.
 */
package com.wellavik.market.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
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
import com.wellavik.market.activity.ImageDetailsActivity;
import com.wellavik.market.activity.LoginActivity;
import com.wellavik.market.activity.OrderPayActivity;
import com.wellavik.market.activity.OrderPayNewActivity;
import com.wellavik.market.adapter.ProductDetailMorePicAdapter;
import com.wellavik.market.adapter.view.ProductDataMoreItemHead;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.manager.CallPhoneManager;
import com.wellavik.market.model.AjaxCartGoodsInfoBean;
import com.wellavik.market.model.AjaxCartInfoBean;
import com.wellavik.market.model.EventBean;
import com.wellavik.market.model.ProductCarBean;
import com.wellavik.market.request.AjaxGetCartSalesRequest;
import com.wellavik.market.request.CartListNewRequest;
import com.wellavik.market.request.CartOrderNumerRequest;
import com.wellavik.market.response.AjaxGetCartSalesResponse;
import com.wellavik.market.response.CarOperateResponse;
import com.wellavik.market.response.CartListNewResponse;
import com.wellavik.market.response.CartListOrderResponse;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.MMAlert;
import com.wellavik.market.util.Util;
import com.wellavik.market.widget.DetailDialog;
import com.wellavik.market.widget.NoScrollGridView;
import com.wellavik.market.widget.WidgetHttpLoadView;
import com.wellavik.market.widget.grid.StaggeredGridView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 商品详情
 */
@SuppressLint("NewApi")
public class ProductDetailFragment extends BaseFragment implements OnClickListener,Observer {

	protected static final String TAG = "ProductDetailFragment";
	/**
	 * Static, so it is shared by every instance. Each onCreateView overwrites it. Checkout
	 * reads the id from this fragment's own arguments.
	 */
	public static int goods_seckill_id = -1; // 秒杀商品秒杀id
	/**
	 * Static and overwritten from the arguments in onCreateView. A value of -1 leaves the buy
	 * buttons as laid out, 120 relabels query_buy, and 125 and 130 each show one other button.
	 */
	public static int procudtType;
	private Button bt_jijiang_buy;
	private Button bt_no_buy;
	/**
	 * The buy-now button, handled by queryGoToPay, which sets buttonType to 10.
	 */
	Button query_buy;
	/**
	 * Created lazily in update() for buttonType 5, shown by handlerDefault on a successful cart
	 * reply, and dismissed and nulled in onPause.
	 */
	private DetailDialog dialog;
	private Button buyBtn; // 打开悬浮视图的购买按钮
	private List<EventBean> eventDataList = new ArrayList<EventBean>();
	/**
	 * The single cart line built in update() for buy-now; goToPay sends it to the order screen as
	 * JSON.
	 */
	AjaxCartGoodsInfoBean productBean;
	private StaggeredGridView lv_more_productdetail;
	/**
	 * Captured in onCreateView and used as the context for intents, preferences and HTTP calls
	 * throughout.
	 */
	private Activity fragmentActivity;
	/**
	 * Inflated once in initViews without a parent, handed to the adapter, and reused by
	 * MMAlert.showAlert from both buy buttons.
	 */
	private View dia_alert_view; // 弹出的规格选择页的View
	private RelativeLayout rl_detail_page,carLayout;
	/**
	 * Wraps the cart badge and is hidden together with it when the count is 0.
	 */
	RelativeLayout rl_product_p;
	private LinearLayout ll_buy_immediately;
	private TextView productCarNum;
	/**
	 * Holds exactly one line when set in update() for buttonType 10, and is passed to the price
	 * request.
	 */
	private List<AjaxCartGoodsInfoBean> products;
	/**
	 * Filled from the price reply; a value of 0 stops checkout with a toast.
	 */
	private float cartMoney;
	private float postPrice;
	private String skuId;
	
	/**
	 * The "data" argument, sent with the order count request.
	 */
	private int productId;
	/**
	 * setData replaces this with a one-element list. Index 0 holds "item1" and lines up with the
	 * grid's header cell, which the click listener skips.
	 */
	public static ArrayList<String> more_detail_img_temp_old; // 保存详细信息中大图gallery显示的图片地址

	/**
	 * onClick and queryGoToPay read the loaded header view from this adapter.
	 */
	public static ProductDetailMorePicAdapter morePicAdapter; // 静态的图片适配器
	/**
	 * Read from the "card_id" preference in onCreateView and again at the end of update(); empty
	 * means a guest without a cart, for whom httpgetCar sends no request.
	 */
	private String cartId="";
	
	private BaseActivity baseActivity;
	/**
	 * Set by the order count reply. While it is null, which is always the case for guests,
	 * queryGoToPay skips the purchase limit check.
	 */
	public  CartListOrderResponse cartListOrderresponse;
	/**
	 * Holds -1 for none, 5 after productdetail_buy and 10 after query_buy; update() branches on
	 * it, and handlerDefault resets 10 to -1 once it starts the price request.
	 */
	private int buttonType = -1;
	/**
	 * @param data
	 *            商品id
	 * @param procudtType
	 *            商品类型
	 * @param goods_seckill_id
	 *            秒杀id
	 * */
	public static final Fragment newInstance(int data,int procudtType,int goods_seckill_id) {
		// These keys must match the ones read back in onCreateView and goToPayNew.
		Fragment fragment = new ProductDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("data", data);
		bundle.putInt("procudtType", procudtType);
		bundle.putInt("goods_seckill_id", goods_seckill_id);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		fragmentActivity = getActivity();
		// Re-reading the arguments here overwrites the static fields for every instance.
		productId = getArguments().getInt("data");
		goods_seckill_id=getArguments().getInt("goods_seckill_id");
		procudtType=getArguments().getInt("procudtType");
		// 加载产品详情
		View view = inflater.inflate(R.layout.fragment_product_detail, null);
		rl_detail_page = (RelativeLayout) view.findViewById(R.id.rl_detail_page);
		cartId=Util.getPreferenceString(fragmentActivity, "card_id");
		// initViews must run first because setData uses buyBtn, the grid and dia_alert_view found
		// there.
		initViews(view);
		setData();
		return view;
	}

	private void setData() {

		buyBtn.setOnClickListener(this);
		more_detail_img_temp_old = new ArrayList<String>(); // 初始化gallery要用到的array对象
		more_detail_img_temp_old.add("item1");
		morePicAdapter = new ProductDetailMorePicAdapter(this,more_detail_img_temp_old,rl_detail_page,dia_alert_view);
		lv_more_productdetail.setAdapter(morePicAdapter);
		lv_more_productdetail.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the adapter's header cell, so only the later image cells open
				// ImageDetailsActivity with their path.
				if (position != 0) {
					Intent intent = new Intent(fragmentActivity,ImageDetailsActivity.class);
					intent.putExtra("image_path", more_detail_img_temp_old.get(position));
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 初始化控件
	 * @param v
	 */
	private void initViews(View v) {
		dia_alert_view = ((LayoutInflater) fragmentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_modelselect, null);
		httpView = (WidgetHttpLoadView) v.findViewById(R.id.httpview);
		httpView.setReLoadListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		bt_jijiang_buy = (Button) v.findViewById(R.id.bt_jijiang_buy);
		query_buy = (Button) v.findViewById(R.id.query_buy);
		query_buy.setOnClickListener(this);
		lv_more_productdetail = (StaggeredGridView) v
				.findViewById(R.id.staggered_grid_view);
		buyBtn = (Button) v.findViewById(R.id.productdetail_buy);
		carLayout =  (RelativeLayout) v.findViewById(R.id.carLayout);
		v.findViewById(R.id.rl_kefu).setOnClickListener(this);
		carLayout.setOnClickListener(this);
		productCarNum = (TextView) v.findViewById(R.id.productCarNum);
		bt_no_buy = (Button) v.findViewById(R.id.bt_no_buy);
		rl_product_p=(RelativeLayout) v.findViewById(R.id.rl_product_p);
		ll_buy_immediately=(LinearLayout) v.findViewById(R.id.ll_buy_immediately);
		ll_buy_immediately.setOnClickListener(this);
		v.findViewById(R.id.productdetail_buy_immediately).setOnClickListener(this);
	
		// Runs last because it changes visibility on the buttons looked up above.
		setButtonStaticByProcudtType();
	}
	
	/**
	 * 静态绘制立即购买图标
	 */
	private void setButtonStaticByProcudtType() {
		// -1 leaves every button as the layout defines it.
		if(procudtType==-1)return;
		if(procudtType==120)
		{
			query_buy.setText("立即抢购");
		}else
		{
			// Every type other than 120 hides all three buttons first. 125 then shows
			// bt_jijiang_buy, 130 shows bt_no_buy, and any other value leaves none of them
			// visible.
			hideBuyButton();
			switch(procudtType)
			{
			case 125:bt_jijiang_buy.setVisibility(View.VISIBLE);break;
			case 130:bt_no_buy.setVisibility(View.VISIBLE);break;
			}
		}
	}
	
	/**
	 * 隐藏所有buttonBuy
	 */
	public void hideBuyButton()
	{
		query_buy.setVisibility(View.GONE);
		bt_jijiang_buy.setVisibility(View.GONE);
		bt_no_buy.setVisibility(View.GONE);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.productdetail_buy:
			// A guest goes to LoginActivity with requestType 10 instead of buying.
			if (!mApplication.isLogin()) {
				Intent intentLogionToAddress = new Intent(fragmentActivity, LoginActivity.class);
				intentLogionToAddress.putExtra("requestType", 10);
				startActivity(intentLogionToAddress);
			} else {
				ProductDataMoreItemHead headView = morePicAdapter.getHeadViewInitObj();
				// Nothing opens until the header has loaded its data. If the product has neither a
				// size nor a color adapter it is added to the cart directly; otherwise the spec
				// popup lets the user choose first.
				if (headView != null) {
					// 数据已经加载后再弹产品详情对话框
					if (headView.sizeAdapter == null && headView.colorAdapter == null) { // 没有颜色，规格，直接添加到购物车
						headView.httpAddToCar();
					} else {
						MMAlert.showAlert(fragmentActivity, null, dia_alert_view);
					}
				}
				// Marks the add-to-cart flow so that update() takes the dialog and badge branch.
				buttonType=5;
			}

			break;
			
		//点击悬浮按扭
	   case R.id.productdetail_buy_immediately:
	   // All three ids lead to the cart list.
	   case R.id.ll_buy_immediately:
	case R.id.carLayout:
		gotoCartList();
		break;
	case R.id.rl_kefu:
		CallPhoneManager phone=new CallPhoneManager(getActivity());
		phone.showDialog();
		break;
	case R.id.query_buy:
		queryGoToPay();
		break;
		
	}
	}
	
	private void queryGoToPay()
	{
		if (!mApplication.isLogin()) {
			Intent intentLogionToAddress = new Intent(fragmentActivity, LoginActivity.class);
			intentLogionToAddress.putExtra("requestType", 10);
			startActivity(intentLogionToAddress);
		} else {
			ProductDataMoreItemHead headView = morePicAdapter.getHeadViewInitObj();
			if(headView!=null&&cartListOrderresponse!=null)
			{
				int cartNum=cartListOrderresponse.getData().getOrder_num();
				// Blocks a purchase once the user's order count reaches the product limit. For
				// example, 2 orders against a limit of 2 gives 2 >= 2, so the toast shows and
				// nothing is added; 1 order continues.
				if(cartNum>=headView.data.getProduct_info().getUser_buy_max())
				{
					toast.shortToast("超过了最大购买量");
					return;
				}
			}

			if (headView != null) {
				// 数据已经加载后再弹产品详情对话框
				if (headView.sizeAdapter == null && headView.colorAdapter == null) { // 没有颜色，规格，直接添加到购物车
					headView.httpAddToCar();
				} else {
					MMAlert.showAlert(fragmentActivity, null, dia_alert_view);
				}
			}
			// Marks the buy-now flow, so update() starts the checkout chain.
			buttonType=10;
		}
		
	}
	

		
	
	@Override
	public void onDestroyView() {
		// Closes the spec popup so it does not outlive this fragment's views.
		MMAlert.hideAlert();
		super.onDestroyView();
	}
	/**
	 * 跳转到购物车
	 */
	private void gotoCartList() {
		// 首先要获取规格gridview
		NoScrollGridView grivView = (NoScrollGridView) lv_more_productdetail.getChildAt(0).findViewById(R.id.productdetail_size_gridview);
		// Child 0 of the grid is the header cell. Before the cart opens, the first size button is
		// selected and the rest are cleared.
		if (grivView != null) {
			for (int i = 0; i < grivView.getChildCount(); i++) {
				if (i == 0) {
					grivView.getChildAt(i).findViewById(R.id.adapter_detail_size_color_btn).setSelected(true);
				} else {
					grivView.getChildAt(i).findViewById(R.id.adapter_detail_size_color_btn).setSelected(false);
				}
			}
		}

		Intent intent = new Intent(fragmentActivity,
				CarListNewActivity.class);
		startActivity(intent);
	}

	@Override
	public void onStart() {
		 // Runs on every start. The cart refresh also covers guests with a cart id, while the
		 // order count is requested only for logged-in users because it sends the user id.
		 httpgetCar();
		if (mApplication.isLogin()) {
			httpgetCarOrderNumber();			
		}
		super.onStart();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Shows the cached count right away; the next cart reply overwrites it with the server
		// count.
		int cart_num = Util.getPreferenceInt(getActivity(),
				"save_key_card_count", 0);
		setCatNum(cart_num + "");
	}

	private void httpgetCarOrderNumber() {
		// Assumes the host activity is a BaseActivity; its progress dialog is shown only while
		// that activity is alive.
		baseActivity = (BaseActivity)fragmentActivity;
		if(baseActivity!=null&&!baseActivity.isFinishing())
		{
			if(baseActivity.dialog!=null){
				baseActivity.dialog.show();
			}
		}
		CartOrderNumerRequest request =new CartOrderNumerRequest();
		request.setUser_id(mApplication.getUserId_2());
		request.setCart_id(cartId);
		request.setProduct_id(productId+"");
		// The reply is delivered to handlerCarOrderNum.
		HttpUtil.doPost(fragmentActivity, request.getTextParams(fragmentActivity), new HttpHandler(fragmentActivity, handlerCarOrderNum,request));
	}
	private Handler handlerCarOrderNum =new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(baseActivity.dialog!=null&&baseActivity.dialog.isShowing())
			{
				baseActivity.dialog.hide();
			}
			// Only what == 1 carries a response; any other reply leaves cartListOrderresponse
			// unchanged.
			switch (msg.what) {
			case 1:
				// The progress dialog shown in httpgetCarOrderNumber is hidden on every reply,
				// before the message is handled.
				if(msg.obj!=null)
				{
					if(baseActivity.dialog!=null)
					{
						if(baseActivity.dialog.isShowing())
						{
							baseActivity.dialog.hide();
						}
					}
					cartListOrderresponse =(CartListOrderResponse)msg.obj;
				}
				break;
			default:
				break;
			}
		};
	};
	
	

	/**
	 * The last cart list reply; getEventMsg reads its discount info.
	 */
	private CartListNewResponse response;
	/**
	 * The title of the event that holds the matched cart line; goToPayNew puts it on the EventBean
	 * it sends.
	 */
	private String event_title;
	private void httpgetCar() {
		// A guest with no cart id gets only the cached count and no request.
		if (!mApplication.isLogin()) {
			if (cartId.equalsIgnoreCase("")) {// 未登录未有购物车id
				int cart_num = Util.getPreferenceInt(fragmentActivity,
						"save_key_card_count", 0);
				setCatNum(cart_num + "");
				return;
			}
		}
		
		CartListNewRequest request = new CartListNewRequest();
		
		// Logged-in users are identified by user id and token, and guests by cart id.
		if (mApplication.isLogin()) {
			request.setUser_id(mApplication.getUserId_2());
			request.setUser_token(mApplication.getUserToken());
		} else {
			if (!TextUtils.isEmpty(cartId)) {
				request.setCart_id(cartId);
			}
		}
		HttpUtil.doPost(fragmentActivity, request.getTextParams(fragmentActivity), new HttpHandler(fragmentActivity, handlerDefault,request));
	}
	/**
	 * After the loop this holds the product array of the last event; update() case 5 searches it
	 * by sku.
	 */
	private List<ProductCarBean> product_data_list;
	private Handler handlerDefault = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Any open DetailDialog is closed before the reply is handled, and it is reopened only
			// on code 0.
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.cancel();
				}
			}
			switch (msg.what) {
			case 1:
				response = (CartListNewResponse) msg.obj;
				if (response.getData() == null) {// 调用接口成功,但返回的结果有问题
					HttpHandler.throwError(fragmentActivity,
							new CustomHttpException(1, response.getMsg()));
					break;
				}
				if (response.getData().getCode() == 0) { // 成功
					// Reopens the DetailDialog only while the activity is alive, and any exception
					// from showing it is swallowed.
					try {
						if (dialog != null) {
							if (!dialog.isShowing()) {
								if (!fragmentActivity.isFinishing()) {
									dialog.show();
								}
								
							}
						}
					} catch (Exception e) {
					}
					
					eventDataList = response.getData().getEvent_data();
					if (eventDataList != null) {
						if (event_title != null) {
							event_title = null;
						}
						for (EventBean eventBean : eventDataList) {
							product_data_list = eventBean.getProduct_arr();
							for (ProductCarBean productCarBean : product_data_list) {
								Log.e(TAG, "-------------------cart_goods_id=>"+cart_goods_id);
								Log.e(TAG, "-------------------getItem_id=>"+productCarBean.getItem_id());
								// On a match, products.get(0) is read. products is only assigned
								// in update() for buttonType 10. When several lines match, the
								// last one wins, and event_title is the title of its event.
								if(cart_goods_id==productCarBean.getItem_id()){
									event_title = eventBean.getEvent_title();
									if (carBeanFianl != null) {
										carBeanFianl = null;
									}
									carBeanFianl = productCarBean;
									carBeanFianl
									.setQty(products.get(0).getQuantity());
								}
								
							}
						}
						// Stores the server count for onResume and the badge.
						Util.putPreferenceInt(fragmentActivity, "save_key_card_count", response.getData().getCount()); // 购物车数量
						setCatNum(response.getData().getCount() + "");
						// Resets buttonType first so later refreshes do not restart checkout, then
						// requests the order price for the one-line products list.
						if(buttonType==10)
						{
							buttonType=-1;
							httpGetCarByCarId(cartId, products);
						}
						
					}

					// Returning here skips the -102 check below, which only failed replies reach.
					return;
				} else if (response.getData().getCode() == 311) {//empty
					toast.shortToast(R.string.cart_no_goods);
					
				} else {
					HttpHandler.throwError(fragmentActivity,new CustomHttpException(4,response.getData().getMsg()));
				}
				// A -102 code has already raised an error in the branch above. It also logs the
				// user out and opens login for request code 10001.
				if(response.getData().getCode()==-102)						//未授权
				{
					mApplication.loginOut();
					fragmentActivity.startActivityForResult(new Intent(
							fragmentActivity, LoginActivity.class), 10001);
				}
				
				break;
			}
		}
	};

	/**
	 * 获取订单售价
	 * @param carId 购物车ID
	 * @param products 产品列表
	 */
	private void httpGetCarByCarId(String carId,List<AjaxCartGoodsInfoBean> products) {
		// Its only caller passes cartId as carId, so this guard and the request use the same id.
		if (!mApplication.isLogin()) {
			if (cartId.equalsIgnoreCase("")) {// 未登录未有购物车id
				int cart_num = Util.getPreferenceInt(fragmentActivity, "save_key_card_count", 0);
				setCatNum(cart_num + "");
				return;
			}
		}
		AjaxGetCartSalesRequest request = new AjaxGetCartSalesRequest();
		request.setProduct(products);
		if (mApplication.isLogin()) {
			request.setUser_id(mApplication.getUserId_2());
			request.setUser_token(mApplication.getUserToken());
		}
		request.setProduct(products);
		request.setCart_id(carId);
		// The price request goes to its own endpoint, and the reply is handled by handlerSaleInfo.
		HttpUtil.doPost(fragmentActivity,
				request.getTextParams(fragmentActivity), new HttpHandler(
						fragmentActivity, handlerSaleInfo, request),"https://api.market.example/app/");
	}

	public void goToPay() {
		if (!mApplication.isLogin()) {
			fragmentActivity.startActivity(new Intent(fragmentActivity,LoginActivity.class));
		} else {
			ArrayList<AjaxCartGoodsInfoBean> products = new ArrayList<AjaxCartGoodsInfoBean>();
			products.add(productBean);
			Intent intentOrder = new Intent(fragmentActivity,OrderPayActivity.class);
			intentOrder.putExtra("products", new Gson().toJson(products));
			// The floats pass through Float.toString into BigDecimal, so the subtraction is
			// decimal. For example, cartMoney 105.5 and postPrice 10.0 give 95.5 as the product
			// price.
			BigDecimal b1 = new BigDecimal(Float.toString(cartMoney));
			BigDecimal b2 = new BigDecimal(Float.toString(postPrice));
			intentOrder.putExtra("productPrice", b1.subtract(b2).floatValue());
			intentOrder.putExtra("postPrice", postPrice);
			fragmentActivity.startActivity(intentOrder);
		}
	}
	private void goToPayNew() {
		if (!mApplication.isLogin()) {
			startActivity(new Intent(fragmentActivity,LoginActivity.class));
		} else {
			ArrayList<EventBean> eventBeanList = new ArrayList<EventBean>();
			ArrayList<ProductCarBean> productCarBeanList = new ArrayList<ProductCarBean>();
			// Wraps carBeanFianl as the only line of a single event titled event_title.
			EventBean eventBean = new EventBean();
			productCarBeanList.add(carBeanFianl);
			eventBean.setEvent_title(event_title);
			eventBean.setProduct_arr(productCarBeanList);
			eventBeanList.add(eventBean);
			Intent intentOrder = new Intent(fragmentActivity,OrderPayNewActivity.class);
			intentOrder.putExtra("eventBeanList", new Gson().toJson(eventBeanList));
			intentOrder.putExtra("goods_seckill_id", getArguments().getInt("goods_seckill_id"));
			// The product price is sell price times quantity; for example, 30 times 2 gives 60.
			intentOrder.putExtra("productPrice", carBeanFianl.getSell_price()*carBeanFianl.getQty());
			intentOrder.putExtra("cartMoney", cartMoney);
			intentOrder.putExtra("postPrice", postPrice);
			intentOrder.putExtra("eventMsg", "");
			fragmentActivity.startActivity(intentOrder);
		}
	}

	/**
	 * 拼接优惠信息
	 */
	private String getEventMsg() {
		// Joins the discount strings with no separator and trims the ends, so ["A ", "B "] becomes
		// "A B". It requires response to be loaded already.
		StringBuffer buffer = new StringBuffer();
		List<String> discountInfoList = response.getData().getDiscount_info();
		for (String str : discountInfoList) {
			buffer.append(str);
		}
		return buffer.toString().trim();
	}

	private Handler handlerSaleInfo = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
			switch (msg.what) {
			case 1:

				AjaxGetCartSalesResponse response = (AjaxGetCartSalesResponse) msg.obj;
				if (response.getData() == null) {// 调用接口成功,但返回的结果有问题
					HttpHandler.throwError(fragmentActivity,
							new CustomHttpException(1, response.getMsg()));
					break;
				}
				// On code 0, cartMoney and the freight are stored from cart_info, and a nonzero
				// cartMoney goes on to the order screen.
				if (response.getData().getCode() == 0) { // 成功
					// 获取购物车商品价格
					response.getData().getCart().getSales_info();
					AjaxCartInfoBean cart_info = response.getData().getCart().getCart_info();
					cartMoney = cart_info.getCartMoney();
					postPrice = cart_info.getFreight_price();
					if (cartMoney == 0) {
						toast.shortToast("获取订单金额失败");
						return;
					}
					goToPayNew();
					return;
				} else if (response.getData().getCode() == 311) {//empty
					toast.shortToast(R.string.cart_no_goods);
					
				} else {

					HttpHandler.throwError(fragmentActivity,new CustomHttpException(4,response.getData().getMsg()));
				}
				// As in handlerDefault, -102 follows the error branch and then logs out and opens
				// login for request code 10001.
				if(response.getData().getCode()==-102)						//未授权
				{
					mApplication.loginOut();
					fragmentActivity.startActivityForResult(new Intent(
							fragmentActivity, LoginActivity.class), 10001);
				}
				break;
			}
		}
	};

	@Override
	public void onDestroy() {

		super.onDestroy();
		// The ImageLoader instance is shared, so this empties the image memory and disk caches for
		// other screens as well.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiscCache();

	}
	private String targetUrl;
	private String shareContent;
	private String shareTitle;
	private UMImage shareImage;
	@Override
	public boolean setShareContent(UMSocialService controller) {
		try {
			// The three text fields and the image must be set before the channel setters below,
			// which all read them. Any exception prints the stack trace and returns false.
			targetUrl = ProductDataMoreItemHead.product_url;
			// The message embeds the product title and ends with the product URL.
			shareContent = "我在好物商城看上了 "+ ProductDataMoreItemHead.product_title  +" ，大家帮忙看看适不适合我？还有很多名牌在限时打折中，快去抢购吧！"+ targetUrl;
			shareTitle = ProductDataMoreItemHead.product_title;
			shareImage = new UMImage(fragmentActivity,
					ProductDataMoreItemHead.product_image);
			Log.e(TAG, "targetUrl="+targetUrl);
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
	private void setEmailShare(UMSocialService controller) {
		// Email gets the text, title and image but no target URL.
		MailShareContent mailShareContent = new MailShareContent();
		mailShareContent.setShareContent(shareContent);
		mailShareContent.setTitle(shareTitle);
		mailShareContent.setShareImage(shareImage);
		 controller.setShareMedia(mailShareContent);
	}
	private void setSMSShare(UMSocialService controller) {
		// SMS carries only the text, which already contains the URL.
		SmsShareContent smsShareContent = new SmsShareContent();
			smsShareContent.setShareContent(shareContent);
		    controller.setShareMedia(smsShareContent);
	}
	private void setSinaWBShare(UMSocialService controller) {
		// The remaining channel setters each send the same text, title, target URL and image.
		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setShareContent(shareContent);
		sinaContent.setTitle(shareTitle);
		sinaContent.setTargetUrl(targetUrl);
		sinaContent.setShareImage(shareImage);
		controller.setShareMedia(sinaContent);
	}
	private void setTencentWBShare(UMSocialService controller) {
		TencentWbShareContent tencentContent = new TencentWbShareContent();
		tencentContent.setShareContent(shareContent);
		tencentContent.setTitle(shareTitle);
		tencentContent.setTargetUrl(targetUrl);
		tencentContent.setShareImage(shareImage);
		controller.setShareMedia(tencentContent);
	}
	private void setQZoneShare(UMSocialService controller) {
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(shareContent);
		qzone.setTargetUrl(targetUrl);
		qzone.setTitle(shareTitle);
		qzone.setShareImage(shareImage);
		controller.setShareMedia(qzone);
	}
	private void setQQShare(UMSocialService controller) {
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(shareContent);
		qqShareContent.setTitle(shareTitle);
		qqShareContent.setShareImage(shareImage);
		qqShareContent.setTargetUrl(targetUrl);
		controller.setShareMedia(qqShareContent);
	}
	private void setCircleShare(UMSocialService controller) {
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(shareContent);  
		circleMedia.setTitle(shareTitle);
		circleMedia.setShareImage(shareImage);
		circleMedia.setTargetUrl(targetUrl);
		controller.setShareMedia(circleMedia);
	}
	private void setWeiXinShare(UMSocialService controller) {
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(shareContent);
		weixinContent.setTitle(shareTitle);
		weixinContent.setTargetUrl(targetUrl);
		weixinContent.setShareImage(shareImage);
			controller.setShareMedia(weixinContent);
	}
	// 设置购物车数量
	public void setCatNum(String string) {	
		// Both "0" and "null" hide the badge and its container; in both cases the text stays
		// numeric, and update() parses it with Integer.valueOf.
		if (string.equalsIgnoreCase("0")) {
			productCarNum.setVisibility(View.GONE);
			rl_product_p.setVisibility(View.GONE);
			productCarNum.setText(string + "");
		} else if ("null".equals(string)) {
			productCarNum.setVisibility(View.GONE);
			rl_product_p.setVisibility(View.GONE);
			productCarNum.setText("0");
		} else {
			// Any other string is shown as is; for example, "3" shows the badge with 3.
			rl_product_p.setVisibility(View.VISIBLE);
			productCarNum.setVisibility(View.VISIBLE);
			productCarNum.setText(string + "");
		}
	}
	/**
	 * Set from the buy-now add-to-cart reply; handlerDefault matches item_id against it.
	 */
	private int cart_goods_id;
	/**
	 * Starts as an empty bean and is replaced by the matching cart line; goToPayNew sends it.
	 */
	private ProductCarBean carBeanFianl= new ProductCarBean();
	@Override
	public void update(Observable observable, Object data) {
		// The spec popup closes on every cart result, whichever flow it belongs to.
		MMAlert.hideAlert();
		CarOperateResponse respone = (CarOperateResponse) data;
		
		switch (buttonType) {
		case 10:
			cartId=respone.getData().getCart_id();
			cart_goods_id=respone.getData().getCart_goods_id();
			// An empty cart id returns early, which also skips the preference reload at the end.
			if (TextUtils.isEmpty(cartId)) {
				return;
			}
				// Builds a one-line product list from the returned line id and quantity, then
				// refreshes the cart; the reply continues to the price request.
				products = new ArrayList<AjaxCartGoodsInfoBean>();
				productBean = new AjaxCartGoodsInfoBean();
				productBean.setCart_goods_id(respone.getData().getCart_goods_id());
				productBean.setQuantity(respone.getNum());
				products.add(productBean);
				httpgetCar();
			break;
		case 5:
			// The dialog is created once and kept until onPause nulls it. Settle opens the cart
			// through carLayout's click and drops the dialog; continue only dismisses it.
			if (dialog == null) {
				dialog = new DetailDialog(fragmentActivity);
				dialog.setJiesuanListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!mApplication.isLogin()) {
							fragmentActivity.startActivity(new Intent(
									fragmentActivity, LoginActivity.class));
						} else {
							carLayout.performClick();
							dialog.dismiss();
							dialog=null;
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

			if (product_data_list != null) {
				if (product_data_list != null) {
					// If the sku is already in the cart, only the server count is fetched.
					for (int i = 0; i < product_data_list.size(); i++) {
						if (product_data_list.get(i).getSku().equalsIgnoreCase(
								respone.getSku())) {
							httpgetCar();
							return;
						}
					}
				}
			}
			// A new sku bumps the badge locally before the refresh; for example, "3" becomes 4,
			// and a hidden badge reading "0" becomes 1.
			int cart_num = Integer.valueOf(productCarNum.getText().toString());
			cart_num += 1;
			setCatNum(cart_num + "");
			httpgetCar();
			break;
		default:
			break;
		}
		// Runs after every case that does not return early, so the cart id stored from the reply
		// in case 10 is replaced here by the preference value.
		cartId = Util.getPreferenceString(fragmentActivity,"card_id");
	}
	
	@Override
	public void onPause() {	
		// Closing and dropping the dialog means the next add-to-cart creates a fresh one.
		if(dialog != null){
			dialog.dismiss();
			dialog=null;
		}
		
		super.onPause();
	}

}
