/*
 * Implements the QQ SDK listener with empty callbacks, so any result passed to it is ignored.
 */
package com.fenterel.totoro.utils

import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError

class NoOpUiListener : IUiListener {

    override fun onComplete(o: Any) {
    }

    override fun onError(uiError: UiError) {
    }

    override fun onCancel() {
    }
}
