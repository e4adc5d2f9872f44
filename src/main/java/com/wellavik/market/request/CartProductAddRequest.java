/*
 * Sends a cart_operate call with type "add_goods_infor", carrying the user's id and token, the
 * cart goods id, an old sku id and a list of CartGoodsModel entries for the products.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.model.CartGoodsModel;
import com.wellavik.market.response.CartProductAddResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 增加商品
 */
public class CartProductAddRequest extends BaseRequest<CartProductAddResponse> {

    private long cart_goods_id;//购物车id

    private String type;//add_goods_infor（固定）

    private long user_id;//用户id

    private String user_token;//用户令牌

    private String old_sku_id;//旧智能，输入旧的sku_id
    private List<CartGoodsModel> product;//商品的id，数量，skuid

    @Override
    protected String setParams() {
        Map<String, Object> maps = new HashMap<String, Object>();
        // old_sku_id is a String and is left out by Gson when null; cart_goods_id and user_id are
        // longs and go out as 0 when unset.
        maps.put("old_sku_id", old_sku_id);
        maps.put("cart_goods_id", cart_goods_id);
        maps.put("type", "add_goods_infor");//add_goods_infor
        maps.put("user_id", user_id);
        maps.put("user_token", user_token);
        // Gson serializes the list by reflecting over CartGoodsModel, so the keys inside product
        // come from that class's fields or any Gson naming annotations on them; a null list is
        // dropped like other null values.
        maps.put("product", product);
        return new Gson().toJson(maps);
    }

    @Override
    public String getApiMethodName() {
        return "cart_operate";
    }

    @Override
    public Class<CartProductAddResponse> getResponseClass() {
        return CartProductAddResponse.class;
    }

    public long getCart_goods_id() {
        return cart_goods_id;
    }

    public void setCart_goods_id(long cart_goods_id) {
        this.cart_goods_id = cart_goods_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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


    public String getOld_sku_id() {
        return old_sku_id;
    }

    public void setOld_sku_id(String old_sku_id) {
        this.old_sku_id = old_sku_id;
    }

    public List<CartGoodsModel> getProduct() {
        return product;
    }

    public void setProduct(List<CartGoodsModel> product) {
        this.product = product;
    }


}
