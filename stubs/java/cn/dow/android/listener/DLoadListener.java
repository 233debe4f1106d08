// Stand-in for the DOW ad-wall SDK (cn.dow.android), not served by any registry: only the members this app calls. No ads, no network.
package cn.dow.android.listener;

public interface DLoadListener {

    void onStart();

    void onLoading();

    void onSuccess();

    void onFail();
}
