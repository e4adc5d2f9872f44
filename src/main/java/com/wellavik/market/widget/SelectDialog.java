/*
 * Shows one image in an alert dialog built from the ad_alert layout, with a second image view
 * exposed for closing it. onCreate inflates the layout and binds both public views, and
 * setDialogPic then loads an address into the picture view, so it should be called after the
 * dialog has been created.
 */
package com.wellavik.market.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellavik.market.R;

/**
 * <p>Title: SelectDialog</p>
 * <p>Description: 显示图片的Dialog</p>
 */

public class SelectDialog extends android.app.AlertDialog {
    public ImageView iv_dialog_pic;
    public ImageView iv_cancel;

    public SelectDialog(Context context, int theme) {
        super(context, theme);
    }

    public SelectDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_alert);
        iv_dialog_pic = (ImageView) findViewById(R.id.iv_dialog_pic);
        iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
    }


    /**
     * 填充显示的图片的内容
     *
     * @param picContent 图片地址，为空时使用默认图片
     */
    public void setDialogPic(String picContent) {
        iv_dialog_pic = (ImageView) findViewById(R.id.iv_dialog_pic);

        if (TextUtils.isEmpty(picContent)) {
            // A null or empty address falls back to one fixed default image.
            picContent = "http://img01.example/static/images/2014/11/03/4a78b781478d697356bf974296d299286502.jpg";
        }
        ImageLoader.getInstance().displayImage(picContent, iv_dialog_pic);
    }
}
