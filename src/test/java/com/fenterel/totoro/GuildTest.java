/*
 * Walks the team screens of the app under Robolectric. A Screens helper starts each activity,
 * clicks views and waits for texts. logIn switches the signed-in user between steps, so one test
 * can act as applicant, leader and member in turn. Steps must run in the order written, since each
 * screen reads what earlier steps changed on the backend.
 */
package com.fenterel.totoro;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.fenterel.totoro.activity.guild.AuditingActivity_;
import com.fenterel.totoro.activity.guild.GuildDetailActivity_;
import com.fenterel.totoro.activity.guild.GuildHomeActivity_;
import com.fenterel.totoro.activity.guild.MemberActivity_;
import com.fenterel.totoro.activity.guild.SearchActivity_;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.model.BaseResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Teams (guilds): the list with the user's team and the search, then joining a team, which waits
 * until the team's leader approves, and quitting it, against the backend's stand-in
 * (stubs/server/seed/guild.json).
 */
@RunWith(RobolectricTestRunner.class)
public class GuildTest {

    /** 张三, uid 100001, leads 龙猫先锋队 (team 1), to which 李四 has applied. */
    private static final String ZHANG_SAN = "oZhangSan0001";
    /** 赵六, uid 100004, in no team. */
    private static final String ZHAO_LIU = "oZhaoLiu0004";

    /**
     * Created fresh in setUp and closed in tearDown, so every test starts with its own screens.
     */
    private Screens screens;

    @Before
    public void setUp() throws Exception {
        screens = new Screens();
        // Clears toasts recorded by earlier tests.
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        screens.close();
    }

    /** Logs in and reads the account, as the main screen does at the start. */
    private void logIn(String unionId) {
        screens.logIn(unionId);
        // Blocks until the first account response, so the account is loaded before any screen
        // starts.
        RemoteDataApi.fetchAccountInfo(unionId).toBlocking().first();
    }

    private Activity guildHome() throws Exception {
        Activity home = screens.start(new Intent(screens.driver.app(), GuildHomeActivity_.class));
        // This team is listed for every user, so seeing it means the list has loaded.
        Screens.waitForText(home, "拍照达人团");
        return home;
    }

    @Test
    public void theListShowsTheUsersTeamAndTheSearchFindsByName() throws Exception {
        logIn(ZHANG_SAN);
        Activity home = guildHome();
        // Both the user's own team and other teams are listed.
        assertTrue(Screens.texts(home).contains("公会名称：龙猫先锋队"));
        assertTrue(Screens.texts(home).contains("公会名称：签到小分队"));

        Screens.click(home, R.id.search_rl);
        Activity search = screens.startNext(home);
        assertEquals(SearchActivity_.class, search.getClass());
        ((EditText) search.findViewById(R.id.search_et)).setText("拍照");
        Screens.click(search, R.id.option_tv);
        Screens.waitForText(search, "公会名称：拍照达人团");
        // The search for 拍照 leaves out 龙猫先锋队.
        assertFalse(Screens.texts(search).contains("公会名称：龙猫先锋队"));
    }

    @Test
    public void anApplicationWaitsForTheLeaderAndAMemberCanQuit() throws Exception {
        // 赵六 applies to 龙猫先锋队.
        logIn(ZHAO_LIU);
        Activity home = guildHome();
        assertTrue(Screens.texts(home).contains("你还没有加入公会，加入公会和大家一起赚钱"));
        // Finds the list row that shows 龙猫先锋队 and opens it.
        Screens.row(home.findViewById(R.id.guild_rv), "龙猫先锋队").performClick();
        Activity detail = screens.startNext(home);
        assertEquals(GuildDetailActivity_.class, detail.getClass());
        Screens.waitForText(detail, "申请加入");
        Screens.click(detail, R.id.option_tv);
        // After applying, the detail screen shows the pending state instead of the join button.
        Screens.waitForText(detail, "申请审核中");

        // The leader 张三 sees it among the applications and agrees.
        logIn(ZHANG_SAN);
        Activity leaderHome = guildHome();
        Screens.click(leaderHome, R.id.my_ll);
        Activity own = screens.startNext(leaderHome);
        Screens.waitForText(own, "审核列表");
        // From the leader's own team page, option_tv opens the list of applications.
        Screens.click(own, R.id.option_tv);
        Activity auditing = screens.startNext(own);
        assertEquals(AuditingActivity_.class, auditing.getClass());
        Screens.waitForText(auditing, "赵六");
        // 李四's earlier application is listed too.
        assertTrue(Screens.texts(auditing).contains("李四"));
        Screens.row(auditing.findViewById(R.id.auditing_rv), "赵六").findViewById(R.id.agree_tv).performClick();
        // Agreeing needs the confirm button of the dialog it opens.
        Screens.clickInDialog(auditing.getString(R.string.confirm));
        // The row disappears once the approval has gone through.
        Screens.waitFor(() -> !Screens.texts(auditing).contains("赵六"), "the application stays");

        // Team 1's member list, opened directly by id, now includes 赵六.
        Activity members = screens.start(MemberActivity_.intentBuilder(screens.driver.app()).withId(1).get());
        Screens.waitForText(members, "赵六");

        // 赵六 is a member now, of one team only, and quits it.
        logIn(ZHAO_LIU);
        // Applying to team 2 while a member of team 1 is refused with the one-team message.
        BaseResponse second = RemoteDataApi.applyTeamMember(2).toBlocking().first();
        assertEquals("你已加入公会，一个账号只能加入一个公会", second.message);
        Activity memberHome = guildHome();
        Screens.waitForText(memberHome, "公会名称：龙猫先锋队");
        Screens.click(memberHome, R.id.my_ll);
        Activity mine = screens.startNext(memberHome);
        Screens.waitForText(mine, "退出公会");
        Screens.click(mine, R.id.option_tv);
        Screens.clickInDialog(mine.getString(R.string.confirm));
        // Confirming the quit closes the page, and the list then shows 赵六 in no team again.
        Screens.waitFor(mine::isFinishing, "quitting did not close the page");
        Activity after = guildHome();
        assertTrue(Screens.texts(after).contains("你还没有加入公会，加入公会和大家一起赚钱"));
    }
}
