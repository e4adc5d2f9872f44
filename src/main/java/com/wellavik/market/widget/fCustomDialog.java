/*
 * Dialog built from a caller-supplied layout in CustomDialogStyle, with setters for a message text
 * and for the OK and cancel click handlers.
 */
package com.wellavik.market.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wellavik.market.R;

/**
 * 自定义Dialog
 */
public class fCustomDialog extends Dialog {

  private Context mContext;

  private TextView messageLbl;
  private Button btnOK;
  private Button btnCancel;

  public fCustomDialog(Context context, int resId) {
    super(context, R.style.CustomDialogStyle);
    mContext = context;

    // The layout passed as resId must contain dialog_message, dialog_btn_ok and dialog_btn_cancel;
    // a missing id leaves its field null and the matching setter throws.
    setContentView(resId);
    messageLbl = (TextView) findViewById(R.id.dialog_message);
    btnOK = (Button) findViewById(R.id.dialog_btn_ok);
    btnCancel = (Button) findViewById(R.id.dialog_btn_cancel);
  }

  //设置提示msg
  public void setMessage(int msgId) {
    setMessage(mContext.getString(msgId));
  }

  public void setMessage(String msg) {
    messageLbl.setText(msg);
  }

  //确认事件
  public void setOKListener(View.OnClickListener listener) {
    // A click only runs the given listener; this class does not dismiss the dialog itself.
    btnOK.setOnClickListener(listener);
  }

  //取消事件
  public void setCancelListener(View.OnClickListener listener) {
    btnCancel.setOnClickListener(listener);
  }
}
