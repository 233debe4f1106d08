/*
 * Serializable model holding a count and a list of entries, each with a task id, amount and title.
 */
package com.fenterel.totoro.data.net.model

import java.io.Serializable

class CacheTask : Serializable {
    var count: Int = 0
    var array : List<CacheTaskList> = emptyList()

    class CacheTaskList : Serializable {
        var task_id: Long = 0
        var amount: Double = 0.toDouble()
        var title: String = ""
    }
}
