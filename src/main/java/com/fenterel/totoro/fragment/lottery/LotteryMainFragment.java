/*
 * Runs the lottery home screen. When the user has not yet agreed, an agreement dialog comes first,
 * and login starts at the same time with the stored union id. A successful login stores a token
 * and builds a two-column goods grid whose first two rows are full-width headers, one with guide
 * buttons and one with a scrolling winners list. Balance, unread record count, winners and goods
 * pages are each fetched with that token, and each callback writes straight into views. goodsList
 * is shared by the page loader, the adapter and the load-more listener, and a load with the
 * first-page value clears it so the response rebuilds the list. onResume reloads everything once a
 * goods page exists, and onDestroy stops the winners scroll.
 */
package com.fenterel.totoro.fragment.lottery;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.WebActivity;
import com.fenterel.totoro.data.LotteryService;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.Goods;
import com.fenterel.totoro.data.net.model.LotteryBalance;
import com.fenterel.totoro.data.net.model.LotteryLogin;
import com.fenterel.totoro.data.net.model.LuckyPeople;
import com.fenterel.totoro.data.net.model.request.GoodsBody;
import com.fenterel.totoro.data.net.model.request.LotteryAccountBody;
import com.fenterel.totoro.data.net.model.request.LotteryLoginBody;
import com.fenterel.totoro.fragment.base.BaseDlFragment;
import com.fenterel.totoro.ui.VerticalTextView;
import com.fenterel.totoro.ui.view.lottery.LotteryGuideView;
import com.fenterel.totoro.ui.widget.ColorDialog;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.FragmentNavigator;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.totoro.utils.SpanUtils;
import com.fenterel.ui.util.ClickBinder;
import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class LotteryMainFragment extends BaseDlFragment {
    @Bind(R.id.lottery_balance_tv)
    TextView balanceTv;
    @Bind(R.id.lottery_user_id_tv)
    TextView userIdTv;
    @Bind(R.id.lottery_main_rv)
    HeaderFooterRecyclerView mainRv;
    @Bind(R.id.refresh_layout)
    MaterialRefreshLayout materialRefreshLayout;

    /**
     * These live in the header inflated by addHeader, so they stay null until login succeeds;
     * notesGuide also shows the unread count.
     */
    private LotteryGuideView rechargeGuide;
    private LotteryGuideView sunGuide;
    private LotteryGuideView helpGuide;
    private LotteryGuideView notesGuide;
    /**
     * Set by addWinnerHeader, which only runs after a successful login.
     */
    private VerticalTextView winnerView;

    /**
     * Every goods page appended so far, in response order. Null means no page yet, so the adapter
     * reports zero items and onResume skips its reload.
     */
    private List<Goods> goodsList;
    /**
     * Not reassigned anywhere in this class, so it stays 0; loadGoods treats a call with this
     * value as a first-page load.
     */
    private long lastGoodNo = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lottery_main;
    }

    /**
     * Login is started without waiting for the dialog's answer; declining finishes the activity.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showUserAgreement();
        loadLoginInfo();
    }

    private void showUserAgreement() {
        if (!AppPrefs.isUserAgreed()) {
            ColorDialog.Builder builder = new ColorDialog.Builder(getContext());
            builder.setThemeType(ColorDialog.DialogThemeType.THEME_ADD_INFO);
            builder.setTitle(getResources().getString(R.string.start_lottery_string));
            builder.setAffirmText(getResources().getString(R.string.agree_string));
            builder.setCancelText(getResources().getString(R.string.disagree_string));
            LinearLayout agreementLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_user_agreement, null);
            TextView agreementTv = (TextView) agreementLayout.findViewById(R.id.user_agreement_tv);

            // The message is built from pieces: plain text, a blue span, the clickable agreement
            // title, a second blue span and closing text.
            agreementTv.append(getString(R.string.user_agreement_string));
            agreementTv.append(SpanUtils.createBlueSpan(getActivity(), R.string.book_left_string));
            SpannableString agreementString = new SpannableString(getString(R.string.user_agreement));
            // The span covers the whole agreement title, drawing it blue and underlined, and opens
            // the agreement page in WebActivity on tap.
            agreementString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.color_ff1976d2));
                    ds.setUnderlineText(true);
                }

                @Override
                public void onClick(View widget) {
                    WebActivity.start(getActivity(), getString(R.string.user_agreement_title_string), "http://lottery-pages.example/h5/83eca9cc-90b1-e737-721f-b2b582f9195a.html");
                }
            }, 0, agreementString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreementTv.append(agreementString);
            agreementTv.append(SpanUtils.createBlueSpan(getActivity(), R.string.book_right_string));
            agreementTv.append(getString(R.string.user_agreement_now_string));
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
            agreementTv.setMovementMethod(LinkMovementMethod.getInstance());
            builder.setCustomView(agreementLayout);
            builder.setAffirmListener(new ColorDialog.OnDialogButtonClickListener() {
                @Override
                public void onClick(ColorDialog colorDialog) {
                    // The stored flag makes the check in showUserAgreement skip the dialog on
                    // every later visit.
                    AppPrefs.setUserAgreed();
                    colorDialog.hideDialog();
                }
            });
            // Declining closes the whole activity, not just the dialog, so the screen cannot be
            // used without agreeing.
            builder.setCancelListener(new ColorDialog.OnDialogButtonClickListener() {
                @Override
                public void onClick(ColorDialog colorDialog) {
                    getActivity().finish();
                }
            });
            ColorDialog dialog = builder.build();
            dialog.showDialog();
            // Tapping outside cannot dismiss the dialog, so only a button or a key event ends it.
            dialog.setCanceledOnTouchOutside(false);
            // Any key event, back included, finishes the activity; returning false leaves the
            // event unconsumed.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    getActivity().finish();
                    return false;
                }
            });
        }
    }

    private void loadLoginInfo() {
        // Everything else depends on this call: the token saved on success is sent by every later
        // request, and the grid is only built on success.
        SubscriptionHelper.subscribeWithContext(getContext(), LotteryService.lotteryLogin(new LotteryLoginBody(AppPrefs.getUnionId())), new Action1<BaseResponse<LotteryLogin>>() {
            @Override
            public void call(BaseResponse<LotteryLogin> lotteryLoginBaseResponse) {
                // isAdded keeps getString and the views from being used after the fragment has
                // been detached while the request was pending.
                if (ResponseUtils.checkResponseOk(lotteryLoginBaseResponse) && isAdded()) {
                    userIdTv.setText(getString(R.string.lottery_user_id_string, lotteryLoginBaseResponse.result.userId));
                    // Saved before setupGoodsList because every load it starts reads the token
                    // back from AppPrefs.
                    AppPrefs.setLotteryToken(lotteryLoginBaseResponse.result.token);
                    setupGoodsList();
                }
            }
        });
    }

    /**
     * Header order matters: addHeader then addWinnerHeader puts them at positions 0 and 1, which
     * both the span lookup and SpaceItemDecoration treat as full-width header rows.
     */
    private void setupGoodsList() {
        addHeader();
        addWinnerHeader();
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The two headers span both columns; every goods item takes one, so goods sit two
                // per row starting at position 2.
                return position == 0 || position == 1 ? 2 : 1;
            }
        });
        // 12 is the base offset in pixels, since Rect offsets from getItemOffsets are pixels.
        mainRv.addItemDecoration(new SpaceItemDecoration(12));
        mainRv.setLayoutManager(layoutManager);
        // The first page uses lastGoodNo (0), which also clears goodsList before the request.
        loadGoods(lastGoodNo);
        loadBalance();
        // 未绑定时从 Activity 中查找刷新布局
        if (materialRefreshLayout == null) {
            materialRefreshLayout = (MaterialRefreshLayout) getActivity().findViewById(R.id.refresh_layout);
        }
        // Pull-to-refresh does nothing here; only load-more is handled.
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout mainRefreshLayout) {
            }

            @Override
            public void onLoadMore(final MaterialRefreshLayout mainRefreshLayout) {
                super.onLoadMore(mainRefreshLayout);
                // The next page starts from the goodsNo of the last loaded item. For example, if
                // that item's goodsNo is 523, loadGoods(523) runs, and goodsList is kept because
                // 523 differs from lastGoodNo. With no list, or a null last entry, the spinner is
                // just stopped.
                Long nextGoodNo = goodsList != null && goodsList.get(goodsList.size() - 1) != null ? Long.valueOf(goodsList.get(goodsList.size() - 1).goodsNo) : null;
                if (nextGoodNo == null) {
                    mainRefreshLayout.finishLoadMore();
                    return;
                }
                loadGoods(nextGoodNo);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // goodsList is still null on the first resume because login is pending, so this block does
        // not repeat the loads that login starts.
        if (goodsList != null) {
            loadBalance();
            loadLuckyPeople();
            loadNotesTips();
            // Restarts from the first page, which clears goodsList so the response rebuilds it
            // rather than appending duplicates.
            loadGoods(lastGoodNo);
        }
    }

    /**
     * synchronized only covers the reset and the start of the request; the response callback runs
     * later, outside the lock.
     */
    private synchronized void loadGoods(final long goodNo) {
        // This comparison separates a refresh from a next-page load: a refresh drops the old list
        // so the incoming page replaces it.
        if (goodNo == lastGoodNo) {
            goodsList = null;
        }
        // Page size 10 here must match the 10 in appendGoods, which uses it to judge whether more
        // pages may follow.
        SubscriptionHelper.subscribeSimple(LotteryService.goods(new GoodsBody(AppPrefs.getLotteryToken(), goodNo, 10)), new Action1<BaseResponse<List<Goods>>>() {
            @Override
            public void call(BaseResponse<List<Goods>> listBaseResponse) {
                // Runs on every response, success or not, so the load-more spinner is always
                // stopped.
                materialRefreshLayout.finishLoadMore(); // 加载完成
                if (ResponseUtils.checkResponseOk(listBaseResponse)) {
                    if (!CollectionUtils.isEmpty(listBaseResponse.result)) {
                        appendGoods(listBaseResponse.result);
                    } else {
                        materialRefreshLayout.setLoadMore(false); // 加载到底
                    }
                } else {
                    materialRefreshLayout.setLoadMore(false);
                }
            }
        });
    }

    private void loadBalance() {
        SubscriptionHelper.subscribeSimple(LotteryService.lotteryBalance(new LotteryAccountBody(AppPrefs.getLotteryToken())), new Action1<BaseResponse<LotteryBalance>>() {
            @Override
            public void call(BaseResponse<LotteryBalance> lotteryBalanceBaseResponse) {
                // The balance is converted by MoneyFormatter.centsToYuan before it is formatted
                // into lottery_money_string.
                if (ResponseUtils.checkResponseOk(lotteryBalanceBaseResponse) && isAdded()) {
                    balanceTv.setText(getString(R.string.lottery_money_string, MoneyFormatter.centsToYuan(lotteryBalanceBaseResponse.result.balance)));
                }
            }
        });
    }

    /**
     * Creates the list lazily after a reset, appends the page, then either attaches the adapter or
     * notifies it.
     */
    private void appendGoods(List<Goods> goodsForAdd) {
        if (goodsForAdd != null) {
            if (goodsList == null) {
                goodsList = new ArrayList<>();
            }
            goodsList.addAll(goodsForAdd);
            // A full page of 10 means more may follow; a shorter page, e.g. 7, turns load-more
            // off.
            materialRefreshLayout.setLoadMore(goodsForAdd.size() == 10);
            // The adapter is only created with the first page; later pages only notify it, since
            // it reads goodsList directly.
            if (mainRv.getAdapter() == null) {
                mainRv.setAdapter(new GoodsAdapter());
            } else {
                mainRv.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Each of the four guides opens a screen on tap: recharge, records, sun or the help web page.
     */
    private void addHeader() {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_lottery_main_header, null);
        rechargeGuide = (LotteryGuideView) headerView.findViewById(R.id.recharge_lgv);
        sunGuide = (LotteryGuideView) headerView.findViewById(R.id.sun_lgv);
        helpGuide = (LotteryGuideView) headerView.findViewById(R.id.help_lgv);
        notesGuide = (LotteryGuideView) headerView.findViewById(R.id.notes_lgv);
        ClickBinder.bind(rechargeGuide, new Action1<View>() {
            @Override
            public void call(View view) {
                FragmentNavigator.startFragment(getActivity(), new RechargeFragment());
            }
        });
        ClickBinder.bind(notesGuide, new Action1<View>() {
            @Override
            public void call(View view) {
                FragmentNavigator.startFragment(getActivity(), new GoodsRecordsFragment());
            }
        });
        ClickBinder.bind(sunGuide, new Action1<View>() {
            @Override
            public void call(View view) {
                FragmentNavigator.startFragment(getActivity(), new LotterySunFragment());
            }
        });
        ClickBinder.bind(helpGuide, new Action1<View>() {
            @Override
            public void call(View view) {
                WebActivity.start(getActivity(), getString(R.string.help_string), "http://lottery-pages.example/h5/23086c55-bf58-a771-2aa6-961f764d01de.html");
            }
        });
        // Added before the winner header so it takes position 0.
        mainRv.addHeaderView(headerView);
        // Fetches the unread count straight away so the records guide shows its badge on first
        // display.
        loadNotesTips();
    }

    private void loadNotesTips() {
        SubscriptionHelper.subscribeSimple(LotteryService.lotteryCount(new LotteryAccountBody(AppPrefs.getLotteryToken())), new Action1<BaseResponse<Long>>() {
            @Override
            public void call(BaseResponse<Long> longBaseResponse) {
                if (ResponseUtils.checkResponseOk(longBaseResponse)) {
                    // A positive count is shown on the records guide; zero or less hides the
                    // badge.
                    if (longBaseResponse.result > 0) {
                        notesGuide.setTipsPoint(longBaseResponse.result);
                    } else {
                        notesGuide.hideTips();
                    }
                }
            }
        });
    }

    private void addWinnerHeader() {
        View winnerHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.item_lottery_winner, null);
        winnerView = (VerticalTextView) winnerHeaderView.findViewById(R.id.winner_vtv);
        // Becomes position 1, the second full-width header row.
        mainRv.addHeaderView(winnerHeaderView);
        loadLuckyPeople();
    }

    private void loadLuckyPeople() {
        SubscriptionHelper.subscribeSimple(LotteryService.luckyPeople(), new Action1<BaseResponse<List<LuckyPeople>>>() {
            @Override
            public void call(BaseResponse<List<LuckyPeople>> listBaseResponse) {
                if (ResponseUtils.checkResponseOk(listBaseResponse)) {
                    // Each success sets the new list, the style and the timings (2 * 1000 still,
                    // 300 animation), then calls startScrolling.
                    winnerView.setTextList(listBaseResponse.result);
                    winnerView.setTextStyle(R.style.Text_Micro_Black);
                    winnerView.setTextStillTime(2 * 1000);
                    winnerView.setAnimTime(300);
                    winnerView.startScrolling();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when login never succeeded, because the winner header is only built after login.
        if (winnerView != null) {
            winnerView.stopScrolling();
        }
    }

    /**
     * Reads goodsList directly, so the fragment must notify it after every change to that list.
     */
    private class GoodsAdapter extends RecyclerView.Adapter<GoodsViewHolder> {

        @Override
        public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GoodsViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_lottery_good, parent, false));
        }

        @Override
        public void onBindViewHolder(GoodsViewHolder holder, final int position) {
            holder.bind(goodsList.get(position));
            // The click handler captures position and reads goodsList again on click; the null
            // check covers a list cleared by a pending refresh.
            ClickBinder.bind(holder.itemView, new Action1<View>() {
                @Override
                public void call(View view) {
                    if (goodsList != null) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("goodNo", goodsList.get(position).goodsNo);
                        FragmentNavigator.startFragmentWithArgs(getActivity(), new GoodDetailFragment(), bundle);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Zero while goodsList is null, for example between a refresh reset and its response.
            return goodsList == null ? 0 : goodsList.size();
        }
    }

    /**
     * Looks up the views of one goods cell once, so bind only has to set values.
     */
    class GoodsViewHolder extends RecyclerView.ViewHolder {
        private ImageView goodImageView;
        private TextView goodNameView;
        private ProgressBar progressBar;
        private TextView progressView;
        private TextView statusView;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            goodImageView = (ImageView) itemView.findViewById(R.id.good_image_iv);
            goodNameView = (TextView) itemView.findViewById(R.id.good_name_tv);
            progressBar = (ProgressBar) itemView.findViewById(R.id.good_progress_pb);
            progressView = (TextView) itemView.findViewById(R.id.good_progress_tv);
            statusView = (TextView) itemView.findViewById(R.id.good_status_tv);
        }

        public void bind(Goods goods) {
            GlideImageHelper.loadImageWithoutFade(LotteryMainFragment.this, goods.smallPic, goodImageView);
            goodNameView.setText(goods.goodsName);
            int showStatus = goods.status;
            // Only the BEING_REVEALED status, matched by its enum ordinal, shows a label, and the
            // label text is the good_status array entry at that same ordinal.
            if (showStatus == Goods.GoodStatus.BEING_REVEALED.ordinal()) {
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(getResources().getStringArray(R.array.good_status)[Goods.GoodStatus.BEING_REVEALED.ordinal()]);
            } else {
                statusView.setVisibility(View.GONE);
            }
            // Integer percentage with multiplication before division: 37 joined of 120 gives 3700
            // / 120 = 30.
            progressBar.setProgress(goods.joinedTimes * 100 / goods.joinTimes);
            progressView.setText(getString(R.string.lottery_progress_string));
            // The counts, formatted by lottery_progress_num_string, are appended as an orange span
            // after the plain label.
            progressView.append(SpanUtils.createOrangeSpan(getActivity(), getString(R.string.lottery_progress_num_string, goods.joinedTimes, goods.joinTimes)));
        }
    }

    /**
     * Sets the spacing for the two-column grid below the two headers.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int offset;

        public SpaceItemDecoration(int offset) {
            super();
            this.offset = offset;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView recyclerView, RecyclerView.State state) {
            // No offsets are set while the adapter has no items.
            if (state.getItemCount() > 0) {
                outRect.left = offset;
                outRect.bottom = 2 * offset;
                // Positions 0 and 1 are the headers and get no spacing.
                if (recyclerView.getChildAdapterPosition(view) < 2) { // headers
                    outRect.left = 0;
                    outRect.bottom = 0;
                } else if (recyclerView.getChildAdapterPosition(view) % 2 == 0) {
                    outRect.right = offset;
                    outRect.left = 0;

                } else {
                    outRect.left = offset;
                }
            }
        }
    }
}
