/*
 * Gives GoodSaleDetailFragment its layout, its four views, the click handler and its pageItem
 * argument, and adds a builder that creates the fragment. The builder stores the item under the
 * "pageList" key, and onCreate reads it back through readArguments before the parent's onCreate
 * runs. Once the view is created, the notifier calls onViewChanged, which finds the views, binds
 * the open button to openDetailPage and then calls refresh. onDestroyView clears the view
 * references.
 */
package com.fenterel.totoro.fragment.shopping;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.Alimama;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * 淘宝商品推广信息
 */
public final class GoodSaleDetailFragment_
    extends GoodSaleDetailFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    /**
     * Made the current notifier only during onCreate, so the registration in injectViews targets
     * this instance.
     */
    private final OnViewChangedNotifier notifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier_);
        // The arguments are read here, before the view exists, so pageItem is ready when refresh
        // runs from onViewChanged.
        injectViews(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when there is no view, before onCreateView or after onDestroyView.
        if (rootView == null) {
            return null;
        }
        return ((T) rootView.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The default layout is used only when the parent returns no view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_good_sale_detail, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        productImage = null;
        titleText = null;
        priceText = null;
        saleText = null;
    }

    private void injectViews(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged once rootView is available.
        notifier_.notifyViewChanged(this);
    }

    public static GoodSaleDetailFragment_ .GoodSaleDetailFragmentBuilder builder() {
        return new GoodSaleDetailFragment_ .GoodSaleDetailFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        productImage = ((ImageView) hasViews.internalFindViewById(R.id.good_image_iv));
        titleText = ((TextView) hasViews.internalFindViewById(R.id.good_title_tv));
        priceText = ((TextView) hasViews.internalFindViewById(R.id.good_price_tv));
        saleText = ((TextView) hasViews.internalFindViewById(R.id.good_sale_tv));
        View view_open_taobao_tv = hasViews.internalFindViewById(R.id.open_taobao_tv);
        // A layout without the open button simply gets no click handler.
        if (view_open_taobao_tv!= null) {
            view_open_taobao_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    GoodSaleDetailFragment_.this.openDetailPage();
                }

            });
        }
        // Runs after every view lookup, so a recreated view fetches the refund info again.
        refresh();
    }

    private void readArguments() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // Without this key pageItem stays null.
            if (args_.containsKey("pageList")) {
                pageItem = ((Alimama.Data.PageList) args_.getSerializable("pageList"));
            }
        }
    }

    public static class GoodSaleDetailFragmentBuilder
        extends FragmentBuilder<GoodSaleDetailFragment_ .GoodSaleDetailFragmentBuilder, GoodSaleDetailFragment>
    {


        @Override
        public GoodSaleDetailFragment build() {
            GoodSaleDetailFragment_ fragment_ = new GoodSaleDetailFragment_();
            // Each call creates a new instance carrying the arguments collected so far.
            fragment_.setArguments(args);
            return fragment_;
        }

        public GoodSaleDetailFragment_ .GoodSaleDetailFragmentBuilder pageList(Alimama.Data.PageList pageList) {
            // The item is stored as a Serializable under the same key that readArguments looks up.
            args.putSerializable("pageList", pageList);
            return this;
        }

    }

}
