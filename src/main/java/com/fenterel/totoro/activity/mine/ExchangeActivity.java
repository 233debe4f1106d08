/*
 * Shows the user's coin balance, a list of cash-exchange offers and a modal tips layer, and sends
 * exchange requests. loadIntegral fetches the balance and offers, and onIntegralList writes the
 * balance into coinView before filling the description, the tips and the list. Exchange requests
 * arrive as ExchangeBody events on the main thread. onEvent checks the cost against the number
 * shown in coinView, then either flashes a not-enough notice or calls the exchange API. A
 * successful exchange reloads everything, and so does every onRestart, so returning from another
 * screen refreshes the balance.
 */
package com.fenterel.totoro.activity.mine;

import com.fenterel.totoro.data.net.model.BaseResponse;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.area.content.LuckyActivity_;
import com.fenterel.totoro.activity.area.content.RewardDetailActivity_;
import com.fenterel.totoro.activity.base.BaseBusActivity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.IntegralList;
import com.fenterel.totoro.data.net.model.request.ExchangeBody;
import com.fenterel.totoro.fragment.content.ContentEastFragment_;
import com.fenterel.totoro.ui.item.ExchangeCashItem;
import com.fenterel.totoro.utils.AnalyticsUtils;
import com.fenterel.totoro.utils.FragmentNavigator;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.util.ClickBinder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExchangeActivity extends BaseBusActivity {

    String coinExchangeTitle;

    String personalCenterTitle;

    String exchangeTipsTitle;

    String exchangeTipsDesc;

    String exchangeIllegalTipsTitle;

    RecyclerView exchangeList;

    TextView coinView;

    TextView coinNotEnoughView;

    RelativeLayout tipsLayout;

    LinearLayout tipsContainer;

    TextView knowButton;

    TextView descView;

    TextView tipsTitleView;

    TextView tipsDescView;

    ImageView noticeImage;

    /**
     * Backing list for ExchangeAdapter, which reads this field directly. showList replaces its
     * contents in place, so the adapter always sees the same list object.
     */
    private List<IntegralList.ListBean> items = new ArrayList<>();

    void openRewardDetail() {
        RewardDetailActivity_
                .intent(this)
                .withSource(coinExchangeTitle)
                .start();
    }

    void openLucky() {
        LuckyActivity_
                .intentBuilder(this)
                .start();
    }

    /**
     * The views must already be bound, since this touches tipsLayout and tipsContainer.
     * loadIntegral is asynchronous, so the balance and list appear later through onIntegralList.
     */
    void initViews() {
        tintStatusBar(R.color.white);
        setTintEnabled(true);
        loadIntegral();
        ClickBinder.bindClick(tipsLayout, this::onTipsClick);
        // Swallows clicks on the tips box so they do not reach the dimmed background
        ClickBinder.bindClick(tipsContainer, view -> {
        });
    }

    /**
     * The reply is handled by onIntegralList. This is called on first setup, on every restart and
     * after each successful exchange.
     */
    final void loadIntegral() {
        SubscriptionHelper
                .subscribeWithContext(this, RemoteDataApi.fetchIntegralList(), this::onIntegralList);
    }

    private void showList(List<IntegralList.ListBean> items) {
        // A null or empty list leaves the previous items and adapter untouched, so a reload that
        // returns nothing does not blank the list.
        if (!CollectionUtils.isEmpty(items)) {
            this.items.clear();
            this.items.addAll(items);
            // Only the first non-empty load builds the divider, layout manager and adapter. Later
            // loads just refresh, so the decoration is never added twice.
            if (exchangeList.getAdapter() == null) {
                exchangeList.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.a_2.a_3(this).b(R.color
                        .color_f4f5f6)
                        .d(R.dimen.dp_6).b());
                exchangeList.setLayoutManager(new LinearLayoutManager(this));
                exchangeList.setAdapter(new ExchangeAdapter());
            } else {
                exchangeList.getAdapter().notifyDataSetChanged();
            }
        }
    }

    private void showTips(IntegralList list) {
        // Both flags can be true. The refusal block runs second and overrides the description
        // text, button text, padding and click handler set here.
        if (list.integralType) {
            tipsLayout.setVisibility(View.VISIBLE);
            noticeImage.setVisibility(View.GONE);
            tipsDescView.setVisibility(View.VISIBLE);
            tipsTitleView.setText(exchangeTipsTitle);
            tipsDescView.setText(exchangeTipsDesc);
            knowButton.setText(R.string.i_know);
            int dp16 = getResources().getDimensionPixelOffset(R.dimen.dp_16);
            tipsContainer.setPadding(dp16, getResources().getDimensionPixelOffset(R.dimen.dp_12), dp16, dp16);
            // Binding again replaces the button's handler, so the button's action depends on which
            // branch ran last.
            ClickBinder.bindClick(knowButton, view -> tipsLayout.setVisibility(View.GONE));
        }
        if (list.refuseType) {
            noticeImage.setVisibility(View.VISIBLE);
            tipsLayout.setVisibility(View.VISIBLE);
            // list.day fills the placeholder in the exchangeIllegalTipsTitle format string.
            tipsDescView.setText(String.format(exchangeIllegalTipsTitle, list.day));
            tipsTitleView.setVisibility(View.GONE);
            knowButton.setText(R.string.to_share);
            int dp16 = getResources().getDimensionPixelOffset(R.dimen.dp_16);
            tipsContainer.setPadding(dp16, getResources().getDimensionPixelOffset(R.dimen.dp_26), dp16, dp16);
            ClickBinder.bindClick(knowButton, this::onShareTipClick);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        coinNotEnoughView.post(null);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loadIntegral();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExchangeBody body) {
        // Compares against the balance text last written by onIntegralList, so coinView must hold
        // a plain number. For example, needIntegral 500 against "300" shows the notice, which
        // hides itself 3000 ms later.
        if (body.needIntegral > Long.parseLong(coinView.getText().toString())) {
            coinNotEnoughView.setVisibility(View.VISIBLE);
            coinNotEnoughView.postDelayed(() -> coinNotEnoughView.setVisibility(View.GONE), 3000);
        } else {
            // The request is sent only when the shown balance covers the cost, and
            // onExchangeResult handles the reply.
            SubscriptionHelper
                    .subscribeWithContext(this, RemoteDataApi.exchangePoints(body),
                            this::onExchangeResult);
        }
    }

    class ExchangeAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createHolder always returns an ExchangeViewHolder.
            bindHolder((ExchangeViewHolder) holder, position);
        }

        public ExchangeViewHolder createHolder(ViewGroup parent, int viewType) {
            // Inflated with exchangeList as parent but not attached, so the RecyclerView adds and
            // lays out the row itself.
            return new ExchangeViewHolder(LayoutInflater.from(ExchangeActivity.this).inflate(R.layout
                    .item_exchange_cash, exchangeList, false));
        }

        public void bindHolder(ExchangeViewHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }

    class ExchangeViewHolder extends RecyclerView.ViewHolder {

        public ExchangeViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The cast requires the root view of item_exchange_cash to be an ExchangeCashItem. The
         * activity is passed along with the row data.
         */
        public void bind(IntegralList.ListBean listBean) {
            ((ExchangeCashItem) itemView).bind(listBean, ExchangeActivity.this);
        }
    }

    /**
     * Tapping the dimmed tips layer closes it.
     */
    void onTipsClick(View view) {
        // Hides the notice image together with the layer, because the refusal branch of showTips
        // shows both.
        if (tipsLayout.getVisibility() == View.VISIBLE) {
            tipsLayout.setVisibility(View.GONE);
            noticeImage.setVisibility(View.GONE);
        }

    }

    void onIntegralList(BaseResponse response) {
        if (ResponseUtils.isSuccess(response)) {
            // The balance is written first: onEvent later parses this text as the number to
            // compare costs against.
            coinView.setText(String.valueOf(((IntegralList) response.result).integral));
            if (TextUtils.isEmpty(((IntegralList) response.result).desc)) {
                descView.setVisibility(View.GONE);
            } else {
                descView.setVisibility(View.VISIBLE);
                descView.setText(((IntegralList) response.result).desc);
            }
            // Tips are set up before the list, and an empty list still leaves the balance,
            // description and tips updated.
            showTips((IntegralList) response.result);
            showList(((IntegralList) response.result).list);
            AnalyticsUtils.track(personalCenterTitle, (long) ((IntegralList) response.result).integral);
        }

    }

    /**
     * "To share" on the refusal tips: closes them and opens the news page to share from.
     */
    void onShareTipClick(View view) {
        tipsLayout.setVisibility(View.GONE);
        noticeImage.setVisibility(View.GONE);
        FragmentNavigator.openFragment(this, new ContentEastFragment_());

    }

    void onExchangeResult(BaseResponse response) {
        if (ResponseUtils.isSuccess(response)) {
            // On success, the balance and list are reloaded so coinView matches the server before
            // the next cost check. A failed exchange shows nothing here.
            loadIntegral();
            ToastUtils.show(response.message);
        }

    }
}
