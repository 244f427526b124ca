/*
 * Callbacks for checking a consumer deep-link intent and reporting its success or failure.
 */
package com.ixravio.healthelife_android.interfaces;

import android.content.Intent;

public interface ConsumerMobileDeepLinkListener {

  void onConsumerDeepLinkFailure(Intent intent);

  void onConsumerDeepLinkSuccess(Intent intent);

  void checkConsumerDeepLinkStatus(Intent intent);
}
