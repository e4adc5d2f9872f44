/*
 * Callback contract through which login runners report an account id, a nickname and the server's
 * login response.
 */
package com.wellavik.market.loginfactory;

import com.wellavik.market.response.BaseResponse;

public interface IUiLoginListener {

    void appInfoListener(String info);

    void userInfoListener(String info);

    void userInfoToServerEnd(BaseResponse response);
}
