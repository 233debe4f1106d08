/*
 * Fills the five view fields of one joined-record row holder from that row's view, and clears them
 * in unbind. bind pairs findRequiredView with castView for each id, so every id must be present in
 * the row layout.
 */
package com.fenterel.totoro.fragment.lottery;

import android.view.View;

import butterknife.ButterKnife;

import com.fenterel.totoro.R;

public class GoodDetailFragment$ViewHolder$$ViewBinder<T extends GoodDetailFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * The source here is the inflated row, so lookups stay inside that row. R.id.joined_time_tv,
     * which the fragment binder also uses, therefore resolves to the row's own view, not the
     * fragment's.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, final Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.joined_image_iv, "field 'joinedImageIv'");
        target.joinedImageIv = finder.castView(view, R.id.joined_image_iv, "field 'joinedImageIv'");
        view = finder.findRequiredView(source, R.id.joined_name_tv, "field 'joinedNameTv'");
        target.joinedNameTv = finder.castView(view, R.id.joined_name_tv, "field 'joinedNameTv'");
        view = finder.findRequiredView(source, R.id.joined_address_tv, "field 'joinedAddressTv'");
        target.joinedAddressTv = finder.castView(view, R.id.joined_address_tv, "field 'joinedAddressTv'");
        view = finder.findRequiredView(source, R.id.joined_times_tv, "field 'joinedTimesTv'");
        target.joinedTimesTv = finder.castView(view, R.id.joined_times_tv, "field 'joinedTimesTv'");
        view = finder.findRequiredView(source, R.id.joined_time_tv, "field 'joinedTimeTv'");
        target.joinedTimeTv = finder.castView(view, R.id.joined_time_tv, "field 'joinedTimeTv'");
    }

    /**
     * Nulls the same five fields set in bind.
     */
    @Override
    public void unbind(final T target) {
        target.joinedImageIv = null;
        target.joinedNameTv = null;
        target.joinedAddressTv = null;
        target.joinedTimesTv = null;
        target.joinedTimeTv = null;
    }
}
