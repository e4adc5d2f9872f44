/*
 * Shows a recommended product, looked up by the product_id and source_platform extras, and opens
 * its external page in an in-app web view. onCreate reads the extras, then initView sets up the
 * title bar, binds views and chooses the link label from the platform. httpGetData then posts a
 * DaogouRequest. On success the handler stores the reply in data, and setNetWorkData fills the
 * views and a one-image gallery. Failed replies show an error and close the activity. The back key
 * may open the main screen instead when a stored preference flag is set.
 */
package com.wellavik.market.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellavik.market.R;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.manager.TitleManager;
import com.wellavik.market.request.DaogouRequest;
import com.wellavik.market.response.DaogouResponse;
import com.wellavik.market.response.data.DaogouResponseData;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.StringUtil;
import com.wellavik.market.util.Util;
import com.wellavik.market.widget.IndicateView;

public class DaogouProductDetailActivity extends BaseActivity implements View.OnClickListener{
	private TitleManager manager;
	/**
	 * Defaults to 0 when the extra is absent.
	 */
	private int product_id;
	/**
	 * Cached gallery image; it is inflated and loaded once, then returned for every later getView
	 * call.
	 */
	private ImageView myView = null;
	private IndicateView indicateView;
	private Gallery galleryImages;
	private ImageView saleOutIv;
	private ImageView productdetail_collect1;
	private TextView nameLbl;
	private TextView priceLbl;
	/**
	 * Set only by a successful reply; the gallery count and the link click both check it for null
	 * before use.
	 */
	private DaogouResponseData data;
	private TextView marketPriceLbl;
	private TextView tv_product_msg;
	private TextView tv_sale_num;
	private TextView tv_gotoWenview;
	/**
	 * Compared with two literal strings to choose the link label and the web page title; any other
	 * value leaves both empty.
	 */
	private String source_platform;
	private ImageView iv_baoyou;
	private ImageView iv_return_jindou;
	private ImageView iv_gaijia;
	private TextView tv_exclusive_price;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daogou_product_detail);
		source_platform = getIntent().getStringExtra("source_platform");
		product_id = getIntent().getIntExtra("product_id",0);
		initView();
		httpGetData();
	}
	
	/**
	 * 初始化主控件
	 */
	private void initView() {
		manager = new TitleManager(this);
		manager.showBackAndSettingTitle();
		manager.setTitleName("推荐详情");
		manager.hideRightButton();
		
		//初始化图片信息
		initProductBigImage();
	}

	/**
	 * 初始化图片和下面的信息
	 */
	private void initProductBigImage() {
		indicateView = (IndicateView) findViewById(R.id.productdetail_image_indicate);
		tv_exclusive_price = (TextView) findViewById(R.id.tv_exclusive_price);
		galleryImages = (Gallery) findViewById(R.id.productdetail_image_gallery);
		saleOutIv = (ImageView) findViewById(R.id.productdetail_sale_out);
		productdetail_collect1 = (ImageView) findViewById(R.id.productdetail_collect1);
		nameLbl = (TextView) findViewById(R.id.productdetail_name);
		priceLbl = (TextView) findViewById(R.id.productdetail_price);
		tv_product_msg = (TextView) findViewById(R.id.tv_product_msg);
		tv_sale_num = (TextView) findViewById(R.id.tv_sale_num);
		marketPriceLbl = (TextView) findViewById(R.id.productdetail_market_price);
		//给横线
		marketPriceLbl.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		tv_gotoWenview = (TextView) findViewById(R.id.tv_gotoWenview);
		tv_gotoWenview.setOnClickListener(this);
		iv_baoyou = (ImageView) findViewById(R.id.iv_baoyou);
		iv_return_jindou = (ImageView) findViewById(R.id.iv_return_jindou);
		iv_gaijia = (ImageView) findViewById(R.id.iv_gaijia);
		
		//赋值
		String plat = "";
		if ("taobao".equals(source_platform)) {
			plat = "去淘宝看看";
		}else if ("tmall".equals(source_platform)) {
			plat = "去天猫看看";
		}
		
		tv_gotoWenview.setText(plat);
	}

	/**
	 * 请求商品详情数据
	 */
	private void httpGetData(){
		DaogouRequest request = new DaogouRequest();
		request.setProduct_id(product_id);
		request.setSource_platform(source_platform);
		HttpUtil.doPost(mContext, request.getTextParams(mContext),
				new HttpHandler(mContext, handler, request));
	}
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismisses the loading dialog before any message is handled.
			if (mContext != null && dialog.isShowing()) {
				dialog.cancel();
			} 
			switch (msg.what) {
			case 1:
				DaogouResponse response = (DaogouResponse) msg.obj;
				if (response == null || response.getData() == null) {
					HttpHandler.throwError(mContext, new CustomHttpException(1, response.getMsg()));
					finish();
				} else {
					// A non-zero code shows the message and closes the screen; -102 first logs out
					// and opens LoginActivity with request code 10001.
					if (response.getCode() != 0) {
						HttpHandler.throwError(mContext, new CustomHttpException(4, response.getMsg()));
						if (response.getCode() == -102) {
							// 登录失败
							mApplication.loginOut();
							startActivityForResult(new Intent(mContext, LoginActivity.class), 10001);
						}
						finish();
					} else {
						// Stored before setNetWorkData, which reads the field.
						data = response.getData();
						setNetWorkData();
					}
				}
				break;
			}
		}
	};
	
	/**
	 * Gallery adapter with at most one item: its count is 0 until data arrives, then 1; the item
	 * and id are never used.
	 */
	private class ImageGalleryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data == null ? 0 : 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return -1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The view is inflated and ImageLoader is started only on the first call, so later
			// rebinds reuse the view without loading the image again.
			if (myView == null) {
				myView = (ImageView) getLayoutInflater().inflate(R.layout.adapter_gallery_image, parent, false);
				ImageLoader.getInstance().displayImage(data.getImage(), myView);
			}

			return myView;
		}

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_gotoWenview:
			if (data != null) {
				// Falls back to a fixed URL when click_url is empty; the "platform" extra is the
				// same literal for both source platforms, while the title follows source_platform.
				String taobaoUrl = data.getClick_url();
				if (TextUtils.isEmpty(taobaoUrl)) {
					//默认的淘宝页面
					taobaoUrl = "http://h5.m.taobao.com/awp/core/detail.htm?spm=a311d.7365585.waterfall.2&id=42766995011&scm=2003.16.611.110200300000000 ";
				}
				
				Intent startWeb = new Intent(this,TaoBaoWebviewActivity.class);
				startWeb.putExtra("url", taobaoUrl);
				startWeb.putExtra("platform", "taobao");
				String title = "";
				if ("taobao".equals(source_platform)) {
					title = "淘宝网";
				}else if ("tmall".equals(source_platform)) {
					title = "天猫";
				}
				startWeb.putExtra("title", title);
				startActivity(startWeb);
			}
			break;
		default:
			break;
		}
	}
	
	protected void setNetWorkData() {
		// One indicator page with index 0, matching the single gallery item.
		indicateView.setSize(1, 0);

		// The adapter is attached only while the gallery is empty, so a second call does not
		// replace it.
		if (galleryImages.getCount() == 0) {
			galleryImages.setAdapter(new ImageGalleryAdapter());
		}

		nameLbl.setText(data.getTitle());
		// Sales and market prices arrive as strings and are parsed to float before two-decimal
		// formatting, with a different boolean flag for each.
		priceLbl.setText(StringUtil.getTwoFloatPrice(Float.parseFloat(data.getSales_price()), false));
		marketPriceLbl.setText(StringUtil.getTwoFloatPrice(Float.parseFloat(data.getMarket_price()), true));
		tv_product_msg.setText(data.getEditor_comment());
		// append adds to any text the view already holds, so the count and "件" follow an existing
		// label.
		tv_sale_num.append(data.getTaobao_month_orders()+"件");
		if (data != null) {
			// These badges are only ever turned on here, when the value is exactly 1; they are
			// never hidden again.
			if (data.getFree_postage() == 1) {
				iv_baoyou.setVisibility(View.VISIBLE);
			}
			if (data.getIs_buy_change()==1) {
				iv_gaijia.setVisibility(View.VISIBLE);
			}
		}
		
	}

	/**
	 * 若设置了getui_back标记，返回时打开主页
	 */
	@Override
	public void onBackPressed() {
		// When "getui_back" is set, NewMainActivity is opened with the stored "newMain_json" as
		// its "data" extra, and the flag is cleared so the next back press only finishes.
		boolean flag = Util.getPreferenceBoolean(this, "getui_back", false);
		if (flag) {
			Intent intent = new Intent(mContext, NewMainActivity.class);
			intent.putExtra("data", Util.getPreferenceString(this, "newMain_json"));
			startActivity(intent);
			finish();
			Util.putPreferenceBoolean(this, "getui_back", false);
		}else{
			finish();
		}
	}
}
