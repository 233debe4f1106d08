/*
 * A list row for a news entry with one thumbnail, showing its title, author, image and formatted
 * publish time. onFinishInflate caches the child views, so bindNews can only run after inflation.
 * Each bind sets a fresh click action that opens the entry's page.
 */
package com.fenterel.totoro.ui.item.content;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterel.base.utils.DateUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.NewsList;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.ui.util.ClickBinder;

public class NewsOneItem extends LinearLayout {

    private TextView titleView;
    private TextView sourceView;
    private TextView timeView;
    private TextView readNumsView;
    private ImageView imageView;
    private LinearLayout containerView;

    public NewsOneItem(Context context) {
        super(context);
    }

    public NewsOneItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsOneItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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

    public void bindNews(NewsList list) {

        // Blanking the text views first keeps a recycled row from showing the old entry's values.
        titleView.setText("");
        sourceView.setText("");
        timeView.setText("");

        titleView.setText(list.title);
        sourceView.setText(list.author_name);
        GlideImageHelper.loadImageWithoutFade(getContext(), list.thumbnail_pic_s, imageView);

        ClickBinder.bindClick(this, NewsOneClickAction.create(this, list));

        // created_time is read as seconds and scaled to milliseconds; the 1000L literal makes the
        // product a long, so 1,600,000,000 becomes 1,600,000,000,000 without int overflow.
        timeView.setText(DateUtils.formatDate(list.created_time * 1000L, DateUtils.minuteFormat));
    }

}
