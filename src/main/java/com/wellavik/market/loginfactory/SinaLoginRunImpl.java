/*
 * Prepares Weibo OAuth sign-in with an app key and a fixed permission scope, and hands both, with
 * an AuthListener, to a LoginButton. login drives the button's click handler to start
 * authorization, and on completion AuthListener parses an Oauth2AccessToken from the returned
 * Bundle. Cancellation, errors and unLogin do nothing.
 */
package com.wellavik.market.loginfactory;

import android.app.Activity;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.wellavik.market.widget.LoginButton;

public class SinaLoginRunImpl extends LoginRunBase {

    /**
     * Comma-separated Weibo permission list passed as the scope of AuthInfo.
     */
    public static final String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write";
    WeiboAuth.AuthInfo authInfo;

    public SinaLoginRunImpl(Activity context, IUiLoginListener lis) {
        super(context, lis);
        APP_ID = "YOUR_WEIBO_APP_KEY";
        authInfo = new WeiboAuth.AuthInfo(context, APP_ID, "", SCOPE);
    }

    @Override
    public void login() {
        // The button is created on the first login and reused afterwards, with the auth info and
        // listener reattached each time.
        if (sinaLoginBt == null) {
            sinaLoginBt = new LoginButton(context);
        }
        sinaLoginBt.setWeiboAuthInfo(authInfo, mLoginListener);
        // Calls the button's click handler directly with a null view instead of waiting for a tap.
        sinaLoginBt.onClick(null);
    }

    @Override
    public void unLogin() {

    }

    LoginButton sinaLoginBt;
    private AuthListener mLoginListener = new AuthListener();

    /**
     * 微博认证授权回调类。
     */
    private class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            mAccessToken.isSessionValid();
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onWeiboException(WeiboException e) {

        }
    }

}
