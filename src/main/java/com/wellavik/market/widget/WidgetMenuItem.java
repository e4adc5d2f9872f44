/*
 * Builds one horizontal menu row in code: an optional left icon and a title, then on the right a
 * red dot, an info text that takes the free width, a small image, a larger network image, a check
 * box and an arrow. The XML constructor reads the MenuView attributes only after initViews has
 * created the children, so attribute values override the defaults set there. The MenuBean
 * constructor only sets the title. Most right-side parts start hidden and are turned on by the
 * public setters, while the arrow stays visible unless the row is checkable.
 */
package com.wellavik.market.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellavik.market.R;
import com.wellavik.market.model.MenuBean;

/**
 * 菜单行（个人中心、设置等）：左侧图标和标题，右侧依次为消息红点、说明文字、图片、头像、开关和箭头。
 * XML 属性见 MenuView：title、icon、textcolor、textSize、checkable、righticon
 */
public class WidgetMenuItem extends LinearLayout {

	private ImageView mIconView;
	private TextView mTitleView;
	private View mMsgView;
	private TextView mInfoView;
	private ImageView mGeneralRightImageView;
	private ImageView mRightIconView;
	private CheckBox mCheckBox;
	private ImageView mArrowView;

	public WidgetMenuItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
		// Any attribute missing from XML leaves the default set in initViews, for example the dark
		// grey 0x333333 title colour.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MenuView);
		mTitleView.setText(a.getString(R.styleable.MenuView_title));
		Drawable icon = a.getDrawable(R.styleable.MenuView_icon);
		// The left icon stays gone unless an icon attribute is given.
		if (icon != null) {
			mIconView.setImageDrawable(icon);
			mIconView.setVisibility(View.VISIBLE);
		}
		mTitleView.setTextColor(a.getColor(R.styleable.MenuView_textcolor, Color.rgb(0x33, 0x33, 0x33)));
		// A size of 0 means the attribute is absent, so the 15sp default is kept; a given
		// dimension is already in pixels, hence COMPLEX_UNIT_PX.
		float textSize = a.getDimension(R.styleable.MenuView_textSize, 0);
		if (textSize > 0) {
			mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
		// A checkable row swaps the arrow for the check box.
		if (a.getBoolean(R.styleable.MenuView_checkable, false)) {
			mCheckBox.setVisibility(View.VISIBLE);
			mArrowView.setVisibility(View.GONE);
		}
		// righticon replaces the arrow's image rather than adding a separate view.
		Drawable rightIcon = a.getDrawable(R.styleable.MenuView_righticon);
		if (rightIcon != null) {
			mArrowView.setImageDrawable(rightIcon);
		}
		// The TypedArray must be recycled once its values have been read.
		a.recycle();
	}

	/**
	 * 按菜单数据创建（侧边栏分类菜单），标题为菜单名
	 */
	public WidgetMenuItem(Context context, MenuBean bean) {
		super(context);
		initViews(context);
		// A null bean leaves the title empty.
		if (bean != null) {
			mTitleView.setText(bean.getName());
		}
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	private void initViews(Context context) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setClickable(true);
		// The 12dp side padding applies only when neither side padding was set, so padding given
		// in XML is kept.
		if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
			setPadding(dp(12), 0, dp(12), 0);
		}
		// Rows are at least 48dp tall unless a minimum height was already set.
		if (getMinimumHeight() == 0) {
			setMinimumHeight(dp(48));
		}
		mIconView = new ImageView(context);
		mIconView.setVisibility(View.GONE);
		LayoutParams iconParams = new LayoutParams(dp(24), dp(24));
		iconParams.rightMargin = dp(10);
		addView(mIconView, iconParams);

		mTitleView = new TextView(context);
		mTitleView.setTextSize(15);
		mTitleView.setTextColor(Color.rgb(0x33, 0x33, 0x33));
		addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// 新消息红点
		mMsgView = new View(context);
		android.graphics.drawable.GradientDrawable dot = new android.graphics.drawable.GradientDrawable();
		dot.setShape(android.graphics.drawable.GradientDrawable.OVAL);
		dot.setColor(Color.RED);
		// The red oval GradientDrawable, drawn as the background of an 8dp view, forms the dot.
		mMsgView.setBackgroundDrawable(dot);
		mMsgView.setVisibility(View.GONE);
		LayoutParams msgParams = new LayoutParams(dp(8), dp(8));
		msgParams.leftMargin = dp(5);
		addView(mMsgView, msgParams);

		mInfoView = new TextView(context);
		mInfoView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		mInfoView.setTextColor(Color.GRAY);
		mInfoView.setSingleLine(true);
		// Width 0 with weight 1 lets the info text take all the free width; with right gravity,
		// this pushes the views after it to the row's right end.
		addView(mInfoView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		mGeneralRightImageView = new ImageView(context);
		mGeneralRightImageView.setVisibility(View.GONE);
		LayoutParams generalParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(20));
		generalParams.leftMargin = dp(5);
		addView(mGeneralRightImageView, generalParams);

		// Center-crop fills the 50dp square used for the network image set by setRightIcon.
		mRightIconView = new CustomShapeImageView(context);
		mRightIconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mRightIconView.setVisibility(View.GONE);
		LayoutParams rightIconParams = new LayoutParams(dp(50), dp(50));
		rightIconParams.leftMargin = dp(5);
		addView(mRightIconView, rightIconParams);

		mCheckBox = new CheckBox(context);
		mCheckBox.setVisibility(View.GONE);
		addView(mCheckBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// The arrow is visible but has no image until setArrowImage or the righticon attribute
		// supplies one.
		mArrowView = new ImageView(context);
		LayoutParams arrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		arrowParams.leftMargin = dp(5);
		addView(mArrowView, arrowParams);
	}

	/** 新消息红点的可见性（View.VISIBLE / View.GONE） */
	public void setMsgNum(int visibility) {
		mMsgView.setVisibility(visibility);
	}

	/** 右侧箭头的可见性 */
	public void setArrowVisible(int visibility) {
		mArrowView.setVisibility(visibility);
	}

	/** 隐藏右侧箭头 */
	public void hideRightArrow() {
		mArrowView.setVisibility(View.GONE);
	}

	/** 设置右侧箭头的图片 */
	public void setArrowImage(int resId) {
		mArrowView.setImageResource(resId);
		mArrowView.setVisibility(View.VISIBLE);
	}

	/** 右侧显示网络图片（如头像） */
	public void setRightIcon(ImageLoader imageLoader, String url) {
		// The view is made visible before the request so the loaded image appears as soon as
		// ImageLoader delivers it.
		mRightIconView.setVisibility(View.VISIBLE);
		imageLoader.displayImage(url, mRightIconView);
	}

	/** 右侧说明文字及颜色 */
	public void setInfoText(String text, int color) {
		mInfoView.setText(text);
		mInfoView.setTextColor(color);
	}

	/** 右侧图片加说明文字（如会员等级图标和名称） */
	public void setGeneralRightImageView(int resId, String text) {
		// Shares mInfoView with setInfoText, so this replaces any earlier info text but keeps its
		// colour.
		mGeneralRightImageView.setImageResource(resId);
		mGeneralRightImageView.setVisibility(View.VISIBLE);
		mInfoView.setText(text);
	}

	/** 开关状态变化的监听 */
	public void setCheckChangedListener(CompoundButton.OnCheckedChangeListener listener) {
		// The check box is shown only for rows with the checkable attribute, because no setter
		// here makes it visible.
		mCheckBox.setOnCheckedChangeListener(listener);
	}
}
