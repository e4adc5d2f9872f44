/*
 * Password recovery by email reply, with only the inherited code, msg and status.
 */
package com.wellavik.market.response;

public class FindPwdEmailResponse extends BaseResponse {
}
