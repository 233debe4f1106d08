/*
 * Subclass of AgentDetailFragment that reads its arguments, binds its views and starts loading
 * once the view exists. During onCreate it makes its own notifier current so injectArguments can
 * register this fragment with it, reads the arguments, and then restores the previous notifier.
 * After the view is created, onViewCreated fires that notifier, and onViewChanged looks up every
 * view field through internalFindViewById and then calls loadData. onDestroyView clears the root
 * and all view fields, and AgentDetailBuilder creates instances using the bundle keys that
 * readArguments expects.
 */
package com.fenterel.totoro.fragment.agent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.AgentValidTaskInfoBean;
import com.fenterel.totoro.ui.item.agent.TaskTitleItem;
import com.fenterel.totoro.ui.view.WhiteActionBar;
import com.fenterel.totoro.ui.view.agent.PreviewPicturesView;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;
import com.cjj.MaterialRefreshLayout;
import com.tencent.smtt.sdk.WebView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AgentDetailFragment_
    extends AgentDetailFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in injectArguments goes to whichever notifier is current, so helper must be
        // swapped in before it and the previous one put back after super.onCreate, or
        // onViewChanged would never be called.
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(helper);
        injectArguments(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups made before onCreateView or after onDestroyView get null instead of a view from
        // an old hierarchy.
        if (rootView == null) {
            return null;
        }
        return (T) rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating fragment_agent_detail when the parent creates no view;
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_agent_detail, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping every view reference keeps the fragment from holding the old hierarchy after
        // its view is gone; onViewChanged fills the fields again when a new view is created.
        rootView = null;
        actionButton = null;
        recyclerView = null;
        reloadLayout = null;
        previewView = null;
        refreshLayout = null;
        shareButton = null;
        actionBar = null;
        webContainer = null;
        titleItem = null;
        webView = null;
        serviceAvatar = null;
        blinkIcon = null;
    }

    private void injectArguments(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after rootView is set, so the lookups in onViewChanged search the new view.
        helper.notifyViewChanged(this);
    }

    public static AgentDetailFragment_.AgentDetailBuilder builder() {
        return new AgentDetailFragment_.AgentDetailBuilder();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        actionButton = ((TextView) finder.internalFindViewById(R.id.option_tv));
        recyclerView = ((HeaderFooterRecyclerView) finder.internalFindViewById(R.id.swipe_target));
        reloadLayout = ((ReloadableFrameLayout) finder.internalFindViewById(R.id.reload_frame_layout));
        previewView = ((PreviewPicturesView) finder.internalFindViewById(R.id.preview_view));
        refreshLayout = ((MaterialRefreshLayout) finder.internalFindViewById(R.id.refresh_layout));
        shareButton = ((TextView) finder.internalFindViewById(R.id.share_agent_task_tv));
        actionBar = ((WhiteActionBar) finder.internalFindViewById(R.id.agent_detail_head_wab));
        webContainer = ((LinearLayout) finder.internalFindViewById(R.id.agent_detail_ll));
        titleItem = ((TaskTitleItem) finder.internalFindViewById(R.id.agent_detail_title_tti));
        webView = ((WebView) finder.internalFindViewById(R.id.agent_detail_wv));
        serviceAvatar = ((ImageView) finder.internalFindViewById(R.id.service_iv));
        blinkIcon = ((ImageView) finder.internalFindViewById(R.id.tips_iv));
        // loadData is called only after all view fields have been assigned.
        loadData();
    }

    private void readArguments() {
        Bundle args_ = getArguments();
        // Each key is read only if present, so an argument the builder did not set leaves its
        // field unchanged; for example builder().withTaskNo(7).build() sets taskId to 7 and leaves
        // taskInfo as it was.
        if (args_!= null) {
            if (args_ .containsKey("bean")) {
                taskInfo = ((AgentValidTaskInfoBean) args_ .getSerializable("bean"));
            }
            if (args_ .containsKey("taskNo")) {
                taskId = args_ .getLong("taskNo");
            }
        }
    }

    @Override
    void toggleBlinkIcon() {
        // Hands the parent's toggleBlinkIcon to UiThreadExecutor with no delay, so it runs on the
        // main thread even when called from another thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AgentDetailFragment_.super.toggleBlinkIcon();
            }

        }, 0);
    }

    /**
     * Stores its values under the same "bean" and "taskNo" keys that readArguments reads, so a key
     * change must be made in both places.
     */
    public static class AgentDetailBuilder
        extends FragmentBuilder<AgentDetailFragment_.AgentDetailBuilder, AgentDetailFragment>
    {


        @Override
        public AgentDetailFragment build() {
            AgentDetailFragment_ fragment_ = new AgentDetailFragment_();
            // The bundle filled by withBean and withTaskNo becomes the fragment's arguments, which
            // readArguments reads in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public AgentDetailFragment_.AgentDetailBuilder withBean(AgentValidTaskInfoBean bean) {
            args.putSerializable("bean", bean);
            return this;
        }

        public AgentDetailFragment_.AgentDetailBuilder withTaskNo(long taskNo) {
            args.putLong("taskNo", taskNo);
            return this;
        }

    }

}
