/*
 * Opens the screen that a numeric target type and style type point at. Activities are started
 * through their generated builders, while content pages are built as ContentEastFragment_ and
 * handed to FragmentNavigator with the caller's context. Nothing is kept between calls.
 */
package com.fenterel.totoro.utils;

import android.content.Context;

import com.fenterel.totoro.activity.area.content.RewardDetailActivity_;
import com.fenterel.totoro.activity.invite.InvitePosterActivity_;
import com.fenterel.totoro.activity.mine.InviteFriendActivity_;
import com.fenterel.totoro.activity.mine.RecruitActivity_;
import com.fenterel.totoro.fragment.content.ContentEastFragment_;

public class TargetPageNavigator {

    /**
     * Entry point for callers that have only a target type; see openPage for what each value
     * opens.
     */
    public static void openPageWithType(Context context, int targetType, String targetValue) {
        openPage(context, targetType, 0, targetValue);
    }

    /**
     * styleType 1 or 2 overrides targetType; openPageWithType always passes 0, so targetType
     * decides.
     */
    public static void openPage(Context context, int targetType, int styleType, String targetValue) {
        if (styleType == 1) {
            RecruitActivity_.builder(context).start();
            return;
        }
        if (styleType == 2) {
            InviteFriendActivity_.intentBuilder(context).start();
            return;
        }
        // Type 1 opens InvitePosterActivity_ and 3 opens RewardDetailActivity_. Types 2 and 4 open
        // ContentEastFragment_ for targetValue, and 5 opens it at position 0. For example,
        // openPage(ctx, 4, 0, "x") builds the fragment with targetValue "x".
        switch (targetType) {
            case 1:
                InvitePosterActivity_.intent(context).start();
                break;
            case 2:
                // The created instance is discarded; the fragment used comes from the builder
                // below.
                new ContentEastFragment_();
                ContentEastFragment_ fragment = ContentEastFragment_.showTipsIfNeeded().targetValue(targetValue).build();
                // The fragment is shown through FragmentNavigator on the given context, not added
                // by this class.
                FragmentNavigator.startFragment(context, fragment);
                break;
            case 3:
                RewardDetailActivity_.intent(context).start();
                break;
            case 4:
                new ContentEastFragment_();
                FragmentNavigator.startFragment(context, ContentEastFragment_.showTipsIfNeeded().targetValue(targetValue).build());
                break;
            case 5:
                new ContentEastFragment_();
                // Type 5 opens at position 0 and ignores targetValue.
                FragmentNavigator.startFragment(context, ContentEastFragment_.showTipsIfNeeded().position(0).build());
                break;
            // Unknown types do nothing.
            default:
                break;
        }
    }
}
