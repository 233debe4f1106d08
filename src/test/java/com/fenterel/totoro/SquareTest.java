/*
 * Robolectric tests that drive the square screens against the local backend and its seeded users,
 * posts and topics. Each test gets a fresh Screens in setUp, with the device ids set and the
 * toasts cleared, and tearDown closes the screens and the backend even when the test fails. A test
 * logs in a seeded user, starts a screen by intent and waits for text that comes from requests on
 * other threads. It then taps views and checks what shows, what the backend logged, or what
 * RemoteDataApi answers when called straight from the test. Some tests follow a screen to the next
 * one through the intent that screen started.
 */
package com.fenterel.totoro;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.fenterel.totoro.activity.MainActivity;
import com.fenterel.totoro.activity.square.HotTopicListActivity_;
import com.fenterel.totoro.activity.square.PostDetailActivity_;
import com.fenterel.totoro.activity.square.PublishPostActivity_;
import com.fenterel.totoro.activity.square.PublishSquareActivity_;
import com.fenterel.totoro.activity.square.ReplayAllActivity_;
import com.fenterel.totoro.activity.square.ReportActivity_;
import com.fenterel.totoro.activity.square.SquareDetailActivity_;
import com.fenterel.totoro.activity.square.SquareNewsActivity_;
import com.fenterel.totoro.activity.square.SquareNotifActivity_;
import com.fenterel.totoro.activity.square.SquareUserHomeActivity_;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.request.LikeBody;
import com.fenterel.totoro.data.net.model.request.SquarePageBody;
import com.fenterel.totoro.data.net.model.square.SquarePostBean;
import com.fenterel.totoro.event.manager.PushMessageHandler;
import com.fenterel.totoro.fragment.main.TabFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The square: the feed of the square tab, topics, publishing, a post with its replies, the
 * messages about the user's posts, a user's home page and reports, each from its screen against
 * the backend's stand-in (stubs/server/seed/square.json).
 */
@RunWith(RobolectricTestRunner.class)
public class SquareTest {

    /** 张三, uid 100001: wrote post 503 (topic 12), which 李四 forwarded, commented and liked. */
    private static final String ZHANG_SAN = "oZhangSan0001";
    /** 赵六, uid 100004. */
    private static final String ZHAO_LIU = "oZhaoLiu0004";

    /**
     * A fresh instance for each test, so no backend, login or request log is shared between tests.
     */
    private Screens screens;

    @Before
    public void setUp() throws Exception {
        screens = new Screens();
        // Set once for each test, before any screen is started.
        screens.driver.setDevice("861234567890123", "3c:5a:b4:12:34:56");
        // Clears toasts from earlier tests, so that Screens.toast waits for one from this test.
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        screens.close();
    }

    /**
     * Reaches the square tab through the SwitchFragmentEvent.INVITE posted on the default EventBus
     * rather than by a tap. The event is posted after MainActivity has been set up.
     */
    private Activity squareTab() throws Exception {
        MainActivity main = screens.start(new Intent(screens.driver.app(), MainActivity.class));
        EventBus.getDefault().post(TabFragment.SwitchFragmentEvent.INVITE);
        return main;
    }

    @Test
    public void theSquareTabShowsTheNewestPostsWithTheirAuthors() throws Exception {
        screens.logIn(ZHANG_SAN);
        Activity main = squareTab();

        Screens.waitForText(main, "今天完成了三个拍照任务，审核很快！");
        // contains on the list compares whole texts, so the author's name must be a text of its
        // own, unlike the substring match of waitForText.
        assertTrue(Screens.texts(main).contains("小雨"));

        // A push of type 9 (square news), as Getui hands it on, puts the dot on the messages.
        assertEquals(View.GONE, main.findViewById(R.id.notice_new_iv).getVisibility());
        PushMessageHandler.handlePushMessage(main, "{\"type\":9}");
        // Runs the work that the push handler posted, so the dot's visibility has changed before
        // the check.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, main.findViewById(R.id.notice_new_iv).getVisibility());
    }

    @Test
    public void aTopicShowsItsPostsAndItsLikeCountsOncePerAccount() throws Exception {
        screens.logIn(ZHAO_LIU);
        Activity hot = screens.start(new Intent(screens.driver.app(), HotTopicListActivity_.class));
        Screens.waitForText(hot, "拍照任务技巧");

        // Topic 12 is the one that the seeded post 503 belongs to.
        Activity topic = screens.start(SquareDetailActivity_.builder(screens.driver.app()).sid(12L).get());
        Screens.waitForText(topic, "拍货架时要把价签拍清楚，一次就过");
        assertTrue(Screens.texts(topic).contains("怎样一次通过审核"));
        assertTrue(Screens.texts(topic).contains("张三"));

        Screens.click(topic, R.id.topic_like_tv);
        // The like request runs on another thread, so the test waits for its path to appear in the
        // backend's log.
        Screens.waitFor(() -> screens.backend.log.contains("POST /v3/pikachu/totoro/square/post/like"), "no like");
        // Sends a second like for the same topic, from the same login, straight through the API.
        // The backend answers with its already-liked message instead of counting it again.
        LikeBody again = new LikeBody();
        again.type = LikeBody.SQUARE_TYPE;
        again.type_id = 12;
        BaseResponse answer = RemoteDataApi.submitLike(again).toBlocking().first();
        assertEquals("已经赞过了", answer.message);
    }

    @Test
    public void aPublishedPostWithAPictureShowsAtTheTopOfTheFeedAndAnEmptyOneIsCaught() throws Exception {
        screens.logIn(ZHANG_SAN);
        Activity publish = screens.start(new Intent(screens.driver.app(), PublishPostActivity_.class));
        Screens.click(publish, R.id.publish_tv);
        // Tapping publish with no text and no picture must leave the button off and the screen
        // open.
        assertFalse("nothing to publish yet", publish.findViewById(R.id.publish_tv).isEnabled());
        assertFalse(publish.isFinishing());

        // The add cell offers the album; the device's gallery gives a picture.
        ComponentName gallery = new ComponentName("com.android.gallery", "com.android.gallery.Pick");
        // Registers a gallery activity that answers GET_CONTENT for images on the Robolectric
        // package manager, so the album choice has somewhere to go.
        ShadowPackageManager packages = shadowOf(publish.getPackageManager());
        packages.addActivityIfNotPresent(gallery);
        IntentFilter picks = new IntentFilter(Intent.ACTION_GET_CONTENT);
        picks.addCategory(Intent.CATEGORY_DEFAULT);
        picks.addCategory(Intent.CATEGORY_OPENABLE);
        picks.addDataType("image/*");
        packages.addIntentFilterForActivity(gallery, picks);
        ((View) publish.findViewById(R.id.square_post_img).getParent()).performClick();
        Screens.clickInDialog(R.id.album_tv);
        // The album choice starts an activity for a result. The test takes that request and
        // answers RESULT_OK with the file URI of a test picture.
        ShadowActivity.IntentForResult request = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        shadowOf(publish).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("src/test/resources/pick/photo.jpg").getAbsoluteFile())));
        RecyclerView photos = (RecyclerView) publish.findViewById(R.id.photo_rv);
        Screens.waitFor(() -> photos.getAdapter().getItemCount() == 2, "the picture is not added");

        ((EditText) publish.findViewById(R.id.publish_et)).setText("第一次发帖，请多关照");
        Screens.click(publish, R.id.publish_tv);
        // Publishing ends by finishing the screen, which happens after the request returns on
        // another thread, hence the wait.
        Screens.waitFor(publish::isFinishing, "publishing did not end");

        Activity main = squareTab();
        Screens.waitForText(main, "第一次发帖，请多关照");
        // Reads the newest post of the feed straight from the API to check that its single picture
        // URL points at the file storage host.
        SquarePostBean mine = RemoteDataApi.fetchSquarePosts(new SquarePageBody(1, 1)).toBlocking().first().result.list.get(0);
        assertEquals(1, mine.img_url.size());
        assertTrue("the picture is on the storage", mine.img_url.get(0).startsWith("http://files.cdn.example/"));
    }

    @Test
    public void aNewCircleIsSubmittedAndShowsAmongTheCircles() throws Exception {
        screens.logIn(ZHANG_SAN);
        Activity create = screens.start(PublishSquareActivity_.intent(screens.driver.app()).type(2).get());
        ((EditText) create.findViewById(R.id.title_et)).setText("宝妈赚钱群");
        ((EditText) create.findViewById(R.id.content_et)).setText("带娃也能做任务");
        Screens.click(create, R.id.publish_tv);
        // The confirmation shows on the same screen once the request returns.
        Screens.waitForText(create, "圈子创建申请已提交");

        Activity main = squareTab();
        Screens.waitForText(main, "宝妈赚钱群");
    }

    @Test
    public void aReplyShowsUnderThePostAndCountsOnIt() throws Exception {
        screens.logIn(ZHAO_LIU);
        Activity post = screens.start(PostDetailActivity_.createIntentBuilder(screens.driver.app()).postId(503L).get());
        Screens.waitForText(post, "学到了，谢谢分享");
        assertTrue(Screens.texts(post).contains("拍货架时要把价签拍清楚，一次就过"));

        // Opens the reply input first; the text is set and sent only after that.
        Screens.click(post, R.id.comment_ll);
        ((EditText) post.findViewById(R.id.replay_et)).setText("受教了");
        Screens.click(post, R.id.send_tv);
        Screens.waitForText(post, "受教了");

        // A comment opens its replies, where a reply to it shows.
        Screens.row(post.findViewById(R.id.comment_rv), "学到了，谢谢分享").performClick();
        // Fails the test if tapping the comment started no screen.
        Activity replies = screens.startNext(post);
        assertEquals(ReplayAllActivity_.class, replies.getClass());
        Screens.waitForText(replies, "李四");
        ((EditText) replies.findViewById(R.id.replay_et)).setText("同感");
        Screens.click(replies, R.id.send_tv);
        Screens.waitForText(replies, "同感");

        // Forwarding opens the publish page with the post.
        Screens.click(post, R.id.forwarded_ll);
        assertEquals(PublishPostActivity_.class.getName(),
                shadowOf(post).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMessagesShowWhatOthersDidToTheUsersPosts() throws Exception {
        screens.logIn(ZHANG_SAN);
        Activity news = screens.start(new Intent(screens.driver.app(), SquareNewsActivity_.class));
        // The forwards first, then the comments.
        Screens.waitForText(news, "说得对，收藏了");
        assertTrue(Screens.texts(news).contains("李四"));
        // Switches to the comments, which load through their own request and are waited for.
        Screens.click(news, R.id.comment_rl);
        Screens.waitForText(news, "学到了，谢谢分享");

        // The notices open as a separate screen, followed through the intent that news started.
        Screens.click(news, R.id.notice_tv);
        Activity notices = screens.startNext(news);
        assertEquals(SquareNotifActivity_.class, notices.getClass());
        Screens.waitForText(notices, "你举报的");
    }

    @Test
    public void aUsersHomePageShowsTheirPostsTopicsAndCircles() throws Exception {
        screens.logIn(ZHANG_SAN);
        Activity home = screens.start(SquareUserHomeActivity_.builder(screens.driver.app()).homeUid(100001L).get());
        Screens.waitForText(home, "拍货架时要把价签拍清楚，一次就过");
        // The uid shows inside a longer text, so a substring match is used here.
        assertTrue(Screens.texts(home).stream().anyMatch(text -> text.contains("100001")));

        ViewPager pager = (ViewPager) home.findViewById(R.id.home_pager);
        // Each page loads its own list; waitForText idles the looper while the request runs.
        pager.setCurrentItem(1);
        Screens.waitForText(home, "拍照任务技巧");
        pager.setCurrentItem(2);
        Screens.waitForText(home, "新手互助");
    }

    @Test
    public void aReportNeedsAReasonAndIsTakenOnce() throws Exception {
        screens.logIn(ZHAO_LIU);
        // Reports post 501. The same intent is started again later to check that a second report
        // is refused.
        Intent intent = ReportActivity_.intent(screens.driver.app()).setType(LikeBody.POST_TYPE).setTypeId(501)
                .setContent("今天完成了三个拍照任务，审核很快！").setUid(9001).get();
        Activity report = screens.start(intent);
        Screens.waitForText(report, "诈骗");
        // Picks a reason type by tapping its row in the type list.
        Screens.row(report.findViewById(R.id.type_rv), "诈骗").performClick();
        Screens.click(report, R.id.submit_tv);
        // With a type picked but no reason typed, submitting must leave the screen open.
        assertFalse("no reason typed", report.isFinishing());
        ((EditText) report.findViewById(R.id.reason_et)).setText("夸大收入");
        Screens.click(report, R.id.submit_tv);
        assertEquals("举报成功，我们会尽快处理", Screens.toast());
        assertTrue(report.isFinishing());

        // Same intent as before; this time the screen shows that the post is already reported.
        Activity again = screens.start(intent);
        Screens.waitForText(again, "已举报");

        // Braces in a post's text that hold no link show as they are.
        Activity braces = screens.start(ReportActivity_.intent(screens.driver.app()).setType(LikeBody.POST_TYPE).setTypeId(502)
                .setContent("{求助}货架怎么拍").setUid(9001).get());
        // The content shows inside quotation marks, and its braces come through unchanged.
        Screens.waitForText(braces, "“{求助}货架怎么拍”");
    }
}
