/*
 * A pass-through screen for deep links. If a union id is already stored, it handles the link at
 * once. Otherwise it opens the intro screen and waits for a LOGIN_SUCCESS event on the event bus.
 * Handling reads the link properties from the intent, maps the feature string to a Link value,
 * opens the matching screen or posts a tab switch, and then finishes this activity.
 */
package com.fenterel.totoro.activity;

import android.os.Bundle;

import com.microquation.linkedme.android.indexing.LMUniversalObject;
import com.microquation.linkedme.android.util.LinkProperties;
import com.fenterel.totoro.activity.base.BaseActivity;
import com.fenterel.totoro.activity.square.PostDetailActivity_;
import com.fenterel.totoro.activity.square.SquareDetailActivity_;
import com.fenterel.totoro.activity.square.SquareUserHomeActivity_;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.fragment.agent.TaskDetailActivity_;
import com.fenterel.totoro.fragment.content.ContentEastFragment_;
import com.fenterel.totoro.fragment.main.TabFragment;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.DownloadingDialogs;
import com.fenterel.totoro.utils.FragmentNavigator;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 中间Activity，用以处理LinkedMe深度链接
 */
public class MiddleActivity extends BaseActivity {

    /**
     * 深度链接类型
     */
    public enum Link {

        TASK("task"),       //任务
        INVITE("invite"),   //拉新
        NEWS("news"),       //新闻
        POST("post"),       //帖子
        POST_LIST("post_list"), //帖子列表
        USER("user"),       //用户
        DEFAULT("default"); //默认

        public String feature;

        Link(String feature) {
            this.feature = feature;
        }

        /**
         * A linear search with a DEFAULT fallback. "post_list" gives POST_LIST. "Post" or null
         * gives DEFAULT, because equals is case-sensitive and false for null.
         */
        public static Link getLink(String feature) {
            Link result = DEFAULT;
            for (Link link : values()) {
                if (link.feature.equals(feature)) {
                    result = link;
                    break;
                }
            }
            return result;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before the branch lets a login event posted while the intro screen is
        // showing reach onEvent. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        if (AppPrefs.hasUnionId()) {
            handleDeepLink();
        } else {
            // In this branch finish is not called, so this activity stays alive until the login
            // event arrives.
            AppIntroActivity.start(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent.MainActivityEvent event) {
        // Every other MainActivityEvent value is ignored, leaving the link unhandled.
        if (event.equals(BaseEvent.MainActivityEvent.LOGIN_SUCCESS)) {
            handleDeepLink();
        }
    }

    /**
     * 处理深度链接
     */
    public void handleDeepLink() {
        LinkProperties properties = getIntent().getParcelableExtra("lmLinkProperties");
        LMUniversalObject uo = getIntent().getParcelableExtra("lmUniversalObject");
        // Without link properties nothing opens, and the activity only finishes.
        if (properties != null) {
            // The ids arrive as strings; a missing or non-numeric id is skipped and the finish call
            // below still runs.
            HashMap<String, String> map = properties.a();
            Link link = Link.getLink(properties.c());
            try {
            switch (link) {
                case TASK:
                    // The string "LinkedMe" is passed as the source tag for the task screen.
                    TaskDetailActivity_.intentBuilder(this).taskNo(Long.parseLong(map.get("taskNo"))).from("LinkedMe").start();
                    break;
                case NEWS:
                    new ContentEastFragment_();
                    FragmentNavigator.startFragment(this, ContentEastFragment_.showTipsIfNeeded().from("LinkedMe").build());
                    break;
                case INVITE:
                    // INVITE starts no activity. It only posts a tab switch event before this
                    // screen finishes.
                    TabFragment.postSwitchEvent(TabFragment.SwitchFragmentEvent.INVITE);
                    break;
                case POST:
                    PostDetailActivity_.createIntentBuilder(this).postId(Long.parseLong(map.get("id"))).start();
                    break;
                case POST_LIST:
                    SquareDetailActivity_.builder(this).listId(Long.parseLong(map.get("id"))).start();
                    break;
                case USER:
                    SquareUserHomeActivity_.builder(this).userId(Long.parseLong(map.get("id"))).start();
                    break;
                default:
                    // Features with no match end up here as DEFAULT and show the update download
                    // dialog.
                    DownloadingDialogs.showUpdateDownloadDialog(this);
                    break;
            }
            } catch (NumberFormatException ignored) {
                // A malformed id opens nothing.
            }
        }
        // This runs on every path, including after an id that fails to parse, so this activity
        // never remains once a link is handled.
        finish();
    }

}
