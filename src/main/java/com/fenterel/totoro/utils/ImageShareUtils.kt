/*
 * Builds a shareable task card image and sends it to WeChat, QQ or Qzone, or saves it to storage.
 * Construction starts the work. It fetches the task's mini-program info and fills the share links
 * into the held Image. It then loads the mini-program thumbnail and the task picture together,
 * draws them with the title and amount onto a card background, and writes the result to a file.
 * The caller then opens showShareDialog; if a target needs the file before it exists, a wait
 * dialog is shown, and the build job calls dispatchShare with the remembered shareType once the
 * file is written. Saving opens a card preview whose buttons share the saved image itself, which
 * switches the WeChat paths from mini-program or webpage messages to plain image messages.
 */
package com.fenterel.totoro.utils

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.fenterel.appmanager.query.AppQuery
import com.fenterel.base.utils.BitmapFileWriter
import com.fenterel.base.utils.BitmapUtils
import com.fenterel.base.utils.ClipboardUtils
import com.fenterel.base.utils.ToastUtils
import com.fenterel.keys.facade.KeyFacade
import com.fenterel.totoro.R
import com.fenterel.totoro.activity.WebActivity
import com.fenterel.totoro.data.RemoteDataApi
import com.fenterel.totoro.data.net.SubscriptionHelper
import com.fenterel.totoro.data.net.WxApiProvider
import com.fenterel.totoro.data.net.model.BaseResponse
import com.fenterel.totoro.data.net.model.TaskDetail
import com.fenterel.totoro.data.net.model.agent.MiniProgramInfo
import com.fenterel.totoro.data.net.model.agent.ShareTask
import com.fenterel.totoro.service2.ShareHelper
import com.fenterel.ui.util.ClickBinder
import com.tencent.connect.common.Constants
import com.tencent.connect.share.QQShare
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.Serializable
import rx.Observable
import rx.functions.Action1
import rx.functions.Func2

/**
 * Holds one task's share state for one screen. Fields are filled by the asynchronous fetch in init
 * and read by click handlers, so a share may run before or after that fetch finishes.
 */
class ImageShareUtils(context: Activity, image: Image) {

    /**
     * Created on first use. Whether it is showing also tells the build job in init that a share is
     * waiting for the card file.
     */
    private val waitDialog by lazy { ProgressDialog(context) }
    private var shareDialog: Dialog? = null
    private val uiListener = NoOpUiListener()
    private var activity: Activity? = null
    /**
     * Set once the composed card is saved. Null means the card is not ready yet or the fetch
     * failed, and image shares then go through showWaitOrError.
     */
    private var imageFile: File? = null
    /**
     * Every button sets this before calling dispatchShare, which requires it to be non-null.
     */
    private var shareType: ShareType? = null
    private var image: Image? = null
    private var cardDialog: Dialog? = null
    /**
     * Holds the task picture or the default picture, not the whole card; shareToWxSession redraws
     * it into the mini-program thumbnail.
     */
    private var cardBitmap: Bitmap? = null
    /**
     * False for the main dialog and true once the card preview opens; both WeChat methods use it
     * to choose the message kind.
     */
    private var isCardShare = false
    /**
     * Set when the mini-program thumbnail fails to load, so a share tried before the file is
     * written shows an error toast instead of waiting.
     */
    private var imageLoadFailed = false

    //微信分享请求 transaction 的前缀
    companion object {
        /**
         * A session share's transaction is this prefix, a comma and the task id; for example, task
         * 42 gives image_wx,42.
         */
        private var wxSessionPrefix = "image_wx"
        private var wxCirclePrefix = "image_wx_circle"
    }

    init {
        activity = context
        this.image = image
        // Only a successful response starts the card build; otherwise imageFile stays null and the
        // link fields keep their empty defaults.
        SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchMiniProgramInfo(image.taskId.toInt()), Action1<BaseResponse<MiniProgramInfo>> { response ->
            if (ResponseUtils.isSuccess(response)) {
                val miniProgramInfo = response.result as MiniProgramInfo
                //准备分享的url
                this@ImageShareUtils.image?.run {
                    taskUrl = miniProgramInfo.h5_url
                    miniProgramPath = miniProgramInfo.mini_url
                    miniId = miniProgramInfo.mini_id
                }

                val imageUrl = miniProgramInfo.mini_pic_url
                val taskImageUrl = image.taskImage

                // zip waits for both loads and combines them once, and either bitmap may arrive as
                // null. Layers are drawn as task picture, thumbnail, title, then amount, so later
                // layers sit on top.
                val zipOb = Observable.zip(GlideImageHelper.loadBitmap(context, imageUrl), GlideImageHelper.loadBitmap(context, taskImageUrl), Func2<Bitmap?, Bitmap?, Bitmap> { miniProgramThumb, taskImageBit ->
                    val bg = BitmapUtils.drawableToBitmap(context, R.drawable.agent_task_share_card_bg)
                    val canvas = Canvas(bg)
                    // A missing task picture falls back to the bundled default drawable, so the
                    // card still gets a picture layer.
                    var bm = if (taskImageBit != null) {
                        ShareImageDrawer.drawTaskImage(taskImageBit, canvas)
                        taskImageBit
                    } else {
                        var bit = BitmapUtils.drawableToBitmap(context, R.drawable.task_image_default)
                        ShareImageDrawer.drawTaskImage(bit, canvas)
                        bit
                    }
                    cardBitmap = bm
                    // The card is still drawn and saved without the thumbnail; only this flag
                    // records the failure.
                    if (miniProgramThumb == null) imageLoadFailed = true

                    ShareImageDrawer.drawThumbnail(miniProgramThumb, canvas)

                    ShareImageDrawer.drawTitle(image.taskTitle, canvas)

                    ShareImageDrawer.drawAmount(image.taskAmount, canvas)
                    bg
                })

                SubscriptionHelper.subscribeSimple(zipOb, Action1<Bitmap?> { bg ->
                    imageFile = BitmapFileWriter.saveBitmap(File("/sdcard/sds/" + "invite_image/"), bg!!, System.currentTimeMillis().toString())
                    // A showing wait dialog means the user already chose a target that needed this
                    // file, so the stored shareType runs now. Otherwise the file waits for the
                    // next click.
                    if (waitDialog.isShowing) {
                        waitDialog.dismiss()
                        dispatchShare()
                    }
                })
            }
        })
    }

    /**
     * Shows the bottom sheet of share targets. amount fills the reward text; a blank amount hides
     * both the reward text and the strategy link. Each button dismisses the sheet and records
     * shareType before acting.
     */
    fun showShareDialog(amount: String) {
        // Resets card mode so WeChat shares from this sheet send a mini-program card or webpage
        // link, not the saved file.
        isCardShare = false
        shareDialog = Dialog(activity, R.style.Translucent_NoTitle_Dialog)
        shareDialog?.run {
            setContentView(R.layout.dialog_share_image)
            val window = window
            val lp = window?.attributes
            lp?.gravity = Gravity.BOTTOM
            // Stretches the bottom-anchored sheet to the full screen width.
            lp?.width = activity!!.resources.displayMetrics.widthPixels
            window?.attributes = lp
            if (amount.isNotBlank()) {
                val tv = findViewById<TextView>(R.id.reward_tv)
                tv?.text = Html.fromHtml(activity?.getString(R.string.dialog_task_reward_string, amount))
            } else {
                val iv = findViewById<ImageView>(R.id.strategy_tv)
                if (null != iv) {
                    iv.visibility = View.GONE
                }
                val tv = findViewById<TextView>(R.id.reward_tv)
                if (null != tv) {
                    tv.visibility = View.GONE
                }
            }

            ClickBinder.bind(findViewById(R.id.strategy_tv), Action1<View> {
                WebActivity.start(activity!!, activity?.getString(R.string.item_strategy_text), "http://m.strategy.example/20180802/index.html")
            })

            ClickBinder.bind(findViewById(R.id.save_image_tv), Action1<View> {
                shareDialog?.dismiss()
                shareType = ShareType.SAVE
                if (imageFile != null) {
                    dispatchShare()
                } else {
                    showWaitOrError()
                }
            })

            // The WeChat buttons skip the file check here, because their non-card messages are
            // built from cardBitmap or taskUrl rather than imageFile.
            ClickBinder.bind(findViewById(R.id.share_wx_moment_tv), Action1<View> {
                shareDialog?.dismiss()
                shareType = ShareType.WX_MOUNT
                dispatchShare()
            })

            ClickBinder.bind(findViewById(R.id.share_wx_session_tv), Action1<View> {
                shareDialog?.dismiss()
                shareType = ShareType.WX_SESSION
                dispatchShare()
            })

            ClickBinder.bind(findViewById(R.id.share_qq_tv), Action1<View> {
                shareDialog?.dismiss()
                shareType = ShareType.QQ
                if (imageFile != null) {
                    dispatchShare()
                } else {
                    showWaitOrError()
                }
            })

            ClickBinder.bind(findViewById(R.id.share_qzone_tv), Action1<View> {
                shareDialog?.dismiss()
                shareType = ShareType.QZONE
                if (imageFile != null) {
                    dispatchShare()
                } else {
                    showWaitOrError()
                }
            })

            // Copies the task link to the clipboard instead of opening it.
            ClickBinder.bind(findViewById(R.id.copy_link_tv), Action1<View> {
                shareDialog?.dismiss()
                openShareUrl()
            })
            show()
        }
    }

    /**
     * Shows a full-screen preview of the saved card. Its buttons share the image file itself
     * because isCardShare is set first.
     */
    private fun showCardDialog() {
        isCardShare = true
        cardDialog = Dialog(activity, R.style.Translucent_NoTitle_Dialog)
        cardDialog?.run {
            setContentView(R.layout.dialog_share_task_card)
            val window = window
            val lp = window?.attributes
            lp?.width = activity!!.resources.displayMetrics.widthPixels
            lp?.height = activity!!.resources.displayMetrics.heightPixels
            lp?.gravity = Gravity.CENTER
            window?.attributes = lp
            show()
            ClickBinder.bind(findViewById(R.id.share_card_wx_session_tv), Action1<View> {
                cardDialog?.dismiss()
                shareType = ShareType.WX_SESSION
                if (imageFile != null) {
                    dispatchShare()
                } else {
                    showWaitOrError()
                }
            })

            ClickBinder.bind(findViewById(R.id.share_card_wx_moment_tv), Action1<View> {
                cardDialog?.dismiss()
                shareType = ShareType.WX_MOUNT
                if (imageFile != null) {
                    dispatchShare()
                } else {
                    showWaitOrError()
                }
            })

            ClickBinder.bind(findViewById(R.id.share_card_qq_tv), Action1<View> {
                cardDialog?.dismiss()
                shareType = ShareType.QQ
                if (imageFile != null) {
                    dispatchShare()
                } else {
                    showWaitOrError()
                }
            })

            ClickBinder.bind(findViewById(R.id.share_card_qzone_tv), Action1<View> {
                cardDialog?.dismiss()
                shareType = ShareType.QZONE
                if (imageFile != null) {
                    dispatchShare()
                } else {
                    showWaitOrError()
                }
            })

            ClickBinder.bind(findViewById(R.id.close_iv), Action1<View> {
                cardDialog?.dismiss()
            })

            // Loads the saved file into the preview and shows the card background until it
            // decodes.
            var glide = Glide.with(activity)
            glide.load("file://${imageFile?.path}").asBitmap().placeholder(R.drawable.agent_task_share_card_bg).into(findViewById<ImageView>(R.id.card_iv))
        }
    }

    /**
     * Routes to the method for the chosen target. Callers must set shareType first, which every
     * button does, and the wait path only runs after a button has done so.
     */
    private fun dispatchShare() {
        when (shareType!!) {
            ShareType.SAVE -> saveImage()
            ShareType.WX_MOUNT -> shareToWxMoment()
            ShareType.WX_SESSION -> shareToWxSession()
            ShareType.QQ -> shareToQq()
            ShareType.QZONE -> shareToQzone()
        }
    }

    /**
     * Passes the file to the scan helper, confirms with a toast, then offers the card preview for
     * further sharing.
     */
    private fun saveImage() {
        SavePhotoUtil.scanSavedImageWithDialog(imageFile!!, activity, false)
        ToastUtils.show(R.string.save_photo)
        showCardDialog()
    }

    /**
     * Sends to a WeChat chat. In card mode it sends the saved image file; otherwise it sends a
     * mini-program card whose thumbnail is redrawn from the task picture, amount, end time and
     * receive count.
     */
    private fun shareToWxSession() {
        // Stops with a toast when the WeChat package is not installed.
        if (!AppQuery.isInstalled("com.tencent.mm", activity)) {
            ToastUtils.show(R.string.wechat_no_installed_hint)
        } else {
            val api = WxApiProvider.getApi(activity)
            val req = SendMessageToWX.Req()
            req.transaction = "$wxSessionPrefix,${image?.taskId}"
            req.scene = SendMessageToWX.Req.WXSceneSession

            var message: WXMediaMessage? = null
            if (isCardShare) {
                val imgObj = WXImageObject()
                imgObj.imagePath = imageFile?.path
                message = WXMediaMessage(imgObj)
            } else {
                // Canvas needs a mutable bitmap and decodeResource returns an immutable one, hence
                // the mutable RGB_565 copy.
                val bmp = BitmapFactory.decodeResource(activity?.resources, R.drawable.wx_mini_program_thumb).copy(Bitmap.Config.RGB_565, true)
                val canvas = Canvas(bmp)

                // Covers a share made before the card build finished: the default picture is used,
                // and the background it is drawn on is thrown away.
                if (cardBitmap == null) {
                    val bg = BitmapUtils.drawableToBitmap(activity, R.drawable.agent_task_share_card_bg)
                    cardBitmap = BitmapUtils.drawableToBitmap(activity, R.drawable.task_image_default)
                    ShareImageDrawer.drawTaskImage(cardBitmap, Canvas(bg))
                }

                // The !! calls require image to be set, which init always does.
                ShareImageDrawer.drawShareCard(canvas, cardBitmap, image?.taskAmount!!, image?.endTime!!, image?.receiveNum!!)

                val output = ByteArrayOutputStream()
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, output)
                // For example, a 300 KB first pass is reset and recompressed at quality 90, then
                // 80, and so on. This goes on until the size in whole KB, rounded down by integer
                // division, is 128 or less; 131,000 bytes gives 127, which stops the loop.
                var options = 100
                // 逐步降低质量，直到缩略图不超过 128KB
                while (output.size() / 1024 > 128) {
                    output.reset()
                    options -= 10
                    bmp.compress(Bitmap.CompressFormat.JPEG, options, output)
                }
                // The bytes are already in output, so the bitmap can be freed before the message
                // is built.
                if (!bmp.isRecycled) {
                    bmp.recycle()
                }

                // These link fields come from the mini-program info fetched in init and stay empty
                // strings if that fetch did not succeed.
                val miniProgramObj = WXMiniProgramObject()
                miniProgramObj.webpageUrl = image?.taskUrl
                miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE
                miniProgramObj.userName = image?.miniId
                miniProgramObj.path = image?.miniProgramPath

                val m = WXMediaMessage(miniProgramObj)
                m.title = "@你一个机会：${image?.taskTitle}"
                m.thumbData = output.toByteArray()
                message = m
            }

            req.message = message
            api.sendReq(req)
        }
    }

    /**
     * Posts to WeChat moments. Outside card mode it posts a webpage link to taskUrl, and in card
     * mode the saved image; both use the bundled share icon as thumbnail.
     */
    private fun shareToWxMoment() {
        if (!AppQuery.isInstalled("com.tencent.mm", activity)) {
            ToastUtils.show(R.string.wechat_no_installed_hint)
        } else {
            val thumbBmp = BitmapFactory.decodeResource(activity?.getResources(), R.drawable.share_ic)
            val output = ByteArrayOutputStream()
            thumbBmp.compress(Bitmap.CompressFormat.PNG, 100, output)

            val api = WxApiProvider.getApi(activity)
            val req = SendMessageToWX.Req()
            req.transaction = "$wxCirclePrefix,${image?.taskId}"
            req.scene = SendMessageToWX.Req.WXSceneTimeline
            var message: WXMediaMessage? = null
            if (!isCardShare) {
                val webpage = WXWebpageObject()
                webpage.webpageUrl = image?.taskUrl
                val msg = WXMediaMessage(webpage)
                msg.title = image?.taskTitle
                msg.setThumbImage(thumbBmp)
                message = msg
            } else {
                val imgObj = WXImageObject()
                imgObj.imagePath = imageFile?.path
                val msg = WXMediaMessage(imgObj)
                msg.setThumbImage(thumbBmp)
                message = msg
            }
            req.message = message
            api.sendReq(req)
        }
    }

    /**
     * Shares the saved image file to QQ; a completed share claims the task reward through
     * ShareHelper.
     */
    private fun shareToQq() {
        if (!AppQuery.isInstalled("com.tencent.mobileqq", activity)) {
            ToastUtils.show(R.string.qq_no_installed_hint)
        } else {
            val params = Bundle()
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE)
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imageFile?.path)

            // A new SDK instance is created for each share, using the app id from KeyFacade.
            val tencent = Tencent.createInstance(KeyFacade.getQqAppId(), activity)

            tencent.shareToQQ(activity, params, object : IUiListener {
                override fun onComplete(o: Any) {
                    ShareHelper.claimShareReward(image?.taskId!!.toInt())
                }

                override fun onError(uiError: UiError) {
                }

                override fun onCancel() {
                }
            })
        }
    }

    /**
     * Publishes the saved image to Qzone and claims the reward on completion, as the QQ path does.
     * The bundle uses raw key strings rather than QQShare constants.
     */
    private fun shareToQzone() {
        if (!AppQuery.isInstalled("com.tencent.mobileqq", activity)) {
            ToastUtils.show(R.string.qq_no_installed_hint)
        } else {

            val params = Bundle()
            params.putInt("req_type", 3)
            val imageUrls = java.util.ArrayList<String>()
            // Requires imageFile. The Qzone buttons reach here only after checking it, or through
            // the wait path once the file has been written.
            imageUrls.add(imageFile!!.path)
            params.putStringArrayList("imageUrl", imageUrls)

            val mTencent = Tencent.createInstance(KeyFacade.getQqAppId(), activity)

            mTencent.publishToQzone(activity, params, object : IUiListener {
                override fun onCancel() {
                }

                override fun onError(uiError: UiError?) {
                }

                override fun onComplete(response: Any?) {
                    ShareHelper.claimShareReward(image?.taskId!!.toInt())
                }
            })
        }
    }

    private fun openShareUrl() {
        if (image != null) {
            ClipboardUtils.copyText(activity, image?.taskUrl)
        }
    }

    /**
     * Called when a share needs a file that is not written yet. The build job in init later
     * dismisses the wait dialog and runs the pending share.
     */
    private fun showWaitOrError() {
        if (imageLoadFailed) {
            ToastUtils.show(activity?.getString(R.string.down_load_mini_image_error))
        } else {
            waitDialog.setMessage(activity?.getString(R.string.please_wait_dialog))
            waitDialog.show()
        }
    }

    /**
     * The host activity must forward its results here so the QQ SDK receives share results. They
     * are handed to the no-op listener; in this class, reward claims happen only in the listeners
     * passed to shareToQQ and publishToQzone.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent) {
        Tencent.onActivityResultData(requestCode, resultCode, intent, uiListener)
        when (requestCode) {
            Constants.REQUEST_QQ_SHARE ->
                //QQ分享回调
                Tencent.handleResultData(intent, uiListener)
            Constants.REQUEST_QZONE_SHARE ->
                Tencent.handleResultData(intent, uiListener)
        }
    }

    /**
     * Serializable task data for one share. The three link fields start empty and are filled by
     * the fetch in init; the rest come from one of the two constructors.
     */
    class Image : Serializable {

        var miniProgramPath: String = ""
        var miniId: String = ""
        var taskUrl: String = ""
        var taskTitle: String = ""
        var taskAmount: Long = 0
        var taskImage: String = ""
        var taskId: Long = 0
        var receiveNum: Int = 0
        var endTime: Long = 0

        constructor(taskDetail: TaskDetail) {
            taskId = taskDetail.id
            taskTitle = taskDetail.title
            taskAmount = taskDetail.amount
            // A null picture leaves taskImage empty, and that empty string is still passed to the
            // bitmap loader.
            if (taskDetail.task_pic != null) taskImage = taskDetail.task_pic
            // This source gives the expiry as expire_time, while the other constructor reads
            // end_time.
            endTime = taskDetail.expire_time
            receiveNum = taskDetail.receive_num
        }

        constructor(shareTask: ShareTask.TaskList) {
            taskId = shareTask.id
            taskTitle = shareTask.title
            taskAmount = shareTask.amount
            if (shareTask.task_pic != null) taskImage = shareTask.task_pic
            receiveNum = shareTask.receive_num
            endTime = shareTask.end_time
        }
    }

    /**
     * The target picked in a dialog, kept in shareType until dispatchShare runs.
     */
    enum class ShareType {
        SAVE, WX_SESSION, WX_MOUNT, QQ, QZONE
    }
}
