/*
 * Shows a fixed list of three clickable rows for income, help and about, titled with the mine
 * string. onViewCreated binds the container, then inflates each row from the same item layout,
 * sets its icon and title and appends it in that order. Help and about each open AboutFragment
 * with a page URL constant and the row's own title.
 */
package com.fenterel.totoro.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.fenterel.totoro.R;
import butterknife.ButterKnife;
import com.fenterel.totoro.fragment.base.BaseViewPagerFragment;
import com.fenterel.totoro.ui.item.CommonClickableItem;
import com.fenterel.totoro.utils.FragmentNavigator;

public class MoreDetailsFragment extends BaseViewPagerFragment {

    @Bind(R.id.more_details_container)
    LinearLayout contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding here fills contentView before any rows are added to it.
        ButterKnife.bind(this, view);
        setRefreshEnabled(false);

        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Inflated with contentView as parent but not attached, so the addView below adds it with
        // the container's layout params.
        final CommonClickableItem income = (CommonClickableItem) inflater.inflate(R.layout.item_common_clickable, contentView, false);
        income.setup(R.drawable.img_item_income, getString(R.string.item_income_detail));
        income.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        contentView.addView(income);

        final CommonClickableItem help = (CommonClickableItem) inflater.inflate(R.layout.item_common_clickable, contentView, false);
        // The title is kept in a final local so the click listener opens the page with the same
        // text shown on the row.
        final String helpTitle = getString(R.string.item_help);
        help.setup(R.drawable.img_item_help, helpTitle);
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentNavigator.open(getContext(), new AboutFragment(),
                        AboutFragment.newArguments(AboutFragment.HELP_PAGE_URL, helpTitle));
            }
        });
        contentView.addView(help);

        final CommonClickableItem about = (CommonClickableItem) inflater.inflate(R.layout.item_common_clickable, contentView, false);
        final String aboutTitle = getString(R.string.item_about_us);
        about.setup(R.drawable.img_item_about, aboutTitle);
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentNavigator.open(getContext(), new AboutFragment(),
                        AboutFragment.newArguments(AboutFragment.ABOUT_PAGE_URL, aboutTitle));
            }
        });
        contentView.addView(about);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_more_details;
    }

    @Override
    public String getTitle() {
        return getString(R.string.mine);
    }
}
