/*
 * Saves a reminder for a flash-sale item. setParams turns the user id, token, goods id, start time
 * and flag set on the object into JSON, which is sent under HttpMethods.SAVE_SECKILL_REMIND and
 * parsed as SeckillRemindResponse.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.SeckillRemindResponse;
import com.wellavik.market.util.HttpMethods;

import java.util.HashMap;
import java.util.Map;

/**
 * 抢购提醒
 */
public class SeckillRemindRequest extends BaseRequest<SeckillRemindResponse> {

	private long user_id;//用户id
	private String user_token;//用户令牌
	/**
	 * An int, so ids above 2147483647 cannot be held.
	 */
	private int goods_id;//商品id
	/**
	 * Passed through as a string, so the time format is chosen by the caller and is not checked
	 * here.
	 */
	private String begin_at;//开抢时间
	/**
	 * An int sent as a JSON number; if it is never set it goes out as 0.
	 */
	private int is_flag;//提醒标志

	@Override
	protected String setParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("user_token", user_token);
		params.put("goods_id", goods_id);
		params.put("begin_at", begin_at);
		params.put("is_flag", is_flag);
		return new Gson().toJson(params);
	}

	@Override
	public String getApiMethodName() {
		return HttpMethods.SAVE_SECKILL_REMIND;
	}

	@Override
	public Class<SeckillRemindResponse> getResponseClass() {
		return SeckillRemindResponse.class;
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

	public int getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

	public String getBegin_at() {
		return begin_at;
	}

	public void setBegin_at(String begin_at) {
		this.begin_at = begin_at;
	}

	public int getIs_flag() {
		return is_flag;
	}

	public void setIs_flag(int is_flag) {
		this.is_flag = is_flag;
	}
}
