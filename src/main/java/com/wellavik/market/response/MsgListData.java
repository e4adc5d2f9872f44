/*
 * Extends ResponseDataBase, so the data object may carry its own code and msg beside msg_list and
 * total_count. These are distinct from the outer response's fields.
 */
package com.wellavik.market.response;

import com.wellavik.market.model.MessageBean;
import com.wellavik.market.response.data.ResponseDataBase;

import java.util.List;

/**
 * 留言列表的一页和总条数。
 */
public class MsgListData extends ResponseDataBase {
	private List<MessageBean> msg_list;
	private int total_count;

	public List<MessageBean> getMsg_list() {
		return msg_list;
	}

	public void setMsg_list(List<MessageBean> msg_list) {
		this.msg_list = msg_list;
	}

	public int getTotal_count() {
		return total_count;
	}

	public void setTotal_count(int total_count) {
		this.total_count = total_count;
	}
}
