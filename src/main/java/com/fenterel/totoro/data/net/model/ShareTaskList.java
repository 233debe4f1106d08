/*
 * Server response listing shared tasks on top of BaseModelNew's fields, each pairing a share id
 * with a task id and title.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.List;

public class ShareTaskList extends BaseModelNew implements Serializable{
    public List<ShareTask> result;

    public class ShareTask implements Serializable{
        public long shareId;
        public long taskId;
        public String taskTitle;
    }
}
