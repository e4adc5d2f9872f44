/*
 * Empty class with no fields or methods, so instances hold no state.
 */
package com.wellavik.market.model;

public class ShareModel {
}
