/*
 * Plain mutable holder for one row of the privacy dialog's permission list. Each field stays null
 * until its setter is called.
 */
package com.weatherapm.android;

import android.graphics.drawable.Drawable;

/**
 * A row of the privacy dialog's permission list.
 */
public class PermissionItem {

    private Drawable icon;
    private String title;
    private String description;

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
