/*
 * Builds the category screen's content on a supplied root view, where a category list and an
 * alphabetical brand list share one body area and two title tabs decide which of them is visible.
 * The constructor and updata both bind the views, attach listeners, then post two requests. Each
 * reply reaches one of the two Handler fields through HttpHandler; the handler closes the shared
 * waiting dialog, routes error codes, and on success installs a new adapter. Tapping a category
 * row opens BranchActivity with that bean, and touching a side-bar letter scrolls the brand list
 * to that letter's first row.
 */
package com.wellavik.market.activity.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.viewpagerindicator.TabPageIndicator;
import com.wellavik.market.R;
import com.wellavik.market.activity.BaseActivity;
import com.wellavik.market.activity.BranchActivity;
import com.wellavik.market.activity.LoginActivity;
import com.wellavik.market.adapter.ClassFicationAdapter;
import com.wellavik.market.base.YingmeiApplication;
import com.wellavik.market.fragment.MsgCommitFragment;
import com.wellavik.market.fragment.MsgListFragment;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.ClassFicationBean;
import com.wellavik.market.model.ClassHotBrandBean;
import com.wellavik.market.request.ClassFicationBrandRequest;
import com.wellavik.market.request.ClassFicationRequest;
import com.wellavik.market.response.ClassFicationBrandResponse;
import com.wellavik.market.response.ClassFicationResponse;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.widget.WidgetViewGroup;
import com.wellavik.market.widget.sort_listview.CharacterParser;
import com.wellavik.market.widget.sort_listview.PinyinComparator;
import com.wellavik.market.widget.sort_listview.SideBar;
import com.wellavik.market.widget.sort_listview.SortAdapter;
import com.wellavik.market.widget.sort_listview.SortAdapterAndroid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registered as the click listener of both title tabs, and onClick tells them apart by view id.
 */
public class ClassificationView implements View.OnClickListener {
    protected static final String TAG = "ClassificationView";
    private View classview;

    private LinearLayout ll_classfication_title_brand, ll_classfication_title_classfic;
    private TextView tv_classfication_title_brand, tv_classfication_title_classfic;
    private ImageView iv_classfication_title_classfic, iv_classfication_title_brand;

    public BaseActivity mActivity;
    protected YingmeiApplication mApplication;
    public ToastUtil toast;
    private LinearLayout body_layout;

    private ClassFicationAdapter classFicationAdapter;
    /**
     * Backs lv_class_fication, and the item click indexes it by position, so it must be the same
     * list that was handed to the current classFicationAdapter.
     */
    private List<ClassFicationBean> class_fication_list;
    /**
     * Shared by both requests: each post shows it, and whichever handler runs first cancels it. It
     * may be null, and every use checks for that.
     */
    public Dialog dialog;
    private ListView lv_class_fication;

    private LayoutInflater inflater;
    private ViewGroup parent;

    // viewpager
    private ViewPager mPager;// 页卡内容
    private TabPageIndicator indicator;// Tab页面头标
    private MsgFragmentAdapter mAdapter;

    private MsgCommitFragment commitFragment;
    private MsgListFragment listFragment;

    // 关于品牌listview
    private TextView tv_letter_dialog;
    private SideBar sidebar;
    private ListView sortListView;
    /**
     * Null until a brand response succeeds, so the side bar listener ignores letter touches that
     * come before data arrives.
     */
    private SortAdapter sortAdapter;
    private SortAdapterAndroid sortAdapterAndroid;
    private List<ClassHotBrandBean> sourceDateList;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private FrameLayout fl_sort_list;
    public WidgetViewGroup scrollView;

    /**
     * @param activity 运行的activity
     * @param mDialog  等待框
     * @param view     对应的view
     */
    public ClassificationView(BaseActivity activity, Dialog mDialog, View view) {
        mActivity = activity;
        mActivity.getLayoutInflater();
        // Used only by replaceView.
        inflater = LayoutInflater.from(mActivity.getApplicationContext());
        classview = view;
        dialog = mDialog;
        this.mActivity = activity;
        mApplication = (YingmeiApplication) mActivity.getApplication();
        toast = new ToastUtil(activity);
        // Views must be bound before setOnclickListener attaches to them, and before either
        // response handler touches lv_class_fication or sortListView.
        initView(classview);
        initSortListView(classview);
        setOnclickListener();
        httpGetClassFicData();
        httpGetBrandData();
    }

    /**
     * Repeats the full constructor setup on the same root view: views are looked up again,
     * listeners reattached, the title highlight reset to categories, and both lists fetched again,
     * each fetch showing the dialog.
     */
    public void updata(){
        initView(classview);
        initSortListView(classview);
        setOnclickListener();
        httpGetClassFicData();
        httpGetBrandData();
    }

    private void setOnclickListener() {
        ll_classfication_title_brand.setOnClickListener(this);
        ll_classfication_title_classfic.setOnClickListener(this);

    }

    private void initView(View view) {
        body_layout = (LinearLayout) view.findViewById(R.id.body_layout);

        ll_classfication_title_brand = (LinearLayout) view.findViewById(R.id.ll_classfication_title_brand);
        ll_classfication_title_classfic = (LinearLayout) view.findViewById(R.id.ll_classfication_title_classfic);

        tv_classfication_title_brand = (TextView) view.findViewById(R.id.tv_classfication_title_brand);
        tv_classfication_title_classfic = (TextView) view.findViewById(R.id.tv_classfication_title_classfic);
        iv_classfication_title_classfic = (ImageView) view.findViewById(R.id.iv_classfication_title_classfic);
        iv_classfication_title_brand = (ImageView) view.findViewById(R.id.iv_classfication_title_brand);
        lv_class_fication = (ListView) view.findViewById(R.id.lv_class_fication);
        lv_class_fication.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position maps straight onto class_fication_list, so the row tapped and the bean
                // sent must come from the same list the adapter is showing.
                ClassFicationBean bean = class_fication_list.get(position);
                Intent intent = new Intent(mActivity, BranchActivity.class);
                // The category id travels under the brandId key, together with position -1, the
                // title, the whole bean as JSON and branchType 105.
                intent.putExtra("brandId", bean.getCate_id());
                intent.putExtra("position", -1);
                intent.putExtra("brandName", bean.getTitle());
                intent.putExtra("gson", new Gson().toJson(bean));
                intent.putExtra("branchType", 105);
                mActivity.startActivity(intent);
            }
        });
        // 默认点击是分类按钮
        changeClassficColor(true);

    }

    private void initSortListView(View view) {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        fl_sort_list = (FrameLayout) view.findViewById(R.id.fl_sort_list);
        tv_letter_dialog = (TextView) view.findViewById(R.id.tv_letter_dialog);
        sidebar = (SideBar) view.findViewById(R.id.sidebar);
        // While a letter is being touched, the side bar shows it in tv_letter_dialog.
        sidebar.setTextView(tv_letter_dialog);

        sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                if (sortAdapter != null) {
                    // The first character of the touched letter is looked up in the current
                    // adapter. A result of -1 means no row has that letter, so the selection stays
                    // put.
                    int position = sortAdapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        sortListView.setSelection(position);
                    }
                }

            }
        });

        // Looked up after the listener is set; that order works because the listener only reads
        // sortListView later, when a touch happens.
        sortListView = (ListView) view.findViewById(R.id.country_lvcountry);
    }

    /**
     * Makes new beans that carry only the item name plus a first_letter taken from its pinyin. For
     * example, pinyin starting with 'b' gives "B", a lone "!" gives "!", and a digit gives "#".
     * Each name's pinyin must have at least one character. An empty input gives an empty list.
     */
    private List<ClassHotBrandBean> filledData(List<ClassHotBrandBean> date) {
        List<ClassHotBrandBean> mSortList = new ArrayList<ClassHotBrandBean>();

        for (int i = 0; i < date.size(); i++) {
            ClassHotBrandBean sortModel = new ClassHotBrandBean();
            sortModel.setItem_name(date.get(i).getItem_name());
            String pinyin = characterParser.getSelling(date.get(i).getItem_name());
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setFirst_letter(sortString.toUpperCase());
            } else if (sortString.matches("!")) {
                sortModel.setFirst_letter("!");
            } else {
                sortModel.setFirst_letter("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * 切换到列表页
     */
    public void gotoListTab() {
        listFragment.isFirstShowList = true;
        mPager.setCurrentItem(1);
    }

    /**
     * 品牌列表的请求
     */
    private Handler handlerClassFicationBrand = new Handler(){
        // Only what == 1 carries a response; any other value just closes the dialog.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is touched only while the activity is still alive.
            if (mActivity != null && !mActivity.isFinishing()) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
            }
            switch (msg.what) {
                case 1:
                    ClassFicationBrandResponse classFicetionBrandResonse = (ClassFicationBrandResponse) msg.obj;
                    // Missing data is reported as error type 1 with the server message. A nonzero
                    // code shows a toast for 311, or reports error type 4 for any other code.
                    if (classFicetionBrandResonse.getData() == null) {
                        HttpHandler.throwError(mActivity, new CustomHttpException(1,
                                classFicetionBrandResonse.getMsg()));
                    } else if (classFicetionBrandResonse.getCode() != 0) {
                        if (classFicetionBrandResonse.getCode() == 311) {
                            ToastUtil.shortToast(mActivity, R.string.cart_no_goods);
                        } else {
                            HttpHandler.throwError(mActivity, new CustomHttpException(4,
                                    classFicetionBrandResonse.getMsg()));
                        }
                        // This is checked after the error is reported. -102 also logs the user out
                        // and opens LoginActivity for a result with request code 10001.
                        if (classFicetionBrandResonse.getCode() == -102) {
                            mApplication.loginOut();
                            mActivity.startActivityForResult(new Intent(mActivity, LoginActivity.class),
                                    10001);
                        }
                    } else {
                        doSortAdapter(classFicetionBrandResonse);
                    }
                    break;
            }
        }
    };

    /**
     * Starts empty and is replaced by the hot list from each successful brand response.
     */
    private ArrayList<ClassHotBrandBean> hot_brand = new ArrayList<ClassHotBrandBean>();

    /**
     * Flattens the response into one list: hot brands first, then each letter's group in
     * SideBar.LETTERS order. For example, hot [h1] with itemslist {A:[a1,a2], C:[c1]} gives
     * [h1,a1,a2,c1]. Letters with no entry or an empty group add nothing, and map keys not in
     * LETTERS are never read. Both getHot_brand and getItemslist must be non-null.
     */
    private void doSortAdapter(ClassFicationBrandResponse classFicetionBrandResonse) {
        hot_brand = classFicetionBrandResonse.getData().getHot_brand();
        HashMap<String, ArrayList<ClassHotBrandBean>> itemslist = classFicetionBrandResonse.getData().getItemslist();
        for (int i = 0; i < SideBar.LETTERS.length; i++) {
            ArrayList<ClassHotBrandBean> list = itemslist.get(SideBar.LETTERS[i]);
            if (list != null && list.size() > 0) {
                hot_brand.addAll(list);
            }
        }

        Log.e(TAG, "--------------------------->hot_brand == null?=" + (hot_brand == null));
        Log.e(TAG, "--------------------------->hot_brand.size()=" + hot_brand.size());

        // The adapter gets the flat list for rows and the grouped map as well. A new adapter is
        // built on every success, so the side bar listener always queries the latest one.
        sortAdapter = new SortAdapter(mActivity, hot_brand, itemslist);
        sortListView.setAdapter(sortAdapter);
    }

    private void httpGetBrandData() {
        // The dialog is shown only while the activity is not finishing, because showing a dialog
        // on a dying activity can fail.
        if (!mActivity.isFinishing()) {
            if (dialog != null) {
                dialog.show();
            }
        }
        ClassFicationBrandRequest classFicationRequest = new ClassFicationBrandRequest();

        // The reply is handed to handlerClassFicationBrand, and this request object is passed
        // along to HttpHandler.
        HttpUtil.doPost(mActivity, classFicationRequest.getTextParams(mActivity),
                new HttpHandler(mActivity, handlerClassFicationBrand, classFicationRequest), "https://api.market.example/app/");
    }

    /**
     * 分类的请求
     */
    private Handler handlerClassFication = new Handler(){
        // Same flow as the brand handler: close the dialog, handle only what == 1, and route
        // missing data, 311, other codes and -102 in the same way.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity != null && !mActivity.isFinishing()) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
            }
            switch (msg.what) {
                case 1:
                    ClassFicationResponse classFicetionResonse = (ClassFicationResponse) msg.obj;
                    if (classFicetionResonse.getData() == null) {
                        HttpHandler.throwError(mActivity, new CustomHttpException(1,
                                classFicetionResonse.getMsg()));
                    } else if (classFicetionResonse.getCode() != 0) {
                        if (classFicetionResonse.getCode() == 311) {
                            ToastUtil.shortToast(mActivity, R.string.cart_no_goods);
                        } else {
                            HttpHandler.throwError(mActivity, new CustomHttpException(4,
                                    classFicetionResonse.getMsg()));
                        }
                        if (classFicetionResonse.getCode() == -102) {
                            mApplication.loginOut();
                            mActivity.startActivityForResult(new Intent(mActivity, LoginActivity.class),
                                    10001);
                        }
                    } else {
                        // The old list is emptied before the field is pointed at the new one, and
                        // the next lines replace the adapter too.
                        if (class_fication_list != null) {
                            class_fication_list.clear();
                        }
                        class_fication_list = classFicetionResonse.getData().getCate_list();
                        classFicationAdapter = new ClassFicationAdapter(mActivity, class_fication_list);
                        lv_class_fication.setAdapter(classFicationAdapter);
                    }
                    break;
            }
        }
    };

    /**
     * Shows the shared dialog under the same finishing check, then posts the category request with
     * handlerClassFication as the receiver.
     */
    private void httpGetClassFicData() {
        if (!mActivity.isFinishing()) {
            if (dialog != null) {
                dialog.show();
            }
        }
        ClassFicationRequest classFicationRequest = new ClassFicationRequest();
        HttpUtil.doPost(mActivity, classFicationRequest.getTextParams(mActivity),
                new HttpHandler(mActivity, handlerClassFication, classFicationRequest), "https://api.market.example/app/");
    }

    @Override
    public void onClick(View v) {
        // Each tab updates both the title highlight and the list visibility, so the two always
        // agree.
        switch (v.getId()) {
            case R.id.ll_classfication_title_classfic:
                changeClassficColor(true);
                showClassFicView(true);
                break;
            case R.id.ll_classfication_title_brand:
                changeClassficColor(false);
                showClassFicView(false);
                break;

            default:
                break;
        }

    }

    /**
     * Inflates without attaching to a parent, then clears body_layout and adds the new view as its
     * only child.
     */
    private void replaceView(int layoutID) {
        View mainView = inflater.inflate(layoutID, parent, false);
        body_layout.removeAllViews();
        body_layout.addView(mainView);
    }

    // 是否显示分类
    private void showClassFicView(boolean flag) {
        // Exactly one of the two lists is visible at a time: true shows categories, false shows
        // the brand frame with its side bar.
        lv_class_fication.setVisibility(flag ? View.VISIBLE : View.GONE);
        fl_sort_list.setVisibility(flag ? View.GONE : View.VISIBLE);
    }

    /**
     * 改变分类的颜色
     *
     * @param flag true为分类，false为品牌
     */
    private void changeClassficColor(boolean flag) {
        // INVISIBLE keeps the indicator's layout space, so the titles stay in place when the
        // selection moves.
        tv_classfication_title_classfic.setSelected(flag);
        iv_classfication_title_classfic.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
        tv_classfication_title_brand.setSelected(!flag);
        iv_classfication_title_brand.setVisibility(flag ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * A non-static inner class, so it can store fragments in the outer commitFragment and
     * listFragment fields and hand back the same instance on every call.
     */
    public class MsgFragmentAdapter extends FragmentPagerAdapter {
        private Context mContext;

        public MsgFragmentAdapter(Context context, FragmentManager fm) {
            super(fm);
            mContext = context;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives the commit fragment and every other position gives the list
            // fragment, each created on first request.
            Fragment fragment = null;
            if (position == 0) {
                if (commitFragment == null){
                    commitFragment = new MsgCommitFragment();
                }
                fragment = commitFragment;
            } else {
                if (listFragment == null){
                    listFragment = new MsgListFragment();
                }
                fragment = listFragment;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at two pages, so the default title branch runs only for out-of-range
            // positions.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title;
            switch (position) {
                case 0:
                    // Page 0 is titled with the classification string and page 1 with the brand
                    // string.
                    title = mContext.getString(R.string.main_buttom_classfication);
                    break;
                case 1:
                    title = mContext.getString(R.string.main_buttom_brand);

                    break;
                default:
                    title = mContext.getString(R.string.msg_tab_send_label);
                    break;
            }

            return title;
        }

    }
}
