/*
 * Request body for one record, made of the access token and the field for the record's category,
 * under the keys named in SerializedName. The constructor switches on the record type and casts
 * the record into the matching field. That sets one category for each of the eight supported types
 * and none for THIRD_PARTY, None or any other value, which are only logged.
 */
package com.belnovel.mobile;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belnovel.common.BelnovelLog;
import com.belnovel.mobile.record.Biometrics;
import com.belnovel.mobile.record.Diabetes;
import com.belnovel.mobile.record.Fitness;
import com.belnovel.mobile.record.Intraday;
import com.belnovel.mobile.record.Nutrition;
import com.belnovel.mobile.record.Record;
import com.belnovel.mobile.record.Routine;
import com.belnovel.mobile.record.Sleep;
import com.belnovel.mobile.record.Weight;

class SingleRecordRequest {
    /**
     * Sent in every request body alongside the record.
     */
    @Expose
    @SerializedName("authentication_token")
    private final String authentication_token;

    @Expose
    @SerializedName("biometrics")
    private Biometrics biometrics;

    @Expose
    @SerializedName("diabetes")
    private Diabetes diabetes;

    @Expose
    @SerializedName("fitness")
    private Fitness fitness;

    @Expose
    @SerializedName("nutrition")
    private Nutrition nutrition;

    @Expose
    @SerializedName("routine")
    private Routine routine;

    @Expose
    @SerializedName("sleep")
    private Sleep sleep;

    @Expose
    @SerializedName("weight")
    private Weight weight;

    @Expose
    @SerializedName("intraday")
    private Intraday intraday;

    SingleRecordRequest(String userAccessToken, Record record)
    {
        this.authentication_token = userAccessToken;

        // Each cast relies on the record's type matching its class; e.g. a record reporting Weight
        // must be a Weight instance, or the cast throws ClassCastException.
        switch (record.getRecordType()) {
            case Biometrics:
                this.biometrics = (Biometrics) record;
                break;
            case Diabetes:
                this.diabetes = (Diabetes) record;
                break;
            case Weight:
                this.weight = (Weight) record;
                break;
            case Routine:
                this.routine = (Routine) record;
                break;
            case Nutrition:
                this.nutrition = (Nutrition) record;
                break;
            case Fitness:
                this.fitness = (Fitness) record;
                break;
            case Sleep:
                this.sleep = (Sleep) record;
                break;
            case Intraday:
                this.intraday = (Intraday) record;
                break;
            case THIRD_PARTY:
                // Not supported
                BelnovelLog.d("Record is a third party type and will not be sent to the inform api");
                break;
            // default shares the None branch, so any type value without its own case is logged as
            // untyped, and only the token is set.
            default:
            case None:
                // Invalid type
                BelnovelLog.w("Record does not have a record type");
                break;
        }
    }

    @Override
    @NonNull
    public String toString()
    {
        // Lists the category fields in a different order from their declaration, and unset ones
        // print as null.
        return "SingleRecordRequest{" +
                "authentication_token='" + authentication_token + '\'' +
                ", biometrics=" + biometrics +
                ", routine=" + routine +
                ", fitness=" + fitness +
                ", diabetes=" + diabetes +
                ", nutrition=" + nutrition +
                ", sleep=" + sleep +
                ", weight=" + weight +
                ", intraday=" + intraday +
                '}';
    }
}
