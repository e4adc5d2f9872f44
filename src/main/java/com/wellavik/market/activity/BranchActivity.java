/*
 * Hosts one content fragment picked by the int extra "branchType" and sets up the shared title bar
 * through TitleManager to match it. onCreate closes the screen when the extra is absent (-1);
 * otherwise initBranchData reads the extras that type needs, builds the fragment and commits it
 * into branch_content_fragment. The fragment field is later used by onResume, onActivityResult and
 * onBackPressed, each of which casts it to BaseFragment or NewProductDetailFragment. branchType is
 * static, so it holds the value of the most recently created instance for any code that reads it.
 */
package com.wellavik.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellavik.market.R;
import com.wellavik.market.activity.view.EvaluateView;
import com.wellavik.market.fragment.BaseFragment;
import com.wellavik.market.fragment.BrandListFragment;
import com.wellavik.market.fragment.BrandListNoHeadFragment;
import com.wellavik.market.fragment.ClassifyProductListFragment;
import com.wellavik.market.fragment.NewProductDetailFragment;
import com.wellavik.market.fragment.OrderListFragmentNew;
import com.wellavik.market.fragment.ProductDetailBySeckillFragment;
import com.wellavik.market.fragment.ProductListEventFragment;
import com.wellavik.market.fragment.ProductListFragment;
import com.wellavik.market.fragment.ProductListLimitNumNoHeadFragment;
import com.wellavik.market.fragment.SearchProductListFragment;
import com.wellavik.market.fragment.SpecialProductFragment;
import com.wellavik.market.fragment.TopHundredProductFragment;
import com.wellavik.market.manager.TitleManager;
import com.wellavik.market.util.StringUtil;
import com.wellavik.market.util.Util;

/**
 * 所有分支跳转页面，使用一个activity，通过Fragment管理
 */
public class BranchActivity extends BaseActivity {

	/**
	 * Log tag used for the seckill branch.
	 */
	private static final String TAG = "BranchActivity";
	// data of brand list
	public static final String BRAND_NAME = "brandName";

	// type of branch
	public static final int TYPE_PRODUCTLIST = 100;
	/**
	 * Each TYPE_ constant below, and SEARCH_GOODS_BY_KEYWORD, is a value a caller puts in the
	 * "branchType" extra to choose one case in initBranchData.
	 */
	public static final int TYPE_PRODUCTDETAIL = 101;
	public static final int TYPE_BRANDLIST = 102;
	public static final int TYPE_ORDERLIST = 103;
	public static final int TYPE_PRODUCTDETAIL_SECKILL = 104; // 商品详情
	public static final int TYPE_PRODUCTLIST_NO_HEAD = 105;
	public static final int TYPE_PRODUCTLIST_NO_HEAD_LIMIT_NUM = 106;
	public static final int TYPE_BRANDLIST_NO_HEAD = 107;
	public static final int TYPE_BRANDLIST_EVENT = 108; // 专场商品
	public static final int TYPE_PRODUCTLIST_TOP = 111;
	public static final int TYPE_PRODUCTLIST_SPECIAL = 112;
	public static final int TYPE_PRIDUCR_LIMIT_QIANGGOU = 120;
	public static final int TYPE_PRIDUCR_LIMIT_JIJIANG = 125;
	public static final int TYPE_PRIDUCR_LIMIT_QIAGGUANG = 130;
	public static final int TYPE_PRODUCTLIST_NO_AGE = 150;

	// 搜索商品的类型
	public static final int SEARCH_GOODS_BY_KEYWORD = 200;

	private FragmentManager fragmentManager;

	/**
	 * The hosted fragment, set once by initBranchData; it stays null when branchType matches no
	 * case.
	 */
	private Fragment fragment = null;
	public TitleManager titleManager;

	/**
	 * Static, so every instance writes the same field and the last onCreate wins.
	 */
	public static int branchType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_branch_with_titlebar);
		this.titleManager = new TitleManager(this);
		// -1 marks a missing extra; any other value, even one with no case, goes on to
		// initBranchData.
		branchType = getIntent().getIntExtra("branchType", -1);
		if (branchType == -1) {
			finish();
		} else {
			fragmentManager = getSupportFragmentManager();
			initBranchData();
		}
	}

	@Override
	protected void onResume() {
		if (titleManager != null && fragment != null) {
			// The cast means the hosted fragment must extend BaseFragment, or a ClassCastException
			// is thrown here on every resume.
			titleManager.initUMSocialService(((BaseFragment) fragment));
		}
		super.onResume();
	}

	/**
	 * 初始化数据
	 */
	private void initBranchData() {
		// The image loader's memory cache is cleared before each page is built.
		ImageLoader.getInstance().clearMemoryCache();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		Log.i("print", "BranchActivity branchType = " + branchType);
		switch (branchType) {

		case TYPE_PRODUCTLIST:
			titleManager.showBackAndSettingTitle();
			titleManager.hideRightButton();
			titleManager.setTitleName(getIntent().getStringExtra(BranchActivity.BRAND_NAME));
			titleManager.setOtherPageRightImageSrc(R.drawable.icon_share);
			titleManager.hideRightButton();
			// Missing extras default to brandId 1 and product_id 0.
			fragment = ProductListFragment.newInstance(getIntent().getIntExtra("brandId", 1),
					getIntent().getStringExtra(BranchActivity.BRAND_NAME),
					getIntent().getStringExtra("source_platform"), getIntent().getIntExtra("product_id", 0));
			break;
		case TYPE_PRODUCTLIST_NO_HEAD:
			titleManager.showBackAndSettingTitle();
			titleManager.setTitleName(getIntent().getStringExtra(BranchActivity.BRAND_NAME));
			titleManager.hideRightButton();
			// This branch and TYPE_PRODUCTLIST_NO_AGE share the fragment class; this one passes
			// null and false for the fifth and last arguments, the other passes "" and true.
			fragment = new ClassifyProductListFragment(getIntent().getIntExtra("brandId", 1), getIntent().getIntExtra(
					"position", 0), getIntent().getStringExtra(BranchActivity.BRAND_NAME),
					getIntent().getStringExtra("gson"), null, titleManager, 1, false);
			break;
		case TYPE_PRODUCTLIST_NO_HEAD_LIMIT_NUM:
			titleManager.showBackAndSettingTitle();
			titleManager.hideRightButton();
			titleManager.setTitleName(getIntent().getStringExtra(BranchActivity.BRAND_NAME));
			titleManager.setOtherPageRightImageSrc(R.drawable.icon_share);
			titleManager.hideRightButton();
			fragment = ProductListLimitNumNoHeadFragment.newInstance(getIntent().getIntExtra("brandId", 1),
					getIntent().getStringExtra(BranchActivity.BRAND_NAME));
			break;
		// Unlike the other branches, this one calls no show…Title method; it only sets the share
		// icon and the fixed detail title.
		case TYPE_PRODUCTDETAIL_SECKILL:
			Log.e(TAG, "BranchActivity------------------------> TYPE_PRODUCTDETAIL_SECKILL");
			titleManager.setOtherPageRightImageSrc(R.drawable.icon_share);
			titleManager.setTitleName(getString(R.string.productdetail_topbar_title));
			fragment = ProductDetailBySeckillFragment.newInstance(getIntent().getIntExtra("productId", 1),
					getIntent().getStringExtra("gsonData"));
			break;
		case TYPE_PRODUCTDETAIL:
			titleManager.showOtherPageTitle();
			titleManager.showProHomeButton();
			if (TextUtils.isEmpty(getIntent().getStringExtra(BranchActivity.BRAND_NAME))) {
				titleManager.setTitleName(getString(R.string.productdetail_topbar_title));
			} else {
				titleManager.setTitleName(StringUtil.getLimitStrNum(
						getIntent().getStringExtra(BranchActivity.BRAND_NAME), 10));
			}
			titleManager.setTitleName(getString(R.string.productdetail_topbar_title));
			// Missing extras give -1 for goods_seckill_id and procudtType.
			int goods_seckill_id = getIntent().getIntExtra("goods_seckill_id", -1);
			// productId falls back to the brandId extra and then to 1; an intent with only brandId
			// 7 opens product 7.
			int productId = getIntent().getIntExtra("productId", getIntent().getIntExtra("brandId", 1));
			int procudtType = getIntent().getIntExtra("procudtType", -1);
			fragment = NewProductDetailFragment.newInstance(productId, procudtType, goods_seckill_id);

			final LinearLayout activityRootView = (LinearLayout) findViewById(R.id.root_layout);
			// Keyboard detection: on each layout pass the root view height is compared with this
			// layout's height, and a gap over 100 pixels counts as the soft keyboard being open.
			// For example 1920 minus 1200 gives 720, so setKeyboardState(true). The listener is
			// never removed, so it runs on every layout pass.
			activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {

					EvaluateView evaluateCommentView = null;
					// The evaluate view can be null before the fragment has built its views; the
					// check below then skips the update.
					if (fragment instanceof NewProductDetailFragment) {
						NewProductDetailFragment newProductDetailFragment = (NewProductDetailFragment) fragment;
						evaluateCommentView = newProductDetailFragment.getEvaluateView();
					}

					// 获取屏幕的高度
					if (evaluateCommentView != null) {

						int screenHeight = activityRootView.getRootView().getHeight();
						int heightDiff = screenHeight - activityRootView.getHeight();
						if (heightDiff > 100) { // 说明键盘是弹出状态
							evaluateCommentView.setKeyboardState(true);
						} else {
							evaluateCommentView.setKeyboardState(false);
						}
					}
				}
			});
			break;
		case TYPE_BRANDLIST:
			titleManager.showBackAndSettingTitle();
			titleManager.hideRightButton();
			titleManager.setTitleName(getIntent().getStringExtra("branchTitle"));
			titleManager.setOtherPageRightImageSrc(R.drawable.atime12);
			// The only branch here that shows the right button, with the atime12 image; its title
			// comes from the "branchTitle" extra.
			titleManager.showRightButton();
			fragment = BrandListFragment.newInstance(getIntent().getStringExtra("data"));
			break;
		case TYPE_BRANDLIST_NO_HEAD:
			titleManager.showBackAndSettingTitle();
			titleManager.hideRightButton();
			titleManager.setTitleName(getIntent().getStringExtra(BranchActivity.BRAND_NAME));
			titleManager.setOtherPageRightImageSrc(R.drawable.icon_share);
			titleManager.hideRightButton();
			fragment = BrandListNoHeadFragment.newInstance(getIntent().getIntExtra("brandId", 1),
					getIntent().getStringExtra(BranchActivity.BRAND_NAME));
			break;
		case TYPE_BRANDLIST_EVENT:
			titleManager.showBackAndSettingTitle();
			titleManager.setTitleName(getIntent().getStringExtra(BranchActivity.BRAND_NAME));
			titleManager.setOtherPageRightImageSrc(R.drawable.icon_share);
			titleManager.hideRightButton();
			fragment = ProductListEventFragment.newInstance(this, getIntent().getIntExtra("brandId", 1), getIntent()
					.getIntExtra("position", 0), getIntent().getStringExtra(BranchActivity.BRAND_NAME));
			break;
		case TYPE_ORDERLIST:
			titleManager.showBackAndSettingTitle();
			titleManager.hideRightButton();
			titleManager.setTitleName(getIntent().getStringExtra("branchTitle"));
			titleManager.hideRightButton();
			// The order list always opens with the fixed "nopay" filter.
			fragment = new OrderListFragmentNew("nopay");
			break;
		case TYPE_PRODUCTLIST_TOP:
			titleManager.showBackAndSettingTitle();
			titleManager.hideRightButton();
			titleManager.setTitleName(getIntent().getStringExtra(BranchActivity.BRAND_NAME));
			// The top-hundred and special branches take their category id as a String extra, not
			// an int.
			fragment = TopHundredProductFragment.newInstance(getIntent().getStringExtra("top_category_id"),
					getIntent().getStringExtra(BranchActivity.BRAND_NAME));
			break;
		case TYPE_PRODUCTLIST_SPECIAL:
			titleManager.showBackAndSettingTitle();
			titleManager.hideRightButton();
			titleManager.setTitleName(getIntent().getStringExtra(BranchActivity.BRAND_NAME));
			fragment = SpecialProductFragment.newInstance(getIntent().getStringExtra("category_id"),
					getIntent().getStringExtra(BranchActivity.BRAND_NAME));
			break;
		case SEARCH_GOODS_BY_KEYWORD:
			titleManager.showBackAndSettingTitle();
			titleManager.hideRightButton();
			titleManager.setTitleName(getIntent().getStringExtra("keyword"));
			titleManager.setOtherPageRightImageSrc(R.drawable.icon_share);
			titleManager.hideRightButton();
			fragment = SearchProductListFragment.newInstance(getIntent().getStringExtra("keyword"));
			break;
		case TYPE_PRODUCTLIST_NO_AGE:
			titleManager.showBackAndSettingTitle();
			titleManager.setTitleName(getIntent().getStringExtra("brandName"));
			titleManager.hideRightButton();
			fragment = new ClassifyProductListFragment(getIntent().getIntExtra("brandId", 1), getIntent().getIntExtra(
					"position", 0), getIntent().getStringExtra(BranchActivity.BRAND_NAME),
					getIntent().getStringExtra("gson"), "", titleManager, 1, true);
			break;
		default:
			break;
		}
		// commitAllowingStateLoss lets this commit run even after state has been saved, at the
		// cost that the transaction may be lost on restore.
		transaction.replace(R.id.branch_content_fragment, fragment);
		transaction.commitAllowingStateLoss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		titleManager.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 0 with RESULT_OK refreshes comments only when a product detail fragment is
		// hosted.
		case 0:
			if (resultCode == RESULT_OK) {
				if (fragment instanceof NewProductDetailFragment) {
					// The local variable shadows the field, so the field is read through
					// BranchActivity.this.
					NewProductDetailFragment fragment = (NewProductDetailFragment) BranchActivity.this.fragment;
					fragment.refreshComments();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The "getui_back" preference, when true, sends the user to NewMainActivity with the saved
		// "newMain_json" data and is then reset to false. In both cases finish() is called before
		// the fragment check below.
		boolean flag = Util.getPreferenceBoolean(this, "getui_back", false);
		if (flag) {
			Intent intent = new Intent(mContext, NewMainActivity.class);
			intent.putExtra("data", Util.getPreferenceString(this, "newMain_json"));
			startActivity(intent);
			this.finish();
			Util.putPreferenceBoolean(BranchActivity.this, "getui_back", false);
		} else {
			this.finish();
		}
		// The fragment can consume back by returning true from needBackKey; otherwise the default
		// handling runs and any exception from it is caught and printed.
		if (fragment != null && ((BaseFragment) fragment).needBackKey()) {
			return;
		} else {
			try {
				super.onBackPressed();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Takes a String, so it overloads the framework's setTitle(CharSequence) rather than
	 * overriding it; it writes to the custom title bar.
	 */
	public void setTitle(String title) {
		titleManager.setTitleName(title);
	}

	@Override
	protected void onStop() {
		// titleonDestroy is called on every stop, not only when the activity is destroyed.
		titleManager.titleonDestroy();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Both references are cleared on destroy; titleManager is null from here on.
		fragment = null;
		titleManager = null;
		super.onDestroy();
	}
}
