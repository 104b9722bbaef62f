/*
 * Title and content pair, either built empty and filled by setters or built at once with the
 * two-argument constructor.
 */
package oms.mmc.app.eightcharacters.entity;

public class CommonItemBean {

    private String mTitle;
    private String mContent;

    public CommonItemBean() {
    }

    public String getContent() {
        return mContent;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setTitle(String title) {
        mTitle = title;
    }


    /**
     * The label printed is CommonFragmentItemBean, not this class's name; a null field prints as
     * 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "CommonFragmentItemBean{" + "mTitle='" + mTitle + '\'' + ", mContent='" + mContent + '\'' + '}';
    }

    public CommonItemBean(String title, String content) {
        mTitle = title;
        mContent = content;
    }

}
