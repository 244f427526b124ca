/*
 * Retrofit endpoints for wellness data: a POST with no request body that returns session tokens as
 * a raw Gson JsonObject, plus GETs for the challenges list and the PHA model.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.api

import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.ChallengesModel
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.PHAModel
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST

interface WellnessTokenServiceApi {
    @POST(value = "/session_tokens")
    fun getWellnessSessionTokens(): Call<JsonObject>

    @GET(value = "/challenges")
    fun getChallenges(): Call<ChallengesModel>

    @GET(value = "/pha")
    fun getPHA(): Call<PHAModel>
}
