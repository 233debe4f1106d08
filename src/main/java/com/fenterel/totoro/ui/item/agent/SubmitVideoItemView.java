/*
 * Layout item for a video filmed together: it only looks up its four child views once it is
 * inflated and binds no data itself.
 */
package com.fenterel.totoro.ui.item.agent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;

/**
 * 合拍视频的listItem
 */
public class SubmitVideoItemView extends LinearLayout {

    private TextView videoDescText;
    private RelativeLayout previewLayout;
    private ImageView recordVideoImage;
    private TextView choiceVideoText;

    public SubmitVideoItemView(Context context) {
        super(context);
    }

    public SubmitVideoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubmitVideoItemView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These lookups run once after inflation; before that, every field is null.
        previewLayout = (RelativeLayout) findViewById(R.id.video_preview_rl);
        recordVideoImage = (ImageView) findViewById(R.id.record_video_iv);
        videoDescText = (TextView) findViewById(R.id.video_desc_tv);
        choiceVideoText = (TextView) findViewById(R.id.choice_video_tv);
    }
}
