/*
 * Runs the order confirmation screen: it reads the cart lines passed in by the caller, shows them
 * with a delivery address, submits the order and hands off to payment. On creation the cart is
 * parsed and the views built, then the address list is fetched, and its response feeds
 * refreshAddress, which fills the list backing the address adapter. The adapter's selected address
 * id is state shared by the address list view, the item click listener, the commit request and the
 * payment hand-off. A successful commit opens OrderPayActivity and closes this screen.
 */
package com.wellavik.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellavik.market.R;
import com.wellavik.market.adapter.OrderInitAddressAdapter;
import com.wellavik.market.adapter.OrderInitProductAdapter;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.AddressBean;
import com.wellavik.market.model.OrderCommitListBean;
import com.wellavik.market.model.ProductCarBean;
import com.wellavik.market.model.ProductCartOrderBean;
import com.wellavik.market.request.AddressListRequest;
import com.wellavik.market.request.OrderCommitRequest;
import com.wellavik.market.response.AddressListResponse;
import com.wellavik.market.response.OrderCommitResponse;
import com.wellavik.market.response.data.AddressListResponseData;
import com.wellavik.market.response.data.OrderCommitResponseData;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.util.Util;
import com.wellavik.market.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class OrderCommitActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton topbar_back;

	// 商品列表
	private NoScrollListView productListView;
	// 收货地址列表
	private NoScrollListView addressListView;

	/**
	 * Parsed in onCreate from the caller's "data" extra; initViews reads its list, so it must be
	 * set before initViews runs.
	 */
	private OrderCommitListBean orderCommitListBean;
	//地址数据
	private AddressListResponseData addressData;

	/**
	 * Backing list owned by addressAdapter; refreshAddress clears and refills it instead of
	 * replacing it, so the adapter keeps the same reference.
	 */
	private List<AddressBean> addressList = new ArrayList<AddressBean>();

	private Button ticketBtn;
	private TextView ticketMoneyLbl;
	private Button addAddressBtn;
	

	// 总价
	private TextView totalPriceLbl;

	private OrderInitProductAdapter mProductAdapter;
	private OrderInitAddressAdapter addressAdapter;

	/**
	 * Matched in onActivityResult to refetch addresses when the add-address screen returns
	 * RESULT_OK.
	 */
	private static final int REQUEST_ADDRESS_ADD = 100;
	private static final int REQUEST_PAY = 102;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_order_commit);

		// Runs before initViews because the product adapter is built from this bean's list.
		orderCommitListBean = new Gson().fromJson(
				getIntent().getStringExtra("data"), OrderCommitListBean.class);

		initViews();
		httpGetAddress();
	}

	private void httpGetAddress() {
		if (!this.isFinishing()) {
			// The dialog is closed by whichever handler receives the response.
			dialog.show();
		}
		AddressListRequest request = new AddressListRequest();
		request.setUser_id(mApplication.getUserId_2());
		request.setUser_token(mApplication.getUserToken());
		HttpUtil.doPost(this, request.getTextParams(mContext),
				new HttpHandler(this, handler, request));
	}
	/**
	 * With choose true it shows every address with the selected one first and the add button
	 * visible; with choose false it shows one address only. For ids [3, 7, 9] with 7 selected,
	 * choose mode moves 7 to the front, giving [7, 3, 9], and since this reorders addressData's
	 * own list the new order remains for later calls.
	 */
	private void refreshAddress(boolean choose){
		// An empty list only reveals the add button and leaves addressList and the adapter as they
		// were.
		if(addressData.getAddress_list().size()==0){
			addAddressBtn.setVisibility(View.VISIBLE);
			return;
		}
		addressList.clear();
		addressAdapter.setChooseMode(choose);
		if(choose){
			addAddressBtn.setVisibility(View.VISIBLE);
			int savePot = -1;
			for(int i=0;i<addressData.getAddress_list().size();i++){
				if(addressData.getAddress_list().get(i).getAddress_id() == addressAdapter.getSelectedId()){
					savePot = i;
					break;
				}
			}
			if(savePot!=-1){
				AddressBean save = addressData.getAddress_list().get(savePot);
				addressData.getAddress_list().remove(savePot);
				addressData.getAddress_list().add(0,save);
			}
			addressList.addAll(addressData.getAddress_list());
		}else{
			addAddressBtn.setVisibility(View.GONE);
			AddressBean save = null;
			// An id above zero means an address was already chosen, so it is kept rather than
			// falling back to the default.
			if(addressAdapter.getSelectedId()>0){
				for(AddressBean item : addressData.getAddress_list()){
					if(item.getAddress_id()== addressAdapter.getSelectedId()){
						save = item;
						break;
					}
				}
			}else{
				for(AddressBean item : addressData.getAddress_list()){
					if(item.isIs_default()){
						save = item;
						break;
					}
				}
				// No address is flagged as default, so the first one is used; the list is known to
				// be non-empty here.
				if(save == null){
					save = addressData.getAddress_list().get(0);
				}
				// Storing the id makes later calls and the commit request use this same address.
				addressAdapter.setSelectedId(save.getAddress_id());
			}
			addressList.add(save);
		}
		addressAdapter.notifyDataSetChanged();
	}

	/**
	 * Receives the address list response; what 1 is the only case handled.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (dialog.isShowing())
				dialog.cancel();

			switch (msg.what) {
			case 1:
				AddressListResponse response = (AddressListResponse) msg.obj;
				if (response.getData() == null) {
					HttpHandler.throwError(mContext,
							new CustomHttpException(1, response.getMsg()));
				} else if (response.getData().getCode() != 0) {
					HttpHandler.throwError(mContext, new CustomHttpException(4,
							response.getData().getMsg()));
					// Code -102 logs the user out and opens the login screen, on top of the error
					// already shown.
					if (response.getData().getCode() == -102) {
						// token人为失效
						mApplication.loginOut();
						startActivityForResult(new Intent(mContext,
								LoginActivity.class), 10001);
					}
				} else {
					// A null list leaves the current addresses and selection untouched.
					if (response.getData().getAddress_list() != null) {
						addressData = response.getData();
						refreshAddress(false);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Nothing is sent when the cart bean is null. Each cart line becomes an order line carrying
	 * its item id and quantity, and the address is the adapter's currently selected id.
	 */
	private void httpCommitOrder() {
		if (orderCommitListBean != null) {
			List<ProductCartOrderBean> orderBeanList = new ArrayList<ProductCartOrderBean>();
			for (ProductCarBean bean : orderCommitListBean.getList()) {
				ProductCartOrderBean orderBean = new ProductCartOrderBean();
				orderBean.setCart_goods_id(bean.getItem_id());
				orderBean.setQuantity(bean.getQty());
				orderBeanList.add(orderBean);
			}

			if (!this.isFinishing()) {
				dialog.show();
			}

			OrderCommitRequest request = new OrderCommitRequest();
			request.setUser_id(mApplication.getUserId_2());
			request.setUser_token(mApplication.getUserToken());
			request.setProducts(orderBeanList);
			request.setAddress_id(addressAdapter.getSelectedId());
			HttpUtil.doPost(this, request.getTextParams(mContext),
					new HttpHandler(this, handlerCommitOrder, request),
					"https://api.shop.example/app/");
		}
	}

	/**
	 * Handles the commit response with the same error and -102 handling as the address handler.
	 */
	private Handler handlerCommitOrder = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (dialog.isShowing())
				dialog.cancel();

			switch (msg.what) {
			case 1:
				OrderCommitResponse response = (OrderCommitResponse) msg.obj;
				if (response.getData() == null) {
					HttpHandler.throwError(mContext,
							new CustomHttpException(1, response.getMsg()));
				} else if (response.getData().getCode() != 0) {
					HttpHandler.throwError(mContext, new CustomHttpException(4,
							response.getData().getMsg()));
					if (response.getData().getCode() == -102) {
						// token人为失效
						mApplication.loginOut();
						startActivityForResult(new Intent(mContext,
								LoginActivity.class), 10001);
					}
				} else {
					OrderCommitResponseData data = response.getData();
					// Only a positive order id counts as success; anything else shows the
					// commit-failed toast and stays on this screen.
					if (data.getOrder_id() > 0) {
						int order_wait_pay = data.getOrder_wait_pay();
						Log.e("SlidingActivity", "order_wait_pay----set------>="
								+ order_wait_pay);
						// Saves the server's count of orders awaiting payment under
						// "save_key_waitpay_count" so other screens can read it from preferences.
						Util.putPreferenceInt(OrderCommitActivity.this,
								"save_key_waitpay_count",
								order_wait_pay);
						Log.e("SlidingActivity", "order_wait_pay----get------>="
								+ Util.getPreferenceInt(OrderCommitActivity.this,
										"save_key_waitpay_count",0));
						ToastUtil.shortToast(mContext, "提交订单OK "
								+ "，订单ID=" + data.getOrder_id());
						// Adds each line's sell_price times its qty. Lines priced 10.5 x 1
						// and 4 x 1 give 14.5.
						float productPrice = 0;
						for (ProductCarBean productListBean : orderCommitListBean
								.getList()) {
							productPrice += productListBean.getSell_price() * productListBean.getQty();
						}
						Intent intentOrder = new Intent(mContext,
								OrderPayActivity.class);
						intentOrder.putExtra("orderId", data.getOrder_id());
						intentOrder.putExtra("postPrice",
								orderCommitListBean.getShipping_fee());
						intentOrder.putExtra("productPrice", productPrice);
						intentOrder.putExtra("productCount", orderCommitListBean.getList().size());
						intentOrder.putExtra("addressId",addressAdapter.getSelectedId());
						// No ticket discount is applied here, so zero is always passed.
						intentOrder.putExtra("ticketPrice",0);
						startActivity(intentOrder);
						// Finishing removes this screen from the back stack, so going back from
						// payment does not return to the placed order.
						finish();
					} else {
						ToastUtil.shortToast(mContext,
								R.string.orderinit_toast_toast_commit_faild);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	private void initViews() {
		mProductAdapter = new OrderInitProductAdapter(mContext,
				orderCommitListBean.getList());

		topbar_back = (ImageButton) findViewById(R.id.topbar_back);

		addressAdapter = new OrderInitAddressAdapter(mContext, addressList);

		ticketBtn = (Button) findViewById(R.id.ordercommit_ticket_btn);
		ticketBtn.setOnClickListener(this);
		ticketMoneyLbl = (TextView) findViewById(R.id.ordercommit_ticket_money);
		addAddressBtn = (Button) findViewById(R.id.ordercommit_address_add_btn);
		addAddressBtn.setOnClickListener(this);
		findViewById(R.id.ordercommit_commit).setOnClickListener(this);
		totalPriceLbl = (TextView) findViewById(R.id.ordercommit_total_price);
		// The tag keeps the label's original layout text so onResume can restore it before
		// appending the total.
		totalPriceLbl.setTag(totalPriceLbl.getText());

		productListView = (NoScrollListView) findViewById(R.id.ordercommit_product_listview);
		productListView.setAdapter(mProductAdapter);

		addressListView = (NoScrollListView) findViewById(R.id.ordercommit_address_listview);
		addressListView.setAdapter(addressAdapter);
		addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// In choose mode a tap picks that row's address and collapses the list to it; in
				// collapsed mode any tap expands the full list for choosing.
				if(addressAdapter.isChooseMode()){
					addressAdapter.setSelectedId(addressList.get(position).getAddress_id());
					refreshAddress(false);
				}else{
					refreshAddress(true);
				}
			}
		});

		topbar_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks on the back button, the commit button and the add-address button are routed here;
		// other ids fall through with no action.
		switch (v.getId()) {
		case R.id.topbar_back:
			finish();
			break;
		case R.id.ordercommit_commit:
			httpCommitOrder();
			break;
		case R.id.ordercommit_address_add_btn://新增地址按钮
			// The flag extra set to 1 is passed to the edit screen, and the result comes back
			// under REQUEST_ADDRESS_ADD.
			startActivityForResult(new Intent(mContext, AddressEditActivity.class).putExtra("flag", 1), REQUEST_ADDRESS_ADD);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 新增地址后重新取地址列表
		if (requestCode == REQUEST_ADDRESS_ADD && resultCode == RESULT_OK) {
			httpGetAddress();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (mProductAdapter != null) {
			String totalPrice = mProductAdapter
					.getTotalPrice();
			// Resetting to the tagged text first stops the total being appended again on each
			// resume.
			totalPriceLbl.setText((CharSequence) totalPriceLbl.getTag());
			totalPriceLbl.append(totalPrice);
		}
	}

	@Override
	protected void onDestroy() {
		// The adapter's animation image list is cleaned up before the activity itself is torn
		// down.
		if (mProductAdapter != null) {
			mProductAdapter.cleanAnimImageList();
		}

		super.onDestroy();
	}
}
