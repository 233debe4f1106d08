/*
 * The state views are a progress bar and a message column of icon and text. Each is built on first
 * use and added as an extra child of this frame. switchTo then sets the visibility of every child
 * at once, so exactly one state view, or else all the ordinary children, can be seen. Error and
 * empty share the message column and differ only in its icon, text and tap handling. A custom view
 * is a third kind of state view: it is added on demand, counted as a state view while current, and
 * removed when another replaces it.
 */
package com.fenterel.ui.view.layout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenterel.totoro.R;

/**
 * FrameLayout that shows one of four states over its own children: loading (a progress bar),
 * error (message that calls the {@link OnReloadListener} when tapped), empty (icon and message)
 * or content (its own children). A custom view can also be shown in place of the content.
 */
public class ReloadableFrameLayout extends FrameLayout {

    /**
     * Called when the error view is tapped; it receives the layout itself, so one listener can
     * serve several layouts.
     */
    public interface OnReloadListener {
        void onReload(ReloadableFrameLayout layout);
    }

    /**
     * Null until first needed. ensureLoadingView and ensureMessageView each create their view
     * once, and the same instances are reused on every later switch.
     */
    private ProgressBar loadingView;
    private LinearLayout messageView;
    private ImageView messageImage;
    private TextView messageText;
    /**
     * The custom view currently attached, or null. Only this one counts as a state view, so a
     * replaced custom view must also be removed from the frame.
     */
    private View customView;
    private OnReloadListener onReloadListener;

    public ReloadableFrameLayout(Context context) {
        super(context);
    }

    public ReloadableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReloadableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnReloadListener(OnReloadListener listener) {
        // May be set or changed at any time, because the error view's click handler reads this
        // field when tapped, not when showError ran.
        this.onReloadListener = listener;
    }

    //------------------------ loading / content ------------------------------

    public void showLoading() {
        ensureLoadingView();
        switchTo(loadingView);
    }

    public void showContent() {
        // Null shows the ordinary children and hides every state view, including a custom view,
        // which stays attached.
        switchTo(null);
    }

    //------------------------ error / reload ----------------------------------

    public void showError() {
        showError(null);
    }

    /**
     * Shows the message (or the default reload hint when it is empty); tapping it asks the
     * listener to reload.
     */
    public void showError(CharSequence message) {
        ensureMessageView();
        // The error shows no icon: the image is cleared and hidden, overriding whatever an earlier
        // showEmpty put there.
        messageImage.setImageDrawable(null);
        messageImage.setVisibility(GONE);
        messageText.setText(TextUtils.isEmpty(message)
                ? getContext().getString(R.string.sds_base_reload_hint_message) : message);
        // Setting a listener here also makes the message column clickable again after showEmpty
        // turned that off.
        messageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onReloadListener != null) {
                    onReloadListener.onReload(ReloadableFrameLayout.this);
                }
            }
        });
        switchTo(messageView);
    }

    public void showErrorView(CharSequence message) {
        showError(message);
    }

    public void showReload() {
        showError(null);
    }

    public void showReloadView() {
        showError(null);
    }

    //------------------------ empty -------------------------------------------

    public void showEmpty() {
        showEmpty(null, null);
    }

    /**
     * Shows the icon (none when null) and the message (the default empty message when empty).
     * Tapping the empty view does nothing.
     */
    public void showEmpty(Drawable drawable, CharSequence message) {
        ensureMessageView();
        messageImage.setImageDrawable(drawable);
        messageImage.setVisibility(drawable == null ? GONE : VISIBLE);
        messageText.setText(TextUtils.isEmpty(message)
                ? getContext().getString(R.string.sds_base_empty_message) : message);
        // setOnClickListener with null still leaves the view clickable, so clickability is turned
        // off next; otherwise the empty view would keep taking taps that reach it.
        messageView.setOnClickListener(null);
        messageView.setClickable(false);
        switchTo(messageView);
    }

    public void showEmptyMessage(CharSequence message) {
        showEmpty(null, message);
    }

    public void showEmptyView() {
        showEmpty(null, null);
    }

    public void showEmptyView(Drawable drawable, CharSequence message) {
        showEmpty(drawable, message);
    }

    public void showEmptyHint(Drawable drawable, CharSequence message) {
        showEmpty(drawable, message);
    }

    public void showPlaceholder(Drawable drawable, CharSequence message) {
        showEmpty(drawable, message);
    }

    //------------------------ custom ------------------------------------------

    /**
     * Shows the given view instead of the content; it replaces any custom view shown before.
     */
    public void showCustomView(View view) {
        // Replacing one custom view with another removes the old one, while showing the same view
        // again keeps it in place.
        if (customView != null && customView != view) {
            removeView(customView);
        }
        customView = view;
        // Null only clears the custom view and returns to the content.
        if (view == null) {
            showContent();
            return;
        }
        // A view held by another parent is detached first, since addView refuses a view that
        // already has a parent; once added, it fills the frame.
        if (view.getParent() != this) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        switchTo(view);
    }

    //------------------------ internals ---------------------------------------

    private boolean isStateView(View child) {
        // Any child that is none of these three counts as content.
        return child == loadingView || child == messageView || child == customView;
    }

    /**
     * Makes only the given state view visible; with null, the content children are shown
     * instead and all state views are hidden.
     */
    private void switchTo(View stateView) {
        // Example: with the progress bar, the message column and two content children,
        // switchTo(messageView) leaves only the message column visible. switchTo(null) shows the
        // two content children and hides both state views.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isStateView(child)) {
                child.setVisibility(child == stateView ? VISIBLE : GONE);
            } else {
                child.setVisibility(stateView == null ? VISIBLE : GONE);
            }
        }
        if (stateView != null) {
            // Moving the state view to the end of the child list makes it draw last, on top of the
            // frame.
            stateView.bringToFront();
        }
    }

    private void ensureLoadingView() {
        if (loadingView != null) {
            return;
        }
        loadingView = new ProgressBar(getContext());
        loadingView.setIndeterminate(true);
        // Wrap-content and centred, the spinner sits in the middle without covering the frame.
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // New state views start hidden, and the switchTo that follows every ensure call decides
        // what shows.
        loadingView.setVisibility(GONE);
    }

    private void ensureMessageView() {
        if (messageView != null) {
            return;
        }
        messageView = new LinearLayout(getContext());
        messageView.setOrientation(LinearLayout.VERTICAL);
        messageView.setGravity(Gravity.CENTER);

        messageImage = new ImageView(getContext());
        messageImage.setVisibility(GONE);
        messageView.addView(messageImage, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        messageText = new TextView(getContext());
        messageText.setGravity(Gravity.CENTER);
        // 16 dp is converted with the display density, e.g. 32 px at density 2.0, and used on
        // every side of the text.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        messageText.setPadding(padding, padding, padding, padding);
        messageView.addView(messageText, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Filling the frame makes the whole area, not only the text, the tap target for reloading.
        addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        messageView.setVisibility(GONE);
    }
}
