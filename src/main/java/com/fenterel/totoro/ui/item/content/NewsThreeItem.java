/*
 * A list row for a news entry with three thumbnails, showing its title, author and publish time
 * and opening the entry's page on tap. onFinishInflate caches the child views, so bindNews must
 * follow inflation.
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

public class NewsThreeItem extends LinearLayout {

    private TextView titleView;
    private ImageView imageOneView;
    private ImageView imageTwoView;
    private ImageView imageThreeView;
    private TextView sourceView;
    private TextView timeView;
    private TextView readNumsView;

    public NewsThreeItem(Context context) {
        super(context);
    }

    public NewsThreeItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsThreeItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(R.id.title_tv);
        imageOneView = findViewById(R.id.image_one_iv);
        imageTwoView = findViewById(R.id.image_two_iv);
        imageThreeView = findViewById(R.id.image_three_iv);
        sourceView = findViewById(R.id.source_tv);
        timeView = findViewById(R.id.time_tv);
        readNumsView = findViewById(R.id.read_nums_tv);
    }

    /**
     * Each call overwrites the text views directly, with no blanking step. The click action is
     * replaced on every bind, so a recycled row follows its current entry.
     */
    public void bindNews(NewsList list) {
        titleView.setText(list.title);
        sourceView.setText(list.author_name);
        // The three thumbnail fields map in order to the three image views, one load per view.
        GlideImageHelper.loadImageWithoutFade(getContext(), list.thumbnail_pic_s, imageOneView);
        GlideImageHelper.loadImageWithoutFade(getContext(), list.thumbnail_pic_s2, imageTwoView);
        GlideImageHelper.loadImageWithoutFade(getContext(), list.thumbnail_pic_s3, imageThreeView);

        ClickBinder.bindClick(this, NewsThreeClickAction.create(this, list));

        // The seconds value is multiplied by 1000L into milliseconds in long arithmetic, so 60
        // becomes 60000.
        timeView.setText(DateUtils.formatDate(list.created_time * 1000L, DateUtils.minuteFormat));
    }

}
