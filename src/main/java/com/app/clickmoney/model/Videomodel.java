/*
 * One video entry, parsed by VideoDashbordActivity from each element of the "lists" array. It is
 * immutable once built.
 */
package com.app.clickmoney.model;

import org.json.JSONObject;

public class Videomodel {

    private String id;
    private String title;
    private String video_id;
    private String timer;
    private String point;

    /**
     * Each key maps to the field of the same name; absent keys give empty strings, and numeric
     * values such as timer or point arrive as text.
     */
    public Videomodel(JSONObject object) {
        id = object.optString("id");
        title = object.optString("title");
        video_id = object.optString("video_id");
        timer = object.optString("timer");
        point = object.optString("point");
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getTimer() {
        return timer;
    }

    public String getPoint() {
        return point;
    }
}
