/*
 * Shows one lottery good, selected by the "goodNo" argument, along with its joined records, the
 * user's codes and a status-dependent action. onViewCreated builds a request body from the stored
 * token and goodNo, then loads the detail. On success, the header views are filled, the
 * joined-record list restarts from its first page, and the user's codes are fetched. The good's
 * status picks the label, the action button and the winner request. The joined list pages by
 * passing the last loaded createTime as a cursor, and load-more stays on only while pages hold at
 * least 10 records. Once a detail is loaded, onResume posts COUNT_DOWN, and reloadData answers it
 * by fetching everything again. onPause cancels the winner countdown.
 */
package com.fenterel.totoro.fragment.lottery;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jude.rollviewpager.RollPagerView;
import com.fenterel.base.utils.DateUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.WebActivity;
import com.fenterel.totoro.service2.EventBus;
import com.fenterel.totoro.data.LotteryService;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.GoodDetail;
import com.fenterel.totoro.data.net.model.GoodLastWinner;
import com.fenterel.totoro.data.net.model.JoinedTop;
import com.fenterel.totoro.data.net.model.request.GoodDetailBody;
import com.fenterel.totoro.data.net.model.request.JoinedTopBody;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.fragment.base.BaseLifecycleFragment;
import com.fenterel.totoro.ui.view.CardViewButtonView;
import com.fenterel.totoro.ui.view.lottery.GoodDetailItemView;
import com.fenterel.totoro.ui.view.lottery.GoodDetailWinningStatusView;
import com.fenterel.totoro.ui.widget.LotteryPayDialog;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.FragmentNavigator;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.totoro.utils.SpanUtils;
import com.fenterel.ui.util.ClickBinder;
import com.fenterel.ui.view.recycler.SuitRecyclerView;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 抽奖详情
 */
public class GoodDetailFragment extends BaseLifecycleFragment {

    @Bind(R.id.record_rv)
    SuitRecyclerView recordRv;
    @Bind(R.id.refresh_layout)
    MaterialRefreshLayout refreshLayout;
    @Bind(R.id.record_time_tv)
    TextView recordTimeTv;
    @Bind(R.id.image_text_detail_gdiv)
    GoodDetailItemView imageTextDetailGdiv;
    @Bind(R.id.to_announce_gdiv)
    GoodDetailItemView toAnnounceGdiv;
    @Bind(R.id.sun_sharing_gdiv)
    GoodDetailItemView sunSharingGdiv;
    @Bind(R.id.banner_image_rp)
    RollPagerView bannerImageRp;
    @Bind(R.id.good_name_tv)
    TextView goodNameTv;
    @Bind(R.id.good_amount_tv)
    TextView goodAmountTv;
    @Bind(R.id.good_join_price_tv)
    TextView goodJoinPriceTv;
    @Bind(R.id.joined_time_tv)
    TextView joinedTimeTv;
    @Bind(R.id.need_join_time_tv)
    TextView needJoinTimeTv;
    @Bind(R.id.good_total_pb)
    ProgressBar goodTotalPb;
    @Bind(R.id.good_status_tv)
    TextView goodStatusTv;
    @Bind(R.id.winner_status_wsv)
    GoodDetailWinningStatusView winnerStatusWsv;
    @Bind(R.id.lottery_status_tv)
    TextView lotteryStatusTv;
    @Bind(R.id.mine_num_tv)
    TextView mineNumTv;
    @Bind(R.id.lottery_status_option_tv)
    CardViewButtonView lotteryStatusOptionTv;
    @Bind(R.id.my_code_rl)
    RelativeLayout myCodeRl;
    @Bind(R.id.num_more_tv)
    TextView numMoreTv;

    /**
     * Holds the token and goodNo, and is shared by the detail, code and last-winner requests.
     * reloadData rebuilds it so that the current token is used.
     */
    private GoodDetailBody requestBody;
    /**
     * Comes from the "goodNo" argument. Bundle.getLong yields 0 when the key is absent.
     */
    private long goodNo;
    /**
     * Set only by showGoodDetail. When it is non-null, onResume posts COUNT_DOWN, and click
     * handlers read it when they fire.
     */
    private GoodDetail goodDetail;
    /**
     * null means no page has loaded yet. Pages are appended here, and JoinedTopAdapter reads this
     * list directly.
     */
    private List<JoinedTop> joinedTops;
    /**
     * The most recent dialog opened by the buy button, kept so that onResume can refresh its
     * balance.
     */
    private LotteryPayDialog lotteryDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_good_detail;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments() must be set before the view is created.
        goodNo = getArguments().getLong("goodNo");
        requestBody = new GoodDetailBody(AppPrefs.getToken(), goodNo);

        //初始化
        disableRefresh();
        setupSunSharing();
        loadGoodDetail();
    }

    private void disableRefresh() {
        refreshLayout.setRefresh(false);
    }

    /**
     * Opens LotterySunFragment without arguments, so that screen gets nothing about this good.
     */
    private void setupSunSharing() {
        ClickBinder.bindClick(sunSharingGdiv, new Action1<View>() {
            @Override
            public void call(View view) {
                FragmentNavigator.startFragment(getActivity(), new LotterySunFragment());
            }
        });
    }

    /**
     * On an ok response the order matters. showGoodDetail stores goodDetail before anything else
     * reads it, loadJoinedTops(null) restarts the list, and loadMyCode receives the same good for
     * MyCodeFragment. A failed response leaves the screen unchanged.
     */
    private void loadGoodDetail() {
        SubscriptionHelper.subscribeSimple(LotteryService.goodDetail(requestBody),
                new Action1<BaseResponse<GoodDetail>>() {
                    @Override
                    public void call(final BaseResponse<GoodDetail> response) {
                        if (ResponseUtils.checkResponseOk(response)) {
                            showGoodDetail(response.result);
                            loadJoinedTops(null);
                            loadMyCode(response.result);
                        }
                    }
                });
    }

    /**
     * lastTime null requests the first page: the list is dropped and the adapter notified, so old
     * rows disappear before the response arrives. Otherwise lastTime is the cursor taken from the
     * last loaded record.
     */
    private void loadJoinedTops(final Long lastTime) {
        if (lastTime == null) {
            joinedTops = null;
            if (recordRv.getAdapter() != null) {
                recordRv.getAdapter().notifyDataSetChanged();
            }
        }
        SubscriptionHelper.subscribeSimple(LotteryService.joinedTop(new JoinedTopBody(AppPrefs.getToken(), goodNo, lastTime)),
                new Action1<BaseResponse<List<JoinedTop>>>() {
                    @Override
                    public void call(final BaseResponse<List<JoinedTop>> response) {
                        // Called before the result check, so the load-more indicator stops whether
                        // the page succeeds or fails.
                        refreshLayout.finishLoadMore();
                        if (ResponseUtils.checkResponseOk(response)) {
                            appendJoinedTops(response.result);
                        } else {
                            // A failed page turns load-more off, and paging resumes only after a
                            // later reload.
                            refreshLayout.setLoadMore(false);
                        }

                    }
                });
    }

    /**
     * 获取我参与的抽奖码
     */
    private void loadMyCode(final GoodDetail good) {
        // goodTags returns the user's codes as strings. Both branches reset mineNumTv with setText
        // before appending, so repeated reloads do not stack text.
        SubscriptionHelper.subscribeSimple(LotteryService.goodTags(requestBody),
                new Action1<BaseResponse<String[]>>() {
                    @Override
                    public void call(final BaseResponse<String[]> response) {
                        if (ResponseUtils.checkResponseOk(response)) {
                            mineNumTv.setText(R.string.mine_num_string);
                            // Only the first code is shown inline, in orange.
                            mineNumTv.append(SpanUtils.createOrangeSpan(getActivity(),
                                    response.result[0]));
                            // With three codes, for example, the first is shown followed by the
                            // gray "more" text, while all three are passed to MyCodeFragment on
                            // click.
                            if (response.result.length > 1) {
                                mineNumTv.append(SpanUtils.createWhiteGraySpan(getActivity(),
                                        R.string.my_code_more_string));
                            }
                            numMoreTv.setVisibility(View.VISIBLE);
                            ClickBinder.bindClick(myCodeRl, new Action1<View>() {
                                @Override
                                public void call(View view) {
                                    Bundle bundle = new Bundle();
                                    // GoodDetail must be Serializable to go through
                                    // putSerializable. The good passed is the one from the detail
                                    // response that started this load.
                                    bundle.putSerializable("goodInfo", good);
                                    bundle.putStringArray("lotteryCode", response.result);
                                    FragmentNavigator.startFragmentWithArgs(getActivity(), new MyCodeFragment(), bundle);
                                }
                            });
                        } else {
                            mineNumTv.setText(R.string.mine_num_string);
                            mineNumTv.append(SpanUtils.createWhiteGraySpan(getActivity(),
                                    R.string.mine_not_yet_string));
                        }
                    }
                });
    }

    /**
     * Creates the list on its first page, appends the page, decides whether more pages exist,
     * reinstalls the load-more listener, and then refreshes or first creates the adapter.
     */
    private void appendJoinedTops(final List<JoinedTop> addItems) {
        if (joinedTops == null) {
            joinedTops = new ArrayList<>();
        }
        // A null page adds nothing (addAll rejects null) and turns load-more off below.
        if (addItems != null) {
            joinedTops.addAll(addItems);
        }
        // A full page suggests more remain. A page of 10 or more keeps load-more on, while a page
        // of 7, or null, switches it off.
        refreshLayout.setLoadMore(addItems != null && addItems.size() >= 10);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onLoadMore(materialRefreshLayout);
                // Sends the createTime of the last record gathered so far as the cursor for the
                // next page.
                loadJoinedTops(joinedTops == null ? null : joinedTops.get(joinedTops.size() - 1).createTime);
            }

            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {

            }
        });

        // The first page installs the layout manager and adapter. Later pages only notify, since
        // the adapter reads joinedTops live.
        if (recordRv.getAdapter() != null) {
            recordRv.getAdapter().notifyDataSetChanged();
        } else {
            recordRv.setLayoutManager(new LinearLayoutManager(getActivity()));
            recordRv.setAdapter(new JoinedTopAdapter());
        }
    }

    private void showGoodDetail(final GoodDetail good) {
        // A null result skips the whole update, so the views keep their previous content.
        if (good != null) {
            recordRv.setFocusable(false);
            goodDetail = good;

            //头部图片
            bannerImageRp.setAdapter(new BannerAdapter(goodDetail.bannerPic));

            goodNameTv.setText(goodDetail.shortDesc);
            goodAmountTv.setText(getString(R.string.good_amount_string,
                    MoneyFormatter.formatAmount(goodDetail.amount)));
            goodJoinPriceTv.setText(getString(R.string.good_join_price_string,
                    MoneyFormatter.formatAmount(goodDetail.joinPrice)));

            //参与人次
            joinedTimeTv.setText("");
            joinedTimeTv.append(getString(R.string.good_joined_string));
            joinedTimeTv.append(SpanUtils.createOrangeSpan(getActivity(),
                    String.valueOf(goodDetail.joinedTimes)));
            joinedTimeTv.append(getString(R.string.good_joined_time_string));

            //还需人次
            needJoinTimeTv.setText("");
            needJoinTimeTv.append(getString(R.string.good_need_string));
            needJoinTimeTv.append(SpanUtils.createOrangeSpan(getActivity(),
                    String.valueOf(goodDetail.joinTimes - goodDetail.joinedTimes)));
            needJoinTimeTv.append(getString(R.string.good_need_time_string));

            //进度
            goodTotalPb.setProgress(goodDetail.joinedTimes * 100 / goodDetail.joinTimes);

            //抽奖状态
            updateLotteryStatus(goodDetail.preAnnounceTime - goodDetail.serverTime);

            //参与记录时间
            recordTimeTv.setText(getString(R.string.joined_top_time_string,
                    DateUtils.formatDateTime(goodDetail.createTime)));

            //图文详情
            ClickBinder.bindClick(imageTextDetailGdiv, new Action1<View>() {
                @Override
                public void call(View view) {
                    WebActivity.start(getActivity(), getString(R.string.good_image_text_detail),
                            goodDetail.detailPath);
                }
            });

            //历史揭晓
            ClickBinder.bindClick(toAnnounceGdiv, new Action1<View>() {
                @Override
                public void call(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("goodNo", goodNo);
                    FragmentNavigator.startFragmentWithArgs(getActivity(), new GoodsHistoryFragment(), bundle);
                }
            });
        }
    }

    /**
     * Both status views are hidden first, so after a reload only the views the current branch
     * shows are visible. goodDetail.status is used as an index into GoodDetailStatus.values(), so
     * it must be a valid ordinal of that enum.
     */
    private void updateLotteryStatus(final long beginLotTimeLeft){
        //倒计时展示 状态文字 + 状态按钮
        lotteryStatusOptionTv.setVisibility(View.GONE);
        lotteryStatusTv.setVisibility(View.GONE);
        switch (GoodDetail.GoodDetailStatus.values()[goodDetail.status]){
            // For a good still on sale: status label, buy button, and the previous round's winner.
            case HAVE_IN_HAND:
                // 正在热卖
                setGoodStatus(goodDetail.status, R.drawable.shape_good_status_have_in_hand);
                lotteryStatusOptionTv.setVisibility(View.VISIBLE);
                lotteryStatusOptionTv.setOptionTv(R.string.good_status_have_in_hand);

                //上轮获得者
                loadLastWinner();

                ClickBinder.bindClick(lotteryStatusOptionTv,new Action1<View>() {
                    @Override
                    public void call(View view) {
                        // A new dialog is made on every click, and the field keeps only the latest
                        // one.
                        lotteryDialog = new LotteryPayDialog(getActivity());
                        //抽奖
                        lotteryDialog.showRestTime(goodDetail.joinTimes - goodDetail.joinedTimes);
                        // Integer.parseInt accepts only a whole-number string, so this depends on
                        // formatAmount returning one for joinPrice.
                        lotteryDialog.setUnitPrice(Integer.parseInt(MoneyFormatter.formatAmount(goodDetail.joinPrice)));
                        lotteryDialog.setLotteryId(goodNo);
                        lotteryDialog.show();
                    }
                });
                break;
            // While the result is being revealed, the plain status label is replaced by a colored
            // bar, and the countdown starts from the time left computed in showGoodDetail.
            case BEING_REVEALED:
                // 正在揭晓
                goodStatusTv.setVisibility(View.GONE);
                lotteryStatusTv.setVisibility(View.VISIBLE);
                lotteryStatusTv.setText(R.string.good_status_begin_revealed);
                lotteryStatusTv.setBackgroundColor(getResources().getColor(R.color.color_fffbc02d));
                winnerStatusWsv.startCountDown(beginLotTimeLeft, goodDetail.goodsNo);

                setupNextGoodEntry();
                break;
            // For an announced good: status label, next-round button when a next round exists, and
            // this round's winner.
            case ALREADY_ANNOUNCED:
                //已经揭晓
                setGoodStatus(goodDetail.status, R.drawable.shape_good_status_already_announced);

                setupNextGoodEntry();

                //获奖者信息
                loadAnnouncedWinner();
                break;
            // For a failed raise: a colored bar and the previous winner, with no action button,
            // since it stays hidden from the reset above.
            case FAILED_TO_RAISE:
                //流拍
                goodStatusTv.setVisibility(View.GONE);
                lotteryStatusTv.setVisibility(View.VISIBLE);
                lotteryStatusTv.setText(R.string.good_status_failed_to_raise);
                lotteryStatusTv.setBackgroundColor(getResources().getColor(R.color.good_status_raise_to_failed));

                loadLastWinner();
                break;
        }

    }

    /**
     * status indexes R.array.good_status the same way it indexes the enum, so status 2 shows the
     * array's third entry.
     */
    private void setGoodStatus(final int status, final int drawId) {
        goodStatusTv.setText(getResources().getStringArray(R.array.good_status)[status]);
        goodStatusTv.setBackgroundResource(drawId);
        goodStatusTv.setVisibility(View.VISIBLE);
    }

    /**
     * 获取上一轮抽奖的获奖者信息
     */
    private void loadLastWinner() {
        SubscriptionHelper.subscribeSimple(LotteryService.goodLastWinner(requestBody),
                new Action1<BaseResponse<GoodLastWinner>>() {
                    @Override
                    public void call(final BaseResponse<GoodLastWinner> response) {
                        if (ResponseUtils.hasResult(response)) {
                            winnerStatusWsv.setWinnerStatus(true, response.result);
                        } else {
                            winnerStatusWsv.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Builds its own body from the current token instead of reusing requestBody. On failure the
     * winner view is left as it was.
     */
    private void loadAnnouncedWinner() {
        SubscriptionHelper.subscribeSimple(
                LotteryService.goodCurrentWinner(new GoodDetailBody(AppPrefs.getToken(), goodNo)),
                new Action1<BaseResponse<GoodLastWinner>>() {
                    @Override
                    public void call(final BaseResponse<GoodLastWinner> response) {
                        if (ResponseUtils.checkResponseOk(response)) {
                            winnerStatusWsv.setWinnerStatus(false, response.result);
                        }
                    }
                });
    }

    private void setupNextGoodEntry() {
        // A nextGoodsId of 0 means no next round, so the button stays hidden from the reset in
        // updateLotteryStatus.
        if (goodDetail.nextGoodsId != 0) {
            lotteryStatusOptionTv.setVisibility(View.VISIBLE);
            lotteryStatusOptionTv.setOptionTv(R.string.good_status_already_announced);

            //关闭当前页并打开下一期商品
            ClickBinder.bindClick(lotteryStatusOptionTv, new Action1<View>() {
                @Override
                public void call(View view) {
                    // finish() only schedules the activity's end, so getActivity() still returns
                    // it for the navigation below.
                    getActivity().finish();
                    Bundle bundle = new Bundle();
                    bundle.putLong("goodNo", goodDetail.nextGoodsId);
                    FragmentNavigator.startFragmentWithArgs(getActivity(), new GoodDetailFragment(), bundle);
                }
            });
        }
    }

    /**
     * Otto calls this for each LotteryEvent posted. Only COUNT_DOWN triggers a reload: the body is
     * rebuilt with the current token, the shown records are cleared, and the detail is fetched
     * again.
     */
    @Subscribe
    public void reloadData(BaseEvent.LotteryEvent event){
        if(event.equals(BaseEvent.LotteryEvent.COUNT_DOWN)){
            requestBody = new GoodDetailBody(AppPrefs.getToken(), goodNo);
            if(joinedTops != null){
                joinedTops.clear();
                if (recordRv.getAdapter() != null) {
                    recordRv.getAdapter().notifyDataSetChanged();
                }
            }
            loadGoodDetail();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped before the first detail loads, so opening the screen does not load twice. On
        // returns, the event reaches reloadData and any other subscriber.
        if(goodDetail != null){
            EventBus.getBus().post(BaseEvent.LotteryEvent.COUNT_DOWN);
        }
        // Refreshes the balance of a pay dialog still open when the user comes back.
        if(lotteryDialog != null && lotteryDialog.isShowing()){
            lotteryDialog.refreshBalance();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // A revealing good's countdown restarts when the reload triggered from onResume reaches
        // BEING_REVEALED again.
        winnerStatusWsv.cancelCountDown();
    }

    /**
     * Builds one full-size ImageView per banner URL, loaded through GlideImageHelper with this
     * fragment as the owner.
     */
    class BannerAdapter extends com.jude.rollviewpager.a.a_2 {
        private List<String> bannerPics;

        public BannerAdapter(final List<String> bannerPics) {
            this.bannerPics = bannerPics;
        }

        @Override
        public View a(final ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            GlideImageHelper.loadImageWithoutFade(GoodDetailFragment.this, bannerPics.get(position), imageView);
            return imageView;
        }

        @Override
        public int getCount() {
            return bannerPics == null ? 0 : bannerPics.size();
        }
    }

    /**
     * An inner class, so bind can use the fragment's getString and getActivity. ButterKnife.bind
     * fills its fields through GoodDetailFragment$ViewHolder$$ViewBinder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.joined_image_iv)
        ImageView joinedImageIv;
        @Bind(R.id.joined_name_tv)
        TextView joinedNameTv;
        @Bind(R.id.joined_address_tv)
        TextView joinedAddressTv;
        @Bind(R.id.joined_times_tv)
        TextView joinedTimesTv;
        @Bind(R.id.joined_time_tv)
        TextView joinedTimeTv;

        public ViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(JoinedTop joinedTop) {
            GlideImageHelper.loadRoundedImage(GoodDetailFragment.this, joinedTop.photo, joinedImageIv);
            joinedNameTv.setText(joinedTop.userName);
            // The address appears only when both city and ip are present. Otherwise it is cleared,
            // so a reused row does not show another user's address.
            if (joinedTop.city != null && joinedTop.ip != null) {
                joinedAddressTv.setText(getString(R.string.joined_top_address_string, joinedTop.city, joinedTop.ip));
            } else {
                joinedAddressTv.setText("");
            }
            // Cleared before appending because rows are reused, and append would otherwise add to
            // the old text.
            joinedTimesTv.setText("");
            joinedTimesTv.append(getString(R.string.joined_top_times_string));
            joinedTimesTv.append(SpanUtils.createOrangeSpan(getActivity(),
                    String.valueOf(joinedTop.cnt)));
            joinedTimesTv.append(getString(R.string.good_joined_time_string));
            joinedTimeTv.setText(DateUtils.formatDateTime(joinedTop.createTime));
        }

    }

    /**
     * Reads joinedTops live at each call, so a null list shows no rows.
     */
    class JoinedTopAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // Passing recordRv as the parent gives the row its layout params, and false leaves
            // attaching to the RecyclerView.
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_joined_top, recordRv, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.bind(joinedTops.get(position));
        }

        @Override
        public int getItemCount() {
            return joinedTops == null ? 0 : joinedTops.size();
        }

    }
}
