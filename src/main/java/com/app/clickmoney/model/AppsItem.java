/*
 * Read-only record of one app offer, built from a JSON object. Each field is copied from a key of
 * the same name, and an absent key becomes an empty string because optString returns that by
 * default.
 */
package com.app.clickmoney.model;

import org.json.JSONObject;

public class AppsItem {

    private String app_id;
    private String app_name;
    private String points;
    private String image;
    private String url;
    private String appurl;
    private String details;

    /**
     * JSON numbers are turned into their text form, so points stays a string and callers must
     * parse it for any arithmetic.
     */
    public AppsItem(JSONObject object) {
        app_id = object.optString("app_id");
        app_name = object.optString("app_name");
        points = object.optString("points");
        image = object.optString("image");
        url = object.optString("url");
        appurl = object.optString("appurl");
        details = object.optString("details");
    }

    public String getApp_id() {
        return app_id;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getPoints() {
        return points;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getAppurl() {
        return appurl;
    }

    public String getDetails() {
        return details;
    }
}
