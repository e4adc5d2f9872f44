/*
 * Builds the order confirmation screen: it reads cart or existing-order data from the launching
 * Intent, shows products, prices and savings, loads addresses, coupons and credit from the server,
 * and then either creates the order or goes straight to choosing a payment mode. onCreate parses
 * the Intent and fills the product area, which is an expandable list for normal carts and a single
 * inflated card for overseas orders. It then posts an info request whose Handler fills the
 * address, coupon and credit areas. The address, coupon and ID-card screens report back through
 * onActivityResult, which updates the shared fields addressId, _addressBean, idcard, coupon_sn,
 * coupon_record_id and coupon_amount. Credit use comes from a second request whose handler opens
 * an editable dialog that sets etMsg and rewrites the displayed total. The commit button checks
 * address and ID card first, then submits the order or, for an existing orderId, opens payment
 * mode, which reads the total back from the displayed text.
 */
package com.wellavik.market.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellavik.market.R;
import com.wellavik.market.adapter.OrderCartListAdapter;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.AddressBean;
import com.wellavik.market.model.CarExtraKeyValueBean;
import com.wellavik.market.model.CouponBean;
import com.wellavik.market.model.CreditBean;
import com.wellavik.market.model.EventBean;
import com.wellavik.market.model.ProductCarBean;
import com.wellavik.market.model.ProductCartOrderBean;
import com.wellavik.market.request.OrderCommitNewRequest;
import com.wellavik.market.request.OrderCreditRequest;
import com.wellavik.market.request.OrderGetInfoRequest;
import com.wellavik.market.response.OrderCommitNewResponse;
import com.wellavik.market.response.OrderCreditResponse;
import com.wellavik.market.response.OrderGetInfoResponse;
import com.wellavik.market.response.data.OrderGetInfoResponseData;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.StringUtil;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.widget.AlertEditableDialog;
import com.wellavik.market.widget.NoScrollExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下单支付页
 * 
 */
public class OrderPayNewActivity extends BaseActivity implements
		View.OnClickListener {

	private  final String TAG = "OrderPayNewActivity";
	private  final String RMB_SIGN = "￥ :";// 人民币符号
	public static int coupon_id = -1;
	/**
	 * Holds the total last passed to refreshPrice; the coupon and credit paths later write
	 * tv_order_price directly, so the displayed total can differ from this value.
	 */
	public float mTotalPrice = 0;
	/**
	 * A value above 0 means the order already exists on the server: onCreate then skips cart
	 * parsing, and commit goes straight to payment. It is set from the Intent (default -1) or from
	 * the create-order response.
	 */
	private long orderId;
	/**
	 * Total parsed from the displayed text when credit is requested, and sent as that request's
	 * pay amount.
	 */
	private Float creditPrice;
	/**
	 * Set from the coupon screen's result and sent with the order only when above 0, so both the
	 * -1 default and a missing extra (0) mean no record.
	 */
	public int coupon_record_id = -1;	//使用优惠卷时的ID
	public  static  final  int REQUEST_PAY_WALLET= 102;// 钱包支付的Activity Result标志：102
	public  static  final  int REQUEST_PAY_WEIXIN= 103;// 微信支付的Activity Result标志：103
	private ImageButton topbar_back;
	private LinearLayout ll_address_info;//地址区域
	private RelativeLayout rl_address_info;//地址信息区域
	private LinearLayout ll_order_list_event;//OverSea订单信息显示区域
	private NoScrollExpandableListView expandable_order_product_list;//订单商品列表
	private ListView lv_coupon;
	private OrderCartListAdapter orderCartListAdapter;
	private TextView tv_address_empty;//"请添加收货地址"提示文案
	private TextView tv_address_name;//地址区域：用户名称
	private TextView tv_address_phone;//地址区域：联系方式
	private TextView tv_address_detail;//地址区域：地址描述
	
	/**
	 * Cart grouped by event, parsed from the eventBeanList JSON extra; it stays null when an
	 * existing orderId is given, and every loop over it skips null groups and null products.
	 */
	private  ArrayList<EventBean> eventDataList;
	/**
	 * Ids of every product in every group, in list order; they are sent with the info request only
	 * when the list is non-empty.
	 */
	private  ArrayList<Integer> productIdList;
	private  String eventMsg;
	/**
	 * Address the order ships to; it is -1 until the Intent or a chosen address sets it, and
	 * commit refuses any value of 0 or less.
	 */
	private  long addressId ; // 用来储存地址的id
	/**
	 * Addresses from the info response; setAddressDetail(null) replaces it with an empty list,
	 * which makes the address click open the edit screen instead of the picker.
	 */
	private  ArrayList<AddressBean> address_list; //地址列表
	private LinearLayout ll_orderpay_event_msg;
	private TextView tv_orderpay_product_price;	//订单信息：商品金额
	private TextView tv_orderpay_postage_price;	//订单信息：运费描述
	private TextView tv_orderpay_event_msg; //有优惠活动的提示文案
	private LinearLayout ll_active_title;//活动标题项目区域
	/**
	 * Promotion titles from the Intent; setActiveTitle turns each one into a row under
	 * ll_active_title.
	 */
	private  ArrayList<String> active_title ;// 活动标题列表
	/**
	 * Base for every total shown later: the coupon and credit paths subtract coupon_amount and
	 * credit from this value.
	 */
	private  float cartMoney ; // 储存购买产品的总价格（包含促销活动的折扣及运费）
	private float postPrice; // 运费
	public float productPrice; // 产品价格
	private TextView tv_coupon_static;//使用优惠劵描述
	private LinearLayout ll_coupon_credit;//海淘模式下隐藏优惠、金豆功能按钮
	private TextView tv_credit;//使用金豆区域
	private TextView tv_order_price;//订单信息：合计
	private TextView tv_order_price2;//省了多少钱文案
	private Button orderpay_commit;//底部按钮：提交订单
	private Dialog builder;
	private Intent mIntent;
	/**
	 * Last successful info response that had a non-null address list; the coupon, credit and
	 * ID-card paths read from it.
	 */
	private OrderGetInfoResponseData orderGetInfoResponseData; //获取订单相关数据

	/**
	 * When true, the screen shows a single product without coupon or credit rows, and commit
	 * requires an ID card on the address.
	 */
	private boolean is_Overseas = false; // 是否是海淘
	/** 身份证号码收集 */
	private RelativeLayout rl_add_view;//收集海淘身份证信息按钮
	private LinearLayout ll_addidcard; //添加身份证信息区域
	/**
	 * Address currently shown; the ID-card button prefers it over the first address in the
	 * response.
	 */
	private AddressBean _addressBean ;// 当前选中的收货地址


	/**
	 * REQUEST_OK_1, REQUEST_OK_2 and REQUEST_OK_4 are compared against resultCode, not
	 * requestCode, in onActivityResult.
	 */
	public static final int REQUEST_OK_1 = 1011; // 从我的收货地址界面传递来的数据
	public static  final  int REQUEST_OK_2 = 1012; // 从"使用优惠券"界面传递来的数据
	public static final  int REQUEST_OK_3= 1013;
	public static  final  int REQUEST_OK_4 = 1014; // 点击有无填写地址
	/**
	 * Compared against requestCode, and only together with RESULT_OK.
	 */
	public static final  int REQUEST_CODE_IDCARD = 105;//填写海淘身份证
	private RelativeLayout rl_idcard_view; //ll_addidcard下层的点击查看身份证区域
	/**
	 * A null or empty value blocks commit in overseas mode; it is taken from the shown address or
	 * from the ID-card screen's result.
	 */
	private String idcard;// 存储身份证信息
	private TextView txt_idcard;
	/**
	 * Created anew on each successful credit response; its buttons read and reset etMsg.
	 */
	private AlertEditableDialog editableDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_pay_new);
		// initView must run before setListener and before the fill methods below, because they all
		// use the views it looks up.
		initView();
		setListener();
		// 获取是否海淘
		active_title = getIntent().getStringArrayListExtra("active_title");
		String overseas = getIntent().getStringExtra("is_overseas");
		// Calling equals on the literal handles a missing extra, so a null value leaves overseas
		// mode off.
		if(!"".equals(overseas) && "seabuy".equals(overseas)){
			is_Overseas = true;
		}

		//海淘模式下隐藏部分功能
		if(is_Overseas){
			ll_coupon_credit.setVisibility(View.GONE);
			expandable_order_product_list.setVisibility(View.GONE);
			ll_order_list_event.setVisibility(View.VISIBLE);
		} else {
			expandable_order_product_list.setVisibility(View.VISIBLE);
			ll_coupon_credit.setVisibility(View.VISIBLE);
			ll_order_list_event.setVisibility(View.GONE);
		}

		//秒杀追加参数
		goods_seckill_id = getIntent().getIntExtra("goods_seckill_id", -1);
		// The product and price extras default to 0 when absent; cartMoney is the amount payable
		// for the cart.
		orderId = getIntent().getLongExtra("orderId", -1L);
		productPrice = getIntent().getFloatExtra("productPrice", 0);
		postPrice = getIntent().getFloatExtra("postPrice", 0);
		cartMoney = getIntent().getFloatExtra("cartMoney", 0.0f);
		eventMsg = getIntent().getStringExtra("eventMsg");
		if (eventMsg == null) {
			eventMsg = "";
		}

		addressId = getIntent().getLongExtra("addressId", -1L);	//默认的地址ID
		// Only a new order needs the cart: without the eventBeanList JSON, the screen shows an
		// error toast and closes before any request is sent.
		if (orderId <= 0) {
			String eventBeanListJson = getIntent().getStringExtra("eventBeanList");
			if (TextUtils.isEmpty(eventBeanListJson)) {
				ToastUtil.shortToast(mContext, "数据错误，请稍后重试！");
				finish();
				return;
			}
			// TypeToken keeps the generic element type, so Gson builds EventBean objects rather
			// than maps.
			eventDataList = new Gson().fromJson(eventBeanListJson,new TypeToken<List<EventBean>>() {}.getType());
			productIdList = new ArrayList<Integer>();
			// 遍历产品
			if (eventDataList != null) {
				for (EventBean eventBean : eventDataList) {
					if (eventBean != null && eventBean.getProduct_arr() != null) {
						for (ProductCarBean productCarBean : eventBean.getProduct_arr()) {
							if (productCarBean != null) {
								productIdList.add(productCarBean.getProduct_id());
							}
						}
					}
				}
			}
			Log.e(TAG, eventBeanListJson);
		}
		// For an existing order eventDataList is still null here, so no product area is filled.
		if (eventDataList != null) {
			// 填充orderCartListAdapter数据
			if(is_Overseas){
				// Overseas mode shows only the first product of the first group.
				setOverseasBuyData();//填充海淘产品数据
			} else {
				fillAdapterData(eventDataList);
			}
		}
		// The info request runs asynchronously; the price views are filled from the Intent values
		// right away and do not wait for it.
		httpGetOrderSureInfo(); //联网获取可用地址等
		fillProductPriceAndPostPrice();//填充商品价格和运费
	}

	private int goods_seckill_id;


	/**
	 * 普通购物车数据填充
	 * @param array
	 */
	private void fillAdapterData(ArrayList<EventBean> array) {
		// A null list becomes an empty one, so the adapter is never given null.
		if (array == null) {
			array = new ArrayList<EventBean>();
		}
		orderCartListAdapter = new OrderCartListAdapter(mContext, array);
		expandable_order_product_list.setAdapter(orderCartListAdapter);
		expandable_order_product_list.setGroupIndicator(null);
		expandable_order_product_list.setCacheColorHint(0);
		// While all groups are still collapsed, getCount equals the number of groups, so this loop
		// expands each of them.
		int len = expandable_order_product_list.getCount();
		for (int i = 0; i < len; i++) {
			expandable_order_product_list.expandGroup(i);
		}
		rewriteExpandClick();
	}

	/**
	 * 重写ExpandableListView的单击事件
	 */
	private void rewriteExpandClick() {
		expandable_order_product_list
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent,
												View v, int groupPosition, long id) {
						// Returning true consumes the group click, so tapping a group never
						// collapses it.
						return true;
					}
				});
		expandable_order_product_list
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
												View v, int groupPosition, int childPosition, long id) {
						// Returning false leaves child clicks to the default handling.
						return false;
					}
				});
	}

	/**
	 * 填充商品价格和运费
	 */
	private void fillProductPriceAndPostPrice() {
		tv_orderpay_product_price.setText(StringUtil.getTwoFloatPrice2(productPrice));
		tv_orderpay_postage_price.setText(StringUtil.getTwoFloatPrice3(postPrice));
		// Promotion discount is list price plus postage minus the payable amount. Example:
		// products 100, postage 8 and cartMoney 90 give 18, shown as a minus sign before the
		// formatted 18.
		float eventMoney = productPrice + postPrice - cartMoney;

		// A result of zero or less means no discount, and the whole promotion title area is
		// hidden.
		if (eventMoney > 0) {
			String eventMoneyStr = "-" + StringUtil.getTwoFloatPrice2(eventMoney);
			tv_orderpay_event_msg.setText(eventMoneyStr);
			setActiveTitle();//设置活动标题
		} else {
			ll_active_title.setVisibility(View.GONE);
		}
		refreshPrice(cartMoney);//显示合计金额
	}

	/**
	 * 动态加载促销文案，多条显示
	 */
	private void setActiveTitle() {
		// Rows are rebuilt from scratch on each call; a missing or empty title list hides the
		// discount line instead.
		if (active_title != null && active_title.size() > 0) {
			ll_active_title.removeAllViews();
			for (int i=0; i < active_title.size(); i++) {
				View view = View.inflate(this, R.layout.more_item, null);
				TextView tv_speciaOffers = (TextView) view.findViewById(R.id.tv_speciaOffers);
				tv_speciaOffers.setMaxEms(10);
				TextView txt_line = (TextView)view.findViewById(R.id.txt_line);
				// With a single title its divider is hidden; with several titles every row keeps a
				// white divider.
				if (active_title.size() == 1) {
					txt_line.setVisibility(View.GONE);
				}
				txt_line.setBackgroundColor(Color.WHITE);
				tv_speciaOffers.setText(active_title.get(i));
				tv_speciaOffers.setTextColor(getResources().getColor(R.color.lmh_text_color));
				ll_active_title.addView(view);
			}
		} else {
			ll_orderpay_event_msg.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示合计金额及已节省金额
	 * @param mPrice
	 */
	public void refreshPrice(float mPrice) {
		// This field only stores the value; later coupon and credit changes write tv_order_price
		// without updating it.
		mTotalPrice = mPrice;
		Log.e(TAG, "-------------------->cartMoney-->"+cartMoney);
		tv_order_price.setText(StringUtil.getTwoFloatPrice2(mTotalPrice));
		// The saved amount is the sum of original_price times qty over all products, plus 8, minus
		// the total.
		float price = 0;
		if (eventDataList != null) {
			for (EventBean eventBean : eventDataList) {
				if (eventBean != null && eventBean.getProduct_arr() != null) {
					for (ProductCarBean productCarBean : eventBean.getProduct_arr()) {
						if (productCarBean != null) {
							price = price + productCarBean.getOriginal_price()*productCarBean.getQty();
						}
					}
				}
			}
		}
		// Example: two items with original price 50 each and a total of 90 give 100 + 8 - 90 = 18.
		// For an existing order the list is null, so the result is 8 minus the total.
		price = price+8 - mTotalPrice;
		tv_order_price2.setText("(已节省:" + StringUtil.getTwoFloatPriceNoYuan(price)+")");
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		// Every later method assumes these lookups succeed, so each id must exist in
		// activity_order_pay_new.
		topbar_back = (ImageButton) findViewById(R.id.topbar_back);

		ll_address_info = (LinearLayout) findViewById(R.id.ll_address_info);
		rl_address_info = (RelativeLayout) findViewById(R.id.rl_address_info);
		ll_order_list_event = (LinearLayout) findViewById(R.id.ll_order_list_event);
		expandable_order_product_list = (NoScrollExpandableListView) findViewById(R.id.expandable_order_product_list);

		tv_address_empty = (TextView) findViewById(R.id.tv_address_empty);
		tv_address_name = (TextView) findViewById(R.id.tv_address_name);
		tv_address_phone = (TextView) findViewById(R.id.tv_address_phone);
		tv_address_detail = (TextView) findViewById(R.id.tv_address_detail);

		tv_orderpay_product_price = (TextView) findViewById(R.id.tv_orderpay_product_price);
		tv_orderpay_postage_price = (TextView) findViewById(R.id.tv_orderpay_postage_price);
		ll_active_title = (LinearLayout) findViewById(R.id.ll_active_title);
		tv_orderpay_event_msg = (TextView) findViewById(R.id.tv_orderpay_event_msg);
		ll_orderpay_event_msg = (LinearLayout) findViewById(R.id.ll_orderpay_event_msg);

		tv_coupon_static = (TextView) findViewById(R.id.tv_Coupon_static);
		tv_credit = (TextView) findViewById(R.id.tv_credit);
		tv_order_price = (TextView) findViewById(R.id.tv_order_price);
		tv_order_price2 = (TextView) findViewById(R.id.tv_order_price2);
		orderpay_commit = (Button) findViewById(R.id.orderpay_commit);

		ll_addidcard = (LinearLayout) findViewById(R.id.ll_addidcard);
		ll_coupon_credit = (LinearLayout) findViewById(R.id.ll_coupon_credit);
		rl_idcard_view = (RelativeLayout) findViewById(R.id.rl_idcard_view);
		txt_idcard = (TextView) findViewById(R.id.txt_idcard);
		rl_add_view = (RelativeLayout) findViewById(R.id.rl_add_view);
	}

	/**
	 * 给相关View设置监听
	 */
	private void setListener() {
		// Only these four views listen from the start; the coupon and credit rows get listeners
		// once the info response shows they apply.
		topbar_back.setOnClickListener(this);
		ll_address_info.setOnClickListener(this);
		rl_add_view.setOnClickListener(this);
		orderpay_commit.setOnClickListener(this);
	}

	/**
	 * 联网获取可用地址等
	 */
	private void httpGetOrderSureInfo() {
		// The loading dialog is shown only while the activity is alive; each response handler
		// closes it.
		if (dialog != null && !isFinishing()) {
			dialog.show();
		}
		OrderGetInfoRequest request = new OrderGetInfoRequest();
		request.setUser_id(mApplication.getUserId_2());
		request.setUser_token(mApplication.getUserToken());
		// The pay amount excludes postage: cartMoney 98 with postPrice 8 sends 90.
		request.setPay_amount(cartMoney - postPrice);
		if (productIdList != null && productIdList.size() > 0) {
			request.setProductIdList(productIdList);
		}
		// The reply is delivered to handlerOrderGetInfo.
		HttpUtil.doPost(this, request.getTextParams(mContext), new HttpHandler(
				this, handlerOrderGetInfo, request));
	}
	/**
	 * Created during construction on the main thread, so its messages run there and may touch
	 * views.
	 */
	private Handler handlerOrderGetInfo = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
			// Only what == 1 is handled; messages with any other value just close the dialog.
			switch (msg.what) {
			case 1:
				OrderGetInfoResponse response = (OrderGetInfoResponse) msg.obj;
				if (response == null || response.getData() == null) {
					HttpHandler.throwError(mContext, new CustomHttpException(1,response.getMsg())); // 返回服务器数据错误
					return;
				}
				// A non-zero code is shown as an error; -102 also logs the user out and opens the
				// login screen.
				if (response.getCode() != 0) { // 服务器返回错误信息
					HttpHandler.throwError(mContext,new CustomHttpException(4, response.getMsg()));
					if (response.getCode() == -102) {
                        mApplication.loginOut();
						startActivityForResult(new Intent(mContext,LoginActivity.class), 10001);
					}
					return;
				}
				// All three areas are filled only when the address list exists; otherwise
				// orderGetInfoResponseData keeps its previous value, and the coupon and credit
				// rows stay as laid out.
				if(response.getData().getAddress_list() != null) {
					orderGetInfoResponseData = response.getData();
					setAddressInfo();
					setCouponInfo();//可使用优惠券
					setCreditInfo();//可使用金豆
				}
				break;
			}
		}
	};

	/**
	 * 海淘订单显示
	 */
	private void setOverseasBuyData() {
		// Clears earlier content so that repeated calls leave a single card.
		ll_order_list_event.removeAllViews();
		View overseaView = LayoutInflater.from(mContext).inflate(R.layout.activity_order_oversea, null);
		RelativeLayout rl_order_status = (RelativeLayout) overseaView.findViewById(R.id.rl_order_status);
		// The shared layout's order status row does not apply before an order exists, so it is
		// hidden.
		rl_order_status.setVisibility(View.GONE);

		ImageView img_product_special_logo = (ImageView) overseaView.findViewById(R.id.img_product_special_logo);
		TextView tv_group_event_name = (TextView) overseaView.findViewById(R.id.tv_group_event_name);
		ImageView iv_child_bg = (ImageView) overseaView.findViewById(R.id.iv_child_bg);
		TextView tv_child_qty = (TextView) overseaView.findViewById(R.id.tv_child_qty);
		TextView tv_child_name = (TextView) overseaView.findViewById(R.id.tv_child_name);
		TextView tv_child_sku = (TextView) overseaView.findViewById(R.id.tv_child_sku);
		TextView tv_child_sell_price = (TextView) overseaView.findViewById(R.id.tv_child_sell_price);

		// Only the first group and its first product are shown, whatever else the list holds.
		EventBean eventBean = eventDataList.get(0);
		tv_group_event_name.setText(eventBean.getEvent_title());
		imageLoader.displayImage(eventBean.getEvent_logo(), img_product_special_logo);

		ProductCarBean productCarBean = eventDataList.get(0).getProduct_arr().get(0);
		imageLoader.displayImage(productCarBean.getProduct_image(), iv_child_bg);
		tv_child_name.setText(productCarBean.getProduct_name());
		tv_child_qty.setText("x" + productCarBean.getQty());
		tv_child_sell_price.setText(StringUtil.getTwoFloatPrice2(productCarBean.getSell_price()));
		List<CarExtraKeyValueBean> options = productCarBean.getOptions();
		// Options are joined as label:value pairs, each followed by a space; with no options the
		// SKU line is hidden.
		StringBuffer buffer = new StringBuffer();
		if (options != null) {
			for (CarExtraKeyValueBean bean : options) {
				buffer.append(bean.getLabel() + ":" + bean.getValue() + " ");
			}
		}
		if (!TextUtils.isEmpty(buffer.toString().trim())) {
			tv_child_sku.setText(buffer.toString());
		} else {
			tv_child_sku.setVisibility(View.GONE);
		}
		ll_order_list_event.addView(overseaView);
	}

	/**
	 * 可用金豆数量设置显示
	 */
	private void setCreditInfo() {
		if (orderGetInfoResponseData != null) {
			// creditBean is kept for setCreditString and for the credit dialog's buttons.
			creditBean = orderGetInfoResponseData.getCreditBead();
			if (creditBean != null) {
				// Only a positive maximum makes the credit row clickable; otherwise it shows that
				// no credit is available and does not respond to taps.
				if (creditBean.getUser_max_credit() > 0) {
					setCreditString(creditBean.getUser_max_credit());
		           /* 金豆点击事件 */
					tv_credit.setOnClickListener(this);
				} else {
					tv_credit.setText("无可用金豆");
				}
			}
		}
	}

	private int crditNumFinal;
	private CreditBean creditBean;

	private void setCreditString(int creditNum) {
		if (creditBean != null) {
			// Caps the usable credit at the user's maximum: a request for 620 with a maximum of
			// 500 yields 500. crditNumFinal supplies the dialog's default value and its upper
			// limit. Nothing happens until creditBean is set.
			crditNumFinal = Math.min(creditNum, creditBean.getUser_max_credit());
			tv_credit.setText("可使用金豆" + crditNumFinal);
		}
	}

	/**
	 * 可用优惠券数量设置显示
	 */
	private void setCouponInfo() {
		if (orderGetInfoResponseData != null) {
			// Any non-null list, even an empty one, makes the coupon row clickable.
			coupon_list = orderGetInfoResponseData.getCoupon_list();
			if (coupon_list != null) {
				Log.e("coupon_list", "coupon_list=" + new Gson().toJson(coupon_list));
				tv_coupon_static.setOnClickListener(this); // 设置点击事件
				// When coupons exist, the static coupon_id on OrderPayActivity is reset to -1, and
				// the label says that no coupon is used.
				if (coupon_list.size() > 0) {
					//默认不选择任何的优惠劵
					OrderPayActivity.coupon_id =-1;
					tv_coupon_static.setText("不使用优惠劵");
				} else {
					tv_coupon_static.setText("无可用优惠劵");
				}
			}
		}
	}

	/**
	 * 设置地址区域显示
	 */
	private void setAddressInfo() {
		if (orderGetInfoResponseData != null) {
			address_list = orderGetInfoResponseData.getAddress_list();
			// With no addresses, the empty hint is shown and both the address and ID-card areas
			// are hidden.
			if (address_list == null || address_list.size() == 0) {
				tv_address_empty.setVisibility(View.VISIBLE);
				rl_address_info.setVisibility(View.GONE);
				ll_addidcard.setVisibility(View.GONE);
			} else {
				// The first address returned is selected by default; in overseas mode its ID card
				// decides whether the show-ID row or the add-ID row is visible.
				AddressBean addressBean = address_list.get(0);
				_addressBean = addressBean;
				setAddressDetail(addressBean);//显示服务器返回的第一个地址
				if (is_Overseas) {
					ll_addidcard.setVisibility(View.VISIBLE);
					//海淘需收集身份证
					if (addressBean.getIdcard() != null && !"".equals(addressBean.getIdcard())) {
						rl_idcard_view.setVisibility(View.VISIBLE);//选择已验证的身份证号码
						rl_add_view.setVisibility(View.GONE);
					} else {
						rl_idcard_view.setVisibility(View.GONE);
						rl_add_view.setVisibility(View.VISIBLE);
					}
				} else {
					ll_addidcard.setVisibility(View.GONE);
				}
			}
		}
	}



	private boolean isAddressDetailNull = false;
	/**
	 * 地址区域显示
	 *
	 * @param addressBean 要显示的收货地址，为空时显示无地址状态
	 *
	 */
	private void setAddressDetail(AddressBean addressBean) {
		// Any exception, for example from a missing name, mobile or detail, is printed and leaves
		// the views updated up to that point.
		try {
			// A null address marks the no-address state: the list is emptied so the address click
			// opens the edit screen, and idcard is cleared.
			if (addressBean == null) { // 收货地址为空
				isAddressDetailNull = true;
				address_list = null;
				address_list = new ArrayList<AddressBean>();
				tv_address_empty.setVisibility(View.VISIBLE);
				rl_address_info.setVisibility(View.GONE);
				ll_addidcard.setVisibility(View.GONE);
				idcard = "";
			} else {
				if (is_Overseas) {
					//海淘需收集身份证
					ll_addidcard.setVisibility(View.VISIBLE);
					if (addressBean.getIdcard() != null && !"".equals(addressBean.getIdcard())) {
						rl_idcard_view.setVisibility(View.VISIBLE);//选择已验证的身份证号码
						rl_add_view.setVisibility(View.GONE);
					} else {
						rl_idcard_view.setVisibility(View.GONE);
						rl_add_view.setVisibility(View.VISIBLE);//选择添加收货人信息
					}
				} else {
					ll_addidcard.setVisibility(View.GONE);
				}

				// An address chosen while the list was empty is added to it, so the next click
				// opens the picker instead of the editor; a null list is left as it is.
				if (address_list != null && address_list.size() <= 0) {
					address_list.add(addressBean);
				}
				tv_address_empty.setVisibility(View.GONE);
				rl_address_info.setVisibility(View.VISIBLE);
				addressId = addressBean.getAddress_id();
				tv_address_name.setText("收货人 :"+addressBean.getName().toString().trim());//收货人名字
				tv_address_phone.setText("电话 :"+addressBean.getMobile().toString().trim());//手机号
				// Province, city, region and detail are joined with no separator.
				String addressDetail = addressBean.getProvince()+ addressBean.getCity() +addressBean.getRegion() + addressBean.getDetail();

				tv_address_detail.setText("地址 :" + addressDetail.toString().trim());
				// A blank detail sets isAddressDetailNull, which makes commit ask the user to
				// complete the address.
				if (TextUtils.isEmpty(addressBean.getDetail().trim())) {
					isAddressDetailNull = true;
				} else {
					isAddressDetailNull = false;
				}
				// idcard follows the shown address and replaces any value from the ID-card screen.
				idcard = addressBean.getIdcard();
				txt_idcard.setText(idcard);
				Log.e(TAG,"isAddressDetailNull=" + isAddressDetailNull);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e(TAG, "---------->requestCode="+requestCode);
		Log.e(TAG, "---------->resultCode="+resultCode);
		// A null data Intent is ignored entirely, so a child screen closed without a result
		// changes nothing.
		if (data != null) {
			// ID-card results are matched by request code; all other results are matched by result
			// code alone, whatever the request code was.
			if (requestCode == REQUEST_CODE_IDCARD && resultCode == RESULT_OK) {
				idcard = data.getStringExtra("idcard");
				if (is_Overseas) {
					ll_addidcard.setVisibility(View.VISIBLE);
					if(idcard != null &&  !"".equals(idcard)) {
						txt_idcard.setText(idcard);
						rl_idcard_view.setVisibility(View.VISIBLE);
						rl_add_view.setVisibility(View.GONE);
					} else {
						rl_idcard_view.setVisibility(View.GONE);
						rl_add_view.setVisibility(View.VISIBLE);
					}
				} else {
					ll_addidcard.setVisibility(View.GONE);
				}
			} else {
				switch (resultCode) {
					// Address picker result: the chosen address arrives as JSON and becomes both
					// the shown and the selected address.
					case OrderPayNewActivity.REQUEST_OK_1:
						String gsonData = data.getStringExtra("result");//AddressActivity传递而来的AddressBean对象
						Gson gson = new Gson();
						AddressBean addressBean = gson.fromJson(gsonData, AddressBean.class);
						_addressBean = addressBean;
						setAddressDetail(addressBean);
						break;
					case OrderPayNewActivity.REQUEST_OK_2:
						coupon_rule = data.getStringExtra("coupon_rule");
						coupon_sn = data.getStringExtra("coupon_sn");
						order_amount = data.getFloatExtra("order_amount",0);
						coupon_amount = data.getFloatExtra("coupon_amount",0);
						// A missing extra gives 0, which commit treats as no coupon record.
						coupon_record_id = data.getIntExtra("coupon_record_id", 0);
						tv_coupon_static.setText(coupon_rule);
						// The coupon screen's order amount replaces the displayed total.
						tv_order_price.setText(StringUtil.getTwoFloatPrice2(order_amount));
						// The credit cap becomes 50 credits per unit of order amount, then is
						// capped by the user's maximum: an order amount of 12 gives 600.
						setCreditString((int) (order_amount * 50));
						Log.e(TAG, "coupon_rule="+coupon_rule);
						Log.e(TAG, "order_amount="+order_amount);
						Log.e(TAG, "coupon_amount="+coupon_amount);
						break;
					case OrderPayNewActivity.REQUEST_OK_4:
						// Puts the screen into the no-address state, the same as a null address.
						setAddressDetail(null);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private String coupon_rule; //优惠券界面返回的数据：使用的优惠券
	public  String coupon_sn = "";
	public  Float order_amount = Float.valueOf(0);
	public  Float coupon_amount = Float.valueOf(0);

	private 		ArrayList<CouponBean> coupon_list;//可以使用的优惠券集合

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_back:
			finish();
			break;
		case R.id.tv_Coupon_static:// 优惠券
			// Any non-null list opens the picker with cartMoney as the total; the choice returns
			// through onActivityResult under REQUEST_OK_2.
			if(coupon_list != null && coupon_list.size() > -1){
				Intent intent = new Intent(this, CouponEnableDialogActivity.class);
				intent.putExtra("data", new Gson().toJson(coupon_list)); //可用优惠券列表
				intent.putExtra("mTotalPrice",cartMoney); //合计金额
				startActivityForResult(intent,10003);
				Log.e(TAG,"OrderPayNewActivity--------------->开启CouponEnableDialogActivity");
			}
			break;
		case R.id.ll_address_info:// 地址
			// A null list means no info response has arrived yet, so the click does nothing.
			if(address_list != null) {
				if (address_list.size() > 0) {
					mIntent = new Intent(OrderPayNewActivity.this,AddressActivity.class);
					// The current address id is passed as a string so the picker can show it as
					// the selection.
					mIntent.putExtra("addressid", _addressBean.getAddress_id()+"");
					mIntent.putExtra("FROM", "OrderPayNewActivity");
					startActivityForResult(mIntent, 10002);
				} else {
					mIntent = new Intent(OrderPayNewActivity.this,AddressEditActivity.class);
					mIntent.putExtra(AddressEditActivity.FORM_EDIT, "OrderPayNewActivityEdit");//来自订单支付的编辑
					startActivityForResult(mIntent, 10002);

				}
			}
			break;
		case R.id.tv_credit: // 金豆抵用
			// The server is asked first; the dialog opens only when that reply succeeds.
			httpGetCreditData();
			break;
		case R.id.orderpay_commit:// 订单提交
			// Checks run in this order and stop at the first failure: an address is shown,
			// addressId is positive, an ID card exists in overseas mode, then the address detail
			// is not blank.
			if(rl_address_info.getVisibility() == View.GONE){
				ToastUtil.shortToast(mContext, "亲 请填写收货地址");
				return;
			}
			if(addressId <= 0) {
				ToastUtil.shortToast(mContext, "亲 请填写收货地址");
				return;
			}

			if(is_Overseas && StringUtil.isStringEmpty(idcard)) {
				ToastUtil.shortToast(mContext, "亲 请补充收货人信息");
				return;
			}

			if (addressId != -1) {
				Log.e(TAG,"case R.id.orderpay_commit:---------------->isAddressDetailNull=" + isAddressDetailNull);
				if (isAddressDetailNull) {
					ToastUtil.shortToast(mContext, "亲 请完善您的收货地址信息");
					return;
				}
			}
			// An existing order skips creation and goes straight to payment.
			if (orderId > 0) {
				gotoOrderPayModeActivity();
			} else {
				httpGetCommitOrder();
			}
			break;
       case R.id.rl_add_view: // 收集海淘身份证、信息输入界面
			 // Both extras are first taken from the first address in the response, then
			 // overwritten by _addressBean when it is set; with no addresses in the response, the
			 // click does nothing.
			 Intent intent = new Intent(this, AddIDCardActivity.class);
	         if (orderGetInfoResponseData != null&& orderGetInfoResponseData.getAddress_list() != null
	                 && orderGetInfoResponseData.getAddress_list().size() > 0) {
		        intent.putExtra("adressid", orderGetInfoResponseData.getAddress_list().get(0).getAddress_id());
		        intent.putExtra("username", orderGetInfoResponseData.getAddress_list().get(0).getName());
				/**再次点击添加身份证信息*/
				if (_addressBean != null) {
					intent.putExtra("adressid",_addressBean.getAddress_id());
					intent.putExtra("username",_addressBean.getName());
					startActivityForResult(intent, REQUEST_CODE_IDCARD);
				} else {
					if (orderGetInfoResponseData != null&& orderGetInfoResponseData.getAddress_list() != null
							&& orderGetInfoResponseData.getAddress_list().size() > 0) {
						intent.putExtra("adressid",orderGetInfoResponseData.getAddress_list().get(0).getAddress_id());
						intent.putExtra("username",orderGetInfoResponseData.getAddress_list().get(0).getName());
					}
					startActivityForResult(intent, REQUEST_CODE_IDCARD);
				}
	         }
			break;
		default:
			break;
		}
	}

	/**
	 * 创建订单请求
	 */
	private void httpGetCommitOrder() {
		if (!isFinishing() && dialog != null) {
			dialog.show();
		}
		OrderCommitNewRequest request = new OrderCommitNewRequest();
		request.setUser_id(mApplication.getUserId_2());
		// Only ids above 1 are added, so the -1 default leaves the request without one.
		if(goods_seckill_id > 1){
			request.setGoods_seckill_id(goods_seckill_id);
		}
		request.setUser_token(mApplication.getUserToken());

		// 遍历产品填充请求参数
		ArrayList<ProductCartOrderBean> productList = new ArrayList<ProductCartOrderBean>();
		// Adds one entry per non-null product, carrying its item_id and quantity.
		if (eventDataList != null && eventDataList.size() > 0) {
			ProductCartOrderBean cartOrderBean = null;
			for (EventBean eventBean : eventDataList) {
				if (eventBean != null && eventBean.getProduct_arr() != null) {
					for (ProductCarBean productCarBean : eventBean.getProduct_arr()) {
						if (productCarBean != null) {
							cartOrderBean = new ProductCartOrderBean();
							cartOrderBean.setCart_goods_id(productCarBean.getItem_id());
							cartOrderBean.setQuantity(productCarBean.getQty());
							productList.add(cartOrderBean);
						}
					}
				}
			}
		}
		Log.d("add--1", productList.toString());
		request.setProduct(productList);
		request.setAddress_id(addressId);

		if (!TextUtils.isEmpty(coupon_sn)) {
			request.setCoupon_sn(coupon_sn);
		}
		//是否使用了金豆
		try {
			// etMsg holds the credit accepted in the dialog; only a positive number is sent, and a
			// value that fails to parse is printed and skipped.
			if (etMsg != null && Integer.parseInt(etMsg) > 0) {
				request.setCredit(Integer.parseInt(etMsg));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (coupon_record_id > 0){
			request.setCoupon_record_id(coupon_record_id);
		}
		Log.e(TAG, new Gson().toJson(request));
		// This request uses the four-argument doPost, and its reply is delivered to
		// handlerCommitOrder.
		HttpUtil.doPost(this, request.getTextParams(mContext), new HttpHandler(this, handlerCommitOrder, request),"https://api.market.example/app/");
	}

	/**
	 * 处理创建订单请求返回的数据Handler
	 */
	private Handler handlerCommitOrder = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
			switch (msg.what) {
			case 1:
				OrderCommitNewResponse response = (OrderCommitNewResponse) msg.obj;
				if (response == null || response.getData() == null) {
					HttpHandler.throwError(mContext, new CustomHttpException(1,response.getMsg())); // 返回服务器数据错误
					return;
				}
				// Unlike the other handlers, this one reads success and error from the code inside
				// data rather than from the top-level code.
				if (response.getData().getCode() != 0) { // 服务器返回错误信息
					HttpHandler.throwError(mContext,new CustomHttpException(4, response.getData().getMsg()));
					if (response.getData().getCode() == -102) {
                        mApplication.loginOut();
						startActivityForResult(new Intent(mContext,LoginActivity.class), 10001);
					}
					return;
				}
				/* 生成订单成功，OrderID>0 */
				orderId = response.getData().getOrder_id();
				// A non-positive order id counts as failure and only shows a toast; the screen
				// stays open.
				if (orderId > 0) {
					/* 跳转支付方式界面 */
					gotoOrderPayModeActivity();
				} else {
					 ToastUtil.shortToast(mContext,R.string.orderinit_toast_toast_commit_faild);
				}
				break;
			}
		}
	};

	/**
	 * Credit chosen in the dialog, kept as text; "0" means none. Commit reads it again.
	 */
	private String  etMsg = "0";
	/**
	 * 金豆
	 */
	private void httpGetCreditData() {
		OrderCreditRequest request = new OrderCreditRequest();
		request.setUser_id(mApplication.getUserId_2());
		request.setUser_token(mApplication.getUserToken());
		// The pay amount is parsed back from the displayed total, so it reflects whatever coupon
		// or credit change is currently shown.
		creditPrice =StringUtil.getFloatPriceNoYuan(tv_order_price.getText().toString().trim());
		request.setPay_amount(creditPrice);
		// No loading dialog is shown here, but the handler closes one if it is showing.
		HttpUtil.doPost(
				mContext,
				request.getTextParams(mContext),
				new HttpHandler(mContext, handlerGetCredit, request));
	}

	/**
	 * 创建订单成功多带参跳转界面
	 */
	protected void gotoOrderPayModeActivity() {
		// The id of the first product is passed on when the cart list has one. An existing order
		// brings no cart list, and its payment opens with product id 0.
		int product_id = 0;
		if (!(eventDataList == null
				|| eventDataList.size() == 0
				|| eventDataList.get(0).getProduct_arr() == null
				|| eventDataList.get(0).getProduct_arr().size() == 0
				|| eventDataList.get(0).getProduct_arr().get(0) == null)) {
			product_id = eventDataList.get(0).getProduct_arr().get((0)).getProduct_id();
		}
		Intent intent = new Intent(this, OrderPayModeActivity.class);
		// The amount is read from the displayed total text, so coupon and credit deductions shown
		// on screen carry over to payment.
		intent.putExtra("mTotalPrice", StringUtil.getFloatPriceNoYuan(tv_order_price.getText().toString()));//需要支付的金额
		intent.putExtra("orderId",orderId);
		intent.putExtra("addressId",addressId);
		intent.putExtra("productPrice", productPrice);
		intent.putExtra("postPrice", postPrice); //运费
		intent.putExtra("product_id", product_id);// 产品ID
		startActivity(intent);
		//需要结束本界面
		finish();
	}

	/**
	 * 金豆接口
	 */
	private Handler handlerGetCredit = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
			switch (msg.what) {
				case 1:
					OrderCreditResponse response = (OrderCreditResponse) msg.obj;
					if(response == null || response.getData() == null) {
						HttpHandler.throwError(mContext, new CustomHttpException(1,response.getMsg())); // 返回服务器数据错误
						return;
					}
					if(response.getCode() != 0) { // 服务器返回错误信息
						HttpHandler.throwError(mContext, new CustomHttpException(4,response.getMsg()));
						if (response.getCode() == -102) {
                            mApplication.loginOut();
							startActivityForResult(new Intent(mContext,LoginActivity.class), 10001);
						}
						return;
					}
					// The reply's data is used only for the null check; the dialog relies on
					// crditNumFinal and creditBean, which were set earlier from the info response.
					response.getData();
					editableDialog = new AlertEditableDialog(mContext)
							.builder();
					editableDialog.setTitle("使用");
					editableDialog.setMsg("金豆");
					// The input is prefilled with the capped credit count.
					editableDialog.setEtMsg(crditNumFinal);

					editableDialog.setPositiveButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Log.e(TAG,"最大可用金豆="+creditBean.getUser_max_credit());
							Log.e(TAG,"用户所有金豆="+creditBean.getUser_credit());
							Log.e(TAG,"getCredit_to_moeny()="+creditBean.getCredit_to_moeny());
							etMsg = editableDialog.getEtMsg();
							// A blank entry becomes "0", which then returns before any view
							// changes.
							if(etMsg.trim().equals("")){
								etMsg = "0";
							}
							int num = Integer.parseInt(etMsg);
							float num2 = Float.parseFloat(etMsg);

							// An entry of exactly "0", or a cap of zero or less, stops here and
							// leaves the credit row and the total unchanged.
							if("0".equals(etMsg) || crditNumFinal <= 0){
								return;
							}
							// Entries above the cap are clamped and etMsg is rewritten, so commit
							// sends the clamped value.
							if (num > crditNumFinal) {
								num = crditNumFinal;
								num2 = crditNumFinal;
								etMsg = String.valueOf(num);
							}
							tv_credit.setText("-"+ StringUtil.getTwoFloatPrice2((float)num2/100)+"(" + num + "金豆" + ")");
							// 100 credits equal one unit of money: cartMoney 120, a coupon of 10
							// and 300 credits give 120 - 10 - 3 = 107.
							float money = cartMoney - coupon_amount - (float)num2/100;
							Log.e(TAG,"1111111cartMoney="+cartMoney);
							Log.e(TAG,"1111111coupon_amount="+coupon_amount);
							Log.e(TAG,"1111111etMsgFloat="+num2);
							tv_order_price.setText(StringUtil.getTwoFloatPrice2(money));
						}
					});
					editableDialog.setNegativeButton("不使用金豆",new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//初始化为默认不使用金豆
							etMsg = "0";
							// Restores the cap label and the total without credit; setting etMsg
							// back to "0" means commit sends no credit.
							setCreditString(creditBean.getUser_max_credit());
							tv_order_price.setText(StringUtil.getTwoFloatPrice2(cartMoney-coupon_amount));
						}
					});

					editableDialog.show();
					break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Releases the adapter's animation images before the activity is torn down; the adapter is
		// null when no cart list was filled.
		if (orderCartListAdapter != null) {
			orderCartListAdapter.cleanAnimImageList();
		}
		super.onDestroy();
	}
}
