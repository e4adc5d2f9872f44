/*
 * Runs the app's main screen: a five-page pager (home, category, sale, cart, user center) driven
 * by a bottom tab bar, plus startup work on the JSON passed in the "data" extra. onCreate parses
 * that JSON, refreshes the cached tutorial images when the cache secret changes, and sorts the
 * menu list. It then builds the tab bar, fills the pager and fires two requests whose replies come
 * back on mHandler and newWorkhandler. Tab clicks, a broadcast receiver, the back key and activity
 * results all switch pages through the static mTabPager. onPageSelected then recolours the tabs
 * using currIndex, which always holds the previously shown page.
 */
package com.wellavik.market.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.socialize.utils.Log;
import com.wellavik.market.R;
import com.wellavik.market.activity.view.NewLmhSaleView;
import com.wellavik.market.activity.view.NewMainView;
import com.wellavik.market.activity.view.NewSearchProductView;
import com.wellavik.market.activity.view.ShoppingCartNewView2;
import com.wellavik.market.activity.view.UserCentertView;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.manager.BeandOpenManager;
import com.wellavik.market.manager.VersionManager;
import com.wellavik.market.model.AdvertBean;
import com.wellavik.market.model.BrandHomeBean;
import com.wellavik.market.model.MenuBean;
import com.wellavik.market.request.JumpDialogInfoRequest;
import com.wellavik.market.request.UserInfoRequest;
import com.wellavik.market.response.JumpDialogInfoResponse;
import com.wellavik.market.response.UserInfoResponse;
import com.wellavik.market.response.data.StartInfoResponseData;
import com.wellavik.market.response.data.UserInfoResponseData;
import com.wellavik.market.service.ImageDownLoadService;
import com.wellavik.market.service.UpdateService;
import com.wellavik.market.util.ACache;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.FileUtil;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.util.Util;
import com.wellavik.market.widget.AlertDialogActivity;
import com.wellavik.market.widget.SelectDialog;
import com.wellavik.market.widget.WidgetHttpLoadView;
import com.wellavik.market.widget.grid.CustomViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @具体功能:首页
 **/
@SuppressLint("InflateParams")
public class NewMainActivity extends BaseActivity {
	/**
	 * Holds the user info reply under key userinfo_get; newWorkhandler writes it and httpGetData
	 * reads it back when there is no network.
	 */
	private ACache mCache;// 储存
	// 首页子菜单view
	private NewMainView newHome;
	// 分类子菜单view
	NewSearchProductView classView;
	// 爆款子菜单view
	private NewLmhSaleView lmhsaleView;
	// 购物车view
	private ShoppingCartNewView2 cartView2;
	// 用户信息view
	private UserCentertView userView2;
	// 底部菜单
	public LinearLayout ll_botton;
	// 滑动效果开关
	private boolean isScroolAnimat = false;
	// 已点击按钮
	private int currIndex = 0;
	// 右菜单开关
	public boolean isOpenRight = false;
	// 启动接口的json数据
	private StartInfoResponseData data;
	// 重新拉取一次userCenter的json数据
	private UserInfoResponseData data2;
	/**
	 * Static, so other classes can switch pages through the class; findView sets it, so it holds
	 * the pager of the most recently created instance.
	 */
	public static CustomViewPager mTabPager;
	private ImageView mTab1;
	private ImageView mTab2;
	private ImageView mTab3;
	private ImageView mTab4;
	private ImageView mTab5;
	private TextView tv_main_hold;
	private TextView tv_main_type;
	private TextView tv_main_huitemai;
	private TextView tv_mai_my;
	private LinearLayout ll_main_fenlei;
	private RelativeLayout ll_main_char;
	private RelativeLayout ll_main_user;
	private TextView tv_main_char;
	private LinearLayout ll_main;
	private LinearLayout ll_main_temai;
	private RelativeLayout reg_dia;
	@SuppressWarnings("unused")
	private List<AdvertBean> listAdvert;// 幻灯片数据蓝马惠数据
	@SuppressWarnings("unused")
	private ArrayList<AdvertBean> listAdvertHome, listAdvertLimit;
	private LinearLayout ll_right_menu_bg;
	private TextView productCarNum, productUserNum;
	/**
	 * Only set by downImage; onDestroy stops the download service only when this is non-null.
	 */
	private Intent serveerIntent;
	/**
	 * Sorted ascending by sort_num in onCreate before NewMainView receives it in setData.
	 */
	private List<MenuBean> menu;
	@SuppressWarnings("unused")
	private SelectDialog selectDialog;
	private UpdateService mUpdateService;
	/**
	 * Screen width in pixels, read once in onCreate from the default display.
	 */
	int width;

	/**
	 * Set at the start of onCreate; setUserCenter and showUpdateDialog read preferences through
	 * it, and VersionManager is constructed with it.
	 */
	public static NewMainActivity instance;

	/**
	 * All three callbacks have empty bodies, so VersionManager's download results cause no action
	 * on this screen.
	 */
	VersionManager.IDownStatus callBack = new VersionManager.IDownStatus() {

		@Override
		public void downResult(String ret) {
		}

		@Override
		public void downloadSuccess(String info) {
		}

		@Override
		public void downloadFailed() {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		mCache = ACache.get(this);
		// 获得屏幕的信息
		DisplayMetrics dm = new DisplayMetrics();
		// Assigned before anything else uses it, because VersionManager and setUserCenter depend
		// on it later in this method.
		instance = this;
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		ll_botton = (LinearLayout) findViewById(R.id.ll_botton);
		// A missing extra or malformed JSON leaves data null, so both the image refresh and the
		// menu sort below are skipped.
		String dataStr = getIntent().getStringExtra("data");
		try {
			data = new Gson().fromJson(dataStr, StartInfoResponseData.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (data != null) {
			// 引导图片列表
			List<String> listImages = data.getTutorials();
			String imageGson = new Gson().toJson(listImages);
			// Read before the new list is stored, so imageGsonSP holds the list saved by the
			// previous launch, or is empty on a first launch.
			String imageGsonSP = Util.getPreferenceString(mContext,
					"FIRST_LOAD_IMAGES");
			// 把最新的图片json写入到sp中
			Util.putPreferenceString(mContext, "FIRST_LOAD_IMAGES",
					imageGson);

			String ret1 = data.getApp_cache_secret();
			String ret2 = Util.getPreferenceString(mContext,
					"start_info");
			// A changed cache secret always clears the ShopApp folder and starts a fresh download.
			// A null secret falls through to the branch below.
			if (ret1 != null && !ret1.equals(ret2)) {
				Util.putPreferenceString(mContext,
						"start_info", data.getApp_cache_secret());
				// 新的验证码不与旧的相同,删除文件夹ShopApp下所有图片
				downImage();
			} else {
				// 验证码相同,判断文件夹ShopApp是否存在,存在看看图片个数
				File file = new File(Environment.getExternalStorageDirectory()
						+ "/ShopApp/");
				// listFiles returns null when the folder does not exist, so the null check must
				// come before the length check.
				File[] files = file.listFiles();
				if (file.exists() && files != null && files.length > 0) {

				} else {
					// With the same secret but an empty or missing folder, images are downloaded
					// again only if an earlier launch had stored an image list.
					if (!TextUtils.isEmpty(imageGsonSP)) {
						downImage();
					}
				}
			}
		}
		if (data != null) {
			menu = data.getMenus();
			if (menu != null) {
				// 排序
				for (int i = 0; i < menu.size(); i++) {
					if (menu.get(i) != null) {
						for (int j = i; j < menu.size(); j++) {
							if (menu.get(j) != null) {
								if (menu.get(i).getSort_num() > menu.get(j)
										.getSort_num()) {
									menu.add(i, menu.get(j));
									menu.remove(j + 1);
								}
							}
						}
					}
				}
			}
		}
		// 初始化1级菜单组件
		findView();
		// 填充2级菜单
		setData();
		// Runs after findView and setData, because httpGetData may hide the badge views that
		// findView looks up.
		httpGetData();
		httpGetJumpData();
		// Registered here and unregistered in onDestroy; the two actions switch to the home and
		// cart pages.
		IntentFilter filter = new IntentFilter();
		filter.addAction("title_manger_return_home");
		filter.addAction("title_manger_return_cart");
		registerReceiver(receiver, filter);
		// Created last with instance and the empty callBack.
		new VersionManager(instance, 1, callBack);
	}

	/**
	 * This deletes the whole ShopApp folder before the download service starts, so the service
	 * always fills an empty folder.
	 */
	private void downImage() {
		// 删除所有图片
		File filePath = new File(Environment.getExternalStorageDirectory()
				+ "/ShopApp/");
		// Empties the folder first, so the condition checked in onCreate (folder exists with
		// files) reflects only the new download.
		FileUtil.deleteFile(filePath);
		// 开启服务
		serveerIntent = new Intent(NewMainActivity.this,
				ImageDownLoadService.class);
		startService(serveerIntent);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * @具体功能: 新用户跳转活动
	 **/

	private void httpGetJumpData() {
		// The reply is delivered to mHandler with what = 1.
		JumpDialogInfoRequest request = new JumpDialogInfoRequest();
		HttpUtil.doPost(mContext, request.getTextParams(mContext),
				new HttpHandler(mContext, mHandler, request));
	}

	/**
	 * Decides whether to show the promotion dialog from the first brand entry of a successful
	 * reply.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				JumpDialogInfoResponse response = (JumpDialogInfoResponse) msg.obj;
				if (response != null) {
					if (response.getCode() == 0) {
						if (response.getData() != null) {
							// Starts as an empty bean so the checks below still run when the brand
							// list is null or empty.
							BrandHomeBean brandHomeBean = new BrandHomeBean();
							List<BrandHomeBean> brandHomeBeans = response
									.getData().getBrand();
							if (brandHomeBeans != null
									&& brandHomeBeans.size() > 0) {
								brandHomeBean = response.getData().getBrand()
										.get(0);
							}
							if (brandHomeBean != null
									&& brandHomeBean.getType() > 0) {
								// The "register" promotion is shown only to users who are not
								// logged in; any other key is shown to everyone, provided type is
								// above 0.
								if ("register"
										.equals(brandHomeBean.getKey())) {
									if (!mApplication.isLogin()) {
										// 注册活动只对未登录用户弹出
										startDialogActivity(response);
									}

								} else {
									//除注册后的活动页,登录与不登录都跳转
									startDialogActivity(response);
								}
							}
						}
					} else {
						HttpHandler.throwError(mContext,
								new CustomHttpException(
										4, response
												.getMsg()));
						// Code -102 logs the user out after the error is shown.
						if (response.getCode() == -102) {
							// 说明用户账号被顶替
							mApplication.loginOut();
						}
					}
				}
				break;
			}
		}
	};

	/**
	 * 启动AlerDialogActivity
	 **/

	private void startDialogActivity(JumpDialogInfoResponse response) {
		Intent mIntent = new Intent(NewMainActivity.this,
				AlertDialogActivity.class);
		// AlertDialogActivity receives the reply's data object serialized back to JSON in the
		// "data" extra.
		mIntent.putExtra("data", new Gson().toJson(response.getData()));
		startActivity(mIntent);
	}

	/**
	 * Shows a centred SelectDialog with an empty picture string that closes when the user touches
	 * outside it.
	 */
	public void showAdDialog() {
		selectDialog = new SelectDialog(NewMainActivity.this, R.style.dialog);
		Window win = selectDialog.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.gravity = Gravity.CENTER;
		win.setAttributes(params);
		selectDialog.setCanceledOnTouchOutside(true);
		selectDialog.setDialogPic("");
		selectDialog.show();

	}

	/**
	 * Inflates the five pages and wraps each in its view class; the pages must be added in the
	 * same order as the tab indexes 0 to 4 used by the click listeners and onPageSelected.
	 */
	private void setData() {
		LayoutInflater mLi = LayoutInflater.from(this);
		getLayoutInflater();
		LayoutInflater inflater = LayoutInflater
				.from(getApplicationContext());
		// 首页
		View homeView = inflater.inflate(R.layout.fragment_main_view, null,
				false);
		homeView.findViewById(R.id.rl_Barcode).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						/* 启动二维码界面 */
						Intent intent = new Intent();

						intent.setClass(NewMainActivity.this,
								CaptureActivity.class);

						// CLEAR_TOP plus request code 1 routes the scan result back to
						// onActivityResult case 1.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

						startActivityForResult(intent, 1);

					}
				});
		// Receives the menu list sorted in onCreate, which is null when there was no startup data.
		newHome = new NewMainView(this, dialog, homeView, menu);

		View classRightMenuView = mLi
				.inflate(R.layout.view_search_product, null);

		classView = new NewSearchProductView(this, dialog,
				classRightMenuView);
		// 蓝马惠
		View lmhsale_view = inflater.inflate(R.layout.activity_product_lmhsale,
				null, false);

		lmhsaleView = new NewLmhSaleView(this, dialog, lmhsale_view);

		// 购物车
		View carView2 = inflater.inflate(R.layout.activity_prouduct_car_new,
				null, false);

		cartView2 = new ShoppingCartNewView2(this, dialog, carView2);

		View userView = inflater.inflate(R.layout.fragment_usercenter, null,
				false);
		userView2 = new UserCentertView(this, dialog, userView);
		// List position is the page index: 0 home, 1 category, 2 sale, 3 cart, 4 user center.
		final ArrayList<View> views = new ArrayList<View>();
		views.add(homeView);
		views.add(classRightMenuView);
		views.add(lmhsale_view);
		views.add(carView2);
		views.add(userView);
		// Pages are the fixed views above; instantiateItem adds the view at that position and
		// returns it as the key, so isViewFromObject compares by identity.
		PagerAdapter mPagerAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(views.get(position));
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(views.get(position));
				return views.get(position);
			}
		};

		// Keeps pages up to two positions from the current one attached, so switching between
		// nearby tabs does not rebuild them.
		mTabPager.setOffscreenPageLimit(2);
		mTabPager.setAdapter(mPagerAdapter);
		// Any non-null "getui" extra opens the sale page at index 2.
		if (getIntent().getStringExtra("getui") != null) {
			mTabPager.setCurrentItem(2);
		}
	}

	/**
	 * Must run before setData and httpGetData, which use mTabPager and the badge views found here.
	 */
	private void findView() {
		httpView = (WidgetHttpLoadView) findViewById(R.id.httpview);
		ll_right_menu_bg = (LinearLayout) findViewById(R.id.ll_right_menu_bg);
		mTabPager = (CustomViewPager) findViewById(R.id.tabpager);
		mTabPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mTab1 = (ImageView) findViewById(R.id.img_weixin);
		mTab2 = (ImageView) findViewById(R.id.pinpai);
		mTab3 = (ImageView) findViewById(R.id.img_huitemai);
		mTab4 = (ImageView) findViewById(R.id.img_friends);
		mTab5 = (ImageView) findViewById(R.id.img_settings);
		tv_main_hold = (TextView) findViewById(R.id.tv_main_hold);
		tv_main_type = (TextView) findViewById(R.id.tv_main_type);
		tv_main_huitemai = (TextView) findViewById(R.id.tv_main_huitemai);
		productCarNum = (TextView) findViewById(R.id.productCarNum);
		productUserNum = (TextView) findViewById(R.id.productUserNum);
		tv_mai_my = (TextView) findViewById(R.id.tv_mai_my);
		tv_main_char = (TextView) findViewById(R.id.tv_main_char);
		ll_main = (LinearLayout) findViewById(R.id.ll_main);
		ll_main_fenlei = (LinearLayout) findViewById(R.id.ll_main_fenlei);
		ll_main_char = (RelativeLayout) findViewById(R.id.ll_main_char);
		ll_main_user = (RelativeLayout) findViewById(R.id.ll_main_user);
		ll_main_temai = (LinearLayout) findViewById(R.id.ll_main_temai);
		// Indexes match pager positions; the sale tab is index 2 even though it is registered
		// last.
		ll_main.setOnClickListener(new MyOnClickListener(0));
		ll_main_fenlei.setOnClickListener(new MyOnClickListener(1));
		ll_main_char.setOnClickListener(new MyOnClickListener(3));
		ll_main_user.setOnClickListener(new MyOnClickListener(4));
		ll_main_temai.setOnClickListener(new MyOnClickListener(2));
	}

	/**
	 * Simulates a tab click so the listener's refresh work runs too. Any exception falls back to
	 * clicking home, and values outside 0 to 4 do nothing.
	 */
	public void gotoMain(int w) {
		switch (w) {
		case 0:
			try {
				ll_main.performClick();
			} catch (Exception e) {
				ll_main.performClick();
			}
			break;
		case 1:
			try {
				ll_main_fenlei.performClick();
			} catch (Exception e) {
				ll_main.performClick();
			}
			break;
		case 2:
			try {
				ll_main_temai.performClick();
			} catch (Exception e) {
				ll_main.performClick();
			}
			break;
		case 3:
			try {
				ll_main_char.performClick();
			} catch (Exception e) {
				ll_main.performClick();
			}
			break;
		case 4:
			try {
				ll_main_user.performClick();
			} catch (Exception e) {
				ll_main.performClick();
			}
			break;
		default:
			break;
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onPageSelected(int arg0) {
			// Highlights the new tab, then resets only the tab at currIndex. This relies on every
			// other tab already being in its normal state; selecting the page already shown
			// changes only the highlight.
			switch (arg0) {
			case 0:
				mTab1.setImageDrawable(getResources().getDrawable(
						R.drawable.index_home_select));
				tv_main_hold.setTextColor(getResources().getColor(
						R.color.main_pink));
				if (currIndex == 1) {
					mTab2.setImageDrawable(getResources().getDrawable(
							R.drawable.main_type_tab_normat));
					tv_main_type.setTextColor(Color.rgb(114, 114, 114));
				} else if (currIndex == 2) {
					mTab3.setImageDrawable(getResources().getDrawable(
							R.drawable.icon_overseas_normal));
					tv_main_huitemai.setTextColor(Color.rgb(114, 114, 114));
				} else if (currIndex == 3) {
					mTab4.setImageDrawable(getResources().getDrawable(
							R.drawable.cart_tab_icon_dark));
					tv_main_char.setTextColor(Color.rgb(114, 114, 114));
				} else if (currIndex == 4) {
					mTab5.setImageDrawable(getResources().getDrawable(
							R.drawable.icon_user_normal));
					tv_mai_my.setTextColor(Color.rgb(114, 114, 114));
				}
				break;
			case 1:
				mTab2.setImageDrawable(getResources().getDrawable(
						R.drawable.main_type_tab_select));
				tv_main_type.setTextColor(getResources().getColor(
						R.color.main_pink));
				if (currIndex == 0) {
					mTab1.setImageDrawable(getResources().getDrawable(
							R.drawable.index_home_normal));
					tv_main_hold.setTextColor(Color.rgb(114, 114, 114));
				} else if (currIndex == 2) {
					mTab3.setImageDrawable(getResources().getDrawable(
							R.drawable.icon_overseas_normal));
					tv_main_huitemai.setTextColor(Color.rgb(114, 114, 114));
				} else if (currIndex == 3) {
					mTab4.setImageDrawable(getResources().getDrawable(
							R.drawable.cart_tab_icon_dark));
					tv_main_char.setTextColor(Color.rgb(114, 114, 114));
				} else if (currIndex == 4) {
					mTab5.setImageDrawable(getResources().getDrawable(
							R.drawable.icon_user_normal));
					tv_mai_my.setTextColor(Color.rgb(114, 114, 114));
				}
				break;
			case 2:
				mTab3.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_overseas_select));
				tv_main_huitemai.setTextColor(getResources().getColor(
						R.color.main_pink));
				if (currIndex == 0) {
					mTab1.setImageDrawable(getResources().getDrawable(
							R.drawable.index_home_normal));
					tv_main_hold.setTextColor(Color.rgb(114, 114, 114));
				} else if (currIndex == 1) {
					mTab2.setImageDrawable(getResources().getDrawable(
							R.drawable.main_type_tab_normat));
					tv_main_type.setTextColor(Color.rgb(114, 114, 114));
				} else if (currIndex == 3) {
					mTab4.setImageDrawable(getResources().getDrawable(
							R.drawable.cart_tab_icon_dark));
					tv_main_char.setTextColor(Color.rgb(114, 114, 114));
				} else if (currIndex == 4) {
					mTab5.setImageDrawable(getResources().getDrawable(
							R.drawable.icon_user_normal));
					tv_mai_my.setTextColor(Color.rgb(114, 114, 114));
				}
				break;
			case 3:
				mTab4.setImageDrawable(getResources().getDrawable(
						R.drawable.cart_tab_icon_red));
				tv_main_char.setTextColor(getResources().getColor(
						R.color.main_pink));
				if (currIndex == 0) {
					mTab1.setImageDrawable(getResources().getDrawable(
							R.drawable.index_home_normal));
					tv_main_hold.setTextColor(Color.rgb(114, 114, 114));
				} else if (currIndex == 1) {
					mTab2.setImageDrawable(getResources().getDrawable(
							R.drawable.main_type_tab_normat));
					tv_main_type.setTextColor(Color.rgb(114, 114, 114));
				} else if (currIndex == 2) {
					mTab3.setImageDrawable(getResources().getDrawable(
							R.drawable.icon_overseas_normal));
					tv_main_huitemai.setTextColor(Color.rgb(114, 114, 114));
				} else if (currIndex == 4) {
					mTab5.setImageDrawable(getResources().getDrawable(
							R.drawable.icon_user_normal));
					tv_mai_my.setTextColor(Color.rgb(114, 114, 114));
				}
				break;
			case 4:
				mTab5.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_user_select));
				tv_mai_my.setTextColor(getResources().getColor(
						R.color.main_pink));
				if (currIndex == 0) {
					mTab1.setImageDrawable(getResources().getDrawable(
							R.drawable.index_home_normal));
					tv_main_hold.setTextColor(Color.rgb(114, 114, 114));
				} else if (currIndex == 1) {
					mTab2.setImageDrawable(getResources().getDrawable(
							R.drawable.main_type_tab_normat));
					tv_main_type.setTextColor(Color.rgb(114, 114, 114));
				} else if (currIndex == 2) {
					mTab3.setImageDrawable(getResources().getDrawable(
							R.drawable.icon_overseas_normal));
					tv_main_huitemai.setTextColor(Color.rgb(114, 114, 114));
				} else if (currIndex == 3) {
					mTab4.setImageDrawable(getResources().getDrawable(
							R.drawable.cart_tab_icon_dark));
					tv_main_char.setTextColor(Color.rgb(114, 114, 114));
				}
				break;
			}
			// Updated last so the switch above can still see the previous tab.
			currIndex = arg0;
		}
	}

	/**
	 * Request code 1 is the scanner; the resultCode switch below runs for every request.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 扫描二维码/条码回传
		case 1:
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getBundleExtra("bundle");
				String resultString = bundle.getString("result");
				if (resultString != null) {
					// Text containing braces is treated as JSON from the first "{" to the end; for
					// example, "abc{...}" parses "{...}".
					if (resultString.contains("{") && resultString.contains("}")) {
						resultString = resultString.substring(resultString.indexOf("{"), resultString.length());
						AdvertBean advert = null;
						try {
							advert = new Gson().fromJson(resultString, AdvertBean.class);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						// A parse failure leaves advert null, and saoMiaoJump then does nothing.
						saoMiaoJump(advert);
					} else {// 扫描二维码
						// productId=28&productName=%E8%94%9Ako%E6%88%91%E4%B8%8D%E8%A6%81%E8%A7%81%E9%AC%BC&productImg=15&productPrice=11542851000
						resultString = resultString.substring(resultString.indexOf("?") + 1, resultString.length());
						if (resultString != null && resultString.length() > 4) {
							String[] resuleArray = resultString.split("&");
							// At least two "&" parts are required, and the product id is the value
							// of the first part, for example 28 from
							// "productId=28&productName=...".
							if (resuleArray != null && resuleArray.length > 1) {
								Integer productId;
								try {
									productId = Integer.valueOf(resuleArray[0].split("=")[1]);
								} catch (RuntimeException e) {
									e.printStackTrace();
									// A non-numeric or missing value leaves the requestCode
									// switch, so no product page opens.
									break;
								}
								Intent intent = new Intent(
										mContext,
										BranchActivity.class);
								intent.putExtra("productId", productId);
								intent.putExtra("brandName", "商品详情");
								// Type 101 with the productId opens the product detail page in
								// BranchActivity.
								intent.putExtra("branchType", 101);
								mContext.startActivity(intent);
							}
						}// if结尾
					}

				}
			}
			break;

		default:
			break;
		}

		// A result code of 2 from any activity shows the sale page and resets its inner fragment.
		switch (resultCode) {
		case 2:
			mTabPager.setCurrentItem(2, isScroolAnimat);
			if (lmhsaleView != null) {
				lmhsaleView.setCurrentFragment();
			}
			break;

		default:
			break;
		}
	}

	private void saoMiaoJump(AdvertBean advert) {
		if (advert != null) {
			BeandOpenManager.openBeandPage(mContext, advert);
		}
	}

	/**
	 * Refreshes the cart, message count and user data, then sets both badges from counts stored in
	 * preferences, which default to 0.
	 */
	@Override
	protected void onResume() {
		if (cartView2 != null) {
			cartView2.updata();
		}
		if (newHome != null) {
			newHome.httpGetMsgNum();
		}
		if (userView2 != null) {
			try {
				userView2.updateData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Both keys default to 0, which hides their badges.
		int cart_num = Util.getPreferenceInt(this, "save_key_card_count", 0);
		int order_wait_pay = Util.getPreferenceInt(mContext,
				"save_key_waitpay_count", 0);
		setShoppingNum(cart_num);
		setUserCenter(order_wait_pay);
		super.onResume();
	}

	/**
	 * Counts of 0 or below hide the badge; positive counts are shown as text.
	 */
	public void setShoppingNum(int num) {

		if (num > 0) {
			productCarNum.setVisibility(View.VISIBLE);
			productCarNum.setText(num + "");
		} else {
			productCarNum.setVisibility(View.GONE);
		}
	}

	/**
	 * With no orders waiting for payment, the badge still appears with empty text when
	 * IS_NEW_VERSION is true; otherwise it is hidden.
	 */
	public void setUserCenter(int order_wait_pay) {
		if (order_wait_pay > 0) {
			productUserNum.setVisibility(View.VISIBLE);
			productUserNum.setText(order_wait_pay + "");
		} else {

			boolean flag = Util.getPreferenceBoolean(instance, "IS_NEW_VERSION",
					false);
			if (flag) {
				productUserNum.setText("");
				productUserNum.setVisibility(View.VISIBLE);
			} else {
				productUserNum.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Stops the image service only when this activity started it, and unregisters the receiver
	 * registered in onCreate.
	 */
	@Override
	protected void onDestroy() {
		if (serveerIntent != null) {
			stopService(serveerIntent);
		}
		mApplication.isappexit = false;
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		imageLoader.clearMemoryCache();
		super.onDestroy();
	}

	/**
	 * Back on any other tab returns to home; back on home either reopens this activity or finishes
	 * it.
	 */
	@Override
	public void onBackPressed() {
		try {
			if (currIndex != 0) {
				mTabPager.setCurrentItem(0, isScroolAnimat);
			} else {
				// When getui_back is set, a fresh NewMainActivity is started with the JSON stored
				// under newMain_json, and the flag is cleared so the next back press finishes.
				if (Util.getPreferenceBoolean(this,
						"getui_back", false)) {
					Log.i("print", "推送到来，返回键返回首页");
					Intent intent = new Intent(mContext, NewMainActivity.class);
					intent.putExtra("data", Util
							.getPreferenceString(this,
									"newMain_json"));
					startActivity(intent);
					Util.putPreferenceBoolean(this,
							"getui_back", false);
				} else {
					Util.putPreferenceBoolean(this,
							"getui_back", false);
					// Clears both flags and the static SplashActivity.geTuiUp before finishing.
					Util.putPreferenceBoolean(this,
							"getui_flag", false);
					SplashActivity.geTuiUp = false;
					finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		imageLoader.clearMemoryCache();
	}

	/**
	 * Return-home also resets NewMainView's own pager to its first page.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("title_manger_return_home".equals(action)) {
				mTabPager.setCurrentItem(0);
				NewMainView.mViewPager.setCurrentItem(0);
			} else if ("title_manger_return_cart".equals(action)) {
				mTabPager.setCurrentItem(3);
			}
		}
	};
	/**
	 * Holds the index of the last MyOnClickListener constructed, not the page on screen; after
	 * findView it is 2.
	 */
	public int current = 0;

	public class MyOnClickListener implements View.OnClickListener {
		public int index = 0;

		/**
		 * Writes to the outer current field on every construction.
		 */
		public MyOnClickListener(int i) {
			index = i;
			current = i;
		}

		@Override
		public void onClick(View v) {
			// The user tab switches pages only after the login check below; every other tab
			// switches immediately without animation.
			if (index != 4) {
				mTabPager.setCurrentItem(index, isScroolAnimat);
			}
			switch (index) {
			case 0:
				if (newHome != null) {
					newHome.setCurrentFragment();
					newHome.httpGetMsgNum();
				}
				break;
			case 1:
				break;
			case 2:
				break;
			case 3:
				if (cartView2 != null) {
					cartView2.updata();
				}
				break;
			case 4:
				if (mApplication.isLogin()) {
					mTabPager.setCurrentItem(index, isScroolAnimat);
					if (userView2 != null) {
						userView2.updata();
					}
				} else {

					// Users who are not logged in get BranchOldFragmentActivity with branchType
					// 1000, sliding up, and the pager stays where it was.
					Intent mIntent = new Intent(NewMainActivity.this,
							BranchOldFragmentActivity.class);
					mIntent.putExtra("branchType", 1000);
					startActivity(mIntent);
					NewMainActivity.this.overridePendingTransition(
							R.anim.push_up_in, R.anim.push_up_normat);

				}

				break;
			default:
				break;
			}
		}
	}

	/**
	 * Time of the last request made while logged in; 0 lets the first call through.
	 */
	private long lastRequest = 0;
	/**
	 * Minimum gap of 5000 ms between user info requests.
	 */
	private long refreshTime = 1000 * 5;

	public void httpGetData() {
		// Calls less than 5 seconds after the last logged-in attempt do nothing.
		if (System.currentTimeMillis() - lastRequest >= refreshTime) {
			if (mApplication.isLogin()) {
				// The time is recorded before the network check, so an offline attempt also starts
				// the 5 second wait.
				lastRequest = System.currentTimeMillis();
				if (HttpUtil.isNetworkAvailable(this)) {
					UserInfoRequest request = new UserInfoRequest();
					request.setUser_id(mApplication.getUserId_2());
					request.setUser_token(mApplication.getUserToken());
					HttpUtil.doPost(this, request.getTextParams(this),
							new HttpHandler(this, newWorkhandler, request));
				} else {
					// Offline, the cached reply is read and parsed only when it is at least 5
					// characters long.
					String userinfo_get = "";
					if (mCache != null) {
						userinfo_get = mCache.getAsString("userinfo_get");
					}
					if (userinfo_get != null && userinfo_get.length() >= 5) {
						UserInfoResponse response = new Gson().fromJson(
								userinfo_get, UserInfoResponse.class);
					}
				}
			} else {
				// When not logged in, both badges are hidden and lastRequest is left unchanged, so
				// the next call is not throttled.
				productCarNum.setVisibility(View.GONE);
				productUserNum.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * what 1 carries the UserInfoResponse and sets the loading view to status 0; what -1 sets
	 * status 2.
	 */
	public Handler newWorkhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				httpView.setStatus(0);
				UserInfoResponse response = (UserInfoResponse) msg.obj;
				if (response != null) {
					if (response.getCode() == 0) {
						// Stores the whole successful reply with a save time of 60 * 60 * 1000 *
						// 24 = 86,400,000, in ACache's unit.
						mCache.put("userinfo_get", new Gson().toJson(response),
								60 * 60 * 1000 * 24);
						data2 = response.getData();
						if (data2 != null) {
							setUserCenter(data2.getOrder_wait_pay());
						}
					} else if (response.getData() == null) {
						// A non-zero code without data shows the response's own message, as the
						// me page's handlers do.
						HttpHandler.throwError(NewMainActivity.this, new CustomHttpException(1, response.getMsg()));
					} else {
						HttpHandler
								.throwError(
										NewMainActivity.this,
										new CustomHttpException(
												4,
												response.getData().getMsg()));
						// Here the -102 code is read from the data object, not from the top-level
						// code.
						if (response.getData().getCode() == -102) {
							// 说明用户账号被顶替
							mApplication.loginOut();
						}
					}
				}
				break;
			case -1:
				httpView.setStatus(2);
				break;
			}
		}
	};

	/**
	 * Shows the double-back-to-exit toast for any message it receives.
	 */
	private Handler handToast = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ToastUtil
					.shortToast(mContext, R.string.exit_toast_double_backkey);
		}
	};

	/**
	 * Shared with the page views built in setData and replaced each time showUpdateDialog runs.
	 */
	Dialog dialog = null;

	/**
	 * Shows the text in ret with cancel and confirm buttons. Confirm dismisses the dialog, and
	 * only when mUpdateService is set does it clear IS_NEW_VERSION and install the package.
	 */
	@SuppressWarnings("unused")
	private void showUpdateDialog(String ret) {
		try {
			dialog = new Dialog(mContext, R.style.more_dialog);
			View ll = LinearLayout.inflate(mContext,
					R.layout.version_show, null);
			TextView dialogBody = (TextView) ll.findViewById(R.id.dialogBody);
			Button confirmBt = (Button) ll.findViewById(R.id.confirmBt);
			Button cancelBt = (Button) ll.findViewById(R.id.cancelBt);
			cancelBt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			confirmBt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (mUpdateService != null) {
						Util.putPreferenceBoolean(instance,
								"IS_NEW_VERSION", false);
						mUpdateService.installApk();
					}

				}
			});
			dialogBody.setText(ret);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(ll);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
