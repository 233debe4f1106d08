package com.fenterel.totoro.ui.item.agent;

import android.view.View;

import com.fenterel.totoro.ui.view.agent.PreviewPicturesView;

import rx.functions.Action1;

/**
 * Click action for a multi-image item. It keeps the preview view so the click handler can show
 * pictures in it.
 */
final class MultiGraphClickAction implements Action1 {
  private final SubmitMultiGraphItem item;
  private final PreviewPicturesView previewView;

  private MultiGraphClickAction(SubmitMultiGraphItem item, PreviewPicturesView previewView) {
    this.item = item;
    this.previewView = previewView;
  }

  public static Action1 create(SubmitMultiGraphItem item, PreviewPicturesView previewView) {
    return new MultiGraphClickAction(item, previewView);
  }

  @Override
  public void call(Object arg) {
    // arg must be a View or the cast throws. The preview view is the one captured at creation.
    SubmitMultiGraphItem.access$4200(this.item, this.previewView, (View)arg);
  }
}
