/*
 * Shows the shopping cart as an expandable list of promotion groups with their products, and lets
 * the user select items and go to checkout. getView inflates the layout, wires the views and
 * starts a cart-list request, and onStart requests it again. Each network reply arrives on one of
 * three Handlers: the cart-list reply fills eventDataList and the adapter, the sales reply shows
 * the server's cart total and freight, and the quantity reply opens the new pay screen. Selection
 * changes come back through the adapter callback, which recounts selected items locally and asks
 * the server for new totals. Checkout reads the product beans kept in response.
 */
package com.wellavik.market.activity.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellavik.market.R;
import com.wellavik.market.activity.BranchActivity;
import com.wellavik.market.activity.LoginActivity;
import com.wellavik.market.activity.NewMainActivity;
import com.wellavik.market.activity.OrderPayActivity;
import com.wellavik.market.activity.OrderPayNewActivity;
import com.wellavik.market.adapter.ProductCartListAdapter;
import com.wellavik.market.fragment.BaseFragment;
import com.wellavik.market.fragment.BrandListFragment;
import com.wellavik.market.listener.BrandUiFragmentListener;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.AjaxCartGoodsInfoBean;
import com.wellavik.market.model.AjaxCartInfoBean;
import com.wellavik.market.model.AjaxSalesInfoBean;
import com.wellavik.market.model.EventBean;
import com.wellavik.market.model.ProductCarBean;
import com.wellavik.market.model.ProductCartOrderBean;
import com.wellavik.market.request.AjaxGetCartSalesRequest;
import com.wellavik.market.request.CartListNewRequest;
import com.wellavik.market.request.ProductQtyRequest;
import com.wellavik.market.response.AjaxGetCartSalesResponse;
import com.wellavik.market.response.CartListNewResponse;
import com.wellavik.market.response.ProductQtyResponse;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartNewView extends BaseView implements View.OnClickListener,
		BrandUiFragmentListener {

	private ImageButton topbar_back;
	private ExpandableListView expandable_list;
	private Button orderpay_commit;
	private TextView tv_orderpay_total_price;
	// 我的购物车列表适配器
	private ProductCartListAdapter mAdapter;
	// 没有购物车
	private RelativeLayout rl_cart_list_no_good;
	private Button gotoIndexBt;
	private String taobao_cart_url;

	// 商品列表数据

	private List<ProductCarBean> list = new ArrayList<ProductCarBean>();
	/**
	 * Groups shown by the adapter. It is cleared and refilled from each cart reply that has items,
	 * and walked to count selected products.
	 */
	private List<EventBean> eventDataList = new ArrayList<EventBean>();

	private LinearLayout ll_cart_list_sales_info;

	private TextView tv_cart_list_sales_name;
	private TextView tv_cart_list_sales_content;
	private TextView cb_all_select;
	private RelativeLayout rl_car_title;

	/**
	 * Number of selected products across all groups, regardless of stock, as last counted by
	 * refreshSelectedPrice. The same value is sent to the brand grid's cart badge.
	 */
	private int num;
	/**
	 * Last cart reply whose data was not null. It is null until the first such reply, which is why
	 * onClick checks it before reading event data.
	 */
	private CartListNewResponse response;

	/**
	 * Prefix for the total label, followed by the amount; for example TOTAL_PRICE_STR + 0 shows a
	 * zero total.
	 */
	private static final String TOTAL_PRICE_STR = "合计 ：￥";
	/**
	 * Together with SHIPPING_STR_RIGHT this wraps the freight, so a freight of 8.0 reads "(邮费
	 * ￥8.0)".
	 */
	private static final String SHIPPING_STR = "(邮费 ￥";
	private static final String SHIPPING_STR_RIGHT = ")";
	private TextView tv_total_fee;
	private TextView tv_shipping_fee;
	private TextView tv_all_select;
	/**
	 * Guest cart id, read from preferences on each list request. HttpUpdateProductQty uses it to
	 * choose between the cart id and the user credentials.
	 */
	private String cartId;

	/**
	 * Item count from the last cart reply. A value of zero makes refreshSelectedPrice show the
	 * empty panel and clear the all-select state.
	 */
	private int cartProductCount;// 购物车商品总数量
	/**
	 * Sum of quantity times sell price over the selected in-stock products. It is computed when
	 * checkout is pressed and passed to the pay screen.
	 */
	private float productPrice = 0;// 购买总商品价格
	/**
	 * Cart total as reported by the sales reply, not computed locally.
	 */
	private float cartMoney=0;//购物车总价格
	/**
	 * Freight from the sales reply. Above zero it is shown in the shipping label; otherwise that
	 * label shows the discount text.
	 */
	private float postPrice = 0;// 购买商品总邮费价格

	public ShoppingCartNewView(BaseFragment uiFragment, Dialog uiDialog) {
		super(uiFragment, uiDialog);
	}

	/**
	 * 定义回调内部类
	 */
	ProductCartListAdapter.CartListCallBack callBack = new ProductCartListAdapter.CartListCallBack() {
		@Override
		public void onRefresh() {
			// Full refresh after a cart change: redraw, recount the selection, then request
			// totals. setShoppingNum must follow refreshSelectedPrice because it reads the num
			// that call has just recounted.
			refresh();
			refreshSelectedPrice();

			httpRefreshSaleInfo();
			setShoppingNum();
		}

		private void setShoppingNum() {
			// Writes the selected-item count to a static grid held by BrandListFragment; for
			// example, 3 becomes the text "3".
			BrandListFragment.mOperateGridview.setShoppingNum(num + "");
		}

		@Override
		public void onCheckedInfoChanged() {
			// Only the selection changed, so the list is not redrawn here; only the count, the
			// all-select state and the server totals are updated.
			refreshSelectedPrice();
			httpRefreshSaleInfo();
		}

		@Override
		public void refreshAdapter() {
			refresh();
		}

		@Override
		public void refreshCarInfo(int groupPositon, int childPosition) {
			// The positions are ignored, and any single-item change triggers the full onRefresh.
			onRefresh();
		}

		@Override
		public void onCallBackResume() {
			// Reloads the cart from the server, which resets the selection to every in-stock item.
			httpGetCartListData();
		}
	};

	/**
	 * Created at field initialisation, so it is bound to the Looper of the thread that builds this
	 * view. Message what 1 carries the cart reply, and the progress dialog is cancelled for every
	 * message.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handlerGetCartListData = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (dialog.isShowing()) {
				dialog.cancel();
			}
			switch (msg.what) {
			case 1:
				CartListNewResponse reply = (CartListNewResponse) msg.obj;
				// Errors are reported first. A reply with data but a nonzero code still goes on to
				// fill the screen, while one with no data stops here and keeps the previous
				// response.
				checkCartListNewResponse(reply);
				if (reply.getData() == null) {
					break;
				}
				response = reply;
				taobao_cart_url = response.getData().getTaobao_cart_url();

				// Order matters: fillActivityBaseData refills eventDataList and the selection
				// flags, the next two calls read them, and fillAdapterData builds the adapter over
				// the refilled list.
				fillActivityBaseData(response);
				refreshSelectedPrice();
				httpRefreshSaleInfo();
				// 根据返回的结果添加
				fillAdapterData(response);

				break;
			default:
				break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handlerSaleInfo = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (dialog.isShowing()) {
				dialog.cancel();
			}
			switch (msg.what) {
			case 1:
				// Outcome by code: no data, or any nonzero code other than 311, reports an error.
				// Code 311 shows the no-goods toast, -102 additionally logs out and opens login
				// for result 10001, and 0 updates the totals.
				AjaxGetCartSalesResponse response = (AjaxGetCartSalesResponse) msg.obj;
				if (response.getData() == null) {
					HttpHandler.throwError(mActivity, new CustomHttpException(
							1, response.getMsg()));
				} else if (response.getData().getCode() != 0) {
					if (response.getData().getCode() == 311) {
						ToastUtil.shortToast(mActivity,
								R.string.cart_no_goods);
					} else {
						HttpHandler.throwError(mActivity,
								new CustomHttpException(
										4, response
												.getData().getMsg()));
					}
					if (response.getData().getCode() == -102) {
						mApplication.loginOut();
						mActivity.startActivityForResult(new Intent(mActivity, LoginActivity.class),
								10001);
					}
				} else {
					List<AjaxSalesInfoBean> saleInfo = response.getData()
							.getCart().getSales_info();
					AjaxCartInfoBean cart_info = response.getData().getCart()
							.getCart_info();
					// The displayed total is the server's cartMoney, not the local sum of quantity
					// times price.
					cartMoney=cart_info.getCartMoney();
					postPrice = cart_info.getFreight_price();

					tv_total_fee.setText(TOTAL_PRICE_STR + cartMoney);
					String strShippingFee = "";
					if (postPrice > 0) {
						strShippingFee = SHIPPING_STR + postPrice
								+ SHIPPING_STR_RIGHT;
					} else {
						// With no freight, the shipping label repeats the discount text that
						// fillActivityBaseData put in the sales content view.
						strShippingFee = tv_cart_list_sales_content.getText()
								.toString();
					}

					tv_shipping_fee.setText(strShippingFee);
					refreshSaleInfo(saleInfo);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Handles the quantity update sent before checkout and does not touch the dialog. Only a zero
	 * code leads on to goToPayNew, so the pay screen opens only after the server has accepted the
	 * quantities.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handlerProductQty = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				ProductQtyResponse response = (ProductQtyResponse) msg.obj;
				if (response.getData() == null) {
					HttpHandler.throwError(mActivity, new CustomHttpException(
							1, response.getMsg()));
				} else if (response.getData().getCode() != 0) {
					HttpHandler.throwError(mActivity, new CustomHttpException(
							4, response.getData()
									.getMsg()));
					if (response.getData().getCode() == -102) {
						mApplication.loginOut();
						mActivity.startActivityForResult(new Intent(mActivity, LoginActivity.class),
								10001);
					}
				} else {
					goToPayNew();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 刷新整个购物车
	 */
	private void refresh() {
		// mAdapter is null until the first cart reply with data builds it, so early calls do
		// nothing.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public View getView(ViewGroup parent) {
		mActivity.getLayoutInflater();
		View view = (View) LayoutInflater.from(mActivity.getApplicationContext())
				.inflate(R.layout.activity_prouduct_car_new, parent, false);
		// getView must run before any handler or onClick, since it binds every view field those
		// use and starts the first cart request.
		initView(view);
		setListener();
		httpGetCartListData();
		return view;
	}

	/*
	 * 链接控件资源
	 */
	private void initView(View view) {
		topbar_back = (ImageButton) view.findViewById(R.id.topbar_back);
		orderpay_commit = (Button) view.findViewById(R.id.orderpay_commit);
		gotoIndexBt = (Button) view.findViewById(R.id.gotoIndexBt);
		tv_all_select = (TextView) view.findViewById(R.id.tv_all_select);

		// 合计：0.0
		tv_total_fee = (TextView) view.findViewById(R.id.tv_total_fee);
		// 邮费：0.0 元
		tv_shipping_fee = (TextView) view.findViewById(R.id.tv_shipping_fee);

		// 优惠活动
		// 标题
		tv_cart_list_sales_name = (TextView) view
				.findViewById(R.id.tv_cart_list_sales_name);
		// 内容
		tv_cart_list_sales_content = (TextView) view
				.findViewById(R.id.tv_cart_list_sales_content);

		// 如果没有商品提示内容
		rl_cart_list_no_good = (RelativeLayout) view
				.findViewById(R.id.rl_cart_list_no_good);

		// 优惠协议
		ll_cart_list_sales_info = (LinearLayout) view
				.findViewById(R.id.ll_cart_list_sales_info);

		expandable_list = (ExpandableListView) view
				.findViewById(R.id.expandable_product_car_list);

		// 购物车活动
		rl_car_title = (RelativeLayout) view.findViewById(R.id.rl_car_title);
		// The cart activity title is always hidden in this view.
		rl_car_title.setVisibility(View.GONE);
	}

	/*
	 * 实现监听事件
	 */
	private void setListener() {
		topbar_back.setOnClickListener(this);
		orderpay_commit.setOnClickListener(this);
		gotoIndexBt.setOnClickListener(this);
		tv_all_select.setOnClickListener(this);
	}

	/*
	 * 获取购物车列表
	 */
	private void httpGetCartListData() {
		// 加载进度条
		if (!mActivity.isFinishing()) {
			if (dialog != null) {
				dialog.show();
			}
		}
		// Logged-in users are identified by user id and token, guests by the stored cart id. A
		// guest without a cart id has no server cart, so the empty panel is shown and no request
		// is sent.
		cartId = Util.getPreferenceString(mActivity, "card_id");
		CartListNewRequest request = new CartListNewRequest();
		if (mApplication.isLogin()) {
			request.setUser_id(mApplication.getUserId_2());
			request.setUser_token(mApplication.getUserToken());
		} else {
			if (TextUtils.isEmpty(cartId)) {
				rl_cart_list_no_good.setVisibility(View.VISIBLE);
				refresh();
				if (dialog.isShowing()) {
					dialog.cancel();
				}
				return;
			}
			request.setCart_id(cartId);
		}
		// The reply arrives in handlerGetCartListData.
		HttpUtil.doPost(mActivity, request.getTextParams(mActivity),
				new HttpHandler(mActivity, handlerGetCartListData, request));
	}

	/*
	 * 判断返回的结果是否正常
	 */
	private void checkCartListNewResponse(CartListNewResponse response) {
		// Only reports problems; the caller decides whether to use the reply. Code 311 gets the
		// no-goods toast instead of an error, and -102 gets the error followed by logout and login
		// for result 10001.
		if (response.getData() == null) {
			HttpHandler.throwError(mActivity, new CustomHttpException(
					1, response.getMsg()));
		} else if (response.getData().getCode() != 0) {
			if (response.getData().getCode() == 311) {
				ToastUtil.shortToast(mActivity, R.string.cart_no_goods);
			} else {
				HttpHandler.throwError(mActivity, new CustomHttpException(
						4, response.getData()
								.getMsg()));
			}
			if (response.getData().getCode() == -102) {
				mApplication.loginOut();
				mActivity.startActivityForResult(new Intent(mActivity, LoginActivity.class),
						10001);
			}
		} else {
			if (response.getData().getCount() == 0) {
			}
		}

	}

	private void fillAdapterData(CartListNewResponse response) {
		// A new adapter is created on each load, over eventDataList and the shared callback.
		mAdapter = new ProductCartListAdapter(mActivity, eventDataList,
				callBack, 2);// eventDataList

		expandable_list.setAdapter(mAdapter);
		expandable_list.setGroupIndicator(null);
		expandable_list.setCacheColorHint(0);
		// With a fresh adapter all groups are collapsed, so getCount equals the group count.
		// length is read once, so expanding groups inside the loop does not change the bound.
		for (int index = 0, length = expandable_list.getCount(); index < length; index++) {
			expandable_list.expandGroup(index);
		}
		rewriteExpandClick();
	}

	private void rewriteExpandClick() {
		expandable_list
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// Consuming group clicks keeps every group expanded.
						return true;
					}
				});

		expandable_list
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						Intent intent = new Intent(mActivity,
								BranchActivity.class);
						// Opens the product page for the tapped child, passing its product id with
						// branchType 101; returning false leaves the click unconsumed.
						intent.putExtra("productId", ((ProductCarBean) (eventDataList
								.get(groupPosition)).getProduct_arr()
								.get(childPosition)).getProduct_id());
						intent.putExtra("branchType", 101);
						mActivity.startActivity(intent);
						return false;
					}

				});
	}

	protected void fillActivityBaseData(CartListNewResponse response) {
		// The server's count decides between the filled state and the empty state.
		cartProductCount = response.getData().getCount();// 购物车商品总数量

		// 有商品显示数量，并请求其他数据
		if (cartProductCount > 0) {
			rl_cart_list_no_good.setVisibility(View.GONE);
			// 显示优惠活动
			showSaleInfo();

			if (eventDataList.size() > 0) {
				eventDataList.clear();
			}
			eventDataList.addAll(response.getData().getEvent_data());

			// A fresh reply starts fully selected: every in-stock product and every group is
			// marked, and the all-select control is set. Out-of-stock products keep their own
			// flag.
			tv_all_select.setSelected(true);
			for (EventBean eventBean : eventDataList) {

				for (ProductCarBean product : eventBean.getProduct_arr()) {
					if (product.getStock() > 0) {
						product.setSelect(true);
					}
				}

				eventBean.setEventSelected(true);
			}
			// 保存购物车商品数量
			Util.putPreferenceInt(mActivity, "save_key_card_count",
					response.getData().getCount());

			// 显示商品优惠活动
			tv_cart_list_sales_name.setText("满减");

			// The item count is saved to preferences first. Discount lines are then joined without
			// separators, so "A" and "B" become "AB"; getEventMsg builds the same text for
			// checkout.
			StringBuffer buffer = new StringBuffer();
			List<String> discountInfoList = response.getData()
					.getDiscount_info();
			for (String str : discountInfoList) {
				buffer.append(str);
			}
			tv_cart_list_sales_content.setText(buffer.toString().trim());

		} else { // 购物车没有商品
			rl_cart_list_no_good.setVisibility(View.VISIBLE);
			// 隐藏满减info
			hideSaleInfo();
		}
	}

	/**
	 * 我的购物车中商品价格的变动 包含（增删改）
	 */
	protected void refreshSelectedPrice() {
		// Counts selected products in every group, out-of-stock ones included, and labels the
		// checkout button with the result: 3 gives "结算(3)" and 0 gives "结算".
		num = 0;// 记录选中商品的数量

		for (int i = 0; i < eventDataList.size(); i++) {
			for (int j = 0; j < eventDataList.get(i).getProduct_arr().size(); j++) {
				if (eventDataList.get(i).getProduct_arr().get(j).isSelect()) {
					num++;
				}
			}
		}

		String numStr = num == 0 ? "" : "(" + num + ")";
		// 修改立即购买的button
		orderpay_commit.setText(("结算" + numStr).trim());

		float price = 0;
		// All-select stays true unless an in-stock product is unselected; out-of-stock products
		// never clear it, and an empty cart always clears it. For example, two selected in-stock
		// items plus one unselected out-of-stock item keep it true.
		boolean isSelectedAll = true;

		if (cartProductCount == 0) {
			rl_cart_list_no_good.setVisibility(View.VISIBLE);
			isSelectedAll = false;
		} else {
			rl_cart_list_no_good.setVisibility(View.GONE);

			for (int i = 0; i < eventDataList.size(); i++) {
				for (ProductCarBean product : eventDataList.get(i)
						.getProduct_arr()) {
					if (product.getStock() > 0) {
						if (product.isSelect()) {
							price += product.getSell_price() * product.getQty();
						} else {
							isSelectedAll = false;
						}
					}
				}
			}
		}
		tv_all_select.setSelected(isSelectedAll);
	}

	/**
	 * 重新计算购物车的总价，并显示
	 */
	protected void httpRefreshSaleInfo() {
		// Builds the sales request from the selected products in response, sending each item id
		// and quantity without checking stock. If nothing is selected, it shows a zero total and
		// sends nothing.
		if (cartProductCount == 0) {
			tv_total_fee.setText(TOTAL_PRICE_STR + 0);
		}
		List<AjaxCartGoodsInfoBean> products = new ArrayList<AjaxCartGoodsInfoBean>();
		for (EventBean eventBean : response.getData().getEvent_data()) {

			for (ProductCarBean product : eventBean.getProduct_arr()) {
				if (product.isSelect()) {
					AjaxCartGoodsInfoBean productBean = new AjaxCartGoodsInfoBean();
					productBean.setCart_goods_id(product.getItem_id());
					productBean.setQuantity(product.getQty());
					products.add(productBean);
				}

			}
		}
		if (products.size() == 0) {
			tv_total_fee.setText(TOTAL_PRICE_STR + 0);
			return;
		}

		if (!dialog.isShowing()) {
			if (dialog != null) {
				dialog.show();
			}
		}

		AjaxGetCartSalesRequest request = new AjaxGetCartSalesRequest();
		request.setProduct(products);
		// Identity follows the same rule as the cart-list request; a guest with no cart id stops
		// after closing the dialog.
		if (mApplication.isLogin()) {
			request.setUser_id(mApplication.getUserId_2());
			request.setUser_token(mApplication.getUserToken());
		} else {
			String cartId = Util.getPreferenceString(mActivity,
					"card_id");
			if (TextUtils.isEmpty(cartId)) {
				if (dialog.isShowing()) {
					dialog.cancel();
				}
				return;
			}
			request.setCart_id(cartId);
		}
		// The reply is handled by handlerSaleInfo, and this request passes an explicit endpoint.
		HttpUtil.doPost(mActivity, request.getTextParams(mActivity),
				new HttpHandler(mActivity, handlerSaleInfo, request),
				"https://api.shop.example/app/");
	}

	private void refreshSaleInfo(List<AjaxSalesInfoBean> saleInfo) {
		StringBuffer sales_info_str = new StringBuffer();
		for (AjaxSalesInfoBean bean : saleInfo) {
			if (!TextUtils.isEmpty(bean.getTitle().trim())) {
				sales_info_str.append(bean.getTitle() + "\t\t");
			}
		}
		if (!TextUtils.isEmpty(sales_info_str.toString())) {
		}
	}

	protected void onDestroy() {
		if (mAdapter != null) {
			// Releases the adapter's animation image list; there is nothing to release before the
			// first adapter exists.
			mAdapter.cleanAnimImageList();
		}
	};

	/*
	 * 显示优惠协议
	 */
	private void showSaleInfo() {
		ll_cart_list_sales_info.setVisibility(View.VISIBLE);

	}

	/**
	 * 影藏优惠协议
	 */
	private void hideSaleInfo() {
		ll_cart_list_sales_info.setVisibility(View.GONE);
	}

	@Override
	public void onStart() {
		// Reloads on every start, which also resets the selection to all in-stock items.
		httpGetCartListData();
	}

	@Override
	public void onStop() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.orderpay_commit:// 立即购买按钮
			// Checkout needs a loaded cart. It sums quantity times sell price over the selected
			// in-stock items, so 2 at 10.5 plus 1 at 4.0 gives 25.0, and stops with a toast if
			// none is selected.
			if (response == null) {
				ToastUtil.shortToast(mActivity,
						R.string.cart_list_select_no_goods);
				return;
			}
			productPrice = 0;
			boolean selected = false;
			for (EventBean eventBean : response.getData().getEvent_data()) {
				for (ProductCarBean product : eventBean.getProduct_arr()) {
					if (product.getStock() > 0) {
						if (product.isSelect()) {
							selected = true;
							productPrice += product.getQty()
									* product.getSell_price();
						}
					}
				}
			}
			// 如果一个都没有选中的话
			if (!selected) {

				ToastUtil.shortToast(mActivity,
						R.string.cart_list_select_no_goods);
				return;
			}
			// Quantities are sent to the server first; the pay screen opens from handlerProductQty
			// on success.
			HttpUpdateProductQty();
			break;
		case R.id.tv_all_select: {// 全选按钮
			if (response == null) {
				break;
			}

			// The toggle changes only in-stock products, while each group's flag follows the
			// control either way. The list is then redrawn, recounted and totals requested.
			boolean selectFlag = !tv_all_select.isSelected();
			tv_all_select.setSelected(selectFlag);

			boolean select = tv_all_select.isSelected();
			for (EventBean eventBean : response.getData().getEvent_data()) {
				for (ProductCarBean product : eventBean.getProduct_arr()) {
					if (product.getStock() > 0) {
						product.setSelect(select);
					}
				}
				eventBean.setEventSelected(select);
			}
			refresh();
			refreshSelectedPrice();
			httpRefreshSaleInfo();
			break;
		}
		case R.id.gotoIndexBt:// 如果没有商品 去逛逛

			Intent mIntent = new Intent(mActivity,NewMainActivity.class);
			// Switches the static tab pager to the first tab before starting the main activity and
			// closing this one.
			NewMainActivity.mTabPager.setCurrentItem(0);
			mActivity.startActivity(mIntent);
			mActivity.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 立即购买请求
	 */
	private void HttpUpdateProductQty() {
		// Sends the quantity of every product in the cart, whether selected or not.
		ArrayList<ProductCartOrderBean> products = new ArrayList<ProductCartOrderBean>();
		for (EventBean eventBean : response.getData().getEvent_data()) {

			for (ProductCarBean carBean : eventBean.getProduct_arr()) {
				ProductCartOrderBean productCartOrderBean = new ProductCartOrderBean();
				productCartOrderBean.setCart_goods_id(carBean.getItem_id());
				productCartOrderBean.setQuantity(carBean.getQty());
				products.add(productCartOrderBean);
			}
		}
		ProductQtyRequest request = new ProductQtyRequest();
		// A stored guest cart id takes priority over user credentials, even when the user is
		// logged in.
		if (!TextUtils.isEmpty(cartId)) {
			request.setCart_id(cartId);
		} else {
			request.setUser_id(mApplication.getUserId_2());
			request.setUser_token(mApplication.getUserToken());
		}

		request.setProducts(products);
		HttpUtil.doPost(mActivity, request.getTextParams(mActivity),
				new HttpHandler(mActivity, handlerProductQty, request));
	}

	/**
	 * 跳转到结算页面
	 */
	private void goToPay() {
		// Passes only the selected items as JSON, with the locally computed productPrice and the
		// server freight; a guest is sent to login instead.
		if (mApplication.isLogin()) {
			ArrayList<ProductCartOrderBean> products = new ArrayList<ProductCartOrderBean>();
			for (EventBean eventBean : response.getData().getEvent_data()) {

				for (ProductCarBean carBean : eventBean.getProduct_arr()) {
					if (carBean.isSelect()) {
						ProductCartOrderBean productCartOrderBean = new ProductCartOrderBean();
						productCartOrderBean.setCart_goods_id(carBean
								.getItem_id());
						productCartOrderBean.setQuantity(carBean.getQty());
						products.add(productCartOrderBean);
					}
				}
			}
			Intent intentOrder = new Intent(mActivity, OrderPayActivity.class);
			intentOrder.putExtra("products", new Gson().toJson(products));
			intentOrder.putExtra("productPrice", productPrice);
			intentOrder.putExtra("postPrice", postPrice);
			mActivity.startActivity(intentOrder);
		} else {
			mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
		}
	}

	/**
	 * 跳转到结算页面新的方法
	 */
	private void goToPayNew() {
		if (mApplication.isLogin()) {
			ArrayList<EventBean> eventBeanList = new ArrayList<EventBean>();
			// Edits each event bean in place, replacing its product list with only the selected
			// products, so response keeps only those until the cart is reloaded. Groups with
			// nothing selected are still included, with an empty list.
			for (EventBean eventBean : response.getData().getEvent_data()) {
				ArrayList<ProductCarBean> productCarBeanList = new ArrayList<ProductCarBean>();
				for (ProductCarBean carBean : eventBean.getProduct_arr()) {
					if (carBean.isSelect()) {
						productCarBeanList.add(carBean);
					}
				}
				eventBean.getProduct_arr().clear();
				eventBean.setProduct_arr(productCarBeanList);
				eventBeanList.add(eventBean);
			}
			Intent intentOrder = new Intent(mActivity,
					OrderPayNewActivity.class);
			intentOrder.putExtra("eventBeanList", new Gson().toJson(eventBeanList));
			intentOrder.putExtra("productPrice", productPrice);
			intentOrder.putExtra("cartMoney", cartMoney);
			intentOrder.putExtra("postPrice", postPrice);
			// The pay screen receives the local product price, the server cart total, the freight
			// and the joined discount text.
			intentOrder.putExtra("eventMsg", getEventMsg());
			mActivity.startActivity(intentOrder);
		} else {
			mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
		}
	}

	/**
	 * Joins the discount lines the same way as the sales content label and trims the result.
	 */
	private String getEventMsg() {
		StringBuffer buffer = new StringBuffer();
		List<String> discountInfoList = response.getData().getDiscount_info();
		for (String str : discountInfoList) {
			buffer.append(str);
		}
		return buffer.toString().trim();
	}
}
