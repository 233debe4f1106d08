/*
 * Two-row ticker that cycles through a list of LuckyPeople two entries at a time with a slide
 * animation. makeView supplies each page as a vertical LinearLayout with two single-line, centred
 * rows. setAnimTime registers that factory and the animations, setTextStillTime builds the Handler
 * that drives the cycle, and startScrolling posts its first tick. Each tick passes the next two
 * entries to setText and posts the next tick after the still time, until stopScrolling.
 */
package com.fenterel.totoro.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.LuckyPeople;

import java.util.ArrayList;
import java.util.List;

public class VerticalTextView extends LinearSwitcher implements ViewSwitcher.ViewFactory {
    private Context context;
    private List<LuckyPeople> luckyPeopleList;
    /**
     * Index of the last entry shown. It starts at -1 so the first tick begins at entry 0, grows by
     * two per tick, and is read modulo the list size.
     */
    private int currentIndex = -1;
    private Handler handler;
    private int textStyle;


    /**
     * Read by makeView when it builds rows, so it only affects rows created after it is set.
     */
    public void setTextStyle(int textStyle) {
        this.textStyle = textStyle;
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        luckyPeopleList = new ArrayList<>();
    }

    public VerticalTextView(Context context) {
        this(context, null);
        this.context = context;

    }

    /**
     * 设置翻页动画时间
     *
     * @param time
     */
    public void setAnimTime(long time) {
        // The same value serves as slide distance in pixels and duration in ms: 300 brings the new
        // page up from 300 px below over 300 ms while the old page leaves 300 px upward.
        setFactory(this);
        Animation in = new TranslateAnimation(0, 0, time, 0);
        in.setDuration(time);
        in.setInterpolator(new AccelerateInterpolator());
        Animation out = new TranslateAnimation(0, 0, 0, -time);
        out.setDuration(time);
        out.setInterpolator(new AccelerateInterpolator());
        setInAnimation(in);
        setOutAnimation(out);

    }

    /**
     * 设置切换间隔
     *
     * @param time
     */
    public void setTextStillTime(long time) {
        // Handler() binds to the calling thread's Looper, and ticks update views, so this must run
        // on the UI thread. It must also run before startScrolling, which uses handler without a
        // null check.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // Lists of two or fewer entries are never shown, but the tick still posts
                        // the next one. With five entries the pairs run 0-1, 2-3, 4-0, 1-2 and so
                        // on.
                        if (luckyPeopleList.size() > 2) {
                            List<LuckyPeople> nextTwo = new ArrayList<>();
                            nextTwo.add(luckyPeopleList.get(++currentIndex % luckyPeopleList.size()));
                            nextTwo.add(luckyPeopleList.get(++currentIndex % luckyPeopleList.size()));
                            setText(nextTwo);
                        }
                        handler.sendEmptyMessageDelayed(0, time);
                        break;
                    case 1:
                        // Removing the pending tick ends the cycle until startScrolling posts
                        // again.
                        handler.removeMessages(0);
                        break;
                }
            }
        };
    }

    /**
     * 设置数据源
     *
     * @param list
     */
    public void setTextList(List<LuckyPeople> list) {
        // Copies the entries, so later changes to the caller's list leave the ticker alone, and
        // restarts from the first entry.
        luckyPeopleList.clear();
        luckyPeopleList.addAll(list);
        currentIndex = -1;
    }

    /**
     * 开始滚动
     */
    public void startScrolling() {
        handler.sendEmptyMessage(0);
    }

    /**
     * 停止滚动
     */
    public void stopScrolling() {
        // Does nothing before setTextStillTime has created the handler.
        if (handler != null)
            handler.sendEmptyMessage(1);
    }

    @Override
    public View makeView() {
        // Both rows get main_rv_margin padding on each side; the second row also gets dp_3 top
        // padding to space it from the first.
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);

        TextView firstRow = new TextView(context);
        firstRow.setGravity(Gravity.CENTER_HORIZONTAL);
        firstRow.setMaxLines(1);
        firstRow.setTextAppearance(getContext(), textStyle);
        firstRow.setPadding(getResources().getDimensionPixelOffset(R.dimen.main_rv_margin), 0, getResources().getDimensionPixelOffset(R.dimen.main_rv_margin), 0);
        ll.addView(firstRow);

        TextView secondRow = new TextView(context);
        secondRow.setGravity(Gravity.CENTER_HORIZONTAL);
        secondRow.setMaxLines(1);
        secondRow.setTextAppearance(getContext(), textStyle);
        secondRow.setPadding(getResources().getDimensionPixelOffset(R.dimen.main_rv_margin), getResources().getDimensionPixelOffset(R.dimen.dp_3), getResources().getDimensionPixelOffset(R.dimen.main_rv_margin), 0);
        ll.addView(secondRow);
        return ll;
    }
}
