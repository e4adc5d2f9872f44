/*
 * Runs WeChat sign-in as a chain of asynchronous steps and then registers or logs the user in on
 * the app's server. The constructor registers a broadcast receiver and the WeChat API; login sends
 * a SendAuth request, and the authorization code must come back as an ACTION_WEIXIN_LOGIN_CODE
 * broadcast with a "code" extra. The receiver exchanges the code for an access token (GET tagged
 * 5), then the handler fetches the profile (GET tagged 10), parses it into bean, posts it with
 * type "wx" and reports the nickname. handlerPaymode stores the server's user id and token and the
 * bean's nickname. After unLogin no further codes are received.
 */
package com.wellavik.market.loginfactory;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.wellavik.market.activity.LoginActivity;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.WXLoginBean;
import com.wellavik.market.request.QqLoginRequest;
import com.wellavik.market.response.LoginResponse;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class WXLoginRunImpl extends LoginRunBase {

    private IWXAPI api;

    private static final String TAG = "WXLoginRunImpl";
    public static final String ACTION_WEIXIN_LOGIN_CODE = "ACTION_WEIXIN_LOGIN_CODE";
    /**
     * Registered in the constructor and removed in unLogin; it is the only entry from WeChat
     * authorization back into this class.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            /**
             * 拿到传过来的code
             */
            Log.e("WXLoginRunImpl", "成功接收到广播");
            String action = intent.getAction();
            // Any other action is ignored, though the filter admits only this one.
            if (ACTION_WEIXIN_LOGIN_CODE.equals(action)) {
                String code = intent.getStringExtra("code");
                // The code is URL-encoded because it goes into a query string; appid and secret
                // are fixed in the URL.
                String tokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?"
                        + "appid=YOUR_WX_APP_ID&" + "secret=YOUR_WX_APP_SECRET&"
                        + "code=" + Uri.encode(code) + "&grant_type=authorization_code";
                getTokenByCode(tokenUrl);
            }
        }

    };

    /**
     * 用 code 换取 access_token
     */
    private void getTokenByCode(String tokenUrl) {
        // The 5 matches case 5 in hand, the token step.
        HttpUtil.startGet(context, tokenUrl, hand, 5);
    }

    /**
     * 用户根据openid得到用户信息
     */
    private void getUserInfoByOpenId(String openidUrl) {
        // The 10 matches case 10 in hand, the profile step.
        HttpUtil.startGet(context, openidUrl, hand, 10);
    }

    /**
     * Set by the profile step and read again by handlerPaymode for the stored user name, so it is
     * set before the server reply is handled.
     */
    private WXLoginBean bean;

    private Handler hand = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Both GET replies arrive here as raw strings; a null reply is dropped without any
            // error.
            String response = (String) msg.obj;
            if (response != null) {
                Log.i("print", "msg.what=" + msg.what);
                switch (msg.what) {
                    case 5:
                        JSONObject json;
                        try {
                            json = new JSONObject(response.toString());
                            String access_token = json.getString("access_token");
                            // These reads discard their values but still throw JSONException when
                            // refresh_token, scope or expires_in is missing, which ends the step
                            // with an error.
                            json.getString("refresh_token");
                            String openid = json.getString("openid");
                            json.getString("scope");
                            json.getInt("expires_in");
                            // Example: access_token "T" and openid "O" give
                            // .../sns/userinfo?access_token=T&openid=O.
                            String openidUrl = "https://api.weixin.qq.com/sns/userinfo?"
                                    + "access_token=" + access_token + "&openid=" + openid;
                            getUserInfoByOpenId(openidUrl);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            HttpHandler.throwError(context, new CustomHttpException(4, "请选择别的方式登录"));
                        }
                        break;
                    case 10:
                        // A profile without openid, or one Gson maps to null, ends the flow with
                        // an error instead of posting.
                        bean = new Gson().fromJson(response, WXLoginBean.class);
                        if (bean == null || bean.getOpenid() == null) {
                            HttpHandler.throwError(context, new CustomHttpException(4, "请选择别的方式登录"));
                            break;
                        }
                        // Posts to the server first, then reports the nickname to the listener.
                        submitUserData(bean.getOpenid(), bean.getNickname());
                        dataListener.userInfoListener(bean.getNickname());
                        break;
                    default:
                        break;
                }
            }
        }
    };

    public WXLoginRunImpl(Activity context, IUiLoginListener lis) {
        super(context, lis);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_WEIXIN_LOGIN_CODE);  //只有持有相同的action的接受者才能接收此广播

        // 注册广播接收：只收本应用发出的
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }

        APP_ID = "YOUR_WX_APP_ID";
        APP_SCOPE = "snsapi_userinfo";
        // The third argument asks the SDK to check the app signature; the result of registerApp is
        // only logged, and login does not check it.
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        boolean b = api.registerApp(APP_ID);
        Log.e(TAG, "注册成功:" + b);
    }

    @Override
    public void login() {
        // Uses the APP_SCOPE set in the constructor, with a fixed state of "none".
        SendAuth.Req req = new SendAuth.Req();
        req.scope = APP_SCOPE;
        req.state = "none";
        api.sendReq(req);
    }

    @Override
    public void unLogin() {
        // Android throws IllegalArgumentException if the receiver is already unregistered, so call
        // this once per instance.
        context.unregisterReceiver(receiver);
    }

    /**
     * 以微信方式登录或注册客户端
     */
    public void submitUserData(String openid, String nickname) {
        // Same request class and fields as the QQ path; only the type "wx" differs, and the reply
        // goes to handlerPaymode.
        QqLoginRequest request = new QqLoginRequest();
        request.setNickname(nickname);
        request.setOpenid(openid);
        request.setType("wx");
        HttpUtil.doPost(context, request.getTextParams(context),
                new HttpHandler(context, handlerPaymode, request));
    }


    /**
     * Mirrors the QQ reply handler: a non-zero code raises the server message, -102 also logs out
     * and reopens LoginActivity with request code 10001, and 0 stores id and token.
     */
    private Handler handlerPaymode = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.obj != null) {
                LoginResponse response = (LoginResponse) msg.obj;
                if (response != null && response.getData() != null) {
                    if (response.getData().getCode() != 0) {
                        HttpHandler.throwError(context,
                                new CustomHttpException(4, response.getData().getMsg()));
                        if (response.getData().getCode() == -102) {
                            mApplication.loginOut();
                            context.startActivityForResult(new Intent(context, LoginActivity.class), 10001);
                        }
                    } else {
                        if (response.getData() != null) {
                            Util.putPreferenceLong(context, "user_id", response.getData().getUser_id());
                            Util.putPreferenceString(context, "user_token", response.getData().getUser_token());
                            // The user name comes from bean rather than a field, and is skipped if
                            // bean is null.
                            if (bean != null) {
                                Util.putPreferenceString(context, "user_name", bean.getNickname());
                            }
                            if (dataListener != null) {
                                dataListener.userInfoToServerEnd(response);
                            }
                        }
                    }
                } else {
                    // Reply without a data part: the top-level message is raised as error type 1.
                    HttpHandler.throwError(context, new CustomHttpException(1, response.getMsg()));
                }
            }
        }
    };
}
