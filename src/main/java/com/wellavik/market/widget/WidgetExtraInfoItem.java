/*
 * Renders one key/value pair from an ExtraKeyValueBean as a row: the title followed by a colon,
 * then either the info text or, for a LOGO entry whose value is an http address, that image. The
 * two-argument constructor inflates the row layout into this view, binds the three child views and
 * fills them once; the one-argument constructor does none of this.
 */
package com.wellavik.market.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellavik.market.R;
import com.wellavik.market.model.ExtraKeyValueBean;

/**
 * <p>Title: WidgetExtraInfoItem</p>
 */

public class WidgetExtraInfoItem extends LinearLayout {
	private TextView mKeyTextView ;
	private TextView mValueTextView ;
	private ImageView mPictureImageView ;

	private ExtraKeyValueBean mBean ;
	private Context mContext ;
	public WidgetExtraInfoItem(Context context) {
		super(context);
	}
	
	public WidgetExtraInfoItem(Context context, ExtraKeyValueBean bean) {
		super(context);
		mContext = context ;
		mBean = bean ;
		initViews();
	}
	
	private void initViews() {
		View.inflate(mContext, R.layout.layout_extra_info_item, this);
		mKeyTextView = (TextView) findViewById(R.id.widget_extra_key);
		mValueTextView = (TextView) findViewById(R.id.widget_extra_value);
		mPictureImageView = (ImageView) findViewById(R.id.widget_extra_image);

		refreshData();
	}
	
	private void refreshData() {
		// If any view, the bean, its title or its info is null, nothing is set and the layout's
		// defaults remain.
		if (mKeyTextView != null
				&& mValueTextView != null
				&& mPictureImageView != null
				&& mBean != null
				&& mBean.getInfo() != null
				&& mBean.getTitle() != null) {

			mKeyTextView.setText(mBean.getTitle() + "：");

			// LOGO 项的值为图片地址时显示图片
			if ("LOGO".equals(mBean.getTitle())
					&& mBean.getInfo().startsWith("http://")) {
				mValueTextView.setVisibility(View.GONE);
				mPictureImageView.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(mBean.getInfo(), mPictureImageView);
			} else {
				mValueTextView.setVisibility(View.VISIBLE);
				mPictureImageView.setVisibility(View.GONE);
				mValueTextView.setText(mBean.getInfo());
			}
		}
	}
}
