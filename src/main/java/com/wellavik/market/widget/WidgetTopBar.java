/*
 * Top bar that inflates a title and a left image button, then fills them from the TopBarStyle XML
 * attributes, title at index 0 and drawable at index 1; setTitle can replace the title afterwards.
 */
package com.wellavik.market.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellavik.market.R;

/**
 * 
 * @类描述：顶部栏
 */
public class WidgetTopBar extends RelativeLayout {

  private Context mContext;
  // 标题
  private TextView titleLbl;
  // 返回按钮
  private ImageButton leftBtn;

  public WidgetTopBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Stored before initViews, which inflates with it; the views must exist before the attribute
    // values are applied below.
    mContext = context;
    // 初始化组件
    initViews();
    // 获取TopBarStyle 属性值
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TopBarStyle);
    // 获取发 标题的 属性值
    titleLbl.setText(ta.getString(0));
    // 获取发 返回按钮的 属性值
    leftBtn.setImageDrawable(ta.getDrawable(1));
    // 回收
    ta.recycle();
  }

  // 初始化组件
  private void initViews() {
    View.inflate(mContext, R.layout.layout_topbar, this);
    // 标题
    titleLbl = (TextView) findViewById(R.id.topbar_title);
    // 返回按钮
    leftBtn = (ImageButton) findViewById(R.id.topbar_leftbtn);
  }

  /** 设置标题 **/
  public void setTitle(String title) {
    // Replaces whatever title the XML attribute set.
    titleLbl.setText(title);
  }

}
