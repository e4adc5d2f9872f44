/*
 * Shows one campaign page. On create it reads the campaign id and entry point from the intent and
 * posts a campaign request; the reply handler then fills the banner, the brand text, the like and
 * comment counts, the liker avatars, two product grids and the comment view, and auto-scrolls to
 * the section named by the entry point. Liking and reloading comments each go through their own
 * Handler, which the HTTP layer calls with a parsed response in msg.obj. Liking without a session
 * starts a login screen, and its result re-queries like state or comments. The like and comment
 * totals live in fields and are broadcast on destroy so the caller can refresh its list item.
 */
package com.wellavik.market.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellavik.market.R;
import com.wellavik.market.activity.view.EvaluateView;
import com.wellavik.market.activity.view.UserLikeIconView;
import com.wellavik.market.adapter.MainItemProductAdapter;
import com.wellavik.market.base.YingmeiApplication;
import com.wellavik.market.dataanalysis.DataAnalysis;
import com.wellavik.market.interfaces.IAddEvaluateListener;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.manager.UmengShareManger;
import com.wellavik.market.model.EvaluateBean;
import com.wellavik.market.model.MoreCommentModel;
import com.wellavik.market.request.MoreCommentRequest;
import com.wellavik.market.request.SpecialLikeRequest;
import com.wellavik.market.request.SpecialRequest;
import com.wellavik.market.response.MoreCommentResponse;
import com.wellavik.market.response.SpecialLikeResponse;
import com.wellavik.market.response.SpecialResponse;
import com.wellavik.market.response.data.EvaluateResponseData;
import com.wellavik.market.response.data.MoreCommentResponseData;
import com.wellavik.market.response.data.SpecialData;
import com.wellavik.market.response.data.UserIconData;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.widget.NoScrollGridView;
import com.wellavik.market.widget.RichTextView;

import java.util.ArrayList;

/**
 * 品牌独一首页
 */
public class SpecialActivity extends BaseActivity implements View.OnClickListener,
        IAddEvaluateListener {
    /**
     * Banner height as a fraction of screen width, used by resizeAdImage; a 1080 px wide screen
     * gives a 432 px tall banner.
     */
    private static final float RATIO_HEIGHT_TO_WIDTH = 0.4f;
    private static final String TAG = "SpecialActivity";

    /**
     * Read from the intent extra "campaignId" with default -1; HttpGetData and httpLike both skip
     * their request unless it is positive.
     */
    private int mCampaignId;// IDs

    /**
     * Values of the "position_index" extra, checked by scrollByPositionIndex: products grid, like
     * button or comment view. POSITION_NORMAL, which is also the default -1, matches no case, so
     * no scroll happens.
     */
    public static final int POSITION_GOOGS = 0;
    public static final int POSITION_LIKE = 1;
    public static final int POSITION_EVALUATE = 2;
    public static final int POSITION_NORMAL = -1;
    private int mPosIndex;// 记录入口(点击评论，点击赞，或者点击了独一)

    /**
     * Current max lines of the brand description; starts collapsed at 2 and toggles with
     * Integer.MAX_VALUE in expandAndCloseBrandDecs.
     */
    private int mMaxLine = 2;
    /**
     * Last campaign payload from the server; it stays null until the first reply, so sharing does
     * nothing before then.
     */
    private SpecialData data;
    /**
     * Running totals, updated by the reply handlers and the comment listener, and sent back in the
     * broadcast from updateMainView.
     */
    private int mTotalLike = 0;
    private int mTotalEvaluate = 0;

    /**
     * Passed through unchanged into the closing broadcast so the receiver can find its row.
     */
    private int mPosition = 0;

    /**
     * 网络请求
     */
    public static final int REQUEST_TYPE_ACTION_LIKE = 0;//喜欢的 请求动作
    public static final int REQUEST_TYPE_LIKE_STATE = 1;//喜欢的 状态

    /**
     * Only the value "main_type" selects ACTION_MAIN_UPDATE_SPECIAL in updateMainView; any other
     * value, null included, selects ACTION_SPECIAL_UPDATE_SPECIAL.
     */
    private String mReceive_type;//频道类型


    /**
     * Broadcast actions sent on destroy, carrying the extras fav_count, evaluate and position.
     */
    public static final String ACTION_MAIN_UPDATE_SPECIAL = "action_main_update_special";
    public static final String ACTION_SPECIAL_UPDATE_SPECIAL = "action_special_update_special";

    // --------控件---------
    private ImageView mAdImage;
    private ImageView mBrandIcon;
    private TextView mBrandDecs;
    private Button mBtnExpand;
    private UserLikeIconView mUserLikeIconView;
    private Button mLike;
    private Button mEvaluate;
    private Button mShare;
    private ScrollView mScrollView;
    private NoScrollGridView mSpecialGridView;
    private NoScrollGridView mHotGridView;
    private RichTextView mRichTextView;
    private TextView mTitle;

    //评论
    private EvaluateView mEvaluateView;


    /**
     * Receives the campaign reply. It dismisses the progress dialog unless the activity is
     * finishing, then either reports the server message as an error when the payload is empty, or
     * stores the payload in data and refreshes the whole page. A null msg.obj is ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (dialog != null && dialog.isShowing()
                    && !SpecialActivity.this.isFinishing()) {
                dialog.dismiss();
            }
            SpecialResponse response = (SpecialResponse) msg.obj;
            if (response != null) {
                data = response.getData();
                if (data == null) {
                    HttpHandler.throwError(SpecialActivity.this,
                            new CustomHttpException(1, response.getMsg()));
                } else {
                    // Logs the whole payload as JSON at error level.
                    Log.e("SpecialActivity", new Gson().toJson(data));
                    updataData();
                }
            }

        }

        ;
    };

    /**
     * Handles like replies for both request types. A reply without fav_data is reported as an
     * error. Code 0 refreshes the avatars, the count label and mTotalLike. Any other code is
     * reported, and -102 also logs out and opens login under request code 10001.
     */
    private Handler handlerLike = new Handler() {
        public void handleMessage(Message msg) {
            SpecialLikeResponse response = (SpecialLikeResponse) msg.obj;
            if (response != null && response.getData() != null) {
                //获取数据是为了更新UI
                UserIconData data = response.getData().getFav_data();
                if (data == null) {
                    //必须不能为空,暂时认为其他异常
                    HttpHandler.throwError(SpecialActivity.this,
                            new CustomHttpException(1, response.getMsg()));
                } else {
                    if (response.getCode() == 0) {
                        //更新喜欢的头像
                        mUserLikeIconView.setData(data);
                        // Label is the like string plus " ( n ) "; a fav_count of 12 gives the
                        // like text followed by " ( 12 ) ".
                        mLike.setText(getResources().getString(
                                R.string.txt_like) + " ( " + data.getFav_count() + " ) ");
                        mTotalLike = data.getFav_count();
                        // Once liked (fav 1) the button stays selected and stops taking clicks; a
                        // 0 reply only unselects it and leaves clickability as it was.
                        if (data.getFav() == 1) {
                            mLike.setSelected(true);
                            mLike.setClickable(false);
                        } else {
                            mLike.setSelected(false);
                        }
                    } else {
                        //请求错误
                        HttpHandler.throwError(SpecialActivity.this,
                                new CustomHttpException(4, response.getMsg()));
                        //登录失效,重新登录
                        if (response.getCode() == -102) {
                            YingmeiApplication.getInstance().loginOut();
                            startActivityForResult(new Intent(SpecialActivity.this,
                                    LoginActivity.class), 10001);
                        }
                    }
                }
            }
        }
    };

    /**
     * Handles the comment page fetched after login. Each non-null MoreCommentModel is copied into
     * an EvaluateBean, the beans are wrapped with the count in an EvaluateResponseData, and that
     * goes to the comment view. The comment button count is updated through setEvaluateCount.
     * Non-zero codes and a null comment list are dropped without a message.
     */
    public Handler httpHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dialog != null && dialog.isShowing()) {
                if (!SpecialActivity.this.isFinishing())
                    dialog.dismiss();
            }
            MoreCommentResponse response = (MoreCommentResponse) msg.obj;
            if (response != null) {
                MoreCommentResponseData body = response.getData();
                if (body == null) {
                    //必须不能为空,暂时认为其他异常
                    HttpHandler.throwError(SpecialActivity.this,
                            new CustomHttpException(1, response.getMsg()));
                } else {
                    if (response.getCode() == 0) {
                        if (response.getData().getEvaluate_data() != null) {
                            //填充评论数据
                            int evaluate_count = body.getEvaluate_count();
                            setEvaluateCount(evaluate_count);
                            // Builds an EvaluateResponseData, the type passed to
                            // mEvaluateView.setData, from the paged reply's code, message and
                            // count.
                            EvaluateResponseData data = new EvaluateResponseData();
                            data.setCode(response.getCode());
                            data.setMsg(response.getMsg());
                            data.setEvaluate_count(body.getEvaluate_count());
                            EvaluateBean bean;
                            ArrayList<EvaluateBean> list = new ArrayList<EvaluateBean>();
                            for (MoreCommentModel model : body.getEvaluate_data()) {
                                if (model != null) {
                                    bean = new EvaluateBean();
                                    bean.setAvatar(model.getAvatar());
                                    bean.setContent(model.getContent());
                                    bean.setCreate_at(model.getCreate_at());
                                    bean.setId(model.getId());
                                    bean.setNickname(model.getNickname());
                                    bean.setReply_nickname(model.getReply_nickname());
                                    bean.setReply_user_id(model.getReply_user_id());
                                    list.add(bean);
                                }
                            }
                            data.setEvaluate_list(list);
                            mEvaluateView.setData(data);
                        }
                    }

                }
            }
        }
    };

    /**
     * Reads the intent extras before initView and HttpGetData, because the request needs
     * mCampaignId; the keyboard listener and the comment view setup follow.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special);
        mCampaignId = getIntent().getIntExtra("campaignId", -1);
        mPosIndex = getIntent().getIntExtra("position_index", -1);
        mPosition = getIntent().getIntExtra("position", 0);
        mReceive_type = getIntent().getStringExtra("receiver_type");//频道类型
        initView();
        HttpGetData();

        //软件盘的监听
        final LinearLayout activityRootView = (LinearLayout) findViewById(R.id.root_layout);
        // Root-view height minus layout height grows when the window shrinks for the soft
        // keyboard. A difference above 100 px counts as keyboard shown and is passed to the
        // comment view; 1920 minus 1100 gives 820, so shown.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
                        if (heightDiff > 100) {
                            // 大小超过100时，一般为显示虚拟键盘事件
                            mEvaluateView.setKeyboardState(true);
                        } else {
                            mEvaluateView.setKeyboardState(false);
                        }
                    }
                });
        mEvaluateView.setCampaignOrProductId(true, mCampaignId);
        mEvaluateView.setActivity(this);

        /**
         * 数据统计
         */
        DataAnalysis.setBuyPoint(this, 1, mCampaignId + "");

    }

    /**
     * Binds all views and click listeners; it must run before any reply arrives, since updataData
     * writes to these fields. The back view and the four buttons share onClick, and the comment
     * view reports count changes through onTotalCountChange.
     */
    private void initView() {
        mAdImage = (ImageView) findViewById(R.id.image_ad);
        mBrandIcon = (ImageView) findViewById(R.id.brand_icon);
        mBrandDecs = (TextView) findViewById(R.id.brand_description);
        mBtnExpand = (Button) findViewById(R.id.btn_expand);
        mUserLikeIconView = (UserLikeIconView) findViewById(R.id.user_like_view);
        mEvaluateView = (EvaluateView) findViewById(R.id.evaluate);//评论
        mLike = (Button) findViewById(R.id.btn_like);
        mEvaluate = (Button) findViewById(R.id.btn_comment);
        mShare = (Button) findViewById(R.id.btn_share);
        mSpecialGridView = (NoScrollGridView) findViewById(R.id.special_gridview);
        mHotGridView = (NoScrollGridView) findViewById(R.id.hot_gridview);
        mRichTextView = (RichTextView) findViewById(R.id.rich_text_view);
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        mTitle = (TextView) findViewById(R.id.title);

        mBtnExpand.setOnClickListener(this);
        mLike.setOnClickListener(this);
        mEvaluate.setOnClickListener(this);
        mShare.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);

        mEvaluateView.setAddEvaluateListener(this);

        // 广告的宽高
        resizeAdImage();
    }

    /**
     * 设置广告的大小
     */
    private void resizeAdImage() {
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = (int) (width * RATIO_HEIGHT_TO_WIDTH);
        // A fixed pixel size replaces the layout's own size, so the banner keeps the 0.4 ratio
        // whatever image loads; the params type matches a LinearLayout parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        mAdImage.setLayoutParams(params);
    }

    /**
     * Fills every view from data; a missing fav_data or evaluate_data shows ( 0 ) and zeroes the
     * matching total. Each call creates fresh adapters for the two grids, then schedules the entry
     * scroll.
     */
    private void updataData() {
        if (data != null) {
            mBrandDecs.setText(data.getText_words());
            if (data.getFav_data() != null) {
                mLike.setText(getResources().getString(
                        R.string.txt_like) + " ( " + data.getFav_data().getFav_count() + " ) ");
                mTotalLike = data.getFav_data().getFav_count();
            } else {
                mLike.setText(getResources().getString(
                        R.string.txt_like) + " ( 0 ) ");
                mTotalLike = 0;
            }
            if (data.getEvaluate_data() != null) {
                mEvaluate.setText(getResources().getString(
                        R.string.txt_comment) + " ( " + data.getEvaluate_data().getEvaluate_count() + " ) ");
                mTotalEvaluate = data.getEvaluate_data().getEvaluate_count();
            } else {
                mEvaluate.setText(getResources().getString(
                        R.string.txt_comment) + " ( 0 ) ");
                mTotalEvaluate = 0;
            }
            imageLoader.displayImage(data.getBanner_img(), mAdImage);
            imageLoader.displayImage(data.getImage(), mBrandIcon);
            mUserLikeIconView.setData(data.getFav_data());
            mEvaluateView.setData(data.getEvaluate_data());
            mRichTextView.setText(data.getTopic_title());
            MainItemProductAdapter adapter = new MainItemProductAdapter(this);
            adapter.setAdapterData(data.getGoods());
            mSpecialGridView.setAdapter(adapter);

            MainItemProductAdapter adapter2 = new MainItemProductAdapter(this);
            adapter2.setAdapterData(data.getRecommend_goods());
            mHotGridView.setAdapter(adapter2);
            // Same like-state rule as the like reply: a liked page disables further clicks on the
            // button.
            if (data.getFav() == 1) {//判断是否已喜欢
                mLike.setSelected(true);
                mLike.setClickable(false);
            } else {
                mLike.setSelected(false);
            }
            mTitle.setText(data.getTitle());

            scrollByPositionIndex();
        }
    }

    /**
     * 控件自动滚动
     */
    private void scrollByPositionIndex() {
        // Runs after 1000 ms, giving the grids and comment view time to lay out so getViewY reads
        // real positions; an unmatched index does nothing.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                switch (mPosIndex) {
                    case POSITION_GOOGS:
                        // scrollTo sets an absolute offset, putting the grid's top at the top of
                        // the scroll area.
                        int y = (int) getViewY(mSpecialGridView);
                        mScrollView.scrollTo(0, y);
                        break;

                    case POSITION_LIKE:
                        int py = (int) getViewY(mLike);
                        // scrollBy adds the offset to the current scroll position, unlike the
                        // other two cases, which set it absolutely.
                        mScrollView.scrollBy(0, py);//设置滑动多少
                        break;
                    case POSITION_EVALUATE:
                        int y2 = (int) getViewY(mEvaluateView);
                        mScrollView.scrollTo(0, y2);
                        break;
                }
            }
        }, 1000);
    }

	/**
	 * Adds the view's y to the y of each ancestor below the ScrollView, matched by id, which gives
	 * the view's offset inside the scroll content. A view at y 40 inside a container at y 600
	 * returns 640; a null view returns 0.
	 */
	private float getViewY(View view) {
		float y = 0;
		if (view != null) {
			y = view.getY();
			View parent = (View)view.getParent();
			while (parent != null && parent.getId() != mScrollView.getId()  ) {
				y = y + parent.getY();
				parent = (View)parent.getParent();
			}
		}
		return y;
	}

    /**
     * Routes clicks by view id. Sharing needs data to have arrived, and expanding the brand text
     * first clears the comment input state.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.btn_expand:
                // 恢复评论的状态
                mEvaluateView.unFocusEvaluate();
                expandAndCloseBrandDecs();
                break;
            case R.id.btn_like:
                // 点击喜欢
                httpLike(REQUEST_TYPE_ACTION_LIKE);
                break;
            case R.id.btn_comment:
                mEvaluateView.activeEvaluate();
                break;
            case R.id.btn_share:
                // 分享
                if (data != null) {
                    UmengShareManger umengShareManger = new UmengShareManger(this);
                    umengShareManger.setShareSepicalContent(data);
                    umengShareManger.startShare();
                }
                break;
        }

    }

    /**
     * 展开，折叠
     */
    private void expandAndCloseBrandDecs() {
        // mMaxLine mirrors the current state, so each tap alternates between 2 lines and
        // unlimited, with the button selected while expanded.
        if (mMaxLine == 2) {
            mBrandDecs.setMaxLines(Integer.MAX_VALUE);
            mMaxLine = Integer.MAX_VALUE;
            mBtnExpand.setSelected(true);
        } else {
            mBrandDecs.setMaxLines(2);
            mMaxLine = 2;
            mBtnExpand.setSelected(false);
        }
    }

    /**
     * 网络请求
     *
     * @param type 类型
     */
    public void httpLike(int type) {
        // Without a valid id nothing is sent. Without a session it logs out and opens login under
        // request code 10001, and onActivityResult then sends REQUEST_TYPE_LIKE_STATE rather than
        // repeating the like.
        if (mCampaignId > 0) {
            SpecialLikeRequest specialRequest = new SpecialLikeRequest();
            specialRequest.setCampaign_id(mCampaignId);
            specialRequest.setType(type);
            //已登录则带上用户信息，否则跳转登录
            if (mApplication.isLogin()) {
                specialRequest.setUser_id(mApplication.getUserId_2());
                specialRequest.setUser_token(mApplication.getUserToken());
            } else {
                mApplication.loginOut();
                startActivityForResult(new Intent(SpecialActivity.this,
                        LoginActivity.class), 10001);
                return;
            }
            // The reply goes to handlerLike; no progress dialog is shown for like requests.
            HttpUtil.doPost(this, specialRequest.getTextParams(this),
                    new HttpHandler(this, handlerLike,
                            specialRequest));
        }
    }

    // -----http------

    /**
     * 请求独一数据
     */
    public void HttpGetData() {
        // User id and token are added only when logged in, so guests still get the page. The
        // dialog is shown after posting and dismissed by handler.
        if (mCampaignId > 0) {
            SpecialRequest specialRequest = new SpecialRequest();
            specialRequest.setCampaign_id(mCampaignId);
            if (mApplication.isLogin()) {
                specialRequest.setUser_id(mApplication.getUserId_2());
                specialRequest.setUser_token(mApplication.getUserToken());
            }
            HttpUtil.doPost(this, specialRequest.getTextParams(this),
                    new HttpHandler(this, handler, specialRequest));
            if (dialog != null && !dialog.isShowing()
                    && !isFinishing()) {
                dialog.show();
            }
        }
    }

    //重写dispatchTouchEvent方法，点击输入框以外区域时隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each ACTION_DOWN, hides the soft keyboard when isShouldHideInput says so, then
        // dispatches normally. Other actions go to the window first and reach onTouchEvent only if
        // unhandled.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside it and
     * outside the comment view's reply button. Bounds are strict, so a touch exactly on an edge
     * counts as outside. A box at left 0, top 800, 1080 by 120 keeps the keyboard for a touch at
     * (500, 850) but hides it at (500, 950).
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else if (mEvaluateView.isReplayButtonId(event)) {
                return false;
            } else {
                Log.i("test", "v.getId() : " + v.getId() + "    R.id.answer : " + R.id.answer);
                return true;
            }
        }
        return false;
    }

    /**
     * Called by the comment view through the listener set in initView, keeping the button label
     * and the broadcast total in step.
     */
    @Override
    public void onTotalCountChange(int totalCount) {
        setEvaluateCount(totalCount);
    }

    /**
     * 设置评论的数量
     *
     * @param totalCount
     */
    private void setEvaluateCount(int totalCount) {
        mTotalEvaluate = totalCount;
        // Zero and negative totals both show ( 0 ), but mTotalEvaluate keeps the raw value.
        if (totalCount > 0) {
            mEvaluate.setText(getResources().getString(
                    R.string.txt_comment) + " ( " + totalCount + " ) ");
        } else {
            mEvaluate.setText(getResources().getString(
                    R.string.txt_comment) + " ( 0 ) ");
        }
    }

    @Override
    protected void onDestroy() {
        // Sends the totals before super.onDestroy, so the broadcast goes out on every destroy,
        // back presses included.
        updateMainView();
        super.onDestroy();
    }

    /**
     * 通知界面更新界面
     */
    private void updateMainView() {
        Intent intent = null;
        if ("main_type".equals(mReceive_type)) {
            intent = new Intent(ACTION_MAIN_UPDATE_SPECIAL);
        } else {
            intent = new Intent(ACTION_SPECIAL_UPDATE_SPECIAL);
        }

        intent.putExtra("fav_count", mTotalLike);
        intent.putExtra("evaluate", mTotalEvaluate);
        intent.putExtra("position", mPosition);
        sendBroadcast(intent);
    }


    /**
     * Fetches the first 20 campaign comments with the current user's id and token; it is called
     * only from onActivityResult, and the reply goes to httpHander.
     */
    private void getEveluateData() {
        MoreCommentRequest request = new MoreCommentRequest();
        request.setPage_no(1);
        request.setPage_size(20);
        request.setType("campaign");
        request.setId(mCampaignId);
        request.setUser_id(mApplication.getUserId_2());
        request.setUser_token(mApplication.getUserToken());
        HttpUtil.doPost(this, request.getTextParams(this),
                new HttpHandler(this, httpHander, request));
        if (dialog != null && !dialog.isShowing() && !isFinishing()) {
            dialog.show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is RESULT_OK. Request 0 reloads comments and request 10001, started by the like flow,
        // reloads like state; cancelled results and other codes do nothing.
        switch (requestCode) {
            case 0:
                switch (resultCode) {
                    case -1:
                        // 登录了开始请求评论的数据
                        getEveluateData();
                        break;
                }
                break;
            case 10001:
                switch (resultCode) {
                    case -1:
                        // 登录了开始请求【喜欢】状态的数据
                        httpLike(REQUEST_TYPE_LIKE_STATE);
                        break;
                }
                break;
        }

    }
}
