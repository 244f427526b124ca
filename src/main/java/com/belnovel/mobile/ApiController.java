/*
 * Turns a record and the session user into unexecuted Retrofit calls on the V1 service, leaving
 * the callers to run them. Every call passes the user's organization ID, user ID, the record
 * type's name and the access token. The body is a SingleRecordRequest wrapping the record, except
 * for the image upload, which sends one multipart part named "media". upsertRecord chooses among
 * the routine-by-activity route, a create and an update.
 */
package com.belnovel.mobile;

import com.belnovel.mobile.record.Record;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * <code>HTTPClient</code> for API requests
 */
final class ApiController implements APIClient
{
    private final V1ApiService apiService;
    private final User user;

    ApiController(V1ApiService service, User user)
    {
        this.apiService = service;
        this.user = user;
    }

    @Override
    public Call<Object> postRecord(Record record)
    {
        // The access token goes into the JSON body and is also passed to the service as a separate
        // argument.
        SingleRecordRequest requestData = new SingleRecordRequest(this.user.getAccessToken(), record);

        return apiService.postRecord(user.getOrganizationID(), user.getBelnovelUserID(), record.getRecordType()
                .getTypeName(), requestData, user.getAccessToken());
    }

    @Override
    public Call<Object> updateRecord(Record record)
    {
        SingleRecordRequest requestData = new SingleRecordRequest(this.user.getAccessToken(), record);

        return apiService.putRecord(user.getOrganizationID(), user.getBelnovelUserID(), record.getRecordType()
                .getTypeName(), record.getRecordID(), requestData, user.getAccessToken());
    }

    @Override
    public Call<Object> uploadImage(Record record, File imageFile)
    {
        // Create RequestBody instance from file
        RequestBody requestFile =
                RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        imageFile
                );

        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("media", imageFile.getName(), requestFile);

        return apiService.postImage(user.getOrganizationID(), user.getBelnovelUserID(), record.getRecordType().getTypeName(), record.getRecordID(), body, user.getAccessToken(), user.getAccessToken());
    }

    @Override
    public Call<Object> upsertRecord(Record record)
    {
        // Routine records are addressed by activity ID, so they are always put, whatever their
        // record ID holds.
        if (record.getRecordType().equals(Record.RecordType.Routine)) {
            // Use Routine API
            SingleRecordRequest requestData = new SingleRecordRequest(this.user.getAccessToken(), record);
            return apiService.putRecordByActivityId(user.getOrganizationID(), user.getBelnovelUserID(), record.getRecordType()
                    .getTypeName(), record.getActivityID(), requestData, user.getAccessToken());
        } else {
            // A null or empty record ID means the server has not assigned one yet; e.g. ID "" goes
            // to postRecord and ID "42" goes to updateRecord.
            if (record.getRecordID() == null || record.getRecordID().isEmpty()) {
                return postRecord(record);
            }
            return updateRecord(record);
        }
    }
}
