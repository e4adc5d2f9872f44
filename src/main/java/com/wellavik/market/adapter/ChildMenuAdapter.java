/*
 * Supplies one pager page per MenuBean, titled with the bean's name. Each page's fragment is built
 * on first request from the bean's typeid and then cached on the bean itself, so later getItem
 * calls for that position return the same instance.
 */
package com.wellavik.market.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.google.gson.Gson;
import com.wellavik.market.fragment.BrandListFragment;
import com.wellavik.market.fragment.ProductListFragment;
import com.wellavik.market.fragment.SellsoonListFragment;
import com.wellavik.market.model.MenuBean;

import java.util.List;

public class ChildMenuAdapter extends FragmentPagerAdapter {

    private List<MenuBean> menuList;

    private Context mContext;
    private int count;

    public ChildMenuAdapter(Context context, FragmentManager fm,List<MenuBean> menuList) {
        super(fm);
        this.mContext=context;
        this.menuList=menuList;
    }

    @Override
    public Fragment getItem(int position) {
        MenuBean menuBean = menuList.get(position);
        Fragment fragment=null;
        Log.e("TabFragment","getItem-->"+menuBean.getFragment());
        // typeid 0 gives a brand list fed the whole bean as JSON, 1 a product list keyed by the
        // bean's id and name, and 2 a sell-soon list keyed by its id. Any other typeid stores null
        // on the bean, so the next call for that position tries again.
        if (menuBean!=null && menuBean.getFragment()==null){
        switch (menuBean.getTypeid()){
            case 0:
                fragment = BrandListFragment.newInstance(new Gson().toJson(menuBean));
                break;
            case 1:
                fragment = ProductListFragment.newInstance(menuBean.getId(),menuBean.getName(),"lamahui",0);
                    break;
            case 2:
                fragment = SellsoonListFragment.newInstance(menuBean.getId());
                break;
        }
            menuBean.setFragment(fragment);
        }else{
            fragment= menuBean.getFragment();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return menuList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return menuList.get(position).getName();
    }
}
