/*
 * Holds only a service_id, kept as a string rather than a number.
 */
package com.fenterel.totoro.data.net.model.request;

import java.io.Serializable;

/************************
 * 获取服务列表传service_id
 ***********************/
public class ServiceListRequest implements Serializable{
    public String service_id;
}
