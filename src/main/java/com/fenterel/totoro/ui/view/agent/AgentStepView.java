/*
 * Lays out one task step as a vertical page. The top is a completion-progress view, followed by a
 * recycler list. The list's header is the step title view, and each row renders one component of
 * the step. The adapter maps a component's type to a layout and a bind method, and it shows types
 * 2 to 4 as a multi-image row when they have more than one cert. While attached, the view listens
 * on the default EventBus. CHANGE_CERT recounts filled certs, and CHECK_DECIBEL_SUCCESS clears the
 * step's decibel flag, which each row picks up on its next bind. bindStep must run first, because
 * every other method relies on the step, the progress view and the child order it sets up.
 */
package com.fenterel.totoro.ui.view.agent;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.Cert;
import com.fenterel.totoro.data.net.model.Component;
import com.fenterel.totoro.data.net.model.TaskStepDetail;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.ui.item.StringCallback;
import com.fenterel.totoro.ui.item.agent.SubmitAudioItemView;
import com.fenterel.totoro.ui.item.agent.SubmitCheckItemView;
import com.fenterel.totoro.ui.item.agent.SubmitLocationItemView;
import com.fenterel.totoro.ui.item.agent.SubmitLongAudioItem;
import com.fenterel.totoro.ui.item.agent.SubmitMultiGraphItem;
import com.fenterel.totoro.ui.item.agent.SubmitRadioItemView;
import com.fenterel.totoro.ui.item.agent.SubmitSeparateVideoItem;
import com.fenterel.totoro.ui.item.agent.SubmitTextItemView;
import com.fenterel.totoro.ui.item.agent.TaskExamplesItemImages;
import com.fenterel.totoro.ui.widget.ColorDialog;
import com.fenterel.totoro.ui.widget.ScrollRecyclerView;
import com.fenterel.totoro.utils.DownloadingDialogs;
import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AgentStepView extends LinearLayout {

    /**
     * Set by bindStep and shared with the event handler, which mutates its check_decibel flag.
     */
    private TaskStepDetail taskStep;
    private AgentCertCompleteView certCompleteView;
    // 已填写认证数量
    private int filledCount = 0;
    // 总认证数量
    private int totalCount = 0;

    public AgentStepView(Context context) {
        super(context);
    }

    public AgentStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AgentStepView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Adds exactly two children in order, the progress view at index 0 and the list at index 1.
     * refreshList depends on that order. taskStep is stored before updateCertCounts runs because
     * the count reads it.
     */
    public void bindStep(Fragment fragment, final TaskStepDetail taskStep, int position, final PreviewPicturesView picturesView) {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.color.over_all_background_color);
        this.taskStep = taskStep;
        // header
        certCompleteView = AgentCertCompleteView_.build(fragment.getActivity());
        updateCertCounts();
        addView(certCompleteView);
        AgentStepTitleView headerView = AgentStepTitleView_.create(getContext());
        // Tapping an image in the header reveals the shared preview and opens it at the tapped
        // picture.
        headerView.bindStep(taskStep, position, (pictures, current) -> {
            picturesView.setVisibility(VISIBLE);
            picturesView.showPicturesAt(pictures, current);
        });

        ScrollRecyclerView rv = new ScrollRecyclerView(getContext());
        // Nested scrolling is turned off so that the outer container, not the list, drives
        // scrolling.
        rv.getRv().setNestedScrollingEnabled(false);
        rv.getRv().addHeaderView(headerView);
        rv.getRv().setLayoutManager(new LinearLayoutManager(getContext()));
        rv.getRv().addItemDecoration(new com.yqritc.recyclerviewflexibledivider.a_2.a_3(getContext())
                .d(R.dimen.dp_10).b(R.color.color_f4f5f6).b());
        rv.getRv().setAdapter(new ComponentAdapter(taskStep, fragment, picturesView));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        params.gravity = Gravity.CENTER_HORIZONTAL;
        addView(rv, params);
    }

    /**
     * Posts the refresh to the UI thread with no delay, so it can be called from any thread.
     * Because of the cast, child 1 has to be the list that bindStep added.
     */
    public void refreshList() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HeaderFooterRecyclerView rv = ((ScrollRecyclerView)getChildAt(1)).getRv();
                if (rv == null) {
                    ToastUtils.show("列表数据刷新失败");
                } else {
                    rv.getAdapter().notifyDataSetChanged();
                }
            }
        }, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with the unregister on detach, so events only arrive while the
        // view is on screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent.AgentEvent e) {
        // CHANGE_CERT recounts so that the header progress and getIsFull reflect the latest
        // values.
        if (e.equals(BaseEvent.AgentEvent.CHANGE_CERT)) {
            updateCertCounts();
        } else if (e.equals(BaseEvent.AgentEvent.CHECK_DECIBEL_SUCCESS)) {
            // Setting the step's flag to 0 reaches the rows only when they are rebound, because
            // onBindViewHolder copies it into each component.
            taskStep.check_decibel = 0;
        }
    }

    /**
     * Uses the item view type to choose both the inflated layout and the bind method. Types 2 to 4
     * share one layout, 9 to 11 share another, and 12 is synthesized by getItemViewType.
     */
    class ComponentAdapter extends RecyclerView.Adapter<ComponentHolder> {
        TaskStepDetail step;
        Fragment fragment;
        PreviewPicturesView previewView;
        public ComponentAdapter(TaskStepDetail step, Fragment fragment, PreviewPicturesView previewView) {
            this.step = step;
            this.fragment = fragment;
            this.previewView = previewView;
        }

        /**
         * Lets this adapter show the update prompt only once, however many unknown-type rows get
         * created.
         */
        private boolean dialogShown = false;
        @Override
        public ComponentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            switch (viewType) {
                case 1:
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_submit_task_header, parent, false);
                    break;
                case 2:
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_submit_agent_image, parent, false);
                    break;
                case 3:
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_submit_agent_image, parent, false);
                    break;
                case 4:
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_submit_agent_image, parent, false);
                    break;
                case 5:
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_location, parent, false);
                    break;
                case 6:
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_submit_audio, parent, false);
                    break;
                case 7:
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_submit_radio, parent, false);
                    break;
                case 8:
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_submit_check, parent, false);
                    break;
                case 9:
                case 10:
                case 11:
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_submit_video_separate, parent, false);
                    break;
                case 12:
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_submit_multi_graph, parent, false);
                    break;
                case 13:
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_submit_long_audio, parent, false);
                    break;
                // Any type without a case gets a placeholder layout that asks for an app update.
                // The first such row also shows a dialog whose button closes it via the app's own
                // bus and posts NEED_UPDATE on the default EventBus.
                default:
                    // 需要更新的组建
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_submit_agent_update, parent, false);
                    // 添加完成之后还需要弹出更新提示框
                    if (!dialogShown) {
                        DownloadingDialogs.showDownloadingDialog(getContext(), new ColorDialog.OnDialogButtonClickListener() {
                            @Override
                            public void onClick4(ColorDialog dialog) {
                                com.fenterel.totoro.service2.EventBus.getBus().post(BaseEvent.MainActivityEvent.CLOSE_DIALOG);
                                EventBus.getDefault().post(BaseEvent.AgentEvent.NEED_UPDATE);
                            }
                        });
                        dialogShown = true;
                    }
                    break;
            }
            return new ComponentHolder(view);
        }

        @Override
        public void onBindViewHolder(ComponentHolder holder, int position) {
            Component component = step.component.get(position);
            // Copies the step-level decibel flag into every component before binding, so a success
            // event takes effect on the next rebind.
            component.check_decibel = step.check_decibel;
            switch (getItemViewType(position)) {
                case 1:
                    // The type 1 text row is never recycled, so its view is not reused for another
                    // position.
                    holder.setIsRecyclable(false);
                    holder.bindText(component);
                    break;
                case 2:
                case 3:
                case 4:
                    // Types 2 to 4 only reach this case when they have at most one cert. With more
                    // certs, getItemViewType reports 12.
                    holder.bindExamples(component, position, fragment, previewView);
                    break;
                case 5:
                    holder.bindLocation(component);
                    break;
                case 6:
                    holder.bindAudio(fragment, component);
                    break;
                case 7:
                    holder.bindRadio(component, previewView);
                    break;
                case 8:
                    holder.bindCheck(component, previewView);
                    break;
                case 9:
                case 10:
                case 11:
                    holder.bindSeparateVideo(fragment, component);
                    break;
                case 12:
                    holder.bindMultiGraph(component, position, fragment, previewView);
                    break;
                case 13:
                    holder.bindLongAudio(fragment, component);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // A null step or null component list gives an empty list. getItemViewType is then
            // never called, which is why it can index without a check.
            return step != null && step.component != null ? step.component.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // For example, a type 3 component with certs of size 2 becomes 12 and is shown with
            // the multi-graph layout. With one cert or none, it stays 3 and uses the image layout.
            int type = step.component.get(position).type;
            switch (type) {
                case 2:
                case 3:
                case 4:
                    // 多张凭证时按多图任务展示
                    if (!CollectionUtils.isEmpty(step.component.get(position).certs) && step.component.get(position).certs.size() > 1) {
                        type = 12;
                    }
                    break;
            }
            return type;
        }
    }

    /**
     * Each bind method casts itemView to the item class whose layout onCreateViewHolder inflated
     * for the same type. A type and its bind method must therefore stay paired with their layout.
     */
    public class ComponentHolder extends RecyclerView.ViewHolder {

        public ComponentHolder(View itemView) {
            super(itemView);
        }

        // 图文示例
        public void bindExamples(Component component, int position, Fragment fragment, final PreviewPicturesView picturesBrowseView) {
            ((TaskExamplesItemImages)itemView).bind(component, fragment, position, picturesBrowseView, new TaskExamplesItemImages.ItemCallback() {

                        }, new StringCallback() {
                        // Opens the shared preview with a one-item list holding the tapped image,
                        // positioned at that image.
                        @Override
                        public void onResult(String value) {
                        // show browse images
                        picturesBrowseView.setVisibility(VISIBLE);
                        List<String> list = new ArrayList<String>();
                        list.add(value);
                        picturesBrowseView.showPicturesAt(list, value);
                        }
                        }
            );
        }

        // 文本
        public void bindText(Component component) {
            ((SubmitTextItemView)itemView).bindComponent(component);
        }

        // 定位
        public void bindLocation(Component component) {
            ((SubmitLocationItemView)itemView).bindComponent(component);
        }

        // 录音
        public void bindAudio(Fragment fragment, Component component) {
            ((SubmitAudioItemView)itemView).bindComponent(fragment, component);
        }

        // 选项
        public void bindRadio(Component component, PreviewPicturesView previewView) {
            ((SubmitRadioItemView)itemView).bind(component, previewView);
        }

        // 检查项
        public void bindCheck(Component component, PreviewPicturesView previewView) {
            ((SubmitCheckItemView)itemView).bindComponent(component, previewView);
        }

        // 视频
        public void bindSeparateVideo(Fragment fragment, Component component) {
            ((SubmitSeparateVideoItem)itemView).bindComponent(fragment, component);
        }

        // 多图任务
        public void bindMultiGraph(Component component, int position, Fragment fragment, PreviewPicturesView previewPicturesView) {
            ((SubmitMultiGraphItem)itemView).bind(fragment, component, previewPicturesView);
        }

        // 长语音
        public void bindLongAudio(Fragment fragment, Component component) {
            ((SubmitLongAudioItem)itemView).bind(fragment, component);
        }

    }

    /**
     * Counts each cert of a component with certs separately, and each component without certs as
     * one item. A cert is filled when its url is set, and a component without certs is filled when
     * its value is set. For example, one component with certs whose urls are "x" and empty, plus a
     * component with value "hi", gives total 3 and filled 2.
     */
    private void updateCertCounts() {
        int total = 0; // 总的任务组建数量
        int hasCert = 0; // 已经完成填写的任务数量
        for (Component component : taskStep.component != null ? taskStep.component : new ArrayList<Component>()) {
            if (!CollectionUtils.isEmpty(component.certs)) {
                for (Cert cert : component.certs) {
                    total += 1;
                    if (!TextUtils.isEmpty(cert.url)) {
                        hasCert += 1;
                    }
                }
            } else {
                if (!TextUtils.isEmpty(component.value)) {
                    hasCert += 1;
                }
                total += 1;
            }
        }
        // With no components at all, both counts are 0 and the progress view is hidden instead of
        // showing an empty ratio.
        if (hasCert == 0 && total == 0) {
            certCompleteView.setVisibility(GONE);
        } else {
            certCompleteView.updateProgress(total, hasCert);
        }
        // Cached so that getIsFull does not need to walk the components again.
        totalCount = total;
        filledCount = hasCert;
    }

    // 判断taskStep是否填写完成
    public boolean getIsFull() {
        // With total 3 and filled 2, this returns false. When both counts are 0, it returns true.
        return filledCount >= totalCount;
    }

}
