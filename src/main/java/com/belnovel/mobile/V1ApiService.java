package com.belnovel.mobile;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Version 1 of the tracker API, relative to {@link BuildConfig#belnovel_api_url}. Each call carries
 * the user's access token in the Authorization header.
 */
interface V1ApiService {
	/**
	 * record_type takes RecordType.getTypeName(), e.g. "weight" for Weight. Retrofit sends the
	 * Authorization value as given, so any scheme prefix must already be in the string.
	 */
	@POST("organizations/{organization_id}/users/{user_id}/{record_type}")
	Call<Object> postRecord(@Path("organization_id") String organizationID, @Path("user_id") String userID,
			@Path("record_type") String recordType, @Body SingleRecordRequest request, @Header("Authorization") String accessToken);

	/**
	 * Finds the record by the ID the API gave it, so the record ID must be set first.
	 */
	@PUT("organizations/{organization_id}/users/{user_id}/{record_type}/{record_id}")
	Call<Object> putRecord(@Path("organization_id") String organizationID, @Path("user_id") String userID,
			@Path("record_type") String recordType, @Path("record_id") String recordID, @Body SingleRecordRequest request,
			@Header("Authorization") String accessToken);

	/**
	 * Finds the record by its source activity ID, so no record ID from the API is needed.
	 */
	@PUT("organizations/{organization_id}/users/{user_id}/{record_type}/activity/{activity_id}")
	Call<Object> putRecordByActivityId(@Path("organization_id") String organizationID, @Path("user_id") String userID,
			@Path("record_type") String recordType, @Path("activity_id") String activityID, @Body SingleRecordRequest request,
			@Header("Authorization") String accessToken);

	/**
	 * The multipart body has no JSON token field, so the token also goes as the
	 * authentication_token query parameter.
	 */
	@Multipart
	@POST("organizations/{organization_id}/users/{user_id}/{record_type}/{record_id}/media")
	Call<Object> postImage(@Path("organization_id") String organizationID, @Path("user_id") String userID,
			@Path("record_type") String recordType, @Path("record_id") String recordID, @Part MultipartBody.Part media,
			@Header("Authorization") String accessToken, @Query("authentication_token") String authenticationToken);
}
