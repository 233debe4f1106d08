/*
 * Click listener for ProtegeActivity's title right action. It holds the activity and the
 * successful BaseResponse captured in create, and on click passes both, with the clicked view, to
 * ProtegeActivity.openRewardInfo.
 */
package com.fenterel.totoro.activity.invite;

import android.view.View;

import com.fenterel.totoro.data.net.model.BaseResponse;

final class ProtegeClickListener implements View.OnClickListener {
  private final ProtegeActivity activity;

  private final BaseResponse response;

  private ProtegeClickListener(ProtegeActivity activity, BaseResponse response) {
    this.activity = activity;
    this.response = response;
  }

  public static View.OnClickListener create(ProtegeActivity activity, BaseResponse response) {
    return new ProtegeClickListener(activity, response);
  }

  @Override
  public void onClick(View v) {
    ProtegeActivity.openRewardInfo(activity, response, v);
  }
}
