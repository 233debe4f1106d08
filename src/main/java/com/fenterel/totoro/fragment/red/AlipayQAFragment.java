/*
 * Q&A page fragment whose only logic, openQA, records a page-shown analytics event for the current
 * context.
 */
package com.fenterel.totoro.fragment.red;

import com.fenterel.totoro.fragment.base.BaseFragment;
import com.fenterel.totoro.utils.AnalyticsEvents;

public class AlipayQAFragment extends BaseFragment {

    void openQA() {
        AnalyticsEvents.onShowAlipayQaPage(getContext());
    }
}
