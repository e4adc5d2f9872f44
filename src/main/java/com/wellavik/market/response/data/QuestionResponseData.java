/*
 * Holds one list of question beans, returned as the same list that was set, or null if none was.
 */
package com.wellavik.market.response.data;

import com.wellavik.market.model.QuestionBean;

import java.util.List;

public class QuestionResponseData extends ResponseDataBase {

    private List<QuestionBean> qa_list;

    public List<QuestionBean> getQa_list() {
        return qa_list;
    }

    public void setQa_list(List<QuestionBean> qa_list) {
        this.qa_list = qa_list;
    }

}
