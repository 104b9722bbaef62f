package ads;

/**
 * Stand-in adapter for the AdsMogo ad of a custom size (MMCAdSizeView): reports no ad.
 */
public class CustomSizeAdapter extends NoAdAdapter {
}
