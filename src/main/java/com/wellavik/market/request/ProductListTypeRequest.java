/*
 * Builds the body for getGoodsByCategory, with the reply read as HomeListRespone. Paging, sort,
 * cate_id, flag, user data, the three list ids and is_temai go into every body, while pid and attr
 * are added only when positive. Callers set the fields through setters, and Gson produces the JSON
 * at the moment setParams runs.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.HomeListRespone;

import java.util.HashMap;
import java.util.Map;

public class ProductListTypeRequest extends BaseRequest<HomeListRespone> {
    private int pid;
    /**
     * Unlike pid and attr, this is sent even at its default -1, because setParams puts it without
     * a check.
     */
    private int cate_id = -1;
    private String flag;
    private int page_no;
    /**
     * Default page size, sent in every body unless setPage_size replaces it.
     */
    private int page_size = 20;
    private int sort;
    private int attr;
    private String user_token;
    /**
     * Has no default, so an unset id goes out as 0 and an unset token as null.
     */
    private long user_id ;

    private int price_list_id ;// 分类里的价格排序
    private int age_list_id ;// 分类里的年龄排序
    private int cate_list_id ;// 分类里的分类排序
    /**
     * Sent as an int, and it is 0 when unset.
     */
    private int is_temai; //特卖列表是否请求

    public int getIs_temai() {
        return is_temai;
    }

    public void setIs_temai(int is_temai) {
        this.is_temai = is_temai;
    }

    public int getAge_list_id() {
        return age_list_id;
    }

    public void setAge_list_id(int age_list_id) {
        this.age_list_id = age_list_id;
    }

    public int getPrice_list_id() {
        return price_list_id;
    }

    public void setPrice_list_id(int price_list_id) {
        this.price_list_id = price_list_id;
    }

    public int getCate_list_id() {
        return cate_list_id;
    }

    public void setCate_list_id(int cate_list_id) {
        this.cate_list_id = cate_list_id;
    }

    @Override
    protected String setParams() {
        Map<String, Object> params = new HashMap<>();
        // Zero or negative pid leaves the key out: pid 0 sends no pid, while pid 8 sends "pid":8.
        if (pid > 0) {
            params.put("pid", pid);
        }
        // Follows the same rule as pid: attr 0 sends nothing, while attr 2 sends "attr":2.
        if(attr >0) {
            params.put("attr", attr);
        }
        params.put("cate_id", cate_id);
        params.put("flag", flag);
        params.put("page_no", page_no);
        params.put("page_size", page_size);
        params.put("user_id", user_id);
        params.put("user_token", user_token);
        params.put("sort", sort);
        // The three list ids are sent even at 0, the value they hold until set.
        params.put("price_list_id" , price_list_id);
        params.put("age_list_id" , age_list_id);
        params.put("cate_list_id" , cate_list_id);
        params.put("is_temai", is_temai);
        return new Gson().toJson(params);
    }

    @Override
    public String getApiMethodName() {
        return "getGoodsByCategory";
    }

    @Override
    public Class<HomeListRespone> getResponseClass() {
        return HomeListRespone.class;
    }

    public int getPid() {
        return pid;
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

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getCate_id() {
        return cate_id;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public int getPage_no() {
        return page_no;
    }

    public void setPage_no(int page_no) {
        this.page_no = page_no;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getAttr() {
        return attr;
    }

    public void setAttr(int attr) {
        this.attr = attr;
    }
}
