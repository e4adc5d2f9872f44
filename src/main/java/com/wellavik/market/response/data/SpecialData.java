package com.wellavik.market.response.data;

import com.wellavik.market.model.RichTextBean;
import com.wellavik.market.model.SpecialItemProductBean;

import java.util.ArrayList;

/**
 * Holds one special topic's display data: text, images, like and comment counts, favourite info,
 * evaluation data, and three lists of products or rich text. It does not extend ResponseDataBase.
 * The three lists start as empty ArrayLists, so their getters return a non-null list until a
 * setter stores null. The other reference fields stay null until they are set.
 */
public class SpecialData{
	private String title;
	private String banner_img;
	private String text_words;
	private String image;
	private String click_url;
	private int like_count;
	private int comment_count;
	/**
	 * fav_data carries its own fav and fav_count, and nothing here keeps them in step with this
	 * class's fav field or like_count.
	 */
	private UserIconData fav_data;
	private EvaluateResponseData evaluate_data;
	/**
	 * Getters return these list objects themselves, so items added through a getter change this
	 * instance. A setter replaces the whole list rather than merging into it.
	 */
	private ArrayList<SpecialItemProductBean> goods =new ArrayList<>();
	private ArrayList<SpecialItemProductBean> recommend_goods=new ArrayList<>();
	private ArrayList<RichTextBean>  topic_title=new ArrayList<RichTextBean>();
	/**
	 * Separate from fav_data's fav. It is an int that defaults to 0.
	 */
	private int  fav;
	private String share_content;
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getBanner_img() {
		return banner_img;
	}
	public void setBanner_img(String banner_img) {
		this.banner_img = banner_img;
	}
	public String getText_words() {
		return text_words;
	}
	public void setText_words(String text_words) {
		this.text_words = text_words;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getClick_url() {
		return click_url;
	}
	public void setClick_url(String click_url) {
		this.click_url = click_url;
	}
	public int getLike_count() {
		return like_count;
	}
	public void setLike_count(int like_count) {
		this.like_count = like_count;
	}
	public int getComment_count() {
		return comment_count;
	}
	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}
	public UserIconData getFav_data() {
		return fav_data;
	}
	public void setFav_data(UserIconData fav_data) {
		this.fav_data = fav_data;
	}
	public EvaluateResponseData getEvaluate_data() {
		return evaluate_data;
	}
	public void setEvaluate_data(EvaluateResponseData evaluate_data) {
		this.evaluate_data = evaluate_data;
	}
	public ArrayList<SpecialItemProductBean> getGoods() {
		return goods;
	}
	public void setGoods(ArrayList<SpecialItemProductBean> goods) {
		this.goods = goods;
	}
	public ArrayList<RichTextBean> getTopic_title() {
		return topic_title;
	}
	public void setTopic_title(ArrayList<RichTextBean> topic_title) {
		this.topic_title = topic_title;
	}
	public ArrayList<SpecialItemProductBean> getRecommend_goods() {
		return recommend_goods;
	}
	public void setRecommend_goods(ArrayList<SpecialItemProductBean> recommend_goods) {
		this.recommend_goods = recommend_goods;
	}
	public int getFav() {
		return fav;
	}
	public void setFav(int fav) {
		this.fav = fav;
	}
	public String getShare_content() {
		return share_content;
	}
	public void setShare_content(String share_content) {
		this.share_content = share_content;
	}
}
