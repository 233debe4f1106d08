/*
 * Binds the view fields of GoodDetailFragment to views found in a given source and releases them
 * again. For each of the twenty fields, bind looks up the view by its id with findRequiredView,
 * casts it to the field's declared type with castView, and assigns it to the target. unbind sets
 * the same twenty fields back to null. The quoted description passed with each lookup names the
 * field, so a missing view or wrong type is reported against that field. bind must run once the
 * fragment's layout exists, and the fields cannot be used after unbind.
 */
package com.fenterel.totoro.fragment.lottery;

import android.view.View;

import butterknife.ButterKnife;

import com.fenterel.totoro.R;

/**
 * The generic bound lets the same binder fill any GoodDetailFragment subclass, because only fields
 * declared on GoodDetailFragment are touched.
 */
public class GoodDetailFragment$$ViewBinder<T extends GoodDetailFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs the steps as lookup-then-cast pairs, each pair writing one field, so fields are filled
     * in the order listed and the first failing lookup stops the rest.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, final Object source) {

        // One local is reused for every lookup because each found view is consumed by the cast
        // right after it.
        View view;
        // findRequiredView is the strict form: the id must exist in the source's hierarchy,
        // otherwise binding fails rather than leaving the field null.
        view = finder.findRequiredView(source, R.id.lottery_status_option_tv, "field 'lotteryStatusOptionTv'");
        // castView uses the field's declared type as the target, so here the found view must be a
        // CardViewButtonView.
        target.lotteryStatusOptionTv = finder.castView(view, R.id.lottery_status_option_tv, "field 'lotteryStatusOptionTv'");
        view = finder.findRequiredView(source, R.id.good_status_tv, "field 'goodStatusTv'");
        target.goodStatusTv = finder.castView(view, R.id.good_status_tv, "field 'goodStatusTv'");
        view = finder.findRequiredView(source, R.id.good_name_tv, "field 'goodNameTv'");
        target.goodNameTv = finder.castView(view, R.id.good_name_tv, "field 'goodNameTv'");
        view = finder.findRequiredView(source, R.id.good_total_pb, "field 'goodTotalPb'");
        target.goodTotalPb = finder.castView(view, R.id.good_total_pb, "field 'goodTotalPb'");
        view = finder.findRequiredView(source, R.id.mine_num_tv, "field 'mineNumTv'");
        target.mineNumTv = finder.castView(view, R.id.mine_num_tv, "field 'mineNumTv'");
        view = finder.findRequiredView(source, R.id.num_more_tv, "field 'numMoreTv'");
        target.numMoreTv = finder.castView(view, R.id.num_more_tv, "field 'numMoreTv'");
        view = finder.findRequiredView(source, R.id.image_text_detail_gdiv, "field 'imageTextDetailGdiv'");
        target.imageTextDetailGdiv = finder.castView(view, R.id.image_text_detail_gdiv, "field 'imageTextDetailGdiv'");
        view = finder.findRequiredView(source, R.id.to_announce_gdiv, "field 'toAnnounceGdiv'");
        target.toAnnounceGdiv = finder.castView(view, R.id.to_announce_gdiv, "field 'toAnnounceGdiv'");
        view = finder.findRequiredView(source, R.id.sun_sharing_gdiv, "field 'sunSharingGdiv'");
        target.sunSharingGdiv = finder.castView(view, R.id.sun_sharing_gdiv, "field 'sunSharingGdiv'");
        view = finder.findRequiredView(source, R.id.record_time_tv, "field 'recordTimeTv'");
        target.recordTimeTv = finder.castView(view, R.id.record_time_tv, "field 'recordTimeTv'");
        view = finder.findRequiredView(source, R.id.record_rv, "field 'recordRv'");
        target.recordRv = finder.castView(view, R.id.record_rv, "field 'recordRv'");
        // The banner field is typed as RollPagerView, so the view under this id must be that
        // widget.
        view = finder.findRequiredView(source, R.id.banner_image_rp, "field 'bannerImageRp'");
        target.bannerImageRp = finder.castView(view, R.id.banner_image_rp, "field 'bannerImageRp'");
        view = finder.findRequiredView(source, R.id.good_amount_tv, "field 'goodAmountTv'");
        target.goodAmountTv = finder.castView(view, R.id.good_amount_tv, "field 'goodAmountTv'");
        view = finder.findRequiredView(source, R.id.good_join_price_tv, "field 'goodJoinPriceTv'");
        target.goodJoinPriceTv = finder.castView(view, R.id.good_join_price_tv, "field 'goodJoinPriceTv'");
        view = finder.findRequiredView(source, R.id.joined_time_tv, "field 'joinedTimeTv'");
        target.joinedTimeTv = finder.castView(view, R.id.joined_time_tv, "field 'joinedTimeTv'");
        view = finder.findRequiredView(source, R.id.need_join_time_tv, "field 'needJoinTimeTv'");
        target.needJoinTimeTv = finder.castView(view, R.id.need_join_time_tv, "field 'needJoinTimeTv'");
        view = finder.findRequiredView(source, R.id.winner_status_wsv, "field 'winnerStatusWsv'");
        target.winnerStatusWsv = finder.castView(view, R.id.winner_status_wsv, "field 'winnerStatusWsv'");
        view = finder.findRequiredView(source, R.id.lottery_status_tv, "field 'lotteryStatusTv'");
        target.lotteryStatusTv = finder.castView(view, R.id.lottery_status_tv, "field 'lotteryStatusTv'");
        view = finder.findRequiredView(source, R.id.my_code_rl, "field 'myCodeRl'");
        target.myCodeRl = finder.castView(view, R.id.my_code_rl, "field 'myCodeRl'");
        // refreshLayout is bound last, and the fragment drives load-more paging through it.
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    }

    /**
     * Clears exactly the fields that bind filled, so the fragment keeps no references to the views
     * after this call.
     */
    @Override
    public void unbind(final T target) {
        target.lotteryStatusOptionTv = null;
        target.goodStatusTv = null;
        target.goodNameTv = null;
        target.goodTotalPb = null;
        target.mineNumTv = null;
        target.numMoreTv = null;
        target.imageTextDetailGdiv = null;
        target.toAnnounceGdiv = null;
        target.sunSharingGdiv = null;
        target.recordTimeTv = null;
        target.recordRv = null;
        target.bannerImageRp = null;
        target.goodAmountTv = null;
        target.goodJoinPriceTv = null;
        target.joinedTimeTv = null;
        target.needJoinTimeTv = null;
        target.winnerStatusWsv = null;
        target.lotteryStatusTv = null;
        target.myCodeRl = null;
        target.refreshLayout = null;
    }
}
