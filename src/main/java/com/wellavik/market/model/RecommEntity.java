/*
 * Carries one recommended item for display, with every field kept as a String, including prices
 * and purchase counts, so callers must parse values before comparing or summing them.
 */
package com.wellavik.market.model;

import java.io.Serializable;

/**
 * 为您推荐类
 * 
 */
public class RecommEntity implements Serializable{

    /**
     * Fields start with capitals and setters assign without this. That works because Java names
     * are case-sensitive: in setActivityType the parameter activityType and the field ActivityType
     * are different names.
     */
    private String ActivityType;
    private String IsVipProm;

    private String ItemId;
    private String Title;
    /**
     * Prices arrive as text, for example "19.90"; Float.parseFloat on null or non-numeric text
     * throws, so parsing needs a guard.
     */
    private String SalePrice;
    private String CostPrice;
    private String Buys;
    private String ImgUrl;


	public String getActivityType() {
        return ActivityType;
    }

    public void setActivityType(String activityType) {
        ActivityType = activityType;
    }

    public String getIsVipProm() {
        return IsVipProm;
    }

    public void setIsVipProm(String isVipProm) {
        IsVipProm = isVipProm;
    }

    public String getItemId() {
        return ItemId;
    }

    public void setItemId(String itemId) {
        ItemId = itemId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSalePrice() {
        return SalePrice;
    }

    public void setSalePrice(String salePrice) {
        SalePrice = salePrice;
    }

    public String getCostPrice() {
        return CostPrice;
    }

    public void setCostPrice(String costPrice) {
        CostPrice = costPrice;
    }

    public String getBuys() {
        return Buys;
    }

    public void setBuys(String buys) {
        Buys = buys;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }
}
