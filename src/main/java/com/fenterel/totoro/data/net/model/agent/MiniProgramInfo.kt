/*
 * Serializable holder of four string fields, each defaulting to empty.
 */
package com.fenterel.totoro.data.net.model.agent

import java.io.Serializable

class MiniProgramInfo : Serializable {
    var h5_url: String = ""
    var mini_pic_url: String = ""
    var mini_url: String = ""
    var mini_id: String = ""
}
