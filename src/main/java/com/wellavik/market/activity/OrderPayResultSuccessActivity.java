/*
 * Shows the screen after an order is paid. It reads the order credit from preferences and the
 * product id from the intent, builds the views, then posts a recommended-goods request for that
 * product. The reply arrives on recommendGoodsHandler, which passes the list to setData to fill
 * the grid. A tap on a grid item opens either the shopping-guide route or BranchActivity with
 * extras chosen by source platform, jump type and stock. The top-bar back button and the system
 * back both end the activity, and onDestroy clears the adapter's animation image list.
 */
package com.wellavik.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.wellavik.market.R;
import com.wellavik.market.adapter.ProductDeatilAdapter;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.manager.ProductJumpStyleManager;
import com.wellavik.market.model.ProductBean;
import com.wellavik.market.request.RecommendGoodsRequest;
import com.wellavik.market.response.RecommendGoodsResponse;
import com.wellavik.market.util.Constants;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.StringUtil;
import com.wellavik.market.util.Util;
import com.wellavik.market.widget.NoScrollGridView;

import java.util.ArrayList;

//支付成功提示页面
public class OrderPayResultSuccessActivity extends BaseActivity implements View.OnClickListener{

	private int recLen = 5;
	
	private ProductDeatilAdapter adapter;
	private NoScrollGridView gv_like;
	
	private int order_credit;
	private TextView tv_order_credit;
	
	private int product_id;
	
	private ImageButton topbar_back;
	private TextView tv_count_down_time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_pay_result_success_v2_2);
		
		// Defaults to 0 when nothing is stored, which still passes the > -1 check in initView, so
		// the credit line is shown with "0".
		order_credit = Util.getPreferenceInt(this, "order_credit", 0);
		// Falls back to a fixed product id when the caller passes none; httpGetData sends this id
		// with the recommendation request.
		product_id = getIntent().getIntExtra("product_id", 28535);
		
		// initView must run before httpGetData, because the response handler calls setData, which
		// uses gv_like found there.
		initView();
		setListener();
		httpGetData();
	}
	
	private void httpGetData() {
		RecommendGoodsRequest req = new RecommendGoodsRequest();
		req.setProduct_id(product_id);
		// HttpHandler delivers the reply to recommendGoodsHandler on the main thread; that handler
		// acts only on msg.what 1 and ignores other values.
		HttpUtil.doPost(this, req.getTextParams(mContext), new HttpHandler(mContext, recommendGoodsHandler, req));
	}
	
	private Handler recommendGoodsHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			case 1:
				RecommendGoodsResponse recommendGoodsRes = (RecommendGoodsResponse) msg.obj;
				// Non-null data with code 0 fills the grid; a nonzero code is reported as error
				// type 4 with the server message, and missing data as type 1.
				if (recommendGoodsRes != null && recommendGoodsRes.getData() != null) {
					if (recommendGoodsRes.getCode() == 0) {
						ArrayList<ProductBean> list = recommendGoodsRes.getData();
						setData(list);
					} else {
						HttpHandler.throwError(mContext, new CustomHttpException(4, recommendGoodsRes.getMsg()));
					}
				} else {
					HttpHandler.throwError(mContext, new CustomHttpException(1, recommendGoodsRes.getMsg()));
				}
				break;

			default:
				break;
			}
			
			
		}
		
	};

	@SuppressWarnings("unchecked")
	private void setData(ArrayList<ProductBean> list) {
		if (list == null) {
			list = new ArrayList<ProductBean>();
		}
		if (adapter == null) {
			adapter = new ProductDeatilAdapter(list, mContext,"ordersuccess");
		}
		gv_like.setAdapter(adapter);
		
		gv_like.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if (adapter.getItem(position) != null) {
					
					// Every platform other than "lamahui", including a null platform, goes to the
					// shopping-guide route; only "lamahui" items open BranchActivity.
					if (!"lamahui".equals(adapter.getItem(position).getSource_platform())) {
						ProductJumpStyleManager.gotoDaogouActivity(mContext, adapter.getItem(position));
					}
					else {
						Intent intent = new Intent(mContext, BranchActivity.class);
						//根据商品跳转类型进行跳转
						if (Constants.HUIPRODUCT_JUMP_TYPE == Constants.PRODUCT_JUMP_TYPE_PRODUCT_DETAIL){
							intent.putExtra("productId", adapter.getItem(position).getProduct_id());
							intent.putExtra("brandName", adapter.getItem(position).getBrand_title());
							if (adapter.getItem(position).getStock() <= 0) {
								intent.putExtra("procudtType", 130);
							}
							intent.putExtra("branchType", 101);
						}
						else{
							// Otherwise an item with stock 0 or below goes with branchType 100,
							// keyed by product_id with brand id, title and platform. An in-stock
							// item gets the detail extras, but here the 130 flag follows
							// isSold_out instead of stock.
							if (adapter.getItem(position).getStock() <= 0) {
								intent.putExtra("product_id", adapter.getItem(position).getProduct_id());
								intent.putExtra("brandId", adapter.getItem(position).getBrand_id());
								intent.putExtra("brandName", adapter.getItem(position).getBrand_title());
								intent.putExtra("source_platform",adapter.getItem(position).getSource_platform());
								intent.putExtra("branchType", 100);
							}
							else {
								intent.putExtra("productId", adapter.getItem(position).getProduct_id());
								intent.putExtra("brandName", adapter.getItem(position).getBrand_title());
								if (adapter.getItem(position).isSold_out()) {
									intent.putExtra("procudtType", 130);
								}
								intent.putExtra("branchType", 101);
							}
						}
						mContext.startActivity(intent);
					}
				}
			}
		});
	}

	private void initView() {
		topbar_back = (ImageButton) findViewById(R.id.topbar_back);
		tv_order_credit = (TextView) findViewById(R.id.tv_order_credit);
		// Any credit from 0 upward is shown inside the orderpay_credit string, highlighted in
		// #F64E68, so 20 appears as a coloured "20". A negative value hides the line.
		if (order_credit > -1) {
			tv_order_credit.setVisibility(View.VISIBLE);
			tv_order_credit.setText(Html.fromHtml(getString(R.string.orderpay_credit,StringUtil.getPriceHtml(order_credit+"", "#F64E68", false))));
		} else {
			tv_order_credit.setVisibility(View.GONE);
		}
		gv_like = (NoScrollGridView) findViewById(R.id.gv_like);
	}
	
	Handler handler = new Handler();

	private void setListener() {
		topbar_back.setOnClickListener(this);
	}
	
	Runnable runnable = new Runnable() {   
        @Override  
        public void run() {   
            recLen--;   
            if(recLen == 0){   
            	gotoMainActivity();
            }  
            tv_count_down_time.setText(""+recLen);
            handler.postDelayed(this, 1000);   
        }   
	};
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		gotoMainActivity();
	}
	
	private void gotoMainActivity(){
		// Only closes this screen; no other activity is started here.
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_back:
			finishActivity();
			break;
		default:
			break;
		}
	}

	private void finishActivity() {
		finish();
	}

	@Override
	protected void onDestroy() {
		// The adapter stays null when no successful reply arrived, so this check avoids cleaning
		// an adapter that was never built.
		if (adapter != null) {
			adapter.cleanAnimImageList();
		}
		super.onDestroy();
	}

}
