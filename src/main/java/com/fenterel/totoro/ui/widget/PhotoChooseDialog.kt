/*
 * Bottom-anchored dialog offering camera, album and cancel choices. The layout is inflated once in
 * init and returned from getDialogView, and show() then pins the window to the bottom at full
 * width. Clicks do nothing until setClickListener is called; it wires cancel to dismiss and
 * forwards camera and album taps to the supplied listener.
 */
package com.fenterel.totoro.ui.widget

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.fenterel.totoro.R
import com.fenterel.ui.util.ClickBinder as ViewClickUtils
import com.fenterel.ui.view.dialog.BaseDialog
import rx.functions.Action1

/**
 * 选择照片的对话框
 */
class PhotoChooseDialog(c: Context) : BaseDialog(c) {

    private lateinit var wholeView: View
    private lateinit var cameraTv: TextView
    private lateinit var albumTv: TextView
    private lateinit var cancelTv: TextView

    init {
        initViews()
    }

    override fun show() {
        super.show()
        // Writing lp back through window.attributes after super.show() is what makes the window
        // apply the new gravity and width.
        val lp: WindowManager.LayoutParams = window.attributes
        lp.gravity = Gravity.BOTTOM
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = lp
        // Clears the decor view's default padding so the content reaches the screen edges.
        window.decorView.setPadding(0, 0, 0, 0)
    }

    private fun initViews() {
        wholeView = LayoutInflater.from(context).inflate(R.layout.dialog_choose_photo, null)
        cameraTv = wholeView.findViewById(R.id.camera_tv) as TextView
        albumTv = wholeView.findViewById(R.id.album_tv) as TextView
        cancelTv = wholeView.findViewById(R.id.cancel_tv) as TextView
    }

    fun setClickListener(clickEvent: PhotoChooseListener) {
        ViewClickUtils.setOnClick(cancelTv, Action1<View> { dismiss() })
        ViewClickUtils.setOnClick(cameraTv, Action1<View> { clickEvent.onCameraClick() })
        ViewClickUtils.setOnClick(albumTv, Action1<View> { clickEvent.onAlbumClick() })
    }

    interface PhotoChooseListener {
        fun onCameraClick()
        fun onAlbumClick()
    }

    override fun getDialogView(): View {
        return wholeView
    }

}
