/*
 * Sends modify_password_request, building one JSON object from three separate choices: how the
 * user is identified, what proves the change and which new password is set. Each choice depends on
 * which String fields are null or empty, so fields left over from another flow change what is
 * sent.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.ModifyPwdResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码
 */
public class ModifyPwdRequest extends BaseRequest<ModifyPwdResponse> {

    private long user_id;
    private String user_token;
    private String username;//用户名
    private String code;//用户登录密码修改必须的短信验证码
    private String new_login_password;//用户登录密码修改必须的新密码
    private String old_login_password;//用户登录密码修改必须的旧密码
    private String new_pay_password;//用户支付密码修改必须的新密码
    private String old_pay_password;//用户支付密码修改必须的旧密码
    //当用户登录密码忘记时， 用username 和 code
    //当用户更改登录密码时，用 user_id 、user_token 和 old_login_password
    //当用户更改快捷支付密码时，用 user_id 、user_token 和 old_pay_password

    @Override
    protected String setParams() {
        Map<String, Object> maps = new HashMap<String, Object>();
        // A null or empty username selects user_id and user_token; otherwise only username is
        // sent, and the id and token are dropped even if set.
        if(username == null || username.equals("")){
            maps.put("user_id", user_id);
            maps.put("user_token", user_token);
        }else{
            maps.put("username", username);
        }
        // Priority is code, then old_login_password, then old_pay_password; the last branch is
        // taken even when old_pay_password is null, in which case Gson omits it and no proof key
        // is sent.
        if(code != null && !code.equals("")){
            maps.put("code", code);
        }else if(old_login_password != null && !old_login_password.equals("")){
            maps.put("old_login_password", old_login_password);
        }else{
            maps.put("old_pay_password", old_pay_password);
        }
        // A non-empty new_login_password wins over new_pay_password. Example: username "a", code
        // "123", new_login_password "x" gives username, code and new_login_password; user_id 7
        // with a token, old_pay_password "p" and new_pay_password "q" gives user_id, user_token,
        // old_pay_password and new_pay_password.
        if(new_login_password != null && !new_login_password.equals("")){
            maps.put("new_login_password", new_login_password);
        }else{
            maps.put("new_pay_password", new_pay_password);
        }
        return new Gson().toJson(maps);
    }
    @Override
    public String getApiMethodName() {
        return "modify_password_request";
    }

    @Override
    public Class<ModifyPwdResponse> getResponseClass() {
        return ModifyPwdResponse.class;
    }


    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getUser_token() {
        return user_token;
    }


    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public String getUsername() {
        return username;
    }


    public void setUsername(String username) {
        this.username = username;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNew_login_password() {
        return new_login_password;
    }

    public void setNew_login_password(String new_login_password) {
        this.new_login_password = new_login_password;
    }

    public String getOld_login_password() {
        return old_login_password;
    }

    public void setOld_login_password(String old_login_password) {
        this.old_login_password = old_login_password;
    }

    public String getNew_pay_password() {
        return new_pay_password;
    }

    public void setNew_pay_password(String new_pay_password) {
        this.new_pay_password = new_pay_password;
    }

    public String getOld_pay_password() {
        return old_pay_password;
    }

    public void setOld_pay_password(String old_pay_password) {
        this.old_pay_password = old_pay_password;
    }

}
