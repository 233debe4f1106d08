/*
 * Fragment shown when a link yields no promotion item; finishActivity closes its hosting activity.
 */
package com.fenterel.totoro.fragment.shopping;

import com.fenterel.totoro.fragment.base.BaseFragment;

public class NoSaleFragment extends BaseFragment {

    public void finishActivity() {
        getActivity().finish();
    }

}
