/*
 * Shows one guild as a list row with its logo, title, member count and notice, and opens that
 * guild's detail screen when the row is tapped. onFinishInflate caches the four child views and
 * must have run before bind, or bind hits null fields.
 */
package com.fenterel.totoro.ui.item.guild;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.guild.GuildDetailActivity_;
import com.fenterel.totoro.data.net.model.GuildList;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.ui.util.ClickBinder;

import rx.functions.Action1;

public class GuildInfoItem extends LinearLayout {

  private ImageView iconView;
  private TextView nameView;
  private TextView memberView;
  private TextView descView;

  public GuildInfoItem(Context context) {
    super(context);
  }

  public GuildInfoItem(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public GuildInfoItem(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    iconView = (ImageView) findViewById(R.id.icon_iv);
    nameView = (TextView) findViewById(R.id.name_tv);
    memberView = (TextView) findViewById(R.id.member_tv);
    descView = (TextView) findViewById(R.id.desc_tv);
  }

  public void bind(final Activity activity, final GuildList.TeamList team) {
    GlideImageHelper.loadImageWithoutFade(getContext(), team.logo_url, iconView);
    nameView.setText(getResources().getString(R.string.guild_name, team.title));
    // member_num takes two arguments in order, online_num then max_num; for example, 12 and 50
    // fill the first and second placeholder.
    memberView.setText(getResources().getString(R.string.member_num, team.online_num, team.max_num));
    descView.setText(getResources().getString(R.string.guild_info, team.notice));

    // The click target is the whole row, not one child. The captured team object is handed to the
    // detail activity intent.
    ClickBinder.bindClick(this, new Action1<View>() {
      @Override
      public void call(View view) {
        GuildDetailActivity_.intentBuilder(activity).withTeam(team).start();
      }
    });
  }
}
