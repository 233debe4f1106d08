/*
 * Subclass that inflates view_content_top_ad into itself and then looks up its image and text
 * views. Each constructor registers this view as a listener on its own notifier by swapping that
 * notifier in and then restoring the previous one. The first onFinishInflate inflates the layout
 * and fires the notifier. The notifier calls onViewChanged, which fills adImage and adText from
 * the ids ad_iv and ad_tv.
 */
package com.fenterel.totoro.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterel.totoro.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContentTopAdView_ extends ContentTopAdView implements OnViewChangedListener, HasViews {

    /**
     * The flag is set before inflating, so a repeated onFinishInflate adds the layout only once.
     */
    private boolean layoutInflated = false;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public ContentTopAdView_(Context context) {
        super(context);
        injectNotifier();
    }

    public ContentTopAdView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        injectNotifier();
    }

    public ContentTopAdView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        injectNotifier();
    }

    @Override
    public void onFinishInflate() {
        if (!layoutInflated) {
            layoutInflated = true;
            inflate(getContext(), R.layout.view_content_top_ad, this);
            // This has to come after inflate, because onViewChanged looks up views that the
            // inflate just added.
            viewNotifier.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void injectNotifier() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({"unchecked", "hiding"})
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets the notifier find child views through the HasViews interface.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        adImage = (ImageView) hasViews.internalFindViewById(R.id.ad_iv);
        adText = (TextView) hasViews.internalFindViewById(R.id.ad_tv);
    }
}
