/*
 * Success page: once its views are bound, openSuccess turns the action bar into a close control
 * and logs an analytics event. Closing, whether from the bar's right title or any key, posts
 * REFRESH on the default EventBus, finishes every activity in FragmentNavigator's stack, empties
 * the stack and then finishes the host activity.
 */
package com.fenterel.totoro.fragment.red;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.DetailFragmentsActivity;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.fragment.base.BaseFragment;
import com.fenterel.totoro.ui.view.WhiteActionBar;
import com.fenterel.totoro.utils.AnalyticsEvents;
import com.fenterel.totoro.utils.FragmentNavigator;

import org.greenrobot.eventbus.EventBus;

public class AlipaySuccessFragment extends BaseFragment implements DetailFragmentsActivity.KeyListener {
    /**
     * Bound by the subclass in onViewChanged; null before the view exists and after onDestroyView.
     */
    WhiteActionBar action_bar;

    void openSuccess() {
        initActionBar();
        AnalyticsEvents.onShowAlipaySuccessPage(getContext());
    }

    private void initActionBar() {
        action_bar.hideBackButton();
        action_bar.setTitleRight(getContext().getResources().getString(R.string.close));
        action_bar.setRightTitlePressed(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeAllPages();
            }
        });
    }

    @Override
    public boolean handleKey(int keyCode, KeyEvent event) {
        closeAllPages();
        return false;
    }

    private void closeAllPages() {
        EventBus.getDefault().post(BaseEvent.QuickFragmentEvent.REFRESH);
        for (Activity activity : FragmentNavigator.fragmentActivityStack) {
            activity.finish();
        }
        FragmentNavigator.fragmentActivityStack.clear();
        // getActivity() is null once the fragment is detached, so a late click or key does not
        // throw here.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

}
