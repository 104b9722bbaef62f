/*
 * Pairs an int image id with a title string; the constructor sets both, and the setters may
 * replace either one later.
 */
package oms.mmc.app.eightcharacters.entity;

public class GuideBean {
    private int guideIv;
    private String guideTitle;

    public GuideBean(int guideIv, String guideTitle) {
        this.guideIv = guideIv;
        this.guideTitle = guideTitle;
    }

    public int getGuideIv() {
        return guideIv;
    }

    public String getGuideTitle() {
        return guideTitle;
    }

    public void setGuideIv(int guideIv) {
        this.guideIv = guideIv;
    }

    public void setGuideTitle(String guideTitle) {
        this.guideTitle = guideTitle;
    }
}
