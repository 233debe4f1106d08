/*
 * Lists the study materials for a task id and keeps the "to verify" button locked until every item
 * is finished. setupViews loads the cached StudyHelp for this id and sends its hashcode to the
 * server. The reply replaces the cached copy unless the hashcodes match, and showStudyList fills
 * the adapter and works out the button state again. When a detail page returns, markStudyFinished
 * flags the item, saves the cache and redraws. Verifying submits completion, then opens
 * VerifyInfoActivity_ and closes this screen; two event-bus events also close it.
 */
package com.fenterel.totoro.activity.agent;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterel.base.utils.ToastUtils;
import com.fenterel.keys.md5.Md5Util;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseBusActivity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.StudyHelp;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.ui.item.agent.ChoiceStudyItem;
import com.fenterel.totoro.ui.view.WhiteTitleView;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.util.ClickBinder;
import com.fenterel.ui.util.DialogUtils;
import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class StudyActivity extends BaseBusActivity {

    HeaderFooterRecyclerView recyclerView;
    WhiteTitleView titleView;

    /**
     * When true the footer with the verify button is never added, so toVerifyTv stays null;
     * showStudyList checks the same flag before touching it.
     */
    boolean isReStudy;
    long id;
    String name;
    /**
     * Set once every item is finished; after that it stays true, and the verify click reads it at
     * click time.
     */
    boolean isStudyFinish;

    String title;

    private TextView toVerifyTv;

    /**
     * Either the cached model or the latest server model; studyList and the saved cache are both
     * filled from its list.
     */
    private StudyHelp studyHelp;
    /**
     * Backing list of the adapter; it is refilled in place so the adapter keeps the same instance.
     */
    private List<StudyHelp.StudyList> studyList = new ArrayList<>();
    private String studyHashcode = "";

    void init() {
        setupViews();
    }

    private void requestStudyHelp(String hashcode) {
        SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchStudyHelp(id, hashcode), new Action1<BaseResponse<StudyHelp>>() {
            @Override
            public void call(BaseResponse<StudyHelp> response) {
                // Only a response that passes the OK check changes anything; otherwise the list
                // stays as it was.
                if(ResponseUtils.checkResponseOk(response)) {
                    // A matching hashcode means the cached copy, with its finished items, is current.
                    if (!hashcode.equals(response.result.hashcode)) {
                        studyHelp = response.result;
                    }
                    // Shows whichever model won, the cached one when the hashcodes matched or the
                    // fresh one otherwise.
                    showStudyList(studyHelp.list);
                }
            }
        });
    }

    private void loadCachedStudy() {
        // Cache key is the MD5 hex of the decimal id, so each task id has its own saved entry.
        studyHelp = AppPrefs.getStudyHelp(Md5Util.md5Hex(String.valueOf(id)));
        // A cached model without a list is treated as no cache at all.
        if(studyHelp == null || studyHelp.list == null) {
            studyHashcode = "";
        } else {
            studyHashcode = studyHelp.hashcode;
        }
        // Runs whether or not there is a cache; the hashcode lets the server reply be compared
        // with the cached copy.
        requestStudyHelp(studyHashcode);
    }

    private void setupViews() {
        titleView.setTitle(title);
        if(!isReStudy) {
            LinearLayout footerView = (LinearLayout)LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_already_study,null);
            toVerifyTv = (TextView)footerView.findViewById(R.id.to_verify_tv);
            recyclerView.addFooterView(footerView);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.a_2.a_3(this).c(2).a(getResources().getColor(R.color.over_all_background_color)).b());
        recyclerView.setAdapter(new StudyAdapter());
        // Loading starts after the adapter is attached, because showStudyList calls
        // notifyDataSetChanged on it.
        loadCachedStudy();
    }

    private void showStudyList(List<StudyHelp.StudyList> list) {
        this.studyList.clear();
        this.studyList.addAll(list);
        recyclerView.getAdapter().notifyDataSetChanged();

        if(!isReStudy) {
            //判断是否完成验证,只有浏览完所有的学习资料后才可去验证
            if (!isStudyFinish) {
                // Finished items set the enabled look; the first unfinished one sets the disabled
                // look and stops. So the button ends enabled only if all items are finished:
                // [done, not done, done] ends disabled. An empty list leaves the tag as it was.
                for (StudyHelp.StudyList study : list) {
                    if (study.isFinish) {
                        this.toVerifyTv.setBackgroundResource(R.drawable.shape_bg_taskinfo_btn_default);
                        this.toVerifyTv.setTag(true);
                    } else {
                        this.toVerifyTv.setBackgroundResource(R.drawable.shape_bg_taskinfo_btn_nocheck);
                        this.toVerifyTv.setTag(false);
                        break;
                    }
                }
            } else {
                this.toVerifyTv.setBackgroundResource(R.drawable.shape_bg_taskinfo_btn_default);
                this.toVerifyTv.setTag(true);
            }

            // The tag is null if the loop never ran, and the null check protects the cast. Each
            // redraw with everything finished posts STUDY_FINISH_JUDGE again.
            if (this.toVerifyTv.getTag() != null && (Boolean) this.toVerifyTv.getTag()) {
                isStudyFinish = true;
                EventBus.getDefault().post(BaseEvent.AgentEvent.STUDY_FINISH_JUDGE);
            }
            // Bound again on every redraw; the click checks isStudyFinish when it happens, not
            // when it was bound.
            ClickBinder.bind(toVerifyTv, new Action1<View>() {
                @Override
                public void call(View view) {
                    if(isStudyFinish) {
                        goToVerify();
                    } else {
                        ToastUtils.show(R.string.need_study_to_verify_string);
                    }
                }
            });
        }
    }

    private void goToVerify() {
        SubscriptionHelper.subscribeSimple(RemoteDataApi.submitStudyFinish(id), new Action1<BaseResponse>() {
            @Override
            public void call(BaseResponse response) {
                if (ResponseUtils.isSuccess(response)) {
                    // This screen closes before the verify screen opens, which gets the same id
                    // and name.
                    finish();
                    VerifyInfoActivity_.intentBuilder(StudyActivity.this)
                            .id(id)
                            .name(name)
                            .start();
                } else {
                    // Any response that is not a success shows the server's message in a dialog
                    // and the screen stays open.
                    DialogUtils.show(StudyActivity.this, response.message, false);
                }
            }
        });
    }

    /**
     * 标记学习内容为已学习完成
     */
    void markStudyFinished(int resultCode, String title) {
        // Only an OK result that carries a title counts; a cancelled or title-less return changes
        // nothing.
        if(resultCode == Activity.RESULT_OK && title != null) {
            for(int i = 0;i < studyHelp.list.size();i++) {
                // Titles are matched in studyList but the flag is set in studyHelp.list; the
                // indexes line up because studyList was copied from that list. With duplicate
                // titles only the first is marked.
                if(title.equals(studyList.get(i).title)) {
                    studyHelp.list.get(i).isFinish = true;
                    // Saved under the same MD5 key that loadCachedStudy reads, so the finished
                    // flag survives the next launch.
                    AppPrefs.saveStudyHelp(Md5Util.md5Hex(String.valueOf(id)), studyHelp);
                    showStudyList(studyHelp.list);
                    break;
                }
            }
        }
    }

    /**
     * Both subscribers receive every AgentEvent on the main thread; each one acts only on its own
     * constant and ignores the rest.
     */
    @Subscribe(threadMode= ThreadMode.MAIN)
    public void onEvent(BaseEvent.AgentEvent event) {
        if(event.equals(BaseEvent.AgentEvent.FINISH_JUDGE)) {
            finish();
        }
    }

    @Subscribe(threadMode= ThreadMode.MAIN)
    public void onEventVerify(BaseEvent.AgentEvent event) {
        if(event.equals(BaseEvent.AgentEvent.FINISH_VERIFY)) {
            finish();
        }
    }

    class StudyAdapter extends RecyclerView.Adapter<StudyViewHolder> {

        @Override
        public StudyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_choice_study,recyclerView,false);
            return new StudyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(StudyViewHolder holder, int position) {
            holder.bind(studyList.get(position),position);
        }

        @Override
        public int getItemCount() {
            // Reads the live studyList, so the count follows each refill.
            return studyList == null ? 0:studyList.size();
        }
    }

    class StudyViewHolder extends RecyclerView.ViewHolder {

        public StudyViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(StudyHelp.StudyList studyItem,int position) {
            ((ChoiceStudyItem)itemView).bind(StudyActivity.this,studyItem,position,isReStudy);
        }
    }
}
