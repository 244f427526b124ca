/*
 * Callbacks for checking deep-link intent filter values and reporting success, with query
 * parameters as JSON, or failure.
 */
package com.ixravio.healthelife_android.interfaces;

import android.content.Context;
import android.content.Intent;

import java.util.Set;

public interface DeepLinkListener {

  void onDeepLinkFailure(String intentFilterValue);

  void onDeepLinkSuccess(Intent intent, String queryParamsJson);

  void checkDeepLinkStatus(Set<String> intentFilterValue, Context context);
}
