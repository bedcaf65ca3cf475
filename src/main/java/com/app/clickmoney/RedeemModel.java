/*
 * Holds one redeemable item as strings. It is filled either by the seven-argument constructor or
 * by the empty constructor plus setters. RedeemAdapter reads it for display and for the redemption
 * request fields.
 */
package com.app.clickmoney;

public class RedeemModel {

    private String id;
    private String title;
    private String image;
    private String description;
    /**
     * points is sent as pointval in the redemption request, while pointvalue is shown in the cell
     * and sent as Amount.
     */
    private String points;
    private String pointvalue;
    /**
     * Package-private, unlike the other fields, so classes in this package can also reach it
     * directly.
     */
    String about;

    /**
     * Stores every argument as given with no checks, so null values pass through.
     */
    public RedeemModel(String id, String title, String image,String description, String points, String pointvalue,String about) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.description = description;
        this.points = points;
        this.pointvalue = pointvalue;
        this.about=about;

    }

    public String getAbout() {
        return about;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getPoints() {
        return points;
    }

    public String getPointvalue() {
        return pointvalue;
    }

    public String getTitle() {
        return title;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setPointvalue(String pointvalue) {
        this.pointvalue = pointvalue;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Leaves every field null until the setters are called.
     */
    public RedeemModel() {

    }
}
