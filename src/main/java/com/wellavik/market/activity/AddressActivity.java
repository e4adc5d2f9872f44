/*
 * Lists the user's shipping addresses and lets the user add one, set a default, delete one through
 * messages posted by AddressAdapter, or pick one to return to the order-pay screen. onResume and
 * every successful set-default or delete reload the list through httpGetAddress. That call empties
 * addressList first, and handler moves the default entry to the front before appending and
 * refreshing the adapter. The FROM extra selects the mode: null lets the user make a tapped
 * address the default. ORDER_PAY_NEW_ACTIVITY returns an address as JSON with result code 1011, or
 * 1014 when leaving with an empty list.
 */
package com.wellavik.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.wellavik.market.R;
import com.wellavik.market.adapter.AddressAdapter;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.AddressBean;
import com.wellavik.market.request.AddressDeleteRequest;
import com.wellavik.market.request.AddressListRequest;
import com.wellavik.market.request.AddressSetDefaultRequest;
import com.wellavik.market.response.AddressDeleteResponse;
import com.wellavik.market.response.AddressListResponse;
import com.wellavik.market.response.AddressSetDefaultResponse;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.widget.fCustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址首页
 */
public class AddressActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageButton back_ib;
	private TextView addLbl;
	private ListView listView;
	/**
	 * Built with handlerAdapter, so row actions come back here as messages rather than direct
	 * calls.
	 */
	private AddressAdapter adapter;
	/**
	 * The same list instance the adapter was built with; httpGetAddress clears it and handler
	 * refills it, so it is empty while a reload is in flight.
	 */
	private List<AddressBean> addressList;
	private Button gotoIndexBt;
	
	/**
	 * Value of the FROM extra. null means management mode and ORDER_PAY_NEW_ACTIVITY means pick
	 * mode; with any other value, row taps do nothing.
	 */
	private String from;
	
	private String addressid = "0";
	
	/**从用户中心/结算页面跳转到此地址列表页面**/
	public static final String FORM = "FROM";
	/**从"用户中心页面"跳转到此地址列表页面**/
	public static final String USER_CENTER_FRAGMENT = "UserCenterFragment";
	/**从"订单付款"页面跳转到此地址列表页面**/
	public static final String ORDER_PAY_NEW_ACTIVITY = "OrderPayNewActivity";
	/**从"用户中心"页面跳转到此地址列表页面**/
	public static final String USER_CENTERT_VIEW = "UserCentertView";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		from = getIntent().getStringExtra(FORM);
		setContentView(R.layout.activity_address);
		addressList = new ArrayList<AddressBean>();
		addressid = getIntent().getStringExtra("addressid");
		// A missing "addressid" extra falls back to "0", which is parsed to an int for the
		// adapter; a non-numeric extra would make Integer.valueOf throw here.
		adapter = new AddressAdapter(mContext, addressList, handlerAdapter, Integer.valueOf(addressid != null ? addressid:"0"));
		initViews();
		
	}
	
	private void initViews() {
		back_ib = (ImageButton)findViewById(R.id.topbar_back);
		back_ib.setOnClickListener(this);
		addLbl = (TextView)findViewById(R.id.address_add);
		addLbl.setOnClickListener(this);
		listView = (ListView)findViewById(R.id.address_listview);
		gotoIndexBt = (Button)findViewById(R.id.gotoIndexBt);
		gotoIndexBt.setOnClickListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int position,
					long arg3) {
				//如果没有from，则提示是否设为默认地址
				if(from == null){
					//如果不是默认地址且没有设为默认 
					if(!getAddressBeanByIndex(position).isIs_default()) {
						// In management mode, tapping an address that is already the default does
						// nothing; otherwise this dialog asks for confirmation, and OK sends the
						// set-default request for that row's id.
						final fCustomDialog dialog = new fCustomDialog(mContext, R.layout.widget_custom_dialog);
						dialog.setMessage(R.string.addressedit_default_hint);
						dialog.setOKListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								AddressBean addressBean=getAddressBeanByIndex(position);
								httpSetDefaultAddress(addressBean.getAddress_id());
								dialog.cancel();
							}
						});
						dialog.setCancelListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								dialog.cancel();
							}
						});
						if (!AddressActivity.this.isFinishing() && dialog != null) {
							dialog.show();
						}
					}
				}else{
					//如果是"订单付款"页面跳转到此页面 
					if(ORDER_PAY_NEW_ACTIVITY.equals(from)){
						returnOrderPayNewActivity(position);
					}
					
				
				
				}
			}
		});
		
		//设置无数据时的提示信息
		listView.setEmptyView(findViewById(R.id.emptyLL));
	}
	
	/**
	 * 返回"订单付款"页面的方法
	 * @param position
	 */
	private void returnOrderPayNewActivity(int position) {
		// The chosen AddressBean goes back as JSON under "result" with result code 1011, the same
		// code finishActivity uses for a non-empty list.
		Intent intent = new Intent();
		Gson gson = new Gson();
		String addressBeanStr=gson.toJson(getAddressBeanByIndex(position));//AddressBean转化成json
		intent.putExtra("result",gson.toJson(getAddressBeanByIndex(position)));
		setResult(1011, intent);
		finish();
	}

	/**
	 * Receives row actions from AddressAdapter: what 1 deletes and what 2 sets the default, each
	 * with the address id as a Long in msg.obj; other what values are ignored.
	 */
	Handler handlerAdapter = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what) {
			case 1://删除
				httpDeleteAddress((Long) msg.obj);
				break;
			case 2://更改为默认地址
				httpSetDefaultAddress((Long) msg.obj);
				break;
			}
		}
	};
	
	private void refreshData() {
		// The list is passed to the adapter again before notifying, so the rows reflect its
		// current contents.
		adapter.setAddresses(addressList);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any child activity that returns RESULT_OK triggers a reload; the request code is not
		// checked.
		if(resultCode == RESULT_OK) {
			httpGetAddress();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// finishActivity runs after the default back handling, setting the order-pay result and
		// calling finish.
		finishActivity();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.topbar_back:
			finishActivity();
			break;
		case R.id.address_add:
			//地址达到8个 弹出提示
			if(addressList != null && addressList.size() > 7){
				ToastUtil.shortToast(mContext, R.string.address_is_enough);
				return;
			}
			gotoActivityEditActivity(); 
			break;
		case R.id.gotoIndexBt:
			Intent mIntent = new Intent(mContext, NewMainActivity.class);
			startActivity(mIntent);
			finish();
			break;
		}
		
	}
	
	private void gotoActivityEditActivity() { 
		Intent addAddress = new Intent(mContext, AddressEditActivity.class);
		// Started without a result, so a newly added address appears through the reload in
		// onResume rather than through onActivityResult.
		addAddress.putExtra("flag", 1);
		startActivity(addAddress);
	}
	
	private void finishActivity() {
		
		// Only the order-pay source gets a result. Index 0, which handler makes the default
		// address when one is flagged, is returned with code 1011; an empty list returns an empty
		// string with 1014.
		if(ORDER_PAY_NEW_ACTIVITY.equals(from)){
			Intent intent = new Intent();
			//有数据 
			if(addressList!=null&&addressList.size()>0){
				intent.putExtra("result",new Gson().toJson(getAddressBeanByIndex(0)));//设置第一个有效值
				setResult(1011, intent);
			}else{
				//没有数据
				intent.putExtra("result","");
				setResult(1014, intent);
			}
		}
		
		finish();
	}
	

	/** 向服务器发送设置默认地址请求 */
	private void httpSetDefaultAddress(long addressId) {
		if (!isFinishing() && dialog != null) {
			dialog.show();
		}
		AddressSetDefaultRequest request = new AddressSetDefaultRequest();
		request.setUser_id(mApplication.getUserId_2());
		request.setUser_token(mApplication.getUserToken());
		request.setAddress_id(addressId);
		// handlerDefault reloads the list when the server reports success.
		HttpUtil.doPost(this, request.getTextParams(mContext), new HttpHandler(this, handlerDefault, request));
	}

	/** 向服务器发送删除地址请求 */
	private void httpDeleteAddress(long addressId) {
		if (!isFinishing() && dialog != null) {
			dialog.show();
		}
		AddressDeleteRequest request = new AddressDeleteRequest();
		request.setUser_id(mApplication.getUserId_2());
		request.setUser_token(mApplication.getUserToken());
		request.setAddress_id(addressId);

		// handlerDelete reloads the list when the server reports success.
		HttpUtil.doPost(this, request.getTextParams(mContext), new HttpHandler(this, handlerDelete, request));
	}

	/** 向服务器发送获取收货地址列表请求 */
	private void httpGetAddress() {
		if(addressList != null)
		{
			// Emptied before the request so that handler's addAll does not duplicate rows across
			// repeated loads.
			addressList.clear();
		}
		
		if (!isFinishing() && dialog != null) {
			dialog.show();
		}
		AddressListRequest request = new AddressListRequest();
		request.setUser_id(mApplication.getUserId_2());
		request.setUser_token(mApplication.getUserToken());

		HttpUtil.doPost(this, request.getTextParams(mContext), new HttpHandler(this, handler, request));
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads every time the screen returns to the front, including the first start, which is
		// why onCreate does not load the list itself.
		httpGetAddress();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key-down is consumed here: finishActivity runs, any exception it throws is only
		// printed, and true is returned; all other keys get the default handling.
		boolean result = false;
		if(keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN){
			try {
				finishActivity();
			}catch(Exception e) {
				e.printStackTrace();
			}
			result = true;
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private Handler handlerDefault = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			AddressSetDefaultResponse response;

			super.handleMessage(msg);
			// Unlike the other handlers, this one leaves the dialog alone while the activity is
			// finishing.
			if (!isFinishing() && dialog.isShowing()) {
				dialog.cancel();
			}
			switch (msg.what) {
			case 1:// 成功
				response = (AddressSetDefaultResponse) msg.obj;
				if (response != null && response.getData() != null) {
					if (response.getData().getCode() == 0) {// 数据服务正常
						if (response.getData().isResult()) {
							Toast.makeText(mContext, R.string.addressedit_default_success, Toast.LENGTH_SHORT).show();
							httpGetAddress();
						} else {
							Toast.makeText(mContext, R.string.addressedit_default_faild, Toast.LENGTH_SHORT).show();
						}
					} else {// 数据服务错误
						HttpHandler.throwError(mContext, new CustomHttpException(4, response.getData().getMsg()));
						if(response.getData().getCode() == -102) {
							mApplication.loginOut();
							startActivityForResult(new Intent(mContext, LoginActivity.class), 10001);
						}
					}
				} else {// 接口解析错误
					HttpHandler.throwError(mContext, new CustomHttpException(1, response.getMsg()));
				}

				break;
			default:
				break;
			}
		}

	};

	private Handler handlerDelete = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			AddressDeleteResponse response;

			super.handleMessage(msg);
			if (dialog.isShowing()) {
				dialog.cancel();
			}
			switch (msg.what) {
			case 1:// 成功
				response = (AddressDeleteResponse) msg.obj;
				if (response != null && response.getData() != null) {
					if (response.getData().getCode() == 0) {// 数据服务正常
						if (response.getData().isResult()) {
							ToastUtil.shortToast(mContext, R.string.addressedit_delete_success);
							httpGetAddress();
						} else {
							ToastUtil.shortToast(mContext, R.string.addressedit_delete_faild);
						
						}
					} else {// 数据服务错误
						HttpHandler.throwError(mContext, new CustomHttpException(4, response.getData().getMsg()));
						if(response.getData().getCode() == -102) {
							mApplication.loginOut();
							startActivityForResult(new Intent(mContext, LoginActivity.class), 10001);
						}
						
					}
				} else {// 接口解析错误
					HttpHandler.throwError(mContext, new CustomHttpException(1, response.getMsg()));
				}
				break;
			default:
				break;
			}
		}

	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			AddressListResponse response;

			super.handleMessage(msg);
			// Cancels the dialog whenever it exists, without checking isShowing first.
			if (dialog != null) {
				dialog.cancel();
			}
			switch (msg.what) {
			case 1:// 成功
				response = (AddressListResponse) msg.obj;
				if (response != null && response.getData() != null) {
					if (response.getData().getCode() == 0) {// 数据服务正常
						List<AddressBean> data = response.getData().getAddress_list();
						if (data != null) {
							// Each entry flagged as default is swapped into index 0; for example,
							// [A, B*, C] becomes [B*, A, C]. If several are flagged, the last one
							// ends up first.
							for(int i = 0; i < data.size(); i++) {
								if(data.get(i).isIs_default()) {//交换

									AddressBean temp = data.get(0);
									data.set(0, data.get(i));
									data.set(i, temp);
								}
							}
							// Appends to the list emptied by httpGetAddress; when data is null
							// nothing is appended and the adapter is not refreshed.
							if(addressList != null)
								addressList.addAll(data);
							refreshData();
						}
					} else {// 数据服务错误
						HttpHandler.throwError(mContext, new CustomHttpException(4, response.getData().getMsg()));
						if(response.getData().getCode() == -102) {
							mApplication.loginOut();
							startActivityForResult(new Intent(mContext, LoginActivity.class), 10001);
						}
					}
				} else {// 接口解析错误
					HttpHandler.throwError(mContext, new CustomHttpException(1, response.getMsg()));
				}
				break;
			default:
				break;
			}
		}

	};
	
	/**
	 * 获得指定位置的地址
	 * index 越界时返回空的 AddressBean
	 * @param index
	 * @return
	 */
	private AddressBean getAddressBeanByIndex(int index){
		// When the list is null or index >= size, a fresh empty AddressBean is returned instead of
		// null, so callers can always call its getters.
		AddressBean addressBean =new AddressBean();
		if(addressList!=null&&index<addressList.size()){
			addressBean=addressList.get(index);
		}
		return addressBean;
	}
	
}
