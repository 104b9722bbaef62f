// Stand-in for ShareSDK (cn.sharesdk, by MobTech), written from the app's calls.
// A share / sign-in platform. No client app is installed and there is no network, so:
// isClientValid() and isAuthValid() are false, the account data is empty, and share() and
// showUser() report onError on the listener (synchronously, on the caller's thread) with an
// exception saying the client is not installed.
package cn.sharesdk.framework;

public class Platform {

    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    /** Action codes passed to the listener (ACTION_USER_INFOR and ACTION_SHARE in ShareSDK). */
    private static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The stored account data: always empty here. */
    public PlatformDb getDb() {
        return db;
    }

    /** False: no client app is installed. */
    public boolean isClientValid() {
        return false;
    }

    /** False: no account is ever authorized. */
    public boolean isAuthValid() {
        return false;
    }

    public void removeAccount(boolean removeCookie) {
        // Nothing is stored, so there is nothing to remove.
    }

    public void SSOSetting(boolean disable) {
        ssoDisabled = disable;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        reportClientMissing(ACTION_SHARE);
    }

    public void showUser(String account) {
        reportClientMissing(ACTION_USER_INFOR);
    }

    private void reportClientMissing(int action) {
        PlatformActionListener l = listener;
        if (l != null) {
            l.onError(this, action, new IllegalStateException(
                    "The " + name + " client is not installed (ShareSDK stand-in)"));
        }
    }

    /** What to share. Unset fields stay null. */
    public static class ShareParams {

        private int shareType;
        private String title;
        private String titleUrl;
        private String text;
        private String imagePath;
        private String imageUrl;
        private String url;
        private String siteUrl;
        private String address;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
