/*
 * Compound button view that inflates its own layout into itself, then fills a label and an icon
 * from the InviteButtonView styleable attributes. It reads them once, at construction, and only
 * when an AttributeSet is passed in.
 */
package com.fenterel.totoro.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.fenterel.totoro.R

class InviteButtonView : RelativeLayout {
    private var contentView: View? = null

    /**
     * This constructor does not call initView, so a view built this way has no inflated children.
     */
    constructor(context: Context?) : super(context) {
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView(attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(attrs)
    }

    fun initView(attrs: AttributeSet?) {
        contentView = LayoutInflater.from(context).inflate(R.layout.view_invite_button, this, true)
        val optionTv = contentView?.findViewById(R.id.option_tv) as TextView
        val icIv = contentView?.findViewById(R.id.ic_iv) as ImageView

        // The attrs!! assertion means a null AttributeSet throws here.
        var typeArray = context.obtainStyledAttributes(attrs!!, R.styleable.InviteButtonView)
        // index 0: button text, index 1: icon drawable
        val text = typeArray.getString(R.styleable.InviteButtonView_inviteButtonView0Text)
        val icDrawable = typeArray.getDrawable(R.styleable.InviteButtonView_inviteButtonView1IcDrawable)
        typeArray.recycle()

        // A null attribute is skipped, so whatever the layout sets for that child stays in place.
        text?.let { optionTv.setText(text) }
        icDrawable?.let { icIv.setImageDrawable(icDrawable) }
    }

}
