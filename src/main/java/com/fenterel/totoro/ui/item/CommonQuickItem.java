/*
 * Renders one entry of a quick-access list as an image row and turns a tap on it into navigation.
 * bind loads the entry's image, sets a top or bottom margin from the row's position, registers a
 * click handler and records a view-tracking call for the page. On click, the entry's event_type is
 * mapped to a QuickType. LINK opens a web page, AGENT opens a task detail, and AREA switches on
 * event_value to start an activity, a fragment, or a network fetch whose result picks the screen.
 * An event_type with no QuickType and an unlisted area code both fall back to showCloseDialog, and
 * several area codes also log an analytics event.
 */
package com.fenterel.totoro.ui.item;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.WebActivity;
import com.fenterel.totoro.activity.area.ChannelWebActivity;
import com.fenterel.totoro.activity.area.CheckInCoinActivity_;
import com.fenterel.totoro.activity.area.DiandianActivity_;
import com.fenterel.totoro.activity.area.MoActivity_;
import com.fenterel.totoro.activity.area.TryAppActivity_;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.CommonQuick;
import com.fenterel.totoro.data.net.model.ShareUrl;
import com.fenterel.totoro.data.net.model.TuiaModel;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.fragment.agent.TaskDetailActivity_;
import com.fenterel.totoro.fragment.content.ContentBdFragment_;
import com.fenterel.totoro.fragment.content.ContentEastFragment_;
import com.fenterel.totoro.fragment.detail.CooperateAreaFragment_;
import com.fenterel.totoro.fragment.red.CountDownFragment_;
import com.fenterel.totoro.fragment.red.GetShareRedFragment_;
import com.fenterel.totoro.fragment.red.NewUserAlipayFragment_;
import com.fenterel.totoro.fragment.red.NewUserQuestionFragment_;
import com.fenterel.totoro.fragment.red.ShareShareRedFragment_;
import com.fenterel.totoro.service2.EventBus;
import com.fenterel.totoro.ui.widget.ColorDialog;
import com.fenterel.totoro.utils.ActivityUtils;
import com.fenterel.totoro.utils.AnalyticsEvents;
import com.fenterel.totoro.utils.AnalyticsUtils;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.DownloadingDialogs;
import com.fenterel.totoro.utils.FragmentNavigator;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.util.ClickBinder;

import rx.functions.Action1;

/**
 * Expects the inflated layout to contain an ImageView with id quick_iv. image stays null until
 * onFinishInflate runs, so bind must only be called after inflation.
 */
public class CommonQuickItem extends LinearLayout {
    private ImageView image;

    public CommonQuickItem(Context context) {
        super(context);
    }

    public CommonQuickItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonQuickItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        image = (ImageView) findViewById(R.id.quick_iv);
    }

    /**
     * Binds one entry. index and count are the row's position and the list size and are used only
     * for margins, and pageName is only passed to tracking. quick must be non-null because its
     * fields are read at once, and the click handler captures it, so a tap acts on the entry from
     * this call.
     */
    public void bind(final CommonQuick quick, int index, int count, String pageName) {
        GlideImageHelper.loadImageWithoutFade(getContext(), quick.image, image);
        // Resolved to pixels for the current display, so the margin scales with screen density.
        int margin = getResources().getDimensionPixelOffset(R.dimen.dp_16);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Only the first row gets a top margin and only the last row a bottom one; middle rows get
        // neither. Because of the else-if, a single-row list (index 0, count 1) gets only the top
        // margin.
        if (index == 0) {
            layoutParams.topMargin = margin;
        } else if (index == count - 1) {
            layoutParams.bottomMargin = margin;
        }
        // Replaces the layout params on every bind, so a recycled row drops the margin of its old
        // position.
        setLayoutParams(layoutParams);
        // The handler receives the clicked object and casts it to a View, but the view itself is
        // not used further.
        ClickBinder.bindClick(this, new Action1() {
            @Override
            public void call(Object o) {
                onQuickClick((View) o);
            }

            public void onQuickClick(View view) {
                // getVal maps the numeric event_type to a QuickType. A null result goes to the
                // close dialog at the end, while a matched type with no case here (anything but
                // LINK, AGENT or AREA) does nothing.
                CommonQuick.QuickType quickType = CommonQuick.QuickType.getVal(quick.event_type);
                if (quickType != null) {
                    switch (quickType) {
                        case LINK:
                            String link = quick.desc;
                            // The union id is put into the link only when the link holds the
                            // "=%s&" pattern. Only that placeholder is replaced; any other %
                            // sequence in the link is left as it is.
                            if (link.contains("=%s&")) {
                                int at = link.indexOf("=%s&");
                                // Example: for "a?u=%s&b=1", at points at '=', so the head keeps
                                // "a?u=" and the tail from at + 3 starts at '&', giving
                                // "a?u=<unionId>&b=1". indexOf finds the first match, so only the
                                // first such placeholder is filled.
                                link = link.substring(0, at + 1) + AppPrefs.getUnionId() + link.substring(at + 3);
                            }
                            // The entry's title becomes the page title.
                            WebActivity.start(getContext(), quick.title, link);
                            break;
                        case AGENT:
                            Bundle bundle = new Bundle();
                            bundle.putLong("id", quick.event_value);
                            // The task number is taken straight from event_value.
                            TaskDetailActivity_.intentBuilder(getContext())
                                    .setTaskNo(quick.event_value).start();
                            break;
                        case AREA:
                            // event_value is narrowed to int before matching, so only its low 32
                            // bits decide the case. Any code not listed here shows the close
                            // dialog.
                            switch ((int) quick.event_value) {
                                case 1:
                                    // Closes the hosting screen instead of opening one. The cast
                                    // needs the view's context to be an Activity.
                                    ActivityUtils.finish((Activity) getContext());
                                    AnalyticsEvents.onClickEntryWdj(getContext());
                                    break;
                                case 203:
                                    MoActivity_.intentBuilder(getContext()).start();
                                    AnalyticsEvents.onClickEntryMo(getContext());
                                    break;
                                case 201:
                                    // The screen opens only after the fetch returns and
                                    // ResponseUtils.checkResponseOk accepts the response;
                                    // otherwise the tap shows nothing. The area code, the whole
                                    // result and its url are handed to ChannelWebActivity.
                                    SubscriptionHelper.subscribeWithContext(getContext(), RemoteDataApi.fetchTuiaDetail(), new Action1<BaseResponse<TuiaModel>>() {
                                        @Override
                                        public void call(BaseResponse<TuiaModel> tuiaModelBaseResponse) {
                                            onTuiaResponse(tuiaModelBaseResponse);
                                        }

                                        public void onTuiaResponse(BaseResponse<TuiaModel> response) {
                                            if (ResponseUtils.checkResponseOk(response)) {
                                                ChannelWebActivity.start(getContext(),
                                                        201,
                                                        response.result,
                                                        response.result.url, getResources().getString(R.string.according_to_explain));
                                            }
                                        }
                                    });
                                    // Logged as soon as the row is tapped, before the fetch
                                    // returns and whatever its result.
                                    AnalyticsEvents.onClickEntryBxm(getContext());
                                    break;
                                case 205:
                                    DiandianActivity_.intentBuilder(CommonQuickItem.this.getContext()).withTitle(getResources()
                                            .getString(R.string.diandian_title_string)).start();
                                    AnalyticsEvents.onClickEntryDd(getContext());
                                    break;
                                case 204:
                                    // Same flow as code 201, but with fetchTuiaBanner and code
                                    // 204.
                                    SubscriptionHelper.subscribeWithContext(getContext(), RemoteDataApi.fetchTuiaBanner(), new Action1<BaseResponse<TuiaModel>>() {
                                        @Override
                                        public void call(BaseResponse<TuiaModel> tuiaModelBaseResponse) {
                                            onTuiaResponse(tuiaModelBaseResponse);
                                        }

                                        public void onTuiaResponse(BaseResponse<TuiaModel> response) {
                                            if (ResponseUtils.checkResponseOk(response)) {
                                                ChannelWebActivity.start(getContext(),
                                                        204,
                                                        response.result,
                                                        response.result.url, getResources().getString(R.string.according_to_explain));
                                            }
                                        }
                                    });
                                    AnalyticsEvents.onClickEntryGg(getContext());
                                    break;
                                case 206:
                                    // Same flow again, with fetchTuiaList and code 206. This case
                                    // logs no analytics event.
                                    SubscriptionHelper.subscribeWithContext(getContext(), RemoteDataApi.fetchTuiaList(), new Action1<BaseResponse<TuiaModel>>() {
                                        @Override
                                        public void call(BaseResponse<TuiaModel> tuiaModelBaseResponse) {
                                            onTuiaResponse(tuiaModelBaseResponse);
                                        }

                                        public void onTuiaResponse(BaseResponse<TuiaModel> response) {
                                            if (ResponseUtils.checkResponseOk(response)) {
                                                ChannelWebActivity.start(getContext(),
                                                        206,
                                                        response.result,
                                                        response.result.url, getResources().getString(R.string.according_to_explain));
                                            }
                                        }
                                    });
                                    break;
                                case 301:
                                    new ContentEastFragment_();
                                    // The content fragment is built with a localized title.
                                    FragmentNavigator.startContentFragment(getContext(), ContentEastFragment_.builder()
                                        .title(getResources().getString(R.string.quick_make_money)).build());
                                    AnalyticsEvents.onEnterEastContent(getContext());
                                    break;
                                case 300:
                                    FragmentNavigator.startFragment(getContext(), new ContentBdFragment_());
                                    AnalyticsEvents.onClickEntryContent(getContext());
                                    break;
                                case 2000:
                                    TryAppActivity_.intentBuilder(getContext()).start();
                                    break;
                                case 302:
                                    CheckInCoinActivity_.intentBuilder(getContext()).start();
                                    break;
                                case 2001:
                                    FragmentNavigator.startFragment(getContext(), new CooperateAreaFragment_());
                                    AnalyticsEvents.onClickEntryCooperate(getContext());
                                    break;
                                case 211:
                                    new NewUserAlipayFragment_();
                                    // setRedNumber receives the string "1" rather than a number.
                                    FragmentNavigator.startDetailFragment(getContext(), NewUserAlipayFragment_.builder().setRedNumber("1").build());
                                    AnalyticsEvents.onClickNewUserRedPackage1Entry(getContext());
                                    break;
                                case 210:
                                    FragmentNavigator.startDetailFragment(getContext(), new NewUserQuestionFragment_());
                                    AnalyticsEvents.onClickNewUserRedPackage2Entry(getContext());
                                    break;
                                case 213:
                                    // The flow continues asynchronously in openShareRedDialog,
                                    // which also logs the tap.
                                    openShareRedDialog();
                                    break;
                                case 212:
                                    // Unlike the other detail fragments here, this one is started
                                    // through the tracked variant of startDetailFragment.
                                    FragmentNavigator.startDetailFragmentTracked(getContext(), new CountDownFragment_());
                                    break;
                                default:
                                    showCloseDialog();
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    showCloseDialog();
                }
            }
        });
        // Runs on every bind, not on click, so a row that is bound again is tracked again. The
        // three numeric arguments are passed as -1, where JudgeTaskItem passes the task's amount,
        // count and id.
        AnalyticsUtils.trackViewTaskTable(pageName, quick.title, -1L, -1L, -1L);
    }

    /**
     * Shared fallback for taps this row cannot route. When the dialog's button fires onClick4,
     * CLOSE_DIALOG is posted on the app's own EventBus from service2, not the greenrobot bus the
     * other rows use. Any response is left to that bus's subscribers.
     */
    private void showCloseDialog() {
        DownloadingDialogs.showDownloadingDialog(getContext(), new ColorDialog.OnDialogButtonClickListener() {
            @Override
            public void onClick4(ColorDialog dialog) {
                EventBus.getBus().post(BaseEvent.MainActivityEvent.CLOSE_DIALOG);
            }
        });
    }

    /**
     * Logs the tap first, then fetches the share URL. When ResponseUtils.isSuccess accepts the
     * response, GetShareRedFragment_ opens with the poster and QR code URLs. Otherwise
     * ShareShareRedFragment_ opens with the same two URLs and setSuccess(false).
     */
    private void openShareRedDialog() {
        AnalyticsEvents.onClickEntryRedPackage(getContext());
        SubscriptionHelper.subscribeWithContext(getContext(), RemoteDataApi.fetchShareUrl(), new Action1<BaseResponse<ShareUrl>>() {
            @Override
            public void call(BaseResponse<ShareUrl> shareUrlBaseResponse) {
                onShareUrlResponse(shareUrlBaseResponse);
            }

            public void onShareUrlResponse(BaseResponse<ShareUrl> response) {
                if (ResponseUtils.isSuccess(response)) {
                    new GetShareRedFragment_();
                    FragmentNavigator.startFragment(getContext(), GetShareRedFragment_.builder()
                            .setPosterUrl(response.result.picUrl)
                            .setQrCodeUrl(response.result.shareUrl)
                            .build());
                } else {
                    new ShareShareRedFragment_();
                    FragmentNavigator.startFragment(getContext(), ShareShareRedFragment_.builder()
                            .setPosterUrl(response.result.picUrl)
                            .setQrCodeUrl(response.result.shareUrl)
                            .setSuccess(false)
                            .build());
                }
            }
        });

    }
}
