/*
 * Refund application reply carrying only the inherited common fields.
 */
package com.wellavik.market.response;

public class UserApplyRefundResponse extends BaseResponse {
}
