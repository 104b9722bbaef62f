package ads;

/**
 * Stand-in adapter for the AdsMogo banner (AD_TYPE ADSMOGO): reports no ad.
 */
public class AdsMogoAdapter extends NoAdAdapter {
}
