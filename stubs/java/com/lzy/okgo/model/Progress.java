// Stand-in for the OkGo fork (com.lzy.okgo), written from the app's calls; requests are handed on to OkHttp.
package com.lzy.okgo.model;

/** Download progress; fraction runs from 0 to 1 (0 while the size is unknown). */
public class Progress {
    public float fraction;
}
