/*
 * Adapts a SubmitAudioItemView to View.OnTouchListener: create binds the view to one
 * Component.ExtPro, and each touch event is passed, with that ExtPro and the touched view, to
 * onRecorderTouch, whose return value decides whether the event is consumed.
 */
package com.fenterel.totoro.ui.item.agent;

import android.view.MotionEvent;
import android.view.View;

import com.fenterel.totoro.data.net.model.Component;

final class AudioTouchListener implements View.OnTouchListener {
  private final SubmitAudioItemView audioView;
  private final Component.ExtPro extPro;

  private AudioTouchListener(SubmitAudioItemView audioView, Component.ExtPro extPro) {
    this.audioView = audioView;
    this.extPro = extPro;
  }

  public static View.OnTouchListener create(SubmitAudioItemView audioView, Component.ExtPro extPro) {
    return new AudioTouchListener(audioView, extPro);
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    return this.audioView.onRecorderTouch(this.extPro, v, event);
  }
}
