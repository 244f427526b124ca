package com.ixravio.healthelife_android.interfaces;

/**
 * Actions a web view broadcast can ask the host to perform, such as restarting the app, opening
 * screens, handling logout or scheduling tracker notifications.
 */
public interface WebViewBroadcastListener {

  /***********************************************************************
   * Below method is to restart the current app.                         *
   ***********************************************************************/
  void restartApp();

  /**********************************************************************
   * Below method is to open Quick Start Activity.                       *
   **********************************************************************/
  void startQuickStartActivity();

  /**********************************************************************
   * Below method is to open Change site Activity.                       *
   **********************************************************************/
  void startChangeSiteActivity();

  /**********************************************************************
   * Below method is to open Settings Activity.                          *
   **********************************************************************/
  void startSettingsActivity();

  /**********************************************************************
   * Below method is to handle logout                                    *
   **********************************************************************/
  void onLogoutReceived();

  /**********************************************************************
   * Below method is to handle scheduling Tracker Notification           *
   **********************************************************************/
  void scheduleTrackerNotification();

  /**********************************************************************
   * Below method is to listen back press for when an app link has been  *
   * opened from and external app                                        *
   **********************************************************************/
  void onBackPressedForAppLink();
}
