package com.fenterel.totoro.data.net.model;

import android.graphics.drawable.Drawable;

/**
 * Not Serializable, because it holds a Drawable.
 */
public class LaunchTaskEntry {

    public LaunchTaskModel task;

    /**
     * True for a task whose app is not installed yet (it has a download address instead).
     */
    public boolean notInstalled;

    // this is for recognized apps
    public Drawable icon;
    public String label;
    public String subtitle;
}
