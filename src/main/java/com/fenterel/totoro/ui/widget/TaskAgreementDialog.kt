/*
 * Dialog that shows a task agreement page in a WebView, with a load progress bar and a close icon.
 * showAgreement is the entry point: it stores the agreement and task id, configures the WebView,
 * loads the agreement URL, attaches the chrome and navigation clients, and shows the dialog. Page
 * scripts can call android.sign(), which posts AGREEMENT_REFRESH on the default EventBus.
 */
package com.fenterel.totoro.ui.widget

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.fenterel.totoro.R
import com.fenterel.totoro.data.net.model.TaskDetail
import com.fenterel.totoro.event.model.BaseEvent
import com.fenterel.ui.util.ClickBinder as ViewClickUtils
import com.fenterel.ui.view.dialog.BaseDialog
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import rx.functions.Action1

class TaskAgreementDialog(context: Context?, private val signTask: SignTask) : BaseDialog(context) {

    /**
     * Construction throws ClassCastException if the context is not an Activity.
     */
    private var activity: Activity = context as Activity
    private lateinit var wholeView: View
    private lateinit var closeIv: ImageView
    private lateinit var agreementWv: WebView
    private lateinit var titleTv: TextView
    private lateinit var wvPb: ProgressBar

    init {
        initViews()
    }

    private fun initViews() {
        wholeView = LayoutInflater.from(context).inflate(R.layout.dialog_task_agreement, null)
        closeIv = wholeView.findViewById(R.id.close_iv) as ImageView
        agreementWv = wholeView.findViewById(R.id.agreement_wv) as WebView
        titleTv = wholeView.findViewById(R.id.title_tv) as TextView
        wvPb = wholeView.findViewById(R.id.wv_pb) as ProgressBar
        titleTv.setText(R.string.task_agreement)
    }

    override fun getDialogView(): View {
        return wholeView
    }

    private var agreement: TaskDetail.Agreement? = null
    private var taskId = 0L

    fun showAgreement(agreement: TaskDetail.Agreement, taskId: Long) {
        this.taskId = taskId
        this.agreement = agreement
        // Settings and the JavaScript interface are applied before loadUrl so that the first page
        // load already sees them.
        setupWebView()
        agreementWv.loadUrl(agreement.agreement_url)
        ViewClickUtils.setOnClick(closeIv, Action1<View> { dismiss() })
        agreementWv.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Below 100 the bar follows the value, so 45 shows it at 45. At 100 it is reset to
                // 0 and hidden, so a later load starts from empty.
                if (newProgress < 100) {
                    wvPb.progress = newProgress
                    wvPb.visibility = View.VISIBLE
                } else {
                    wvPb.progress = 0
                    wvPb.visibility = View.GONE
                }

            }
        })
        agreementWv.setWebViewClient(AgreementWebViewClient())
        show()
    }

    /**
     * 设置支持js
     */
    @Suppress("DEPRECATION")
    private fun setupWebView() {
        agreementWv.isVerticalScrollBarEnabled = true
        agreementWv.isHorizontalScrollBarEnabled = true

        // 设置js，缩放
        val webSettings = agreementWv.getSettings()
        webSettings.javaScriptEnabled = true
        webSettings.builtInZoomControls = true
        // displayZoomControls needs API 11; pinch zoom stays on while the on-screen zoom buttons
        // are hidden.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            webSettings.displayZoomControls = false
        }

        webSettings.useWideViewPort = true // 设置webview推荐使用的窗口，使html界面自适应屏幕
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN // 推荐使用的窗口排版
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE

        webSettings.domStorageEnabled = false

        webSettings.loadWithOverviewMode = true //缩放至屏幕的大小

        // Exposes SignJsInterface to page scripts as the global object named android.
        agreementWv.addJavascriptInterface(SignJsInterface(), "android")
    }

    inner class SignJsInterface {

        /**
         * The annotation marks sign() as callable from page JavaScript through the android object.
         */
        @JavascriptInterface
        fun sign() {
            org.greenrobot.eventbus.EventBus.getDefault().post(BaseEvent.AgentEvent.AGREEMENT_REFRESH)
        }

    }

    /**
     * Empty interface; the constructor's signTask parameter only needs a value of this type.
     */
    interface SignTask

}
