/*
 * Holds one special-topic campaign: buyer details, titles and share texts, like, favourite and
 * comment counts, a rich-text title list and the list of campaign goods. It implements
 * Serializable, so serializing an instance also serializes both lists. RichTextBean,
 * SpecialItemProductBean and the concrete list classes must therefore be serializable, or writing
 * fails with NotSerializableException. Field declarations are interleaved with the accessors,
 * which Java permits because field position inside a class does not affect its visibility.
 */
package com.wellavik.market.model;

import java.io.Serializable;
import java.util.List;

public class SpecialProductBean implements Serializable {
    private int campaign_id;//true	Int	子活动商品id
    private String buyer_img;//true	string	买手图片
    private String title;//true	string	公共标题
    private String weixin_text;//   false	string	微信文案
    private int fav;//    true	int	点赞数

    private String buyer;//true	string	买手
    private String brand_logo;//    false	string	品牌logo
    private String buyer_url;//   false	string	买手跳转链接
    private String weixin;//    false	string	微信分享文案

    /**
     * Returns the list set by setTopic_title itself, not a copy, and null until it is set.
     */
    public List<RichTextBean> getTopic_title() {
        return topic_title;
    }

    public void setTopic_title(List<RichTextBean> topic_title) {
        this.topic_title = topic_title;
    }

    private List<RichTextBean> topic_title;//false	Array[object]	富文本数组

    /**
     * The goods count is a String kept apart from campaign_goods_list, so it is never recomputed
     * from the list size and the two can disagree; for example, a list of 3 items can sit
     * alongside a count of "5".
     */
    private String campaign_goods_count;//false	string	商品个数

    /**
     * like_count and fav are independent ints; neither setter updates the other.
     */
    private int like_count;
    private int comment_count;

    public int getCampaign_id() {
        return campaign_id;
    }

    public void setCampaign_id(int campaign_id) {
        this.campaign_id = campaign_id;
    }

    public String getBuyer_img() {
        return buyer_img;
    }

    public void setBuyer_img(String buyer_img) {
        this.buyer_img = buyer_img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWeixin_text() {
        return weixin_text;
    }

    public void setWeixin_text(String weixin_text) {
        this.weixin_text = weixin_text;
    }

    public int getFav() {
        return fav;
    }

    public void setFav(int fav) {
        this.fav = fav;
    }

    public String getBuyer() {
        return buyer;
    }

    public void setBuyer(String buyer) {
        this.buyer = buyer;
    }

    public String getBrand_logo() {
        return brand_logo;
    }

    public void setBrand_logo(String brand_logo) {
        this.brand_logo = brand_logo;
    }

    public String getBuyer_url() {
        return buyer_url;
    }

    public void setBuyer_url(String buyer_url) {
        this.buyer_url = buyer_url;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getCampaign_goods_count() {
        return campaign_goods_count;
    }


    private List<SpecialItemProductBean> campaign_goods_list;//    false	Array[object]	商品列表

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

    public void setCampaign_goods_count(String campaign_goods_count) {
        this.campaign_goods_count = campaign_goods_count;
    }

    public List<SpecialItemProductBean> getCampaign_goods_list() {
        return campaign_goods_list;
    }

    /**
     * Replaces the whole list reference; the previous list is not merged or copied.
     */
    public void setCampaign_goods_list(List<SpecialItemProductBean> campaign_goods_list) {
        this.campaign_goods_list = campaign_goods_list;
    }
}
