/*
 * Dialog with a fixed style and layout holding two buttons; the caller attaches their click
 * handlers through the two setters after construction, and the dialog adds no behavior of its own
 * to either button.
 */
package com.wellavik.market.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.wellavik.market.R;

public class DetailDialog extends Dialog {

	private Button productdetail_buy;
	private Button jiesuan_buy;

	public DetailDialog(Context context) {
		super(context, R.style.CustomDialogStyle);
		setContentView(R.layout.car_add_success_ok);
		productdetail_buy = (Button) findViewById(R.id.productdetail_buy);
		jiesuan_buy = (Button) findViewById(R.id.jiesuan_buy);
	}

	public void setJiXuListener(View.OnClickListener l) {
		productdetail_buy.setOnClickListener(l);
	}

	public void setJiesuanListener(View.OnClickListener l) {
		jiesuan_buy.setOnClickListener(l);
	}

}
