/*
 * Builds the Retrofit ApiInterface for the webservices base URL. Replies are parsed with Gson, and
 * enqueue callbacks are posted to the main thread through a Handler so they can touch views.
 */
package com.app.clickmoney.rest;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Retrofit requires a base URL ending in "/" for relative endpoint paths.
     */
    public static final String BASE_URL = "https://rewards.example/rewardme/webservices/";

    /**
     * Each call builds a new Retrofit instance and proxy; callers use the result for a single
     * request.
     */
    public static ApiInterface getApi() {
        final Handler handler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // Only enqueue callbacks pass through here; execute(), as the tests use
                        // it, returns on the calling thread.
                        handler.post(command);
                    }
                })
                .build();
        return retrofit.create(ApiInterface.class);
    }
}
