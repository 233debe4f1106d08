package com.fenterel.totoro.data.net.model;

import android.graphics.drawable.Drawable;

/**
 * Not Serializable, because it holds a Drawable.
 */
public class LaunchTaskEntry {

    public LaunchTaskModel task;

    public boolean selected = false;

    // this is for recognized apps
    public Drawable icon;
    public String label;
    public String subtitle;
}
