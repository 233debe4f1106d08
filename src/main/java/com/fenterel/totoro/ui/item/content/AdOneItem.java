/*
 * Renders one feed-ad entry as a list row, using the same child view ids as the single-image news
 * row. onFinishInflate caches the child views once the XML is inflated, so bindAd must run after
 * it; until then every field is null. bindAd fills the title and image from the ad held in the
 * NewsList entry, labels the source with a fixed ad string, and registers the container with the
 * ad SDK so clicks and impressions reach AnalyticsEvents.
 */
package com.fenterel.totoro.ui.item.content;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.NewsList;
import com.fenterel.totoro.utils.AnalyticsEvents;
import com.fenterel.totoro.utils.GlideImageHelper;

import java.util.ArrayList;
import java.util.List;

public class AdOneItem extends LinearLayout {

    private TextView titleView;
    private TextView sourceView;
    private TextView timeView;
    private TextView readNumsView;
    private ImageView imageView;
    private LinearLayout containerView;

    public AdOneItem(Context context) {
        super(context);
    }

    public AdOneItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdOneItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(R.id.title_tv);
        sourceView = findViewById(R.id.source_tv);
        timeView = findViewById(R.id.time_tv);
        readNumsView = findViewById(R.id.read_nums_tv);
        imageView = findViewById(R.id.news_image_iv);
        containerView = findViewById(R.id.news_one_ll);
    }

    public void bindAd(NewsList list) {
        // Clearing first keeps a recycled row from showing the previous entry's text; the time
        // view stays empty because no ad value is written to it.
        titleView.setText("");
        sourceView.setText("");
        timeView.setText("");

        final TTFeedAd response = list.response;
        titleView.setText(response.getTitle());
        sourceView.setText(getContext().getResources().getString(R.string.ad));
        // Only the first image is shown, so the ad must carry at least one; get(0) on an empty
        // list throws.
        GlideImageHelper.loadImageWithoutFade(getContext(), ((TTImage) response.getImageList().get(0)).getImageUrl(), imageView);

        // The same one-element list is passed as both the click views and the creative-click
        // views, and both click callbacks below record the same analytics event.
        List<View> views = new ArrayList<>();
        views.add(containerView);
        response.registerViewForInteraction(this, views, views, new TTFeedAd.AdInteractionListener() {

            @Override
            public void onAdClicked(View view, TTFeedAd ad) {
                AnalyticsEvents.onClickFeedAd(getContext());
            }

            @Override
            public void onAdCreativeClick(View view, TTFeedAd ad) {
                AnalyticsEvents.onClickFeedAd(getContext());
            }

            @Override
            public void onAdShow(TTFeedAd ad) {
                AnalyticsEvents.onShowFeedAd(getContext());
            }
        });
    }
}
