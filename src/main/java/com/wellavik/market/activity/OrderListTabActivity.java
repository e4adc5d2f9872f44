/*
 * Shows the user's orders on six swipeable tabs, one list fragment per order status, with a tab
 * strip above the pager. onCreate reads the starting tab from the "pageNum" intent extra and
 * builds the six fragments before it wires the pager, adapter and indicator. The selected tab's
 * label is drawn in the highlight color and the rest in dark gray, and the labels are recolored on
 * every page change. getCurrentItemType maps the visible page back to the status string its
 * fragment was built with.
 */
package com.wellavik.market.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.umeng.socialize.utils.Log;
import com.viewpagerindicator.TabPageIndicator;
import com.wellavik.market.R;
import com.wellavik.market.fragment.OrderListFragmentNew;

import java.util.ArrayList;

//订单标签类
public class OrderListTabActivity extends BaseActivity implements View.OnClickListener {
	
	private ViewPager mViewPager; //ViewPger
	private OrderFragmentAdapter mAdapter; //Fragment adapter
	private TabPageIndicator mTabIndicator; //Indicator处理
	private LinearLayout layout;      //indicator的父View

	private ArrayList<Fragment> fragmentList;

    private OrderListFragmentNew mWaitPayFragment;
    private OrderListFragmentNew mWaitEvaluationFragment;
    private OrderListFragmentNew mAlreadyPayFragment;
    private OrderListFragmentNew mAlreadyEvaluationFragment;
    private OrderListFragmentNew mDoneFragment;
    private OrderListFragmentNew mDoneFragment1;

    /**
     * Read from the intent, then used both as the indicator's starting item and as the index of
     * the label highlighted at start.
     */
    private int pageNum = 0;//0全部订单，1待付款订单，2待发货的订单，3待收货的订单，4待评价的订单，5已评价的订单

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_orderlist_tab);
		// Falls back to 0, the all-orders tab, when the extra is absent.
		this.pageNum = this.getIntent().getIntExtra("pageNum", 0);

		// Must run before initViews, because once the adapter is set the pager calls getItem,
		// which indexes fragmentList.
		iniVariable();
		initViews();
	}
	
	private void initViews() {
		//返回按键的点击事件
		findViewById(R.id.topbar_leftbtn).setOnClickListener(this);
		
		mViewPager = (ViewPager)findViewById(R.id.orderlist_viewpager);
		mViewPager.setOffscreenPageLimit(0); //预加载page个数
		mAdapter = new OrderFragmentAdapter(mContext, getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
		mTabIndicator = (TabPageIndicator)findViewById(R.id.orderlist_indicator);
		// The indicator is attached to the pager before setCurrentItem, so its tabs exist when it
		// moves to pageNum.
		mTabIndicator.setViewPager(mViewPager);
		mTabIndicator.setCurrentItem(pageNum);
		
		// Set on the indicator, which after setViewPager receives the pager's page events and
		// passes them on here.
		mTabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				tabPageIndicatorColorChange(arg0);
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		//高亮当前选中的Indicator标签
		layout = (LinearLayout)mTabIndicator.getChildAt(0);
    	// The indicator's first child is the row holding one TabView per page. The starting label
    	// is colored here because the listener was attached after setCurrentItem and so did not
    	// see the initial selection.
    	if( layout != null && layout.getChildCount() > 0 ){
    		TabPageIndicator.TabView tabview = (TabPageIndicator.TabView)layout.getChildAt(pageNum);
    		tabview.setTextColor(OrderListTabActivity.this.getResources().getColor(com.wellavik.market.R.color.lmh_text_color));
    	}
	}
	
	//Indicator颜色改变
    public void tabPageIndicatorColorChange(int index){
    	// Recolors every label: the one at index gets the highlight and the others get 0x333333.
    	// For example, index 2 highlights the third label and grays the other five. Does nothing
    	// until initViews has set layout.
    	if( layout != null ){
    		for( int i = 0 ; i< layout.getChildCount() ; i ++ ){
    			TabPageIndicator.TabView tabview = (TabPageIndicator.TabView)layout.getChildAt(i);
    			if(tabview != null ){
    				if ( i == index ) {
    					tabview.setTextColor(OrderListTabActivity.this.getResources().getColor(com.wellavik.market.R.color.lmh_text_color));
    				}else{
    					tabview.setTextColor(Color.rgb(0x33, 0x33, 0x33));
    				}
    			}
    		}
    	}
    }
    
    //Fragment apapter类
    public class OrderFragmentAdapter extends FragmentPagerAdapter {

        private Context mContext;

        public OrderFragmentAdapter(Context context, FragmentManager fm) {
            super(fm);
            mContext = context;
        }

        @Override
        public int getCount() {
            // Fixed at six, matching the six fragments built in iniVariable and the six titles
            // below.
            return 6;
        }

        @Override
        public Fragment getItem(int position) {
        	return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title;
            // Titles follow the same position order as the status strings in iniVariable and
            // getCurrentItemType. Positions outside 0 to 5 fall back to the all-orders title.
            switch (position) {
            case 0:
                title = mContext.getString(R.string.usercenter_wait_order_all);
                break;
            case 1:
                title = mContext.getString(R.string.usercenter_waitpay_order);
				break;
            case 2:
                title = mContext.getString(R.string.usercenter_wait_send_order);
				break;
            case 3:
                title = mContext.getString(R.string.usercenter_wait_send_receive);
                break;
            case 4:
                title = mContext.getString(R.string.usercenter_wait_evaluation);
                break;
            case 5:
                title = mContext.getString(R.string.usercenter_wait_evaluation_ed);
                break;
            default:
                title = mContext.getString(R.string.usercenter_wait_order_all);
            }
            return title;
        }
    }
    
    /**
     * Builds one list fragment per tab, in page order, each given the order-status filter string
     * for its tab.
     */
    private void iniVariable() {
		fragmentList = new ArrayList<Fragment>();
		
		for (int i = 0; i < 6; i++) {
			Fragment fragment = null;
			Log.i("print", "加载子界面NewMainOtherFragment");
			switch (i) {
				case 0:
					fragment = new OrderListFragmentNew("");
					break;
				case 1:
					fragment = new OrderListFragmentNew("nopay");
					break;
				case 2:
					fragment = new OrderListFragmentNew("nosend");
					break;
				case 3:
					fragment = new OrderListFragmentNew("noreceive");
					break;
				case 4:
					fragment = new OrderListFragmentNew("evaluate");
					break;
				case 5:
					fragment = new OrderListFragmentNew("evaluated");
					break;
				default:
					break;
			}
			// One entry is added per pass, so the list ends with six, indexed by page position for
			// getItem.
			fragmentList.add(fragment);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        // The top-bar left button closes the activity.
        case R.id.topbar_leftbtn:
            finish();
            break;
        default:
            break;
		}
	}
	
	/**
	 * Returns the status string of the visible page, the same one iniVariable gave that page's
	 * fragment. For example, page 3 gives "noreceive" and page 0 gives the empty string used for
	 * all orders.
	 */
	public String getCurrentItemType(){
		String type = "";
		switch (mViewPager.getCurrentItem()) {
			case 0:
				type = "";
				break;
			case 1:
				type = "nopay";
				break;
			case 2:
				type = "nosend";
				break;
			case 3:
				type = "noreceive";
				break;
			case 4:
				type = "evaluate";
				break;
			case 5:
				type = "evaluated";
				break;
			default:
				break;
		}
		return type;
	}

}
