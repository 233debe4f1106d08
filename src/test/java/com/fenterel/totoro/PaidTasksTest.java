package com.fenterel.totoro;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.fenterel.backend.Backend;
import com.fenterel.backend.HomeArea;
import com.fenterel.backend.QiniuArea;
import com.fenterel.backend.ReportArea;
import com.fenterel.backend.TaskArea;
import com.fenterel.totoro.activity.AgentDetailFragmentsActivity;
import com.fenterel.totoro.activity.DetailFragmentsActivity;
import com.fenterel.totoro.activity.MainActivity;
import com.fenterel.totoro.activity.agent.BaiduMapActivity;
import com.fenterel.totoro.activity.agent.MediaVideoActivity_;
import com.fenterel.totoro.activity.agent.RecorderAudioActivity;
import com.fenterel.totoro.activity.agent.ShareTaskResultActivity_;
import com.fenterel.totoro.activity.agent.ShareTaskSuccessActivity_;
import com.fenterel.totoro.data.net.model.AgentValidTaskInfoBean;
import com.fenterel.totoro.data.net.ApiClient;
import com.fenterel.totoro.event.manager.CertUploadManager;
import com.fenterel.totoro.fragment.agent.TaskDetailActivity_;
import com.fenterel.totoro.service2.QiniuTokenCache;
import com.fenterel.totoro.ui.widget.RealNameDialog;
import com.fenterel.totoro.ui.widget.TaskAgreementDialog;
import com.fenterel.totoro.wxapi.WXEntryActivity;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paid tasks: a category of the home tab lists its open tasks; a task's detail takes it; its
 * proof steps hand in text and photos (uploaded through the Qiniu stand-in) and put it in review;
 * my tasks lists the user's tasks by group. Then the rules these rest on.
 */
@RunWith(RobolectricTestRunner.class)
// Drawn as on a device, where a picture decoded from the resources can't be drawn on.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaidTasksTest {

    /** Has a real name; has taken no task. */
    private static final String ZHANG_SAN = "oZhangSan0001";
    /** home.json gives the account tasks 1001 and 1002 taken and not handed in. */
    private static final String ZHAO_LIU = "oZhaoLiu0004";
    private static final String IMEI = "861234567890123";
    private static final String MAC = "3c:5a:b4:12:34:56";

    private Backend backend;
    private TaskArea tasks;
    private AppDriver driver;
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    private Activity last;

    @Before
    public void setUp() throws Exception {
        backend = Backend.startAll();
        tasks = backend.area(TaskArea.class);
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl());
        ApiClient.resetClient();
        driver = new AppDriver(null);
        driver.setDevice(IMEI, MAC);
    }

    @After
    public void tearDown() throws InterruptedException {
        tearDownScreens();
        ApiClient.resetClient();
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
        backend.stop();
        // Closing the proof steps holds uploads for 3 s, and an upload token that arrives after it
        // is one of this test's server: the next test starts as a later start of the app would.
        while (!CertUploadManager.getInstance().isActive()) {
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        QiniuTokenCache.getInstance().clearToken();
    }

    @Test
    public void aCategoryOfTheHomeTabListsItsOpenTasks() throws Exception {
        logIn(ZHANG_SAN);
        MainActivity main = start(MainActivity.class, new Intent(driver.app(), MainActivity.class));
        waitFor(() -> shown(main, R.id.home_indicator_tv, "代理赚") != null);

        shown(main, R.id.home_indicator_tv, "代理赚").performClick();
        DetailFragmentsActivity page = startNext(main, DetailFragmentsActivity.class);
        RecyclerView list = (RecyclerView) page.findViewById(R.id.agent_list_rv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        // Tag 6 holds four tasks; the full one and the ended one are not open.
        assertEquals(Arrays.asList("门店拍照：便利店货架", "填写问卷：出行习惯"), texts(page, R.id.item_agent_title_tv));
        assertTrue(texts(page, R.id.item_agent_count_tv).toString(), texts(page, R.id.item_agent_count_tv).get(0).contains("80"));

        // Pulled down, the one-page list loads again and the spinner stops.
        int loads = Collections.frequency(backend.log, "POST /v3/pikachu/totoro/agent/task/available");
        SwipeRefreshLayout pulled = (SwipeRefreshLayout) page.findViewById(R.id.refresh_layout);
        pulled.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pulled, "mListener")).onRefresh();
        waitFor(() -> !pulled.isRefreshing());
        assertEquals(loads + 1, Collections.frequency(backend.log, "POST /v3/pikachu/totoro/agent/task/available"));
        assertEquals(Arrays.asList("门店拍照：便利店货架", "填写问卷：出行习惯"), texts(page, R.id.item_agent_title_tv));

        // Turned sideways, the page shows the category's tasks again instead of closing.
        ActivityController<? extends Activity> turned = started.get(started.size() - 1);
        turned.recreate();
        ShadowLooper.idleMainLooper();
        assertFalse(turned.get().isFinishing());
        waitFor(() -> texts(turned.get(), R.id.item_agent_title_tv).equals(Arrays.asList("门店拍照：便利店货架", "填写问卷：出行习惯")));
    }

    @Test
    public void theDetailTakesTheTaskAndOpensItsProofSteps() throws Exception {
        logIn(ZHANG_SAN);
        TaskDetailActivity_ detail = start(TaskDetailActivity_.class,
                TaskDetailActivity_.intentBuilder(driver.app()).taskId(1003).get());
        waitFor(() -> "图片打标签".equals(text(detail, R.id.title_tv)));

        detail.findViewById(R.id.option_tv).performClick();
        AgentDetailFragmentsActivity steps = startNext(detail, AgentDetailFragmentsActivity.class);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        waitFor(() -> text(steps, R.id.text_desc_tv) != null && text(steps, R.id.text_desc_tv).startsWith("标签"));

        // The server counts the place as taken; the user cannot take it twice.
        assertEquals(1, tasks.cert(ZHANG_SAN, 1003).status);
        assertEquals(699, HomeArea.remaining(backend.area(HomeArea.class).tasks.get(2)));
        waitFor(() -> getText(detail, R.id.option_tv).contains("已领取"));

        // The time left to hand it in counts down (to the task's end); the page loads once more, not again and again.
        CountdownView countdown = (CountdownView) shown(detail, R.id.countingdown_cv, null);
        assertTrue(countdown.getRemainTime() > 86400000L);
        settle();
        assertEquals(backend.log.toString(), 2, Collections.frequency(backend.log, "POST /v3/pikachu/totoro/agent/task/detail"));
    }

    @Test
    public void handingInTheProofPutsTheTaskInReview() throws Exception {
        logIn(ZHAO_LIU);
        AgentDetailFragmentsActivity steps = openSteps(1002);
        waitFor(() -> shown(steps, R.id.text_desc_edit, null) != null);

        List<View> fields = all(steps, R.id.text_desc_edit);
        type(fields.get(0), "四十分钟");
        type(fields.get(1), "地铁");
        steps.findViewById(R.id.fragment_step_finish_cbv).performClick();
        AgentDetailFragmentsActivity audit = startNext(steps, AgentDetailFragmentsActivity.class);
        waitFor(() -> shown(audit, R.id.title_tv, "审核中") != null);

        TaskArea.Cert cert = tasks.cert(ZHAO_LIU, 1002);
        assertEquals(TaskArea.IN_REVIEW, cert.status);
        assertEquals("四十分钟", cert.values.get("21"));
        assertEquals("地铁", cert.values.get("22"));
        assertFalse(backend.area(HomeArea.class).takenIds(ZHAO_LIU).contains(1002L));
    }

    @Test
    public void choicesAndSeveralPhotosAreHandedInAsChosen() throws Exception {
        shadowOf(driver.app()).grantPermissions(Manifest.permission.CAMERA);
        useWifi();
        havePicturePicker();
        logIn(ZHANG_SAN);
        assertEquals("0", ApiClient.getAgentApi().receiveTask(ZHANG_SAN, 1003).toBlocking().first().errCode);
        AgentDetailFragmentsActivity steps = openSteps(1003);
        waitFor(() -> shown(steps, R.id.text_desc_edit, null) != null);
        type(shown(steps, R.id.text_desc_edit, null), "猫");
        steps.findViewById(R.id.fragment_step_finish_cbv).performClick();
        settle();

        waitFor(() -> shown(steps, R.id.radio_rg, null) != null);
        assertEquals(Arrays.asList("动物", "风景", "人物"), optionsOf(shown(steps, R.id.radio_rg, null)));
        option(shown(steps, R.id.radio_rg, null), "风景").performClick();
        ViewGroup check = (ViewGroup) shown(steps, R.id.check_ll, null);
        assertEquals(Arrays.asList("猫", "狗", "户外", "其他"), optionsOf(check));
        option(check, "猫").performClick();
        option(check, "狗").performClick();
        option(check, "狗").performClick();
        option(check, "户外").performClick();
        settle();
        steps.findViewById(R.id.fragment_step_finish_cbv).performClick();
        settle();

        // Two photos at once from the album, into the grid of the multi-photo row.
        waitFor(() -> shown(steps, R.id.cert_rv, null) != null);
        RecyclerView grid = (RecyclerView) shown(steps, R.id.cert_rv, null);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        settle();
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (request[0] = shadowOf(steps).getNextStartedActivityForResult()) != null);
        ClipData photos = ClipData.newRawUri("", Uri.fromFile(new File("src/test/resources/pick/photo.jpg").getAbsoluteFile()));
        photos.addItem(new ClipData.Item(Uri.fromFile(new File("src/test/resources/pick/photo2.jpg").getAbsoluteFile())));
        Intent picked = new Intent();
        picked.setClipData(photos);
        shadowOf(steps).receiveResult(request[0].intent, Activity.RESULT_OK, picked);
        QiniuArea storage = backend.area(QiniuArea.class);
        waitFor(() -> storage.files.size() == 2 && CertUploadManager.getInstance().getTotalCount() == 0);
        settle();
        steps.findViewById(R.id.fragment_step_finish_cbv).performClick();
        startNext(steps, AgentDetailFragmentsActivity.class);

        TaskArea.Cert cert = tasks.cert(ZHANG_SAN, 1003);
        assertEquals(TaskArea.IN_REVIEW, cert.status);
        assertEquals("风景", cert.values.get("32"));
        assertEquals("猫,户外", cert.values.get("33"));
        for (String key : storage.files.keySet()) {
            assertTrue(cert.values.containsValue("http://files.cdn.example/" + key));
        }
        assertTrue(cert.values.get("34").startsWith("http://files.cdn.example/"));
        assertTrue(cert.values.get("35").startsWith("http://files.cdn.example/"));
    }

    @Test
    public void anAnswerTypedAndNotHandedInIsKeptOnTheDeviceAcrossARestart() throws Exception {
        // A process of its own, as Robolectric keeps the database of an earlier test open.
        closeDatabase();
        logIn(ZHAO_LIU);
        AgentDetailFragmentsActivity steps = openSteps(1002);
        waitFor(() -> shown(steps, R.id.text_desc_edit, null) != null);
        type(all(steps, R.id.text_desc_edit).get(0), "四十分钟");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The process ends: the screens go, and the open database with them; its file stays.
        tearDownScreens();
        closeDatabase();

        AgentDetailFragmentsActivity again = openSteps(1002);
        waitFor(() -> shown(again, R.id.text_desc_edit, null) != null);
        assertEquals("四十分钟", text(again, R.id.text_desc_edit));
        assertFalse(tasks.cert(ZHAO_LIU, 1002).values.containsKey("21"));
    }

    @Test
    public void aPhotoOfTheProofIsUploadedThroughQiniuBeforeItIsHandedIn() throws Exception {
        shadowOf(driver.app()).grantPermissions(Manifest.permission.CAMERA);
        useWifi();
        havePicturePicker();
        logIn(ZHAO_LIU);
        AgentDetailFragmentsActivity steps = openSteps(1001);
        waitFor(() -> shown(steps, R.id.text_desc_edit, null) != null);
        type(shown(steps, R.id.text_desc_edit, null), "好邻居便利店");
        steps.findViewById(R.id.fragment_step_finish_cbv).performClick();
        settle();

        // The photo step: the album (the system's picker) gives a picture.
        waitFor(() -> shown(steps, R.id.add_photo_rl, null) != null);
        shown(steps, R.id.add_photo_rl, null).performClick();
        settle();
        pick(steps, new File("src/test/resources/pick/photo.jpg"));
        QiniuArea storage = backend.area(QiniuArea.class);
        waitFor(() -> storage.files.size() == 1 && CertUploadManager.getInstance().getTotalCount() == 0);
        settle();

        steps.findViewById(R.id.fragment_step_finish_cbv).performClick();
        startNext(steps, AgentDetailFragmentsActivity.class);
        TaskArea.Cert cert = tasks.cert(ZHAO_LIU, 1001);
        assertEquals(TaskArea.IN_REVIEW, cert.status);
        String key = storage.files.keySet().iterator().next();
        assertEquals("http://files.cdn.example/" + key, cert.values.get("12"));
    }

    @Test
    public void aRecordingIsKeptWhenSpeechToTextFailsAndIsUploadedWithTheProof() throws Exception {
        shadowOf(driver.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppDriver.setMicrophone(() -> "src/test/resources/pick/voice.wav");
        useWifi();
        logIn("oLiSi0002");
        AgentDetailFragmentsActivity steps = openSteps(1004);
        waitFor(() -> "开始录音".equals(text(steps, R.id.option_tv)));
        // The step's voice example has its player.
        assertEquals("00:00", text(steps, R.id.audio_position_tv));
        shown(steps, R.id.option_tv, "开始录音").performClick();

        // The recorder records at once; the person pauses, and saves the recording.
        RecorderAudioActivity recorder = startNext(steps, RecorderAudioActivity.class);
        Thread.sleep(700);
        recorder.findViewById(R.id.option_tv).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("speech recognition unavailable"));
        recorder.findViewById(R.id.complete_ll).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertTrue(recorder.isFinishing());
        tearDownScreen(recorder);

        waitFor(() -> shows(steps).contains("已完成1/1"));
        steps.findViewById(R.id.fragment_step_finish_cbv).performClick();
        startNext(steps, AgentDetailFragmentsActivity.class);
        TaskArea.Cert cert = tasks.cert("oLiSi0002", 1004);
        assertEquals(TaskArea.IN_REVIEW, cert.status);
        QiniuArea storage = backend.area(QiniuArea.class);
        String key = storage.files.keySet().iterator().next();
        assertTrue(cert.values.get("41"), cert.values.get("41").contains("http://files.cdn.example/" + key));
        assertEquals("RIFF", new String(storage.files.get(key), 0, 4, "US-ASCII"));
    }

    @Test
    public void aVideoRecordedInTwoPartsIsJoinedAndUploadedWithTheProof() throws Exception {
        shadowOf(driver.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // A tiny MP4 file of three frames, written with mp4parser.
        AppDriver.setCamera(() -> "src/test/resources/pick/video.mp4");
        useWifi();
        logIn("oLiSi0002");
        AgentDetailFragmentsActivity steps = openSteps(1006);
        waitFor(() -> shown(steps, R.id.submit_video_rafl, null) != null);
        shown(steps, R.id.submit_video_rafl, null).performClick();
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (request[0] = shadowOf(steps).getNextStartedActivityForResult()) != null);
        MediaVideoActivity_ camera = start(MediaVideoActivity_.class, request[0].intent);
        AppDriver.createSurfaces(camera.getWindow().getDecorView());

        // Two parts: record, wait for the clock to run, pause; then finish, which joins them.
        for (int part = 0; part < 2; part++) {
            camera.findViewById(R.id.start_iv).performClick();
            for (int i = 0; i < 120; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            camera.findViewById(R.id.start_iv).performClick();
        }
        camera.findViewById(R.id.complete_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        waitFor(camera::isFinishing);
        String video = shadowOf(camera).getResultIntent().getStringExtra("video");
        assertEquals(6, MovieCreator.build(video).getTracks().get(0).getSamples().size());
        shadowOf(steps).receiveResult(request[0].intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        tearDownScreen(camera);

        waitFor(() -> shows(steps).contains("已完成1/1") && backend.area(QiniuArea.class).files.size() == 1
                && CertUploadManager.getInstance().getTotalCount() == 0);
        settle();
        steps.findViewById(R.id.fragment_step_finish_cbv).performClick();
        startNext(steps, AgentDetailFragmentsActivity.class);
        assertEquals(TaskArea.IN_REVIEW, tasks.cert("oLiSi0002", 1006).status);
        assertEquals(1, backend.area(QiniuArea.class).files.size());
    }

    @Test
    public void hidingATaskTakesItOutOfTheListAndTheHiddenListKeepsIt() throws Exception {
        logIn(ZHANG_SAN);
        MainActivity main = start(MainActivity.class, new Intent(driver.app(), MainActivity.class));
        waitFor(() -> shown(main, R.id.home_indicator_tv, "代理赚") != null);
        shown(main, R.id.home_indicator_tv, "代理赚").performClick();
        DetailFragmentsActivity page = startNext(main, DetailFragmentsActivity.class);
        waitFor(() -> texts(page, R.id.item_agent_title_tv).size() == 2);

        all(page, R.id.agent_home_item_ignore_tv).get(1).performClick();
        waitFor(() -> texts(page, R.id.item_agent_title_tv).equals(Arrays.asList("门店拍照：便利店货架")));

        // It stays hidden: the category's list leaves it out, the list of hidden tasks shows it.
        shown(main, R.id.home_indicator_tv, "点标签").performClick();
        DetailFragmentsActivity hidden = startNext(main, DetailFragmentsActivity.class);
        waitFor(() -> texts(hidden, R.id.item_agent_title_tv).equals(Arrays.asList("填写问卷：出行习惯")));
        assertEquals("撤销忽略", text(hidden, R.id.agent_home_item_ignore_tv));
    }

    @Test
    public void myTasksListsTheUsersTasksByGroupAndCancellingGivesThePlaceBack() throws Exception {
        logIn(ZHAO_LIU);
        MainActivity main = start(MainActivity.class, new Intent(driver.app(), MainActivity.class));
        waitFor(() -> shown(main, R.id.my_task_tv, null) != null);
        shown(main, R.id.my_task_tv, null).performClick();
        DetailFragmentsActivity page = startNext(main, DetailFragmentsActivity.class);
        waitFor(() -> texts(page, R.id.item_task_title_tv).size() >= 2);

        List<String> tabs = new ArrayList<>();
        ViewGroup tabGroup = (ViewGroup) page.findViewById(R.id.indicator_rg);
        for (int i = 0; i < tabGroup.getChildCount(); i++) {
            tabs.add(((TextView) tabGroup.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("进行中", "审核中", "已完成"), tabs);
        assertEquals(Arrays.asList("门店拍照：便利店货架", "填写问卷：出行习惯"),
                texts(page, R.id.item_task_title_tv).subList(0, 2));

        // A long press on a task not handed in offers to cancel it.
        int free = HomeArea.remaining(backend.area(HomeArea.class).tasks.get(0));
        row(shown(page, R.id.item_task_title_tv, "门店拍照：便利店货架")).performLongClick();
        chooseMenuItem("取消任务");
        waitFor(() -> tasks.cert(ZHAO_LIU, 1001) == null);
        assertEquals(free + 1, HomeArea.remaining(backend.area(HomeArea.class).tasks.get(0)));
        waitFor(() -> !texts(page, R.id.item_task_title_tv).contains("门店拍照：便利店货架"));
    }

    @Test
    public void theSharedTasksShowWhatFriendsDidWithThem() throws Exception {
        logIn(ZHANG_SAN);
        ShareTaskResultActivity_ results = start(ShareTaskResultActivity_.class,
                new Intent(driver.app(), ShareTaskResultActivity_.class));
        waitFor(() -> texts(results, R.id.title_tv).contains("门店拍照：便利店货架"));
        assertEquals("3人查看", texts(results, R.id.open_num_tv).get(0));
        assertEquals("1人", texts(results, R.id.complete_tv).get(0));

        all(results, R.id.info_iv).get(0).performClick();
        DetailFragmentsActivity stats = startNext(results, DetailFragmentsActivity.class);
        waitFor(() -> texts(stats, R.id.num_tv).equals(Arrays.asList("3", "1", "1")));

        // A friend's result, searched by the friend's id: 李四 passed.
        ((EditText) stats.findViewById(R.id.search_et)).setText("100002");
        stats.findViewById(R.id.search_iv).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        List<String> dialog = new ArrayList<>();
        AppDriver.collectTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), dialog);
        assertTrue(dialog.toString(), dialog.contains("已通过"));
    }

    @Test
    public void sharingATaskOnWeChatIsRewardedWithTheSuccessPage() throws Exception {
        new WeChatApp().install();
        logIn(ZHANG_SAN);
        TaskDetailActivity_ detail = start(TaskDetailActivity_.class,
                TaskDetailActivity_.intentBuilder(driver.app()).taskId(1001).get());
        waitFor(() -> "分享赚0.5元".equals(text(detail, R.id.share_agent_task_tv)));
        detail.findViewById(R.id.share_agent_task_tv).performClick();
        waitFor(() -> showing(android.app.Dialog.class) != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.share_wx_session_tv) != null);
        // The person taps WeChat once the card's links have come.
        waitFor(() -> backend.log.contains("POST /v3/pikachu/totoro/agent/share/weixin/mini"));
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wx_session_tv).performClick();
        Intent[] request = new Intent[1];
        waitFor(() -> WeChatApp.isShareRequest(request[0] = shadowOf(driver.app()).getNextStartedActivity())
                || WeChatApp.isShareRequest(request[0] = shadowOf(detail).getNextStartedActivity()));

        // WeChat answers through the app's entry activity: shared, so the reward is claimed.
        start(WXEntryActivity.class, WeChatApp.answerShare(request[0], true));
        waitFor(() -> tasks.sharedTasks.getOrDefault(ZHANG_SAN, new ArrayList<>()).contains(1001L));
        Intent[] success = new Intent[1];
        waitFor(() -> (success[0] = shadowOf(driver.app()).getNextStartedActivity()) != null
                && success[0].getComponent().getClassName().equals(ShareTaskSuccessActivity_.class.getName()));
    }

    @Test
    public void theNearbyListIsNearestFirstAndItsMapMarksEachTask() throws Exception {
        shadowOf(driver.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        driver.setLocation(31.2397, 121.4998);
        logIn(ZHANG_SAN);
        MainActivity main = start(MainActivity.class, new Intent(driver.app(), MainActivity.class));
        waitFor(() -> shown(main, R.id.home_indicator_tv, "附近任务") != null);
        shown(main, R.id.home_indicator_tv, "附近任务").performClick();
        DetailFragmentsActivity page = startNext(main, DetailFragmentsActivity.class);
        waitFor(() -> texts(page, R.id.item_agent_title_tv).size() == 2);
        assertEquals(Arrays.asList("图片打标签", "门店拍照：便利店货架"), texts(page, R.id.item_agent_title_tv));
        waitFor(() -> "31.2397,121.4998".equals(backend.area(ReportArea.class).locationOf(ZHANG_SAN)));

        page.findViewById(R.id.task_map_ll).performClick();
        BaiduMapActivity map = startNext(page, BaiduMapActivity.class);
        List<Marker> markers = ((MapView) map.findViewById(R.id.mapView)).getMap().getMarkers();
        assertEquals(2, markers.size());
        assertEquals(31.2400, markers.get(0).getPosition().latitude, 1e-6);
        assertEquals(1001L, ((AgentValidTaskInfoBean) markers.get(1).getExtraInfo().getSerializable("map_data")).id.longValue());
    }

    @Test
    public void takingIsRefusedWithoutPlacesOrWhenAlreadyTaken() throws Exception {
        logIn(ZHANG_SAN);
        // No place left: the detail already says so, and a tap only tells it.
        TaskDetailActivity_ full = start(TaskDetailActivity_.class,
                TaskDetailActivity_.intentBuilder(driver.app()).taskId(1004).get());
        waitFor(() -> "录音任务：朗读短句".equals(text(full, R.id.title_tv)));
        full.findViewById(R.id.option_tv).performClick();
        settle();
        assertEquals("任务已领完，看看其他任务吧", ShadowToast.getTextOfLatestToast());

        // Taken meanwhile on another device: the server refuses the second take with its message.
        TaskDetailActivity_ detail = start(TaskDetailActivity_.class,
                TaskDetailActivity_.intentBuilder(driver.app()).taskId(1003).get());
        waitFor(() -> "图片打标签".equals(text(detail, R.id.title_tv)));
        assertEquals("0", ApiClient.getAgentApi().receiveTask(ZHANG_SAN, 1003).toBlocking().first().errCode);
        detail.findViewById(R.id.option_tv).performClick();
        waitFor(() -> "你已经领取过这个任务".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(699, HomeArea.remaining(backend.area(HomeArea.class).tasks.get(2)));
    }

    @Test
    public void aTaskWithAnAgreementIsSignedFirstAndNeedsARealName() throws Exception {
        // 李四 has no real name: the real-name dialog comes instead of the agreement.
        logIn("oLiSi0002");
        TaskDetailActivity_ unnamed = start(TaskDetailActivity_.class,
                TaskDetailActivity_.intentBuilder(driver.app()).taskId(1002).get());
        waitFor(() -> "填写问卷：出行习惯".equals(text(unnamed, R.id.title_tv)));
        unnamed.findViewById(R.id.option_tv).performClick();
        waitFor(() -> showing(RealNameDialog.class) != null);

        // 张三 signs the agreement on its page (android.sign()), and the task is taken.
        logIn(ZHANG_SAN);
        TaskDetailActivity_ detail = start(TaskDetailActivity_.class,
                TaskDetailActivity_.intentBuilder(driver.app()).taskId(1002).get());
        waitFor(() -> "填写问卷：出行习惯".equals(text(detail, R.id.title_tv)));
        detail.findViewById(R.id.option_tv).performClick();
        waitFor(() -> showing(TaskAgreementDialog.class) != null);
        android.webkit.WebView page = find(showing(TaskAgreementDialog.class).getWindow().getDecorView(), android.webkit.WebView.class);
        assertEquals("http://agreement.example/task/1002.html", shadowOf(page).getLastLoadedUrl());
        Object bridge = shadowOf(page).getJavascriptInterface("android");
        bridge.getClass().getMethod("sign").invoke(bridge);
        startNext(detail, AgentDetailFragmentsActivity.class);
        assertEquals(TaskArea.TAKEN, tasks.cert(ZHANG_SAN, 1002).status);
    }

    @Test
    public void proofWithAnEmptyAnswerIsNotHandedIn() throws Exception {
        logIn(ZHAO_LIU);
        AgentDetailFragmentsActivity steps = openSteps(1002);
        waitFor(() -> shown(steps, R.id.text_desc_edit, null) != null);
        type(all(steps, R.id.text_desc_edit).get(0), "四十分钟");
        steps.findViewById(R.id.fragment_step_finish_cbv).performClick();
        settle();
        assertEquals("内容未填写完整，请补充后再继续", ShadowToast.getTextOfLatestToast());
        assertEquals(TaskArea.TAKEN, tasks.cert(ZHAO_LIU, 1002).status);
    }

    // ------------------------------------------------------------------ helpers

    /** The app's process ends: its open database goes, the file stays. */
    private static void closeDatabase() {
        ReflectionHelpers.setStaticField(FlowManager.class, "database", null);
        ReflectionHelpers.<Map<?, ?>>getStaticField(FlowManager.class, "adapters").clear();
    }

    /** Closes the screen, as Android does once it finished. */
    private void tearDownScreen(Activity activity) {
        for (ActivityController<? extends Activity> controller : started) {
            if (controller.get() == activity) {
                controller.pause().stop().destroy();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Closes the screens started, the last first. */
    private void tearDownScreens() {
        for (int i = started.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = started.get(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        started.clear();
        ShadowLooper.idleMainLooper();
    }

    /** A person taps the field and types the text. */
    private static void type(View field, String text) {
        field.requestFocus();
        ((EditText) field).setText(text);
    }

    /** The dialog of the type that shows, or null. */
    private static android.app.Dialog showing(Class<?> type) {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    /** The row of a list that holds the view. */
    private static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the item with the title in the popup menu that shows. */
    private static void chooseMenuItem(String title) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("a popup menu shows", popup);
        ListView items = find(popup.getContentView(), ListView.class);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, items.getAdapter().getItemId(i));
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        fail("no menu item " + title);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Logs the user in as the app keeps a login; the main screen, which opens first, starts the session. */
    private void logIn(String unionId) {
        driver.logIn(unionId);
        ApiClient.refreshState();
    }

    /** Opens the detail of a task the user took and goes on to its proof steps. */
    private AgentDetailFragmentsActivity openSteps(long taskId) throws Exception {
        TaskDetailActivity_ detail = start(TaskDetailActivity_.class,
                TaskDetailActivity_.intentBuilder(driver.app()).taskId(taskId).get());
        waitFor(() -> getText(detail, R.id.option_tv).contains("已领取"));
        detail.findViewById(R.id.option_tv).performClick();
        return startNext(detail, AgentDetailFragmentsActivity.class);
    }

    /** The system's picker, asked by the screen, gives the file. */
    private void pick(Activity activity, File file) throws InterruptedException {
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (request[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        shadowOf(activity).receiveResult(request[0].intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file.getAbsoluteFile())));
        ShadowLooper.idleMainLooper();
    }

    /** The phone has a picker for pictures. */
    private void havePicturePicker() {
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "com.android.documentsui";
        picker.activityInfo.name = "com.android.documentsui.picker.PickActivity";
        shadowOf(driver.app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*").addCategory(Intent.CATEGORY_OPENABLE), picker);
    }

    private void useWifi() {
        ConnectivityManager connectivity = driver.app().getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        last = controller.get();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** Waits for the activity to start one of the given class, and starts it. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T startNext(Activity from, Class<T> type) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                    next[0] = intent;
                }
            }
            return next[0] != null;
        });
        return start(type, next[0]);
    }

    private static String getText(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }

    private static String text(Activity activity, int id) {
        View view = shown(activity, id, null);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    /** The first view with the id that shows (with the text, unless null), or null. */
    private static View shown(Activity activity, int id, String text) {
        for (View view : all(activity, id)) {
            if (text == null || (view instanceof TextView && text.equals(((TextView) view).getText().toString()))) {
                return view;
            }
        }
        return null;
    }

    /** The texts of the shown views with the id, top to bottom. */
    private static List<String> texts(Activity activity, int id) {
        List<String> out = new ArrayList<>();
        for (View view : all(activity, id)) {
            out.add(((TextView) view).getText().toString());
        }
        return out;
    }

    /** The views with the id that show on the screen, laid out at its size. */
    private static List<View> all(Activity activity, int id) {
        View root = activity.getWindow().getDecorView();
        AppDriver.draw(root);
        List<View> out = new ArrayList<>();
        Layouts.shown(root, id, out);
        return out;
    }

    /** The texts of the options a choice row built. */
    private static List<String> optionsOf(View group) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) group).getChildCount(); i++) {
            out.add(((TextView) ((ViewGroup) group).getChildAt(i)).getText().toString());
        }
        return out;
    }

    private static View option(View group, String text) {
        for (int i = 0; i < ((ViewGroup) group).getChildCount(); i++) {
            View child = ((ViewGroup) group).getChildAt(i);
            if (text.equals(((TextView) child).getText().toString())) {
                return child;
            }
        }
        throw new AssertionError("no option " + text);
    }

    private static List<String> shows(Activity activity) {
        List<String> out = new ArrayList<>();
        if (activity != null) {
            View root = activity.getWindow().getDecorView();
            AppDriver.draw(root);
            AppDriver.collectTexts(root, out);
        }
        return out;
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Lets the main looper run until the condition holds; the requests run on other threads. */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("the screen did not get there within 30 s; served " + backend.log + ", toasts "
                        + ShadowToast.shownToastCount() + " " + ShadowToast.getTextOfLatestToast() + " shows " + shows(last)
                        + " dialog " + (ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().getClass()));
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
