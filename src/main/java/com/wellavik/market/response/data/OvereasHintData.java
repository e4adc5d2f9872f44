/*
 * Wraps one list of hint message strings. It does not extend ResponseDataBase, and its constructor
 * only calls Object's constructor.
 */
package com.wellavik.market.response.data;

import java.util.List;

public class OvereasHintData {

    private List<String> list_message;//保税仓订单起售提示信息列表

    public OvereasHintData() {
        super();
    }

    public List<String> getList_message() {
        return list_message;
    }

    public void setList_message(List<String> list_message) {
        this.list_message = list_message;
    }


}
