/*
 * Carries one public int year; the four string constants hold lowercase forms of their own names.
 */
package oms.mmc.app.eightcharacters.entity;

public class PayStateChangeEvent {

    public static final String HUNLIAN_FRAGMENT_TO_ACTIVITY_PAY_BTN_CLICK = "hunlian_fragment_to_activity_pay_btn_click";
    public static final String YUNSHI_FRAGMENT_TO_ACTIVITY_PAY_BTN_CLICK = "yunshi_fragment_to_activity_pay_btn_click";
    public static final String HUNLIAN_ACTIVITY_TO_FRAGMENT_PAY_SUCCEED = "hunlian_activity_to_fragment_pay_succeed";
    public static final String YUNSHI_ACTIVITY_TO_FRAGMENT_PAY_SUCCEED = "yunshi_activity_to_fragment_pay_succeed";

    /**
     * Public and mutable; it stays 0 under the no-argument constructor, so 0 cannot be told apart
     * from a year that was never given.
     */
    public int mBuyLiunianYear;

    public PayStateChangeEvent() {
    }

    public PayStateChangeEvent(int buyLiunianYear) {
        mBuyLiunianYear = buyLiunianYear;
    }

}
