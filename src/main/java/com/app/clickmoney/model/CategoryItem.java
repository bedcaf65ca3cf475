/*
 * Holds a category's id and status, read from the JSON keys "category_id" and "status"; either
 * key, if absent, becomes an empty string.
 */
package com.app.clickmoney.model;

import org.json.JSONObject;

public class CategoryItem {

    private String categoryId;
    private String status;

    public CategoryItem(JSONObject object) {
        categoryId = object.optString("category_id");
        status = object.optString("status");
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getStatus() {
        return status;
    }
}
