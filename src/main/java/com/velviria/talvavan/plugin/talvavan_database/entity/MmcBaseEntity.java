package com.velviria.talvavan.plugin.talvavan_database.entity;

import java.io.Serializable;

/**
 * Marks a row class of the contact database.
 */
public interface MmcBaseEntity extends Serializable {
}
