/*
 * Loads one product's detail record over HTTP and binds it to a scrolling detail page, a tab bar
 * and a color/size/quantity selection dialog. It also sends the add-to-cart, collect and
 * comment-refresh requests. The flow starts with httpGetData(): its response reaches handler,
 * which stores the result in data and then calls setNetWorkData() to fill every view, build the
 * detail WebView section and create the color and size adapters. Most methods read data, so they
 * must run only after a successful response. The quantity lives in the text of
 * tv_product_count_label, and the chosen SKU lives in skuId. A successful cart add is passed
 * through Observable to the fragment that the constructor registered. clenaWebView() and free()
 * release the WebView, the countdown, pending messages and image memory.
 */
package com.wellavik.market.adapter.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.wellavik.market.R;
import com.wellavik.market.activity.BaseActivity;
import com.wellavik.market.activity.BranchActivity;
import com.wellavik.market.activity.CarListActivity;
import com.wellavik.market.activity.LoginActivity;
import com.wellavik.market.activity.ProductDetailDescription;
import com.wellavik.market.activity.view.ChiMaView;
import com.wellavik.market.activity.view.CommentsView2;
import com.wellavik.market.activity.view.EvaluateView;
import com.wellavik.market.activity.view.TuiJianView;
import com.wellavik.market.activity.view.UserLikeIconView;
import com.wellavik.market.adapter.DetailColorAdapter;
import com.wellavik.market.adapter.DetailSizeAdapter;
import com.wellavik.market.base.YingmeiApplication;
import com.wellavik.market.fragment.BaseFragment;
import com.wellavik.market.fragment.NewProductDetailFragment;
import com.wellavik.market.interfaces.IAddEvaluateListener;
import com.wellavik.market.listener.AnimateFirstDisplayListener;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.manager.TitleManager;
import com.wellavik.market.model.ColorDetailBean;
import com.wellavik.market.model.EvaluateBean;
import com.wellavik.market.model.MoreCommentModel;
import com.wellavik.market.model.Producr_detail_new_Bean;
import com.wellavik.market.model.ProductCarAddBean;
import com.wellavik.market.model.ProductSkuBean;
import com.wellavik.market.model.SizeDetailBean;
import com.wellavik.market.request.CarAddRequest;
import com.wellavik.market.request.CollectOperateRequest;
import com.wellavik.market.request.MoreCommentRequest;
import com.wellavik.market.request.NewProductDetailRequest;
import com.wellavik.market.response.CarOperateResponse;
import com.wellavik.market.response.CollectOperateResponse;
import com.wellavik.market.response.MoreCommentResponse;
import com.wellavik.market.response.ProductDetailResponse_New;
import com.wellavik.market.response.data.EvaluateResponseData;
import com.wellavik.market.response.data.MoreCommentResponseData;
import com.wellavik.market.response.data.NewProductDetailResponseData;
import com.wellavik.market.response.data.UserIconData;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.DensityUtil;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.MMAlert;
import com.wellavik.market.util.SettingUtil;
import com.wellavik.market.util.StringUtil;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.util.Util;
import com.wellavik.market.util.UtilToast;
import com.wellavik.market.widget.IndicateView;
import com.wellavik.market.widget.LaMaTimeTextView;
import com.wellavik.market.widget.MyScrollView;
import com.wellavik.market.widget.NoScrollGridView;
import com.wellavik.market.widget.RoundAngleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * Extends Observable so that a confirmed cart add can be pushed to the registered fragment. It is
 * also the click listener for its own buttons and the listener for evaluate count changes from
 * EvaluateView.
 */
@SuppressLint("SetJavaScriptEnabled")
public class NewProductDataMoreItemHead extends Observable implements
		OnClickListener, IAddEvaluateListener {

	/**
	 * Root view that holds the page's labels, sections and scroll view. setView() can replace it;
	 * topViewRel, the dialog view and the tab bar keep the instances set in the constructor.
	 */
	private View headView;
	/**
	 * Supplies the loading dialog, the httpView status indicator, the shared imageLoader and the
	 * arguments bundle, so it must be attached to an activity before this object is built.
	 */
	private BaseFragment headFragment;
	private Activity headActivity;
	private YingmeiApplication mApplication;
	private NoScrollGridView colorGridView;
	private NoScrollGridView sizeGridView;
	private TextView moreBtn;
	private RelativeLayout moreLayout;
	private TextView sizeTableLbl;
	private ViewPager galleryImages;
	private IndicateView indicateView;
	private ImageView collectIvOld;
	private ImageView saleOutIv;
	private TextView nameLbl;
	private TextView priceLbl;
	private TextView marketPriceLbl;
	private TextView tv_newuser_enjoy;
	private TextView tv_credits;
	private TextView tv_exclusive_price;
	private Button carButton;
	private UserLikeIconView likeIcon;
	private TextView saleLbl;
	private TextView colorLbl;
	private TextView sizeLbl;
	private EvaluateView evaluateView;
	private TuiJianView tuiJianView;
	
	private LinearLayout ll_lmh_product;
	private LinearLayout ll_oversea_hint_view;
	private LinearLayout ll_lmh_hint_view;
	private LinearLayout ll_detail;
	
	private LinearLayout ll_overseas_product;
	private LinearLayout ll_zhuanchang;
	private LinearLayout wv_goodsdetail_content;
	private View view_chima;
	private View leiji2;
	private LinearLayout ll_lable_lamatime;
	private View view_tuijian;
	private TextView tv_Brand_Score;
	private TextView tv_Delivery_Score;
	/**
	 * Shared lists that the lookup methods clear and refill on every call, so callers that keep a
	 * returned list see it change on the next lookup.
	 */
	ArrayList<ColorDetailBean> colorBeanS;
	ArrayList<SizeDetailBean> sizeBeanS;
	/**
	 * Its colorId (current tap) and sureBuyColorID (confirmed choice) feed the size lookup, the
	 * thumbnail and the cart request.
	 */
	public DetailColorAdapter colorAdapter;
	private Button goto_band, sure_buy;
	public DetailSizeAdapter sizeAdapter;
	/**
	 * Quantity bounds for the stepper. They stay at 1 until setNetWorkData copies user_buy_min and
	 * user_buy_max from the response.
	 */
	int user_min_num = 1;
	int user_max_num = 1;
	/**
	 * One display listener is shared by every image load on the page, and free() clears it.
	 */
	AnimateFirstDisplayListener anim = new AnimateFirstDisplayListener();
	/**
	 * Receives the detail response. what 1 carries a ProductDetailResponse_New in obj; what -1
	 * marks a request failure.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {

				super.handleMessage(msg);
				try {
					// Closes the loading dialog before any branch runs, so it also closes on
					// errors and on unknown message codes.
					if (headActivity != null && headFragment != null
							&& headFragment.dialog != null
							&& headFragment.dialog.isShowing()) {
						headFragment.dialog.cancel();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				switch (msg.what) {
				case 1:
					// Status 0 hides the httpView overlay before the result is checked.
					headFragment.httpView.setStatus(0);
					ProductDetailResponse_New response = (ProductDetailResponse_New) msg.obj;
					// A reply with no data body is shown as an error, and the whole activity
					// closes because there is nothing to display.
					if (response.getData() == null) {
						HttpHandler.throwError(headActivity,
								new CustomHttpException(1, response.getMsg()));
						headActivity.finish();
						return;
					}
					// Any non-zero business code closes the activity. Code -102 also logs the user
					// out and opens LoginActivity with request code 10001 before the finish.
					if (response.getData().getCode() != 0) {
						HttpHandler.throwError(headActivity,
								new CustomHttpException(4, response.getData()
										.getMsg()));
						if (response.getData().getCode() == -102) {
							mApplication.loginOut();
							Intent intent = new Intent(headActivity,
									LoginActivity.class);
							headActivity.startActivityForResult(intent, 10001);
						}
						headActivity.finish();
						return;
					}
					// The field must be set first because setNetWorkData reads only the field and
					// takes no argument.
					data = response.getData();
					setNetWorkData();
					break;
				case -1:
					// Status 2 switches httpView to its failure state.
					headFragment.httpView.setStatus(2);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				// Any exception, including one thrown inside setNetWorkData, also leaves httpView
				// in the failure state instead of a half-filled page.
				e.printStackTrace();
				if (headFragment != null && headFragment.httpView != null) {
					headFragment.httpView.setStatus(2);
				}
			}
		}
	};
	/**
	 * The same placeholder shows while loading, for an empty URI and on failure. Images are cached
	 * on disk only, not in memory, and decoded as RGB_565 (2 bytes per pixel). ImageGalleryAdapter
	 * uses these options.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.product_bg_img)
			.showImageForEmptyUri(R.drawable.product_bg_img)
			.showImageOnFail(R.drawable.product_bg_img).cacheInMemory(false)
			.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	/**
	 * One ImageView per product picture. They are built once when the pager adapter is first set,
	 * and instantiateItem reuses them by position.
	 */
	private ArrayList<ImageView> ivList = new ArrayList<ImageView>();
	/**
	 * Receives the add-to-cart response that httpAddToCar posts.
	 */
	Handler handlerCarAdd = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// The activity must not be finishing before the dialog is touched, because the reply
			// can arrive after the user has left.
			if (!headActivity.isFinishing()
					&& headFragment.dialog.isShowing()) {
				headFragment.dialog.cancel();
			}
			
			switch (msg.what) {
			case 1:
				CarOperateResponse response = (CarOperateResponse) msg.obj;
				if (response.getData() == null) {
					HttpHandler.throwError(headActivity,
							new CustomHttpException(1, response.getMsg()));
					return;
				}
				if (response.getData().getCode() != 0) {
					HttpHandler.throwError(headActivity,
							new CustomHttpException(4, response.getData()
									.getMsg()));
					return;
				}
				// A reply without a cart_id counts as a failed add, even though its code was 0.
				if (TextUtils.isEmpty(response.getData().getCart_id())) {
					ToastUtil.shortToast(headActivity,
							R.string.productdetail_toast_addcar_faild);
				} else {
					// Observable.notifyObservers does nothing unless setChanged runs first. The
					// response is tagged with the skuId that httpAddToCar stored and the quantity
					// shown in the label when the reply arrives.
					setChanged();
					response.setSku(skuId);
					response.setNum(getCountLabel());
					notifyObservers(response);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * httpCollect records the requested direction here, and handlerCollect applies it to the
	 * icon's selected state on success.
	 */
	private boolean collectTypeAdd = true;
	/**
	 * Receives the collect response and syncs the icon, the like strip and the cached data.
	 */
	Handler handlerCollect = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (headFragment.dialog != null && headFragment.dialog.isShowing()) {
				headFragment.dialog.cancel();
			}
			switch (msg.what) {
			case 1:
				CollectOperateResponse response = (CollectOperateResponse) msg.obj;
				if (response.getData() == null) {
					HttpHandler.throwError(headActivity,
							new CustomHttpException(1, response.getMsg()));
					return;
				}
				if (response.getData().getCode() != 0) {
					// Code -4 still marks the collect icon as selected before the error is shown.
					if (response.getData().getCode() == -4) {
						collectIvOld.setSelected(true);
					}
					HttpHandler.throwError(headActivity,
							new CustomHttpException(4, response.getData()
									.getMsg()));
					return;
				}
				// On success, fav_data is stored on data, pushed into likeIcon and counted in the
				// label. is_faved is set on product_info so that onClick does not send the add
				// again.
				collectIvOld.setSelected(collectTypeAdd);
				UserIconData favData = response.getData().getFav_data();
				if (favData != null) {
					data.setFav_data(favData);
					likeIcon.setData(favData);
					if (data.getProduct_info() != null) {
						data.getProduct_info().setIs_faved(true);
					}
					tv_productdetail_collect.setText("喜欢 ( "
							+ favData.getFav_count() + " )");
				}
				break;
			}
		}
	};
	private boolean isExsited = false;

	/**
	 * SKU id chosen by httpAddToCar. handlerCarAdd attaches it to the response it forwards to
	 * observers.
	 */
	private String skuId;
	RelativeLayout topViewRel;
	/**
	 * Read from the fragment arguments under key "data" in setData; Bundle.getInt gives 0 when the
	 * key is absent.
	 */
	private int productId;
	/**
	 * Stays null until a successful detail response. httpGetData sends a request only while it is
	 * null.
	 */
	public NewProductDetailResponseData data;
	private LinearLayout extraLayout;
	private TextView productdetail_price, productdetail_name,
			productdetail_market_price, tv_seleclt_color_size, tv_product_count_label;
	private RoundAngleImageView sm_product_pic, iv_image_detail,
			iv_image_detail1, iv_image_detail2;
	private TextView tv_color, tv_size, tv_productcomment,
			tv_productdetail_collect, tv_logo_title;
	private LaMaTimeTextView tv_remain_time;
	private TextView txt_hint_view1, txt_hint_view;
	private RoundAngleImageView ri_logo;
	private NoScrollGridView productdetail_color_gridview,
			productdetail_size_gridview;
	private ImageButton ib_product_reduce, ib_product_add, ib_dowm;
	private TextView txt_price;
	private TextView txt_country;
	private ImageView img_country;
	private TextView tv_Services_Score;
	private Button adapter_detail_size_color_btn;
	private RelativeLayout rl_tuwenxiangqing;
	private RelativeLayout rl_canshu;
	private RelativeLayout rl_pingjia;
	private RelativeLayout rl_size_list;
	private RelativeLayout rl_color_list;
	private LinearLayout ll_top_view;
	private View dia_alert_view;
	private String country_name;
	private TextView mTab1,mTab2,mTab3,mTab4;
	private View mView1,mView2,mView3,mView4;
	
	/**
	 * Static, so the values are shared by every instance and readable without a reference to this
	 * object. setNetWorkData overwrites them on each load.
	 */
	public static String product_url;
	public static String product_image;
	public static String product_title;

	/**
	 * The fields must be assigned before initView, which reads headView, topViewRel,
	 * dia_alert_view and ll_top_view. setData needs the views that initView finds. The fragment
	 * must be a NewProductDetailFragment, because it is cast and registered as the observer.
	 */
	public NewProductDataMoreItemHead(View view, BaseFragment Fragment,
			View dialogView, LinearLayout topView, TitleManager manager) {
		headFragment = Fragment;
		ll_top_view = topView;
		headView = view;
		headActivity = Fragment.getActivity();
		mApplication = Fragment.mApplication;
		topViewRel = (RelativeLayout) headView
				.findViewById(R.id.rl_detail_page);
		dia_alert_view = dialogView;

		initView();
		setData();
		addObserver((NewProductDetailFragment) Fragment);
	}

	/**
	 * Re-runs the view lookups and listener wiring against a new root. It does not reload data or
	 * rebind the data-driven views.
	 */
	public void setView(View view) {
		headView = view;
		initView();
		setData();
	}

	public EvaluateView getEvaluateView() {
		return evaluateView;
	}

	/**
	 * Wires listeners that do not depend on the response and reads productId, so it must run after
	 * initView.
	 */
	private void setData() {
		sizeTableLbl.setOnClickListener(this);
		moreLayout.setOnClickListener(this);

		galleryImages.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				// Keeps the page indicator dot in step with the visible gallery page.
				indicateView.setSelectedIndex(index);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// setFlags replaces the paint's whole flag set, so only strike-through and anti-aliasing
		// stay on both market price labels.
		marketPriceLbl.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		productdetail_market_price.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		productId = headFragment.getArguments().getInt("data");
	}

	/**
	 * 非海淘商品：重新绑定评论、收藏及标题相关控件
	 */
	private void initCommentAndCollectViewsAgain() {
		// The overseas container's children are removed first. The findViewById calls that follow
		// can then match only views outside that container, so the comment, collect, name and
		// price fields and listeners point at the copies that stay on screen.
		ll_overseas_product.removeAllViews();
		tv_productcomment = (TextView) headView
				.findViewById(R.id.tv_productcomment);
		tv_productcomment.setOnClickListener(this);
		tv_productdetail_collect = (TextView) headView
				.findViewById(R.id.tv_productdetail_collect);
		tv_productdetail_collect.setOnClickListener(this);
		collectIvOld = (ImageView) headView
				.findViewById(R.id.productdetail_collect);
		collectIvOld.setOnClickListener(this);
		nameLbl = (TextView) headView.findViewById(R.id.productdetail_name);
		priceLbl = (TextView) headView.findViewById(R.id.productdetail_price);

	}

	/**
	 * The dialog, gallery and tab bar lookups run first because they use their own root views
	 * rather than headView.
	 */
	private void initView() {
		initAlertView();
		initProductBigImage();
		initDetailTopView();
		ll_lmh_product = (LinearLayout) headView
				.findViewById(R.id.ll_lmh_product);
		ll_overseas_product = (LinearLayout) headView
				.findViewById(R.id.ll_overseas_product);
		ll_oversea_hint_view = (LinearLayout) headView
				.findViewById(R.id.ll_oversea_hint_view);
		ll_lmh_hint_view = (LinearLayout) headView
				.findViewById(R.id.ll_lmh_hint_view);
		ll_lable_lamatime = (LinearLayout) headView
				.findViewById(R.id.ll_lable_lamatime);
		img_country = (ImageView) headView.findViewById(R.id.img_country);
		txt_country = (TextView) headView.findViewById(R.id.txt_country);
		txt_price = (TextView) headView.findViewById(R.id.txt_price);
		txt_hint_view = (TextView) headView.findViewById(R.id.txt_hint_view);
		txt_hint_view1 = (TextView) headView.findViewById(R.id.txt_hint_view1);
		tv_productcomment = (TextView) headView
				.findViewById(R.id.tv_productcomment);
		tv_productcomment.setOnClickListener(this);
		tv_productdetail_collect = (TextView) headView
				.findViewById(R.id.tv_productdetail_collect);
		tv_productdetail_collect.setOnClickListener(this);
		tv_newuser_enjoy = (TextView) headView
				.findViewById(R.id.tv_newuser_enjoy);
		carButton = (Button) headView.findViewById(R.id.productdetail_buy);
		// The scroll container that scrollToView scrolls and getViewY measures against.
		mscroll = (MyScrollView) headView.findViewById(R.id.scrollView);

		nameLbl = (TextView) headView.findViewById(R.id.productdetail_name);
		priceLbl = (TextView) headView.findViewById(R.id.productdetail_price);
		marketPriceLbl = (TextView) headView
				.findViewById(R.id.productdetail_market_price);

		ll_zhuanchang = (LinearLayout) headView
				.findViewById(R.id.ll_zhuanchang);
		wv_goodsdetail_content = (LinearLayout) headView
				.findViewById(R.id.wv_goodsdetail_content);
		view_chima = headView.findViewById(R.id.chima);
		leiji2 = headView.findViewById(R.id.leiji2);
		view_tuijian = headView.findViewById(R.id.tuijian);

		saleLbl = (TextView) headView.findViewById(R.id.productdetail_sale);
		sizeTableLbl = (TextView) headView
				.findViewById(R.id.productdetail_size_table);
		colorGridView = (NoScrollGridView) headView
				.findViewById(R.id.productdetail_color_gridview);
		sizeGridView = (NoScrollGridView) headView
				.findViewById(R.id.productdetail_size_gridview);
		extraLayout = (LinearLayout) headView
				.findViewById(R.id.productdetail_extra_layout);
		extraLayout = (LinearLayout) headView
				.findViewById(R.id.productdetail_extra_layout);
		moreBtn = (TextView) headView.findViewById(R.id.productdetail_more);
		moreLayout = (RelativeLayout) headView
				.findViewById(R.id.productdetail_more_layout);
		collectIvOld = (ImageView) headView
				.findViewById(R.id.productdetail_collect);
		tv_credits = (TextView) headView.findViewById(R.id.tv_credits);
		colorLbl = (TextView) headView.findViewById(R.id.productdetail_color_title);
		sizeLbl = (TextView) headView.findViewById(R.id.productdetail_size_title);
		ll_detail = (LinearLayout) headView.findViewById(R.id.ll_detail);
		tv_remain_time = (LaMaTimeTextView) headView.findViewById(R.id.tv_remain_time);
		iv_image_detail = (RoundAngleImageView) headView.findViewById(R.id.iv_image_detail);
		iv_image_detail1 = (RoundAngleImageView) headView.findViewById(R.id.iv_image_detail1);
		iv_image_detail2 = (RoundAngleImageView) headView.findViewById(R.id.iv_image_detail2);
		ri_logo = (RoundAngleImageView) headView.findViewById(R.id.ri_logo);
		tv_logo_title = (TextView) headView.findViewById(R.id.tv_logo_title);
		tv_Brand_Score = (TextView) headView.findViewById(R.id.tv_Brand_Score);
		// Reads each score label's pixel text size and sets it back in the sp unit that
		// setTextSize(float) expects, using DensityUtil for the conversion.
		tv_Brand_Score.setTextSize(DensityUtil.px2sp(headActivity, tv_Brand_Score.getTextSize()));
		tv_Delivery_Score = (TextView) headView.findViewById(R.id.tv_Delivery_Score);
		tv_Delivery_Score.setTextSize(DensityUtil.px2sp(headActivity, tv_Delivery_Score.getTextSize()));
		tv_Services_Score = (TextView) headView.findViewById(R.id.tv_Services_Score);
		tv_Services_Score.setTextSize(DensityUtil.px2sp(headActivity, tv_Services_Score.getTextSize()));
		rl_tuwenxiangqing = (RelativeLayout) headView.findViewById(R.id.rl_tuwenxiangqing);
		rl_pingjia = (RelativeLayout) headView.findViewById(R.id.rl_pingjia);
		rl_canshu = (RelativeLayout) headView.findViewById(R.id.rl_canshu);
		// These three views come from the dialog view, not from headView.
		rl_color_list = (RelativeLayout) dia_alert_view.findViewById(R.id.rl_color_list);
		rl_size_list = (RelativeLayout) dia_alert_view.findViewById(R.id.rl_size_list);
		ib_dowm = (ImageButton) dia_alert_view.findViewById(R.id.ib_dowm);
		collectIvOld.setOnClickListener(this);
		goto_band = (Button) headView.findViewById(R.id.goto_band);
		// Opens BranchActivity with the brand id, the title and branchType 100. It does nothing
		// when the loaded record has no brand info.
		goto_band.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(headActivity,BranchActivity.class);
				if(data.getBrand_info() !=null){
					intent.putExtra("brandId",data.getBrand_info().getBrand_id());
					intent.putExtra("brandName",data.getBrand_info().getBrand_title());
					intent.putExtra("branchType",100);
					headActivity.startActivity(intent);					
				}
				
			}
		});
		tv_Evaluation = (TextView)headView.findViewById(R.id.tv_Evaluation);
		
	}

	/**
	 * All four tabs share one MyOnClickListener. mView1 to mView4 are the underline views paired
	 * with mTab1 to mTab4 by number.
	 */
	private void initDetailTopView() {

		mTab1 = (TextView) ll_top_view.findViewById(R.id.bt_tuwen_top);
		mTab2 = (TextView) ll_top_view.findViewById(R.id.bt_chima_top);
		mTab3 = (TextView) ll_top_view.findViewById(R.id.bt_pingjia_top);
		mTab4 = (TextView) ll_top_view.findViewById(R.id.bt_tuijian_top);
		detailListener = new MyOnClickListener();
		mTab1.setOnClickListener(detailListener);
		mTab2.setOnClickListener(detailListener);
		mTab3.setOnClickListener(detailListener);
		mTab4.setOnClickListener(detailListener);
		
		mView1= ll_top_view.findViewById(R.id.view_tuwen_top);
		mView2= ll_top_view.findViewById(R.id.view_chima_top);
		mView3= ll_top_view.findViewById(R.id.view_pingjia_top);
		mView4= ll_top_view.findViewById(R.id.view_tuijian_top);
	}

	/**
	 * The gallery is forced to a square of the screen width; for example, a 1080 px wide display
	 * gives a 1080 × 1080 pager.
	 */
	private void initProductBigImage() {
		indicateView = (IndicateView) topViewRel
				.findViewById(R.id.productdetail_image_indicate);
		tv_exclusive_price = (TextView) topViewRel
				.findViewById(R.id.tv_exclusive_price);
		galleryImages = (ViewPager) topViewRel
				.findViewById(R.id.productdetail_image_gallery);
		saleOutIv = (ImageView) topViewRel
				.findViewById(R.id.productdetail_sale_out);

		ViewGroup.LayoutParams viewLyParams = (ViewGroup.LayoutParams) galleryImages
				.getLayoutParams();
		viewLyParams.width = SettingUtil.getDisplaywidthPixels();
		viewLyParams.height = SettingUtil.getDisplaywidthPixels();
		galleryImages.setLayoutParams(viewLyParams);
	}

	/**
	 * Binds the selection dialog's views, which live in dia_alert_view rather than in headView.
	 */
	private void initAlertView() {
		productdetail_price = (TextView) dia_alert_view.findViewById(R.id.productdetail_price);
		productdetail_name = (TextView) dia_alert_view.findViewById(R.id.productdetail_name);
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
		// Reduce starts disabled because the count starts at the minimum, so there is nothing to
		// decrease.
		ib_product_reduce.setEnabled(false);
		tv_product_count_label = (TextView) dia_alert_view
				.findViewById(R.id.tv_product_count_label);
		ib_product_add = (ImageButton) dia_alert_view
				.findViewById(R.id.ib_product_add);
		sure_buy = (Button) dia_alert_view
				.findViewById(R.id.sure_buy);
		sure_buy.setOnClickListener(this);
		LinearLayout rl_dialog_select_size_color = (LinearLayout) dia_alert_view.findViewById(R.id.rl_dialog_select_size_color);
		WindowManager wm = headActivity.getWindowManager();
		int height = wm.getDefaultDisplay().getHeight();
		Log.i("print", "height="+height);
		// The dialog body is given 70% of the display height. The multiply runs before the integer
		// divide: 1920 × 7 / 10 = 1344 px.
		android.widget.LinearLayout.LayoutParams layoutParams =  new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, height * 7/10);
		rl_dialog_select_size_color.setLayoutParams(layoutParams );
	}

	/**
	 * Resets all four tab labels to the grey color and hides all four sections. MyOnClickListener
	 * then shows the one that was tapped.
	 */
	public void hideAllItem() {
		    mTab1.setTextColor(headFragment.getResources().getColor(R.color.black_text_child_727272));
			mTab2.setTextColor(headFragment.getResources().getColor(R.color.black_text_child_727272));
			mTab3.setTextColor(headFragment.getResources().getColor(R.color.black_text_child_727272));
			mTab4.setTextColor(headFragment.getResources().getColor(R.color.black_text_child_727272));
		
		wv_goodsdetail_content.setVisibility(View.GONE);
		view_chima.setVisibility(View.GONE);
		leiji2.setVisibility(View.GONE);
		view_tuijian.setVisibility(View.GONE);
	}

	/**
	 * Sends the detail request only while data is null, so calls after a successful load do
	 * nothing.
	 */
	public void httpGetData() {
		if (data == null) {
			// Shows the dialog and sets httpView status 1 only when the activity is alive and the
			// dialog is not already up.
			if(!headActivity.isFinishing() && !headFragment.dialog.isShowing()){
				headFragment.dialog.show();
				headFragment.httpView.setStatus(1);
			}
			NewProductDetailRequest request = new NewProductDetailRequest();
			request.setProduct_id(productId);
			// The seckill id is read from a static field on the fragment and sent only when it is
			// positive.
			if(NewProductDetailFragment.goods_seckill_id > 0){
				request.setGoods_seckill_id(NewProductDetailFragment.goods_seckill_id);
			}
			// Logged-in users are identified by user id and token. Guests send the "card_id"
			// stored in preferences, if it is non-empty.
			if (mApplication.isLogin()) {
				request.setUser_id(mApplication.getUserId_2());
				request.setUser_token(mApplication.getUserToken());
			} else {
				String cartId = Util.getPreferenceString(headActivity, "card_id");
				if ( !TextUtils.isEmpty( cartId )) {
					request.setCart_id(cartId);
				}
			}
			HttpUtil.doPost(headActivity,
					request.getTextParams(headActivity), new HttpHandler(
							headActivity, handler, request),
					"https://api.market.example/app");
		}
	}

	/**
	 * 设置网络数据
	 */
	public void setNetWorkData() {
		
		// A brand id of 0 hides ll_zhuanchang.
		if(data != null && data.getBrand_info() != null && data.getBrand_info().getBrand_id() == 0){
			ll_zhuanchang.setVisibility(View.GONE);
		}
		// add_cart 0 hides the cart button.
		if(data != null && data.getProduct_info().getAdd_cart() == 0){
			carButton.setVisibility(View.GONE);
		}
		if(data != null && data.getProduct_info()!=null){
			int is_start_buy = data.getProduct_info().getIs_start_buy();
			data.getProduct_info().getType();
			switch (is_start_buy) {
			default:
				break;
			}
		}
		if (data != null && data.getProduct_info() != null) {
			// Fills the static share fields; the first picture is the share image, and it is left
			// unchanged when there are no pictures.
			product_url = data.getProduct_info().getProduct_url();
			product_title = data.getProduct_info().getTitle();
			if(data.getProduct_info().getPictures()!=null && data.getProduct_info().getPictures().length>0){
				product_image = data.getProduct_info().getPictures()[0];
			}
		}
		if (tv_remain_time != null) {
			// Sets the countdown text to 17 sp and starts it from the server's diff_time.
			tv_remain_time.setTextSize(17);
			if(data.getProduct_info() != null){
				tv_remain_time.setSecondEndTime(data.getProduct_info().getDiff_time());
			}
		}
		
		// Type "seabuy" shows the overseas block and tints the tabs. Any other non-empty type
		// shows the lmh block and rebinds the comment and collect views. The rebinding must come
		// before the comment and like labels are set further down, so that the text lands on the
		// rebound views.
		if(data != null && data.getProduct_info() != null && data.getProduct_info().getType() != null && !"".equals(data.getProduct_info().getType())){
		    
			if("seabuy".equals(data.getProduct_info().getType())){// 海淘
				
				ll_lmh_product.setVisibility(View.GONE);//lmh
				ll_lmh_hint_view.setVisibility(View.GONE);
				ll_lable_lamatime.setVisibility(View.INVISIBLE);//海淘隐藏倒计时
				
				ll_overseas_product.setVisibility(View.VISIBLE);//oversea
				ll_oversea_hint_view.setVisibility(View.VISIBLE);
				
				initShowColor();
			}else{
				ll_lmh_product.setVisibility(View.VISIBLE);//lmh
				ll_lmh_hint_view.setVisibility(View.VISIBLE);
				
				initCommentAndCollectViewsAgain();
				
				ll_overseas_product.setVisibility(View.GONE);//oversea
				ll_oversea_hint_view.setVisibility(View.GONE);
				
			}
			if(data.getProduct_info() != null && data.getProduct_info().getNational_flag() != null){
				headFragment.imageLoader.displayImage(data.getProduct_info().getNational_flag(), img_country);	
			}
			if(data.getProduct_info() != null && data.getProduct_info().getCountry_name() != null){
				// The country name is shown after two ideographic spaces, and it is kept in
				// country_name for the title padding further down.
				txt_country.setText("　　" + data.getProduct_info().getCountry_name());	
				country_name = data.getProduct_info().getCountry_name();
			}
			if(data.getProduct_info() != null && data.getProduct_info().getOversea_price() != null){
				txt_price.setText(String.valueOf(data.getProduct_info().getOversea_price()));	
			}
			if(data.getProduct_info() != null && data.getProduct_info().getDelivery_care_title() != null){
				txt_hint_view.setText(data.getProduct_info().getDelivery_care_title());	
			}
			if(data.getProduct_info() != null && data.getProduct_info().getDelivery_care_content() != null){
				txt_hint_view1.setText(data.getProduct_info().getDelivery_care_content());	
			}
		}
		
		// 优惠活动列表
		if(data != null && data.getProduct_info() != null && data.getProduct_info().getEvent_arr() != null && data.getProduct_info().getEvent_arr().size() > 0){
			// Each event inflates one more_item row with its discount title. The row uses the
			// server color string, or #666666 when the color is empty or Color.parseColor rejects
			// it.
			ll_detail.removeAllViews();
			for(int i = 0;i <data.getProduct_info().getEvent_arr().size() ; i++ ){
				View view = View.inflate(headActivity, R.layout.more_item, null);
				TextView tv_speciaOffers = (TextView) view.findViewById(R.id.tv_speciaOffers);
				tv_speciaOffers.setText(data.getProduct_info().getEvent_arr().get(i).getDiscount_title());
				try{
					if(!TextUtils.isEmpty(data.getProduct_info().getEvent_arr().get(i).getColor())){
						tv_speciaOffers.setTextColor(Color.parseColor(data.getProduct_info().getEvent_arr().get(i).getColor()));						
					}else{
						tv_speciaOffers.setTextColor(Color.parseColor("#666666"));
					}
				}catch(Exception e){
					tv_speciaOffers.setTextColor(Color.parseColor("#666666"));
				}
				ll_detail.addView(view);
				// A 0.5 dp grey divider goes after every row except the last; for example, 3
				// events give row, divider, row, divider, row.
				if(data.getProduct_info() != null && i != data.getProduct_info().getEvent_arr().size()-1){
					View view1 = new View(headActivity);
					ViewGroup.LayoutParams viewLyParams = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, DensityUtil.dip2px(headActivity, 0.5f));
					view1.setLayoutParams(viewLyParams);
					
					view1.setBackgroundColor(Color.rgb(204, 204, 204));
					ll_detail.addView(view1);
					
				}
			}
			
		}else{
			// With no events the whole list is hidden.
			ll_detail.setVisibility(View.GONE);
		}
		
		if (data != null && data.getProduct_info() != null) {
			String newUserTag = data.getProduct_info().getNew_user_tag();
			if (StringUtil.isStringEmpty(newUserTag)) {
				tv_newuser_enjoy.setVisibility(View.GONE);
			} else {
				tv_newuser_enjoy.setVisibility(View.VISIBLE);
				tv_newuser_enjoy.setText(newUserTag);
			}
		}
		if(data != null && data.getProduct_info() != null){
			// append adds the count after the tab's current text, so each run of this method adds
			// another count suffix.
			mTab3.append(" ( " + data.getProduct_info().getComments_count() + " )");
		}
   
		
		if(data != null && data.getEvaluate_data() != null){
			// Initial comment and like counts come from the response; both fall back to 0 when the
			// block is missing.
			tv_productcomment.setText("评论 ( "+data.getEvaluate_data().getEvaluate_count()+" )");			
		}else{
			tv_productcomment.setText("评论 ( 0 )");			
		}
		
		if(data != null && data.getFav_data() != null){
			tv_productdetail_collect.setText("喜欢 ( "+data.getFav_data().getFav_count()+" )");
		}else{
			tv_productdetail_collect.setText("喜欢 ( 0 )");
		}
		// At this point colorAdapter is still null, so the thumbnail is the first color's image,
		// or the first picture when there is no color info.
		setSmallPic(0);
		
		// 品牌小图标
		if (data.getBrand_info() != null) {
			// The suffix "!70x70" is appended to the brand logo URL before it is loaded. The three
			// scores are shown as plain numbers.
			headFragment.imageLoader.displayImage(data.getBrand_info().getBrand_logo() + "!70x70", ri_logo, anim);
			tv_logo_title.setText(data.getBrand_info().getBrand_title());
			tv_Brand_Score.setText(new StringBuilder(data.getBrand_info().getComposite()+"").toString());
			tv_Services_Score.setText(new StringBuilder(data.getBrand_info().getManner()+"").toString());
			tv_Delivery_Score.setText(new StringBuilder(data.getBrand_info().getSpeed()+"").toString());
		}
		this.setDetailTopView();
		
		// The dialog starts with the product-level price; selecting a color or size later replaces
		// it with the matching SKU's price.
		productdetail_price.setText(StringUtil.getTwoFloatPrice(data.getProduct_info().getSales_price(), false));
		productdetail_name.setText(data.getProduct_info().getTitle());
		productdetail_market_price.setText(StringUtil.getTwoFloatPrice(data
				.getProduct_info().getMarket_price(), true));
		user_min_num = data.getProduct_info().getUser_buy_min();
		user_max_num = data.getProduct_info().getUser_buy_max();
		// With a maximum of 1 or less, the add button stays disabled from the start.
		if (user_max_num <= 1) {
			ib_product_add.setEnabled(false);
		} else {
			ib_product_add.setEnabled(true);
		}
		
		tv_product_count_label.setText(data
				.getProduct_info().getUser_buy_min()+"");
		// Builds the selection prompt from the property names. With color "颜色" and size "尺码" it
		// reads 请选择  '颜色' 、'尺码'. The prompt is hidden when both names are empty.
		StringBuffer sb = new StringBuffer();
		sb.append("请选择  '");
		if (!StringUtil.isStringEmpty(data.getProduct_info()
				.getColor_prop_name())) {
			sb.append(data.getProduct_info().getColor_prop_name() + "'");
		}
		if(data.getProduct_info().isIs_faved()){
			collectIvOld.setSelected(true);
		}
		if (!StringUtil
				.isStringEmpty(data.getProduct_info().getSize_prop_name())) {
			sb.append(" 、" + "'" + data.getProduct_info().getSize_prop_name()
					+ "'");
		}
		if (StringUtil.isStringEmpty(data.getProduct_info()
				.getColor_prop_name()) && StringUtil.isStringEmpty(data.getProduct_info()
						.getSize_prop_name()) ) {
			tv_seleclt_color_size.setVisibility(View.GONE);
		}
		
		tv_seleclt_color_size.setText(sb.toString());

		// The three rows open ProductDetailDescription at tab indexes 1, 2 and 0.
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
		rl_tuwenxiangqing
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startItemActivity(0);
					}
				});

		// When the fragment's static procudtType is 120, the add button is disabled and made
		// non-clickable, whatever the stock.
		if (NewProductDetailFragment.procudtType == 120){
			ib_product_add.setEnabled(false);
			ib_product_add.setClickable(false);
		}
		ib_product_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The current count is compared with the stock of the confirmed color/size pair.
				// Note the size-then-color argument order of getSKUByColorAndSize.
				int num = getCountLabel();
				int colorId = 0;
				int sizeId = 0;
				if(colorAdapter != null){
					colorId = colorAdapter.sureBuyColorID;
				}
				if(sizeAdapter != null){
					sizeId = sizeAdapter.sureBuySizeID;
				}
				int SKU = getSKUByColorAndSize(sizeId, colorId);
				
				if(num == SKU){
					ToastUtil.shortToast(headActivity, "库存不足");
					return;
				}
				// Increments only while min ≤ count < max; for example, with min 1 and max 5, a
				// count of 3 becomes 4. At 5 a toast is shown and add is disabled.
				if (num >= user_min_num && num < user_max_num) {
					ib_product_add.setEnabled(true);
					ib_product_reduce.setEnabled(true);
					num++;
					tv_product_count_label.setText(num+"");
				}else{
					UtilToast.show(headActivity, "超过了最大购买量");
					ib_product_add.setEnabled(false);
					ib_product_reduce.setEnabled(true);
				}
			}
		});
		ib_product_reduce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int num = getCountLabel();
				// At the minimum, reduce disables itself. Otherwise the count drops by one; with
				// min 2 and count 3 it becomes 2, and the next tap disables reduce.
				if (num <= user_min_num) {
					ib_product_reduce.setEnabled(false);
					ib_product_add.setEnabled(true);
				} else {
					ib_product_add.setEnabled(true);
					ib_product_reduce.setEnabled(true);
					num--;
					tv_product_count_label.setText(num+"");
				}
			}
		});

		// Builds the color and size adapters; setSmallPic and the steppers read those adapters.
		setColorAndSize();
		if (data != null && data.getProduct_info() != null) {
			product_url = data.getProduct_info().getProduct_url();
			if (data.getProduct_info().getPictures() != null) {
				indicateView.setSize(data.getProduct_info().getPictures().length, 0);
			}
		}

		// The pager adapter and its ImageViews are created only once, so later runs keep the first
		// picture set.
		if (galleryImages.getAdapter() == null) {

			if(data != null && data.getProduct_info() != null && data.getProduct_info().getPictures() !=null && data.getProduct_info().getPictures().length > 0){
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				ImageView iv_child;
				for (int i = 0; i < data.getProduct_info().getPictures().length; i++) {
					iv_child = new ImageView(headActivity);
					iv_child.setLayoutParams(params);
					ivList.add(iv_child);
				}
				
			}
			

			galleryImages.setAdapter(new ImageGalleryPageAdapter());

		}
		// For overseas items the title is indented with ideographic spaces so it clears the
		// country name shown beside it. The count is the name length plus 3: 2 characters give 5
		// spaces and 6 give 9. A null name gives no padding, and lengths outside 2–6 leave the
		// label as it was.
		if("seabuy".equals(data.getProduct_info().getType())){
			if(country_name == null){
				nameLbl.setText(data.getProduct_info().getTitle());
			}else if(country_name.length() == 2){
				nameLbl.setText("\u3000\u3000\u3000\u3000\u3000"+ data.getProduct_info().getTitle());
			}else if(country_name.length() == 3){
				nameLbl.setText("\u3000\u3000\u3000\u3000\u3000\u3000"+ data.getProduct_info().getTitle());
			}else if(country_name.length() == 4){
				nameLbl.setText("\u3000\u3000\u3000\u3000\u3000\u3000\u3000"+ data.getProduct_info().getTitle());
			}else if(country_name.length() == 5){
				nameLbl.setText("\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000"+ data.getProduct_info().getTitle());	
			}else if(country_name.length() == 6){
				nameLbl.setText("\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000"+ data.getProduct_info().getTitle());	
			}
			
		}else{
			nameLbl.setText(data.getProduct_info().getTitle());			
		}
		
		// The exclusive price tag is shown only when is_exclusive_price is false and a positive
		// exclusive price exists.
		if (!data.getProduct_info().isIs_exclusive_price() && data.getProduct_info().getExclusive_price() > 0){
			tv_exclusive_price.setVisibility(View.VISIBLE);
			tv_exclusive_price.setText(StringUtil.getTwoFloatPriceYellow(data.getProduct_info().getExclusive_price()));
		}else{
			tv_exclusive_price.setVisibility(View.GONE);
		}
		priceLbl.setText(StringUtil.getTwoFloatPrice(data.getProduct_info().getSales_price(), false));
		
		// Credits are the integer part of the sales price, for example 59.9 gives 送59金豆. The label
		// shows only when is_start_buy is 0.
		if(data != null && data.getProduct_info() != null && data.getProduct_info().getIs_start_buy() == 0){
			tv_credits.setText("送" + (int)data.getProduct_info().getSales_price() + "金豆");
		}else{
			tv_credits.setVisibility(View.GONE);
		}
		marketPriceLbl.setText(StringUtil.getTwoFloatPrice(data.getProduct_info().getMarket_price(), true));
		saleLbl.setText(data.getProduct_info().getSale_tip()
				+ headActivity.getString(R.string.sale_label));
		saleOutIv.setVisibility(data.getProduct_info().isSold_out() ? View.VISIBLE : View.GONE);
		
	
		// The down arrow in the dialog hides the alert through MMAlert.
		ib_dowm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MMAlert.hideAlert();
			}
		});
		
		((NewProductDetailFragment)headFragment).updateBottomButtonState();
		
	}
	/**
	 * Chooses the dialog thumbnail. It defaults to color_info[position], then switches to the
	 * color whose id equals colorAdapter.colorId. With no color info it uses the first picture.
	 * With no pictures at all nothing is loaded.
	 */
	private void setSmallPic(int position) {
		String smallPic = null;
		if(data.getProduct_info() != null && data.getProduct_info().getPictures() !=null && data.getProduct_info().getPictures().length > 0){
			if(data.getProduct_info().getColor_info().length > 0){
				smallPic = data.getProduct_info().getColor_info()[position].getImage();	
				for (ColorDetailBean color : data.getProduct_info().getColor_info()) {
					if (colorAdapter != null && color.getColor_id() == colorAdapter.colorId) {
						smallPic = color.getImage();
						break;
					}
				}
			}else {
				smallPic = data.getProduct_info().getPictures()[0];	
			}	
			headFragment.imageLoader.displayImage(smallPic, sm_product_pic, anim);
		}
	}

	private MyScrollView mscroll;
	private WebView mWebView = null;
	private MyOnClickListener detailListener;
	private TextView tv_Evaluation;
	/**
	 * Each call adds a new WebView, a divider, a like strip, another divider and an evaluate block
	 * to wv_goodsdetail_content. It then builds the ChiMaView, CommentsView2 and TuiJianView
	 * sections.
	 */
	private void setDetailTopView() {

		if (data.getProduct_info() != null) {
			data.getProduct_info().getComments_count();
		}

		LayoutInflater.from(headActivity);
		mWebView = new WebView(headActivity);
		wv_goodsdetail_content.addView(mWebView);
		mWebView.getSettings().setJavaScriptEnabled(true); 
		// 单列排版，不显示缩放工具
		mWebView.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN); 
		mWebView.getSettings().setBuiltInZoomControls(false);
		final InJavaScriptLocalObj localObj = new InJavaScriptLocalObj();
		// After the page loads, the content height is handed to localObj, but only once
		// tuiJianView exists.
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				if (tuiJianView != null) {
					localObj.showSource(String.valueOf(view.getContentHeight()));
				}
				super.onPageFinished(view, url);
			}
			
		});
		// Clears the view and loads empty content before loading the product's html with base URL
		// about:blank.
		mWebView.clearView();
		mWebView.loadDataWithBaseURL(null,"","text/html", "utf-8",null);//清空WebView上面的内容  
		
		if(data != null && data.getProduct_info() != null ){
			String html = data.getProduct_info().getHtml_more_detail();
			mWebView.loadDataWithBaseURL("about:blank", html, "text/html", "utf-8", "");
		}
		//(不获取焦点)  
		mWebView.setFocusable(false);
	
		wv_goodsdetail_content.addView(getDividerLine());
		
		likeIcon = new UserLikeIconView(headActivity);
		wv_goodsdetail_content.addView(likeIcon);
		if(data != null){
			likeIcon.setData(data.getFav_data());
		}
		wv_goodsdetail_content.addView(getDividerLine());
		evaluateView = new EvaluateView(headActivity);
		wv_goodsdetail_content.addView(evaluateView);
		if(data != null){
			evaluateView.setData(data.getEvaluate_data());
		}
		// Registers this object so that onTotalCountChange keeps the comment label in step with
		// EvaluateView.
		evaluateView.setAddEvaluateListener(this);
		evaluateView.setCampaignOrProductId(false, productId);
		evaluateView.setActivity(headActivity);
		
		ChiMaView chima = new ChiMaView((BaseActivity) headActivity, view_chima, data.getProduct_info());
		chima.init();
		CommentsView2 vv = new CommentsView2((BaseActivity) headActivity,
					leiji2, productId);
		vv.init();
		tuiJianView = new TuiJianView((BaseActivity) headActivity,
				view_tuijian, data.getLike_goods(), data.getProduct_info()
						.getType());
	
	}
	

	
	/**
	 * Returns a full-width 10 dp band in bgColor that separates the sections.
	 */
	private TextView getDividerLine() {
		TextView tv_line = new TextView(headActivity);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,DensityUtil.dip2px(headActivity, 10));
		tv_line.setLayoutParams(params);
		tv_line.setBackgroundColor(headActivity.getResources().getColor(R.color.bgColor));
		return tv_line;
	}
	/**
	 * Returns the stock count (sku_num) of the first prop_table row whose color and size both
	 * match, or 0 when no row matches. Unlike getSkuByColorAndSize, it takes size first.
	 */
	public int getSKUByColorAndSize(int sizeId, int colorId) {
		ProductSkuBean[] beans = data.getProduct_info().getProp_table();
		int SKU = 0;
		for (ProductSkuBean productSkuBean : beans) {
			if(productSkuBean.getColor_id() == colorId && productSkuBean.getSize_id() == sizeId){
				SKU = productSkuBean.getSku_num();
				break;
			}
		}
		return SKU;
	}
	/**
	 * Serializes the whole loaded record with Gson under "data", so the opened screen needs no new
	 * request; currIndex picks its starting tab.
	 */
	public void startItemActivity(int item) {
		Intent startItemActivity = new Intent(headActivity,
				ProductDetailDescription.class);
		startItemActivity.putExtra("data", new Gson().toJson(data));
		startItemActivity.putExtra("productId", productId);
		startItemActivity.putExtra("currIndex", item);
		headActivity.startActivity(startItemActivity);
		headActivity.overridePendingTransition(R.anim.push_up_in,
				R.anim.push_up_normat);
	}

	private void setColorAndSize() {
		String colorName = data.getProduct_info().getColor_prop_name();
		// The color list is hidden when the product has no color property name.
		if (TextUtils.isEmpty(colorName) && data.getProduct_info() != null) {
			rl_color_list.setVisibility(View.GONE);
		} else {
			tv_color.setText(colorName);

			colorAdapter = new DetailColorAdapter(headActivity,
					data.getProduct_info()
							,new DetailColorAdapter.SizeColorClickListener() {
								
								@Override
								public void onClick(int position) {
									// Any color tap resets the quantity to the minimum, because
									// the new pair may have less stock.
									tv_product_count_label.setText(user_min_num + "");
									updateSelectColorButton(position);
									setSmallPic(position);
								}
							});
			// The column width is the natural width of the longest color name plus 10 px.
			productdetail_color_gridview.setColumnWidth(getColorWidth(data
					.getProduct_info()) + 10);
			productdetail_color_gridview.setAdapter(colorAdapter);
		}

		// 尺寸
		
		String sizeName = data.getProduct_info().getSize_prop_name();
		if (TextUtils.isEmpty(sizeName)) {
			rl_size_list.setVisibility(View.GONE);
		} else {
			tv_size.setText(sizeName);

			// The first size list is built for the adapter's colorId, or for color 0 when there is
			// no color list.
			int colorId = 0;
			if (colorAdapter != null) {
				colorId = colorAdapter.colorId;
			}
			sizeBeanS = getSizeArraylistByColorId(colorId);

			sizeAdapter = new DetailSizeAdapter(headActivity, sizeBeanS,
					new DetailColorAdapter.SizeColorClickListener() {

						@Override
						public void onClick(int position) {
							// A size tap also resets the quantity to the minimum before the color
							// list is refreshed.
							tv_product_count_label.setText(user_min_num + "");
							updateSelectSizeButton(position);
						}
					});

			productdetail_size_gridview.setColumnWidth(getSizeWidth(sizeBeanS) + 10);
			productdetail_size_gridview.setAdapter(sizeAdapter);
		}
	}
	/**
	 * Measures a throwaway button holding the longest name, counted in characters with the first
	 * one winning ties. MeasureSpec UNSPECIFIED makes it report its natural width. It returns 0
	 * when every name is empty.
	 */
	private int getColorWidth(Producr_detail_new_Bean tempDetailBean) {
		int columnWidth = 0;
		Button adapter_detail_size_color_btn = (Button) View.inflate(headActivity,
				R.layout.adapter_detail_size_color, null).findViewById(
				R.id.adapter_detail_size_color_btn);
		int maxLen=0;
		String maxName = null;
		for (int i = 0; i < tempDetailBean.getColor_info().length; i++) {
			int len = tempDetailBean.getColor_info()[i].getName().length();
			if(maxLen<len){
				maxLen = len;
				maxName = tempDetailBean.getColor_info()[i].getName();
			}
		}
		if(maxName!=null && maxName.length() >0){
			adapter_detail_size_color_btn.setText(maxName);
			int w = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
			int h = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
			adapter_detail_size_color_btn.measure(w, h);
			columnWidth = adapter_detail_size_color_btn.getMeasuredWidth();
		}
		return columnWidth;
	}
	/**
	 * Same measurement for size names; a null list gives 0.
	 */
	private int getSizeWidth(ArrayList<SizeDetailBean> arr) {
		int columnWidth = 0;
		Button adapter_detail_size_color_btn = (Button) View.inflate(headActivity,
				R.layout.adapter_detail_size_color, null).findViewById(
				R.id.adapter_detail_size_color_btn);
		int maxLen=0;
		String maxName = null;
		for (int i = 0; arr != null && i < arr.size(); i++) {
			int len = arr.get(i).getName().length();
			Log.i("print", "arr.get(i).getName()="+arr.get(i).getName());
			if(maxLen<len){
				maxLen = len;
				maxName = arr.get(i).getName();
			}
		}
		Log.i("print", "maxName="+maxName);
		if(maxName!=null && maxName.length() >0){
			adapter_detail_size_color_btn.setText(maxName);
			int w = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
			int h = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
			adapter_detail_size_color_btn.measure(w, h);
			columnWidth = adapter_detail_size_color_btn.getMeasuredWidth();
		}
		return columnWidth;
	}
	/**
	 * The argument is a size id. Builds the colors offered for that size from prop_table, with
	 * isexist true when the row's sku_num is non-zero, and copies name, image and isself from
	 * color_info. For rows (c1,s2,0) and (c3,s2,4) and size 2 it yields c1 unavailable and c3
	 * available. Ids below 1 return null.
	 */
	public ArrayList<ColorDetailBean> getColorArraylistByColorId( int siezId) {
		if (siezId < 1) {
			return null;
		}
		ProductSkuBean[] skuBean = data.getProduct_info().getProp_table();
		if (skuBean != null && skuBean.length > 0) {
			if (colorBeanS == null) {
				colorBeanS = new ArrayList<ColorDetailBean>();
			} else {
				colorBeanS.clear();
			}
		}
		for (ProductSkuBean productSkuBean : skuBean) {
			if(productSkuBean.getSize_id() == siezId){
				ColorDetailBean colorDeta = new ColorDetailBean();
				if(productSkuBean.getSku_num() == 0){
					colorDeta.setIsexist(false);
				}else{
					colorDeta.setIsexist(true);
				}
				colorDeta.setColor_id(productSkuBean.getColor_id());
				for (ColorDetailBean tempSizeBean : data.getProduct_info()
						.getColor_info()) {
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
		// When only one color remains, its availability is recomputed over every size instead of
		// this size alone.
		if(colorBeanS.size() == 1){
			colorBeanS.get(0).setIsexist(isColorExistByColorId(colorBeanS.get(0).getColor_id()));
		}
		return colorBeanS;
	}
	/**
	 * Same as getColorArraylistByColorId. It also sets the dialog price to our_price of the row
	 * that matches the given color.
	 */
	public ArrayList<ColorDetailBean> getColorArraylistByColorIdNew( int siezId,int colorId) {
		if (siezId < 1) {
			return null;
		}
		ProductSkuBean[] skuBean = data.getProduct_info().getProp_table();
		if (skuBean != null && skuBean.length > 0) {
			if (colorBeanS == null) {
				colorBeanS = new ArrayList<ColorDetailBean>();
			} else {
				colorBeanS.clear();
			}
		}
		for (ProductSkuBean productSkuBean : skuBean) {
			if(productSkuBean.getSize_id() == siezId){
				ColorDetailBean colorDeta = new ColorDetailBean();
				if(productSkuBean.getSku_num() == 0){
					colorDeta.setIsexist(false);
				}else{
					colorDeta.setIsexist(true);
				}
				colorDeta.setColor_id(productSkuBean.getColor_id());
				for (ColorDetailBean tempSizeBean : data.getProduct_info()
						.getColor_info()) {
					if(tempSizeBean.getColor_id() == colorDeta.getColor_id()){
						colorDeta.setIsself(tempSizeBean.isIsself());
						colorDeta.setImage(tempSizeBean.getImage());
						colorDeta.setName(tempSizeBean.getName());
						break;
					}
				}
				colorBeanS.add(colorDeta);	
				if(productSkuBean.getColor_id() == colorId){
					productdetail_price.setText(StringUtil.getTwoFloatPrice(productSkuBean.getOur_price(), false));
				}
			}
		}
		if(colorBeanS.size() == 1){
			colorBeanS.get(0).setIsexist(isColorExistByColorId(colorBeanS.get(0).getColor_id()));
		}
		return colorBeanS;
	}
	/**
	 * Builds the sizes offered for a color in the same way. Color 0 is accepted so that products
	 * without colors still list sizes; negative ids return null.
	 */
	public ArrayList<SizeDetailBean> getSizeArraylistByColorId( int colorId) {
		if (colorId < 0) {
			return null;
		}
		ProductSkuBean[] skuBean = data.getProduct_info().getProp_table();
		if (skuBean != null && skuBean.length > 0) {
			if (sizeBeanS == null) {
				sizeBeanS = new ArrayList<SizeDetailBean>();
			} else {
				sizeBeanS.clear();
			}
		}
		for (ProductSkuBean productSkuBean : skuBean) {
			if(productSkuBean.getColor_id() == colorId){
				SizeDetailBean sizeBean = new SizeDetailBean();
				if(productSkuBean.getSku_num() == 0){
					sizeBean.setIsexist(false);
				}else{
					sizeBean.setIsexist(true);
				}
				sizeBean.setSize_id(productSkuBean.getSize_id());
				for (SizeDetailBean tempSizeBean : data.getProduct_info()
						.getSize_info()) {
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
		if(sizeBeanS.size() == 1){
			sizeBeanS.get(0).setIsexist(isSizeExistBySizeId(sizeBeanS.get(0).getSize_id()));
		}
		return sizeBeanS;
	}
	/**
	 * Same as getSizeArraylistByColorId. It also sets the dialog price to our_price of the row
	 * that matches the given size.
	 */
	public ArrayList<SizeDetailBean> getSizeArraylistByColorIdNew( int colorId,int sizeId) {
		if (colorId < 0) {
			return null;
		}
		ProductSkuBean[] skuBean = data.getProduct_info().getProp_table();
		if (skuBean != null && skuBean.length > 0) {
			if (sizeBeanS == null) {
				sizeBeanS = new ArrayList<SizeDetailBean>();
			} else {
				sizeBeanS.clear();
			}
		}
		for (ProductSkuBean productSkuBean : skuBean) {
			if(productSkuBean.getColor_id() == colorId){
				SizeDetailBean sizeBean = new SizeDetailBean();
				if(productSkuBean.getSku_num() == 0){
					sizeBean.setIsexist(false);
				}else{
					sizeBean.setIsexist(true);
				}
				sizeBean.setSize_id(productSkuBean.getSize_id());
				for (SizeDetailBean tempSizeBean : data.getProduct_info()
						.getSize_info()) {
					if(tempSizeBean.getSize_id() == sizeBean.getSize_id()){
						sizeBean.setIsself(tempSizeBean.isIsself());
						sizeBean.setImage(tempSizeBean.getImage());
						sizeBean.setName(tempSizeBean.getName());
						break;
					}
				}
				sizeBeanS.add(sizeBean);	
				if(productSkuBean.getSize_id() == sizeId){
					productdetail_price.setText(StringUtil.getTwoFloatPrice(productSkuBean.getOur_price(), false));
				}
			}
		}
		if(sizeBeanS.size() == 1){
			sizeBeanS.get(0).setIsexist(isSizeExistBySizeId(sizeBeanS.get(0).getSize_id()));
		}
		return sizeBeanS;
	}
	/**
	 * Returns true at the first prop_table row with this size id and positive stock. Size 0 is
	 * always false.
	 */
	public boolean isSizeExistBySizeId(int SizeId) {
		boolean isResult = false;
		if(SizeId != 0){
			for (ProductSkuBean productSkuBean : data.getProduct_info().getProp_table()) {
				if(productSkuBean.getSize_id() == SizeId){
					if(productSkuBean.getSku_num() > 0){
						isResult = true;
						break;
					}else if(productSkuBean.getSize_id() > SizeId){
						break;
					}
				}
			}
		}
		return isResult;
	}
	/**
	 * Returns true at the first prop_table row with this color id and positive stock. Color 0 is
	 * always false.
	 */
	public boolean isColorExistByColorId(int colorId) {
		boolean isResult = false;
		if(colorId != 0){
			for (ProductSkuBean productSkuBean : data.getProduct_info().getProp_table()) {
				if(productSkuBean.getColor_id() == colorId){
					if(productSkuBean.getSku_num() > 0){
						isResult = true;
						break;
					}else if(productSkuBean.getColor_id() > colorId){
						break;
					}
				}
			}
		}
		return isResult;
	}
	/**
	 * Marks only the tapped child of the color grid as selected. It then rebuilds the size list
	 * for the new color, which also sets the price for the current size, and pushes the list into
	 * sizeAdapter.
	 */
	private void updateSelectColorButton(int position) {
		for (int i = 0; i < productdetail_color_gridview.getChildCount(); i++) {
			adapter_detail_size_color_btn = (Button) productdetail_color_gridview
					.getChildAt(i).findViewById(R.id.adapter_detail_size_color_btn);
			
			if (i == position) {
				adapter_detail_size_color_btn.setSelected(true);
			} else {
				adapter_detail_size_color_btn.setSelected(false);
			}
		}
		int colorId = colorAdapter.colorId;
		int sizeId = 0;
		if(sizeAdapter != null){
			sizeId = sizeAdapter.sizeId;
		}
		sizeBeanS = getSizeArraylistByColorIdNew(colorId,sizeId);
		if(sizeAdapter != null){
			sizeAdapter.setData(sizeBeanS);
		}
	}

	/**
	 * Marks only the tapped child of the size grid as selected. It then rebuilds the color list
	 * for the new size, which also sets the price for the current color, and pushes the list into
	 * colorAdapter.
	 */
	private void updateSelectSizeButton(int position) {
		for (int i = 0; i < productdetail_size_gridview.getChildCount(); i++) {
			Button adapter_detail_size_color_btn = (Button) productdetail_size_gridview
					.getChildAt(i).findViewById(R.id.adapter_detail_size_color_btn);
			if (i == position) {
				adapter_detail_size_color_btn.setSelected(true);
			} else {
				adapter_detail_size_color_btn.setSelected(false);
			}
		}
		int sizeId = sizeAdapter.sizeId;
		int colorId = 0;
		if(colorAdapter != null){
			colorId = colorAdapter.colorId;
		}
		colorBeanS = getColorArraylistByColorIdNew(sizeId,colorId);
		if(colorAdapter != null && colorBeanS != null){
			colorAdapter.setData(colorBeanS);
		}
	}

	/**
	 * Handles the confirm button, the collect icon and the two count labels. Any exception is
	 * printed and swallowed.
	 */
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			
			case R.id.sure_buy:					
				((NewProductDetailFragment)headFragment).httpCheckGoodsExist();
				break;
				
			case R.id.productdetail_collect:
				
				// Collecting needs a login. Only an add is sent, and only while the product is not
				// already faved.
				if (!mApplication.isLogin()) {
					headActivity.startActivity(new Intent(headActivity,
							LoginActivity.class));
					return;
				}
				if(data != null && data.getProduct_info() != null && !data.getProduct_info().isIs_faved()){
					httpCollect(true);	
				}
				
				break;

			case R.id.tv_productdetail_collect:
				// The like and comment labels scroll the page to their sections.
				scrollToView(likeIcon);
				break;

			 case R.id.tv_productcomment:
				 scrollToView(evaluateView);
				 break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * When the detail section is hidden, the first tab is activated first and the scroll is
	 * posted. The post runs after the current message, so the newly visible section can be laid
	 * out before its Y position is read.
	 */
	private void scrollToView(final View view) {
		if(view != null){
			if( wv_goodsdetail_content !=null && wv_goodsdetail_content.getVisibility() != View.VISIBLE && detailListener!=null){
				detailListener.onClick(mTab1);
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						float y = getViewY(mscroll, view);
						mscroll.scrollTo(0, (int)y);			            
					}
				});
			}else{
				float y = getViewY(mscroll, view);
				mscroll.scrollTo(0, (int)y);			            
		
			}
		}
	}

	/**
	 * Adds getY up the parent chain until it reaches a parent with the same id as topParent. For
	 * example, a view at y 40 inside a layout at y 300 in the scroll view gives 340. It returns 0
	 * when either view is null.
	 */
	private float getViewY(View topParent, View view) {
		float y = 0;
		if(topParent != null && view != null){
			try{
				y = view.getY();
				View parent = (View) view.getParent();
				while(parent != null){
					if(parent.getId() == topParent.getId()){
						break;
					}
					y += parent.getY();
					parent = (View) parent.getParent();
				} 
			}catch(Exception e){
				e.printStackTrace();
			}		
		}
		return y;
	}

	/**
	 * True when any prop_table row has positive stock, regardless of which color or size is
	 * selected.
	 */
	public boolean isHaveProcudt() {
		boolean isresulr = false;
		if (data != null) {
			for (ProductSkuBean iterable_element : data.getProduct_info().getProp_table()) {
				if(iterable_element != null && iterable_element.getSku_num() > 0){
					isresulr = true;
					break;
				}
			}
		}
		return isresulr;
	}

	/**
	 * Checks run in order: any stock at all, the purchase limit, then the selection. Only then is
	 * the SKU resolved, stored in skuId and sent to handlerCarAdd.
	 */
	public void httpAddToCar() {
		int colorId = 0;
		if(colorAdapter != null){
			colorId = colorAdapter.sureBuyColorID;
		}
		if (!isHaveProcudt()) {
			ToastUtil.shortToast(headActivity, "该商品没有库存");
			return;
		}
		int orderNum = 0;
		int cartNum = 0;
		try{
			// If the fragment's cart/order summary is missing, both counts stay 0 and the limit
			// check passes.
			orderNum = ((NewProductDetailFragment)headFragment).cartListOrderresponse.getData().getOrder_num();
			cartNum = ((NewProductDetailFragment)headFragment).cartListOrderresponse.getData().getCart_num();
		}catch(Exception e){
			e.printStackTrace();
		}		
		// Blocks once orders plus cart items reach the maximum; for example, 2 orders plus 1 in
		// cart against a maximum of 3 is refused.
		if(orderNum+cartNum >= data.getProduct_info().getUser_buy_max()){
			ToastUtil.shortToast(headActivity, "超过了最大购买量");
			return;
		}
		int sizeId = 0;
		if(sizeAdapter != null){
			sizeId = sizeAdapter.sureBuySizeID;
		}	
		// An id of -1 means that attribute was not chosen; color is reported before size.
		if (colorId == -1 || sizeId == -1) {
			if(colorId == -1){
				ToastUtil.shortToast(headActivity, "请选择对应商品颜色");
			}else{
				ToastUtil.shortToast(headActivity, "请选择对应商品尺码");
			}
			return;
		}
		
		skuId = getSkuByColorAndSize(colorId, sizeId);
		if(!headActivity.isFinishing() && !headFragment.dialog.isShowing()){
			headFragment.dialog.show();
		}
		List<ProductCarAddBean> products = new ArrayList<ProductCarAddBean>();
		ProductCarAddBean productBean = new ProductCarAddBean();
		productBean.setProduct_id(productId);
		// The quantity is taken from the dialog label, and the seckill id from the fragment
		// arguments.
		productBean.setQuantity(getCountLabel());
		productBean.setProduct_sku(skuId);
		productBean.setGoods_seckill_id(headFragment.getArguments().getInt("goods_seckill_id"));
		products.add(productBean);
		
		CarAddRequest request = new CarAddRequest();
		request.setProducts(products);

		if (mApplication.isLogin()) {
			request.setUser_id(mApplication.getUserId_2());
			request.setUser_token(mApplication.getUserToken());
		} else {
			String cartId = Util.getPreferenceString(headActivity, "card_id");
			if ( !TextUtils.isEmpty(cartId)) {
				request.setCart_id(cartId);
			}
		}
		HttpUtil.doPost(headActivity, request.getTextParams(headActivity),
				new HttpHandler(headActivity, handlerCarAdd, request),
				"https://api.market.example/app/");

	}

	/**
	 * Parses the quantity label, giving 0 when the text is not a number.
	 */
	private int getCountLabel() {
		int count = 0;
		try {
			count = Integer.valueOf(tv_product_count_label.getText().toString());
		} catch (Exception e) {
			
		}
		return count;
	}

	/**
	 * Returns the sku_id of the first row whose color and size match, or null when nothing matches
	 * or prop_table is missing.
	 */
	public String getSkuByColorAndSize(int colorId, int sizeId) {
		String s = null;
		
		if (data.getProduct_info() != null
				&& data.getProduct_info().getProp_table() != null) {

			ProductSkuBean[] beanS = data.getProduct_info().getProp_table();
			for (int i = 0; i < beanS.length; i++) {
				if (beanS[i].getColor_id() == colorId
						&& beanS[i].getSize_id() == sizeId) {
					return beanS[i].getSku_id();
				}
			}

		}

		return s;
	}

	private void gotoCartList() {
		Intent intent = new Intent(headActivity, CarListActivity.class);
		headActivity.startActivity(intent);
	}

	/**
	 * The request always has type "add"; isAdd is only remembered for the icon state in
	 * handlerCollect.
	 */
	private void httpCollect(boolean isAdd) {
		collectTypeAdd = isAdd;
		CollectOperateRequest request = new CollectOperateRequest();
		request.setProduct_id(productId + "");
		request.setUser_id(mApplication.getUserId_2());
		request.setUser_token(mApplication.getUserToken());
		request.setType("add");
		HttpUtil.doPost(headActivity, request.getTextParams(headActivity),
				new HttpHandler(headActivity, handlerCollect, request));
	}

	/**
	 * Destroys the WebView, stops the countdown and drops all pending messages and runnables on
	 * handler, including a scroll posted by scrollToView.
	 */
	public void clenaWebView() {
		if (mWebView != null) {
			mWebView.removeAllViews();
			mWebView.destroy();
			mWebView = null;
		}
		
		if (tv_remain_time != null) {
			tv_remain_time.stop();
			tv_remain_time = null;
		}
		
		handler.removeCallbacksAndMessages(null);
		
	}
	
	/**
	 * Clears the image loader's memory cache and the display listener's list of animated images.
	 */
	public void free() {
		headFragment.imageLoader.clearMemoryCache();
		anim.cleanAnimImageList();
	}

	/**
	 * Caches the ImageView of an inflated gallery row so that recycled rows skip findViewById.
	 */
	class GalleryHolder {
		ImageView image;
	}

	/**
	 * List-style gallery adapter that loads each picture with options.
	 */
	private class ImageGalleryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data == null ? 0 : data.getProduct_info().getPictures().length;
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
		public View getView(int position, View view, ViewGroup arg2) {
			GalleryHolder holder;
			if (view == null) {
				view = headActivity.getLayoutInflater().inflate(R.layout.adapter_gallery_image, arg2, false);
				holder = new GalleryHolder();
				holder.image = (ImageView) view.findViewById(R.id.image);
				view.setTag(holder);
			} else {
				holder = (GalleryHolder) view.getTag();
			}
			headFragment.imageLoader.displayImage(
					data.getProduct_info().getPictures()[position],
					new ImageViewAware(holder.image), options,anim);
			return view;
		}
	}
	
	/**
	 * Pager adapter backed by the prebuilt ivList. destroyItem leaves the view in the container.
	 */
	private class ImageGalleryPageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return data == null ? 0 : data.getProduct_info().getPictures().length;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView view = ivList.get(position);
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			headFragment.imageLoader.displayImage(
					data.getProduct_info().getPictures()[position], view,anim);
			// A reused ImageView may still belong to a previous parent. ViewGroup.addView throws
			// IllegalStateException for a child that already has one, so it is detached first.
			ViewParent vp =(ViewParent)view.getParent();  
			if (vp != null){  
				ViewGroup parent = (ViewGroup)vp;  
				parent.removeView(view);  
			} 
			container.addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}
	
	/**
	 * Called from onPageFinished with the page content height as a string. showSource queries
	 * tuiJianView's height, and the return value is not stored.
	 */
	final class InJavaScriptLocalObj {  
	    public void showSource(String html) {  
	    	tuiJianView.getHeight();
	    }  
	    
	}  

	/**
	 * Callback from EvaluateView. A count of zero or below is shown as 0.
	 */
	@Override
	public void onTotalCountChange(int totalCount) {
		if(totalCount >0){
			tv_productcomment.setText("评论 ( "+totalCount+" )");			
		}else{
			tv_productcomment.setText("评论 ( 0 )");			
		}
	}
	
	/**
	 * Requests the first page of 5 "goods" comments for this product, with the user's id and
	 * token.
	 */
	public void refreshEveluateData() {
		MoreCommentRequest request = new MoreCommentRequest();
		request.setPage_no(1);
		request.setPage_size(5);
		request.setType("goods");
		request.setId(productId);
		request.setUser_id(mApplication.getUserId_2());
		request.setUser_token(mApplication.getUserToken());
		HttpUtil.doPost(headActivity, request.getTextParams(headActivity),
				new HttpHandler(headActivity, commentHander, request));
	}
	/**
	 * Converts the refreshed comments into the bean types that EvaluateView expects. It acts only
	 * when the code is 0 and the list is present. A null response is ignored, and a missing data
	 * body is shown as an error.
	 */
	public Handler commentHander = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			MoreCommentResponse response = (MoreCommentResponse) msg.obj;
			if (response != null) {
				// This local data shadows the field and holds the comment response, not the
				// product record.
				MoreCommentResponseData data = response.getData();
				if (data == null) {
					HttpHandler.throwError(headActivity,
							new CustomHttpException(1, response.getMsg()));
					return;
				} else {
					if(response.getCode() == 0){
						if(response.getData().getEvaluate_data()!= null){
						int totalCount = data.getEvaluate_count();
						setCommentsCount(totalCount);
						EvaluateResponseData evaluateResponseData = new EvaluateResponseData();
						evaluateResponseData.setCode(response.getCode());
						evaluateResponseData.setMsg(response.getMsg());
						evaluateResponseData.setEvaluate_count(totalCount);
						
						ArrayList<EvaluateBean> evaluateBeans = new ArrayList<EvaluateBean>();
						EvaluateBean bean;
						// Null entries are skipped, so the list can be shorter than the page size
						// while the count still reflects the server total.
						for (MoreCommentModel e : data.getEvaluate_data()) {
							if(e != null){
								bean = new EvaluateBean();
								bean.setAvatar(e.getAvatar());
								bean.setContent(e.getContent());
								bean.setCreate_at(e.getCreate_at());
								bean.setId(e.getId());
								bean.setNickname(e.getNickname());
								bean.setReply_nickname(e.getReply_nickname());
								bean.setReply_user_id(e.getReply_user_id());
								evaluateBeans.add(bean);		
							}	
							
						}
						evaluateResponseData.setEvaluate_list(evaluateBeans);
						evaluateView.setData(evaluateResponseData);
						}
					}
	
				}
			}
		};
	};
	/**
	 * Writes the comment count label, showing 0 for zero or negative totals.
	 */
	private void setCommentsCount(int totalCount) {
		if (totalCount > 0) {
			tv_productcomment.setText("评论 ( " + totalCount + " )");
		} else {
			tv_productcomment.setText("评论 ( 0 )");
		}
	}
	/**
	 * Called for "seabuy" products: tints all four tabs and their underlines with the overseas
	 * color.
	 */
	private void initShowColor() {
		mTab1.setTextColor(headFragment.getResources().getColor(R.color.overseas_txt_color));
		mTab2.setTextColor(headFragment.getResources().getColor(R.color.overseas_txt_color));
		mTab3.setTextColor(headFragment.getResources().getColor(R.color.overseas_txt_color));
		mTab4.setTextColor(headFragment.getResources().getColor(R.color.overseas_txt_color));
		
		mView1.setBackgroundColor(headFragment.getResources().getColor(R.color.overseas_txt_color));
		mView2.setBackgroundColor(headFragment.getResources().getColor(R.color.overseas_txt_color));
		mView3.setBackgroundColor(headFragment.getResources().getColor(R.color.overseas_txt_color));
		mView4.setBackgroundColor(headFragment.getResources().getColor(R.color.overseas_txt_color));
	}
	
	/**
	 * Tab bar click handler. It resets every section and underline, colors the tapped tab by
	 * product type, then shows the tapped tab's section and underline. The view passed in must be
	 * a TextView, because it is cast.
	 */
	public class MyOnClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			hideAllItem();
			
			mView1.setVisibility(View.GONE);
			mView2.setVisibility(View.GONE);
			mView3.setVisibility(View.GONE);
			mView4.setVisibility(View.GONE);
			
			if(data != null && data.getProduct_info() != null && data.getProduct_info().getType() != null && !"".equals(data.getProduct_info().getType())){
				if("seabuy".equals(data.getProduct_info().getType())){// 海淘
					((TextView)v).setTextColor(headFragment.getResources().getColor(R.color.overseas_txt_color));
				}else{
					((TextView)v).setTextColor(headFragment.getResources().getColor(R.color.lmh_text_color));
				}
			}else{
				((TextView)v).setTextColor(headFragment.getResources().getColor(R.color.lmh_text_color));
			}
			
			switch (v.getId()) {

			case R.id.bt_tuwen_top:
				wv_goodsdetail_content.setVisibility(View.VISIBLE);
				mView1.setVisibility(View.VISIBLE);
				break;

			case R.id.bt_chima_top:
				view_chima.setVisibility(View.VISIBLE);
				mView2.setVisibility(View.VISIBLE);
				break;

			case R.id.bt_pingjia_top:
				leiji2.setVisibility(View.VISIBLE);
				mView3.setVisibility(View.VISIBLE);
				break;

			case R.id.bt_tuijian_top:
				view_tuijian.setVisibility(View.VISIBLE);
				mView4.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}
		
	}

}
