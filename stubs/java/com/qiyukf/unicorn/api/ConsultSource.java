// Stand-in for the NetEase QiYu customer-service SDK (com.qiyukf.unicorn), written from the app's calls.
// Describes where a support session was opened from.
package com.qiyukf.unicorn.api;

public class ConsultSource {

    /** FAQ group shown in the support screen. */
    public long faqGroupId;

    private final String uri;
    private final String title;
    private final String custom;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
