/*
 * Holds a text view and a task detail, and shows the detail's share_desc text in that view.
 */
package com.fenterel.totoro.fragment.agent;

import android.widget.TextView;

import com.fenterel.totoro.data.net.model.TaskDetail;
import com.fenterel.totoro.fragment.base.BaseFragment;

public class ShareTaskGuideFragment
  extends BaseFragment
{
  TextView contentTv;
  TaskDetail taskDetail;

  void bindShareDesc()
  {
    contentTv.setText(taskDetail.share_desc);
  }
}
