/*
 * Compound view that inflates a layout holding a pull-to-refresh container, a RecyclerView and a
 * reloadable placeholder frame, then exposes a thin API over them. The child references are looked
 * up in onFinishInflate, which Android calls only after inflating the view from XML. If the view
 * is built in code, the fields stay null. Refresh, load-more and placeholder calls then do
 * nothing, while getRv and getReload throw.
 */
package com.fenterel.totoro.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.fenterel.totoro.R
import com.fenterel.ui.view.layout.ReloadableFrameLayout
import com.cjj.MaterialRefreshLayout
import com.cjj.MaterialRefreshListener

class RefreshRecyclerView : RelativeLayout {

    private var refreshLayout: MaterialRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var reloadLayout: ReloadableFrameLayout? = null

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        // This view is passed as the parent, so the inflated children are added under this
        // RelativeLayout.
        inflate(context, R.layout.view_refresh_recycler, this)

        refreshLayout = findViewById<MaterialRefreshLayout>(R.id.refresh_layout)
        recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        reloadLayout = findViewById<ReloadableFrameLayout>(R.id.reload_frame_layout)
    }

    fun setFresh(fresh: Boolean) {
        refreshLayout?.setRefresh(fresh)
    }

    fun setLoadMore(loadMore: Boolean) {
        refreshLayout?.setLoadMore(loadMore)
    }

    fun setRefreshListener(listener: MaterialRefreshListener) {
        refreshLayout?.setMaterialRefreshListener(listener)
    }

    /**
     * Ends both the refresh and load-more indicators, so callers need not track which one was
     * running.
     */
    fun stopRefreshAndLoad() {
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
    }

    fun showPlaceholder(drawable: Drawable, msg: String) {
        reloadLayout?.showPlaceholder(drawable, msg)
    }

    fun getRv(): RecyclerView {
        // Throws NullPointerException if called before onFinishInflate has run.
        return recyclerView!!
    }

    fun getReload(): ReloadableFrameLayout {
        return reloadLayout!!
    }
}
