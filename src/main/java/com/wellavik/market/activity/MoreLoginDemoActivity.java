/*
 * Demo screen that builds QQ, WeChat and Sina Weibo login runners from a DefaultLoginFactory,
 * passing itself as both context and login listener, and starts the QQ or Weibo login from two
 * buttons. The WeChat runner is only used to log out in onDestroy. The three listener callbacks
 * are empty, so login results are not acted on here.
 */
package com.wellavik.market.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.wellavik.market.R;
import com.wellavik.market.loginfactory.AbstractLoginFactory;
import com.wellavik.market.loginfactory.DefaultLoginFactory;
import com.wellavik.market.loginfactory.IUiLoginListener;
import com.wellavik.market.loginfactory.QqLoginRunImpl;
import com.wellavik.market.loginfactory.SinaLoginRunImpl;
import com.wellavik.market.loginfactory.WXLoginRunImpl;
import com.wellavik.market.response.BaseResponse;

@SuppressLint("NewApi")
public class MoreLoginDemoActivity extends BaseActivity implements
		IUiLoginListener {

	// additions for weibo
	public static final String SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";

	private QqLoginRunImpl loginRun;
	private WXLoginRunImpl wxLoginRun;
	SinaLoginRunImpl sinaLogin;
	Button button2, button3;
	IUiLoginListener moreLogin;
	private String nickname;
	private String openid;

	AbstractLoginFactory qqLogin;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitylogin);

		// All three runners must exist before initViews wires the buttons and before onDestroy
		// calls unLogin.
		qqLogin = new DefaultLoginFactory();
		loginRun = qqLogin.createQLogin(this, this);
		wxLoginRun = qqLogin.createWXLogin(this, this);
		sinaLogin = qqLogin.createSinaLogin(
				this, this);

		initViews();
	}

	@Override
	protected void onDestroy() {
		wxLoginRun.unLogin();
		super.onDestroy();
	}

	private void initViews() {
		button2 = (Button) findViewById(R.id.button2);
		button2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loginRun.login();
			}
		});

		// The field button3 is bound to the view with id button4.
		button3 = (Button) findViewById(R.id.button4);
		button3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sinaLogin.login();
			}
		});
	}

	/**
	 * Listener callbacks from the login runners; each ignores its argument.
	 */
	@Override
	public void appInfoListener(String str) {
		
	}
	
	@Override
	public void userInfoListener(String str) {
		
	}

	@Override
	public void userInfoToServerEnd(BaseResponse result) {

	}
}
