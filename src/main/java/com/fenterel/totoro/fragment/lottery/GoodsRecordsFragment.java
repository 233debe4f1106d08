/*
 * Shows lottery participation records for the stored lottery token as a paged list and sends each
 * row's actions to other screens. loadRecords fetches pages of ten from LotteryService, and
 * showRecords appends them to the records list that RecordsAdapter reads. The load-more listener
 * asks for the next page with the createTime of the last record held. Every onResume starts again
 * from the first page. Each ViewHolder maps a record's status to a label, a background and a set
 * of option links built at bind time. Some options make further requests before they open the next
 * fragment or the join dialog.
 */
package com.fenterel.totoro.fragment.lottery;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.LotteryService;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.GoodDetail;
import com.fenterel.totoro.data.net.model.GoodsRecords;
import com.fenterel.totoro.data.net.model.request.GoodDetailBody;
import com.fenterel.totoro.data.net.model.request.GoodsRecordsBody;
import com.fenterel.totoro.fragment.base.BaseDlFragment;
import com.fenterel.totoro.ui.widget.LotteryPayDialog;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.FragmentNavigator;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.totoro.utils.SpanUtils;
import com.fenterel.ui.util.ClickBinder;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class GoodsRecordsFragment extends BaseDlFragment {
    @Bind(R.id.goods_records_rv)
    RecyclerView goodsRecordsRv;
    @Bind(R.id.refresh_layout)
    MaterialRefreshLayout refreshLayout;
    @Bind(R.id.reload_frame_layout)
    ReloadableFrameLayout reloadableFrameLayout;
    /**
     * Records collected across all loaded pages. The field is null until the first page arrives
     * and is reset to null on each first-page reload, and RecordsAdapter indexes into it directly.
     */
    private List<GoodsRecords> records;
    /**
     * Kept after showJoinDialog opens it, so onResume can refresh the balance of a dialog still on
     * screen.
     */
    private LotteryPayDialog joinDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goods_records;
    }

    // A null createTime reloads the first page; otherwise the page after that record is appended.
    private void loadRecords(Long createTime) {
        // The first-page path clears the list and notifies the adapter before the request. The
        // rows vanish at once, because getItemCount then returns 0, rather than showing old data
        // during the reload.
        if (null == createTime) {
            records = null;
            if (null != goodsRecordsRv.getAdapter())
                goodsRecordsRv.getAdapter().notifyDataSetChanged();
            // Page size is 10 and createTime is null here. This request goes through the helper
            // tied to reloadableFrameLayout, so a first-page failure can swap the screen to its
            // reload view.
            SubscriptionHelper.subscribeWithReloadOnly(reloadableFrameLayout, LotteryService.goodsRecords(new GoodsRecordsBody(AppPrefs.getLotteryToken(), 10, createTime)), new Action1<BaseResponse<List<GoodsRecords>>>() {
                @Override
                public void call(BaseResponse<List<GoodsRecords>> listBaseResponse) {
                    // Loading is finished before the result check, so the load-more indicator
                    // stops on success and on failure alike.
                    refreshLayout.finishLoading();
                    if (ResponseUtils.checkResponseOk(listBaseResponse))
                        showRecords(listBaseResponse.result);
                    else {
                        reloadableFrameLayout.showReloadView();
                        // With no first page there is no cursor to page from, so load-more is
                        // switched off.
                        refreshLayout.setLoadMore(false);
                    }
                }
            });
        } else {
            // Later pages use the plain subscription. A failure only stops further paging and
            // leaves the rows already shown in place.
            SubscriptionHelper.subscribeSimple(LotteryService.goodsRecords(new GoodsRecordsBody(AppPrefs.getLotteryToken(), 10, createTime)), new Action1<BaseResponse<List<GoodsRecords>>>() {
                @Override
                public void call(BaseResponse<List<GoodsRecords>> listBaseResponse) {
                    refreshLayout.finishLoading();
                    if (ResponseUtils.checkResponseOk(listBaseResponse))
                        showRecords(listBaseResponse.result);
                    else
                        refreshLayout.setLoadMore(false);
                }
            });
        }

    }

    /**
     * The parameter shadows the field: records is this page and this.records is the running list.
     * Pages are appended in arrival order, so the last element is the cursor for the next request.
     */
    private void showRecords(List<GoodsRecords> records) {
        if (null == this.records) {
            this.records = new ArrayList<>();
        }
        if (null != records)
            this.records.addAll(records);
        // The layout manager and adapter are installed only on the first call. Later calls only
        // notify the existing adapter that the list has grown.
        if (null == goodsRecordsRv.getAdapter()) {
            goodsRecordsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
            goodsRecordsRv.setAdapter(new RecordsAdapter());
        } else
            goodsRecordsRv.getAdapter().notifyDataSetChanged();
        // A full page suggests there is more data. A page of 10 results enables load-more, while 7
        // results, or a null page, switch it off.
        refreshLayout.setLoadMore(null != records && records.size() >= 10);
        // The listener is replaced on each call, so only the latest one is active. Pull-to-refresh
        // does nothing here, because reloads happen in onResume.
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {

            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // Passes the createTime of the last record held. After two pages of 10, the third
                // request starts after element 19. If the list was reset to null, this falls back
                // to a first-page load.
                loadRecords(null == GoodsRecordsFragment.this.records ? null :
                        GoodsRecordsFragment.this.records.get(GoodsRecordsFragment.this.records.size() - 1).createTime);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume drops the held records and fetches the first page again.
        loadRecords(null);
        // Only a join dialog that is still showing gets its balance refreshed; a dismissed one is
        // left alone.
        if(null != joinDialog && joinDialog.isShowing()) {
            joinDialog.refreshBalance();
        }
    }

    /**
     * Reads the fragment's records field directly, so once notified it reflects the latest
     * appended or cleared list.
     */
    class RecordsAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_goods_records, goodsRecordsRv, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bind(records.get(position));
        }

        @Override
        public int getItemCount() {
            return null == records ? 0 : records.size();
        }
    }

    /**
     * Row holder whose child views are bound in the constructor. bind rebuilds the whole row,
     * because a recycled holder still carries the previous record's text and options.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.good_status_tv)
        TextView goodStatusTv;
        @Bind(R.id.good_image_iv)
        ImageView goodImageIv;
        @Bind(R.id.good_name_tv)
        TextView goodNameTv;
        @Bind(R.id.joined_times_tv)
        TextView joinedTimesTv;
        @Bind(R.id.good_option_ll)
        LinearLayout goodOptionLl;
        @Bind(R.id.tips_view)
        View tipsView;
        @Bind(R.id.joined_status_tv)
        TextView joinedStatusTv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final GoodsRecords records) {
            // The tips marker is shown only for records that still need an address.
            tipsView.setVisibility(records.needAddress ? View.VISIBLE : View.GONE);
            GlideImageHelper.loadImageWithoutFade(GoodsRecordsFragment.this, records.smallPic, goodImageIv);
            goodNameTv.setText(records.goodsName);
            // Recycled rows keep their old option links and text, so both are cleared before the
            // new record's state is applied.
            goodOptionLl.removeAllViews();
            joinedTimesTv.setText("");
            // The joined line is built from a prefix string, the joinTimes count as an orange
            // span, and a suffix string.
            joinedTimesTv.append(getString(R.string.records_good_joined_string));

            joinedTimesTv.append(SpanUtils.createOrangeSpan(getActivity(), String.valueOf(records.joinTimes)));
            joinedTimesTv.append(getString(R.string.records_good_joined_time_string));
            // status serves as an ordinal into GoodRecordsStatus and, in setStatus, as an index
            // into the good_status string array, so both must list statuses in the same order. A
            // value outside the enum's range throws ArrayIndexOutOfBoundsException.
            final GoodsRecords.GoodRecordsStatus status = GoodsRecords.GoodRecordsStatus.values()[records.status];
            // Only the WINNER case writes order text here; every other status leaves this line
            // empty.
            joinedStatusTv.setText("");
            switch (status) {
                // In progress: the user can view their codes or join again, and the second option
                // gets a left margin.
                case HAVE_IN_HAND:
                    setStatus(records.status, R.drawable.shape_good_status_have_in_hand);
                    addOption(false, R.string.option_mine_code_string, R.style.GoodOption, new Action1<View>() {
                        @Override
                        public void call(View view) {
                            showMyCode(records.goodsNo);
                        }
                    });
                    addOption(true, R.string.option_add_string, R.style.GoodOption, new Action1<View>() {
                        @Override
                        public void call(View view) {
                            showJoinDialog(records.goodsNo);
                        }
                    });
                    break;
                // Being revealed: only the codes link is offered.
                case BEING_REVEALED:
                    setStatus(records.status, R.drawable.shape_good_status_already_announced);
                    addOption(false, R.string.option_mine_code_string, R.style.GoodOption, new Action1<View>() {
                        @Override
                        public void call(View view) {
                            showMyCode(records.goodsNo);
                        }
                    });
                    break;
                // Announced: the codes link plus a second link that opens the good's detail
                // screen.
                case ALREADY_ANNOUNCED:
                    setStatus(records.status, R.drawable.shape_good_status_already_announced);
                    addOption(false, R.string.option_mine_code_string, R.style.GoodOption, new Action1<View>() {
                        @Override
                        public void call(View view) {
                            showMyCode(records.goodsNo);
                        }
                    });
                    addOption(true, R.string.option_winner_detail_string, R.style.GoodOption, new Action1<View>() {
                        @Override
                        public void call(View view) {
                            openGoodDetail(records.goodsNo);
                        }
                    });
                    break;
                // Raising failed: the single option opens the recharge list, and a failure note is
                // appended to the joined line.
                case FAILED_TO_RAISE:
                    setStatus(records.status, R.drawable.shape_good_status_raise_to_failed);
                    addOption(false, R.string.option_change_detail_string, R.style.GoodOption, new Action1<View>() {
                        @Override
                        public void call(View view) {
                            FragmentNavigator.startFragment(getActivity(), new RechargeListFragment());
                        }
                    });
                    joinedTimesTv.append(getString(R.string.failed_to_raise_string));
                    break;
                case WINNER:
                    // The order status comes first. The order info follows after two spaces, and
                    // only when both values are present.
                    if (null != records.orderStatus) {
                        joinedStatusTv.append(records.orderStatus);
                        if(null != records.orderInfo) {
                            joinedStatusTv.append("  " + records.orderInfo);
                        }
                    }
                    setStatus(records.status, R.drawable.shape_good_status_winner);
                    // Winner options use their own style. Both the label and the target screen
                    // depend on needAddress, and either target receives goodsNo under the key
                    // goodsNo.
                    addOption(false, records.needAddress ? R.string.option_fill_in_info_string : R.string.option_see_info_string, R.style.GoodOptionWinner, new Action1<View>() {
                        @Override
                        public void call(View view) {
                            if (records.needAddress) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("goodsNo", records.goodsNo);
                                FragmentNavigator.startFragmentWithArgs(getActivity(), new FillInInfoFragment(), bundle);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putLong("goodsNo", records.goodsNo);
                                FragmentNavigator.startFragmentWithArgs(getActivity(), new FillInInfoSuccessFragment(), bundle);
                            }
                        }
                    });
                    break;
            }
            // The image and the name both open the good's detail, whatever the status.
            ClickBinder.setOnClick(goodImageIv, new Action1<View>() {
                @Override
                public void call(View view) {
                    openGoodDetail(records.goodsNo);
                }
            });

            ClickBinder.setOnClick(goodNameTv, new Action1<View>() {
                @Override
                public void call(View view) {
                    openGoodDetail(records.goodsNo);
                }
            });
        }

        /**
         * Fetches the good's detail to fill the pay dialog. The dialog is created only on an OK
         * response and is stored in joinDialog for onResume.
         */
        private void showJoinDialog(final long goodNo) {
            SubscriptionHelper.subscribeWithContext(getActivity(), LotteryService.goodDetail(new GoodDetailBody(AppPrefs.getLotteryToken(), goodNo)), new Action1<BaseResponse<GoodDetail>>() {
                @Override
                public void call(BaseResponse<GoodDetail> good) {
                    if (ResponseUtils.checkResponseOk(good)) {
                        joinDialog = new LotteryPayDialog(getActivity());
                        // Remaining joins are the total minus those taken; joinTimes 100 and
                        // joinedTimes 37 give 63.
                        joinDialog.showRestTime(good.result.joinTimes - good.result.joinedTimes);
                        // The unit price goes through MoneyFormatter and then Integer.parseInt, so
                        // the formatted price must be a plain integer string.
                        joinDialog.setUnitPrice(Integer.parseInt(MoneyFormatter.formatPrice(good.result.joinPrice)));
                        joinDialog.setLotteryId(goodNo);
                        joinDialog.show();
                    }
                }
            });
        }

        /**
         * Runs two requests in sequence, first the good's detail and then its tags. MyCodeFragment
         * opens only when both respond OK, carrying the detail as goodInfo and the code array as
         * lotteryCode.
         */
        private void showMyCode(final long goodNo) {
            SubscriptionHelper.subscribeWithContext(getActivity(), LotteryService.goodDetail(new GoodDetailBody(AppPrefs.getLotteryToken(), goodNo)), new Action1<BaseResponse<GoodDetail>>() {
                @Override
                public void call(final BaseResponse<GoodDetail> good) {
                    if (ResponseUtils.checkResponseOk(good)) {
                        SubscriptionHelper.subscribeSimple(LotteryService.goodTags(new GoodDetailBody(AppPrefs.getLotteryToken(), goodNo)), new Action1<BaseResponse<String[]>>() {
                            @Override
                            public void call(BaseResponse<String[]> baseResponse) {
                                if (ResponseUtils.checkResponseOk(baseResponse)) {
                                    Bundle bundle = new Bundle();
                                    // The cast requires the GoodDetail result to be Serializable.
                                    bundle.putSerializable("goodInfo", (Serializable) good.result);
                                    bundle.putStringArray("lotteryCode", baseResponse.result);
                                    FragmentNavigator.startFragmentWithArgs(getActivity(), new MyCodeFragment(), bundle);
                                }
                            }
                        });
                    }
                }
            });
        }

        private void openGoodDetail(long goodNo) {
            Bundle bundle = new Bundle();
            // This screen receives the key goodNo, unlike the goodsNo key that the winner screens
            // receive.
            bundle.putLong("goodNo", goodNo);
            FragmentNavigator.startFragmentWithArgs(getActivity(), new GoodDetailFragment(), bundle);
        }

        /**
         * Appends one text option to the row's option strip. A dp_16 left margin separates it from
         * the option before it, and a null listener leaves the text unclickable.
         */
        private void addOption(boolean addMarginLeft, int optionRes, int styleRes, Action1<View> clickListener) {
            TextView textView = new TextView(getActivity());
            textView.setText(optionRes);
            textView.setTextAppearance(getActivity(), styleRes);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (addMarginLeft)
                layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp_16);
            textView.setLayoutParams(layoutParams);
            if (null != clickListener) {
                ClickBinder.setOnClick(textView, clickListener);
            }
            goodOptionLl.addView(textView, layoutParams);
        }

        private void setStatus(int status, int backgroundResource) {
            goodStatusTv.setVisibility(View.VISIBLE);
            // The label is taken from the good_status array at the raw status value, so status 2
            // shows the array's third entry.
            goodStatusTv.setText(getResources().getStringArray(R.array.good_status)[status]);
            goodStatusTv.setBackgroundResource(backgroundResource);
        }
    }
}
