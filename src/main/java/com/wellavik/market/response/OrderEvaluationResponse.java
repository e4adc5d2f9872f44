/*
 * Order review reply with only the inherited common fields.
 */
package com.wellavik.market.response;

public class OrderEvaluationResponse extends BaseResponse {
}
