/*
 * Turns a tapped banner, home-page block or activity entry into a screen launch. Each public
 * openBeandPage overload reads the bean's type code, key and title, builds an Intent for the
 * matching activity and starts it from the given Context. The BrandHomeBean and AdvertBean
 * overloads first report the entry's aname through a WebViewCountRequest posted with HttpUtil and
 * also record it in DataAnalysis; the ActivityBean overload skips that reporting and has no branch
 * for type 0. In the first two overloads, home and cart entries reuse a live NewMainActivity
 * through its static instance and mTabPager fields instead of starting a new one. Type 4 and 7
 * entries go through the private openProductEventList overloads, which all open the same list
 * screen.
 */
package com.wellavik.market.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.google.gson.Gson;
import com.umeng.socialize.utils.Log;
import com.wellavik.market.R;
import com.wellavik.market.activity.BranchActivity;
import com.wellavik.market.activity.BrandTeamActivity;
import com.wellavik.market.activity.DaogouProductDetailActivity;
import com.wellavik.market.activity.NewMainActivity;
import com.wellavik.market.activity.NewSeckillActivity;
import com.wellavik.market.activity.NineFreeShopActivity;
import com.wellavik.market.activity.RedFissionActivity;
import com.wellavik.market.activity.RegistActivity;
import com.wellavik.market.activity.RegistrationActivity;
import com.wellavik.market.activity.SeckillActivity;
import com.wellavik.market.activity.SpecialActivity;
import com.wellavik.market.activity.TaoBaoWebviewActivity;
import com.wellavik.market.base.YingmeiApplication;
import com.wellavik.market.dataanalysis.DataAnalysis;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.ActivityBean;
import com.wellavik.market.model.AdvertBean;
import com.wellavik.market.model.BrandHomeBean;
import com.wellavik.market.model.ClassFicationBean;
import com.wellavik.market.request.WebViewCountRequest;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.StringUtil;

public class BeandOpenManager {
    /**
     * Passed as the Handler of every HttpHandler built for the reporting requests. The anonymous
     * subclass overrides nothing, so any message it receives gets Handler's default, empty
     * handleMessage. Because it is built in a static initializer with the no-argument constructor,
     * it binds to the Looper of the thread that first loads this class.
     */
    private static Handler handler = new Handler(){
    };

    /**
     * 点击事件
     */
    public static void openBeandPage(final Context mContext, BrandHomeBean advert) {
        // A null bean opens nothing and sends no report, but control still falls through to the
        // onback() call at the end.
        if (advert != null) {
            //统计

            if (advert.getAname() != null && !advert.getAname().equalsIgnoreCase("")) {
                // Reporting happens only when aname is non-null and non-empty. It runs before the
                // switch, so the report goes out even when the chosen case later returns without
                // opening any page.
                WebViewCountRequest webRequet = new WebViewCountRequest();
                // The cast requires the application object to be a YingmeiApplication; any other
                // Application class makes this line throw ClassCastException.
                YingmeiApplication mApplication = (YingmeiApplication) mContext.getApplicationContext();
                // User id and token are attached only for a logged-in user; for a guest the
                // request carries just the aname.
                if (mApplication.isLogin()) {
                    webRequet.setUser_id(mApplication.getUserId_2());
                    webRequet.setUser_token(mApplication.getUserToken());
                }
                webRequet.setAname(advert.getAname());
                // The request's text params are built with the Context and posted. The HttpHandler
                // receives the shared static handler and the request object itself. Navigation
                // below does not depend on anything this call returns.
                HttpUtil.doPost(mContext, webRequet.getTextParams(mContext), new HttpHandler(mContext, handler, webRequet));
                //dataAnalysis 使用
                DataAnalysis.setAname(advert.getAname());
            }
            Log.i("print", "BeandOpenManager advert.getType()=" + advert.getType());
            // Type codes route as follows: 0 home tab, 1 product detail, 2 brand list, 3 and 6 a
            // web page whose URL is the key, 4 and 7 a series list, 5 a fixed page chosen by the
            // key, 8, 12 and 14 category screens, 9, 10, 99, 100 and 101 fixed screens, 11 the
            // cart tab, 13 a campaign and 15 a top category. Any other value opens nothing.
            switch (advert.getType()) {
                case 0: {
                    //首页
                    if(NewMainActivity.instance!=null&&!NewMainActivity.instance.isFinishing()) {
                        if (NewMainActivity.mTabPager != null) {
                            if (NewMainActivity.mTabPager.getChildCount() > 0)
                                NewMainActivity.mTabPager.setCurrentItem(0);
                        }
                    }
                    else {
                        // Without a live main screen, a fresh NewMainActivity is started with an
                        // empty "data" extra. FLAG_ACTIVITY_NEW_TASK lets this start succeed when
                        // mContext is not an Activity, such as the application context.
                        Intent startMainintent = new Intent(mContext, NewMainActivity.class);
                        startMainintent.putExtra("data", "");
                        startMainintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(startMainintent);
                    }
                    break;
                }
                // The source platform picks the screen. The literal compared here leads to
                // BranchActivity with branchType 101. Any other value, including null, leads to
                // DaogouProductDetailActivity, because equals is called on the literal rather than
                // on the bean's value.
                case 1:
                    //产品详情
                    if("lamahui".equals(advert.getSource_platform())) {
                        Intent intent = new Intent(mContext, BranchActivity.class);
                        int productId = -1;
                        String titleProduct = advert.getTitle();
                        // An empty title falls back to the product-detail string resource, so the
                        // target screen never receives an empty brandName from this branch.
                        if (StringUtil.isStringEmpty(titleProduct))
                            titleProduct = mContext
                                    .getString(R.string.advert_title_product_detail);
                        // A key that is not an integer is logged and turns into -1, and the page
                        // still opens with that id. For example, key "123" gives productId 123,
                        // while key "abc" or a null key gives -1.
                        try {
                            productId = Integer.valueOf(advert.getKey());
                        } catch (Exception e) {
                            productId = -1;
                            e.printStackTrace();
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("productId", productId);
                        intent.putExtra("brandName", titleProduct);
                        intent.putExtra("branchType", 101);
                        mContext.startActivity(intent);
                    }else{//到购
                        // This branch parses the key without a guard, so a non-numeric or null key
                        // throws NumberFormatException out of openBeandPage before anything
                        // starts. The extra here is named product_id, not productId as in the
                        // other branch, so the two target screens read different names.
                        Intent intent = new Intent(mContext, DaogouProductDetailActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("product_id", Integer.valueOf(advert.getKey()));
                        intent.putExtra("source_platform", advert.getSource_platform());
                        mContext.startActivity(intent);
                        // Returning here skips the trailing onback() call, which the break paths
                        // still reach.
                        return;
                    }
                    break;
                case 2: {
                    // 品牌馆

                    int productId = -1;
                    // Parse failures are caught and leave productId at -1, which the positivity
                    // test below then rejects.
                    try {

                        productId = Integer.valueOf(advert.getKey());
                    } catch (Exception e) {
                        productId = -1;
                        e.printStackTrace();
                    }
                    // Only a positive id opens the brand list. Keys "0", "-5" and "abc" (caught as
                    // -1) all return without starting anything. For example, key "42" opens
                    // BranchActivity with branchType 100 and brandId 42.
                    if (productId > 0) {
                        String titleProduct = advert.getTitle();
                        // An empty title falls back to the product-list string resource, which
                        // differs from the detail resource used by type 1.
                        if (StringUtil.isStringEmpty(titleProduct))
                            titleProduct = mContext
                                    .getString(R.string.advert_title_product_list);

                        Intent intentChannel = new Intent(mContext, BranchActivity.class);
                        intentChannel.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentChannel.putExtra("branchType", 100);
                        // The source platform is forwarded unchanged, null included, alongside the
                        // numeric brandId.
                        intentChannel.putExtra("source_platform", advert.getSource_platform());
                        intentChannel.putExtra("brandId", productId);//渠道
                        intentChannel.putExtra("brandName", titleProduct);
                        mContext.startActivity(intentChannel);
                    } else
                        return;

                    break;
                }
                case 3: {

                    //外部链接
                    if (advert.getKey() != null && !advert.getKey().equalsIgnoreCase("")) {

                        Intent startWeb = new Intent(mContext, TaoBaoWebviewActivity.class);
                        startWeb.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startWeb.putExtra("url", advert.getKey());
                        startWeb.putExtra("title", advert.getTitle());
                        mContext.startActivity(startWeb);

                    } else {
                        return;
                    }
                    break;
                }
                // Series entries delegate to openProductEventList, which parses the key with
                // parseInt and opens BranchActivity with branchType 108.
                case 4: {
                    //系列商品
                    openProductEventList(mContext, advert);
                    break;
                }
                case 5: {
                    //通用页面1
                    if (advert.getKey().equals("oneSecKill")) {
                        Intent mIntent = new Intent(mContext, SeckillActivity.class);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(mIntent);

                    } else if (advert.getKey().equals("limit_num")) {
                        Intent intentCollect = new Intent(mContext, BranchActivity.class);
                        intentCollect.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // "limit_num" opens a fixed channel: brandId 65 with branchType 106 and a
                        // title taken from the main_header_title3 string, whatever the bean's own
                        // title is.
                        intentCollect.putExtra("brandId", 65);//渠道
                        intentCollect.putExtra("brandName", mContext.getResources().getString(R.string.main_header_title3));
                        intentCollect.putExtra("branchType", 106);
                        mContext.startActivity(intentCollect);
                    } else if(advert.getKey().equals("register")){
                        // Key "register" opens RegistActivity, a different class from the
                        // RegistrationActivity that type 99 opens.
                        Intent registIntent=new Intent(mContext,RegistActivity.class);
                        registIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(registIntent);
                    }
                    break;
                }
                case 6: {
                    //通用页面2
                    if (advert.getKey() != null && !advert.getKey().equalsIgnoreCase("")) {

                        Intent startWeb = new Intent(mContext, TaoBaoWebviewActivity.class);
                        startWeb.putExtra("url", advert.getKey());
                        startWeb.putExtra("title", advert.getTitle());
                        startWeb.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(startWeb);

                    } else {
                        return;
                    }
                    break;
                }
                case 7: {
                    // Type 7 takes the same route as type 4.
                    openProductEventList(mContext, advert);
                    break;
                }
                case 8: {
                    // The category screen gets the id twice: as the brandId extra and as cate_id
                    // inside a ClassFicationBean serialized to JSON under "gson". Each of the two
                    // parses is unguarded, so a non-numeric key throws NumberFormatException
                    // before the Intent is started.
                    ClassFicationBean cBean = new ClassFicationBean();
                    cBean.setCate_id(Integer.valueOf(advert.getKey()));
                    cBean.setTitle(advert.getTitle());
                    cBean.setPid(0);//防止有二级页面
                    // Flag "category" goes with branchType 105 and position -1. Type 12 sends
                    // "attr" with 150 and position 5, and type 14 takes its flag from the bean.
                    cBean.setFlag("category");
                    Intent intentCategory = new Intent(mContext, BranchActivity.class);
                    intentCategory.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    intentCategory.putExtra("brandId", Integer.valueOf(advert.getKey()));
                    intentCategory.putExtra("position", -1);
                    intentCategory.putExtra("brandName", advert.getTitle());
                    intentCategory.putExtra("gson", new Gson().toJson(cBean));
                    intentCategory.putExtra("branchType", 105);//渠道
                    mContext.startActivity(intentCategory);

                    break;
                }
                case 9: {
                    //加入团队
                    Intent intent1 = new Intent(mContext, BrandTeamActivity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent1);
                    break;
                }
                case 10: {
                    // Opens NineFreeShopActivity without reading the bean's key or title.
                    Intent intentNine = new Intent(mContext, NineFreeShopActivity.class);
                    intentNine.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intentNine);
                    break;
                }
                case 11: {
                    //购物车
                    if(NewMainActivity.instance!=null&&!NewMainActivity.instance.isFinishing()) {
                        if (NewMainActivity.mTabPager != null) {
                            if (NewMainActivity.mTabPager.getChildCount() > 0)
                                NewMainActivity.mTabPager.setCurrentItem(2);
                        }
                    }
                    else{
                        Intent startMainintent = new Intent(mContext, NewMainActivity.class);
                        startMainintent.putExtra("data", "");
                        // This fallback start adds a "getui" extra next to "data". That extra is
                        // the only difference from the type 0 fallback, which also opens the main
                        // screen on its default tab.
                        startMainintent.putExtra("getui", "getui");
                        startMainintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(startMainintent);

                    }

                    break;
                }
                case 12: {
                    // Unlike type 8, this entry sends flag "attr", position 5, branchType 150 and
                    // an extra "type" of 0.
                    ClassFicationBean cBean = new ClassFicationBean();
                    cBean.setCate_id(Integer.valueOf(advert.getKey()));
                    cBean.setTitle(advert.getTitle());
                    cBean.setPid(0);//防止有二级页面
                    cBean.setFlag("attr");
                    Intent intentCategory = new Intent(mContext, BranchActivity.class);
                    intentCategory.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    intentCategory.putExtra("brandId", Integer.valueOf(advert.getKey()));
                    intentCategory.putExtra("position", 5);//二级分类积压精选
                    intentCategory.putExtra("type", 0);// 0全部   1上新
                    intentCategory.putExtra("brandName", advert.getTitle());
                    intentCategory.putExtra("gson", new Gson().toJson(cBean));
                    intentCategory.putExtra("branchType", 150);//渠道
                    mContext.startActivity(intentCategory);

                    break;
                }
                case 13:{//积压专场
                    // The key is parsed without a guard as the campaign id. No
                    // FLAG_ACTIVITY_NEW_TASK is added here, so this start needs mContext to be an
                    // Activity context.
                    Intent intent_special = new Intent(mContext, SpecialActivity.class);
                    intent_special.putExtra("campaignId", Integer.valueOf(advert.getKey()));
                    intent_special.putExtra("position_index", -1);
                    mContext.startActivity(intent_special);
                    break;
                }
                case 14: {
                    ClassFicationBean cBean = new ClassFicationBean();
                    cBean.setCate_id(Integer.valueOf(advert.getKey()));
                    cBean.setTitle(advert.getTitle());
                    cBean.setPid(0);//防止有二级页面
                    // The flag is copied from the bean instead of a fixed literal, so a null bean
                    // flag ends up as null inside the serialized JSON. As with type 13, no
                    // NEW_TASK flag is added in this overload.
                    cBean.setFlag(advert.getFlag());

                    Intent intentCategory = new Intent(mContext, BranchActivity.class);

                    intentCategory.putExtra("brandId", Integer.valueOf(advert.getKey()));
                    intentCategory.putExtra("position", 5);//二级分类积压精选
                    intentCategory.putExtra("brandName", advert.getTitle());
                    intentCategory.putExtra("gson", new Gson().toJson(cBean));
                    intentCategory.putExtra("branchType", 150);//渠道
                    mContext.startActivity(intentCategory);

                    break;
                }
                case 15:{
                    //一级分类
                    Intent intent_top = new Intent(mContext,BranchActivity.class);
                    // The key is passed as a raw String under top_category_id without parsing, so
                    // a non-numeric key does not throw here, unlike types 8, 12, 13 and 14.
                    intent_top.putExtra("top_category_id", advert.getKey());
                    intent_top.putExtra("brandName", advert.getTitle());
                    intent_top.putExtra("branchType", 111);
                    mContext.startActivity(intent_top);
                    break;
                }
                case 99://注册
                {
                    // Type 99 opens RegistrationActivity without reading any bean field.
                    Intent startRegistration = new Intent(mContext, RegistrationActivity.class);
                    startRegistration.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(startRegistration);
                    break;
                }

                case 100: {
                    //红包裂变
                    Intent startRedActivity = new Intent(mContext, RedFissionActivity.class);
                    // The key is passed as a URL string without any emptiness check, so an empty
                    // key still opens RedFissionActivity.
                    startRedActivity.putExtra("url", advert.getKey());
                    startRedActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(startRedActivity);
                    break;
                }
                case 101: {
                    //一分钱抢购跳转 进入限量购页面
                    Intent intentCollect = new Intent(mContext, NewSeckillActivity.class);
                    intentCollect.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intentCollect);
                    break;
                }
                // Unknown type codes open nothing but, like every break path, still reach the
                // trailing onback() call.
                default:
                    break;
            }

        }
        // Reached after every break, after default, and when the bean is null; only the cases that
        // return skip it.
        onback();
    }
    /**
     * Performs the same reporting and dispatch as the BrandHomeBean overload, but for AdvertBean
     * entries. One difference stands out: types 13, 14 and 15 add FLAG_ACTIVITY_NEW_TASK here,
     * while the BrandHomeBean version starts them without it.
     */
    public static void openBeandPage(final Context mContext, AdvertBean advert) {
            if (advert != null) {
                //统计

                if (advert.getAname() != null && !advert.getAname().equalsIgnoreCase("")) {
                    WebViewCountRequest webRequet = new WebViewCountRequest();
                    YingmeiApplication mApplication = (YingmeiApplication) mContext.getApplicationContext();
                    if (mApplication.isLogin()) {
                        webRequet.setUser_id(mApplication.getUserId_2());
                        webRequet.setUser_token(mApplication.getUserToken());
                    }
                    webRequet.setAname(advert.getAname());
                    HttpUtil.doPost(mContext, webRequet.getTextParams(mContext), new HttpHandler(mContext, handler, webRequet));
                    //dataAnalysis 使用
                    DataAnalysis.setAname(advert.getAname());
                }
                Log.i("print", "BeandOpenManager advert.getType()=" + advert.getType());
                // Type code mapping matches the BrandHomeBean overload case for case, so a change
                // to one route usually needs the same change in both.
                switch (advert.getType()) {
                    case 0: {
                        //首页
                    if(NewMainActivity.instance!=null&&!NewMainActivity.instance.isFinishing()) {
                        if (NewMainActivity.mTabPager != null) {
                            if (NewMainActivity.mTabPager.getChildCount() > 0)
                                NewMainActivity.mTabPager.setCurrentItem(0);
                            }
                        }
                    else {
                        Intent startMainintent = new Intent(mContext, NewMainActivity.class);
                        startMainintent.putExtra("data", "");
                        startMainintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(startMainintent);
                    }
                        break;
                    }
                    case 1:
                        //产品详情
                        if("lamahui".equals(advert.getSource_platform())) {
                            Intent intent = new Intent(mContext, BranchActivity.class);
                            int productId = -1;
                            String titleProduct = advert.getTitle();
                            if (StringUtil.isStringEmpty(titleProduct))
                                titleProduct = mContext
                                        .getString(R.string.advert_title_product_detail);
                            try {
                                // A bad key is logged and becomes -1, and BranchActivity still
                                // opens with productId -1.
                                productId = Integer.valueOf(advert.getKey());
                            } catch (Exception e) {
                                productId = -1;
                                e.printStackTrace();
                            }
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("productId", productId);
                            intent.putExtra("brandName", titleProduct);
                            intent.putExtra("branchType", 101);
                            mContext.startActivity(intent);
                        }else{//到购
                            Intent intent = new Intent(mContext, DaogouProductDetailActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The parse is unguarded here, so a non-numeric key throws
                            // NumberFormatException before the detail screen starts.
                            intent.putExtra("product_id", Integer.valueOf(advert.getKey()));
                            intent.putExtra("source_platform", advert.getSource_platform());
                            mContext.startActivity(intent);
                            return;
                        }
                        break;
                    case 2: {
                        // 品牌馆

                        int productId = -1;
                        try {

                            productId = Integer.valueOf(advert.getKey());
                        } catch (Exception e) {
                            productId = -1;
                            e.printStackTrace();
                        }
                        // Keys that are zero, negative or unparsable return without starting
                        // anything, and so also skip onback().
                        if (productId > 0) {
                            String titleProduct = advert.getTitle();
                            if (StringUtil.isStringEmpty(titleProduct))
                                titleProduct = mContext
                                        .getString(R.string.advert_title_product_list);

                            Intent intentChannel = new Intent(mContext, BranchActivity.class);
                            intentChannel.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intentChannel.putExtra("branchType", 100);
                            intentChannel.putExtra("source_platform", advert.getSource_platform());
                            intentChannel.putExtra("brandId", productId);//渠道
                            intentChannel.putExtra("brandName", titleProduct);
                            mContext.startActivity(intentChannel);
                        } else
                            return;

                        break;
                    }
                    case 3: {

                        //外部链接
                        if (advert.getKey() != null && !advert.getKey().equalsIgnoreCase("")) {

                            Intent startWeb = new Intent(mContext, TaoBaoWebviewActivity.class);
                            startWeb.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startWeb.putExtra("url", advert.getKey());
                            startWeb.putExtra("title", advert.getTitle());
                            mContext.startActivity(startWeb);

                        } else {
                            return;
                        }
                        break;
                    }
                    case 4: {
                        //系列商品
                        openProductEventList(mContext, advert);
                        break;
                    }
                    case 5: {
                        //通用页面1
                        if (advert.getKey().equals("oneSecKill")) {
                            Intent mIntent = new Intent(mContext, SeckillActivity.class);
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(mIntent);

                        } else if (advert.getKey().equals("limit_num")) {
                            Intent intentCollect = new Intent(mContext, BranchActivity.class);
                            intentCollect.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intentCollect.putExtra("brandId", 65);//渠道
                            intentCollect.putExtra("brandName", mContext.getResources().getString(R.string.main_header_title3));
                            intentCollect.putExtra("branchType", 106);
                            mContext.startActivity(intentCollect);
                        }
                        else if(advert.getKey().equals("register")){
                            Intent registIntent=new Intent(mContext,RegistActivity.class);
                          registIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(registIntent);
                        }
                        break;
                    }
                    case 6: {
                        //通用页面2
                        if (advert.getKey() != null && !advert.getKey().equalsIgnoreCase("")) {

                            Intent startWeb = new Intent(mContext, TaoBaoWebviewActivity.class);
                            startWeb.putExtra("url", advert.getKey());
                            startWeb.putExtra("title", advert.getTitle());
                            startWeb.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(startWeb);

                        } else {
                            return;
                        }
                        break;
                    }
                    case 7: {
                        openProductEventList(mContext, advert);
                        break;
                    }
                    case 8: {
                        ClassFicationBean cBean = new ClassFicationBean();
                        // Both this parse and the brandId parse below are unguarded; the key must
                        // be a decimal integer string.
                        cBean.setCate_id(Integer.valueOf(advert.getKey()));
                        cBean.setTitle(advert.getTitle());
                        cBean.setPid(0);//防止有二级页面
                        cBean.setFlag("category");
                        Intent intentCategory = new Intent(mContext, BranchActivity.class);
                        intentCategory.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        intentCategory.putExtra("brandId", Integer.valueOf(advert.getKey()));
                        intentCategory.putExtra("position", -1);
                        intentCategory.putExtra("brandName", advert.getTitle());
                        intentCategory.putExtra("gson", new Gson().toJson(cBean));
                        intentCategory.putExtra("branchType", 105);//渠道
                        mContext.startActivity(intentCategory);

                        break;
                    }
                    case 9: {
                        //加入团队
                        Intent intent1 = new Intent(mContext, BrandTeamActivity.class);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent1);
                        break;
                    }
                    case 10: {
                        Intent intentNine = new Intent(mContext, NineFreeShopActivity.class);
                        intentNine.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intentNine);
                        break;
                    }
                    case 11: {
                        //购物车
                    if(NewMainActivity.instance!=null&&!NewMainActivity.instance.isFinishing()) {
                        if (NewMainActivity.mTabPager != null) {
                            if (NewMainActivity.mTabPager.getChildCount() > 0)
                                NewMainActivity.mTabPager.setCurrentItem(2);
                            }
                        }
                    else{
                        Intent startMainintent = new Intent(mContext, NewMainActivity.class);
                        startMainintent.putExtra("data", "");
                        startMainintent.putExtra("getui", "getui");
                        startMainintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(startMainintent);

                        }

                        break;
                    }
                    case 12: {
                        ClassFicationBean cBean = new ClassFicationBean();
                        cBean.setCate_id(Integer.valueOf(advert.getKey()));
                        cBean.setTitle(advert.getTitle());
                        cBean.setPid(0);//防止有二级页面
                        cBean.setFlag("attr");
                        Intent intentCategory = new Intent(mContext, BranchActivity.class);
                        intentCategory.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        intentCategory.putExtra("brandId", Integer.valueOf(advert.getKey()));
                        intentCategory.putExtra("position", 5);//二级分类积压精选
                        intentCategory.putExtra("type", 0);// 0全部   1上新
                        intentCategory.putExtra("brandName", advert.getTitle());
                        intentCategory.putExtra("gson", new Gson().toJson(cBean));
                        intentCategory.putExtra("branchType", 150);//渠道
                        mContext.startActivity(intentCategory);

                        break;
                    }
                    case 13:{//积压专场
                        Intent intent_special = new Intent(mContext, SpecialActivity.class);
                        intent_special.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Unlike the BrandHomeBean overload, this start carries NEW_TASK, so it
                        // also works from a non-Activity context.
                        intent_special.putExtra("campaignId", Integer.valueOf(advert.getKey()));
                        intent_special.putExtra("position_index", -1);
                        mContext.startActivity(intent_special);
                        break;
                    }
                    case 14: {
                        ClassFicationBean cBean = new ClassFicationBean();
                        cBean.setCate_id(Integer.valueOf(advert.getKey()));
                        cBean.setTitle(advert.getTitle());
                        cBean.setPid(0);//防止有二级页面
                        // The bean's own flag is written into the serialized ClassFicationBean.
                        cBean.setFlag(advert.getFlag());

                        Intent intentCategory = new Intent(mContext, BranchActivity.class);
                        intentCategory.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        intentCategory.putExtra("brandId", Integer.valueOf(advert.getKey()));
                        intentCategory.putExtra("position", 5);//二级分类积压精选
                        intentCategory.putExtra("brandName", advert.getTitle());
                        intentCategory.putExtra("gson", new Gson().toJson(cBean));
                        intentCategory.putExtra("branchType", 150);//渠道
                        mContext.startActivity(intentCategory);

                        break;
                    }
                    case 15:{
                        //一级分类
                        Intent intent_top = new Intent(mContext,BranchActivity.class);
                        intent_top.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // top_category_id is sent as the unparsed key string, unlike the integer
                        // ids of types 8 to 14.
                        intent_top.putExtra("top_category_id", advert.getKey());
                        intent_top.putExtra("brandName", advert.getTitle());
                        intent_top.putExtra("branchType", 111);
                        mContext.startActivity(intent_top);
                        break;
                    }
                    case 99://注册
                    {
                        Intent startRegistration = new Intent(mContext, RegistrationActivity.class);
                        startRegistration.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(startRegistration);
                        break;
                    }

                    case 100: {
                        //红包裂变
                        Intent startRedActivity = new Intent(mContext, RedFissionActivity.class);
                        startRedActivity.putExtra("url", advert.getKey());
                        startRedActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(startRedActivity);
                        break;
                    }
                    case 101: {
                        //一分钱抢购跳转 进入限量购页面
                        Intent intentCollect = new Intent(mContext, NewSeckillActivity.class);
                        intentCollect.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intentCollect);
                        break;
                    }
                    default:
                        break;
                }

            }
            // Skipped by every early return above.
            onback();
        }

    /**
     * 运营首页点击
     */
    public static void openBeandPage(Context mContext, ActivityBean advert) {
        // Dispatches ActivityBean entries without aname reporting and without a trailing onback()
        // call. Type 0 has no case here and falls to default, opening nothing. Several branches
        // below differ in small ways from the other two overloads.
        if (advert != null) {
            Log.i("print", "BeandOpenManager      advert\t=\t " + advert.getType());
            switch (advert.getType()) {
                // Here both branches of type 1 end with break. Since nothing follows the switch,
                // break and return have the same effect in this method.
                case 1:
                    //产品详情
                    if("lamahui".equals(advert.getSource_platform())) {
                        Intent intent = new Intent(mContext, BranchActivity.class);
                        // productId stays unassigned until the try block. The catch assigning -1
                        // is what makes it definitely assigned when it is used after the try.
                        int productId;
                        String titleProduct = advert.getTitle();
                        if (StringUtil.isStringEmpty(titleProduct))
                            titleProduct = mContext
                                    .getString(R.string.advert_title_product_detail);
                        try {
                            productId = Integer.valueOf(advert.getKey());
                        } catch (Exception e) {
                            productId = -1;
                            e.printStackTrace();
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("productId", productId);
                        intent.putExtra("brandName", titleProduct);
                        intent.putExtra("branchType", 101);
                        mContext.startActivity(intent);
                    }else{//到购
                        Intent intent = new Intent(mContext, DaogouProductDetailActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The parse is unguarded, so a non-numeric or null key throws
                        // NumberFormatException out of the method.
                        intent.putExtra("product_id", Integer.valueOf(advert.getKey()));
                        intent.putExtra("source_platform", advert.getSource_platform());
                        mContext.startActivity(intent);
                    }
                    break;
                case 2: {
                    // 品牌馆
                    int productId;

                    try {
                        productId = Integer.valueOf(advert.getKey());
                    } catch (Exception e) {
                        productId = -1;
                        e.printStackTrace();
                    }
                    // A non-positive id just breaks, which opens nothing; for example, key "0" or
                    // "abc" leads to no start.
                    if (productId > 0) {
                        String titleProduct = advert.getTitle();
                        if (StringUtil.isStringEmpty(titleProduct))
                            titleProduct = mContext
                                    .getString(R.string.advert_title_product_list);

                        Intent intentChannel = new Intent(mContext, BranchActivity.class);
                        intentChannel.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentChannel.putExtra("branchType", 100);
                        intentChannel.putExtra("source_platform", advert.getSource_platform());
                        intentChannel.putExtra("brandId", productId);//渠道
                        intentChannel.putExtra("brandName", titleProduct);
                        mContext.startActivity(intentChannel);
                    }

                    break;
                }
                case 3: {

                    //外部链接
                    if (advert.getKey() != null && !advert.getKey().equalsIgnoreCase("")) {

                        Intent startWeb = new Intent(mContext, TaoBaoWebviewActivity.class);
                        startWeb.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startWeb.putExtra("url", advert.getKey());
                        startWeb.putExtra("title", advert.getTitle());
                        mContext.startActivity(startWeb);

                    }
                    break;
                }
                case 4: {
                    //系列商品
                    openProductEventList(mContext, advert);
                    break;
                }
                case 5: {
                    //通用页面1
                    if (advert.getKey().equals("oneSecKill")) {
                        Intent mIntent = new Intent(mContext, SeckillActivity.class);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(mIntent);

                    } else if (advert.getKey().equals("limit_num")) {
                        Intent intentCollect = new Intent(mContext, BranchActivity.class);
                        intentCollect.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentCollect.putExtra("brandId", 65);//渠道
                        intentCollect.putExtra("brandName", mContext.getResources().getString(R.string.main_header_title3));
                        intentCollect.putExtra("branchType", 106);
                        mContext.startActivity(intentCollect);
                        // This return and the breaks around it both end the method, since nothing
                        // follows the switch.
                        return;
                    } else if(advert.getKey().equals("register")){
                        // The register start adds no NEW_TASK flag, so it needs mContext to be an
                        // Activity context.
                        mContext.startActivity(new Intent(mContext,RegistActivity.class));
                    }
                    break;
                }
                case 6: {
                    //通用页面2
                    if (advert.getKey() != null && !advert.getKey().equalsIgnoreCase("")) {

                        Intent startWeb = new Intent(mContext, TaoBaoWebviewActivity.class);
                        startWeb.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startWeb.putExtra("url", advert.getKey());
                        startWeb.putExtra("title", advert.getTitle());
                        mContext.startActivity(startWeb);

                    }
                    break;
                }
                case 7: {
                    // Shares the type 4 route through the ActivityBean overload of
                    // openProductEventList.
                    openProductEventList(mContext, advert);
                    break;
                }
                case 8: {
                    ClassFicationBean cBean = new ClassFicationBean();
                    // The key is parsed twice without a guard, once for cate_id and once for
                    // brandId; a non-numeric key throws before the start.
                    cBean.setCate_id(Integer.valueOf(advert.getKey()));
                    cBean.setTitle(advert.getTitle());
                    cBean.setPid(0);//防止有二级页面
                    cBean.setFlag("category");

                    Intent intentCategory = new Intent(mContext, BranchActivity.class);
                    intentCategory.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    intentCategory.putExtra("brandId", Integer.valueOf(advert.getKey()));
                    intentCategory.putExtra("position", -1);
                    intentCategory.putExtra("brandName", advert.getTitle());
                    intentCategory.putExtra("gson", new Gson().toJson(cBean));
                    intentCategory.putExtra("branchType", 105);//渠道
                    mContext.startActivity(intentCategory);

                    break;
                }
                case 9: {
                    //加入团队
                    Intent intent1 = new Intent(mContext, BrandTeamActivity.class);
                    // No NEW_TASK flag is added here, unlike the other overloads, so this start
                    // needs an Activity context.
                    mContext.startActivity(intent1);
                    break;
                }
                case 10: {
                    Intent intentNine = new Intent(mContext, NineFreeShopActivity.class);
                    intentNine.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intentNine);
                    // Returning and breaking end this method the same way.
                    return;
                }
                // In this overload the cart tab is selected directly on the static mTabPager, with
                // no live-instance, null or child-count test and no fallback start. It therefore
                // requires NewMainActivity to have already set mTabPager.
                case 11: {
                    //购物车
                    NewMainActivity.mTabPager.setCurrentItem(2);

                    break;
                }
                case 12: {//分类
                    ClassFicationBean cBean = new ClassFicationBean();
                    // Like type 8, but with flag "attr", position 5 and branchType 150. This
                    // overload sends no "type" extra, unlike the other two.
                    cBean.setCate_id(Integer.valueOf(advert.getKey()));
                    cBean.setTitle(advert.getTitle());
                    cBean.setPid(0);//防止有二级页面
                    cBean.setFlag("attr");

                    Intent intentCategory = new Intent(mContext, BranchActivity.class);
                    intentCategory.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    intentCategory.putExtra("brandId", Integer.valueOf(advert.getKey()));
                    intentCategory.putExtra("position", 5);//二级分类积压精选
                    intentCategory.putExtra("brandName", advert.getTitle());
                    intentCategory.putExtra("gson", new Gson().toJson(cBean));
                    intentCategory.putExtra("branchType", 150);//渠道
                    mContext.startActivity(intentCategory);

                    break;
                }
                case 13:{//积压专场
                    Intent intent_special = new Intent(mContext, SpecialActivity.class);
                    // The campaign id is parsed without a guard, and no NEW_TASK flag is added, so
                    // mContext must be an Activity.
                    intent_special.putExtra("campaignId", Integer.valueOf(advert.getKey()));
                    intent_special.putExtra("position_index", -1);
                    mContext.startActivity(intent_special);
                    break;
                }
                case 14: {//标签
                    ClassFicationBean cBean = new ClassFicationBean();
                    cBean.setCate_id(Integer.valueOf(advert.getKey()));
                    cBean.setTitle(advert.getTitle());
                    cBean.setPid(0);//防止有二级页面
                    // The flag comes from the bean. No NEW_TASK flag is added to the Intent below,
                    // so an Activity context is required.
                    cBean.setFlag(advert.getFlag());

                    Intent intentCategory = new Intent(mContext, BranchActivity.class);

                    intentCategory.putExtra("brandId", Integer.valueOf(advert.getKey()));
                    intentCategory.putExtra("position", 5);//二级分类积压精选
                    intentCategory.putExtra("brandName", advert.getTitle());
                    intentCategory.putExtra("gson", new Gson().toJson(cBean));
                    intentCategory.putExtra("branchType", 150);//渠道
                    mContext.startActivity(intentCategory);

                    break;
                }
                case 15:{//一级分类
                    Intent intent_top = new Intent(mContext,BranchActivity.class);
                    // The raw key string is sent as top_category_id without parsing; no NEW_TASK
                    // flag is added here.
                    intent_top.putExtra("top_category_id", advert.getKey());
                    intent_top.putExtra("brandName", advert.getTitle());
                    intent_top.putExtra("branchType", 111);
                    mContext.startActivity(intent_top);
                    break;
                }
                case 99://注册
                {
                    // Opens RegistrationActivity with NEW_TASK, without reading any bean field.
                    Intent startRegistration = new Intent(mContext, RegistrationActivity.class);
                    startRegistration.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(startRegistration);
                    break;
                }

                case 100: {
                    //红包裂变
                    Intent startRedActivity = new Intent(mContext, RedFissionActivity.class);
                    startRedActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The key is forwarded as the page URL without an emptiness check.
                    startRedActivity.putExtra("url", advert.getKey());
                    mContext.startActivity(startRedActivity);
                    break;
                }
                case 101: {
                    //一分钱抢购跳转 进入限量购页面
                    Intent intentCollect = new Intent(mContext, NewSeckillActivity.class);
                    intentCollect.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intentCollect);
                    break;
                }
                default:
                    break;
            }
        }
    }
    private static void onback(){

    }

    /**
     * Shared target for type 4 and 7 entries: it opens BranchActivity with branchType 108, the
     * parsed key as brandId and the title as brandName. parseInt has no guard, so a non-numeric or
     * null key throws NumberFormatException to the caller. A null bean does nothing. For example,
     * key "17" with title "Sale" gives brandId 17 and brandName "Sale".
     */
    private static void openProductEventList(Context mContext, AdvertBean advert)
    {
        if (advert != null)
        {
            Intent intentCollect = new Intent(mContext,BranchActivity.class);
            intentCollect.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentCollect.putExtra("brandId", Integer.parseInt(advert.getKey()));
            intentCollect.putExtra("brandName", advert.getTitle());
            intentCollect.putExtra("branchType", 108);
            mContext.startActivity(intentCollect);
        }
    }
    /**
     * Same steps as the AdvertBean version, applied to BrandHomeBean entries; a null bean opens
     * nothing.
     */
    private static void openProductEventList(Context mContext,BrandHomeBean advert)
    {
        //积压品牌列表
        if (advert != null)
        {
            Intent intentCollect = new Intent(mContext,BranchActivity.class);
            intentCollect.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentCollect.putExtra("brandId", Integer.parseInt(advert.getKey()));
            intentCollect.putExtra("brandName", advert.getTitle());
            intentCollect.putExtra("branchType", 108);
            mContext.startActivity(intentCollect);
        }
    }
    /**
     * Same steps again for ActivityBean entries, with the same unguarded parseInt on the key.
     */
    private static void openProductEventList(Context mContext,ActivityBean advert)
    {
        //积压品牌列表
        if (advert != null)
        {
            Intent intentCollect = new Intent(mContext,BranchActivity.class);
            intentCollect.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentCollect.putExtra("brandId", Integer.parseInt(advert.getKey()));
            intentCollect.putExtra("brandName", advert.getTitle());
            intentCollect.putExtra("branchType", 108);
            mContext.startActivity(intentCollect);
        }
    }
}
