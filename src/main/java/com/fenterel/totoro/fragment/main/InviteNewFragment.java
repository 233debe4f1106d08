/*
 * Invite screen fragment with four navigation actions, each starting one activity through that
 * activity's intent builder; InviteNewFragment_ binds them to taps.
 */
package com.fenterel.totoro.fragment.main;

import com.fenterel.totoro.activity.agent.ShareTaskListActivity_;
import com.fenterel.totoro.activity.agent.ShareTaskResultActivity_;
import com.fenterel.totoro.activity.invite.InvitePosterActivity_;
import com.fenterel.totoro.activity.invite.ProtegeActivity_;
import com.fenterel.totoro.fragment.base.ImmerseFragment;

public class InviteNewFragment extends ImmerseFragment {

    void openInvitePoster() {
        InvitePosterActivity_.intent(this).start();
    }

    void openProtege() {
        // Unlike the other three actions, this one builds its intent from the host activity
        // instead of the fragment.
        ProtegeActivity_.intent(getActivity()).start();
    }

    void openShareTaskList() {
        ShareTaskListActivity_.createIntentBuilder(this).start();
    }

    void openShareTaskResult() {
        ShareTaskResultActivity_.createIntentBuilder(this).start();
    }
}
