package oms.mmc.adview.ads;

import ads.NoAdAdapter;

/**
 * Stand-in adapter for the GDT banner (AD_TYPE ADGDT): reports no ad.
 */
public class AdGdtAdView extends NoAdAdapter {
}
