package com.fenterel.totoro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fenterel.backend.Backend;
import com.fenterel.keys.md5.Md5Util;
import com.fenterel.totoro.activity.DetailFragmentsActivity;
import com.fenterel.totoro.activity.MainActivity;
import com.fenterel.totoro.activity.agent.AnswerInfoListActivity_;
import com.fenterel.totoro.activity.agent.JudgeDetailActivity_;
import com.fenterel.totoro.activity.agent.JudgeInfoActivity_;
import com.fenterel.totoro.activity.agent.JudgeListActivity_;
import com.fenterel.totoro.activity.agent.JudgeNewStrategyActivity_;
import com.fenterel.totoro.activity.agent.QuestionActivity_;
import com.fenterel.totoro.activity.agent.StudyActivity_;
import com.fenterel.totoro.activity.agent.StudyDetailActivity_;
import com.fenterel.totoro.activity.agent.VerifyActivity_;
import com.fenterel.totoro.activity.agent.VerifyInfoActivity_;
import com.fenterel.totoro.data.net.ApiClient;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.JsImageBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Review ("judge") tasks: the lists reached from the home screen, a task's detail, its study
 * material, the exam and the judging, each answered by the backend's stand-in (JudgeArea).
 */
@RunWith(RobolectricTestRunner.class)
public class JudgeTest {

    /** Seeded in judge.json: has passed the exam of task 301 (and of the ended task 300), not of 302. */
    private static final String ZHANG_SAN = "oZhangSan0001";
    private static final String IMEI = "861234567890123";
    private static final String MAC = "3c:5a:b4:12:34:56";

    private Backend backend;
    private AppDriver driver;
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = Backend.startAll();
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl());
        driver = new AppDriver(null);
        driver.setDevice(IMEI, MAC);
        driver.logIn(ZHANG_SAN);
        // as at the app's start: the client sends the logged-in user
        ApiClient.resetClient();
    }

    @After
    public void tearDown() {
        for (ActivityController<? extends Activity> controller : started) {
            controller.pause().stop().destroy();
        }
        ShadowLooper.idleMainLooper();
        ApiClient.resetClient();
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
        backend.stop();
    }

    // ------------------------------------------------------------------ job 19: lists

    @Test
    public void homeCategoryOpensTheReviewListWithItsRecordAndGuides() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent(driver.app(), MainActivity.class));
        TextView category = waitForText(main, "快速审核");
        ((View) category.getParent()).performClick();
        JudgeListActivity_ list = start(JudgeListActivity_.class, startedBy(main, JudgeListActivity_.class));

        // the open tasks, newest first; the ended one is not listed
        waitFor(() -> texts(list).contains("商品图片合规审核"));
        List<String> shown = texts(list);
        assertTrue(shown.indexOf("外卖菜品图片审核") < shown.indexOf("商品图片合规审核"));
        assertFalse(shown.contains("已结束的评论审核"));
        assertTrue(shown.contains("剩余320题"));
        assertTrue(shown.contains("0.2元/题"));

        list.findViewById(R.id.answer_tv).performClick();
        assertEquals(AnswerInfoListActivity_.class.getName(), next(list).getComponent().getClassName());
        list.findViewById(R.id.novice_tv).performClick();
        JudgeNewStrategyActivity_ guide = start(JudgeNewStrategyActivity_.class, next(list));
        assertTrue(texts(guide).contains("新手攻略"));
        assertEquals("http://m.strategy-site.example/quick_active/quicklyNew.html",
                shadowOf(webView(guide.getWindow().getDecorView())).getLastLoadedUrl());

        itemWithText(list, "商品图片合规审核").performClick();
        Intent info = next(list);
        assertEquals(JudgeInfoActivity_.class.getName(), info.getComponent().getClassName());
        assertEquals(301L, info.getLongExtra("id", 0));
    }

    @Test
    public void homeReviewTabListsTheTasksAndAnItemOpensItsDetail() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent(driver.app(), MainActivity.class));
        waitForText(main, "点评").performClick();
        DetailFragmentsActivity host = start(DetailFragmentsActivity.class, startedBy(main, DetailFragmentsActivity.class));
        waitFor(() -> texts(host).contains("商品图片合规审核"));

        // job 20: the passed task's detail leads to judging, the other one's to study first
        itemWithText(host, "商品图片合规审核").performClick();
        JudgeDetailActivity_ detail = start(JudgeDetailActivity_.class, next(host));
        waitFor(() -> texts(detail).contains("完成任务可赚2元（共10题）"));
        assertTrue(texts(detail).contains("商品图片合规审核"));
        detail.findViewById(R.id.option_tv).performClick();
        Intent question = next(detail);
        assertEquals(QuestionActivity_.class.getName(), question.getComponent().getClassName());
        assertEquals(301L, question.getLongExtra("id", 0));

        itemWithText(host, "外卖菜品图片审核").performClick();
        JudgeDetailActivity_ other = start(JudgeDetailActivity_.class, next(host));
        waitFor(() -> texts(other).contains("外卖菜品图片审核"));
        other.findViewById(R.id.option_tv).performClick();
        assertEquals(StudyActivity_.class.getName(), next(other).getComponent().getClassName());
    }

    // ------------------------------------------------------------------ job 20: detail

    @Test
    public void taskInfoShowsTheTaskAndValidatesBeforeJudging() throws Exception {
        JudgeInfoActivity_ info = start(JudgeInfoActivity_.class,
                JudgeInfoActivity_.createIntentBuilder(driver.app()).withId(301).get());
        waitFor(() -> texts(info).contains("商品图片合规审核"));
        List<String> shown = texts(info);
        assertTrue(shown.contains("剩余320题"));
        assertTrue(shown.contains("正确率要求：100%"));
        assertTrue(shown.contains("图片审核/文字识别"));
        assertTrue(shown.contains("已有86人参与"));

        info.findViewById(R.id.answer_tv).performClick();
        waitFor(() -> backend.log.contains("POST /v3/pikachu/judge/task/validate"));
        Intent question = waitForNext(info);
        assertEquals(QuestionActivity_.class.getName(), question.getComponent().getClassName());
    }

    @Test
    public void anEndedTaskIsRefusedWithTheServersMessage() throws Exception {
        JudgeInfoActivity_ info = start(JudgeInfoActivity_.class,
                JudgeInfoActivity_.createIntentBuilder(driver.app()).withId(300).get());
        waitFor(() -> texts(info).contains("已结束的评论审核"));
        info.findViewById(R.id.answer_tv).performClick();
        waitFor(() -> dialogTexts().contains("任务已结束"));
        assertNull(next(info));
    }

    @Test
    public void withoutAPassedExamJudgingStaysLocked() throws Exception {
        JudgeInfoActivity_ info = start(JudgeInfoActivity_.class,
                JudgeInfoActivity_.createIntentBuilder(driver.app()).withId(302).get());
        waitFor(() -> texts(info).contains("外卖菜品图片审核"));
        info.findViewById(R.id.answer_tv).performClick();
        info.findViewById(R.id.exam_tv).performClick();
        settle();
        assertNull(next(info));
        assertFalse(backend.log.contains("POST /v3/pikachu/judge/task/validate"));
    }

    // ------------------------------------------------------------------ job 21: study, exam, answer

    @Test
    public void studyingEveryItemLeadsToTheExam() throws Exception {
        JudgeInfoActivity_ info = start(JudgeInfoActivity_.class,
                JudgeInfoActivity_.createIntentBuilder(driver.app()).withId(302).get());
        waitFor(() -> texts(info).contains("外卖菜品图片审核"));
        info.findViewById(R.id.study_tv).performClick();
        Intent studyIntent = next(info);
        StudyActivity_ study = start(StudyActivity_.class, studyIntent);
        waitFor(() -> texts(study).contains("菜品图片规范"));
        assertTrue(texts(study).contains("去学习"));

        study.findViewById(R.id.to_verify_tv).performClick();
        assertTrue(toasted("请先学习完所有资料再去答题"));

        itemWithText(study, "菜品图片规范").performClick();
        ShadowActivity.IntentForResult asked = shadowOf(study).getNextStartedActivityForResult();
        assertEquals(1000, asked.requestCode);
        assertEquals(asked.intent, next(study));
        StudyDetailActivity_ page = start(StudyDetailActivity_.class, asked.intent);
        page.findViewById(R.id.to_verify_tv).performClick();
        assertTrue(page.isFinishing());
        shadowOf(study).receiveResult(asked.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertTrue(AppPrefs.getStudyHelp(Md5Util.md5Hex("302")).list.get(0).isFinish);
        // reopened, the study keeps what was learnt (the server's version is the cached one)
        StudyActivity_ again = start(StudyActivity_.class, studyIntent);
        waitFor(() -> texts(again).contains("菜品图片规范"));
        again.findViewById(R.id.to_verify_tv).performClick();
        assertEquals(VerifyInfoActivity_.class.getName(), waitForNext(again).getComponent().getClassName());

        study.findViewById(R.id.to_verify_tv).performClick();
        Intent exam = waitForNext(study);
        assertEquals(exam.toString(), VerifyInfoActivity_.class.getName(), exam.getComponent().getClassName());
        assertEquals(302L, exam.getLongExtra("tid", 0));
        assertTrue(study.isFinishing());

        // the finished study also unlocked the exam on the task's screen below
        info.findViewById(R.id.exam_tv).performClick();
        assertEquals(VerifyInfoActivity_.class.getName(), waitForNext(info).getComponent().getClassName());
    }

    @Test
    public void theExamIsScoredAgainstTheServersAnswersAndAPassUnlocksJudging() throws Exception {
        VerifyInfoActivity_ rules = start(VerifyInfoActivity_.class,
                VerifyInfoActivity_.intentBuilder(driver.app()).setTaskId(302).setName("外卖菜品图片审核").get());
        waitFor(() -> texts(rules).contains("共1题"));
        assertTrue(texts(rules).contains("允许答错2次，已参与0次"));
        assertTrue(texts(rules).contains("你还有2次机会"));
        rules.findViewById(R.id.start_tv).performClick();
        Intent toExam = next(rules);

        // a wrong answer fails and says so
        VerifyActivity_ exam = start(VerifyActivity_.class, toExam);
        waitFor(() -> !options(exam).isEmpty());
        // the only question has no previous one to go back to
        assertEquals(View.GONE, exam.findViewById(R.id.back_question_tv).getVisibility());
        exam.findViewById(R.id.verify_question_tv).performClick();
        assertTrue(toasted("请选择答案"));
        option(exam, "一致").performClick();
        exam.findViewById(R.id.verify_question_tv).performClick();
        waitFor(() -> dialogTexts().contains("很遗憾，答题正确率未达标"));
        assertTrue(dialogTexts().contains("0%"));
        assertTrue(dialogTexts().contains("你还有1次机会"));

        // the right answer passes: the dialog leads to judging, and the server now lets the user judge
        VerifyActivity_ again = start(VerifyActivity_.class, toExam);
        waitFor(() -> !options(again).isEmpty());
        option(again, "不一致").performClick();
        again.findViewById(R.id.verify_question_tv).performClick();
        waitFor(() -> dialogTexts().contains("恭喜你，答题正确率达标了！"));
        assertTrue(dialogTexts().contains("100%"));
        dialogView("正式答题").performClick();
        Intent judging = next(again);
        assertEquals(QuestionActivity_.class.getName(), judging.getComponent().getClassName());
        assertEquals(302L, judging.getLongExtra("id", 0));

        QuestionActivity_ question = start(QuestionActivity_.class, judging);
        waitFor(() -> !options(question).isEmpty());
        assertEquals("一致", options(question).get(0).getText().toString());
    }

    @Test
    public void runningOutOfExamTriesEndsTheExam() throws Exception {
        Intent toExam = VerifyActivity_.intentBuilder(driver.app()).setTaskId(302).setTaskName("外卖菜品图片审核")
                .setSurplusCount(2).get();
        for (int attempt = 1; attempt <= 2; attempt++) {
            VerifyActivity_ exam = start(VerifyActivity_.class, toExam);
            waitFor(() -> !options(exam).isEmpty());
            option(exam, "一致").performClick();
            exam.findViewById(R.id.verify_question_tv).performClick();
            waitFor(() -> dialogTexts().contains("很遗憾，答题正确率未达标"));
            if (attempt == 1) {
                dialogView("返回学习").performClick();
                assertTrue(exam.isFinishing());
            } else {
                dialogView("查看任务列表").performClick();
                assertTrue(exam.isFinishing());
            }
        }

        // no try left: the rules say so and the exam gives no question
        VerifyInfoActivity_ rules = start(VerifyInfoActivity_.class,
                VerifyInfoActivity_.intentBuilder(driver.app()).setTaskId(302).setName("外卖菜品图片审核").get());
        waitFor(() -> texts(rules).contains("你还有0次机会"));
        assertFalse(rules.findViewById(R.id.start_tv).isClickable());
        VerifyActivity_ none = start(VerifyActivity_.class, toExam);
        waitFor(none::isFinishing);
        assertTrue(options(none).isEmpty());
    }

    @Test
    public void judgingRecordsEachAnswerAndTheRecordShowsIt() throws Exception {
        QuestionActivity_ question = start(QuestionActivity_.class,
                QuestionActivity_.createIntentBuilder(driver.app()).withId(301).withTitle("商品图片合规审核").get());
        waitFor(() -> !options(question).isEmpty());
        assertTrue(texts(question).contains("已答题数：0"));
        assertTrue(texts(question).contains("要求正确率：100%"));
        assertTrue(lastLoadedData(question).contains("保温杯"));

        question.findViewById(R.id.next_question_tv).performClick();
        assertTrue(toasted("请选择答案"));

        // the question's page sizes itself and shows a tapped image through the app's bridge;
        // the info icon shows the accuracy popup
        JsImageBridge bridge = (JsImageBridge) shadowOf(webView(question.findViewById(R.id.question_wv)))
                .getJavascriptInterface("android");
        bridge.resize(200);
        bridge.openImage("file:///none.png");
        ShadowLooper.idleMainLooper();
        float density = question.getResources().getDisplayMetrics().density;
        assertEquals((int) (200 * density) + 100, question.findViewById(R.id.question_wv).getLayoutParams().height);
        assertEquals(View.VISIBLE, question.findViewById(R.id.show_siv).getVisibility());
        question.findViewById(R.id.info_iv).performClick();
        assertTrue(shadowOf(driver.app()).getLatestPopupWindow().isShowing());

        option(question, "合规").performClick();
        question.findViewById(R.id.next_question_tv).performClick();
        waitFor(() -> texts(question).contains("已答题数：1"));
        assertTrue(texts(question).contains("你的正确率：100%"));
        assertTrue(lastLoadedData(question).contains("加微信"));

        question.findViewById(R.id.skip_tv).performClick();
        waitFor(() -> lastLoadedData(question).contains("海报"));
        option(question, "二维码").performClick();
        option(question, "水印").performClick();
        question.findViewById(R.id.next_question_tv).performClick();
        waitFor(() -> dialogTexts().contains("本任务的题目你已全部答完，本轮共答1题"));

        // the record: two answered, one paid, one waiting for review
        AnswerInfoListActivity_ record = start(AnswerInfoListActivity_.class, new Intent(driver.app(), AnswerInfoListActivity_.class));
        waitFor(() -> texts(record).contains("商品图片合规审核"));
        List<String> shown = texts(record);
        assertTrue(shown.contains("审核中"));
        assertTrue(shown.contains("2题"));
        assertEquals("passed, settled and waiting", 3, shown.stream().filter("1题"::equals).count());
        assertTrue(shown.contains("0.4元"));
        assertTrue(shown.contains("0.2元"));

        // and the task has two places less
        JudgeListActivity_ list = start(JudgeListActivity_.class, new Intent(driver.app(), JudgeListActivity_.class));
        waitFor(() -> texts(list).contains("剩余318题"));
    }

    @Test
    public void judgingBeforeTheExamIsRefused() throws Exception {
        QuestionActivity_ question = start(QuestionActivity_.class,
                QuestionActivity_.createIntentBuilder(driver.app()).withId(302).withTitle("外卖菜品图片审核").get());
        waitFor(() -> dialogTexts().contains("请先通过考核再答题，本轮共答0题"));
        dialogView("退出").performClick();
        assertTrue(question.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** The intent of the given screen among those the activity (or the app) started. */
    private Intent startedBy(Activity activity, Class<?> type) throws InterruptedException {
        List<Intent> opened = new ArrayList<>();
        waitFor(() -> {
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                opened.add(next);
            }
            return opened.stream().anyMatch(i -> i.getComponent() != null
                    && type.getName().equals(i.getComponent().getClassName()));
        });
        return opened.stream().filter(i -> i.getComponent() != null
                && type.getName().equals(i.getComponent().getClassName())).findFirst().get();
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent waitForNext(Activity activity) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = next(activity)) != null);
        return found[0];
    }

    private static TextView waitForText(Activity activity, String text) throws InterruptedException {
        waitFor(() -> texts(activity).contains(text));
        return textView(activity.getWindow().getDecorView(), text);
    }

    private static TextView textView(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of a list that shows the text: the child of the RecyclerView around it. */
    private static View itemWithText(Activity activity, String text) {
        texts(activity);
        View view = textView(activity.getWindow().getDecorView(), text);
        assertNotNull("shows " + text, view);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The options of the question shown (radio buttons or check boxes). */
    private static List<CompoundButton> options(Activity activity) {
        List<CompoundButton> out = new ArrayList<>();
        collectOptions(activity.findViewById(R.id.choice_rl), out);
        return out;
    }

    private static void collectOptions(View view, List<CompoundButton> out) {
        if (view instanceof CompoundButton) {
            out.add((CompoundButton) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectOptions(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static CompoundButton option(Activity activity, String title) {
        return options(activity).stream().filter(b -> title.equals(b.getText().toString())).findFirst().get();
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String lastLoadedData(Activity activity) {
        return shadowOf(webView(activity.findViewById(R.id.question_wv))).getLastLoadDataWithBaseURL().data;
    }

    /** The texts of the dialogs that show. */
    private static List<String> dialogTexts() {
        List<String> out = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                out.addAll(texts(dialog.getWindow().getDecorView()));
            }
        }
        return out;
    }

    private static View dialogView(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text)) {
                return textView(dialog.getWindow().getDecorView(), text);
            }
        }
        throw new AssertionError("no dialog shows " + text);
    }

    private static boolean toasted(String text) {
        ShadowLooper.idleMainLooper();
        return ShadowToast.showedToast(text);
    }

    private static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static List<String> texts(View root) {
        return AppDriver.laidOutTexts(root);
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Lets the main looper run until the condition holds; the requests run on other threads. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("the screen did not get there within 10 s");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
