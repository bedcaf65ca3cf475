/*
 * Reply body of the Retrofit calls, filled by Gson through its fields; callers compare status to
 * "SUCCESS" and store the data map.
 */
package com.app.clickmoney.model;

import java.util.Map;

public class Result {

    private String status;
    private String msg;
    private Map<String, String> data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Map<String, String> getData() {
        return data;
    }
}
