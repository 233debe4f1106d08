/*
 * Shows the user's tasks as tabs over a pager. The remote result is a list of maps, and each map's
 * first key becomes a radio-button tab while its task list becomes a page fragment built from
 * JSON. The first load (reset false) creates the tabs, the adapter hookup and the listeners. Later
 * loads (reset true once tabCount is above zero) only rebuild the page fragments and hand them to
 * the adapter. Tabs and pages are kept in step by index in both directions. The loading flag keeps
 * onResume and refresh events from starting a second request while one is pending.
 */
package com.fenterel.totoro.fragment.detail;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.jude.rollviewpager.RollPagerView;
import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.MyTasksListBean;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.fragment.agent.MyTaskSubListFragment_;
import com.fenterel.totoro.fragment.base.BaseFragment;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.FirstKeyFinder;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DrawableRes;
import org.androidannotations.annotations.res.StringRes;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Action1;

@EFragment(R.layout.my_task_list_fragment)
public class MyTasksListFragment extends BaseFragment implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

	@ViewById(R.id.mine_tasklist_tab_group)
	RadioGroup tabGroup;

	@ViewById(R.id.mine_tasklist_pagerView)
	RollPagerView rollPager;

    @ViewById(R.id.mine_tasklist_reload)
    ReloadableFrameLayout reloadableFrame;

    @StringRes(R.string.mine_tasklist_empty_title)
    String emptyTitle;

    @DrawableRes(R.drawable.ic_btn_primary_empty)
    Drawable emptyIcon;

    @StringRes(R.string.mine_tasklist_empty_message)
    String emptyMessage;

	private TaskPagerAdapter pagerAdapter;

	/**
	 * The adapter's getCount and getItem read this list directly, so adding to it changes what the
	 * pager shows once the adapter is notified.
	 */
	private List<Fragment> pageFragments = new ArrayList<Fragment>();

    /**
     * Counts the tab buttons added so far and supplies the id of the next one; a value above zero
     * means the tabs already exist.
     */
    private int tabCount = 0;

    private boolean loading = false;

	@Click(R.id.mine_tasklist_back)
	void exit(){
		getActivity().finish();
	}

	@AfterViews
	void initPager(){
		// The EventBus registration here is matched by the unregister call in onDestroy.
		pagerAdapter = new TaskPagerAdapter(getChildFragmentManager(), pageFragments);
        refresh();
        EventBus.getDefault().register(this);
	}

    public void refresh() {
        loadTasks(false);
    }

    /**
     * With reset true the page list is cleared and rebuilt, but no tabs are added and no listeners
     * are attached again.
     */
    public void loadTasks(final boolean reset) {
        // Cleared once a result, empty or not, or an error arrives.
        loading = true;
        Observable<BaseResponse<List<Map<String, List<MyTasksListBean>>>>> myTasksGrouped = RemoteDataApi.fetchMyTasksGrouped();
        SubscriptionHelper.subscribeWithReloadAndError(reloadableFrame, myTasksGrouped, new Action1<BaseResponse<List<Map<String, List<MyTasksListBean>>>>>() {
            private List<Map<String, List<MyTasksListBean>>> taskGroups;

            @Override
            public void call(BaseResponse<List<Map<String, List<MyTasksListBean>>>> listBaseResponse) {
                taskGroups = listBaseResponse.result;
                if (CollectionUtils.isEmpty(taskGroups)) {
                    reloadableFrame.showEmpty(emptyIcon, emptyMessage);
                    loading = false;
                } else {
                    if (reset) {
                        pageFragments.clear();
                    }
                    for (Map<String, List<MyTasksListBean>> group : taskGroups) {
                        // Each group map is read through its first key, which serves both as the
                        // tab text and as the key for that page's tasks.
                        String tag = FirstKeyFinder.getFirstKey(group);
                        List<MyTasksListBean> pageTasks = group.get(tag);
                        if (!reset) {
                            // Inflating with a null root gives the button no layout params, which
                            // is why setupTabButton sets them explicitly.
                            RadioButton tabButton = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.view_mytask_rb, null);
                            // Using tabCount as the id gives the buttons ids 0, 1, 2 and so on,
                            // matching the page indices that onCheckedChanged passes to the pager.
                            setupTabButton(tabButton, tag, tabCount);
                            tabGroup.addView(tabButton);
                            tabCount++;
                        }
                        addTaskPage(pageTasks);
                    }
                    if (!reset) {
                        /** Roller pager initialize. **/
                        rollPager.setHintView(null);
                        rollPager.setAdapter(pagerAdapter);
                        rollPager.getViewPager().addOnPageChangeListener(MyTasksListFragment.this);

                        tabGroup.setOnCheckedChangeListener(MyTasksListFragment.this);
                    }
                    // Every page is rebuilt from the current list because getItemPosition returns
                    // POSITION_NONE.
                    pagerAdapter.replaceFragments(pageFragments);
                    loading = false;
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Clearing the flag on error lets the next resume or refresh event try again.
                loading = false;
            }
        });
    }

    /**
     * Each bean's red-point flag is set from the stored new-task tags, keyed by its task id as a
     * string, before the list is serialized. The page fragment receives only the JSON, not the
     * bean objects.
     */
    private void addTaskPage(List<MyTasksListBean> beans) {
        for (int i = 0; i < beans.size(); i++) {
            MyTasksListBean bean = beans.get(i);
            bean.showRedPoint = AppPrefs.hasNewTaskTag(bean.task_id + "");
            beans.set(i, bean);
        }
        Gson gson = new Gson();
        String beanStr = gson.toJson(beans);
        pageFragments.add(
                new MyTaskSubListFragment_().builder()
                        .tasksJson(beanStr)
                        .build());
    }

    private void setupTabButton(RadioButton btn, String btnTitle, int id){
        if (btn != null){
            // Only the button with id 0 starts checked, so the first tab is selected after the
            // first load.
            if (id == 0) {
                btn.setChecked(true);
            }
            btn.setId(id);
            btn.setText(btnTitle);
            // A weight of 1 on every button makes the tabs share the group's width equally.
            btn.setLayoutParams(new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first display, the request started by initPager is usually still pending, so this
        // check skips a duplicate load.
        if (!loading) {
            loadTasks(tabCount > 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoadData(BaseEvent.AgentEvent taskAgentType){
        // Events other than TASK_LIST_REFRESH are ignored, and the same loading guard applies.
        if (taskAgentType.equals(BaseEvent.AgentEvent.TASK_LIST_REFRESH)) {
            if (!loading) {
                loadTasks(tabCount > 0);
            }
        }
    }

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int pos) {
        // This relies on tab buttons having been added in the same order as their pages.
        RadioButton selectedBtn = (RadioButton) tabGroup.getChildAt(pos);
        selectedBtn.setChecked(true);
    }

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The checked button's id equals its page index, so it can be passed straight to the
		// pager.
		selectPage(checkedId);
	}

	private void selectPage(int pos){
		rollPager.getViewPager().setCurrentItem(pos);
	}

	class TaskPagerAdapter extends FragmentStatePagerAdapter{

		private List<Fragment> fragments;
		private FragmentManager fragmentManager;

		public TaskPagerAdapter(FragmentManager fm, List<Fragment> fragments){
			super(fm);
			this.fragments = fragments;
			this.fragmentManager = fm;
		}

		/**
		 * executePendingTransactions runs the removals right away, so they finish before
		 * notifyDataSetChanged asks for pages again.
		 */
		public void replaceFragments(List<Fragment> fragments){
			if(this.fragments != null){
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				for (Fragment f : this.fragments) {
					transaction.remove(f);
				}
				transaction.commit();
				fragmentManager.executePendingTransactions();
			}
			this.fragments = fragments;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// This reads the outer pageFragments list rather than the adapter's own fragments
			// field.
			return pageFragments == null ? 0 : pageFragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return pageFragments.get(position);
		}

		// Forces every page to be recreated when the data set changes
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}
}
