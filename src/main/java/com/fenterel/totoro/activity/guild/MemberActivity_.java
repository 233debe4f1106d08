/*
 * Opens the member screen on top of MemberActivity. It copies the launching intent's "id" extra
 * into guildId, inflates activity_member, looks up member_rv into recyclerView and then calls
 * init(). During onCreate a per-instance notifier is swapped in, so this activity registers as its
 * own view-changed listener. Each setContentView overload then fires onViewChanged.
 * MemberIntentBuilder builds the launching intent, and withId writes the same "id" key that
 * loadMembers reads.
 */
package com.fenterel.totoro.activity.guild;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenterel.totoro.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MemberActivity_ extends MemberActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped so that the registration inside init_ lands on this
        // instance's notifier. The previous notifier is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so guildId is already set from the extras when the parent's
        // onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout triggers notifyViewChanged, which calls onViewChanged, so
        // recyclerView stays null until this line has run.
        setContentView(R.layout.activity_member);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
        // at the caller's assignment rather than here.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadMembers();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the layout is set lets onViewChanged find member_rv in the new content.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MemberActivity_.MemberIntentBuilder intentBuilder(Context context) {
        return new MemberActivity_.MemberIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews provider) {
        recyclerView = ((RecyclerView) provider.internalFindViewById(R.id.member_rv));
        // init() runs only after recyclerView is bound, and it runs again on every later
        // setContentView call.
        init();
    }

    private void loadMembers() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, or no "id" key, guildId keeps its current value instead of being reset.
        if (extras_ == null) {
            return ;
        }
        if (extras_.containsKey("id")) {
            guildId = extras_.getInt("id");
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading the extras keeps guildId in step with a replacement intent; for example, a
        // new intent carrying id 7 sets guildId to 7.
        loadMembers();
    }

    public static class MemberIntentBuilder
        extends ActivityIntentBuilder<MemberActivity_ .MemberIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public MemberIntentBuilder(Context context) {
            super(context, MemberActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The target is chosen in this order: support fragment, then platform fragment, then
            // an Activity context. A plain Context falls back to startActivity, and the
            // requestCode is dropped.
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

        public MemberActivity_ .MemberIntentBuilder withId(int id) {
            // Writes the "id" key that loadMembers reads back with getInt.
            return super.extra("id", id);
        }

    }

}
