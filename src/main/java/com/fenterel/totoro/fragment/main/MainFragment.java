/*
 * Shows a grid of earning offers: a header row, then advertising walls with plugins placed among
 * them, then channel packages. Each section comes from a valid cache entry, from its own request,
 * or from a combined load of all four sections plus task info. An apply method then replaces that
 * section's rows in the shared items list under a static lock. The per-section lists remember
 * which objects are currently in items, so the next update removes exactly those before adding new
 * ones. The adapter reads items with a one-row offset for the header, and a bus event opens the
 * detail page of a listed package.
 */
package com.fenterel.totoro.fragment.main;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import com.markmao.pulltorefresh.widget.base.a_2;
import com.fenterel.appmanager.AppManager;
import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.ApiRequests;
import com.fenterel.totoro.data.NuwaPatchManager;
import com.fenterel.totoro.data.cache.CacheEntry;
import com.fenterel.totoro.data.cache.CacheStore;
import com.fenterel.totoro.data.cache.MultiCacheEntry;
import com.fenterel.totoro.data.net.model.AdvertisingWalls;
import com.fenterel.totoro.data.net.model.AppPackage;
import com.fenterel.totoro.data.net.model.AppPlugin;
import com.fenterel.totoro.data.net.model.AppPlugins;
import com.fenterel.totoro.data.net.model.AppWall;
import com.fenterel.totoro.data.net.model.BroadcastAdItems;
import com.fenterel.totoro.data.net.model.ChannelPackages;
import com.fenterel.totoro.event.manager.PendingPackageManager;
import com.fenterel.totoro.fragment.agent.AppDetailFragment;
import com.fenterel.totoro.fragment.base.BaseViewPagerFragment;
import com.fenterel.totoro.ui.item.AppPackageItemView;
import com.fenterel.totoro.ui.item.AppPluginItemView;
import com.fenterel.totoro.ui.item.AppWallItemView;
import com.fenterel.totoro.ui.item.MainFragmentHeaderView;
import com.fenterel.totoro.utils.FragmentNavigator;
import com.fenterel.totoro.utils.SessionUtils;
import com.fenterel.ui.helper.LoadingHelper;
import com.squareup.otto.Subscribe;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MainFragment extends BaseViewPagerFragment {
    /**
     * Monitor guarding items and the section lists; being static, it is shared by every instance
     * of this fragment. The apply methods call insertPlugins from inside their own synchronized
     * block, which works because Java monitors are reentrant.
     */
    private static final byte[] lock = new byte[0];
    /**
     * Set to the hosting activity on every resume, and being static it keeps referring to the last
     * resumed activity until the next resume overwrites it.
     */
    public static Context activity;
    /**
     * Filled in by the view binder and set back to null by its unbind, which is why notifyAdapter
     * checks it before use.
     */
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * These three lists hold exactly the objects of each section that are currently in items, so a
     * later update can take them out with removeAll before inserting the new ones.
     */
    private final List<AppWall> appWalls = new ArrayList<>();
    private final List<AppPackage> appPackages = new ArrayList<>();
    private final List<AppPlugin> appPlugins = new ArrayList<>();
    /**
     * Flat list backing the adapter: walls first, plugins placed among them, then packages;
     * adapter position p maps to items index p - 1 because row 0 is the header.
     */
    private final List<Object> items = new ArrayList<>();

    /**
     * Last values taken from the combined load. onResume compares cached data to these by
     * reference to skip reapplying the same object, and clearData resets them on detach.
     */
    AdvertisingWalls wallsData;
    AppPlugins pluginsData;
    ChannelPackages packagesData;
    BroadcastAdItems headerData;

    /**
     * Each of these actions drops a null result and otherwise hands it to the matching apply
     * method; they serve both the cache path and the single requests in onResume.
     */
    private final Action1<AdvertisingWalls> wallsAction = advertisingWalls -> {
        if (advertisingWalls != null) {
            applyAdvertisingWalls(advertisingWalls);
        }
    };

    private final Action1<ChannelPackages> packagesAction = channelPackages -> {
        if (channelPackages != null) {
            applyChannelPackages(channelPackages);
        }
    };

    private final Action1<AppPlugins> pluginsAction = appPlugins -> {
        if (appPlugins != null) {
            applyAppPlugins(appPlugins);
        }
    };

    private void applyAdvertisingWalls(final AdvertisingWalls advertisingWalls) {
        // Invalid walls are dropped first because the loop below dereferences each wall's channel.
        filterWalls(advertisingWalls.advertisingWalls);
        synchronized (lock) {
            // Plugins come out together with the old walls because insertPlugins positions them by
            // index within the wall block; they are put back once the new walls are in place.
            items.removeAll(appWalls);
            items.removeAll(appPlugins);
            appWalls.clear();
            appWalls.addAll(advertisingWalls.advertisingWalls);

            int cacheSize = items.size();
            // Walls always go in from index 0, ahead of any existing rows.
            items.addAll(0, appWalls);

            if (appWalls != null && !appWalls.isEmpty()) {
                for (AppWall appWall : appWalls) {
                    // Copies each wall's running time and amount onto its channel object.
                    appWall.channel.setMinRunningTime(appWall.runningTime);
                    appWall.channel.setTaskAmount(appWall.amount);
                }
            }

            // insertPlugins also notifies the adapter, so this method needs no separate refresh.
            insertPlugins();
        }
    }

    private void applyAppPlugins(final AppPlugins appPlugins) {
        synchronized (lock) {
            // Replaces only the plugin rows; walls and packages keep their places.
            items.removeAll(this.appPlugins);
            this.appPlugins.clear();
            this.appPlugins.addAll(appPlugins.sdsPluginPackages);

            insertPlugins();
        }

        notifyAdapter();
    }

    /**
     * Inserts every plugin at its sort value clamped to 0..appWalls.size(), so plugins land only
     * inside or right after the wall block, never among packages. With walls [W0, W1, W2], sort 1
     * gives [W0, P, W1, W2, ...], sort 7 is clamped to 3 and sort -2 to 0. Plugins go one by one
     * into the growing list, so a later plugin with the same sort ends up ahead of an earlier one.
     * The index never exceeds items.size() because the walls in appWalls are already in items.
     */
    private void insertPlugins() {
        synchronized (lock) {
            if (appPlugins.size() > 0) {
                for (AppPlugin appPlugin : appPlugins) {
                    int insertIndex = appPlugin.sort > appWalls.size() ? appWalls.size() :
                            appPlugin.sort < 0 ? 0 : (int) appPlugin.sort;
                    items.add(insertIndex, appPlugin);
                }
            }
        }

        notifyAdapter();
    }

    private void applyChannelPackages(final ChannelPackages packages) {
        // filterPackages edits the incoming list in place, so the ChannelPackages object keeps
        // only the remaining packages.
        filterPackages(packages.sdsChannelPackages);
        synchronized (lock) {
            items.removeAll(appPackages);
            appPackages.clear();
            appPackages.addAll(packages.sdsChannelPackages);
            // Packages always go to the end of items, after walls and plugins.
            items.addAll(appPackages);
        }

        notifyAdapter();
    }

    /**
     * Every data change redraws the whole list with notifyDataSetChanged; the null check skips the
     * call while no view is bound.
     */
    private void notifyAdapter() {
        if (recyclerView != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setRefreshEnabled(false);
        // Setting the adapter here, before onResume starts any load, keeps getAdapter() non-null
        // when notifyAdapter runs.
        setupRecyclerView();
    }

    /**
     * Handles a map from the combined load. Values are sorted into the four fields by runtime type
     * and keys are ignored, so two values of one type leave only the last. The fields are not
     * cleared first, so a section missing from this map is applied again from its earlier value.
     */
    private Action1<HashMap<String, Object>> dataAction = (hashMap) -> {
        for (Object value : hashMap.values()) {
            if (value instanceof AdvertisingWalls) {
                wallsData = (AdvertisingWalls) value;
            } else if (value instanceof BroadcastAdItems) {
                headerData = (BroadcastAdItems) value;
            } else if (value instanceof ChannelPackages) {
                packagesData = (ChannelPackages) value;
            } else if (value instanceof AppPlugins) {
                pluginsData = (AppPlugins) value;
            }
        }
        // Walls are applied before plugins: applying walls re-inserts the current plugins, and the
        // plugin step then replaces them with pluginsData.
        if (wallsData != null) {
            wallsAction.call(wallsData);
        }
        if (packagesData != null) {
            packagesAction.call(packagesData);
        }
        if (pluginsData != null) {
            pluginsAction.call(pluginsData);
        }
        // The header row reads headerData while binding, so a refresh is all it needs.
        if (headerData != null) {
            notifyAdapter();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        activity = getActivity();
        CacheEntry wallsResult = CacheStore.getWallsCache();
        CacheEntry pluginsResult = CacheStore.getPluginsCache();
        CacheEntry packagesResult = CacheStore.getPackagesCache();

        // A valid cache entry is applied straight away unless it is the very object the combined
        // load last stored. Otherwise the section is requested through NuwaPatchManager.load, and
        // the subscription ends when the view is destroyed.
        if (wallsResult.isValid()) {
            AdvertisingWalls walls = (AdvertisingWalls) wallsResult.getData();
            if (wallsData != walls)
                wallsAction.call(walls);
        } else {
            LoadingHelper.subscribe(
                    NuwaPatchManager.load(wallsResult, ApiRequests.getAdvertisingWalls())
                            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    , wallsAction);
        }

        // Plugins follow the same cache-or-request choice as walls.
        if (pluginsResult.isValid()) {
            AppPlugins plugins = (AppPlugins) pluginsResult.getData();
            if (pluginsData != plugins)
                pluginsAction.call(plugins);
        } else {
            LoadingHelper.subscribe(
                    NuwaPatchManager.load(pluginsResult, ApiRequests.getAppPlugins())
                            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    , pluginsAction);
        }

        // Packages likewise; the request carries the current user id.
        if (packagesResult.isValid()) {
            ChannelPackages packages = (ChannelPackages) packagesResult.getData();
            if (packagesData != packages)
                packagesAction.call(packages);
        } else {
            LoadingHelper.subscribe(
                    NuwaPatchManager.load(packagesResult, ApiRequests.getChannelPackages(SessionUtils.getUserId()))
                            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    , packagesAction);
        }

        // The combined load runs on every resume whatever the caches held, so each section may be
        // applied a second time when its result arrives.
        loadData();
        // The broadcast ad result is not stored here; its arrival only triggers a redraw of the
        // list.
        LoadingHelper.subscribe(ApiRequests.getBroadcastAdItems(SessionUtils.getUserId()),
                (message) -> {
                    notifyAdapter();
                });
    }

    private void loadData() {
        // Zips the combined page load with the task-info request and keeps only the page map, so
        // dataAction runs once both have emitted and the task info is discarded. Work is
        // subscribed on a new thread and delivered on the main thread. The empty error handler
        // means a failure applies nothing and shows nothing.
        Observable.just(Observable
                .zip(
                        NuwaPatchManager.loadAll((MultiCacheEntry) CacheStore.getMainPageCache(),
                                Observable.create(subscriber -> {
                                    subscriber.onNext(ApiRequests.getAdvertisingWalls());
                                    subscriber.onNext(ApiRequests.getBroadcastAdItems(SessionUtils.getUserId()));
                                    subscriber.onNext(ApiRequests.getChannelPackages(SessionUtils.getUserId()));
                                    subscriber.onNext(ApiRequests.getAppPlugins());
                                    subscriber.onCompleted();
                                })), ApiRequests.getTaskInfo(SessionUtils.getUserId()),
                        (seq, gold) -> seq)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dataAction, throwable -> {
                }));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the stored data means the next onResume's reference checks never match, so
        // valid cached data is applied again to the new view.
        clearData();
    }

    private void clearData() {
        wallsData = null;
        pluginsData = null;
        packagesData = null;
        headerData = null;
    }

    @Override
    public String getTitle() {
        return getString(R.string.make_money);
    }

    /**
     * Removes null walls and walls without a channel from the given list in place; a null or empty
     * list is left unchanged.
     */
    private void filterWalls(final List<AppWall> advertisingWalls) {
        if (!CollectionUtils.isEmpty(advertisingWalls)) { // 过滤无效广告
            Iterator<AppWall> it = advertisingWalls.iterator();
            while (it.hasNext()) {
                AppWall wall = it.next();
                if (wall == null
                        || wall.channel == null) {
                    it.remove();
                }
            }
        }

    }

    private void filterPackages(final List<AppPackage> channelPackages) {
        if (!CollectionUtils.isEmpty(channelPackages)) { // 过滤已安装的应用
            Iterator<AppPackage> it = channelPackages.iterator();
            while (it.hasNext()) {
                AppPackage appPackage = it.next();
                // A package is dropped only when it is installed and not tracked as pending, so an
                // installed package that is still pending stays listed.
                if (AppManager.getInstance(getContext()).isInstalled(appPackage.packageName)
                        && !PendingPackageManager.getInstance().contains(appPackage.packageName)) {
                    it.remove();
                }
            }
        }
    }

    public void setupRecyclerView() {
        // Three-column grid where position 0, the header, spans all three columns and every other
        // row takes one cell.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? 3 : 1;
            }
        });
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        int divider = getResources().getDimensionPixelSize(R.dimen.main_fragment_item_divider_size);
        a_2 decoration = new a_2(divider, divider);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(new MainAdapter());
    }

    /**
     * Opens the detail page for the first listed package whose name equals the event's. Packages
     * filtered out as installed, or not yet loaded, are not in appPackages, so the event then does
     * nothing.
     */
    @Subscribe
    public void onEnterPackageEvent(PackageEnterEvent event) {
        if (!CollectionUtils.isEmpty(appPackages)) {
            AppPackage target = null;
            for (AppPackage appPackage : appPackages) {
                if (appPackage != null && appPackage.packageName.equals(event.packageName)) {
                    target = appPackage;
                    break;
                }
            }
            if (target != null) {
                FragmentNavigator.open(getContext(), new AppDetailFragment(),
                        AppDetailFragment.newArguments(target));
            }
        }

    }

    /**
     * Row 0 is always the header and item rows follow with an offset of one, so positions reach
     * items only through getItem.
     */
    class MainAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createItemHolder only ever returns AppViewHolder.
            bindItem((AppViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public AppViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View child;
            switch (viewType) {
                case VIEW_TYPE_WALL:
                    // Inflated against recyclerView with attachToRoot false, so layout params come
                    // from the list while RecyclerView attaches the view itself.
                    child = LayoutInflater.from(getContext())
                            .inflate(R.layout.item_app_wall, recyclerView, false);
                    break;
                case VIEW_TYPE_PACKAGE:
                    child = LayoutInflater.from(getContext())
                            .inflate(R.layout.item_app_package, recyclerView, false);
                    break;
                case VIEW_TYPE_HEADER_WIDGET:
                    child = LayoutInflater.from(getContext())
                            .inflate(R.layout.item_main_fragment_header, recyclerView, false);
                    break;
                case VIEW_TYPE_PLUGIN:
                    child = LayoutInflater.from(getContext())
                            .inflate(R.layout.item_app_plugin, recyclerView, false);
                    break;
                // Unknown types fall back to the package layout, matching the fallback in
                // getItemViewType.
                default:
                    child = LayoutInflater.from(getContext())
                            .inflate(R.layout.item_app_package, recyclerView, false);
                    break;
            }
            // The bind methods later cast itemView to a specific item view class, so each layout's
            // root must be that class.
            return new AppViewHolder(child);
        }

        /**
         * Binds by view type and records the row's name. For the row whose name equals the fixed
         * title below, a tip is shown when a user is logged in; the header row has no name and
         * never shows it.
         */
        public void bindItem(final AppViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            String title = null;
            switch (viewType) {
                case VIEW_TYPE_PLUGIN:
                    holder.bindPlugin((AppPlugin) getItem(position));
                    title = ((AppPlugin) getItem(position)).name;
                    break;
                case VIEW_TYPE_WALL:
                    holder.bindWall((AppWall) getItem(position));
                    title = ((AppWall) getItem(position)).name;
                    break;
                case VIEW_TYPE_PACKAGE:
                    holder.bindPackage((AppPackage) getItem(position));
                    title = ((AppPackage) getItem(position)).name;
                    break;
                case VIEW_TYPE_HEADER_WIDGET:
                    holder.bindHeader(headerData);
                    break;
            }
            // The tip is shown on every bind of that row, such as when it scrolls back into view;
            // posting defers the call past the current layout so getX and getHeight read the row's
            // placed position.
            if ("黄金任务专区".equals(title) && SessionUtils.isLoggedIn()) {
                holder.itemView.post(() -> showGoldJobTips(holder.itemView));
            }
        }

        /**
         * The tip currently tracked; a new tip dismisses it first, so at most one tip from this
         * adapter is showing.
         */
        private PopupWindow goldTipsPopup;

        /**
         * 黄金任务悬浮窗
         */
        public void showGoldJobTips(View target) {
            int widthPixel = getActivity().getResources().getDisplayMetrics().widthPixels;
            // The tip is two fifths of the screen width: 1080 px gives 432 px.
            int popupWidth = widthPixel * 2 / 5;
            final PopupWindow popupWindow = new PopupWindow(getActivity());
            if (goldTipsPopup != null && goldTipsPopup.isShowing()) {
                goldTipsPopup.dismiss();
            }
            goldTipsPopup = popupWindow;

            TextView tv = new TextView(getActivity());
            tv.setText(getResources().getString(R.string.gold_job_tips));
            tv.setTextColor(Color.WHITE);
            tv.setGravity(Gravity.CENTER);
            popupWindow.setContentView(tv);
            popupWindow.setWidth(popupWidth);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Outside touches are allowed and a background drawable is set, which PopupWindow
            // needs for a tap outside to dismiss it.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.update();
            popupWindow.setAnimationStyle(android.R.style.Animation_Translucent);

            // Picks a side by whether the tip fits right of the row. On a 1080 px screen, width/9
            // is 120 and 2*width/9 is 240. A row at x 0 or 360 gives 672 or 1032, at most 1080, so
            // the tip goes right with x offset 25 + 240 = 265. A row at x 720 gives 1392, and the
            // tip goes left with offset -432 - 25 + 120 = -337. The y offset lifts the tip by
            // about two thirds of the row height: 300 px gives -100 * 2 = -200.
            if (target.getX() + widthPixel * 2 / 9 + popupWidth > widthPixel) {
                tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.tips_right));
                popupWindow.showAsDropDown(target, -popupWidth - 25 + widthPixel * 1 / 9,
                        -target.getHeight() / 3 * 2);
            } else {
                tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.tips_left));
                popupWindow.showAsDropDown(target, 25 + widthPixel * 2 / 9,
                        -target.getHeight() / 3 * 2);
            }
        }

        @Override
        public int getItemCount() {
            // One extra row for the header, which is present even before headerData arrives;
            // bindHeader then leaves it empty.
            return items.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return VIEW_TYPE_HEADER_WIDGET;
            }
            // The type is chosen by the item's class; anything else is shown as a package.
            final Object item = getItem(position);
            if (item instanceof AppWall) {
                return VIEW_TYPE_WALL;
            } else if (item instanceof AppPlugin) {
                return VIEW_TYPE_PLUGIN;
            } else if (item instanceof AppPackage) {
                return VIEW_TYPE_PACKAGE;
            }
            return VIEW_TYPE_PACKAGE;
        }

        private static final int VIEW_TYPE_WALL = 1;
        private static final int VIEW_TYPE_PACKAGE = 2;
        private static final int VIEW_TYPE_HEADER_WIDGET = 3;
        /**
         * Plugin uses 0 and the header 3; the values only need to be distinct.
         */
        private static final int VIEW_TYPE_PLUGIN = 0;

        private Object getItem(int position) {
            return items.get(position - 1); // 减去第一个item的数量
        }
    }

    /**
     * Holds any row; each bind method casts itemView to the item view class of its layout.
     */
    static class AppViewHolder extends RecyclerView.ViewHolder {

        public AppViewHolder(View itemView) {
            super(itemView);
        }

        public void bindPlugin(AppPlugin appPlugin) {
            ((AppPluginItemView) itemView).bindAppPlugin(appPlugin);
        }

        public void bindWall(AppWall appWall) {
            ((AppWallItemView) itemView).bindAppWall(appWall);
        }

        public void bindPackage(AppPackage appPackage) {
            ((AppPackageItemView) itemView).bindAppPackage(appPackage);
        }

        /**
         * A null headerData leaves the header untouched; when the launchTasks flag is set,
         * launchTasks runs on every bind of the header.
         */
        public void bindHeader(BroadcastAdItems headerData) {
            if (headerData != null) {
                ((MainFragmentHeaderView) itemView).bindBroadcastAds(headerData);
                if (headerData.launchTasks) {
                    ((MainFragmentHeaderView) itemView).launchTasks();
                }
            }
        }
    }

    /**
     * Carries a package name to onEnterPackageEvent, which reads the private field directly
     * through the enclosing class.
     */
    public static class PackageEnterEvent {
        private String packageName;

        public PackageEnterEvent(String packageName) {
            this.packageName = packageName;
        }
    }

}
