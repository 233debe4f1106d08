/*
 * Lets the user paste a product link, or takes one from the clipboard, then pulls out the last
 * http(s) URL in the text and looks up promotion data for it. URLs with the Taobao or Tmall item
 * prefixes are queried directly. Other URLs first go through ItemUrlParser.parseItemInfo, which
 * either supplies the URL to query or leads to NoSaleFragment_. onResume pre-fills the input from
 * the clipboard, and the button click starts the lookup. A non-empty result opens
 * GoodSaleDetailFragment_ with the first item, and failed requests are retried through the shared
 * retryCount; the views and clipboardManager are assigned by CopyLinkFragment_ before
 * bindListeners runs.
 */
package com.fenterel.totoro.fragment.shopping;

import android.content.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.AdApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.Alimama;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.fragment.base.BaseAnnotationBusFragment;
import com.fenterel.totoro.utils.AnalyticsEvents;
import com.fenterel.totoro.utils.FragmentNavigator;
import com.fenterel.totoro.utils.ItemUrlParser;
import com.fenterel.ui.util.ClickBinder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.UiThread;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class CopyLinkFragment extends BaseAnnotationBusFragment {

    EditText editText;

    TextView nextStepTv;

    ClipboardManager clipboardManager;

    /**
     * Counts retries since the last non-empty lookup result; the error handler in queryAlimama
     * retries only while it is below five.
     */
    private int retryCount = 0;

    /**
     * Must run after editText and nextStepTv are assigned, since both are dereferenced here.
     */
    public void bindListeners() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters this edit just inserted, not the text length,
                // so typing highlights the button while any deletion restores the normal
                // background even if text remains.
                if (count > 0) {
                    nextStepTv.setBackgroundResource(R.drawable.shape_copy_link_tv_bg);
                } else {
                    nextStepTv.setBackgroundResource(R.drawable.shape_copy_link_tv_normal_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ClickBinder.bindClick(nextStepTv, new Action1<View>() {
            @Override
            public void call(View view) {
                // Input without a URL does nothing. Item-page URLs are queried as they are;
                // anything else must first be parsed, with auto false so a parse failure opens
                // NoSaleFragment_.
                String input = editText.getText().toString();
                String url = extractUrl(input);
                if (input.length() > 1 && url != null) {
                    if (url.startsWith(ItemUrlParser.TAOBAO_ITEM_URL_PREFIX) || url.startsWith(ItemUrlParser.TMALL_DETAIL_URL_PREFIX)) {
                        queryAlimama(url);
                    } else {
                        handleClipboardText(url, false);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // getText is null when nothing textual is on the clipboard, so that case is skipped before
        // extracting a URL.
        String clipData = clipboardManager.getText() == null ? null : extractUrl(clipboardManager.getText().toString());
        if (clipData != null) {
            // Recognised item URLs are only placed in the input, not queried. Other URLs are
            // parsed with auto true, which fills the input only if parsing succeeds and stays
            // silent otherwise.
            if (clipData.startsWith(ItemUrlParser.TAOBAO_ITEM_URL_PREFIX) || clipData.startsWith(ItemUrlParser.TMALL_DETAIL_URL_PREFIX)) {
                fillInput(clipData);
            } else {
                handleClipboardText(clipData, true);
            }
        }
    }

    // Returns the last http(s) URL found in the input, or null if there is none
    private String extractUrl(String input) {
        String url = null;
        Pattern pattern = Pattern.compile("http(s)?://([\\w-]+\\.)+[\\w-]+(/[\\w- ./?%&=]*)?");
        Matcher matcher = pattern.matcher(input);
        while (matcher.find()) {
            url = matcher.group(0);
        }
        return url;
    }

    /**
     * auto tells the resume-time clipboard check apart from a button press. Any exception while
     * parsing is logged, and only a press then sends the user to NoSaleFragment_.
     */
    void handleClipboardText(String clipData, boolean auto) {
        try {
            Map<String, String> itemInfo = ItemUrlParser.parseItemInfo(clipData);
            if (auto) {
                fillInput(clipData);
            } else {
                queryAlimama(itemInfo.get(ItemUrlParser.KEY_URL));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!auto) {
                FragmentNavigator.startFragment(getActivity(), new NoSaleFragment_());
            }
        }
    }

    @UiThread
    void queryAlimama(String url) {
        // A null URL, for example when the parsed map has no KEY_URL entry, shows the copy-link
        // error toast instead of sending a request.
        if (url != null) {
            try {
                // The URL is percent-decoded as UTF-8 and sent with the current time in
                // milliseconds. A malformed escape makes decode throw IllegalArgumentException,
                // which is only logged.
                SubscriptionHelper.subscribeWithContextError(getActivity(), AdApi.getAlimamaAds(URLDecoder.decode(url, "utf-8"), System.currentTimeMillis()), new Action1<Alimama>() {
                    @Override
                    public void call(Alimama alimama) {
                        // Only the first entry of a non-empty pageList is shown; an empty or null
                        // list opens NoSaleFragment_.
                        if (alimama.data.pageList != null && alimama.data.pageList.size() > 0) {
                            retryCount = 0;
                            FragmentNavigator.startFragment(getActivity(), GoodSaleDetailFragment_.builder().pageList(alimama.data.pageList.get(0)).build());
                            AnalyticsEvents.onCopyLinkShopping(getActivity());
                        } else {
                            FragmentNavigator.startFragment(getActivity(), new NoSaleFragment_());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Each error re-issues the same request at once; once retryCount reaches
                        // five, the next error shows a toast instead.
                        if (retryCount < 5) {
                            retryCount++;
                            queryAlimama(url);
                        } else {
                            ToastUtils.show(R.string.query_alimama_error_string);
                        }
                    }
                });
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.show(R.string.copy_link_error_string);
        }
    }

    @UiThread
    void fillInput(String clipData) {
        // editText is null after the view is destroyed, and this call can arrive later on the UI
        // thread, so it is dropped then.
        if (clipData == null || editText == null) {
            return;
        }
        editText.setText(clipData);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent.ShoppingEvent event) {
        // GO_HOME closes the hosting activity; other shopping events are ignored.
        if (event.equals(BaseEvent.ShoppingEvent.GO_HOME)) {
            getActivity().finish();
        }
    }

}
