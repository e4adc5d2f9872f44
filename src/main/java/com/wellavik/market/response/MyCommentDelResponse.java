/*
 * Comment deletion reply that carries only the inherited common fields.
 */
package com.wellavik.market.response;

public class MyCommentDelResponse extends BaseResponse {
}
