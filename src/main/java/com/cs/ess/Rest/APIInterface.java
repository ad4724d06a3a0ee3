/*
 * Declares a Retrofit service: each method returns a Call that, once executed or enqueued, sends
 * an HTTP GET to its path, resolved against the base URL of the Retrofit instance that creates it.
 * Each argument is sent as a query-string parameter under the name in its @Query annotation, and
 * the body is converted into the declared response type.
 */
package com.cs.ess.Rest;

import com.cs.ess.Models.BenefitContractResponse;
import com.cs.ess.Models.HourlyLeaveRequestResponse;
import com.cs.ess.Models.LeaveRequestGetResponse;
import com.cs.ess.Models.LeaveRequestResponse;
import com.cs.ess.Models.LoginResponse;
import com.cs.ess.Models.PersonalDetailsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface APIInterface {

    /**
     * The five arguments go into the query string under these names; the parameter order in Java
     * does not affect the URL names.
     */
    @GET("RoutePlan/GetLoginValidation")
    Call<LoginResponse> getLogin(
            @Query("Username") String username,
            @Query("Password") String password,
            @Query("devicedatetime") String currentDateTimeString,
            @Query("DeviceVersion") String device_version,
            @Query("AppVersion") String app_version);

    @GET("Inventory/GetBenefitContractsDetails")
    Call<BenefitContractResponse> getbenefit(
            @Query("UserId") String username
    );

    @GET("Inventory/GetHourlyLeaveRequestDetails")
    Call<HourlyLeaveRequestResponse> gethourly(
            @Query("UserId") String username
    );

    @GET("Inventory/GETLeaveRequestDetails")
    Call<LeaveRequestGetResponse> getleaveget(
            @Query("UserId") String username
    );

    @GET("Inventory/GetPersonalInfo")
    Call<PersonalDetailsResponse> getpersonDetails(
            @Query("UserId") String username
    );

    /**
     * This method takes no arguments, so its request carries no query parameters at all.
     */
    @GET("Inventory/GetLeaveIdDetails")
    Call<LeaveRequestResponse> getleave(

    );


}
