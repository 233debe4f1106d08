package com.fenterel.totoro.ui.item.agent;

import java.util.List;

/**
 * Callback returning a list of audio URLs together with one audio file path.
 */
public interface StringListCallback {
  public void onResult(List<String> audioUrls, String audioFile);
}
