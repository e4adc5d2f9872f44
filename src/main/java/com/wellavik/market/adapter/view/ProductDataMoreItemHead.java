/*
 * Binds a product detail header, its top image area and a separate purchase dialog view to product
 * data loaded from the server, and sends cart-add and favourite requests for that product.
 * httpGetData posts a detail request whose reply reaches handler; on success the reply is stored
 * in data and setNetWorkData fills labels, images, the gallery, promotion rows, the color and size
 * grids and the quantity stepper. Color and size taps filter each other through the SKU table in
 * data, and the same table supplies stock limits and the SKU id that httpAddToCar sends. A
 * successful cart add is passed to the owning fragment, registered as an Observer in the
 * constructor. initView must run before any data is applied, because every later method writes
 * into the widget fields it fills.
 */
package com.wellavik.market.adapter.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellavik.market.R;
import com.wellavik.market.activity.BranchActivity;
import com.wellavik.market.activity.CarListActivity;
import com.wellavik.market.activity.LoginActivity;
import com.wellavik.market.activity.ProductDetailDescription;
import com.wellavik.market.adapter.DetailColorAdapter;
import com.wellavik.market.adapter.DetailSizeAdapter;
import com.wellavik.market.base.YingmeiApplication;
import com.wellavik.market.fragment.BaseFragment;
import com.wellavik.market.fragment.NewProductDetailFragment;
import com.wellavik.market.listener.AnimateFirstDisplayListener;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.ColorDetailBean;
import com.wellavik.market.model.ProInfoModel;
import com.wellavik.market.model.ProductCarAddBean;
import com.wellavik.market.model.ProductSkuBean;
import com.wellavik.market.model.SizeDetailBean;
import com.wellavik.market.request.CarAddRequest;
import com.wellavik.market.request.CollectOperateRequest;
import com.wellavik.market.request.NewProductDetailRequest;
import com.wellavik.market.response.CarOperateResponse;
import com.wellavik.market.response.CollectOperateResponse;
import com.wellavik.market.response.ProductDetailResponse_New;
import com.wellavik.market.response.data.NewProductDetailResponseData;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.DensityUtil;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.MMAlert;
import com.wellavik.market.util.StringUtil;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.util.Util;
import com.wellavik.market.widget.CharCustomDigitalClock;
import com.wellavik.market.widget.IndicateView;
import com.wellavik.market.widget.NoScrollGridView;
import com.wellavik.market.widget.RoundAngleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * Also acts as the click listener for the dialog's buy button, the size table label, the more
 * layout and the favourite icon; onClick picks the action by view id.
 */
public class ProductDataMoreItemHead extends Observable implements
		View.OnClickListener {


	/**
	 * These three static fields are shared by every instance and stay set after this object is
	 * gone; setNetWorkData overwrites them on each successful load, with product_image taken from
	 * the first picture.
	 */
	public static String product_url; // 商品详情的url
	public static String product_title;
	public static String product_image;
	private Activity headActivity;
	private BaseFragment headFragment;
	private View headView;
	private YingmeiApplication mApplication;

	/**
	 * Order matters here: topViewRel and dia_alert_view must be assigned before initView, which
	 * looks up widgets inside them, and setData uses fields initView has just filled. oThis must
	 * be a NewProductDetailFragment, or the cast that registers it as observer throws
	 * ClassCastException.
	 */
	public ProductDataMoreItemHead(View thisView, BaseFragment oThis, RelativeLayout product_top_view, View dia_alert_view) {
		this.headFragment = oThis;
		headView = thisView;
		this.headActivity = oThis.getActivity();
		this.mApplication = oThis.mApplication;
		this.topViewRel = product_top_view;

		this.dia_alert_view = dia_alert_view;

		initView();
		setData();

		
		addObserver((NewProductDetailFragment)oThis);
	}

	RelativeLayout topViewRel;


	/**
	 * Rebinds to a new header view, while topViewRel and dia_alert_view stay the same, so their
	 * widgets are simply looked up again. Product data is not reapplied here; the new views stay
	 * empty until setNetWorkData runs again.
	 */
	public void setView(View thisView) {
		headView = thisView;
		initView();
		setData();
	}

	private TextView nameLbl, priceLbl, marketPriceLbl, saleLbl, sizeTableLbl,
			moreBtn, colorLbl, sizeLbl;
	private NoScrollGridView colorGridView;
	private NoScrollGridView sizeGridView;

	private LinearLayout extraLayout, ll_detail;
	private RelativeLayout moreLayout;
	private ImageView saleOutIv, myView = null, collectIv, collectIvOld;
	private Gallery galleryImages;
	private IndicateView indicateView;
	private CharCustomDigitalClock tv_remain_time;

	private RoundAngleImageView sm_product_pic, iv_image_detail, iv_image_detail1, iv_image_detail2, ri_logo;
	private TextView tv_Evaluation, tv_color, tv_size, tv_logo_title, tv_Brand_Score, tv_Delivery_Score, tv_Services_Score;
	private ViewPager gv_like;
	private RelativeLayout rl_tuwenxiangqing, rl_pingjia, rl_canshu;
	private RelativeLayout rl_color_list, rl_size_list;

	private ImageButton ib_dowm;
	private LinearLayout ll_zhuanchang;
	private List<String> more_detail_imgs = null;
	private boolean isExsited = false;

	/**
	 * Attaches listeners that do not depend on loaded data and reads the product id from the
	 * fragment arguments under the key "data"; Bundle.getInt yields 0 when that key is absent. The
	 * gallery's selected position drives the page indicator, so both stay in step as the user
	 * swipes.
	 */
	private void setData() {
		sizeTableLbl.setOnClickListener(this);
		moreLayout.setOnClickListener(this);
		collectIv.setOnClickListener(this);
		galleryImages.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				indicateView.setSelectedIndex(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		// setFlags replaces the whole flag set, so anti-aliasing is ORed in with the
		// strike-through, or the crossed-out market price would render without it.
		marketPriceLbl.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		productdetail_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		productId = headFragment.getArguments().getInt("data");
	}

	private TextView productdetail_price, productdetail_name,
			productdetail_market_price, tv_seleclt_color_size;

	private NoScrollGridView productdetail_color_gridview,
			productdetail_size_gridview;
	private ImageButton ib_product_reduce;
	private TextView tv_product_count_label;
	private ImageButton ib_product_add;
	private Button productdetail_buy;
	private View dia_alert_view;

	/**
	 * Widgets come from three roots: dia_alert_view holds the purchase dialog (price, name, grids,
	 * quantity stepper, buy button), topViewRel holds the gallery, indicator, sold-out mark and
	 * favourite icon, and headView holds the rest. Some ids occur under more than one root, so the
	 * productdetail_* fields point into the dialog while nameLbl, priceLbl and marketPriceLbl
	 * point into the header.
	 */
	private void initView() {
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
		
		
		productdetail_color_gridview = (NoScrollGridView) dia_alert_view
				.findViewById(R.id.productdetail_color_gridview);
		productdetail_size_gridview = (NoScrollGridView) dia_alert_view
				.findViewById(R.id.productdetail_size_gridview);
		ib_product_reduce = (ImageButton) dia_alert_view
				.findViewById(R.id.ib_product_reduce);
		// The quantity starts at 1, so decreasing is disabled until the add button raises it above
		// 1.
		ib_product_reduce.setEnabled(false);

		tv_product_count_label = (TextView) dia_alert_view
				.findViewById(R.id.tv_product_count_label);
		ib_product_add = (ImageButton) dia_alert_view
				.findViewById(R.id.ib_product_add);
		productdetail_buy = (Button) dia_alert_view
				.findViewById(R.id.productdetail_buy);
		// The dialog's buy button gets this class as listener, so tapping it reaches onClick and
		// httpAddToCar. Further down the same field is reassigned to the header's buy button; the
		// dialog button keeps this listener regardless.
		productdetail_buy.setOnClickListener(this);

		indicateView = (IndicateView) topViewRel
				.findViewById(R.id.productdetail_image_indicate);

		galleryImages = (Gallery) topViewRel
				.findViewById(R.id.productdetail_image_gallery);
		nameLbl = (TextView) headView.findViewById(R.id.productdetail_name);
		priceLbl = (TextView) headView.findViewById(R.id.productdetail_price);
		marketPriceLbl = (TextView) headView
				.findViewById(R.id.productdetail_market_price);

		ll_zhuanchang = (LinearLayout) headView
				.findViewById(R.id.ll_zhuanchang);

		saleLbl = (TextView) headView.findViewById(R.id.productdetail_sale);
		sizeTableLbl = (TextView) headView
				.findViewById(R.id.productdetail_size_table);
		colorGridView = (NoScrollGridView) headView
				.findViewById(R.id.productdetail_color_gridview);
		sizeGridView = (NoScrollGridView) headView
				.findViewById(R.id.productdetail_size_gridview);
		extraLayout = (LinearLayout) headView
				.findViewById(R.id.productdetail_extra_layout);

		extraLayout = (LinearLayout) headView.findViewById(R.id.productdetail_extra_layout);
		moreBtn = (TextView) headView.findViewById(R.id.productdetail_more);
		moreLayout = (RelativeLayout) headView
				.findViewById(R.id.productdetail_more_layout);
		saleOutIv = (ImageView) topViewRel.findViewById(R.id.productdetail_sale_out);
		collectIv = (ImageView) topViewRel.findViewById(R.id.productdetail_collect);
		// The header also contains a view with the favourite id; its tap is forwarded to
		// collectIv, so the selected state held by collectIv is the only favourite state.
		collectIvOld = (ImageView) headView.findViewById(R.id.productdetail_collect);



		colorLbl = (TextView) headView
				.findViewById(R.id.productdetail_color_title);

		sizeLbl = (TextView) headView
				.findViewById(R.id.productdetail_size_title);

		ll_detail = (LinearLayout) headView.findViewById(R.id.ll_detail);

		tv_remain_time = (CharCustomDigitalClock) headView.findViewById(R.id.tv_remain_time);

		// The clock gets a provisional end time and stays hidden; setNetWorkData later sets the
		// server's end time and makes it visible.
		tv_remain_time.setEndTime(System.currentTimeMillis() + 17280000L);

		tv_remain_time.setVisibility(View.INVISIBLE);

		tv_remain_time.setTextSize(17);

		iv_image_detail = (RoundAngleImageView) headView
				.findViewById(R.id.iv_image_detail);

		iv_image_detail1 = (RoundAngleImageView) headView
				.findViewById(R.id.iv_image_detail1);

		iv_image_detail2 = (RoundAngleImageView) headView
				.findViewById(R.id.iv_image_detail2);

		ri_logo = (RoundAngleImageView) headView.findViewById(R.id.ri_logo);

		tv_logo_title = (TextView) headView.findViewById(R.id.tv_logo_title);

		tv_Brand_Score = (TextView) headView.findViewById(R.id.tv_Brand_Score);
		// getTextSize returns pixels while setTextSize(float) takes sp, so the current size goes
		// through DensityUtil.px2sp before it is set again; the same is done for the two score
		// labels below.
		tv_Brand_Score.setTextSize(DensityUtil.px2sp(headActivity,
				tv_Brand_Score.getTextSize()));

		tv_Delivery_Score = (TextView) headView.findViewById(R.id.tv_Delivery_Score);
		tv_Delivery_Score.setTextSize(DensityUtil.px2sp(headActivity,
				tv_Delivery_Score.getTextSize()));
		tv_Services_Score = (TextView) headView.findViewById(R.id.tv_Services_Score);
		tv_Services_Score.setTextSize(DensityUtil.px2sp(headActivity,
				tv_Services_Score.getTextSize()));

		gv_like = (ViewPager) headView.findViewById(R.id.gv_like);

		rl_tuwenxiangqing = (RelativeLayout) headView
				.findViewById(R.id.rl_tuwenxiangqing);
		rl_pingjia = (RelativeLayout) headView.findViewById(R.id.rl_pingjia);
		rl_canshu = (RelativeLayout) headView.findViewById(R.id.rl_canshu);

		rl_color_list = (RelativeLayout) dia_alert_view
				.findViewById(R.id.rl_color_list);

		rl_size_list = (RelativeLayout) dia_alert_view
				.findViewById(R.id.rl_size_list);

		ib_dowm = (ImageButton) dia_alert_view.findViewById(R.id.ib_dowm);
		
		collectIvOld.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				collectIv.performClick();

			}
		});
		
		productdetail_buy = (Button) headView.findViewById(R.id.productdetail_buy);
		// The header buy button opens the brand page with the brand id, brand title and branchType
		// 100. Before data with brand info has loaded, a tap does nothing.
		productdetail_buy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(headActivity, BranchActivity.class);
				if (data != null && data.getBrand_info() != null) {
					intent.putExtra("brandId", data.getBrand_info().getBrand_id());
					intent.putExtra("brandName", data.getBrand_info().getBrand_title());
					intent.putExtra("branchType", 100);
					headActivity.startActivity(intent);
				}
			}
		});
		
		tv_Evaluation = (TextView) headView.findViewById(R.id.tv_Evaluation);
	}

	/**
	 * Receives the product detail reply. The loading dialog is closed first on every outcome. what
	 * -1 sets the fragment's status view to 2; what 1 sets it to 0 and then inspects the reply
	 * body.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			if (headActivity != null
					&& headFragment.dialog.isShowing()) {
				headFragment.dialog.cancel();
			}

			switch (msg.what) {

			case -1:
				headFragment.httpView
						.setStatus(2);

				break;
			case 1:

				headFragment.httpView
						.setStatus(0);

				ProductDetailResponse_New response_objects = (ProductDetailResponse_New) msg.obj;

				if (response_objects != null
						&& response_objects.getData() != null) {

					// Only code 0 stores the reply in data and fills the screen; every other code
					// shows the server message through HttpHandler.throwError and then finishes
					// the activity.
					if (response_objects.getData().getCode() == 0) {

						data = response_objects.getData();

						setNetWorkData();

					} else {

						HttpHandler.throwError(headActivity,
								new CustomHttpException(
										4,
										response_objects.getData().getMsg()));
						// Code -102 also logs the user out and opens LoginActivity for request
						// code 10001 before the activity finishes.
						if (response_objects.getData().getCode() == -102) {

							mApplication.loginOut();

							headActivity.startActivityForResult(new Intent(
									headActivity, LoginActivity.class), 10001);
						}
						headActivity.finish();
					}

				} else {

					// 数据返回异常
					HttpHandler
							.throwError(
									headActivity,
									new CustomHttpException(
											1,
											response_objects.getMsg()));

					headActivity.finish();
				}

				break;
			default:
				break;
			}

		}

	};

	/**
	 * Created in setColorAndSize only when the product has a color or size property name; they
	 * stay null otherwise, and a null adapter makes cart code use id 0 for that dimension.
	 */
	public DetailColorAdapter colorAdapter;
	public DetailSizeAdapter sizeAdapter;
	
	/**
	 * Lists reused by the two lookups below: each call clears and refills the same instance and
	 * returns it, so any adapter holding an earlier result sees the new contents.
	 */
	ArrayList<SizeDetailBean> sizeBeanS;
	ArrayList<ColorDetailBean> colorBeanS;
	/**
	 * Requests details only while data is null, so calls after a successful load send nothing. A
	 * seckill id is added only when it is above 0. A logged-in user sends id and token; otherwise
	 * a saved cart id from the "card_id" preference is sent when it is not empty. The reply goes
	 * to handler.
	 */
	public void httpGetData() {
		if(data==null){
			if (!headActivity.isFinishing() && !headFragment.dialog.isShowing()) {
				headFragment.dialog.show();
				headFragment.httpView
						.setStatus(1);
			}
			
			NewProductDetailRequest request = new NewProductDetailRequest();
			request.setProduct_id(productId);
			
			
			if (NewProductDetailFragment.goods_seckill_id>0) {
				request.setGoods_seckill_id((NewProductDetailFragment.goods_seckill_id));
			}
			
			if (mApplication.isLogin()) {
				request.setUser_id(mApplication.getUserId_2());
				request.setUser_token(mApplication.getUserToken());
			} else {
				String cartId = Util.getPreferenceString(headActivity,
						"card_id");
				if (!TextUtils.isEmpty(cartId)) {
					request.setCart_id(cartId);
				}
			}

			HttpUtil.doPost(headActivity, request.getTextParams(headActivity),
					new HttpHandler(headActivity, handler, request), "https://api.market.example/app");
		}
	}

	/**
	 * Builds the size choices for one color from the SKU table. It returns null for a negative
	 * color id or a missing table or size list; color id 0 is accepted, which setColorAndSize
	 * passes when there is no color adapter. Each SKU row with this color gives one entry, marked
	 * available when its stock is not 0, with flag, image and name copied from the size_info entry
	 * with the same size id. Example: rows (color 3, size 7, stock 0), (3, 8, 5), (4, 7, 2) with
	 * colorId 3 give size 7 unavailable and size 8 available.
	 */
	public ArrayList<SizeDetailBean> getSizeArraylistByColorId(int colorId){
		ArrayList<SizeDetailBean> sizeArrayList = null;
		if (colorId < 0 
				|| data == null || data.getProduct_info() == null || data.getProduct_info().getProp_table() ==null 
				|| data.getProduct_info().getSize_info()==null) {
			return sizeArrayList;
		}
		ProductSkuBean[] skuBean = data.getProduct_info().getProp_table();
		
		
		if (skuBean!=null) {
			if (sizeBeanS == null) {
				sizeBeanS = new ArrayList<SizeDetailBean>();
			} else {
				sizeBeanS.clear();
			}
		}
		
		for (ProductSkuBean productSkuBean : skuBean) {
			if (productSkuBean!=null && productSkuBean.getColor_id()==colorId) {
				SizeDetailBean sizeBean = new SizeDetailBean();
				
				if (productSkuBean.getSku_num() == 0) {
					sizeBean.setIsexist(false);
				} else {
					sizeBean.setIsexist(true);
				}
				sizeBean.setSize_id(productSkuBean.getSize_id());
				for (SizeDetailBean tempSizeBean : data.getProduct_info().getSize_info()) {
					if (tempSizeBean!=null && tempSizeBean.getSize_id()==sizeBean.getSize_id()) {
						sizeBean.setIsself(tempSizeBean.isIsself());
						sizeBean.setImage(tempSizeBean.getImage());
						sizeBean.setName(tempSizeBean.getName());
						break;
					}
				}
				sizeBeanS.add(sizeBean);
			}
		}
		
		// When exactly one size matches, its availability is recomputed across all colors.
		// Example: rows (3, 7, 0) and (4, 7, 2) with colorId 3 give one entry for size 7, and
		// isSizeExistBySizeId(7) finds stock 2 under color 4, so it is marked available.
		if (sizeBeanS.size()==1) {
			sizeBeanS.get(0).setIsexist(isSizeExistBySizeId(sizeBeanS.get(0).getSize_id()));
		}
		sizeArrayList = sizeBeanS;
		return sizeArrayList;
	}
	
	/**
	 * The mirror lookup, listing colors for one size id (the parameter is a size id). Unlike the
	 * size lookup, it returns null for any id below 1, 0 included. Entries are added only when
	 * color_info is present, so a product without color_info yields an empty list.
	 */
	public ArrayList<ColorDetailBean> getColorArraylistByColorId(int siezId){
		ArrayList<ColorDetailBean> sizeArrayList = null;
		if (siezId < 1
				|| data == null || data.getProduct_info() == null || data.getProduct_info().getProp_table() ==null
				) {
			return sizeArrayList;
		}
		
		ProductSkuBean[] skuBean = data.getProduct_info().getProp_table();
		
		if (skuBean!=null && skuBean.length>0) {
			if (colorBeanS == null) {
				colorBeanS = new ArrayList<ColorDetailBean>();
			} else {
				colorBeanS.clear();
			}
		}
		
		for (ProductSkuBean productSkuBean : skuBean) {
			if (productSkuBean!=null && productSkuBean.getSize_id()==siezId) {
				ColorDetailBean colorDeta = new ColorDetailBean();
				
				if (productSkuBean.getSku_num() == 0) {
					colorDeta.setIsexist(false);
				} else {
					colorDeta.setIsexist(true);
				}
				colorDeta.setColor_id(productSkuBean.getColor_id());
				if (data.getProduct_info().getColor_info() != null) {
					for (ColorDetailBean tempSizeBean : data.getProduct_info().getColor_info()) {
						if (tempSizeBean!=null && tempSizeBean.getColor_id()==colorDeta.getColor_id()) {
							colorDeta.setIsself(tempSizeBean.isIsself());
							colorDeta.setImage(tempSizeBean.getImage());
							colorDeta.setName(tempSizeBean.getName());
							break;
						}
					}
					colorBeanS.add(colorDeta);
				}
				
			}
		}
		
		// As with sizes, a single remaining color has its availability recomputed from every SKU
		// row of that color.
		if (colorBeanS.size()==1) {
			colorBeanS.get(0).setIsexist(isColorExistByColorId(colorBeanS.get(0).getColor_id()));
		}
		sizeArrayList = colorBeanS;
		return sizeArrayList;
	}

	/**
	 * Returns true as soon as a SKU row with this size has stock above 0, under any color; size 0,
	 * a missing product or a missing table give false.
	 */
	public boolean isSizeExistBySizeId(int SizeId){
		boolean isResult = false;
		if (SizeId == 0) {
			return isResult;
		}
		
		if (data == null || data.getProduct_info() == null || data.getProduct_info().getProp_table() ==null
				) {
			return isResult;
		}
		
		for (ProductSkuBean productSkuBean : data.getProduct_info().getProp_table()) {
			if (productSkuBean.getSize_id()==SizeId) {
				if (productSkuBean.getSku_num()>0) {
					isResult = true;
					break;
				} else {
					if (productSkuBean.getSize_id()>SizeId) {
						break;
					}
				}
			}
		}
		
		return isResult;
	}
	/**
	 * Same test for a color id: true when any row with this color has positive stock, false for id
	 * 0 or missing product info.
	 */
	public boolean isColorExistByColorId(int colorId){
		boolean isResult = false;
		if (colorId==0) {
			return isResult;
		}
		
		if (data == null || data.getProduct_info() == null ) {
			return isResult;
		}
		
		for (ProductSkuBean productSkuBean : data.getProduct_info().getProp_table()) {
			if (productSkuBean!=null && productSkuBean.getColor_id()==colorId) {
				if (productSkuBean.getSku_num()>0) {
					isResult = true;
					break;
				} else {
					if (productSkuBean.getColor_id()>colorId) {
						break;
					}
				}
			}
		}
		
		return isResult;
	}
	


	/**
	 * Fills the header and dialog from data. It expects product info with at least one picture and
	 * a non-null detail image array, since those are indexed without checks.
	 */
	public void setNetWorkData() {

		// A brand id of 0 hides the ll_zhuanchang section; it is not shown again in this class.
		if (data !=null && data.getBrand_info()!= null && data.getBrand_info().getBrand_id()==0) {
			ll_zhuanchang.setVisibility(View.GONE);
		}
		
		product_url= data.getProduct_info().getProduct_url();
		product_title= data.getProduct_info().getTitle();
		product_image = data.getProduct_info().getPictures()[0];

		// end_at is scaled by 1000 before reaching the clock, e.g. 1000 becomes 1,000,000 ms.
		tv_remain_time.setEndTime(data.getProduct_info().getEnd_at() * 1000l);
		tv_remain_time.setVisibility(View.VISIBLE);

		// Promotion rows are rebuilt from scratch, so removeAllViews keeps repeated loads from
		// stacking rows. Color.parseColor throws IllegalArgumentException on an unknown color
		// string, so both an empty and an unparseable color fall back to #666666.
		if (data.getProduct_info().getEvent_arr() != null && data.getProduct_info().getEvent_arr().size() > 0) {
			ll_detail.removeAllViews();
			for (int i = 0; i < data.getProduct_info().getEvent_arr().size(); i++) {

				View view = View.inflate(headActivity, R.layout.more_item, null);
				TextView tv_speciaOffers = (TextView) view.findViewById(R.id.tv_speciaOffers);

				tv_speciaOffers.setText(((ProInfoModel) data.getProduct_info().getEvent_arr().get(i)).getDiscount_title());

				try {
					if (!TextUtils.isEmpty(((ProInfoModel) data.getProduct_info().getEvent_arr().get(i)).getColor())) {

						tv_speciaOffers.setTextColor(Color.parseColor(((ProInfoModel) data.getProduct_info().getEvent_arr().get(i)).getColor()));
					} else {
						tv_speciaOffers.setTextColor(Color.parseColor("#666666"));
					}
				} catch (Exception e) {
					tv_speciaOffers.setTextColor(Color.parseColor("#666666"));
				}

				ll_detail.addView(view);
			}
		} else {
			ll_detail.setVisibility(View.GONE);
		}

		headFragment.imageLoader
				.displayImage(
						data.getProduct_info().getPictures()[0] + "!70x70",
						sm_product_pic, new AnimateFirstDisplayListener());

		// With fewer than 3 detail images all three views are hidden and the first one or two are
		// shown again, e.g. 2 images show the first two and 0 images show none. With 3 or more,
		// the first three are loaded and any extra images are not shown.
		if (data.getProduct_info().getMore_detail_img().length < 3) {
			iv_image_detail.setVisibility(View.GONE);
			iv_image_detail1.setVisibility(View.GONE);
			iv_image_detail2.setVisibility(View.GONE);
			for (int i = 0; i < data.getProduct_info().getMore_detail_img().length; i++) {

				if (i == 0) {
					iv_image_detail.setVisibility(View.VISIBLE);
					headFragment.imageLoader
							.displayImage(
									data.getProduct_info().getMore_detail_img()[0]
											+ "!150x150", iv_image_detail,
									new AnimateFirstDisplayListener());
				} else if (i == 1) {
					iv_image_detail1.setVisibility(View.VISIBLE);
					headFragment.imageLoader
							.displayImage(
									data.getProduct_info().getMore_detail_img()[1]
											+ "!150x150", iv_image_detail1,
									new AnimateFirstDisplayListener());
				}
			}
		} else {
			headFragment.imageLoader
					.displayImage(
							data.getProduct_info().getMore_detail_img()[0]
									+ "!150x150", iv_image_detail,
							new AnimateFirstDisplayListener());
			headFragment.imageLoader.displayImage(
					data.getProduct_info().getMore_detail_img()[1] + "!150x150",
					iv_image_detail1, new AnimateFirstDisplayListener());
			headFragment.imageLoader.displayImage(
					data.getProduct_info().getMore_detail_img()[2] + "!150x150",
					iv_image_detail2, new AnimateFirstDisplayListener());
		}

		tv_Evaluation.setText("累计评价" + "(" + data.getProduct_info() .getComments_count() + ")");

		// The logo, title and three scores are filled only when brand info is present; scores are
		// turned into text by appending an empty string.
		if (data.getBrand_info() != null) {
			headFragment.imageLoader
					.displayImage(
							data.getBrand_info().getBrand_logo() + "!70x70",
							ri_logo, new AnimateFirstDisplayListener());

			tv_logo_title.setText(data.getBrand_info().getBrand_title());
			tv_Brand_Score.setText(data.getBrand_info()
					.getComposite() + "");
			tv_Services_Score.setText(data.getBrand_info().getManner() + "");
			tv_Delivery_Score.setText(data.getBrand_info().getSpeed() + "");
		}

		productdetail_price.setText(StringUtil
				.getTwoFloatPrice(data.getProduct_info().getOur_price(), false));
		productdetail_name.setText(data.getProduct_info().getTitle());
		productdetail_market_price.setText(StringUtil
				.getTwoFloatPrice( data.getProduct_info().getMarket_price(),
						true));

		// Every load resets the chosen quantity to 1.
		tv_product_count_label.setText("1");

		// Builds the choice prompt from the property names. With color "Color" and size "Size" it
		// reads 请选择  'Color' 、'Size'; when both names are empty the prompt view is hidden.
		StringBuffer sb = new StringBuffer();
		sb.append("请选择  '");


		if (!StringUtil.isStringEmpty(data.getProduct_info().getColor_prop_name())) {
			sb.append(data.getProduct_info().getColor_prop_name() + "'");
		}

		// Only marks the favourite icon as selected; a product that is not a favourite leaves the
		// current state as is.
		if (data	.getProduct_info().isIs_faved()) {
			collectIv.setSelected(true);
		}

		if (!StringUtil.isStringEmpty(data.getProduct_info().getSize_prop_name())) {
			sb.append(" 、'" + data.getProduct_info().getSize_prop_name() + "'");
		}

		if (StringUtil	.isStringEmpty(data.getProduct_info().getColor_prop_name())
				&& StringUtil.isStringEmpty(data.getProduct_info().getSize_prop_name())) {
			tv_seleclt_color_size.setVisibility(View.GONE);
		}
		tv_seleclt_color_size.setText(sb.toString());

		// The three rows open the description screen on different tabs: parameters 1, reviews 2,
		// picture-and-text details 0.
		rl_canshu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startItemActivity(1);
			}
		});

		rl_pingjia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startItemActivity(2);
			}
		});

		rl_tuwenxiangqing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startItemActivity(0);
			}
		});

		// For product type 120 the add button is disabled, so the quantity cannot rise above 1.
		if (NewProductDetailFragment.procudtType == 120) {
			ib_product_add.setEnabled(false);
			ib_product_add.setClickable(false);
		}


		ib_product_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Quantity rises by one only while it is below the stock of the chosen color and
				// size. Example: stock 3 and count 3 shows a toast and keeps 3; count 1 becomes 2
				// and enables the reduce button. Any id pair that matches no row gives stock 0, so
				// every tap is refused.
				int addNum = Integer.valueOf(tv_product_count_label.getText().toString());

				int colorID = 0;
				int sizeID = 0;
				if (colorAdapter !=null) {
					colorID = colorAdapter.sureBuyColorID;
				}

				if (sizeAdapter!=null) {
					sizeID = sizeAdapter.sureBuySizeID;
				}

				// Stock is looked up for the chosen color and size, where 0 stands for a missing
				// adapter. Adding stops once the count reaches that stock.
				int sku_num = getSKUByColorAndSize(sizeID, colorID);

				if (addNum >= sku_num) {
					headFragment.toast.shortToast("库存不足");
				} else {
					addNum++;
					tv_product_count_label.setText(String.valueOf(addNum));

					if (addNum > 1) {
						ib_product_reduce.setEnabled(true);
					}
				}
			}
		});

		// Lowers the count and disables itself at 1; because it starts disabled and is re-enabled
		// only above 1, the count does not drop below 1 through this button.
		ib_product_reduce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				int editCount_ = Integer.valueOf(tv_product_count_label
						.getText().toString());
				editCount_--;
				tv_product_count_label.setText(String.valueOf(editCount_));
				if (editCount_ == 1) {
					ib_product_reduce.setEnabled(false);
				}
			}
		});

		// Built after the dialog labels are set and before the gallery, so color and size choices
		// are ready as soon as data is shown.
		setColorAndSize();

		product_url = data.getProduct_info().getProduct_url();
		// The indicator gets one dot per picture, starting at index 0.
		indicateView.setSize(data.getProduct_info().getPictures().length,
				0);

		// The gallery adapter is attached only while the gallery is empty; it reads the data field
		// on every call instead of holding its own copy.
		if (galleryImages.getCount() == 0) {
			galleryImages.setAdapter(new ImageGalleryAdapter());
		}




		// 商品信息
		// 名称
		nameLbl.setText(data.getProduct_info().getTitle());

		// 价格
		priceLbl.setText(StringUtil.getTwoFloatPrice( data.getProduct_info().getOur_price(),
				false));

		// 优惠
		marketPriceLbl.setText(StringUtil.getTwoFloatPrice(data.getProduct_info().getMarket_price(), true));

		// 销量
		saleLbl.setText(data.getProduct_info().getSale_tip()
				+ headActivity.getString(R.string.sale_label));

		// 是否售完
		saleOutIv.setVisibility(data.getProduct_info().isSold_out() ? View.VISIBLE : View.GONE);

		// The close button in the dialog only hides the alert through MMAlert.hideAlert.
		ib_dowm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MMAlert.hideAlert();
			}
		});

	}

	
	/**
	 * Sets up the color and size grids. An empty property name hides that grid's whole row and
	 * leaves its adapter null. Tapping a color or size resets the quantity to 1 and refilters the
	 * other grid. The first size list is filtered by the color adapter's colorId, or by 0 when
	 * there is no color adapter, in which case only SKU rows with color id 0 appear.
	 */
	private void setColorAndSize(){
		if (data == null || data.getProduct_info() ==null) {
			return;
		}
		
		String colorName = data.getProduct_info().getColor_prop_name();
		if (TextUtils.isEmpty(colorName)) {
			//color为空，不显示颜色
			rl_color_list.setVisibility(View.GONE);
		} else {
			tv_color.setText(colorName);
			colorAdapter = new DetailColorAdapter(headActivity, data.getProduct_info(), new DetailColorAdapter.SizeColorClickListener() {
				
				@Override
				public void onClick(int position) {
					tv_product_count_label.setText("1");
					updateSelectColorButton(position);
				}
			});
	
			productdetail_color_gridview.setAdapter(colorAdapter);
		}
		String sizeName = data.getProduct_info().getSize_prop_name();
		if (TextUtils.isEmpty(sizeName)) {
			//size为空，不显示尺码
			rl_size_list.setVisibility(View.GONE);
		} else {
			tv_size.setText(sizeName);
			
			int colorId = 0;
			if (colorAdapter!=null) {
				colorId = colorAdapter.colorId;
			}
			
			sizeBeanS = getSizeArraylistByColorId(colorId);
			sizeAdapter = new DetailSizeAdapter(headActivity, sizeBeanS, new DetailColorAdapter.SizeColorClickListener() {
				
				@Override
				public void onClick(int position) {
					tv_product_count_label.setText("1");
					updateSelectSizeButton(position);
				}
			});
	
			productdetail_size_gridview.setAdapter(sizeAdapter);
		}
	}
	
	
	/**
	 * Marks the tapped color button as selected and clears the others by comparing child index
	 * with the tapped position, then reloads the size list for the adapter's current colorId and
	 * passes it to the size adapter.
	 */
	private void updateSelectColorButton(int position) {
		for (int i = 0; i < productdetail_color_gridview.getChildCount(); i++) {
			View view = productdetail_color_gridview.getChildAt(i);
			if (view != null) {
				Button adapter_detail_size_color_btn = (Button) view
						.findViewById(R.id.adapter_detail_size_color_btn);
				if (i == position) {
					adapter_detail_size_color_btn.setSelected(true);
				} else {
					adapter_detail_size_color_btn.setSelected(false);
				}
			}
		}
		
		int colorId = colorAdapter.colorId;

		sizeBeanS = getSizeArraylistByColorId(colorId);
		if (sizeAdapter!=null) {
			sizeAdapter.setData(sizeBeanS);
		}
	}

	/**
	 * Same for a tapped size: highlights it, then reloads colors for the chosen size id. Because
	 * that lookup returns null for ids below 1, a size id of 0 hands null to the color adapter.
	 */
	private void updateSelectSizeButton(int position) {
		for (int i = 0; i < productdetail_size_gridview.getChildCount(); i++) {
			View view = productdetail_size_gridview.getChildAt(i);
			if (view != null) {
				Button adapter_detail_size_color_btn = (Button) view
						.findViewById(R.id.adapter_detail_size_color_btn);
				if (i == position) {
					adapter_detail_size_color_btn.setSelected(true);
				} else {
					adapter_detail_size_color_btn.setSelected(false);
				}
			}
		}
		int sizeId = sizeAdapter.sizeId;
		colorBeanS = getColorArraylistByColorId(sizeId);
		if (colorAdapter!=null) {
			colorAdapter.setData(colorBeanS);
		}
	}
	
	
	/**
	 * Returns the stock of the first SKU row matching both ids, or 0 when none matches or the
	 * table is missing. Arguments are size then color, the reverse of getSkuByColorAndSize.
	 * Example: with row (color 3, size 8, stock 5), getSKUByColorAndSize(8, 3) gives 5 but (3, 8)
	 * gives 0.
	 */
	public int getSKUByColorAndSize(int size_id,int color_id){
		int sku = 0;
		if (data == null || data.getProduct_info() ==null || data.getProduct_info().getProp_table() ==null) {
			return sku;
		}
		ProductSkuBean[] beans = data.getProduct_info().getProp_table();
		for (ProductSkuBean productSkuBean : beans) {
			if (productSkuBean!= null) {
				if (productSkuBean.getColor_id()==color_id && productSkuBean.getSize_id()==size_id) {
					sku = productSkuBean.getSku_num();
					break;
				}
			}	
		}
		return sku;
	}

	/**
	 * Passes the whole product reply to the description screen as Gson JSON, so that screen needs
	 * no request of its own; with data still null Gson writes the text "null". itemIndex selects
	 * the starting tab.
	 */
	public void startItemActivity(int itemIndex){

		Intent intent = new Intent(headActivity, ProductDetailDescription.class);

		Gson gson = new Gson();

		String json = gson.toJson(data);
		intent.putExtra("data", json);
		intent.putExtra("productId", productId);
		intent.putExtra("currIndex", itemIndex);

		headActivity.startActivity(intent);
		// overridePendingTransition must come right after startActivity to change the animation of
		// that same transition.
		headActivity.overridePendingTransition(R.anim.push_up_in,
				R.anim.push_up_normat);

	}


	/**
	 * Gallery pages come straight from the product pictures: the count is 0 until data has
	 * pictures, and each page loads the picture at its position. Recycled ImageViews are reused
	 * and inflated only when none is passed in.
	 */
	private class ImageGalleryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data == null || data.getProduct_info() == null
					|| data.getProduct_info().getPictures() == null ? 0 : data
					.getProduct_info().getPictures().length;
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
			ImageView myView = (ImageView) convertView;
			if (myView == null) {
				myView = (ImageView) headActivity.getLayoutInflater().inflate(
						R.layout.adapter_gallery_image, parent, false);
			}
			headFragment.imageLoader
					.displayImage(data.getProduct_info().getPictures()[position],
							myView, new AnimateFirstDisplayListener());
			return myView;
		}
	}
	

	private int productId;
	private String skuId;
	/**
	 * Null until a successful detail reply arrives in handler, which is the only place it is set;
	 * nearly every method checks it or expects it to be set.
	 */
	public NewProductDetailResponseData data;

	private void gotoCartList() {
		Intent intent = new Intent(headActivity, CarListActivity.class);
		headActivity.startActivity(intent);
	}

	/**
	 * True when any SKU row has stock above 0; a missing product or table counts as no stock.
	 */
	public boolean isHaveProcudt(){
		boolean isresulr = false;

		if (data == null || data.getProduct_info() ==null || data.getProduct_info().getProp_table() ==null) {
			return isresulr;
		}
		for (ProductSkuBean iterable_element : data.getProduct_info().getProp_table()) {
			if (iterable_element!=null && iterable_element.getSku_num()>0) {
				isresulr = true;
				break;
			}
		}
		return isresulr;
		
	}
	

	
	/**
	 * The dialog buy button starts the cart add. The favourite icon first requires login, then
	 * asks for the opposite of the icon's current selected state.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.productdetail_buy:// 购买
			
			httpAddToCar();
			break;
		case R.id.productdetail_collect:// 收藏
			if (!mApplication.isLogin()) {
				headActivity.startActivity(new Intent(headActivity, LoginActivity.class));
				return;
			}
			httpCollect(!collectIv.isSelected());
			break;

		}
	}

	// 加入购物车
	public void httpAddToCar() {

		// Checks run in order: any stock at all, the user's cart order count against the product's
		// purchase cap, then a chosen color and size; only then are the SKU id looked up, the
		// loading dialog shown and the request posted to handlerCarAdd.
		if (!isHaveProcudt() && headFragment!=null && headFragment.toast!=null) {
			headFragment.toast.shortToast("该商品没有库存");
			return;
		}
		
		//处理limit
		if (headFragment!= null && ((NewProductDetailFragment) headFragment).cartListOrderresponse!=null
				&& ((NewProductDetailFragment) headFragment).cartListOrderresponse.getData()!=null) {
			// The cap is compared with the order count already in the cart, not with the quantity
			// being added. Example: order count 2 with user_buy_max 2 is refused even for quantity
			// 1.
			int cartNum = ((NewProductDetailFragment) headFragment).cartListOrderresponse.getData().getOrder_num();
			
			if (cartNum>=data.getProduct_info().getUser_buy_max() && headFragment.toast!=null) {
				headFragment.toast.shortToast("超过了最大购买量");
				return;
			}
		}
		
		int colorID = 0;
		int sizeID = 0;
		if (colorAdapter !=null) {
			colorID = colorAdapter.sureBuyColorID;
		}
		
		if (sizeAdapter!=null) {
			sizeID = sizeAdapter.sureBuySizeID;
		}

		// -1 from an adapter means nothing is chosen yet, and color is checked first. A null
		// adapter leaves id 0, which passes this check.
		if (colorID == -1 || sizeID ==-1) {
			if (colorID ==-1) {
				headFragment.toast.shortToast("请选择对应商品颜色");
				return;
			} else if (headFragment!=null && headFragment.toast!=null) {
				headFragment.toast.shortToast("请选择对应商品尺码");
				return;
			}
		}
		
		// Kept in a field because handlerCarAdd attaches it to the reply it sends to observers; it
		// is null when no SKU row matches, and the request is sent anyway.
		skuId = getSkuByColorAndSize(colorID,sizeID);

		if (!headActivity.isFinishing() && headFragment!=null && headFragment.dialog!=null && !headFragment.dialog.isShowing()) {
			headFragment.dialog.show();
		}

		List<ProductCarAddBean> products = new ArrayList<ProductCarAddBean>();
		ProductCarAddBean productBean = new ProductCarAddBean();
		productBean.setProduct_id(productId);
		// The quantity is parsed from the stepper label, which only this class writes, always as
		// digits.
		productBean.setQuantity(Integer.valueOf(tv_product_count_label.getText().toString()));
		productBean.setProduct_sku(skuId);
		products.add(productBean);
		
		CarAddRequest request = new CarAddRequest();
		request.setProducts(products);
		if (mApplication.isLogin()) {
			request.setUser_id(mApplication.getUserId_2());
			request.setUser_token(mApplication.getUserToken());
		} else {
			String cartId = Util.getPreferenceString(headActivity,
					"card_id");
			if (!TextUtils.isEmpty(cartId)) {
				request.setCart_id(cartId);
			}
		}

		HttpUtil.doPost(headActivity, request.getTextParams(headActivity),	new HttpHandler(headActivity, handlerCarAdd, request),"https://api.market.example/app/");
	}


	/**
	 * Returns the SKU id of the first row matching color then size, or null when nothing matches
	 * or there is no table.
	 */
	public String getSkuByColorAndSize(int color_id,int size_id){

		String sku_id = null;

		if (data !=null && data.getProduct_info()!= null) {
			if (data.getProduct_info().getProp_table()!=null) {
				ProductSkuBean[] beanS = data.getProduct_info().getProp_table();
				if (beanS != null) {
					for (int i = 0; i < beanS.length; i++) {
						if(beanS[i]!=null && beanS[i].getColor_id()==color_id && beanS[i].getSize_id()==size_id){
							return beanS[i].getSku_id();
						}
					}
				}
			}
		}
		return sku_id;
	}

	// 加入购物车handlerCarAdd
	Handler handlerCarAdd = new Handler() {
		// Handles the cart-add reply. what -1 only closes the dialog. Success needs code 0 and a
		// non-empty cart id; an empty cart id shows the failure toast, and other codes show the
		// server message.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (!headActivity.isFinishing() && headFragment !=null && headFragment.dialog!=null && headFragment.dialog.isShowing()) {
				headFragment.dialog.cancel();
			}

			switch (msg.what) {
			case -1:
				break;
			case 1:
				CarOperateResponse response_objects = (CarOperateResponse) msg.obj;
				if (response_objects != null && response_objects.getData() != null) {
					if (response_objects.getData().getCode() == 0) {
						if (TextUtils.isEmpty(response_objects.getData().getCart_id())) {
							// 操作失败，请重试
							ToastUtil.shortToast(headActivity, R.string.productdetail_toast_addcar_faild);
							return;
						}
						Log.e("", "----------->加入购物车成功");
						
						// setChanged must come before notifyObservers, or Observable skips the
						// notification. The reply is given the SKU id and quantity of this add
						// before it is sent to the fragment.
						setChanged();
						response_objects.setSku(skuId);
						response_objects.setNum(Integer.valueOf(tv_product_count_label.getText().toString()));
						notifyObservers(response_objects);
						
						// The returned cart id is saved under "card_id", the preference
						// httpGetData and httpAddToCar send when the user is not logged in.
						Util.putPreferenceString(headActivity,
								"card_id",
								response_objects.getData().getCart_id());
						

					} else {
						HttpHandler.throwError(headActivity,
								new CustomHttpException(4,
										response_objects.getData().getMsg()));

					}
				} else {
					// 数据返回异常
					HttpHandler.throwError(headActivity,
							new CustomHttpException(1,
									response_objects.getMsg()));
				}
				break;
			}
		}
	};

	/**
	 * Remembers which direction was requested, because the reply handler decides the icon state
	 * and the toast from it, not from the reply.
	 */
	private boolean collectTypeAdd = true;

	/**
	 * Always sends user id and token, since onClick calls this only after the login check. The
	 * type is "add" or "delete" by isAdd.
	 */
	private void httpCollect(boolean isAdd) {
		collectTypeAdd = isAdd;
		CollectOperateRequest request = new CollectOperateRequest();
		request.setProduct_id(productId+"");
		request.setUser_id(mApplication.getUserId_2());
		request.setUser_token(mApplication.getUserToken());
		request.setType(collectTypeAdd?"add":"delete");

		HttpUtil.doPost(headActivity, request.getTextParams(headActivity),
				new HttpHandler(headActivity, handlerCollect, request));
	}

	/** 收藏操作 */
	Handler handlerCollect = new Handler() {
		// Handles the favourite reply. Code 0 sets the icon to the requested state and shows the
		// matching toast. Code -4 marks the icon selected and then shows the error like other
		// codes; other failures leave the icon unchanged.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (headFragment.dialog!=null && headFragment.dialog.isShowing()) {
				headFragment.dialog.cancel();
			}

			switch (msg.what) {
			case 1:
				CollectOperateResponse responseObject = (CollectOperateResponse) msg.obj;



				if (responseObject != null && responseObject.getData() != null) {
					if (responseObject.getData().getCode() == 0) {
						collectIv.setSelected(collectTypeAdd);
						if (collectTypeAdd) {
							ToastUtil.shortToast(headActivity,
									R.string.collect_add_success);
						} else {
							ToastUtil.shortToast(headActivity,
									R.string.collect_delete_success);
						}
					} else {
						if (responseObject.getData().getCode() == -4) {
							collectIv.setSelected(true);
						}
						HttpHandler.throwError(headActivity,
								new CustomHttpException(4,
										responseObject.getData().getMsg()));
					}

				} else {
					// 数据返回异常
					HttpHandler.throwError(headActivity,
							new CustomHttpException(1,
									responseObject.getMsg()));

				}
				break;
			}
		}
	};

}
