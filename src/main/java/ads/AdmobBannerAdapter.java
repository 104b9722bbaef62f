package ads;

/**
 * Stand-in adapter for the AdMob banner (AD_TYPE ADMOB): reports no ad.
 */
public class AdmobBannerAdapter extends NoAdAdapter {
}
