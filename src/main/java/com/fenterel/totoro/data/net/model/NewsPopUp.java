/*
 * Wraps a boxed Boolean for the rewarded-video popup, so it can be null as well as true or false.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class NewsPopUp implements Serializable {

    /**
     * 激励视频弹窗
     */
    public Boolean popUp;
}
