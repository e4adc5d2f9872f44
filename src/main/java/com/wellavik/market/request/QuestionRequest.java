/*
 * Calls qa_list_get with no parameters and reads the reply as QuestionResponse.
 */
package com.wellavik.market.request;

import com.wellavik.market.response.QuestionResponse;

/**
 * @description: 常见问题请求类
 */

public class QuestionRequest extends BaseRequest<QuestionResponse> {
    @Override
    protected String setParams() {
        // Returns an empty string rather than a JSON object, so no parameters go with the call.
        return "";
    }

    @Override
    public String getApiMethodName() {
        return "qa_list_get";
    }

    @Override
    public Class<QuestionResponse> getResponseClass() {
        return QuestionResponse.class;
    }
}
