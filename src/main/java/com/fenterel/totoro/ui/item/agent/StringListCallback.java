package com.fenterel.totoro.ui.item.agent;

import java.util.List;

/**
 * Callback returning a list of picture URLs together with the one that was tapped.
 */
public interface StringListCallback {
  public void onResult(List<String> pictures, String current);
}
