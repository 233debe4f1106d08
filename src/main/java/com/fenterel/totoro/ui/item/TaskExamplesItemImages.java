/*
 * A row that pairs an example image with the image the user submits for one task example. bind
 * shows the example's description and loads its remote image through GlideImageHelper. It then
 * either shows a downsampled local image with a change-image area, or an empty submit prompt,
 * depending on whether a local path is set. Click listeners receive the fragment, the row position
 * and the callbacks, so taps can be routed back to the caller.
 */
package com.fenterel.totoro.ui.item;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalderel.nuwa.Hack;

import com.android.volley.toolbox.NetworkImageView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenterel.base.utils.BitmapUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.TaskExamplesImageDesc;
import com.fenterel.totoro.utils.GlideImageHelper;

public class TaskExamplesItemImages extends LinearLayout {

    private TextView imageDescView;
    private TextView submitImageText;
    private NetworkImageView examplesImageView;
    private SimpleDraweeView submitImageView;
    private RelativeLayout changeImageLayout;

    static {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public TaskExamplesItemImages(Context context) {
        super(context);
    }

    public TaskExamplesItemImages(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaskExamplesItemImages(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageDescView = (TextView) findViewById(R.id.image_desc_tv);
        submitImageText = (TextView) findViewById(R.id.submit_image_tv);
        examplesImageView = (NetworkImageView) findViewById(R.id.examples_image_iv);
        submitImageView = (SimpleDraweeView) findViewById(R.id.submit_image_iv);
        changeImageLayout = (RelativeLayout) findViewById(R.id.change_image_rl);
    }

    /**
     * 绑定数据
     */
    public void bind(TaskExamplesImageDesc example, final Fragment fragment, final int positon, final TaskCallback callback, final ImageCallback imageCallback) {
        imageDescView.setText(example.desc);
        if (example.path != null) {
            GlideImageHelper.loadImage(getContext(), example.path, examplesImageView);
        }
        // A local path means an image has already been picked: it is decoded downsampled toward
        // 200 by 200 pixels, and the change area is shown with its listener.
        if (example.localPath != null) {
            submitImageText.setVisibility(GONE);
            submitImageView.setImageBitmap(BitmapUtils.decodeSampledBitmap(example.localPath, 200, 200));
            changeImageLayout.setVisibility(VISIBLE);
            changeImageLayout.setOnClickListener(new ChangeImageClickListener(this, fragment, callback, positon));
        } else {
            // Without a local path the prompt, bitmap, change area and change listener are all
            // reset, so a reused row shows no earlier submission.
            submitImageText.setVisibility(VISIBLE);
            submitImageView.setImageBitmap(null);
            changeImageLayout.setVisibility(GONE);
            changeImageLayout.setOnClickListener(null);
        }
        // 设置点击事件
        submitImageView.setOnClickListener(new SubmitImageClickListener(this, fragment, callback,positon));
        // The example image listener gets the example itself, while the submit image listener gets
        // the position.
        examplesImageView.setOnClickListener(new ExampleImageClickListener(this, imageCallback, example));
    }
}
