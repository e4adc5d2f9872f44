/*
 * Holds a shake's result data: remaining chances, prize records, share and popup content, and the
 * codes that choose the popup style and where the user goes next. Each value is stored exactly as
 * set. No code here checks jump_target or popup_style against their documented values.
 */
package com.wellavik.market.response.data;

import com.wellavik.market.model.PopupContentMOdel;
import com.wellavik.market.model.PrizeRecordModel;
import com.wellavik.market.model.ShareModel;

import java.util.List;

public class ShakeResponseData extends ResponseDataBase {

	private ShareModel shake_share;

	/**
	 * A primitive count that starts at 0 and changes only through setLuck_chance.
	 */
	private int luck_chance;

	private List<PrizeRecordModel> prize_record;

	private PopupContentMOdel popup_content;

	/**
	 * A plain int with no range check, so a value outside 1 to 5 is stored as it is and left to
	 * the caller.
	 */
	private int jump_target;

	/**
	 * A free-form String that is null until set, so a call made on it before setPopup_style fails.
	 */
	private String popup_style;
	
	/**
	 * Defaults to false when no value is set.
	 */
	private boolean button_show;

	public boolean isButton_show() {
		return button_show;
	}

	public void setButton_show(boolean button_show) {
		this.button_show = button_show;
	}

	public ShareModel getShake_share() {
		return shake_share;
	}

	public void setShake_share(ShareModel shake_share) {
		this.shake_share = shake_share;
	}

	public int getLuck_chance() {
		return luck_chance;
	}

	public void setLuck_chance(int luck_chance) {
		this.luck_chance = luck_chance;
	}

	public List<PrizeRecordModel> getPrize_record() {
		return prize_record;
	}

	public void setPrize_record(List<PrizeRecordModel> prize_record) {
		this.prize_record = prize_record;
	}

	public PopupContentMOdel getPopup_content() {
		return popup_content;
	}

	public void setPopup_content(PopupContentMOdel popup_content) {
		this.popup_content = popup_content;
	}

	/**
	 * 跳转到的目标 1：关闭，2：审核借钱，3：未审核借钱，4商品已赠送，5：商品未赠送
	 */
	public int getJump_target() {
		return jump_target;
	}

	public void setJump_target(int jump_target) {
		this.jump_target = jump_target;
	}

	/**
	 * 弹窗样式 dialogue:通用对话框，full_screen:全屏,none:无摇一摇,break=没有分享的摇一摇
	 */
	public String getPopup_style() {
		return popup_style;
	}

	public void setPopup_style(String popup_style) {
		this.popup_style = popup_style;
	}

}
