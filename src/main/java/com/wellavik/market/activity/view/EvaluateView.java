/*
 * Shows the comment list for one campaign or product and lets the user post a new comment or reply
 * to an existing one. The inline edit box and send button only open a bottom-anchored dialog. That
 * dialog's own edit box and send button do the posting through sendComment. A reply tapped in an
 * adapter row stores the target comment and user ids, which sendComment reads and a successful
 * send clears. The server reply reaches evaluateHander, which re-enables sending and passes the
 * returned list back into setData.
 */
package com.wellavik.market.activity.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellavik.market.R;
import com.wellavik.market.activity.LoginActivity;
import com.wellavik.market.activity.MoreCommentActivity;
import com.wellavik.market.adapter.EvaluateAdapter;
import com.wellavik.market.base.YingmeiApplication;
import com.wellavik.market.interfaces.IAddEvaluateListener;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.EvaluateBean;
import com.wellavik.market.request.EvaluateRequest;
import com.wellavik.market.response.EvaluateResponse;
import com.wellavik.market.response.data.EvaluateResponseData;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.UtilToast;
import com.wellavik.market.widget.NoScrollListView;

import java.util.ArrayList;

public class EvaluateView extends LinearLayout implements View.OnClickListener
{
    private String TAG = "CommentsView";

    private TextView mTxtEvaluateCount;

    private Activity mActivity;

    private NoScrollListView mListview;

    private EvaluateAdapter mAdapter;

    private TextView mEmptyTxt;

    private TextView mMoreEvaluate;

    private TextView mDividerLine;

    private EditText mEvaluateEdit;

    private EditText mDialogEvaluateEdit;

    private Button   mDialogSend;

    private Dialog mEvaluteDialog;

    /**
     * Selects the type string, "campaign" or "goods", sent with a new comment and passed to
     * MoreCommentActivity.
     */
    private boolean mIsCampaign; // true：活动，false:商品

    /**
     * Sent as the request id and the more-comments argument; stays 0 until setCampaignOrProductId
     * runs.
     */
    private int mId; // 活动或者商品id

    /**
     * Backing list shared with mAdapter, so it is cleared and refilled in place rather than
     * replaced; setData keeps null entries out of it.
     */
    private ArrayList<EvaluateBean> mEvaluateBean = new ArrayList<EvaluateBean>();

    /**
     * A reply is sent only when both this and mRepayUserId are above 0; resetToDefault sets both
     * back to 0 for a top-level comment.
     */
    private int mAnswerCommentId = 0;// 回复评论id

    private int mRepayUserId = 0; // 回复用户id

    public EvaluateView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    public EvaluateView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView();
    }

    public EvaluateView(Context context)
    {
        super(context);
        initView();
    }

    /**
     * The inflated layout is added to this view before the findViewById calls on this view, since
     * those lookups search its children.
     */
    private void initView()
    {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_evaluate, null);
        this.addView(view);
        mTxtEvaluateCount = (TextView)view.findViewById(R.id.txt_count);
        mListview = (NoScrollListView)view.findViewById(R.id.brand_listview);
        mEmptyTxt = (TextView)view.findViewById(R.id.pinglun);
        mMoreEvaluate = (TextView)view.findViewById(R.id.txt_more_comments);
        mDividerLine = (TextView)view.findViewById(R.id.divide_line);

        findViewById(R.id.txt_more_comments).setOnClickListener(this);
        findViewById(R.id.send).setOnClickListener(this);

        mEvaluateEdit = (EditText)findViewById(R.id.comment_edit);

        // The dialog is built once and reused; its comment_edit and send ids belong to a separate
        // layout, so the lookups on this view above do not reach them.
        createEvaluteDialog();
        mEvaluateEdit.setOnClickListener(this);
        // Not focusable, so tapping the inline box fires onClick and opens the dialog instead of
        // raising the keyboard in place.
        mEvaluateEdit.setFocusable(false);

        // Taps on a row's reply control come back through ICommentSendClick into onCommentClick.
        mAdapter = new EvaluateAdapter(mEvaluateBean, getContext(), new ICommentSendClick()
        {
            @Override
            public void onSendClick(EvaluateBean bean)
            {
                onCommentClick(bean);
            }
        });

        mListview.setAdapter(mAdapter);
    }

    private void createEvaluteDialog()
    {
        View editView = LayoutInflater.from(getContext()).inflate(R.layout.comment_list_footer_view, null);
        mDialogEvaluateEdit = (EditText)editView.findViewById(R.id.comment_edit);
        mDialogSend = (Button)editView.findViewById(R.id.send);
        mDialogSend.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                sendComment();
            }
        });

        // Full-screen dialog style with its window gravity set to the bottom edge; touching
        // outside the content cancels it.
        mEvaluteDialog = new Dialog(getContext(), R.style.DialogFullscreen);
        mEvaluteDialog.setContentView(editView);

        Window w = mEvaluteDialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        lp.gravity = Gravity.BOTTOM;
        mEvaluteDialog.onWindowAttributesChanged(lp);
        mEvaluteDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Does nothing while the dialog is already showing, so repeated taps do not queue more focus
     * and keyboard requests.
     */
    private void showEvaluateDialog()
    {
        if (mEvaluteDialog != null && !mEvaluteDialog.isShowing())
        {
            mEvaluteDialog.show();

            // Focus and the soft keyboard are requested 50 ms after show, so they target the
            // dialog window that has just been displayed.
            evaluateHander.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    mDialogEvaluateEdit.requestFocus();
                    InputMethodManager inputMgr = (InputMethodManager)getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                    inputMgr.showSoftInput(mDialogEvaluateEdit, 0);

                }
            }, 50);
        }
    }

    private void dismissEvaluateDialog()
    {
        if (mEvaluteDialog != null && mEvaluteDialog.isShowing())
        {
            mEvaluteDialog.dismiss();
        }
    }

    /**
     * A null argument changes nothing. Null entries are skipped, and the count label shows the
     * server's evaluate_count, which need not equal the number of rows.
     */
    public void setData(EvaluateResponseData data)
    {
        if (data != null)
        {
            if (data.getEvaluate_list() == null)
            {
                mEvaluateBean.clear();
            }
            else
            {

                mEvaluateBean.clear();
                for (EvaluateBean bean : data.getEvaluate_list())
                {
                    if (bean != null)
                    {
                        mEvaluateBean.add(bean);

                    }
                }

            }
            mAdapter.notifyDataSetChanged();

            if (mEvaluateBean.size() == 0)
            {
                mEmptyTxt.setVisibility(View.VISIBLE);
            }
            else
            {
                mEmptyTxt.setVisibility(View.GONE);
            }

            // The more link appears only above three comments: with 5 items link and divider are
            // both shown; with 1 to 3 both are hidden; with 0 the link is hidden and the divider
            // keeps its previous visibility.
            if (3 >= mEvaluateBean.size())
            {
                mMoreEvaluate.setVisibility(View.GONE);
                if (mEvaluateBean.size() > 0)
                {
                    mDividerLine.setVisibility(View.GONE);
                }
            }
            else
            {
                mMoreEvaluate.setVisibility(View.VISIBLE);
                mDividerLine.setVisibility(View.VISIBLE);
            }
            mTxtEvaluateCount.setText(data.getEvaluate_count() + "");
        }
    }

    /**
     * @param isCampaign true:活动id false:商品id
     * @param id 活动或者商品Id
     */
    public void setCampaignOrProductId(boolean isCampaign, int id)
    {
        this.mIsCampaign = isCampaign;
        this.mId = id;
    }

    /**
     * Only a hidden keyboard has an effect, closing the dialog; true is ignored.
     */
    public void setKeyboardState(boolean show)
    {
        if (!show)
        {
            dismissEvaluateDialog();
        }
    }

    public void setActivity(Activity activity)
    {
        this.mActivity = activity;
    }

    /**
     * 判断当前 触摸事件是否触摸在 我的回复按钮上
     */
    public boolean isReplayButtonId(MotionEvent event)
    {
        // Compares the event's x and y with each row's answer control in window coordinates from
        // getLocationInWindow, so the event must carry window coordinates. Edges are exclusive,
        // and the loop stops at the first hit.
        boolean inRange = false;
        for (int i = 0; i < mAdapter.getCount(); i++)
        {
            {
                View v = mListview.getChildAt(i).findViewById(R.id.answer);
                int[] location = new int[2];
                v.getLocationInWindow(location);
                int left = location[0], top = location[1], bottom = top + v.getHeight(), right = left + v.getWidth();
                if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom)
                {
                    inRange = true;
                    break;
                }
            }
        }

        return inRange;
    }

    /**
     * Null beans are ignored. Records which comment and user the next send replies to and puts the
     * nickname in the dialog hint; the ids stay set until a successful send or resetToDefault
     * clears them.
     */
    private void onCommentClick(EvaluateBean bean)
    {
        if (bean != null)
        {
            showEvaluateDialog();
            mDialogEvaluateEdit.setHint("回复@" + bean.getNickname() + ":");
            mRepayUserId = bean.getUser_id();
            mAnswerCommentId = bean.getId();
        }
    }

    /**
     * Opens the dialog for a top-level comment, dropping any pending reply target.
     */
    public void activeEvaluate()
    {
        showEvaluateDialog();
        resetToDefault();
    }

    private void resetToDefault()
    {
        mRepayUserId = 0;
        mAnswerCommentId = 0;

        mDialogEvaluateEdit.setHint(getContext().getResources().getString(R.string.txt_say_something));
    }

    /**
     * Only clears focus from the dialog's edit box; the dialog itself stays open.
     */
    public void unFocusEvaluate()
    {
        mDialogEvaluateEdit.clearFocus();
    }

    @Override
    public void onClick(View v)
    {

        // The more link opens MoreCommentActivity with the same type string sendComment posts,
        // using the activity given to setActivity.
        switch (v.getId())
        {
            case R.id.txt_more_comments:
                if(mIsCampaign){
                    MoreCommentActivity.launchForResult(mActivity, mId, "campaign");
                }else {
                    MoreCommentActivity.launchForResult(mActivity, mId, "goods");
                }
                break;

            // Tapping the inline box starts a fresh top-level comment, whereas the inline send
            // button reopens the dialog keeping any reply target.
            case R.id.comment_edit:
                resetToDefault();
                showEvaluateDialog();
                break;

            case R.id.send:
                showEvaluateDialog();
                break;

            default:
                break;
        }
    }

    /**
     * 发表评论
     */
    private void sendComment()
    {

        // Only an empty string is rejected; text made only of spaces passes TextUtils.isEmpty and
        // is sent.
        String content = mDialogEvaluateEdit.getText().toString();
        if (TextUtils.isEmpty(content))
        {
            UtilToast.show(getContext(), "评论内容不能为空");
            return;
        }

        EvaluateRequest request = new EvaluateRequest();
        // When logged out, the login screen opens and the method returns with the dialog and the
        // typed text left as they are.
        if (YingmeiApplication.getInstance().isLogin())
        {
            request.setUser_id(YingmeiApplication.getInstance().getUserId_2());
            request.setUser_token(YingmeiApplication.getInstance().getUserToken());
        }
        else
        {
            getContext().startActivity(new Intent(getContext(),LoginActivity.class));
            return;
        }

        request.setId(mId);
        request.setContent(content);
        
        // Both ids must be positive to form a reply; if either is 0 the comment goes out as
        // top-level with 0 for both.
        if(mAnswerCommentId>0&&mRepayUserId>0)
        {
	        request.setReply_id(mAnswerCommentId);
	        request.setReply_user_id(mRepayUserId);
        }
        else
        {
        	request.setReply_id(0);
            request.setReply_user_id(0);
        }
        
        if (mIsCampaign)
        {
            request.setType("campaign");
        }
        else
        {
            request.setType("goods");
        }

        // The reply goes to evaluateHander; the dialog closes at once, and its send button stays
        // unclickable until that handler runs, so no second post can start meanwhile.
        HttpUtil.doPost(getContext(), request.getTextParams(getContext()),
            new HttpHandler(getContext(), evaluateHander, request));
        dismissEvaluateDialog();

        mDialogSend.setClickable(false);
    }

    /**
     * Bound to the looper of the thread that constructs this view. It runs once per post whatever
     * the outcome and first makes send clickable again.
     */
    private Handler evaluateHander = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            mDialogSend.setClickable(true);

            EvaluateResponse response = (EvaluateResponse)msg.obj;

            // A null response or null data leaves everything else unchanged.
            if (response != null && response.getData() != null)
            {
                EvaluateResponseData data = response.getData().getEvaluate_data();

                // Missing evaluate_data is reported with the server message under error code 1.
                if (data == null)
                {
                    HttpHandler.throwError(getContext(), new CustomHttpException(1,
                        response.getMsg()));
                }
                else
                {
                    // A non-zero code is shown only when an activity has been set; code -102 also
                    // logs the user out and opens login for result with request code 10001.
                    if (response.getCode() != 0)
                    {
                        if (mActivity != null)
                        {
                            HttpHandler.throwError(mActivity, new CustomHttpException(4,
                                response.getMsg()));

                            // 用户未登录
                            if (response.getCode() == -102)
                            {
                                // 注销
                                YingmeiApplication.getInstance().loginOut();
                                mActivity.startActivityForResult(new Intent(mActivity,
                                LoginActivity.class), 10001);
                            }
                        }
                    }
                    else
                    {
                        // On success the returned list replaces the shown one, the listener gets
                        // the new total, and the edit box and reply target are cleared for the
                        // next comment.
                        setData(data);

                        mTxtEvaluateCount.setText(data.getEvaluate_count() + "");
                        if(mListener!=null)
                        {
                            mListener.onTotalCountChange(data.getEvaluate_count());
                        }
                        mDialogEvaluateEdit.setText("");
                        resetToDefault();
                        UtilToast.show(getContext(), "发表成功");
                    }
                }

            }
        }
    };

    /**
     * Callback EvaluateAdapter uses to report which comment a row's reply control belongs to.
     */
    public interface ICommentSendClick
    {
        void onSendClick(EvaluateBean comment);
    }
    
    /**
     * Optional; while null, total-count changes are not reported.
     */
    private IAddEvaluateListener mListener;
    public void setAddEvaluateListener(IAddEvaluateListener listener)
    {
       this.mListener = listener;
    }
}
