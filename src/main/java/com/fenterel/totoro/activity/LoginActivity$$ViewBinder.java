/*
 * Fills LoginActivity's btnLogin, agreementCb and agreementTv from the views with matching ids,
 * and nulls them again on unbind. Each lookup goes through findRequiredView, so a layout missing
 * one of these ids fails at bind time rather than leaving a null field.
 */
package com.fenterel.totoro.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.fenterel.totoro.R;

// Generated code from Butter Knife. Do not modify!
public class LoginActivity$$ViewBinder<T extends com.fenterel.totoro.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view = finder.findRequiredView(source, R.id.agreement_cb, "field 'agreementCb'");
    target.agreementCb = finder.castView(view, R.id.agreement_cb, "field 'agreementCb'");
    view = finder.findRequiredView(source, R.id.agreement_tv, "field 'agreementTv'");
    target.agreementTv = finder.castView(view, R.id.agreement_tv, "field 'agreementTv'");
  }

  @Override public void unbind(T target) {
    target.btnLogin = null;
    target.agreementCb = null;
    target.agreementTv = null;
  }
}
