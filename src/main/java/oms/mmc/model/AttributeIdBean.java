package oms.mmc.model;

/**
 * Reply of the attribution-id request (AnalyticsIdManager.getAttributeId). No current caller reads
 * its fields; the id that is kept goes through AnalyticsIdManager.setAttributeId.
 */
public class AttributeIdBean {
}
