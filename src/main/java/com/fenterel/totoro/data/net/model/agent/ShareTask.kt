package com.fenterel.totoro.data.net.model.agent

import java.io.Serializable

class ShareTask : Serializable {

    // Sort orders for task queries
    companion object {
        /**
         * These strings are placed straight into an ORDER BY clause, so they must stay valid SQL
         * fragments.
         */
        var HIGH_COMMISSION = "(amount+award) DESC"
            /**
             * Only the setter is private, so callers can read these but not change them.
             */
            private set
        var START_TIME = "start_time DESC"
            private set

        /**
         * Sort of the "high commission" tab.
         */
        val highCommissionType: String
            get() = HIGH_COMMISSION

        /**
         * Sort of the "new tasks" tab, newest first.
         */
        val newTaskType: String
            get() = START_TIME

        /**
         * Sort sent by the invite page: none, so the server's default ordering applies.
         */
        val pageSize: String? = null
    }

    var sum_amount = 0L
    var sum_integral = 0L
    var list : List<TaskList> = emptyList()

    class TaskList : Serializable {
        var id = 0L
        var amount = 0L
        var task_pic = ""
        var title = ""
        var receive_num = 0
        var share_amount = 0L
        var share_integral = 0L
        var end_time = 0L
    }
}
