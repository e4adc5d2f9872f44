/*
 * Holds one app entry: its download link for Android, its title and its image.
 */
package com.wellavik.market.model;

public class AppBean {
    /**
     * Read and written only through the accessors below; no check is made that the string is a
     * valid link.
     */
    private String app_url_android;
    private String app_title;
    private String app_image;

    public String getApp_url_android() {
        return app_url_android;
    }

    public void setApp_url_android(String app_url_android) {
        this.app_url_android = app_url_android;
    }

    public String getApp_title() {
        return app_title;
    }

    public void setApp_title(String app_title) {
        this.app_title = app_title;
    }

    public String getApp_image() {
        return app_image;
    }

    public void setApp_image(String app_image) {
        this.app_image = app_image;
    }
}
