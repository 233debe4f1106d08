package com.fenterel.totoro.activity.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.fenterel.totoro.fragment.base.BaseFragment;

/**
 * Activity that shows a single fragment, handed over by the subclass through getFragment (or
 * getCurrentFragment), filling the whole content area.
 */
public class BaseFragmentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent();
    }

    /**
     * The fragment to show; by default the one from getCurrentFragment.
     */
    public Fragment getFragment() {
        return getCurrentFragment();
    }

    public Fragment getCurrentFragment() {
        return null;
    }

    /**
     * The fragment handed over by start, or, once another instance has cleared it (this one was
     * made again, or a later one closed), the fragment this instance shows.
     */
    protected Fragment handedOverOrShown(Fragment handedOver) {
        return handedOver != null ? handedOver
                : getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * Puts the fragment into the content area. Calling it again with the same fragment in place does
     * nothing. With no fragment to show (e.g. the process was restarted and the static hand-over is
     * gone) the screen closes.
     */
    public void initContent() {
        Fragment fragment = getFragment();
        if (fragment == null) {
            finish();
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        if (manager.findFragmentById(android.R.id.content) == fragment) {
            return;
        }
        manager.beginTransaction().replace(android.R.id.content, fragment).commit();
        // the fragment reads its title from its resources, so only once it is attached
        manager.executePendingTransactions();
        if (fragment instanceof BaseFragment) {
            String title = ((BaseFragment) fragment).getTitle();
            if (title != null) {
                setTitle(title);
            }
        }
    }
}
