package com.fenterel.totoro;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * What a person sees of a laid-out screen: each view's size and place, and the faults of the
 * controls and texts the code uses (0 px, cut off by the screen or its container, a tap at its
 * middle that goes to another view, a button with neither word nor picture, text in the colour
 * of what lies behind it).
 */
class Layouts {

    /** The faults of the views under root (laid out); each view's line goes to dump. */
    static List<String> faults(View root, StringBuilder dump) {
        List<String> faults = new ArrayList<>();
        check(root, root, "", dump, faults);
        return faults;
    }

    private static void check(View root, View view, String indent, StringBuilder dump, List<String> faults) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        String name = name(view);
        List<String> found = new ArrayList<>();
        boolean control = view.hasOnClickListeners() && view.isClickable();
        boolean content = view instanceof TextView ? ((TextView) view).getText().length() > 0
                : view instanceof ImageView && ((ImageView) view).getDrawable() != null;
        // A toolbar's own title stays empty where a collapsing bar draws the title.
        boolean library = view.getParent() instanceof Toolbar || view.getParent() instanceof PagerTitleStrip;
        // A list the code fills has no room either when it is 0 px (web pages stay empty here).
        boolean filled = control || content || view.getId() != View.NO_ID && scrolls(view) && !(view instanceof WebView);
        if (filled && !library && (view.getWidth() == 0 || view.getHeight() == 0)) {
            found.add("0 px");
        } else if ((control || content) && cutOff(view)) {
            found.add("off the screen");
        }
        if (control && found.isEmpty() && shown(view) && !reaches(root, view)) {
            found.add("not reached by a touch (" + name(touched(root, view)) + " takes it)");
        }
        if (control && view.getId() != View.NO_ID && !(view instanceof ViewGroup) && !content && view.getBackground() == null
                && !(view instanceof TextView && hasDrawables((TextView) view))) {
            found.add("no word or picture");
        }
        // Text coloured by its own spans or a shader is not in the view's colour.
        if (view instanceof TextView && content && view.getWidth() > 0 && ((TextView) view).getPaint().getShader() == null
                && !(((TextView) view).getText() instanceof Spanned
                && ((Spanned) ((TextView) view).getText()).getSpans(0, 1, ForegroundColorSpan.class).length > 0)) {
            Integer behind = colourBehind(view);
            if (behind != null && (((TextView) view).getCurrentTextColor() & 0xFFFFFF) == (behind & 0xFFFFFF)) {
                found.add("text in the colour of its background");
            }
        }
        if (view.getId() != View.NO_ID || content || control) {
            dump.append(indent).append(name).append(' ').append(view.getClass().getSimpleName())
                    .append(" [").append(at[0]).append(',').append(at[1]).append(' ')
                    .append(view.getWidth()).append('x').append(view.getHeight()).append(']');
            if (view instanceof TextView && content) {
                dump.append(" \"").append(((TextView) view).getText().toString().replace('\n', ' ')).append('"');
            }
            for (String fault : found) {
                dump.append(" !").append(fault);
                faults.add(name + " " + view.getClass().getSimpleName() + ": " + fault);
            }
            dump.append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // Of a pager's pages only the one it shows.
                if (!(group instanceof ViewPager) || (child.getRight() > group.getScrollX()
                        && child.getLeft() < group.getScrollX() + group.getWidth())) {
                    check(root, child, indent + " ", dump, faults);
                }
            }
        }
    }

    static String name(View view) {
        if (view == null) {
            return "nothing";
        }
        if (view.getId() != View.NO_ID) {
            try {
                return view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException generated) {
                // an id the code made
            }
        }
        return "(" + view.getClass().getSimpleName() + ")";
    }

    /** Whether its middle shows, not scrolled away out of its list. */
    private static boolean shown(View view) {
        Rect visible = new Rect();
        return view.getGlobalVisibleRect(visible) && visible.contains(visible.left + view.getWidth() / 2, visible.top + view.getHeight() / 2)
                && visible.width() == view.getWidth() && visible.height() == view.getHeight();
    }

    /** Cut by the screen or a container that does not scroll, at its place now. */
    private static boolean cutOff(View view) {
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        View at = view;
        while (at.getParent() instanceof View) {
            View parent = (View) at.getParent();
            rect.offset(at.getLeft() - parent.getScrollX(), at.getTop() - parent.getScrollY());
            if (scrolls(parent)) {
                return false;
            }
            if (rect.left < -1 || rect.top < -1 || rect.right > parent.getWidth() + 1 || rect.bottom > parent.getHeight() + 1) {
                return true;
            }
            at = parent;
        }
        return false;
    }

    private static boolean scrolls(View view) {
        return view instanceof ScrollView || view instanceof HorizontalScrollView || view instanceof NestedScrollView
                || view instanceof AbsListView || view instanceof RecyclerView || view instanceof ViewPager
                || view instanceof WebView;
    }

    private static boolean hasDrawables(TextView view) {
        for (Drawable drawable : view.getCompoundDrawables()) {
            if (drawable != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * The colour of the nearest background behind the view (its own, a view drawn before it that
     * covers it, a container's), if a plain colour.
     */
    private static Integer colourBehind(View view) {
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        for (View at = view; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            Drawable background = at.getBackground();
            if (background instanceof ColorDrawable && ((ColorDrawable) background).getAlpha() == 255) {
                return ((ColorDrawable) background).getColor();
            }
            if (background != null) {
                return null;
            }
            if (at.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) at.getParent();
                rect.offset(at.getLeft(), at.getTop());
                for (int i = parent.indexOfChild(at) - 1; i >= 0; i--) {
                    View below = parent.getChildAt(i);
                    Drawable drawn = below.getBackground();
                    if (below.getVisibility() == View.VISIBLE && drawn != null
                            && new Rect(below.getLeft(), below.getTop(), below.getRight(), below.getBottom()).contains(rect)) {
                        return drawn instanceof ColorDrawable && ((ColorDrawable) drawn).getAlpha() == 255 ? ((ColorDrawable) drawn).getColor() : null;
                    }
                }
            }
        }
        return null;
    }

    /** Whether a tap at the view's middle goes to it (or to a view inside it). */
    static boolean reaches(View root, View view) {
        for (View at = touched(root, view); at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            if (at == view) {
                return true;
            }
        }
        return false;
    }

    /** The view that takes a tap at the middle of the view, as the window hands touches down. */
    static View touched(View root, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int[] origin = new int[2];
        root.getLocationInWindow(origin);
        return hit(root, at[0] - origin[0] + view.getWidth() / 2f, at[1] - origin[1] + view.getHeight() / 2f);
    }

    private static View hit(View view, float x, float y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft();
                float cy = y + group.getScrollY() - child.getTop();
                if (child.getVisibility() == View.VISIBLE && cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()) {
                    View hit = hit(child, cx, cy);
                    if (hit != null) {
                        return hit;
                    }
                }
            }
        }
        return takesTouch(view) ? view : null;
    }

    /** Whether a touch that comes to the view stays with it. */
    static boolean takesTouch(View view) {
        Object listener = ReflectionHelpers.getField(view, "mListenerInfo");
        boolean touchListener = listener != null && ReflectionHelpers.getField(listener, "mOnTouchListener") != null;
        return view.isClickable() || view.isLongClickable() || touchListener;
    }

    /** Adds the views with the id under view that show (they and their containers visible). */
    static void shown(View view, int id, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shown(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** A person's tap at the middle of the view: down and up through the window. */
    static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent touch = MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
            view.getRootView().dispatchTouchEvent(touch);
            touch.recycle();
        }
    }
}
