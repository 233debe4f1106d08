/*
 * A title bar that shows the account balance, an optional red-paper count with an exchange link,
 * an optional my-tasks link, and a title that can act as a back button. It fills itself from the
 * cached AccountInfo at construction and again on each AccountInfo posted to the Otto bus while
 * registered, redoing texts and click handlers each time in bindViews. Bus registration starts in
 * initView, is dropped on detach and is restored on re-attach. Flags read from attributes decide
 * which parts appear.
 */
package com.fenterel.totoro.ui.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.mine.ExchangeActivity_;
import com.fenterel.totoro.data.cache.CacheRegistry;
import com.fenterel.totoro.data.net.model.AccountInfo;
import com.fenterel.totoro.fragment.detail.MyTasksListFragment_;
import com.fenterel.totoro.fragment.main.TabFragment;
import com.fenterel.totoro.service2.EventBus;
import com.fenterel.totoro.utils.FragmentNavigator;
import com.fenterel.totoro.utils.GuideUtils;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.ui.util.ClickBinder;
import com.squareup.otto.Subscribe;

import rx.functions.Action1;

/**
 * 包含钱包金额的Title
 */
public class BalanceCommonTitle extends RelativeLayout implements View.OnClickListener {

    private TextView balanceView;
    private TextView titleView;
    private TextView redPaperView;
    private ImageView arrowView;
    private TextView reviewView;

    private boolean showRedPaper;
    private boolean showBackground;
    private String titleText;
    private boolean showReview;
    /**
     * Set only after a detach unregisters from the bus, so onAttachedToWindow registers again just
     * then, and not on the first attach after initView already registered.
     */
    private boolean unregisteredOnDetach;

    /**
     * This constructor skips initView, so no layout is inflated, no views are found and the bus is
     * not joined.
     */
    public BalanceCommonTitle(Context context) {
        super(context);
    }

    public BalanceCommonTitle(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);
    }

    public BalanceCommonTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BalanceCommonTitle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // 加载Layout
        LayoutInflater.from(context).inflate(R.layout.balance_common_title, this, true);

        titleView = (TextView) findViewById(R.id.title_tv);
        balanceView = (TextView) findViewById(R.id.balance_tv);
        redPaperView = (TextView) findViewById(R.id.red_paper_tv);
        arrowView = (ImageView) findViewById(R.id.title_arrow_left);
        reviewView = (TextView) findViewById(R.id.review_tv);

        // 通过EventBus获取数据
        EventBus.getBus().register(this);

        // 通过自定义属性获取参数
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BalanceCommonTitle);
        // Defaults when an attribute is absent: red paper, background and review are shown, and
        // the title arrow is hidden.
        showRedPaper = typedArray.getBoolean(R.styleable.BalanceCommonTitle_balanceCommonTitle0ShowRedPaper, true);
        showBackground = typedArray.getBoolean(R.styleable.BalanceCommonTitle_balanceCommonTitle2ShowBackground, true);
        titleText = typedArray.getString(R.styleable.BalanceCommonTitle_balanceCommonTitle1TitleText);
        showReview = typedArray.getBoolean(R.styleable.BalanceCommonTitle_balanceCommonTitle4ShowReview, true);
        boolean showTitleArrow = typedArray.getBoolean(R.styleable.BalanceCommonTitle_balanceCommonTitle3ShowTitleArrow, false);
        if (showTitleArrow) {
            arrowView.setVisibility(VISIBLE);
            // With the arrow enabled, both the arrow and the title text lead to the back action in
            // onClick.
            arrowView.setOnClickListener(this);
            titleView.setOnClickListener(this);
        } else {
            arrowView.setVisibility(GONE);
        }
        typedArray.recycle();

        // 设置值
        if (titleText != null) {
            titleView.setText(titleText);
        }

        // Views are filled now only if a cached AccountInfo exists; otherwise they wait for the
        // first bus event.
        AccountInfo info = (AccountInfo) CacheRegistry.getAccountCache().get();
        if (info != null) {
            setData(info);
        }
    }

    @Subscribe
    public void onAccountInfoLoaded(AccountInfo info) {
        setData(info);
    }

    /**
     * Runs on each account update, so texts and click handlers are reset with the latest amounts
     * every time.
     */
    private void bindViews(final long availableCash, final long integral, final long totalWithdraw) {
        // 显示背景色
        if (showBackground) {
            setBackgroundResource(R.drawable.layer_bg_white_action_bar);
        }

        // 显示钱包页面
        ClickBinder.bind(balanceView, new Action1<View>() {
            @Override
            public void call(View view) {
                // 跳转到钱包
                org.greenrobot.eventbus.EventBus.getDefault().post(TabFragment.SwitchFragmentEvent.MINE);
            }
        });

        if (showRedPaper) {
            // 显示：金额 + 红包
            balanceView.setText(getResources().getString(R.string.balance_common_title_balance_red, MoneyFormatter.format(availableCash)));

            redPaperView.setVisibility(VISIBLE);
            redPaperView.setText(getResources().getString(R.string.balance_common_title_red_paper, String.valueOf(integral)));

            // 显示兑换红包页面
            ClickBinder.bind(redPaperView, new Action1<View>() {
                @Override
                public void call(View view) {
                    // The guide check uses the amounts captured when this handler was bound; if it
                    // shows a guide or hint, the exchange page does not open.
                    if (GuideUtils.showGuideIfNeeded(getContext(), totalWithdraw, availableCash)) {
                        // 已显示引导或提示
                        return;
                    }

                    ExchangeActivity_.intentBuilder(getContext()).start();
                }
            });
        } else {
            // 只显示金额
            balanceView.setText(getResources().getString(R.string.balance_common_title_balance, MoneyFormatter.format(availableCash)));
            redPaperView.setVisibility(GONE);
        }

        if (showReview) {
            // The review link gets a fixed label and opens the task list fragment with a fixed
            // source string.
            reviewView.setText("我的任务  |  ");
            ClickBinder.bind(reviewView, new Action1<View>() {
                @Override
                public void call(View view) {
                    Context context = getContext();
                    new MyTasksListFragment_();
                    FragmentNavigator.startFragment(context, MyTasksListFragment_.builder().setSource("状态栏").build());
                }
            });
        } else {
            reviewView.setVisibility(GONE);
        }
    }

    private void setData(AccountInfo info) {
        // Expects a non-null info; initView checks the cached value before calling this.
        bindViews(info.availableCash, info.integral, info.totalWithdraw);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (unregisteredOnDetach) {
            EventBus.getBus().register(this);
            unregisteredOnDetach = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The bus is released on detach and registered again when the view is re-attached.
        EventBus.getBus().unregister(this);
        unregisteredOnDetach = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_arrow_left:
            case R.id.title_tv:
                Context context = getContext();
                // Same back handling as the action bar: a non-Activity context does nothing, and
                // an IllegalStateException from onBackPressed falls back to finish.
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    try {
                        activity.onBackPressed();
                    } catch (IllegalStateException e) {
                        activity.finish();
                    }
                }
                break;
        }
    }

}
