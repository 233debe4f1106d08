/*
 * Shows the user's coin balance and a list of exchange items, and runs an exchange when an
 * ExchangeBody event arrives. Each load calls fetchIntegralList and passes the reply to
 * showIntegralData, which fills in the balance, the description, the tips panel and the list.
 * exchangeList is the one backing store that ExchangeAdapter reads. Loads start from setupViews,
 * onResume, setUserVisibleHint and onExchanged. onEvent compares the requested cost with the
 * balance text that showIntegralData wrote, so a load must have succeeded before an exchange can
 * be checked. The view fields are bound by CashConversionFragment_ before setupViews runs, and
 * they are null again after the view is destroyed.
 */
package com.fenterel.totoro.fragment.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.area.content.LuckyActivity_;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.IntegralList;
import com.fenterel.totoro.data.net.model.request.ExchangeBody;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.fragment.base.ImmerseFragment;
import com.fenterel.totoro.fragment.content.ContentEastFragment_;
import com.fenterel.totoro.ui.item.ExchangeCashItem;
import com.fenterel.totoro.utils.FragmentNavigator;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.totoro.utils.AnalyticsUtils;
import com.fenterel.ui.util.ClickBinder;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EFragment(R.layout.fragment_cash_conversion)
public class CashConversionFragment extends ImmerseFragment {

    @ViewById(R.id.exchange_rv)
    RecyclerView exchangeRecyclerView;
    @ViewById(R.id.coin_tv)
    TextView coinTextView;
    /**
     * Warning shown when the requested exchange costs more than the balance; it is hidden again 3
     * * delayMillis later by hideCoinNotEnough.
     */
    @ViewById(R.id.coin_not_enough_tv)
    TextView coinNotEnoughTextView;

    /**
     * Container of the tips panel; showTips makes it visible, and dismissTips, hideTips and
     * openShareContent hide it.
     */
    @ViewById(R.id.tips_rl)
    RelativeLayout tipsLayout;
    @ViewById(R.id.tips_ll)
    LinearLayout tipsLinearLayout;
    @ViewById(R.id.know_tv)
    TextView knowTextView;
    @ViewById(R.id.desc_tv)
    TextView descTextView;
    @ViewById(R.id.tips_title_tv)
    TextView tipsTitleTextView;
    @ViewById(R.id.tips_desc_tv)
    TextView tipsDescTextView;
    /**
     * Notice icon shown only in the refused-exchange state of the tips panel; dismissTips and
     * openShareContent hide it together with the panel.
     */
    @ViewById(R.id.notice_iv)
    ImageView noticeImageView;
    @ViewById(R.id.lucky_pan_iv)
    ImageView luckyPanImageView;

    @StringRes(R.string.coin_exchange)
    String coinExchangeTitle;
    @StringRes(R.string.personal_center)
    String personalCenterTitle;
    @StringRes(R.string.exchange_tips_title)
    String exchangeTipsTitle;
    @StringRes(R.string.exchange_tips_desc)
    String exchangeTipsDesc;
    /**
     * Format string that showTips fills with result.day.
     */
    @StringRes(R.string.exchange_illegal_tips_title)
    String exchangeIllegalTipsTitle;

    /**
     * Backing list for ExchangeAdapter. showExchangeList clears and refills this same instance on
     * each successful load and never replaces it, so the adapter always reads the current items.
     */
    private List<IntegralList.ListBean> exchangeList = new ArrayList<>();
    /**
     * Time base for the screen: the lucky wheel turns once every 2 * delayMillis (2000 ms), and
     * the not-enough warning stays up for 3 * delayMillis (3000 ms).
     */
    private long delayMillis = 1000;

    @Click(R.id.lucky_pan_iv)
    void openLuckyWheel() {
        LuckyActivity_.intent(this).start();
    }

    @AfterViews
    void setupViews() {
        startLuckyWheelAnimation();
        loadIntegralData();
        // This is registered in setupViews and unregistered in onDestroy. If the view is
        // recreated, the subscriber is already registered and is not registered again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Clicking the panel itself dismisses it; this is separate from the button action that
        // showTips binds.
        ClickBinder.bindClick(tipsLayout, CashConversionDismissTipsAction.create(this));
    }

    private void startLuckyWheelAnimation() {
        // The pivot is at (0.5, 0.5) relative to the view, so the image spins about its own
        // centre, one full turn from 0 to 360 degrees.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(2 * delayMillis);
        // true：图片停在动画结束位置
        rotateAnimation.setFillAfter(true);
        // 动画重复模式
        rotateAnimation.setRepeatMode(Animation.RESTART);
        // 动画播放速率
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // 设置重复次数
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        // 开始动画
        rotateAnimation.start();
        // With INFINITE repeats and RESTART mode, the attached animation keeps the wheel spinning
        // for as long as the view shows it.
        luckyPanImageView.setAnimation(rotateAnimation);
    }

    final void loadIntegralData() {
        // The list is cleared when the reply arrives rather than before the request. If the reply
        // fails, the adapter keeps the previous items.
        // This runs from onResume, from setUserVisibleHint and after each exchange, so overlapping
        // requests may both reply; each reply replaces the items in exchangeList.
        SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchIntegralList(), CashConversionResponseAction.create(this));
    }

    /**
     * On a null or empty result the list is cleared and any existing adapter is notified, so stale
     * items disappear. The adapter, divider and layout manager are created only for the first
     * non-empty list; later lists just notify. This keeps the divider decoration from being added
     * more than once.
     */
    private void showExchangeList(List<IntegralList.ListBean> result) {
        exchangeList.clear();
        if (CollectionUtils.isEmpty(result)) {
            if (exchangeRecyclerView.getAdapter() != null) {
                exchangeRecyclerView.getAdapter().notifyDataSetChanged();
            }
            return;
        }
        exchangeList.addAll(result);
        if (exchangeRecyclerView.getAdapter() == null) {
            exchangeRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                    .b(R.color.white)
                    .d(R.dimen.dp_10)
                    .b());
            exchangeRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            exchangeRecyclerView.setAdapter(new ExchangeAdapter());
        } else {
            exchangeRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Either flag, both or neither may be set. When both are set, the refuse branch runs second,
     * so its texts, padding and button action replace those of the first branch. When neither is
     * set, the panel keeps whatever visibility it had.
     */
    private void showTips(IntegralList result) {
        if (result.integralType) {
            tipsLayout.setVisibility(View.VISIBLE);
            noticeImageView.setVisibility(View.GONE);
            tipsDescTextView.setVisibility(View.VISIBLE);
            tipsTitleTextView.setText(exchangeTipsTitle);
            tipsDescTextView.setText(exchangeTipsDesc);
            knowTextView.setText(R.string.i_know);
            int p16 = getResources().getDimensionPixelOffset(R.dimen.dp_16);
            int p12 = getResources().getDimensionPixelOffset(R.dimen.dp_12);
            tipsLinearLayout.setPadding(p16, p12, p16, p16);
            // In the plain-tips state the button only hides the panel.
            ClickBinder.bindClick(knowTextView, CashConversionHideTipsAction.create(this));
        }
        if (result.refuseType) {
            noticeImageView.setVisibility(View.VISIBLE);
            tipsLayout.setVisibility(View.VISIBLE);
            tipsDescTextView.setText(String.format(exchangeIllegalTipsTitle, result.day));
            tipsTitleTextView.setVisibility(View.GONE);
            knowTextView.setText(R.string.to_share);
            int p16 = getResources().getDimensionPixelOffset(R.dimen.dp_16);
            int p26 = getResources().getDimensionPixelOffset(R.dimen.dp_26);
            tipsLinearLayout.setPadding(p16, p26, p16, p16);
            // In the refused state the same button opens the share content instead.
            ClickBinder.bindClick(knowTextView, CashConversionOpenShareAction.create(this));
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        coinNotEnoughTextView.post(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in setupViews, so the fragment keeps receiving events
        // across view recreation until it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, so the balance and list are refreshed on return
        // to the foreground.
        loadIntegralData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            loadIntegralData();
        }
    }

    /**
     * Delivered on the main thread because the handler changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExchangeBody body) {
        // The balance is read back from the text that showIntegralData set with String.valueOf, so
        // it is the integral from the last successful load.
        long integral = Long.parseLong(coinTextView.getText().toString());
        // Example: a needIntegral of 500 against a balance of 300 shows the warning and sends
        // nothing. A cost equal to the balance goes ahead.
        if (body.needIntegral > integral) {
            coinNotEnoughTextView.setVisibility(View.VISIBLE);
            if (coinNotEnoughTextView != null) {
                coinNotEnoughTextView.postDelayed(CashConversionHideCoinNotEnoughAction.create(this), 3 * delayMillis);
            }
        } else {
            // The reply goes to onExchanged, which reloads the balance and the list on success.
            SubscriptionHelper.subscribeSimple(RemoteDataApi.exchangePoints(body), CashConversionExchangedAction.create(this));
        }
    }


    /**
     * Reads exchangeList directly, so any change to that list must be followed by a notify call,
     * as showExchangeList does.
     */
    class ExchangeAdapter extends RecyclerView.Adapter<ExchangeViewHolder> {
        @Override
        public ExchangeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }
        @Override
        public void onBindViewHolder(ExchangeViewHolder holder, int position) {
            bindItemViewHolder(holder, position);
        }
        @Override
        public int getItemCount() {
            return exchangeList == null ? 0 : exchangeList.size();
        }
        public ExchangeViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the RecyclerView for its layout params but not attached, because
            // RecyclerView attaches item views itself.
            return new ExchangeViewHolder(LayoutInflater.from(getActivity())
                    .inflate(R.layout.item_exchange_cash, exchangeRecyclerView, false));
        }
        public void bindItemViewHolder(ExchangeViewHolder holder, int position) {
            holder.bind(exchangeList.get(position));
        }
    }

    class ExchangeViewHolder extends RecyclerView.ViewHolder {
        public ExchangeViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The cast requires item_exchange_cash to have an ExchangeCashItem as its root view.
         */
        public void bind(IntegralList.ListBean info) {
            ((ExchangeCashItem)itemView).bind(info, getActivity());
        }
    }

    /**
     * Acts only while the panel is visible, and then hides both the panel and the notice icon.
     */
    void dismissTips() {
        if (tipsLayout.getVisibility() == View.VISIBLE) {
            tipsLayout.setVisibility(View.GONE);
            noticeImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the coin balance, the description, the tips and the exchange list.
     */
    void showIntegralData(BaseResponse response) {
        // A failed reply changes nothing, so the previous balance, tips and list stay on screen.
        if (ResponseUtils.isSuccess(response)) {
            coinTextView.setText(String.valueOf(((IntegralList) response.result).integral));
            if (TextUtils.isEmpty(((IntegralList) response.result).desc)) {
                descTextView.setVisibility(View.GONE);
            } else {
                descTextView.setVisibility(View.VISIBLE);
                descTextView.setText(((IntegralList) response.result).desc);
            }
            showTips((IntegralList) response.result);
            // showExchangeList clears exchangeList and notifies the adapter even on an empty list.
            showExchangeList(((IntegralList) response.result).list);
            AnalyticsUtils.track(personalCenterTitle, ((IntegralList) response.result).integral);
        }
    }

    /**
     * "To share" in the refused-exchange tips: closes the tips and opens the content page.
     */
    void openShareContent() {
        tipsLayout.setVisibility(View.GONE);
        noticeImageView.setVisibility(View.GONE);
        FragmentNavigator.openFragment(getActivity(), new ContentEastFragment_());
    }

    /**
     * The delayed hide of the warning; the generated subclass may have nulled the view by then.
     */
    void hideCoinNotEnough() {
        if (coinNotEnoughTextView != null) {
            coinNotEnoughTextView.setVisibility(View.GONE);
        }
    }

    /**
     * On success the list is reloaded so that both the balance and the items reflect the spend.
     */
    void onExchanged(BaseResponse response) {
        if (ResponseUtils.isSuccess(response)) {
            loadIntegralData();
            ToastUtils.show(response.message);
        }
    }

    /**
     * Unlike dismissTips, this leaves the notice icon alone. It is bound only in the plain-tips
     * state, where showTips has already hidden that icon.
     */
    void hideTips() {
        tipsLayout.setVisibility(View.GONE);
    }
}
