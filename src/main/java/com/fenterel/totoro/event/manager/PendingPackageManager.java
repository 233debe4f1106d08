/*
 * Keeps one shared list of package-name strings with add, remove, membership and duplicate checks,
 * and sends a deletePicCert request for a package. The list allows duplicates: add appends without
 * checking, and remove drops only the first matching entry.
 */
package com.fenterel.totoro.event.manager;

import com.fenterel.totoro.data.net.ApiClient;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.fragment.agent.AgentStepFragment;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class PendingPackageManager {
    public List<String> packages = new ArrayList();

    /**
     * The instance is created when getInstance first touches InstanceHolder.
     */
    private static class InstanceHolder {
        public static final PendingPackageManager instance = new PendingPackageManager();
    }

    public static PendingPackageManager getInstance() {
        return InstanceHolder.instance;
    }

    public void add(String packageName) {
        this.packages.add(packageName);
    }

    public void remove(String packageName) {
        if (this.packages.contains(packageName)) {
            this.packages.remove(packageName);
        }
    }

    public boolean contains(String packageName) {
        return this.packages.contains(packageName);
    }

    /**
     * Counts the entries equal to packageName and returns true only for two or more. For [a, b,
     * a], a counts 2 and gives true, while b counts 1 and gives false.
     */
    public boolean hasDuplicate(String packageName) {
        int i = 0;
        for (String pkg : this.packages) {
            boolean matches;
            if (pkg.equals(packageName)) {
                matches = true;
            } else {
                matches = false;
            }
            i = matches ? i + 1 : i;
        }
        return i > 1;
    }

    public void clear() {
        this.packages.clear();
    }

    /**
     * Sends deletePicCert with the package name and AgentStepFragment.certId, which must be
     * non-null because longValue is called on it; the response handler ignores the result.
     */
    public void reportPackage(String packageName) {
        SubscriptionHelper.subscribe(ApiClient.getService().deletePicCert(packageName, AgentStepFragment.certId.longValue()), new Action1() {
            public void handleResponse(BaseResponse baseResponse) {
            }

            @Override
            public void call(Object result) {
                handleResponse((BaseResponse) result);
            }
        });
    }
}
