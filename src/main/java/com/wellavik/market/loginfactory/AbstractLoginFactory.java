/*
 * Declares the factory contract for login runners: one method per provider, each taking the
 * hosting Activity and the listener that receives login results.
 */
package com.wellavik.market.loginfactory;

import android.app.Activity;

public abstract class AbstractLoginFactory {

    public abstract QqLoginRunImpl createQLogin(Activity context, IUiLoginListener listener);

    public abstract WXLoginRunImpl createWXLogin(Activity context, IUiLoginListener listener);

    public abstract SinaLoginRunImpl createSinaLogin(Activity context, IUiLoginListener listener);
}
