/*
 * Builds each provider's login runner by calling its constructor directly, so each call yields a
 * new instance, and that constructor's setup work, such as SDK creation or receiver registration,
 * runs every time.
 */
package com.wellavik.market.loginfactory;

import android.app.Activity;

public class DefaultLoginFactory extends AbstractLoginFactory {
    @Override
    public QqLoginRunImpl createQLogin(Activity context, IUiLoginListener lis) {
        return new QqLoginRunImpl(context, lis);
    }

    @Override
    public WXLoginRunImpl createWXLogin(Activity context, IUiLoginListener lis) {
        return new WXLoginRunImpl(context, lis);
    }

    @Override
    public SinaLoginRunImpl createSinaLogin(Activity context, IUiLoginListener lis) {
        return new SinaLoginRunImpl(context, lis);
    }

}
