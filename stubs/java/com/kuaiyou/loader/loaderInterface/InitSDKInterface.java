// Stand-in for the Kuaiyou AdView SDK (com.kuaiyou.loader), written from the app's calls.
package com.kuaiyou.loader.loaderInterface;

public interface InitSDKInterface {
    void updateStatus(int status);

    void initFailed(String message);

    void initSuccessed();
}
