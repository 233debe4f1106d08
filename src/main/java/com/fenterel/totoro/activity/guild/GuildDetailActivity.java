/*
 * Shows one guild's details and turns a single action button into the step that fits the viewer's
 * relation to the guild, chosen from guild.status. bindData fills the header views from the guild
 * and reads the cached account, then bindActionButton maps the status to text, background and a
 * click handler. On success, the join and cancel handlers post a GuildEvent REFRESH and rebind the
 * button, while quitGuild posts it and closes the page. The guild and the views must be set before
 * bindData runs.
 */
package com.fenterel.totoro.activity.guild;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseAnnoActovity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.cache.CacheRegistry;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.AccountInfo;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.GuildList;
import com.fenterel.totoro.data.net.model.request.ApplyOperation;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.ui.view.CommonActionBar;
import com.fenterel.totoro.ui.widget.ConfirmDialog;
import com.fenterel.totoro.utils.AnalyticsUtils;
import com.fenterel.totoro.utils.DownloadingDialogs;
import com.fenterel.totoro.utils.ConfirmDialogHelper;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.util.ClickBinder;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class GuildDetailActivity extends BaseAnnoActovity {

    CommonActionBar actionBar;
    ImageView logoView;
    TextView idView;
    TextView memberNumView;
    TextView leaderView;
    TextView noticeView;
    TextView actionButton;


    /**
     * Shared with the click handlers, which change its status so that a rebind shows the next
     * step.
     */
    GuildList.TeamList guild;
    private Action1<View> actionHandler;
    /**
     * Read from the account cache in bindData; the cancel and quit requests use its id, so those
     * handlers depend on bindData having run.
     */
    AccountInfo accountInfo;

    void openMemberList() {
        // Passes the guild id through the member screen's withId extra.
        MemberActivity_.intentBuilder(this).withId(guild.id).start();
    }

    void bindData() {
        accountInfo = (AccountInfo) CacheRegistry.getAccountCache().get();
        actionBar.setTitle(guild.title);
        GlideImageHelper.loadImageWithoutFade(this, guild.logo_url, logoView);
        idView.setText(getString(R.string.guild_id,guild.id));
        memberNumView.setText(getString(R.string.member_num, guild.online_num, guild.max_num));
        leaderView.setText(guild.leader_nick_name);
        noticeView.setText(guild.notice);
        bindActionButton();
    }

    private void bindActionButton() {
        // The normal background is set first on every bind, so only the status 0 branch ends with
        // the gray one.
        actionButton.setBackgroundResource(R.drawable.shape_guild_option_bg);
        if (guild.status != null) {
            // Each status maps to one button: null offers joining, 1 cancelling the application, 2
            // quitting and 3 opening the auditing list. For example, a successful join sets status
            // to 0 and rebinds, which gives the gray, unclickable checking state.
            switch (guild.status) {
                case 0: {
                    // Status 0 clears the handler, so nothing is bound again below.
                    actionHandler = null;
                    actionButton.setClickable(false);
                    actionButton.setText(R.string.apply_checking);
                    actionButton.setBackgroundResource(R.drawable.shape_guild_option_gray_bg);
                    break;
                }
                case 1: {
                    actionButton.setText(R.string.cancel_apply);
                    actionHandler = new Action1<View>() {
                        @Override
                        public void call(View v) {
                            SubscriptionHelper.subscribeWithContext(GuildDetailActivity
                                            .this,
                                    RemoteDataApi.checkTeamApply(accountInfo.id, guild.id,
                                            ApplyOperation.CANCEL),
                                    new Action1<BaseResponse>() {

                                        @Override
                                        public void call(BaseResponse baseResponse) {
                                            if (ResponseUtils.checkResponseOk(baseResponse)) {
                                                EventBus.getDefault().post(BaseEvent.GuildEvent.REFRESH);
                                                // Clearing the status sends the rebind to the null
                                                // branch, so the button offers joining again.
                                                guild.status = null;
                                                bindActionButton();
                                            }
                                        }
                                    });
                        }
                    };
                    break;
                }
                case 2: {
                    actionButton.setText(R.string.quit_guild);
                    actionHandler = GuildDetailQuitClickAction.create(this);
                    break;
                }
                case 3: {
                    actionButton.setText(R.string.auditing_list);
                    actionHandler = new Action1<View>() {
                        @Override
                        public void call(View v) {
                            AuditingActivity_.intentBuilder(GuildDetailActivity.this).withId(guild.id).start();
                        }
                    };
                    break;
                }
                // Any other status value shows the update download dialog and assigns no new
                // handler.
                default:
                    DownloadingDialogs.showUpdateDownloadDialog(this);
                    break;
            }
        } else {
            actionButton.setText(R.string.apply_join_guild);
            actionHandler = new Action1<View>() {
                @Override
                public void call(View v) {
                    SubscriptionHelper.subscribeWithContext(GuildDetailActivity.this,
                            RemoteDataApi.applyTeamMember(guild.id), new Action1<BaseResponse>() {

                                @Override
                                public void call(BaseResponse baseResponse) {
                                    if (ResponseUtils.checkResponseOk(baseResponse)) {
                                        EventBus.getDefault().post(BaseEvent
                                                .GuildEvent.REFRESH);
                                        // Status 0 on rebind shows the checking state, matching
                                        // the application just sent.
                                        guild.status = 0;
                                        bindActionButton();
                                        // Tracks the join with the title, online count and leader
                                        // id as they stand when the request succeeds.
                                        AnalyticsUtils.trackJoinGuild(guild.title, guild.online_num, guild.leader_id);

                                    }
                                }
                            });
                }
            };
        }
        if (actionHandler != null) {
            ClickBinder.bind(actionButton, actionHandler);
        }
    }

    /**
     * Quit confirmed: leaves the guild; on success the page closes, so the status value set
     * here is not rebound.
     */
    void quitGuild(ConfirmDialog dialog) {
        dialog.dismiss();
        // Only the cached account's membership is sent; no guild id goes with the quit request.
        SubscriptionHelper.subscribeWithContext(this,
                RemoteDataApi.updateMembership(accountInfo.id, ApplyOperation.QUIT),
                new Action1<BaseResponse>() {

                    @Override
                    public void call(BaseResponse baseResponse) {
                        if (ResponseUtils.checkResponseOk(baseResponse)) {
                            EventBus.getDefault().post(BaseEvent.GuildEvent.REFRESH);
                            guild.status = 0;
                            finish();
                        }
                    }
                });
    }

    /**
     * Quitting asks for confirmation first.
     */
    void confirmQuit() {
        // Shows a FAIL-styled confirmation with the quit prompt; the confirm action comes from
        // GuildDetailQuitConfirmListener.
        ConfirmDialogHelper.showConfirmDialog(this, ConfirmDialog.Status.FAIL,
                getString(R.string.confirm_quit), GuildDetailQuitConfirmListener.create(this));
    }
}
