/*
 * Groups launch tasks into today's and tomorrow's lists plus a description; each list is null
 * until assigned.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.List;

public class LaunchTasks implements Serializable {
    public List<LaunchTaskModel> today;
    public List<LaunchTaskModel> tomorrow;
    public String desc;
}
