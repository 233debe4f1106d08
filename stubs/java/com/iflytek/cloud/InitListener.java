// Stand-in for the iFlytek speech SDK (com.iflytek.cloud, Msc.jar), not served by any registry: only the members this app calls.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
