/*
 * Callback reporting either a file name on success or an error string.
 */
package com.wellavik.market.listener;

public interface UpDateListener {
  void onSuccess(String filename);
  void onError(String error);
}
