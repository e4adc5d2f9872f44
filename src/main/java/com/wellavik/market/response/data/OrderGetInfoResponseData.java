/*
 * Carries an address list, a coupon list and a credit entry for an order. The credit entry arrives
 * as a JSON string. getCreditBead parses it with Gson into a CreditRequest wrapper and caches the
 * unwrapped CreditBean in creditBead.
 */
package com.wellavik.market.response.data;

import com.google.gson.Gson;
import com.wellavik.market.model.AddressBean;
import com.wellavik.market.model.CouponBean;
import com.wellavik.market.model.CreditBean;
import com.wellavik.market.request.CreditRequest;

import java.util.ArrayList;

public class OrderGetInfoResponseData {

    private ArrayList<AddressBean> address_list; //	用户的地址列表

    private ArrayList<CouponBean> coupon_list; //	用户优惠券列表

    private String credit_list; //	订单可使用积分 前端解析后使用积分

    private CreditBean creditBead;

    public ArrayList<AddressBean> getAddress_list() {
        return address_list;
    }

    public void setAddress_list(ArrayList<AddressBean> address_list) {
        this.address_list = address_list;
    }

    public ArrayList<CouponBean> getCoupon_list() {
        return coupon_list;
    }

    public void setCoupon_list(ArrayList<CouponBean> coupon_list) {
        this.coupon_list = coupon_list;
    }

    public String getCredit_list() {
        return credit_list;
    }

    public void setCredit_list(String credit_list) {
        this.credit_list = credit_list;
    }

    /**
     * Parses only while the cache is null and credit_list is non-empty. A failed parse is just
     * printed, leaves the cache null and is tried again on the next call. A later setCredit_list
     * does not clear a bean that is already cached.
     */
    public CreditBean getCreditBead () {
        if(creditBead == null && credit_list != null && credit_list.length() > 0) {
            try{
                Gson gson = new Gson();
                CreditRequest bead = gson.fromJson(credit_list, CreditRequest.class);
                creditBead = bead.getData();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return creditBead;
    }

}
