/*
 * Screen where the user enters an 18-character ID card number for a shipping address, checks it
 * locally against its weighted check character, and posts it to the server. onCreate reads the
 * address id and username from the launching intent and requests hint messages; handlerHint turns
 * each message into a TextView. A save click runs validateIdCard18 and then HttpgetData, whose
 * reply reaches handlerAdd. On success, handlerAdd returns the server's ID number to the caller
 * with RESULT_OK and finishes. Both handlers close the inherited progress dialog, and on a -102
 * code they log out and open the login screen.
 */
package com.wellavik.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellavik.market.R;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.request.AddIdCardRequest;
import com.wellavik.market.request.OvereasHintRequest;
import com.wellavik.market.response.AddressAddResponse;
import com.wellavik.market.response.OvereasHintResponse;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.ToastUtil;

import java.util.regex.Pattern;

public class  AddIDCardActivity extends BaseActivity {

	private ImageView topbar_back; // 标题栏中的返回图标
	private EditText addressedit_idcard;
	private TextView addressedit_username;
	private Button btn_save_idcard;

	/**
	 * Address the ID card is attached to; it is read from the "adressid" extra (0 when absent) and
	 * sent unchanged with the save request.
	 */
	private long address_id;
	/**
	 * Username shown in addressedit_username; the save button refuses to send while that field is
	 * blank.
	 */
	private String username;
	private Handler handlerAdd = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			AddressAddResponse response;

			super.handleMessage(msg);
			// The dialog opened by HttpgetData is closed before the message is inspected, so every
			// outcome closes it.
			if (dialog.isShowing()) {
				dialog.cancel();
			}
			switch (msg.what) {
			case 1:// 成功
				response = (AddressAddResponse) msg.obj;
				if (response != null && response.getData() != null) {
					if (response.getData().getCode() == 0) {// 数据服务正常
						if (response.getData().isResult()) {
							ToastUtil.shortToast(mContext, R.string.addressedit_update_success);
							
							// The ID number echoed by the server goes back under "idcard" with
							// RESULT_OK, so the caller must start this screen for result to
							// receive it.
							Intent idCatdIntent = new Intent();
							idCatdIntent.putExtra("idcard", response.getData().getIdcard());
							setResult(RESULT_OK, idCatdIntent);
							finish();  
						} else {
							ToastUtil.shortToast(mContext, R.string.addressedit_update_faild);
						
						}
					} else {// 数据服务错误
						HttpHandler.throwError(mContext, new CustomHttpException(4, response.getData().getMsg()));
						// After the error is shown, a -102 code also clears the login through
						// loginOut and opens LoginActivity with request code 10001.
						if(response.getData().getCode() == -102) {
							mApplication.loginOut();
							startActivityForResult(new Intent(mContext, LoginActivity.class), 10001);
						}
						
					}
				} else {// 接口解析错误
					HttpHandler.throwError(mContext, new CustomHttpException(1, response.getMsg()));
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Returns true only for exactly 18 characters whose first 17 are ASCII digits and whose last
	 * character equals, ignoring case, the check character computed from them. Any other length,
	 * including 15, gives false. For example, seventeen 1s followed by "0" passes (see
	 * getCheckCode18).
	 */
	public static boolean validateIdCard18(String idCard){
		boolean bTrue = false;
		if(idCard.length() == 18){
		//前17位
		String code17 = idCard.substring(0,17);
		//第18位
		String code18 = idCard.substring(17,18);
		if(isNum(code17)){
		char[] cArr = code17.toCharArray();
		if(cArr != null){
		int[] iCard = converCharToInt(cArr);
		int iSum17 = getPowerSum(iCard);
		//获取校验位
		String val = getCheckCode18(iSum17);
			if(val.length()>0){
				if(val.equalsIgnoreCase(code18)){
					bTrue = true;
				}
			}
		}
		}
		}
		return bTrue;
		}
	
	
	/**
	* 数字验证
	* @param val
	* @return 是否全为数字
	*/
	public static boolean isNum(String val){
		// The pattern also matches zero digits, so the empty string is rejected explicitly, as is
		// null; a string such as "12a" fails because matches() needs the whole string to fit.
		Pattern pattern = Pattern.compile("[0-9]*");//正则表达式
		return val==null||"".equals(val)?false:pattern.matcher(val).matches();//matches() 如果整个序列与模式匹配，则尝试将整个区域与模式匹配
		} 
	
	/**
	* 将身份证的每位和对应位的加权因子相乘之后，再得到和值
	* @param iArr
	* @return
	*/
	public static int getPowerSum(int[] iArr){
	// Multiplies each digit by the weight in power at the same index and adds the products; the
	// inner loop only adds when j equals i. If the array length is not 17, the sum stays 0. For
	// example, seventeen 1s give 7+9+10+5+8+4+2+1+6+3+7+9+10+5+8+4+2 = 100.
	int iSum = 0 ;
	if(power.length == iArr.length){
	for(int i=0;i<iArr.length;i++){
		for(int j=0;j<power.length;j++){
			if(i == j){
			iSum = iSum + iArr[i]*power[j] ;
			}
		}
	}
	}
	return iSum;
	}
	
	/**
	* 将power和值与11取模获得余数进行校验码判断
	* @param iSum
	* @return 校验位
	*/
	public static String getCheckCode18(int iSum){
		String sCode = "" ;
		// Maps the remainder 0..10 to the expected last character. For example, a sum of 100 gives
		// 100 % 11 = 1, so the check character is "0". Remainder 2 yields lowercase "x";
		// validateIdCard18 compares without case, so "X" also passes.
		switch (iSum % 11) {
		case 10:
			sCode = "2";break;
		case 9:
			sCode = "3";break;
		case 8:
			sCode = "4";break;
		case 7:
			sCode = "5";break;
		case 6:
			sCode = "6";break;
		case 5:
			sCode = "7";break;
		case 4:
			sCode = "8";break;
		case 3:
			sCode = "9";break;
		case 2:
			sCode = "x";break;
		case 1:
			sCode = "0";break;
		case 0:
			sCode = "1";break;		
		}
		return sCode ;
		}
	
	
		/**
		* 将字符数组转换成数字数组
		* @param ca
		* @return
		*/
	public static int[] converCharToInt(char[] ca) {
	    // Parses each char as one decimal digit. At the first non-digit the exception is only
	    // printed and the remaining slots stay 0, so validateIdCard18 calls this only after isNum
	    // has passed.
	    int len = ca.length;
	    int[] iArr = new int[len];
	    try {
	     for (int i = 0; i < len; i++) {
	            iArr[i] = Integer.parseInt(String.valueOf(ca[i]));
	        }
	    } catch (NumberFormatException e) {
	    	e.printStackTrace();
	    }
	     return iArr;
	 }
	 
		/**
		* 加权因子
		*/
	public static final int[] power={7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

	private Handler handlerHint = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			OvereasHintResponse response;

			super.handleMessage(msg);
			// httpGetHintData does not show the dialog itself; this only closes one still open
			// from another request.
			if (dialog.isShowing()) {
				dialog.cancel();
			}
			switch (msg.what) {
			case 1:// 成功
				response = (OvereasHintResponse) msg.obj;
				if (response != null && response.getData() != null) {
					// Unlike handlerAdd, this reads the status code from the response itself
					// rather than from getData().
					if (response.getCode() == 0) {// 数据服务正常
						
						// Each hint string becomes its own TextView, appended to ll_oversea_hint
						// in list order; existing children are kept.
						if(response.getData().getList_message() != null) {
							for(int i = 0; i<response.getData().getList_message().size();i++){
								TextView textview = new TextView(AddIDCardActivity.this);
								textview.setText(response.getData().getList_message().get(i).toString());
								ll_oversea_hint.addView(textview);
							}
						}
					} else {// 数据服务错误
						HttpHandler.throwError(mContext, new CustomHttpException(4, response.getMsg()));
							if(response.getCode() == -102) {
								mApplication.loginOut();
								startActivityForResult(new Intent(mContext, LoginActivity.class), 10001);
							}
						
					}
				} else {// 接口解析错误
					HttpHandler.throwError(mContext, new CustomHttpException(1, response.getMsg()));
				}
				break;
			default:
				break;
			}
		}
	};
	
	private LinearLayout ll_oversea_hint;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, and initView must run before setListener and the
		// setText below, or the view fields are still null.
		setContentView(R.layout.activity_addidcard);
		initView();
		setListener();
		
		// The extra key is spelled "adressid"; a caller that uses any other key leaves the id at
		// 0.
		address_id = (Long) getIntent().getLongExtra("adressid", 0);
		username = getIntent().getStringExtra("username");
		addressedit_username.setText(username);
		// Hint loading starts immediately, without showing the progress dialog.
		httpGetHintData();
	}
	
	private void initView()
	{
		topbar_back = (ImageView) findViewById(R.id.topbar_back);
		addressedit_idcard = (EditText)findViewById(R.id.addressedit_idcard);
		addressedit_username = (TextView)findViewById(R.id.addressedit_username);
		btn_save_idcard = (Button)findViewById(R.id.btn_save_idcard);
		ll_oversea_hint = (LinearLayout)findViewById(R.id.ll_oversea_hint);
	}
	
	private void setListener()
	{
		// ActivityClickListener only has cases for the back icon and the save button; clicks on
		// the two fields fall to default and do nothing.
		topbar_back.setOnClickListener(new ActivityClickListener());
		addressedit_idcard.setOnClickListener(new ActivityClickListener());
		addressedit_username.setOnClickListener(new ActivityClickListener());
		btn_save_idcard.setOnClickListener(new ActivityClickListener());
	}
	
	
	private class ActivityClickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.topbar_back:
				finish();
				break;
			case R.id.btn_save_idcard:
				// A blank ID, a blank username, or an ID that fails validateIdCard18 all show the
				// same not-full toast; only a valid ID leads to the request.
				if(addressedit_idcard.getText().toString().trim().equals("") || addressedit_username.getText().toString().trim().equals(""))
				{
					ToastUtil.shortToast(mContext, R.string.addidcard_info_not_full);
				}
				else
				{
					if(validateIdCard18(addressedit_idcard.getText().toString().trim()))
					{
						HttpgetData();
					}
					else
					{
						ToastUtil.shortToast(mContext, R.string.addidcard_info_not_full);
					}
				}
				break;	
			default:
				break;
			}
		}
	}
	
	
	/**
     * 向服务器发送添加身份证信息请求
     */
    private void HttpgetData() {
        // The dialog is shown only while the activity is still alive, and handlerAdd closes it
        // when the reply arrives.
        if(!isFinishing() && dialog != null) {
            dialog.show();
        }
        AddIdCardRequest request = new AddIdCardRequest();
        request.setUser_id(mApplication.getUserId_2());
        request.setUser_token(mApplication.getUserToken());
        request.setAddress_id(address_id);
        request.setId_card(addressedit_idcard.getText().toString().trim());

        // handlerAdd casts msg.obj to AddressAddResponse when what is 1, so the handler given here
        // must stay paired with this request type.
        HttpUtil.doPost(this, request.getTextParams(mContext), new HttpHandler(this, handlerAdd, request));
    }
    
    /**
     * 向服务器发送海外认证提示信息请求
     */
    
    private void httpGetHintData() {
        OvereasHintRequest request = new OvereasHintRequest();
        request.setUser_id(mApplication.getUserId_2());
        request.setUser_token(mApplication.getUserToken());

        // The reply goes to handlerHint, which adds one text line per message.
        HttpUtil.doPost(this, request.getTextParams(mContext), new HttpHandler(this, handlerHint, request));
    }
}
