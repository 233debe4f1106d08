/*
 * Receives callbacks from the push SDK's intent service. Only pass-through message payloads are
 * acted on: each is turned into a string and handed to PushMessageHandler. Every other callback is
 * left empty.
 */
package com.fenterel.totoro.service

import android.content.Context
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.fenterel.totoro.event.manager.PushMessageHandler

class GTPushIntentService : GTIntentService() {

    override fun onReceiveMessageData(context: Context?, message: GTTransmitMessage?) {
        // Both arguments are force-unwrapped, so a null from the SDK throws NullPointerException
        // here. String(bytes) decodes the payload with the platform's default charset.
        PushMessageHandler.handlePushMessage(context!!, String(message!!.payload))
    }

    /**
     * This override and the ones below do nothing, so pid, notification, command, client id and
     * online-state events are ignored.
     */
    override fun onReceiveServicePid(context: Context?, servicePid: Int) {

    }

    override fun onNotificationMessageArrived(context: Context?, message: GTNotificationMessage?) {

    }

    override fun onNotificationMessageClicked(context: Context?, message: GTNotificationMessage?) {

    }

    override fun onReceiveCommandResult(context: Context?, message: GTCmdMessage?) {

    }

    override fun onReceiveClientId(context: Context?, clientId: String?) {

    }

    override fun onReceiveOnlineState(context: Context?, online: Boolean) {

    }
}
