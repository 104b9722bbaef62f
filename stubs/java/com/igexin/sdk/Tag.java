// Stand-in for the Getui push SDK (com.igexin.sdk), written from the app's calls.
// A device tag passed to PushManager.setTag.
package com.igexin.sdk;

public class Tag {

    private String name;

    public void setName(String name) {
        this.name = name;
    }
}
