/*
 * Runs QQ sign-in through the Tencent QQAuth SDK and then registers or logs the user in on the
 * app's own server. login starts SDK authorization, and on completion BaseUiListener reads the
 * openid, reports it and asks the SDK for the user's profile. The profile callback takes the
 * nickname, posts openid, nickname and type "qq" through submitUserData, and reports the nickname.
 * handlerPaymode then receives the server's LoginResponse, stores user id, token and name in
 * preferences, and forwards the response. The openid and nickname fields carry values between
 * these asynchronous callbacks.
 */
package com.wellavik.market.loginfactory;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.wellavik.market.activity.LoginActivity;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.request.QqLoginRequest;
import com.wellavik.market.response.LoginResponse;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.Util;

import org.json.JSONObject;

public class QqLoginRunImpl extends LoginRunBase {

    /**
     * Static, so every construction replaces the instance shared by all QqLoginRunImpl objects;
     * login and unLogin use whichever was created last.
     */
    public static QQAuth mQQAuth;

    private IUiListener listener;

    String openid = "";
    String nickname = "";

    public QqLoginRunImpl(Activity context, IUiLoginListener lis) {
        super(context, lis);
        APP_ID = "YOUR_QQ_APP_ID";
        mQQAuth = QQAuth.createInstance(APP_ID, context);
        // This private field hides the inherited public listener field, which stays null here.
        listener = new BaseUiListener();
    }

    @Override
    public void login() {
        // Starts authorization only when there is no valid session; with a valid session login
        // does nothing and no callbacks fire.
        if (mQQAuth != null && !mQQAuth.isSessionValid()) {
            mQQAuth.login(context, "all", listener);
        }
    }

    @Override
    public void unLogin() {
        // Logs out only an active session.
        if (mQQAuth != null && mQQAuth.isSessionValid()) {
            mQQAuth.logout(context);
        }
    }

    /**
     * 以qq方式登录或注册客户端
     */
    public void submitUserData(String openid, String nickname) {
        // Sends openid, nickname and type "qq" in a QqLoginRequest as a POST; the reply is
        // delivered to handlerPaymode through HttpHandler.
        QqLoginRequest request = new QqLoginRequest();
        request.setNickname(nickname);
        request.setOpenid(openid);
        request.setType("qq");
        HttpUtil.doPost(context, request.getTextParams(context),
                new HttpHandler(context, handlerPaymode, request));
    }

    private class BaseUiListener implements IUiListener {

        @Override
        public void onCancel() {
            Toast.makeText(context, "请选择别的方式登录", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(Object arg0) {
            // Null or empty responses are ignored, in which case nothing is reported and no
            // profile is fetched.
            if (arg0 != null && arg0.toString().length() > 0 && !arg0.toString().equalsIgnoreCase("")) {
                try {
                    JSONObject json = new JSONObject(arg0.toString());
                    // If parsing fails or "openid" is absent, openid keeps its previous value
                    // (empty on a new instance) and the flow still continues.
                    openid = json.getString("openid");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (QqLoginRunImpl.this.dataListener != null) {
                    QqLoginRunImpl.this.dataListener.appInfoListener(openid);
                }
                // The profile fetch runs after openid is stored, since the later server submission
                // reads that field.
                updateUserInfo();
            }
        }

        @Override
        public void onError(UiError arg0) {
            Toast.makeText(context, "请选择别的方式登录", Toast.LENGTH_SHORT).show();
        }


        private void updateUserInfo() {
            // Fetches the profile only with a valid session; errors and cancellation of this
            // request are ignored.
            if (mQQAuth != null && mQQAuth.isSessionValid()) {
                IUiListener listener = new IUiListener() {
                    @Override
                    public void onError(UiError e) {

                    }

                    @Override
                    public void onComplete(final Object response) {
                        if (response != null && response.toString().length() > 0
                                && !response.toString().equalsIgnoreCase("")) {
                            try {
                                JSONObject json = new JSONObject(response.toString());
                                nickname = json.getString("nickname");
                                // submitUserData runs before userInfoListener; a missing nickname
                                // throws, shows a toast and returns, so neither the server post
                                // nor the nickname callback happens.
                                submitUserData(openid, nickname);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(context, "请选择别的方式登录", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (QqLoginRunImpl.this.dataListener != null) {
                                QqLoginRunImpl.this.dataListener.userInfoListener(nickname);
                            }
                        }

                    }

                    @Override
                    public void onCancel() {

                    }
                };
                // Built from the session token of the shared mQQAuth.
                mInfo = new UserInfo(context, mQQAuth.getQQToken());
                mInfo.getUserInfo(listener);

            }
        }

        private UserInfo mInfo;
    }


    /**
     * Receives the server's login reply as a LoginResponse in msg.obj; messages with a null obj
     * are ignored.
     */
    private Handler handlerPaymode = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.obj != null) {
                LoginResponse response = (LoginResponse) msg.obj;
                if (response != null && response.getData() != null) {
                    // Any non-zero code is an error, and its message is raised through
                    // HttpHandler.throwError as type 4.
                    if (response.getData().getCode() != 0) {
                        HttpHandler.throwError(context,
                                new CustomHttpException(4, response.getData().getMsg()));
                        // Code -102 additionally logs the application out and opens LoginActivity
                        // for result with request code 10001.
                        if (response.getData().getCode() == -102) {
                            mApplication.loginOut();
                            context.startActivityForResult(new Intent(context,
                                    LoginActivity.class), 10001);
                        }
                    } else {
                        if (response.getData() != null) {
                            // Code 0 is success: user id, token and the nickname from the profile
                            // step are saved, then the listener gets the full response.
                            Util.putPreferenceLong(context, "user_id",
                                    response.getData().getUser_id());
                            Util.putPreferenceString(context, "user_token",
                                    response.getData().getUser_token());
                            Util.putPreferenceString(context, "user_name", nickname);
                            QqLoginRunImpl.this.dataListener.userInfoToServerEnd(response);
                        }
                    }
                } else {
                    // Reached when the reply has no data part; the top-level message is raised as
                    // error type 1.
                    HttpHandler.throwError(context,
                            new CustomHttpException(1, response.getMsg()));
                }
            }
        }
    };

}
