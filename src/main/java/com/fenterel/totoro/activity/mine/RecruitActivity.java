/*
 * Shows the user's apprentice count and income in a list header, with recommended tasks listed
 * below it, all built from one income request. loadData first inflates the header and attaches it
 * to the list, then requests income with FROM_INIT so the reload frame handles the first load.
 * onIncomeLoaded stops the pull-to-refresh, and on success it fills the header and creates the
 * task adapter. The header's views open the apprentice, invite-code, poster and strategy screens.
 * A ShareTask.TaskList event from the event bus opens a share dialog, and activity results are
 * then forwarded to that dialog's helper.
 */
package com.fenterel.totoro.activity.mine;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.WebActivity;
import com.fenterel.totoro.activity.base.BaseBusActivity;
import com.fenterel.totoro.activity.invite.InviteCodeActivity_;
import com.fenterel.totoro.activity.invite.InvitePosterActivity_;
import com.fenterel.totoro.activity.invite.ProtegeActivity_;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.IncomeApprenticeBean;
import com.fenterel.totoro.data.net.model.agent.ShareTask;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.ui.TaskRecruitAdapter;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.ImageShareUtils;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.util.ClickBinder;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;
import com.cjj.MaterialRefreshLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Action1;

/**
 * 招聘主界面
 */
public class RecruitActivity extends BaseBusActivity {
    // initial load, shown with the reloadable frame
    private static final int FROM_INIT = 2;

    /**
     * Set by RecruitActivity_ in onViewChanged once the content view exists, so it is null before
     * then.
     */
    ReloadableFrameLayout reloadFrame;

    MaterialRefreshLayout refreshLayout;

    HeaderFooterRecyclerView taskList;

    private TextView inviteCodeView, shareView, benefitsView, apprenticeCountView;
    private ImageView tagView;

    /**
     * Filled from resources by RecruitActivity_ before onCreate; personUnit is appended to the
     * count, and alreadyBindText is a format pattern that takes the bound master id.
     */
    String yuanText;
    String alreadyBindText;
    String personUnit;

    private View headerView;
    private ImageShareUtils imageShare;
    private TaskRecruitAdapter adapter;

    /**
     * The header must exist before the request, because onIncomeLoaded writes into its views.
     */
    void loadData() {
        initHeader();
        requestData(FROM_INIT);
    }

    /**
     * FROM_INIT goes through the reload frame so a failed first load can be retried from it; any
     * other code uses a plain subscription. Both send the response to onIncomeLoaded along with
     * the same code.
     */
    private void requestData(int from){
        Observable ob = RemoteDataApi.fetchApprenticeIncome();
        Action1<BaseResponse<IncomeApprenticeBean>> responseAction = response -> onIncomeLoaded(from, response);
        switch (from){
            case FROM_INIT:
                SubscriptionHelper.subscribeWithReloadOnly(reloadFrame, ob, responseAction);
                break;
            default:
                SubscriptionHelper.subscribeSimple(ob, responseAction);
                break;
        }
    }

    private void bindIncome(IncomeApprenticeBean incomeApprenticeBean, int from) {
        // Appends the unit text to the raw count, so a count of 3 shows "3" followed by that text.
        apprenticeCountView.setText(incomeApprenticeBean.count+personUnit);
        benefitsView.setText(MoneyFormatter.format(this,incomeApprenticeBean.amount));
        bindRecommends(incomeApprenticeBean);
    }

    /**
     * The first successful load creates the adapter over the result's recommends list and sets a
     * vertical linear layout; later loads only notify the adapter that already exists.
     */
    private void bindRecommends(IncomeApprenticeBean incomeApprenticeBean) {
        if(taskList.getAdapter()!=null){
            taskList.getAdapter().notifyDataSetChanged();
        }else{
            adapter = new TaskRecruitAdapter(this,incomeApprenticeBean.recommends);
            taskList.setLayoutManager(new LinearLayoutManager(this));
            taskList.setAdapter(adapter);
        }
    }

    private void initHeader() {
        // Inflated without a parent and then added to the list as its header, so it scrolls with
        // the tasks.
        headerView = LayoutInflater.from(this).inflate(R.layout.view_recruit_header,null);
        inviteCodeView = (TextView)headerView .findViewById(R.id.invite_code_activity_tv);
        apprenticeCountView = (TextView)headerView .findViewById(R.id.number_apprentice_tv);
        shareView = (TextView)headerView .findViewById(R.id.share_my_invitation_tv);
        benefitsView = (TextView)headerView.findViewById(R.id.benefits_offered_by_apprentices_tv);
        tagView = (ImageView) headerView.findViewById(R.id.tag_iv);
        taskList.addHeaderView(headerView);

        // The count and the income both open the apprentice list screen.
        ClickBinder.bind(apprenticeCountView,new Action1<View>() {
            @Override
            public void call(View view) {
                ProtegeActivity_.intent(RecruitActivity.this).start();
            }
        });

        ClickBinder.bind(benefitsView,new Action1<View>() {
            @Override
            public void call(View view) {
                ProtegeActivity_.intent(RecruitActivity.this).start();
            }
        });

        ClickBinder.bind(inviteCodeView,new Action1<View>() {
            @Override
            public void call(View view) {
                // With no stored master id, the invite-code entry screen opens; otherwise a toast
                // shows the stored id through the alreadyBindText pattern.
                if (AppPrefs.getKeyMasterId() == null) {
                    InviteCodeActivity_.intent(RecruitActivity.this).start();
                } else {
                    ToastUtils.show(String.format(alreadyBindText, String.valueOf(AppPrefs.getKeyMasterId())));
                }
            }
        });

        ClickBinder.bind(shareView,new Action1<View>() {
            @Override
            public void call(View view) {
                InvitePosterActivity_.intent(RecruitActivity.this).start();
            }
        });

        // The tag image opens a web page titled with the strategy string.
        ClickBinder.bind(tagView, new Action1<View>() {
            @Override
            public void call(View view) {
                WebActivity.start(RecruitActivity.this,getString(R.string.item_strategy_text),"http://m.vendor.example/20180802/index.html");
            }
        });
    }

    /**
     * Runs on the main thread; each event replaces the share helper, so later activity results go
     * to the newest dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShareTask.TaskList event) {
        imageShare = new ImageShareUtils(this,new ImageShareUtils.Image(event));
        imageShare.showShareDialog("");
    }

    /**
     * Passes every result on to the share helper that onEvent created.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        imageShare.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The refresh indicator is stopped whatever the outcome; views change only when the response
     * counts as a success.
     */
    void onIncomeLoaded(int from, BaseResponse<IncomeApprenticeBean> response) {
        refreshLayout.finishRefresh();
        if (ResponseUtils.isResponseSuccess(response)) {
            bindIncome(response.result, from);
        }

    }
}
