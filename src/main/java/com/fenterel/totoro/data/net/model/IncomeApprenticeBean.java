/*
 * Serializable income summary: a nullable Long amount and count, plus recommended tasks reused
 * from TasksListBean.TasksList.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.List;

public class IncomeApprenticeBean implements Serializable {

    /**
     * amount : 1152
     * count : 1
     * recommends : [{"title":"测试任务入驻","category_id":24,"price":16,"tid":117}]
     */

    public Long amount;
    public Long count;
    public List<TasksListBean.TasksList> recommends;


}
