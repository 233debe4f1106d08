/*
 * Renders one step of a task: a number, a step name, a description, an optional underlined link
 * and up to two step images. bind first sets the separator line and the header from the position
 * and from whether this is the last step. It then clears the texts and hides both images before
 * filling them again, so a reused view shows nothing from an earlier step. Images load through
 * GlideImageHelper, and taps on the images and the link go to listeners built with this view.
 */
package com.fenterel.totoro.ui.item;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalderel.nuwa.Hack;

import com.android.volley.toolbox.NetworkImageView;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.TaskStep;
import com.fenterel.totoro.utils.GlideImageHelper;

/**
 * 任务步骤
 */
public class TaskStepItemView extends LinearLayout {
    private TextView stepText;
    private TextView stepNumText;
    private TextView stepInfoText;
    private TextView linkText;
    private TextView taskStepText;
    private NetworkImageView stepImageOne;
    private NetworkImageView stepImageTwo;
    private View stepLine;
    /**
     * Step names come from a string array resource, and bind indexes them by position.
     */
    private String[] stepNames;

    static {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public TaskStepItemView(Context context) {
        super(context);
    }

    public TaskStepItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaskStepItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        stepText = (TextView) findViewById(R.id.step_tv);
        stepNumText = (TextView) findViewById(R.id.step_num_tv);
        stepInfoText = (TextView) findViewById(R.id.step_info_tv);
        linkText = (TextView) findViewById(R.id.link_tv);
        taskStepText = (TextView) findViewById(R.id.task_step_tv);
        stepImageOne = (NetworkImageView) findViewById(R.id.step_image_one);
        stepImageTwo = (NetworkImageView) findViewById(R.id.step_image_two);
        stepLine = findViewById(R.id.step_line);
        // The array is read once per inflation rather than on every bind.
        stepNames = getResources().getStringArray(R.array.agent_task_step);
    }


    public void bind(TaskStep taskStep, int position, boolean isLast, final ImageCallback callback) {
        // Visibility is set both ways here, so a recycled view shows the line
        // and header again when its new position needs them.
        stepLine.setVisibility(isLast ? GONE : VISIBLE);
        taskStepText.setVisibility(position != 0 ? GONE : VISIBLE);
        clearViews();
        // Positions start at zero, so position 0 shows "1".
        stepText.setText(position + 1 + "");

        // position must be below stepNames.length, or the array lookup throws
        // ArrayIndexOutOfBoundsException.
        stepNumText.setText(getContext().getResources().getString(R.string.agent_step_num, stepNames[position]));
        stepInfoText.setText(taskStep.desc);
        final String stepUrl = taskStep.url;
        if (stepUrl != null) {
            linkText.setText(Html.fromHtml("<u>" + stepUrl + "</u>"));
            linkText.setOnClickListener(new StepLinkClickListener(this, stepUrl));
        }
        if (taskStep.images != null) {
            if (taskStep.images.size() > 0) {
                final String firstUrl = taskStep.images.get(0);
                // A null first URL returns from bind at once, so the second image stays hidden
                // even if it has a URL.
                if (firstUrl == null) return;
                stepImageOne.setVisibility(VISIBLE);
                GlideImageHelper.loadImage(getContext(), firstUrl, stepImageOne);
                stepImageOne.setOnClickListener(new StepImageOneClickListener(this, callback, firstUrl));
            }
            // A null second URL only skips that image.
            if (taskStep.images.size() > 1) {
                final String secondUrl = taskStep.images.get(1);
                if (secondUrl != null) {
                    stepImageTwo.setVisibility(VISIBLE);
                    GlideImageHelper.loadImage(getContext(), secondUrl, stepImageTwo);
                    stepImageTwo.setOnClickListener(new StepImageTwoClickListener(this, callback, secondUrl));
                }
            }
        }
    }

    /**
     * 清空数据
     */
    private void clearViews() {
        // Both images are hidden with GONE, so they take no layout space until bind shows them
        // again.
        stepText.setText("");
        stepNumText.setText("");
        stepInfoText.setText("");
        linkText.setText("");
        stepImageOne.setVisibility(GONE);
        stepImageTwo.setVisibility(GONE);
    }



}
