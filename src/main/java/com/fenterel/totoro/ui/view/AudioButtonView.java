/*
 * A compound view that inflates an icon and a label, fills them from the AudioButtonView styleable
 * attributes, and lets callers swap the image or text by resource id. It can only be created with
 * attributes, as from XML.
 */
package com.fenterel.totoro.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;

public class AudioButtonView extends RelativeLayout {

    private TextView label;
    private ImageView icon;

    public AudioButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);
    }
    public AudioButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_audio_button, this, true);

        label = (TextView) findViewById(R.id.option_tv);
        icon = (ImageView) findViewById(R.id.option_iv);

        // 通过自定义属性获取参数
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AudioButtonView);
        // A missing icon attribute gives a null drawable and a missing label a null string, so
        // that view starts out empty.
        icon.setImageDrawable(typedArray.getDrawable(R.styleable.AudioButtonView_audioButtonView0Icon));
        label.setText(typedArray.getString(R.styleable.AudioButtonView_audioButtonView1Label));
    }

    public void setImage(int imageId) {
        // Both setters do nothing until initView has assigned label.
        if (label != null) {
            icon.setImageResource(imageId);
        }
    }

    public void setText(int textId) {
        if (label != null) {
            label.setText(textId);
        }
    }

}
