/*
 * Subclass of BdVideoListFragment that reads the indicator argument and inflates
 * fragment_bd_video_list when the parent supplies no view. It then looks up the three views and
 * calls initViews. onCreate registers this fragment on its own OnViewChangedNotifier, and
 * onViewCreated fires that notifier, so onViewChanged runs once the view exists. onDestroyView
 * drops the view references, and the nested builder stores the indicator under the same argument
 * key that readArguments reads.
 */
package com.fenterel.totoro.fragment.content;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.BdVideoIndicator;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.cjj.MaterialRefreshLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BdVideoListFragment_
        extends BdVideoListFragment
        implements HasViews, OnViewChangedListener
{

    private View rootView;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static BdVideoListFragmentBuilder newBuilder() {
        return new BdVideoListFragmentBuilder();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this fragment's own one only during onCreate, so the
        // registration in bindAnnotations lands on onViewChangedNotifier_. The previous notifier
        // is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        bindAnnotations(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root, so every lookup returns
        // null.
        if (rootView == null) {
            return null;
        }
        return ((T) rootView.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The parent's view is used if it returns one; otherwise the fixed layout is inflated
        // without attaching it to container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_bd_video_list, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these drops references to the destroyed view hierarchy, and the next
        // onViewCreated looks them up again.
        rootView = null;
        reloadFrame = null;
        refreshLayout = null;
        videoList = null;
    }

    private void bindAnnotations(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
    }

    private void readArguments() {
        Bundle args = getArguments();
        // Without arguments or without the bdInfo key, indicator keeps its previous value, which
        // is null on a new instance, and loadVideos needs it set.
        if (args!= (null)) {
            if (args .containsKey("bdInfo")) {
                indicator = (BdVideoIndicator)(args.getSerializable("bdInfo"));
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        reloadFrame = ((ReloadableFrameLayout) hasViews.internalFindViewById(R.id.reload_frame_layout));
        refreshLayout = ((MaterialRefreshLayout) hasViews.internalFindViewById(R.id.refresh_layout));
        videoList = ((RecyclerView) hasViews.internalFindViewById(R.id.video_rv));
        // initViews runs only after all three views are assigned, so setUpList and the first load
        // see them.
        initViews();
    }

    public static class BdVideoListFragmentBuilder
            extends FragmentBuilder<BdVideoListFragmentBuilder, BdVideoListFragment>
    {


        @Override
        public BdVideoListFragment build() {
            // Building this subclass rather than BdVideoListFragment is what brings in the
            // argument reading and view lookup above.
            BdVideoListFragment_ fragment = new BdVideoListFragment_();
            fragment.setArguments(args);
            return fragment;
        }

        public BdVideoListFragmentBuilder withIndicator(BdVideoIndicator indicator) {
            // Stored as a Serializable under bdInfo, the key readArguments looks for.
            args.putSerializable("bdInfo", indicator);
            return this;
        }


        /**
         * Alias of withIndicator, as builder is of newBuilder.
         */
        public BdVideoListFragmentBuilder indicator(BdVideoIndicator indicator) {
            return withIndicator(indicator);
        }
    }


    public static BdVideoListFragmentBuilder builder() {
        return newBuilder();
    }
}
