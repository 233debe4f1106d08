/*
 * Shows an ad-wall tile as an icon that opens the matching ad wall channel when clicked. There are
 * two binding paths. bindData takes an AreaPackAllType and resolves the channel from its channel
 * value, while bindAppWall takes an AppWall that already carries a Channel. Both hide the tile
 * with INVISIBLE on null input and set it VISIBLE otherwise. Both open the wall only when the
 * context is an Activity and MainActivity.cacheMacAddress returns true. bindData loads into the
 * icon view, so onFinishInflate must run first.
 */
package com.fenterel.totoro.ui.item;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.MainActivity;
import com.fenterel.totoro.service2.EventBus;
import com.fenterel.totoro.data.net.model.AppWall;
import com.fenterel.totoro.data.net.model.AreaPackAllType;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.event.model.Channel;
import com.fenterel.totoro.utils.AdWallUtil;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.ui.util.ClickBinder;

import rx.functions.Action1;

public class AppWallItemView extends RelativeLayout {

    private ImageView icon;

    public AppWallItemView(Context context) {
        super(context);
    }

    public AppWallItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppWallItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        icon = (ImageView) findViewById(R.id.icon);
    }

    public void bindData(final AreaPackAllType areaPack) {
        if (areaPack == null) {
            // INVISIBLE rather than GONE keeps the grid cells aligned. A later non-null bind sets
            // the view back to VISIBLE.
            setVisibility(View.INVISIBLE);
            return;
        }
        setVisibility(View.VISIBLE);

        GlideImageHelper.loadImageWithoutFade(getContext(), areaPack.iconUrl, icon);

        ClickBinder.bindClick(this, new Action1() {
            @Override
            public void call(Object o) {
                onClick((View) o);
            }

            public void onClick(View view) {
                final Context context = getContext();
                if (context instanceof Activity) {
                    // The wall opens only when this returns true; a false result makes the click
                    // do nothing.
                    if (MainActivity.cacheMacAddress(context)) {
                        // A NullPointerException from the lookup, the setters or the open call is
                        // swallowed, so a pack with missing data makes the click do nothing.
                        try {
                            // The running time and amount are written onto the looked-up Channel
                            // before it goes to AdWallUtil, so they travel with that object.
                            Channel channel = Channel.getVal(areaPack.channel);
                            channel.setMinRunningTime(areaPack.runningTime);
                            channel.setTaskAmount(areaPack.amount);
                            AdWallUtil.openAdWall((Activity) context, channel);
                        } catch (NullPointerException e) {
                            //IGNORED
                        }
                    }
                }
            }
        });

        // Posted on every non-null bind, so a screen binding several tiles sends this event once
        // per tile. A null pack returns before this line and posts nothing.
        EventBus.getBus().post(BaseEvent.MainActivityEvent.LOAD_MAIN_FRAGMENT_FINISH);

    }

    /**
     * Binds an ad wall entry of the main list: a click opens that wall's channel with the entry's
     * running time and task amount. A null wall hides the tile like a null pack does.
     */
    public void bindAppWall(final AppWall appWall) {
        if (appWall == null) {
            setVisibility(View.INVISIBLE);
            return;
        }
        setVisibility(View.VISIBLE);
        // Unlike bindData, this path checks the channel for null directly, catches nothing and
        // posts no event.
        ClickBinder.bindClick(this, new Action1<View>() {
            @Override
            public void call(View view) {
                final Context context = getContext();
                if (context instanceof Activity && appWall.channel != null
                        && MainActivity.cacheMacAddress(context)) {
                    appWall.channel.setMinRunningTime(appWall.runningTime);
                    appWall.channel.setTaskAmount(appWall.amount);
                    AdWallUtil.openAdWall((Activity) context, appWall.channel);
                }
            }
        });
    }

}
