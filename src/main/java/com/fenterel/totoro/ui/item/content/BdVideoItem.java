/*
 * A list row for one video that shows its preview image, title and video time text, and opens the
 * video screen when tapped. onFinishInflate caches the child views, so bindVideo may only run
 * after inflation. Each bind installs a new click action, so a recycled row opens the entry it now
 * shows rather than an earlier one.
 */
package com.fenterel.totoro.ui.item.content;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.BdVideoIndicator;
import com.fenterel.totoro.data.net.model.BdVideoList;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.ui.util.ClickBinder;

public class BdVideoItem extends LinearLayout {

    private ImageView previewView;
    private TextView titleView;
    private TextView timeView;

    public BdVideoItem(Context context) {
        super(context);
    }

    public BdVideoItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BdVideoItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        previewView = findViewById(R.id.preview_iv);
        titleView = findViewById(R.id.title_tv);
        timeView = findViewById(R.id.time_tv);
    }

    /**
     * 绑定视频
     */
    public void bindVideo(BdVideoList list, BdVideoIndicator indicator) {

        GlideImageHelper.loadImageWithoutFade(getContext(), list.pic_url, previewView);
        titleView.setText(list.title);
        timeView.setText(list.video_time);
        // The action keeps this row and the list entry; the row supplies only the Context used to
        // start the activity.
        ClickBinder.bindClick(this, BdVideoClickAction.create(this, list));

    }

}
