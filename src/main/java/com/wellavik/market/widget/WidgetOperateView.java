/*
 * Floating operation bar that inflates its own layout and wires a user-info button, two cart
 * buttons, a back-to-top button and two count badges. Construction binds the children, hides the
 * top button and reads the waiting-payment and cart counts from preferences. The host shows the
 * top button with setTopViewVisible and gives it an action with setScrollTopListener. It calls
 * refreshCount whenever the stored counts change, since the badges read them only at that moment.
 */
package com.wellavik.market.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellavik.market.R;
import com.wellavik.market.activity.BranchOldFragmentActivity;
import com.wellavik.market.activity.CarListActivity;
import com.wellavik.market.util.Util;

/**
 * 
 * @类描述：操作视图
 */
public class WidgetOperateView extends RelativeLayout implements View.OnClickListener {

  /**
   * Kept so initViews, refreshCount and onClick can read preferences and start activities.
   */
  private Context mContext;
  // 个人信息按钮
  public ImageView mUserInfoImageView;
  // 顶部按钮
  private ImageView mTopImageView;
  // 购物车按钮
  public RelativeLayout rl_widget_operate_car;

  // Intent
  private Intent mIntent;
  // 是否显示顶部按钮
  private boolean showTop = false;
  // 购物车商品数量
  public TextView mProductCarNum;
  // 待付款数量
  public TextView mWaitPayCountTextView;

  public WidgetOperateView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
    // 初始化组件
    initViews();
  }

  // 初始化组件
  private void initViews() {
    // Inflates into this view itself, so the lookups below search the inflated children; a missing
    // id gives null and the setOnClickListener calls below then throw.
    inflate(mContext, R.layout.widget_operate_layout, this);
    mUserInfoImageView = (ImageView) findViewById(R.id.widget_operate_userinfo);
    mTopImageView = (ImageView) findViewById(R.id.widget_operate_top);
    mProductCarNum = (TextView) findViewById(R.id.productCarNum);
    mWaitPayCountTextView = (TextView) findViewById(R.id.widget_operate_waitpay_count);
    // 个人信息按钮 点击事件
    mUserInfoImageView.setOnClickListener(this);
    // 购物车按钮 点击事件
    findViewById(R.id.widget_operate_car).setOnClickListener(this);
    // 购物车按钮
    rl_widget_operate_car = (RelativeLayout) findViewById(R.id.rl_widget_operate_car);
    // 购物车按钮 点击事件
    rl_widget_operate_car.setOnClickListener(this);
    // 判断是否显示 返回顶部按钮 ,默认不显示
    initStatus();
    //显示待付款、购物车数量
    refreshCount();
  }

  /**
   * 获取 返回顶部按钮 图片
   * 
   * @return
   */
  public ImageView getTopImageView() {
    return mTopImageView;
  }

  /**
   * 刷新购物车、待付款数量
   */
  public void refreshCount() {
    try {
      //待付款数量
      int waitPayCount = Util.getPreferenceInt(mContext, "save_key_waitpay_count", 0);
      // A count of 0 or less hides the badge but the text is still set, e.g. 0 gives a hidden
      // badge reading "0", 3 a visible one reading "3".
      mWaitPayCountTextView.setVisibility(waitPayCount > 0 ? View.VISIBLE : View.GONE);
      mWaitPayCountTextView.setText(String.valueOf(waitPayCount));

      // 购物车中数量
      int cardCount = Util.getPreferenceInt(mContext, "save_key_card_count", 0);
      mProductCarNum.setVisibility(cardCount > 0 ? View.VISIBLE : View.GONE);
      mProductCarNum.setText(String.valueOf(cardCount)); // 刷新购物车右上角数字
    } catch (Exception e) {
      // A failure is only logged, so a badge not yet reached keeps its previous state.
      e.printStackTrace();
    }

  }

  /**
   * 设置是否显示顶部按钮
   * 
   * @param b true：显示；false：不显示
   */
  public void setTopViewVisible(boolean b) {
    // Stored first so initStatus applies the new value; until this is called with true the top
    // button stays hidden.
    showTop = b;
    // 判断是否显示 返回顶部按钮
    initStatus();
  }

  // 判断是否显示 返回顶部按钮
  private void initStatus() {
    if (mTopImageView != null) {
      mTopImageView.setVisibility(showTop ? View.VISIBLE : View.GONE);
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      // 点击 个人信息按钮
      case R.id.widget_operate_userinfo:
        mIntent = new Intent(mContext, BranchOldFragmentActivity.class);
        // 设置要显示的fragment
        mIntent.putExtra("branchType", 1000);
        // 开启分支界面Activity
        mContext.startActivity(mIntent);
        break;
      // 点击 购物车按钮
      case R.id.rl_widget_operate_car:
        // Both the cart layout and the cart icon open CarListActivity, so a tap on either reaches
        // the cart.
        mIntent = new Intent(mContext, CarListActivity.class);
        mContext.startActivity(mIntent);
        break;
      case R.id.widget_operate_car:
        // 开启购物车界面Activity
        mIntent = new Intent(mContext, CarListActivity.class);
        mContext.startActivity(mIntent);
        break;
    }
  }

  /**
   * 设置返回顶部按钮的点击事件
   */
  public void setScrollTopListener(OnClickListener listener) {
    // A null listener is ignored, so this cannot clear a listener set earlier.
    if (listener != null && mTopImageView != null) {
      mTopImageView.setOnClickListener(listener);
    }
  }
}
