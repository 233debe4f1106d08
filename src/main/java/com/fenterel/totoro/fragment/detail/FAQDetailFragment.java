/*
 * Shows an FAQ list under a notice header, with rows that expand or collapse when their title is
 * tapped. The view fields are assigned by FAQDetailFragment_ before it calls init. init starts the
 * FAQ request and builds the header, adapter and bottom link. When a response arrives, showFaqs
 * sets the notice text and appends the items. Each row's open state lives on its FAQItemModel, and
 * a tap flips it and redraws the whole list.
 */
package com.fenterel.totoro.fragment.detail;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.WebActivity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.FAQDetailItemModel;
import com.fenterel.totoro.data.net.model.FAQDetailItemModel.FAQItemModel;
import com.fenterel.totoro.fragment.base.BaseFragment;
import com.fenterel.ui.util.ClickBinder;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;

import java.util.ArrayList;

import rx.functions.Action1;

public class FAQDetailFragment extends BaseFragment{

    HeaderFooterRecyclerView faqRecycler;
    ReloadableFrameLayout reloadFrame;
    TextView bottomRightText;

    private View headerView;
    private TextView noticeText;
    /**
     * Backing list for FAQAdapter. It is created at the start of init, before the request and the
     * adapter, so neither sees it null.
     */
    ArrayList<FAQItemModel> faqItems;

    void init() {
        faqItems = new ArrayList<FAQItemModel>();
        // showFaqs calls faqRecycler.getAdapter().notifyDataSetChanged(), so the adapter set below
        // must be in place when the response callback runs.
        SubscriptionHelper.subscribeWithReloadOnly(reloadFrame, RemoteDataApi.fetchFaqDetails(), new Action1<FAQDetailItemModel>() {
            @Override
            public void call(FAQDetailItemModel faqDetailItemModel) {
                showFaqs(faqDetailItemModel);
            }
        });
        faqRecycler.setHasFixedSize(true);
        // With a null parent, the header root's XML layout params are not applied.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_help_header, null);
        noticeText = (TextView) headerView.findViewById(R.id.help_notice_tv);
        // The header is added before setAdapter, and the adapter itself only counts faqItems.
        faqRecycler.addHeaderView(headerView);
        faqRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        faqRecycler.setAdapter(new FAQAdapter());
        ClickBinder.bindClick(bottomRightText, new Action1<View>() {
            @Override
            public void call(View view) {
                WebActivity.start(getContext(), getString(R.string.item_help_text), "http://app.example/about-us.html");
            }
        });
    }

    private void showFaqs(FAQDetailItemModel faqDetailItemModel) {
        // A null model is ignored, and the notice text and items stay unchanged.
        if(faqDetailItemModel!=null) {
            noticeText.setText(faqDetailItemModel.getDesc());
            // Items are appended, not replaced, so two successful loads of 3 helps each would show
            // 6 rows.
            faqItems.addAll(faqDetailItemModel.getHelps());
            faqRecycler.getAdapter().notifyDataSetChanged();
        }
    }

    private class FAQAdapter extends RecyclerView.Adapter<FAQViewHolder> {

        @Override
        public FAQViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View.inflate with a null root also drops the row root's XML layout params.
            View v = View.inflate(getActivity(), R.layout.fragment_help_faq_item, null);
            return new FAQViewHolder(v);
        }

        @Override
        public void onBindViewHolder(FAQViewHolder holder, int position) {
            // Expects position to index faqItems directly; a position at or beyond its size throws
            // IndexOutOfBoundsException.
            holder.bindItem(faqItems.get(position));
        }

        @Override
        public int getItemCount() {
            return faqItems.size();
        }
    }

    class FAQViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.fragment_help_faq_title_tv)
        TextView faqTitleTV;
        @Bind(R.id.fragment_help_faq_desc_tv)
        TextView faqDescTV;
        @Bind(R.id.fragment_help_faq_status_iv)
        ImageView faqStatusIV;
        @Bind(R.id.fragment_help_faq_item_title_layout)
        View faqTitleLayout;

        public FAQViewHolder(View itemView) {
            super(itemView);
            // Fills the four @Bind fields through FAQDetailFragment$FAQViewHolder$$ViewBinder, and
            // the text views below rely on them.
            ButterKnife.bind(this, itemView);
        }
        public void bindItem(final FAQItemModel item) {
            faqTitleTV.setText(item.getTitle());
            faqDescTV.setText(item.getDesc());
            // The cast requires faqDescTV's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) faqDescTV.getLayoutParams();
            // Expanded rows show the subtract icon and a visible description at full height.
            // Collapsed rows show the add icon and an invisible description held at dp_18, so the
            // row keeps that space.
            if(item.isItemExpand()){
                Drawable drawable1 = getResources().getDrawable(R.mipmap.img_subtract);
                faqStatusIV.setBackgroundDrawable(drawable1);
                faqDescTV.setVisibility(View.VISIBLE);
                params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;;
                faqDescTV.setLayoutParams(params);
            }else{
                Drawable drawable1 = getResources().getDrawable(R.mipmap.img_add);
                faqStatusIV.setBackgroundDrawable(drawable1);
                faqDescTV.setVisibility(View.INVISIBLE);
                params.height = getResources().getDimensionPixelSize(R.dimen.dp_18);
                faqDescTV.setLayoutParams(params);
            }
            // The listener is rebound on every bind, so it always toggles the item this recycled
            // holder currently shows.
            ClickBinder.bindClick(faqTitleLayout, new Action1<View>() {
                @Override
                public void call(View view) {
                    item.setItemExpand(!item.isItemExpand());
                    // Redrawing the whole list runs bindItem again, which applies the flipped
                    // state to this row.
                    faqRecycler.getAdapter().notifyDataSetChanged();
                }
            });
        }
    }
}
