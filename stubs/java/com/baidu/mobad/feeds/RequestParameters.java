// Stand-in for the Baidu Mobads SDK (com.baidu.mobad.feeds), written from the app's calls.
// The parameters only travel to BaiduNative.makeRequest, which never loads an ad.
package com.baidu.mobad.feeds;

public class RequestParameters {

    private RequestParameters() {
    }

    public static class Builder {

        public Builder downloadAppConfirmPolicy(int policy) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
