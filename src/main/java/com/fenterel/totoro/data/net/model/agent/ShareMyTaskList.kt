/*
 * Serializable model wrapping a list of task entries, each with an id, a title, share amounts,
 * sums and open and finish counts, all zero or empty by default.
 */
package com.fenterel.totoro.data.net.model.agent

import java.io.Serializable

class ShareMyTaskList : Serializable {
    var list : List<TaskList> = emptyList()
    class TaskList : Serializable {
        var task_id = 0L
        var task_title = ""
        var task_share_amount = 0L
        var task_share_integral = 0L
        var sum_amount = 0L
        var sum_integral = 0
        var open_num = 0
        var finish_num = 0
    }
}
