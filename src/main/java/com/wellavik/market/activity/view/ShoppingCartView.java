/*
 * Drives a shopping-cart screen that is embedded in a main activity. It loads the cart from the
 * server, marks every item selected, and keeps the checkout button label, the select-all toggle,
 * the total line and a promotions banner in step with the selection. Data goes from httpGetData
 * through handlerDefault into the shared list, which the adapter both shows and edits through
 * callBack. Each selection change is counted locally, and then httpRefreshSaleInfo and
 * handlerSaleInfo fetch the cart money, freight and promotion titles from the server. Checkout
 * first posts every quantity in HttpUpdateProductQty, and goToPay runs only after that request
 * succeeds.
 */
package com.wellavik.market.activity.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellavik.market.R;
import com.wellavik.market.activity.BaseActivity;
import com.wellavik.market.activity.BranchActivity;
import com.wellavik.market.activity.LoginActivity;
import com.wellavik.market.activity.NewMainActivity;
import com.wellavik.market.activity.OrderPayActivity;
import com.wellavik.market.adapter.ProductCarAdapter;
import com.wellavik.market.base.YingmeiApplication;
import com.wellavik.market.listener.BrandUiFragmentListener;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.AjaxCartGoodsInfoBean;
import com.wellavik.market.model.AjaxCartInfoBean;
import com.wellavik.market.model.AjaxSalesInfoBean;
import com.wellavik.market.model.ProductCarBean;
import com.wellavik.market.model.ProductCartOrderBean;
import com.wellavik.market.request.AjaxGetCartSalesRequest;
import com.wellavik.market.request.CarListRequest;
import com.wellavik.market.request.ProductQtyRequest;
import com.wellavik.market.response.AjaxGetCartSalesResponse;
import com.wellavik.market.response.CarListResponse;
import com.wellavik.market.response.ProductQtyResponse;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.StringUtil;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks on its own buttons and also acts as a BrandUiFragmentListener, whose onStart
 * reloads the cart.
 */
public class ShoppingCartView implements View.OnClickListener,BrandUiFragmentListener {
	private ListView listview;

	/**
	 * Guest cart id, read again from preferences on every httpGetData. HttpUpdateProductQty uses
	 * it to choose between cart-id and user-credential identification.
	 */
	private String cartId;
	/**
	 * The adapter holds this same instance, so the list is cleared and refilled in place and never
	 * replaced.
	 */
	private List<ProductCarBean> list = new ArrayList<ProductCarBean>();
	private ProductCarAdapter mAdapter;
	
	private TextView cb_all_select;
	private TextView tv_orderpay_total_price;
	private Button orderpay_commit;

	/**
	 * Sum of qty × sell price over the selected items. It is computed only when checkout is
	 * pressed and is handed to the payment screen.
	 */
	private float productPrice = 0;
	/**
	 * Freight from the last successful promotions response. It stays 0 until one arrives.
	 */
	private float postPrice = 0;
	private float cartMoney = 0;

	private TextView tv_cart_list_sales_info;
	private LinearLayout ll_cart_list_sales_info;

	private RelativeLayout rl_cart_list_no_good;
	private RelativeLayout rl_cart_list_no_login;

	private static final String TOTAL_PRICE_STR = "合计 ：￥";
	private static final String SHIPPING_STR = "(邮费 ￥";
    private static final String SHIPPING_STR_RIGHT = ")";

    // 当前选中的商品数量
    private int num;
    View view;
    
    public Dialog dialog;
    public BaseActivity mActivity;
	public ToastUtil toast;
	protected YingmeiApplication mApplication;
    
    /**
     * Construction wires the widgets at once and starts the first cart load, so the dialog and the
     * view must be ready before this runs.
     */
    public ShoppingCartView(BaseActivity activity, Dialog uiDialog, View view) {
		this.view = view;
    	this.dialog = uiDialog;
    	this.mActivity = activity;
    	mApplication = (YingmeiApplication) mActivity.getApplication();
    	toast = new ToastUtil(mActivity);
    	
    	initView(view);
    	httpGetData();
	}
    
	/**
     * 设置 图标上 显示的购物车商品数量
     */
	private void setShoppingNum(){
    	((NewMainActivity)mActivity).setShoppingNum(num);
    }

    /**
     * The adapter gets callBack, so quantity and checkbox edits made in rows come back through
     * onRefresh and onCheckedInfoChanged.
     */
    private void initView(View view) {	//加载ListView控件
    	
		mAdapter = new ProductCarAdapter(mActivity.getApplicationContext(),
				list, callBack);
		
		view.findViewById(R.id.topbar_back).setOnClickListener(this);	//返回按钮单击
		orderpay_commit = (Button) view.findViewById(R.id.orderpay_commit);	//提交订单按钮
		(view.findViewById(R.id.rl_car_title)).setVisibility(View.GONE);
		orderpay_commit.setOnClickListener(this);
		cb_all_select = (TextView) view.findViewById(R.id.activity_car_product_select);		//全选按钮
		tv_cart_list_sales_info = (TextView) view.findViewById(R.id.tv_cart_list_sales_info);
		ll_cart_list_sales_info = (LinearLayout) view.findViewById(R.id.ll_cart_list_sales_info);
		rl_cart_list_no_good = (RelativeLayout)view.findViewById(R.id.rl_cart_list_no_good);
		rl_cart_list_no_login = (RelativeLayout)view.findViewById(R.id.rl_cart_list_no_login);
		view.findViewById(R.id.gotoIndexBt).setOnClickListener(this);
		view.findViewById(R.id.gotoIndexBt_no_login).setOnClickListener(this);
		cb_all_select.setOnClickListener(this);
		tv_orderpay_total_price = (TextView) view.findViewById(R.id.orderpay_total_price);	//总价格
		listview = (ListView) view.findViewById(R.id.product_car_list);
		listview.setAdapter(mAdapter);
		
		//listview的点击事件
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position indexes list directly, and that matches the rows because the adapter
				// shares the same list.
				Intent intent = new Intent(mActivity,BranchActivity.class);
				intent.putExtra("productId", list.get(position).getProduct_id());
				intent.putExtra("branchType", 101);
				mActivity.startActivity(intent);
			}
		});
    }


	/**HTTP 请求获取数据**/
    private void httpGetData() {
    	// The dialog is shown only while the activity is alive; handlerDefault cancels it when the
    	// response arrives.
    	if(!mActivity.isFinishing() && dialog != null) {
			dialog.show();
		}
		cartId = Util.getPreferenceString(mActivity, "card_id");
		CarListRequest request = new CarListRequest();
		// Three cases. A logged-in user is sent by id and token. A guest with no stored cart gets
		// the login panel and no request. A guest with a cart is sent by cart id while the login
		// panel stays visible.
		if (mApplication.isLogin()) {
			request.setUser_id(mApplication.getUserId_2());
			request.setUser_token(mApplication.getUserToken());
			rl_cart_list_no_login.setVisibility(View.GONE);
		} else if(TextUtils.isEmpty(cartId)){
			rl_cart_list_no_login.setVisibility(View.VISIBLE);
			rl_cart_list_no_good.setVisibility(View.GONE);
			refresh();
			if (dialog.isShowing()) {
				dialog.cancel();
			}
			return;
		}else {
			//无登录界面
			rl_cart_list_no_login.setVisibility(View.VISIBLE);
			request.setCart_id(cartId);
		}
		
		// The response is delivered to handlerDefault.
		HttpUtil.doPost(mActivity, request.getTextParams(mActivity), new HttpHandler(mActivity, handlerDefault, request), "https://api.market.example/app/");
	}
	
	// 获取底层提示接口
	private void httpRefreshSaleInfo() {

		// Only selected items are sent. With an empty list, or with nothing selected, the total
		// shows 0 and the banner is hidden locally without any request.
		if (list.size() != 0) {
			List<AjaxCartGoodsInfoBean> products = new ArrayList<AjaxCartGoodsInfoBean>();
			for (ProductCarBean productCarBean : list) {
				if (productCarBean.isSelect()) {
					AjaxCartGoodsInfoBean productBean = new AjaxCartGoodsInfoBean();
					productBean.setCart_goods_id(productCarBean.getItem_id());
					productBean.setQuantity(productCarBean.getQty());
					products.add(productBean);
				}
			}
			
			if (products.size() == 0) {
				tv_orderpay_total_price.setText(TOTAL_PRICE_STR + 0);
				hideSaleInfo();
				return;
			}
			if(!mActivity.isFinishing() && dialog != null) {
				dialog.show();
			}

			AjaxGetCartSalesRequest request = new AjaxGetCartSalesRequest();
			request.setProduct(products);
			if (mApplication.isLogin()) {
				request.setUser_id(mApplication.getUserId_2());
				request.setUser_token(mApplication.getUserToken());
			} else {
				// This local shadows the field and is read again from preferences. If it is empty
				// the dialog is closed and no request is made, so the total text keeps its
				// previous value.
				String cartId = Util.getPreferenceString(mActivity, "card_id");
				if (TextUtils.isEmpty(cartId)) {
					if (dialog.isShowing()) {
						dialog.cancel();
					}
					return;
				}
				 request.setCart_id(cartId);
			}

			HttpUtil.doPost(mActivity, request.getTextParams(mActivity),
			        new HttpHandler(mActivity, handlerSaleInfo, request), "https://api.market.example/app/");

		} else {
			tv_orderpay_total_price.setText(TOTAL_PRICE_STR + 0);
			hideSaleInfo();
			return;
		}

	}

	/**
	 * On success this overwrites the total line with the server's cart money and freight. Any
	 * non-zero code returns before the totals are touched.
	 */
	private Handler handlerSaleInfo = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (dialog.isShowing()) {
				dialog.cancel();
			}
			switch (msg.what) {
			case 1:// 加载成功
				AjaxGetCartSalesResponse response = (AjaxGetCartSalesResponse) msg.obj;
				if(response.getData() == null) {// data为空时提示
					HttpHandler.throwError(mActivity, new CustomHttpException(1, response.getMsg()));
					return;
				}
				
				if (response.getData().getCode() != 0) {
					// Code 311 shows a "no goods" toast in place of the generic error. Code -102
					// also logs the user out and opens login for result 10001.
					if(response.getData().getCode() == 311){
						toast.shortToast(R.string.cart_no_goods);
					}else{
						HttpHandler.throwError(mActivity, new CustomHttpException(4, response.getData().getMsg()));// 错误判断
					}
					if(response.getData().getCode() == -102) {// 用户被踢
						mApplication.loginOut();// 重登录
						mActivity.startActivityForResult(new Intent(mActivity, LoginActivity.class), 10001);
					}
					return;
				}

								List<AjaxSalesInfoBean> saleInfo = response
										.getData().getCart().getSales_info();
								AjaxCartInfoBean cart_info = response.getData()
										.getCart().getCart_info();

								cartMoney = cart_info.getCartMoney();
								// postPrice is appended as a raw float, so a freight of 6 shows as
								// "6.0" inside the shipping brackets.
								postPrice = cart_info.getFreight_price();
								tv_orderpay_total_price.setText(TOTAL_PRICE_STR
										+ StringUtil.getTwoFloatPrice(cartMoney, false)
										+ SHIPPING_STR + postPrice
										+ SHIPPING_STR_RIGHT);
								refreshSaleInfo(saleInfo);
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gotoIndexBt:
			//点击立即购买跳转到首页
			NewMainActivity mActivity = ((NewMainActivity)this.mActivity);
			mActivity.mTabPager.setCurrentItem(0);
			break;
		case R.id.orderpay_commit:	//提交订单
			boolean hasSelecged = false;
			// Reset before summing. For example, selected rows of qty 2 at 10.0 and qty 1 at 5.5
			// give 25.5.
			productPrice = 0;
			for (ProductCarBean bean : list) {
				if (bean.isSelect()) {
					hasSelecged = true;
					productPrice += bean.getQty() * bean.getSell_price();
				}
			}
			
			if(!hasSelecged){
				toast.shortToast(R.string.cart_list_select_no_goods);
				return;
			}
			// Quantities are synced before paying; goToPay is reached only from handlerProductQty
			// on a zero code.
			HttpUpdateProductQty();	//更新数量
			break;
		case R.id.gotoIndexBt_no_login:
			//去登陆
			Intent mIntent = new Intent(this.mActivity,LoginActivity.class);
			this.mActivity.startActivity(mIntent);
			break;
		case R.id.activity_car_product_select:	//全选
			// Flips the toggle and applies the new state to every item, then recounts locally and
			// asks the server for fresh totals.
			v.setSelected(!v.isSelected());
			boolean select = v.isSelected();
			for(ProductCarBean bean : list){
				bean.setSelect(select);
			}
			refresh();
			refreshSelectedPrice();
			
			httpRefreshSaleInfo();
			break;
		}
	}

	private void HttpUpdateProductQty() {

		// Every item is included, selected or not, so the server's quantities match what the rows
		// show.
		ArrayList<ProductCartOrderBean> products = new ArrayList<ProductCartOrderBean>();
		for (ProductCarBean carBean : list) {
			ProductCartOrderBean productCartOrderBean = new ProductCartOrderBean();
			productCartOrderBean.setCart_goods_id(carBean.getItem_id());
			productCartOrderBean.setQuantity(carBean.getQty());
			products.add(productCartOrderBean);
		}
		ProductQtyRequest request = new ProductQtyRequest();
		// A non-empty stored cart id takes precedence over the user credentials.
		if (!TextUtils.isEmpty(cartId)) {
			request.setCart_id(cartId);
		} else {
			request.setUser_id(mApplication.getUserId_2());
			request.setUser_token(mApplication.getUserToken());
		}
		request.setProducts(products);

		HttpUtil.doPost(mActivity, request.getTextParams(mActivity), new HttpHandler(
				mActivity, handlerProductQty, request));

	}
	
	
	private Handler handlerProductQty = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// 提交商品数量有返回
				ProductQtyResponse response = (ProductQtyResponse) msg.obj;
				if (response.getData() == null) {
					HttpHandler.throwError(mActivity, new CustomHttpException(1,
							response.getMsg()));
					return;
				}

				// Any non-zero code shows the server message; -102 also logs out and opens login
				// for result 10001.
				if (response.getData().getCode() != 0) {
					HttpHandler.throwError(mActivity, new CustomHttpException(4,
							response.getData().getMsg()));
					if (response.getData().getCode() == -102) {
						mApplication.loginOut();
						mActivity.startActivityForResult(new Intent(
								mActivity, LoginActivity.class),
								10001);
					}
					return;
				}
				goToPay();
				break;
			}
		};
	};

	private void goToPay() {

		// A guest is sent to login instead of payment. The products JSON holds only the selected
		// items, as cart goods id and quantity.
		if (mApplication.isLogin()) {
			ArrayList<ProductCartOrderBean> products = new ArrayList<ProductCartOrderBean>();
			for (ProductCarBean carBean : list) {
				if (carBean.isSelect()) {
					ProductCartOrderBean productCartOrderBean = new ProductCartOrderBean();
					productCartOrderBean.setCart_goods_id(carBean.getItem_id());
					productCartOrderBean.setQuantity(carBean.getQty());
					products.add(productCartOrderBean);
				}

			}

			Intent intentOrder = new Intent(mActivity, OrderPayActivity.class);
			intentOrder.putExtra("products", new Gson().toJson(products));
			// productPrice comes from the sum made in onClick; postPrice comes from the last
			// promotions response.
			intentOrder.putExtra("productPrice", productPrice);
			intentOrder.putExtra("postPrice", postPrice);
			mActivity.startActivity(intentOrder);

		} else {

			mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
		}

	}
	
	/*****************************
	 *  HTTP 请求获取数据
	 * 
	 ******************************/
	private Handler handlerDefault = new Handler() {
	public void handleMessage(android.os.Message msg) {
	super.handleMessage(msg);
		if (dialog.isShowing()) {
			dialog.cancel();
		}
			switch (msg.what) {
			case 1:// 加载成功
			 CarListResponse response = (CarListResponse) msg.obj;
			 if(response.getData() == null) {// data为空时提示
				 HttpHandler.throwError(mActivity, new CustomHttpException(1, response.getMsg()));// error message提示
				return;
			 }
			 // Same error handling as handlerSaleInfo: a 311 toast, the generic error otherwise,
			 // and re-login on -102.
			 if (response.getData().getCode() != 0) {
				if(response.getData().getCode() == 311){
					 toast.shortToast(R.string.cart_no_goods);
				 }else{
					 HttpHandler.throwError(mActivity, new CustomHttpException(4, response.getData().getMsg()));// 错误判断
				 }
				if (response.getData().getCode() == -102) {// 用户被踢
					mApplication.loginOut();// 重登录
					mActivity.startActivityForResult(new Intent(
							mActivity, LoginActivity.class),
							10001);
				}
				return;
			 }
			
			List<ProductCarBean> product_data_list = response.getData().getProduct_data();
			if (product_data_list != null) {
					// An empty list shows the empty-cart panel. Either way the login panel is
					// hidden.
					if (product_data_list != null&&product_data_list.size()<=0) {
						rl_cart_list_no_good.setVisibility(View.VISIBLE);
						rl_cart_list_no_login.setVisibility(View.GONE);
			        }else{
						rl_cart_list_no_good.setVisibility(View.GONE);
						rl_cart_list_no_login.setVisibility(View.GONE);
			        }
					if (list.size() > 0) {
						list.clear();
					}
					list.addAll(response.getData().getProduct_data());
					// Every freshly loaded item starts selected, so the select-all toggle starts
					// on.
					cb_all_select.setSelected(true);
					for (ProductCarBean bean : list) {
						bean.setSelect(true);
					}
			}
			  
			// Stores the number of cart rows under a preference key.
			Util.putPreferenceInt(mActivity, "save_key_card_count", list.size());
			refresh();
			refreshSelectedPrice();
			// After a load the server totals are refreshed for the all-selected list.
			httpRefreshSaleInfo();
			setShoppingNum();
			// A missing product list forces the badge count to 0 and shows the empty-cart panel.
			if(product_data_list==null){
				num=0;
				setShoppingNum();
				rl_cart_list_no_good.setVisibility(View.VISIBLE);
				rl_cart_list_no_login.setVisibility(View.GONE);
			}
		 }
	}
	};
	
	private void refresh() {
		mAdapter.notifyDataSetChanged();
	}

	/*************************
	 * 计算选中数量和价格
	 * 
	 *************************/
	private void refreshSelectedPrice() {
		String numStr = "";
		// Counts the selected items for the button label. For example, 3 selected gives the suffix
		// "(3)", and none gives no suffix.
		num=0;
		for(int i=0;i<list.size();i++){
			if(list.get(i).isSelect())
				num++;
		}
		if(num!=0)
			numStr="("+num+")";
		
		orderpay_commit.setText("结算"+numStr.trim());
		
		float selectedPrice = 0;
		// Stays true only when the list is non-empty and every item is selected.
		boolean isSelectedAll = true;

		// An empty list shows the empty-cart panel and hides the login panel.
		if (list.size() == 0) {
			isSelectedAll = false;
			rl_cart_list_no_good.setVisibility(View.VISIBLE);
			rl_cart_list_no_login.setVisibility(View.GONE);
			
		} else {
			rl_cart_list_no_good.setVisibility(View.GONE);
			rl_cart_list_no_login.setVisibility(View.GONE);
			for (ProductCarBean bean : list) {
				if (bean.isSelect()) {
					selectedPrice += bean.getSell_price() * bean.getQty();
				} else {
					isSelectedAll = false;
				}
			}
		}
		
		cb_all_select.setSelected(isSelectedAll);
	}

	/**
	 * 刷新促销内容
	 * 
	 * @param saleInfo
	 */
	private void refreshSaleInfo(List<AjaxSalesInfoBean> saleInfo) {
		StringBuffer sales_info_str = new StringBuffer();

		// Joins the non-blank titles, each followed by two tabs. Each title must be non-null,
		// since it is trimmed first.
		for (AjaxSalesInfoBean bean : saleInfo) {
			if (!TextUtils.isEmpty(bean.getTitle().trim())) {
				sales_info_str.append(bean.getTitle()+"\t\t");
			}

		}

		// If every title is blank the banner is hidden.
		if (TextUtils.isEmpty(sales_info_str.toString())) {
			hideSaleInfo();
		} else {
			showSaleInfo(sales_info_str.toString());
		}

	}

	private void hideSaleInfo() {
		ll_cart_list_sales_info.setVisibility(View.GONE);
	}

	private void showSaleInfo(String string) {
		ll_cart_list_sales_info.setVisibility(View.VISIBLE);
		tv_cart_list_sales_info.setText(string);
	}

	/**
	 * Releases the adapter's animation images. The host must call this itself, because nothing
	 * here does.
	 */
	protected void onDestroy() {
		if (mAdapter != null) {
			mAdapter.cleanAnimImageList();
		}
	}
	
	
	/**
	 * onRefresh covers changes to contents, so it also updates the badge; onCheckedInfoChanged
	 * covers selection only.
	 */
	ProductCarAdapter.CarCallBack callBack = new ProductCarAdapter.CarCallBack() {
		
		@Override
		public void onRefresh () {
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
		
	};

	@Override
	public void onStart() {
		// The cart is reloaded each time the host starts this view.
		httpGetData();
	}
	@Override
	public void onStop() {
		
	}

	/**
	 * Builds a new adapter over the same list, rebinds every widget, and then reloads.
	 */
	public void updata() {
		initView(view);
		httpGetData();
	}
}
