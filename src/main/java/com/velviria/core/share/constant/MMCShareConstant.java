/*
 * Maps share platforms to string ids "1" to "10"; setId changes the id on the shared enum
 * constant, so every later getId call anywhere sees the new value.
 */
package com.velviria.core.share.constant;

public class MMCShareConstant {
    public enum PlatformType {
        wechat("1"),
        wechatMoments("2"),
        qq("3"),
        qzone("4"),
        sina("5"),
        fackBook("6"),
        line("7"),
        twitter("8"),
        email("9"),
        more("10");


        private String mId;

        private PlatformType(String id) {
            mId = id;
        }

        public String getId() {
            return mId;
        }

        public void setId(String id) {
            this.mId = id;
        }

    }
}
