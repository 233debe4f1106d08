/*
 * Base activity that, on each resume, tints the status bar with the primary color unless the
 * content holds a WhiteTitleView_ or tinting was turned off, and reports resume and pause to
 * MobclickAgent. hasWhiteTitleView is not a pure query: when it finds the white title view it
 * applies the default tint and a light status bar itself, which is why onResume calls it on every
 * resume before it checks the flag.
 */
package com.fenterel.totoro.activity.base;

import android.view.View;
import android.view.ViewGroup;

import com.jaeger.library.StatusBarUtil;
import com.fenterel.totoro.R;
import com.fenterel.totoro.ui.view.WhiteTitleView_;
import com.umeng.analytics.MobclickAgent;

public class BaseAnnoActovity extends BaseActivity {

    /**
     * Cleared by tintStatusBar, so after an explicit tint later resumes keep that color instead of
     * reapplying the primary one.
     */
    private boolean tintEnabled = true;

    @Override
    public void onResume() {
        super.onResume();
        // pages with a white title bar apply their own status bar tint
        if (!hasWhiteTitleView() && tintEnabled) {
            StatusBarUtil.b(this, getResources().getColor(R.color.colorPrimary));
            setLightStatusBar(false);
        }
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    public void setTintEnabled(boolean tintEnabled) {
        this.tintEnabled = tintEnabled;
    }

    public void tintStatusBar(int resId) {
        tintEnabled = false;
        StatusBarUtil.b(this, getResources().getColor(resId));
    }
    @Override
    public void applyDefaultTint() {
        super.applyDefaultTint();
        tintStatusBar(R.color.common_title_color);
    }
    /**
     * Only direct children of the first child of the content frame are checked; a WhiteTitleView_
     * nested deeper is not found.
     */
    public boolean hasWhiteTitleView() {
        ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
        View view = contentView.getChildAt(0);
        if (view != null && view instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) view;
            int count = container.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = container.getChildAt(i);
                if (child instanceof WhiteTitleView_) {
                    applyDefaultTint();
                    setLightStatusBar(true);
                    return true;
                }
            }
        }
        return false;
    }
}
