/*
 * Holds state shared by the provider login runners: the hosting Activity, the application object,
 * provider credentials and the result listener. Subclasses set APP_ID and APP_SCOPE in their
 * constructors and implement login and unLogin.
 */
package com.wellavik.market.loginfactory;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.tauth.IUiListener;
import com.wellavik.market.base.YingmeiApplication;

public abstract class LoginRunBase {

    public Activity context;
    public YingmeiApplication mApplication;
    public String APP_ID;
    public String APP_SCOPE;
    public SharedPreferences sp;
    public IUiListener listener;
    IUiLoginListener dataListener;

    public LoginRunBase(Activity context, IUiLoginListener lis) {
        this.context = context;
        // The cast requires the Activity's application to be a YingmeiApplication, otherwise
        // construction throws ClassCastException.
        mApplication = (YingmeiApplication) context.getApplication();
        this.dataListener = lis;
        sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public abstract void login();

    public abstract void unLogin();
}
