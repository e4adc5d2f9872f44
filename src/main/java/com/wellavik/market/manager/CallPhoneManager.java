/*
 * Reads a customer-service phone number from preferences once, when constructed, and offers it in
 * a confirm dialog whose positive button places the call.
 */
package com.wellavik.market.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.wellavik.market.util.Util;
import com.wellavik.market.widget.AlertDialog;

public class CallPhoneManager {
	private Context context;
	/**
	 * Stays empty unless the "service_phone" preference holds a non-empty value, in which case the
	 * dialog shows no number and the call URI is a bare "tel:".
	 */
	private String servicePhone="";
	public CallPhoneManager(Context context){
		this.context=context;
		String servicePhoneFromPreference=Util.getPreferenceString(context, "service_phone");
		if(servicePhoneFromPreference!=null&&!servicePhoneFromPreference.equals("")){
			servicePhone=servicePhoneFromPreference;
		}
	}
	
	public void showDialog(){
		AlertDialog alertDialog = new AlertDialog(context).builder();
    	 alertDialog.setTitle("联系客服");
		 alertDialog.setMsg("点击拨打电话:"+servicePhone);
		 alertDialog.setPositiveButton("确定", new View.OnClickListener() {
		      @Override
		      public void onClick(View v) {
		    	  // ACTION_CALL dials at once without showing the dialer, which the platform
		    	  // allows only when the app holds the CALL_PHONE permission.
		    	  Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+servicePhone));
		    	  context.startActivity(intent);
		         }
		      });
		    alertDialog.setNegativeButton("取消",new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    }
		  });
		  alertDialog.show();
	}
}
