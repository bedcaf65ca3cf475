/*
 * Declares two form-encoded POST endpoints for a Retrofit client; Retrofit builds the
 * implementation, and each method returns a Call that the caller must execute or enqueue to get a
 * Result.
 */
package com.app.clickmoney.rest;

import com.app.clickmoney.model.Result;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterface {

        /**
         * The request body carries seven fields, keyed by the Field annotation names, not the
         * parameter names.
         */
        @FormUrlEncoded
        @POST("signup_email.php?")
        Call<Result> userSignUp(
                @Field("device_id") String device_id,
                @Field("name") String username,
                @Field("phone") String number,
                @Field("password") String password,
                @Field("email") String email,
                @Field("refferal_id") String refferal_id,
                @Field("otp") String otp);

        /**
         * The argument named email is sent under the "phone" form key.
         */
        @FormUrlEncoded
        @POST("login.php?")
        Call<Result> userLogin(@Field("phone") String email, @Field("password") String password);

}
