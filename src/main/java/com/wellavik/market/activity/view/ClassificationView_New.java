/*
 * Shows the home category screen as a two-page pager on top of NewBaseView. findView binds the
 * title tabs, inflates one layout per page, and passes each to TypeChildView or BrandChildView
 * together with the shared dialog. Tab clicks only move the pager, and onPageSelected then moves
 * the tab highlight, so the pager's current page is the single source of which tab is selected. Of
 * the base-class HTTP hooks, the error hook shows a toast and the success hook does nothing.
 */
package com.wellavik.market.activity.view;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellavik.market.R;
import com.wellavik.market.response.BaseResponse;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.widget.WidgetHttpLoadView;
import com.wellavik.market.widget.grid.CustomViewPager;

import java.util.ArrayList;

/**
 * 首页分类
 */
public class ClassificationView_New extends NewBaseView implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private LinearLayout ll_classfication_title_brand, ll_classfication_title_classfic;
    private TextView tv_classfication_title_brand, tv_classfication_title_classfic;
    private ImageView iv_classfication_title_classfic, iv_classfication_title_brand;
    private CustomViewPager mTabPager;
    /**
     * Holds the page views in pager order: index 0 is categories and index 1 is brands.
     */
    private ArrayList<View> viewArraylist = null;

    /**
     * Everything is passed to NewBaseView; this class adds no constructor work of its own.
     */
    public ClassificationView_New(Activity activity, Dialog mDialog, View currentView) {
        super(activity, mDialog, currentView);
    }

    @Override
    public void onClick(View v) {
        // Only the page changes here; the title highlight follows through onPageSelected.
        switch (v.getId()) {
            case R.id.ll_classfication_title_classfic:
                mTabPager.setCurrentItem(0);
                break;
            case R.id.ll_classfication_title_brand:
                mTabPager.setCurrentItem(1);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onHttpErroe() {
        // Shows a fixed short toast and does nothing more, with no retry.
        ToastUtil.shortToast(mActivity, "服务器忙");
    }

    @Override
    public void findView(View v) {
        // A new list is made on each call, so the adapter set below always starts from exactly two
        // pages.
        viewArraylist = new ArrayList<View>();
        ll_classfication_title_brand = (LinearLayout) v.findViewById(R.id.ll_classfication_title_brand);
        // Fills the httpView field inherited from the base view.
        httpView = (WidgetHttpLoadView) v.findViewById(R.id.httpview);
        ll_classfication_title_classfic = (LinearLayout) v.findViewById(R.id.ll_classfication_title_classfic);
        tv_classfication_title_brand = (TextView) v.findViewById(R.id.tv_classfication_title_brand);
        tv_classfication_title_classfic = (TextView) v.findViewById(R.id.tv_classfication_title_classfic);
        iv_classfication_title_classfic = (ImageView) v.findViewById(R.id.iv_classfication_title_classfic);
        iv_classfication_title_brand = (ImageView) v.findViewById(R.id.iv_classfication_title_brand);
        ll_classfication_title_brand.setOnClickListener(this);
        ll_classfication_title_classfic.setOnClickListener(this);

        LayoutInflater mLi = LayoutInflater.from(mActivity);
        mTabPager = (CustomViewPager) v.findViewById(R.id.tabpager);
        // Keeps the parent from intercepting touch events, so horizontal swipes reach the pager.
        // The request is repeated for every gesture, because each new down event clears it.
        mTabPager.getParent().requestDisallowInterceptTouchEvent(true);
        // Returns false, so the pager still gets and handles every touch event.
        mTabPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        mTabPager.setPagingEnabled(true);
        // Each page layout is inflated without a parent and passed to its own child view, which
        // receives the same activity and shared dialog.
        View class_type_main = mLi.inflate(R.layout.class_type_item1, null);
        new TypeChildView(mActivity, dialog, class_type_main);
        View brandview = mLi.inflate(R.layout.class_type_item2, null);
        new BrandChildView(mActivity, dialog, brandview);
        // The order of these two calls fixes page 0 as categories and page 1 as brands, which
        // onClick and onPageSelected both rely on.
        viewArraylist.add(class_type_main);
        viewArraylist.add(brandview);
        mTabPager.setAdapter(new MyPagerAdapter(viewArraylist));
        mTabPager.setOnPageChangeListener(this);
        // Highlights the category tab to match page 0, the pager's starting page.
        changeClassficColor(true);
    }

    @Override
    protected void onHttpSuccess(BaseResponse respone) {

    }

    /**
     * 分类与品牌两页的ViewPager适配器
     */
    class MyPagerAdapter extends PagerAdapter {
        /**
         * Keeps every page view alive in the list. instantiateItem returns the view itself as the
         * page key, so isViewFromObject is a plain identity check. destroyItem only detaches the
         * view, so a page that comes back is the same view object with its state kept.
         */
        ArrayList<View> viewArraylistAdapter;

        public MyPagerAdapter(ArrayList<View> viewArraylist) {
            viewArraylistAdapter = viewArraylist;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return viewArraylistAdapter.size();
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView((viewArraylistAdapter.get(arg1)));
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView((viewArraylistAdapter.get(arg1)));
            return viewArraylistAdapter.get(arg1);
        }

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Positions 0 and 1 map to the category and brand highlight; any other position leaves the
        // highlight as it is.
        switch (arg0) {
            case 0:
                changeClassficColor(true);
                break;
            case 1:
                changeClassficColor(false);
                break;
            default:
                break;
        }
    }

    /**
     * 改变分类的颜色
     *
     * @param flag true为分类，false为品牌
     */
    private void changeClassficColor(boolean flag) {
        // INVISIBLE keeps the indicator's space, so the two titles do not move when the selection
        // changes.
        tv_classfication_title_classfic.setSelected(flag);
        iv_classfication_title_classfic.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
        tv_classfication_title_brand.setSelected(!flag);
        iv_classfication_title_brand.setVisibility(flag ? View.INVISIBLE : View.VISIBLE);
    }
}
