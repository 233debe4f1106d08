// Stand-in for the backend's team ("guild") endpoints under /v3/pikachu/team/: the team list and
// its search, applications to join and their review by the team's leader, members, quitting and
// removal, and applications to lead a team. One team per account. Answers are computed from the
// request and the state seeded from stubs/server/seed/guild.json; the caller is the account of the
// request's union id.
package com.fenterel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class GuildArea implements Backend.Area {

    private static final String TEAM = "/v3/pikachu/team/";
    private static final int PAGE_SIZE = 10;
    /** Status codes of team/apply/check and team/member/check (ApplyOperation). */
    private static final int PASS = 1;
    private static final int REJECT = 2;
    private static final int CANCEL = 3;
    private static final int QUIT = 4;
    private static final int KICK = 5;
    /** A team's status for the caller, as GuildDetailActivity reads it. */
    private static final int APPLIED = 1;
    private static final int MEMBER = 2;
    private static final int LEADER = 3;

    private final AccountArea accounts;
    private String teamIntroduce;
    private String leaderApplyDesc;
    /** People without an account of the app: uid, nick_name, headimg_url. */
    private JsonArray people;
    /** id, title, logo_url, leader_id, max_num, notice. */
    private final List<JsonObject> teams = new ArrayList<>();
    /** team_id, uid, role (1 leader, 0 member), total_amount, week_amount. */
    private final List<JsonObject> members = new ArrayList<>();
    /** team_id, uid: applications waiting for the leader. */
    private final List<JsonObject> applications = new ArrayList<>();
    /** uid, u_qq: applications to lead a team. */
    private final List<JsonObject> leaderApplications = new ArrayList<>();

    public GuildArea(AccountArea accounts) {
        this.accounts = accounts;
    }

    @Override
    public void register(Backend backend) {
        JsonObject seed = backend.seed("guild");
        teamIntroduce = seed.get("team_introduce").getAsString();
        leaderApplyDesc = seed.get("leader_apply_desc").getAsString();
        people = seed.getAsJsonArray("people");
        for (String key : new String[]{"teams", "members", "applications"}) {
            List<JsonObject> to = key.equals("teams") ? teams : key.equals("members") ? members : applications;
            for (JsonElement e : seed.getAsJsonArray(key)) {
                to.add(e.getAsJsonObject());
            }
        }
        backend.route("POST", TEAM + "role/team/list", this::teamList);
        backend.route("POST", TEAM + "member/apply", this::apply);
        backend.route("POST", TEAM + "apply/check", this::checkApply);
        backend.route("POST", TEAM + "member/check", this::checkMember);
        backend.route("POST", TEAM + "role/online/list", this::memberList);
        backend.route("POST", TEAM + "role/apply/list", this::applyList);
        backend.route("POST", TEAM + "leader/apply", this::applyLeader);
    }

    private JsonObject team(long id) {
        for (JsonObject team : teams) {
            if (team.get("id").getAsLong() == id) {
                return team;
            }
        }
        return null;
    }

    private JsonObject membership(long uid) {
        for (JsonObject member : members) {
            if (member.get("uid").getAsLong() == uid) {
                return member;
            }
        }
        return null;
    }

    private JsonObject application(long uid) {
        for (JsonObject application : applications) {
            if (application.get("uid").getAsLong() == uid) {
                return application;
            }
        }
        return null;
    }

    private int memberCount(long teamId) {
        int n = 0;
        for (JsonObject member : members) {
            n += member.get("team_id").getAsLong() == teamId ? 1 : 0;
        }
        return n;
    }

    private void person(long uid, JsonObject out) {
        AccountArea.Account account = accounts.accountById(uid);
        out.addProperty("nick_name", account != null ? account.nickname : "");
        out.addProperty("headimg_url", account != null ? account.headimgurl : "");
        for (JsonElement e : people) {
            if (account == null && e.getAsJsonObject().get("uid").getAsLong() == uid) {
                out.add("nick_name", e.getAsJsonObject().get("nick_name"));
                out.add("headimg_url", e.getAsJsonObject().get("headimg_url"));
            }
        }
    }

    /** A team as GuildList.TeamList, with its status for the caller (null: none). */
    private JsonObject teamItem(JsonObject team, Long me) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"id", "title", "logo_url", "leader_id", "max_num", "notice"}) {
            item.add(key, team.get(key));
        }
        long id = team.get("id").getAsLong();
        JsonObject leader = new JsonObject();
        person(team.get("leader_id").getAsLong(), leader);
        item.add("leader_nick_name", leader.get("nick_name"));
        item.addProperty("online_num", memberCount(id));
        JsonObject mine = me == null ? null : membership(me);
        JsonObject applied = me == null ? null : application(me);
        if (mine != null && mine.get("team_id").getAsLong() == id) {
            item.addProperty("status", mine.get("role").getAsInt() == 1 ? LEADER : MEMBER);
        } else if (applied != null && applied.get("team_id").getAsLong() == id) {
            item.addProperty("status", APPLIED);
        }
        return item;
    }

    /** The caller's team and one page of the teams whose name or id holds search_key. */
    private Object teamList(Backend.Call call) {
        Long me = callerId(call);
        String key = call.query("search_key") == null ? "" : call.query("search_key").trim();
        int page = call.query("page_num") == null ? 1 : Integer.parseInt(call.query("page_num"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject team : teams) {
            if (key.isEmpty() || team.get("title").getAsString().contains(key) || team.get("id").getAsString().equals(key)) {
                found.add(team);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, (page - 1) * PAGE_SIZE); i < found.size() && list.size() < PAGE_SIZE; i++) {
            list.add(teamItem(found.get(i), me));
        }
        JsonObject out = new JsonObject();
        out.addProperty("team_introduce", teamIntroduce);
        out.addProperty("leader_apply_desc", leaderApplyDesc);
        JsonObject mine = me == null ? null : membership(me);
        if (mine != null) {
            out.add("my_team", teamItem(team(mine.get("team_id").getAsLong()), me));
        }
        out.add("team_list", list);
        return Backend.ok(out);
    }

    private Long callerId(Backend.Call call) {
        AccountArea.Account account = accounts.caller(call);
        return account == null ? null : account.id;
    }

    private long queryLong(Backend.Call call, String name) {
        String value = call.query(name);
        return value == null || value.isEmpty() ? 0 : Long.parseLong(value);
    }

    /** An application of the caller to join team_id: one team per account, one application at a time. */
    private Object apply(Backend.Call call) {
        Long me = callerId(call);
        if (me == null) {
            return Backend.fail("401", "请先登录");
        }
        JsonObject team = team(queryLong(call, "team_id"));
        if (team == null) {
            return Backend.fail("404", "公会不存在");
        }
        if (membership(me) != null) {
            return Backend.fail("409", "你已加入公会，一个账号只能加入一个公会");
        }
        if (application(me) != null) {
            return Backend.fail("409", "你已申请加入公会，请等待审核");
        }
        if (memberCount(team.get("id").getAsLong()) >= team.get("max_num").getAsInt()) {
            return Backend.fail("409", "公会人数已满");
        }
        JsonObject application = new JsonObject();
        application.add("team_id", team.get("id"));
        application.addProperty("uid", me);
        applications.add(application);
        return Backend.ok(null);
    }

    /** The leader passes or rejects an application to the team; the applicant may cancel it. */
    private Object checkApply(Backend.Call call) {
        Long me = callerId(call);
        if (me == null) {
            return Backend.fail("401", "请先登录");
        }
        long uid = queryLong(call, "member_id");
        long teamId = queryLong(call, "team_id");
        int status = (int) queryLong(call, "status");
        JsonObject application = application(uid);
        if (application == null || application.get("team_id").getAsLong() != teamId) {
            return Backend.fail("404", "申请不存在");
        }
        if (status == CANCEL) {
            if (uid != me) {
                return Backend.fail("403", "只能取消自己的申请");
            }
            applications.remove(application);
            return Backend.ok(null);
        }
        JsonObject team = team(teamId);
        if (team.get("leader_id").getAsLong() != me || (status != PASS && status != REJECT)) {
            return Backend.fail("403", "只有团长可以审核");
        }
        if (status == PASS && memberCount(teamId) >= team.get("max_num").getAsInt()) {
            return Backend.fail("409", "公会人数已满");
        }
        applications.remove(application);
        if (status == PASS) {
            JsonObject member = new JsonObject();
            member.addProperty("team_id", teamId);
            member.addProperty("uid", uid);
            member.addProperty("role", 0);
            member.addProperty("total_amount", 0);
            member.addProperty("week_amount", 0);
            members.add(member);
        }
        return Backend.ok(null);
    }

    /** A member quits (member_id is the caller), or the leader removes a member of the team. */
    private Object checkMember(Backend.Call call) {
        Long me = callerId(call);
        if (me == null) {
            return Backend.fail("401", "请先登录");
        }
        JsonObject member = membership(queryLong(call, "member_id"));
        if (member == null) {
            return Backend.fail("404", "不是公会成员");
        }
        int status = (int) queryLong(call, "status");
        boolean leader = member.get("role").getAsInt() == 1;
        if (status == QUIT && member.get("uid").getAsLong() == me && !leader) {
            members.remove(member);
            return Backend.ok(null);
        }
        if (status == QUIT && leader) {
            return Backend.fail("403", "团长不能退出公会");
        }
        JsonObject team = team(member.get("team_id").getAsLong());
        if (status == KICK && team.get("leader_id").getAsLong() == me && !leader) {
            members.remove(member);
            return Backend.ok(null);
        }
        return Backend.fail("403", "没有权限");
    }

    /** The members of a team, the leader first. */
    private Object memberList(Backend.Call call) {
        JsonObject team = team(queryLong(call, "team_id"));
        if (team == null) {
            return Backend.fail("404", "公会不存在");
        }
        JsonArray list = new JsonArray();
        for (int role = 1; role >= 0; role--) {
            for (JsonObject member : members) {
                if (member.get("team_id").getAsLong() == team.get("id").getAsLong() && member.get("role").getAsInt() == role) {
                    JsonObject item = new JsonObject();
                    for (String key : new String[]{"uid", "role", "total_amount", "week_amount"}) {
                        item.add(key, member.get(key));
                    }
                    person(member.get("uid").getAsLong(), item);
                    list.add(item);
                }
            }
        }
        Long me = callerId(call);
        JsonObject out = new JsonObject();
        out.addProperty("is_leader", me != null && team.get("leader_id").getAsLong() == me);
        out.add("online_list", list);
        return Backend.ok(out);
    }

    /** The applications waiting for the leader of the team; only the leader sees them. */
    private Object applyList(Backend.Call call) {
        Long me = callerId(call);
        JsonObject team = team(queryLong(call, "team_id"));
        if (team == null || me == null || team.get("leader_id").getAsLong() != me) {
            return Backend.fail("403", "只有团长可以查看申请");
        }
        JsonArray list = new JsonArray();
        for (JsonObject application : applications) {
            if (application.get("team_id").getAsLong() == team.get("id").getAsLong()) {
                JsonObject item = new JsonObject();
                item.add("uid", application.get("uid"));
                person(application.get("uid").getAsLong(), item);
                AccountArea.Account account = accounts.accountById(application.get("uid").getAsLong());
                item.addProperty("total_amount", account == null ? 0 : account.totalWithdraw);
                list.add(item);
            }
        }
        return Backend.ok(list);
    }

    /** An application of the caller to lead a team, with the QQ number to reach them. */
    private Object applyLeader(Backend.Call call) {
        Long me = callerId(call);
        if (me == null) {
            return Backend.fail("401", "请先登录");
        }
        String qq = call.query("u_qq") == null ? "" : call.query("u_qq").trim();
        if (!qq.matches("[1-9][0-9]{4,10}")) {
            return Backend.fail("400", "请输入正确的QQ号");
        }
        JsonObject mine = membership(me);
        if (mine != null && mine.get("role").getAsInt() == 1) {
            return Backend.fail("409", "你已经是团长了");
        }
        for (JsonObject application : leaderApplications) {
            if (application.get("uid").getAsLong() == me) {
                return Backend.fail("409", "你已提交过申请，请等待审核");
            }
        }
        JsonObject application = new JsonObject();
        application.addProperty("uid", me);
        application.addProperty("u_qq", qq);
        leaderApplications.add(application);
        return Backend.ok(null);
    }
}
