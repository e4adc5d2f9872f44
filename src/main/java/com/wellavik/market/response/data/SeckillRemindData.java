/*
 * Adds nothing, so only the nested code and msg are parsed.
 */
package com.wellavik.market.response.data;

public class SeckillRemindData extends ResponseDataBase {
}
