/*
 * Lazily builds four two-level caches, for config, account, profit and broadcast models. Each
 * cache pairs a MemoryCache with a file-backed ExpiringCache under the app cache directory, and
 * both levels use the same TTL. The same name serves as the file name and the storage key. Each
 * getter builds its cache on the first call and returns that instance afterwards, with no locking,
 * so two threads racing on the first call can each build one. The config and account files go
 * through EncryptedStorage with the key from SdsJniKeys.getDesKey, while the profit and broadcast
 * files use BaseStorage.
 */
package com.fenterel.totoro.data.cache;

import com.fenterel.base.app.AppContext;
import com.fenterel.base.utils.DateUtils;
import com.fenterel.keys.jni.SdsJniKeys;
import com.fenterel.storage.BaseStorage;
import com.fenterel.storage.EncryptedStorage;
import com.fenterel.storage.JsonStorage;
import com.fenterel.totoro.data.net.model.AccountInfo;
import com.fenterel.totoro.data.net.model.BroadcastAdItems;
import com.fenterel.totoro.data.net.model.ConfigModel;
import com.fenterel.totoro.data.net.model.ProfitOverview;

import java.io.File;

public class CacheRegistry {

    private static LayeredCache<ConfigModel> configCache;
    private static LayeredCache<AccountInfo> accountCache;
    private static LayeredCache<ProfitOverview> profitCache;
    private static LayeredCache<BroadcastAdItems> broadcastCache;

    /**
     * Ten minutes: an hour divided by 6.
     */
    private static final long configTtl = DateUtils.millisPerHour() / 6L;
    /**
     * Each TTL in this group is five minutes: an hour divided by 12.
     */
    private static final long tokenTtl = DateUtils.millisPerHour() / 12L;
    private static final long sessionTtl = DateUtils.millisPerHour() / 12L;
    private static final long addressTtl = DateUtils.millisPerHour() / 12L;
    private static final long goodsTtl = DateUtils.millisPerHour() / 12L;
    private static final long recordTtl = DateUtils.millisPerHour() / 12L;
    private static final long winnerTtl = DateUtils.millisPerHour() / 12L;
    private static final long luckyTtl = DateUtils.millisPerHour() / 12L;

    private static final long broadcastTtl = DateUtils.millisPerHour() / 12L;
    /**
     * One full day in milliseconds.
     */
    private static final long fullTtl = DateUtils.millisPerDay();

    /**
     * 缓存返回的配置对象
     */
    public static LayeredCache<ConfigModel> getConfigCache() {
        if (configCache == null) {
            // Any exception during construction is swallowed, so the field stays null, this call
            // returns null, and the next call tries again.
            try {
                configCache = new LayeredCache<>(
                        new ExpiringCache<>(new JsonStorage<>(ConfigModel.class,
                                new EncryptedStorage(new File(AppContext.get().getCacheDir(),
                                        "config").getAbsolutePath(), SdsJniKeys.getDesKey(), 0)), "config", configTtl),
                        new MemoryCache<ConfigModel>(configTtl));
            } catch (Exception ignored) {
            }
        }
        return configCache;
    }

    public static LayeredCache<AccountInfo> getAccountCache() {
        if (accountCache == null) {
            try {
                // Both levels expire after 15000 ms, which is 15 seconds.
                accountCache = new LayeredCache<>(
                        new ExpiringCache<>(new JsonStorage<>(AccountInfo.class,
                                new EncryptedStorage(new File(AppContext.get().getCacheDir(),
                                        "accountInfo").getAbsolutePath(), SdsJniKeys.getDesKey(), 0)), "accountInfo", 15000L),
                        new MemoryCache<AccountInfo>(15000L));
            } catch (Exception ignored) {
            }
        }
        return accountCache;
    }

    public static LayeredCache<ProfitOverview> getProfitCache() {
        if (profitCache == null) {
            // Unlike the config and account getters, this has no try/catch, so a failure while
            // building the storage propagates to the caller; the TTL is 30 seconds.
            profitCache = new LayeredCache<>(
                    new ExpiringCache<>(new JsonStorage<>(ProfitOverview.class,
                            new BaseStorage(new File(AppContext.get().getCacheDir(),
                                    "profitOverview").getAbsolutePath(), 0)), "profitOverview", 30000L),
                    new MemoryCache<ProfitOverview>(30000L));
        }
        return profitCache;
    }

    public static LayeredCache<BroadcastAdItems> getBroadcastCache() {
        if (broadcastCache == null) {
            // Uses broadcastTtl, five minutes, for both the memory and disk levels.
            broadcastCache = new LayeredCache<>(
                    new ExpiringCache<>(new JsonStorage<>(BroadcastAdItems.class,
                            new BaseStorage(new File(AppContext.get().getCacheDir(),
                                    "broadcastAdItem").getAbsolutePath(), 0)), "broadcastAdItem", broadcastTtl),
                    new MemoryCache<BroadcastAdItems>(broadcastTtl));
        }
        return broadcastCache;
    }

}
