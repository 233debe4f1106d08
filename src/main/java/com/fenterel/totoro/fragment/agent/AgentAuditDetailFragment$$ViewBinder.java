/*
 * Connects the five views of AgentAuditDetailFragment's layout to its fields and releases them
 * again. bind looks up each id in source and casts it to the field's type; the quoted field name
 * is what ButterKnife puts in its error when a view is missing or has the wrong type. unbind sets
 * the same fields to null so the fragment holds no views after teardown.
 */
package com.fenterel.totoro.fragment.agent;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenterel.totoro.R;

public class AgentAuditDetailFragment$$ViewBinder<T extends AgentAuditDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One view variable is reused for every lookup, and each find is followed at once by the cast
    // into the matching field.
    View view;
    view = finder.findRequiredView(source, R.id.agent_auditing_time_tv, "field 'agentAuditingTimeTv'");
    target.agentAuditingTimeTv = finder.castView(view, R.id.agent_auditing_time_tv, "field 'agentAuditingTimeTv'");
    view = finder.findRequiredView(source, R.id.agent_come_back_home_tv, "field 'agentComeBackHomeTv'");
    target.agentComeBackHomeTv = finder.castView(view, R.id.agent_come_back_home_tv, "field 'agentComeBackHomeTv'");
    view = finder.findRequiredView(source, R.id.agent_come_back_again_tv, "field 'agentComeBackAgainTv'");
    target.agentComeBackAgainTv = finder.castView(view, R.id.agent_come_back_again_tv, "field 'agentComeBackAgainTv'");
    view = finder.findRequiredView(source, R.id.back_iv, "field 'backIv'");
    target.backIv = finder.castView(view, R.id.back_iv, "field 'backIv'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
  }

  @Override
  public void unbind(T target) {
    target.agentAuditingTimeTv = null;
    target.agentComeBackHomeTv = null;
    target.agentComeBackAgainTv = null;
    target.backIv = null;
    target.titleTv = null;
  }
}
