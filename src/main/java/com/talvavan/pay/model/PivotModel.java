package com.talvavan.pay.model;

import java.io.Serializable;

/**
 * The object a price point may carry under "pivot" (the link row between a pay point and its
 * product); parsed from the raw JSON by {@link PayPointModel#getPivot()}. No current caller reads
 * its fields.
 */
public class PivotModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
