/*
 * Reply with only the common code, msg and status fields.
 */
package com.wellavik.market.response;

public class CheckGoodsExistResponse extends BaseResponse {
}
