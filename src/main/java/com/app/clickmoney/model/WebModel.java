/*
 * One web-link entry, parsed by WeburlActivity from each element of the "lists" array, with
 * read-only fields.
 */
package com.app.clickmoney.model;

import org.json.JSONObject;

public class WebModel {

    private String id;
    private String title;
    private String url;
    private String timer;
    private String point;

    /**
     * Uses optString throughout, so absent keys give empty strings and numbers such as timer or
     * point are kept as text.
     */
    public WebModel(JSONObject object) {
        id = object.optString("id");
        title = object.optString("title");
        url = object.optString("url");
        timer = object.optString("timer");
        point = object.optString("point");
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getTimer() {
        return timer;
    }

    public String getPoint() {
        return point;
    }
}
