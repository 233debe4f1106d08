/*
 * Listener that forwards every unread-count change straight to the MineFragment it wraps;
 * instances come only from create, as the constructor is private.
 */
package com.fenterel.totoro.fragment.main;

import com.qiyukf.unicorn.api.UnreadCountChangeListener;

final class MineUnreadCountListener
  implements UnreadCountChangeListener
{
  private final MineFragment fragment;
  
  private MineUnreadCountListener(MineFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public static UnreadCountChangeListener create(MineFragment fragment)
  {
    return new MineUnreadCountListener(fragment);
  }
  
  @Override
  public void onUnreadCountChange(int count)
  {
    fragment.onUnreadCountChange(count);
  }
}
