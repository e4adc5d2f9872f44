/*
 * Pages through the get_special_list listing with a sort value, using the same HomeListRespone
 * reply type as FreeShippingRequest.
 */
package com.wellavik.market.request;

import com.google.gson.Gson;
import com.wellavik.market.response.HomeListRespone;

import java.util.HashMap;
import java.util.Map;

public class LmhSaleRequest extends BaseRequest<HomeListRespone> {

    private int page_no;
    /**
     * 20 rows per page unless setPage_size overrides it.
     */
    private int page_size=20;
    /**
     * Passed straight through to the server; this class gives no meaning to its values.
     */
    private int sort;

    // sort: 排序方式, 默认为0
    @Override
    protected String setParams() {
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("page_no",page_no);
        maps.put("page_size",page_size);
        // sort is always sent, 0 when never set, e.g. page 2 with defaults gives page_no 2,
        // page_size 20 and sort 0.
        maps.put("sort",sort);       
        return new Gson().toJson(maps);
    }

    @Override
    public Class<HomeListRespone> getResponseClass() {
        return HomeListRespone.class;
    }

    @Override
    public String getApiMethodName() {
        return "get_special_list";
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


}
