/*
 * Shows a closable promotional image that can open a web page, and reports each visibility change
 * to a listener passed in show. Its view fields are filled in by ActiveView_ after inflation, so
 * show must run only once they are set.
 */
package com.fenterel.totoro.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.totoro.activity.WebActivity;
import com.fenterel.totoro.ui.VisibilityListener;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.ui.util.ClickBinder;

public class ActiveView extends RelativeLayout {

    ImageView image;
    ImageView closeButton;
    RelativeLayout container;
    TextView popText;
    /**
     * Assigned in show; setVisibility calls it unconditionally, so show must supply it before any
     * visibility change.
     */
    private VisibilityListener listener;

    public ActiveView(Context context) {
        super(context);
    }

    public ActiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void show(String url, String label, VisibilityListener listener) {
        this.listener = listener;
        this.container.setVisibility(VISIBLE);
        GlideImageHelper.loadImageWithoutFade(this.getContext(), url, image);
        // Tapping the text opens the web page with an empty first argument and the label, then
        // hides this view; tapping the view itself or the close button only hides it.
        ClickBinder.bind(popText, view -> {
            WebActivity.start(getContext(), "", label);
            setVisibility(GONE);
        });
        ClickBinder.bind(this, view -> setVisibility(GONE));
        ClickBinder.bind(closeButton, view -> setVisibility(GONE));
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        listener.onVisibilityChanged(visibility);
    }
}
