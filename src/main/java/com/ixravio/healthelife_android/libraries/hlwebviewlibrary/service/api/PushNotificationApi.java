/*
 * Retrofit interface with one call that POSTs a PushNotificationRegistration as the request body
 * to /register/notification and reads the same type back.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.api;

import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.PushNotificationRegistration;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PushNotificationApi {
    @POST("/register/notification")
    Call<PushNotificationRegistration> registerPushNotifications(@Body PushNotificationRegistration pushNotificationRegistration);
}
