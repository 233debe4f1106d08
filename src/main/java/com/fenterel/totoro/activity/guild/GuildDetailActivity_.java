/*
 * Extends GuildDetailActivity and wires it up at runtime. onCreate first reads the "guild" extra
 * into the guild field, then sets the activity_guild_detail layout. The resulting view-change
 * notification runs onViewChanged, which looks up the action bar, logo, id, member count, leader,
 * notice and action-button views, puts a click handler on the member row, and ends by calling
 * bindData. Other screens open this one through the nested IntentBuilder, which packs a team under
 * the same "guild" key that is read back here. Each member-row click also hands a join point to
 * the analytics click aspect.
 */
package com.fenterel.totoro.activity.guild;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.GuildList;
import com.fenterel.totoro.ui.view.CommonActionBar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class GuildDetailActivity_
    extends GuildDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance. It holds the listeners registered during onCreate and fires
     * after every setContentView overload, so the views are rebound whenever the content is
     * replaced.
     */
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters. This instance's notifier is made current before init_ registers the
        // listener, so the registration lands on it, and the previous notifier is restored
        // afterwards. The layout is set last, which triggers onViewChanged only once guild has
        // already been read.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_guild_detail);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked here. Callers in onViewChanged cast again to a concrete widget
        // type, so an id that maps to a different widget class fails with ClassCastException
        // there.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        // Runs before super.onCreate, so guild is already set when the parent's onCreate runs and
        // when bindData runs later.
        bindActionButton();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        annotationHelper.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        annotationHelper.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        annotationHelper.notifyViewChanged(((HasViews) this));
    }

    public static GuildDetailActivity_.IntentBuilder intentBuilder(Context context) {
        return new GuildDetailActivity_.IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the layout lacks that id; only the member row below is
        // null-checked before use.
        actionBar = ((CommonActionBar) hasViews.internalFindViewById(R.id.name_cab));
        logoView = ((ImageView) hasViews.internalFindViewById(R.id.icon_iv));
        idView = ((TextView) hasViews.internalFindViewById(R.id.id_tv));
        memberNumView = ((TextView) hasViews.internalFindViewById(R.id.member_tv));
        leaderView = ((TextView) hasViews.internalFindViewById(R.id.president_tv));
        noticeView = ((TextView) hasViews.internalFindViewById(R.id.notice_tv));
        actionButton = ((TextView) hasViews.internalFindViewById(R.id.option_tv));
        {
            View view = hasViews.internalFindViewById(R.id.member_rl);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    // Static part describing the onClick execution. It is built once when this
                    // listener class loads and is reused for every click.
                    private static JoinPoint.StaticPart ajc$tjp_0 = null;

                    static {
                        initJoinPoint();
                    }

                    private static void initJoinPoint() {
                        // the enclosing class of this local class is the listener class itself
                        Factory factory = new Factory("GuildDetailActivity_.java", new Object() { }.getClass().getEnclosingClass());
                        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.activity.guild.GuildDetailActivity_$1", "android.view.View", "view", "", "void"), 99);
                    }

                    @Override
                    public void onClick(View view) {
                        try {
                            // The join point is built before the handler so the finally block
                            // reports the click to the analytics aspect whether openMemberList
                            // returns or throws.
                            JoinPoint __aspectj_ajc_tjp_0 = Factory.makeJP(ajc$tjp_0, this, this,view);
                            try {
                                openMemberList();
                            } finally {
                                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(__aspectj_ajc_tjp_0);
                            }
                        } catch (Throwable t) {
                            // Any throwable, checked or unchecked, propagates as is rather than
                            // wrapped.
                            throw rethrowUnchecked(t);
                        }
                    }

                    // The cast to the type parameter is erased at runtime, so the original
                    // throwable is thrown unchanged. The RuntimeException return type only lets
                    // the call site write throw.
                    private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
                        throw ((T) t);
                    }

                });
            }
        }
        // Called last, after every view field above has been assigned.
        bindData();
    }

    private void bindActionButton() {
        {
            // With no extras or no "guild" key, guild keeps its previous value, which is null on
            // first creation.
            Bundle extras_ = getIntent().getExtras();
            if (extras_!= null) {
                if (extras_.containsKey("guild")) {
                    guild = ((GuildList.TeamList) extras_.getSerializable("guild"));
                }
            }
        }
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // Re-reads the extras so a replaced intent updates guild; the views are not rebound here.
        bindActionButton();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<GuildDetailActivity_.IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, GuildDetailActivity_.class);
        }

        public GuildDetailActivity_.IntentBuilder withTeam(GuildList.TeamList value) {
            // Stores the team under "guild", the key bindActionButton reads back.
            return super.extra("guild", value);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch precedence is support fragment, then platform fragment, then an Activity
            // context. Any other context falls back to startActivity, which delivers no result and
            // ignores requestCode. The support-fragment path also drops lastOptions.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
