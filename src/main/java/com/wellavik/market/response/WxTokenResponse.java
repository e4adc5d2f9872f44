/*
 * Declares no members of its own, so it carries only what BaseResponse defines.
 */
package com.wellavik.market.response;

public class WxTokenResponse extends BaseResponse {
}
