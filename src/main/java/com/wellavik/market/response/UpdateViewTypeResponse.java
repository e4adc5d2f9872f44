/*
 * Reply with no payload beyond the inherited code, msg and status.
 */
package com.wellavik.market.response;

public class UpdateViewTypeResponse extends BaseResponse {
}
