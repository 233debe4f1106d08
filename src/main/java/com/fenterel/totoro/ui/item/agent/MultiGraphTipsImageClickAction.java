/*
 * Rx Action1 for a multi-image item's tips image. On each click it shows the item component's
 * tips_image on its own in the PreviewPicturesView captured at creation, then makes that view
 * visible.
 */
package com.fenterel.totoro.ui.item.agent;

import android.view.View;

import com.fenterel.totoro.ui.view.agent.PreviewPicturesView;

import rx.functions.Action1;

/**
 * Click on the tips image of a multi-image item. It keeps the preview view so the click handler
 * can show pictures in it.
 */
final class MultiGraphTipsImageClickAction implements Action1 {
  private final SubmitMultiGraphItem item;
  private final PreviewPicturesView previewView;

  private MultiGraphTipsImageClickAction(SubmitMultiGraphItem item, PreviewPicturesView previewView) {
    this.item = item;
    this.previewView = previewView;
  }

  public static Action1 create(SubmitMultiGraphItem item, PreviewPicturesView previewView) {
    return new MultiGraphTipsImageClickAction(item, previewView);
  }

  @Override
  public void call(Object arg) {
    // Shows the component's tips image; the preview view is the one captured at creation.
    java.util.List<String> pictures = new java.util.ArrayList<>();
    // tips_image is read through the item when the click happens, not stored when the action is
    // created.
    pictures.add(this.item.component.tips_image);
    // Passing the same URL as the current one selects index 0 of the one-entry list, so the
    // counter reads 1/1.
    this.previewView.showPicturesAt(pictures, this.item.component.tips_image);
    this.previewView.setVisibility(View.VISIBLE);
  }
}
