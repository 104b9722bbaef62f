/*
 * Base for record managers: subclasses report store presence and emptiness, sharing a null-safe
 * list check.
 */
package com.velviria.talvavan.plugin.talvavan_database.manager;

import java.util.List;

public abstract class BaseRecordManager {
    public abstract boolean isNoHaveData();

    public abstract boolean isEmpty();

    public boolean isListNoEmpty(List list) {
        return list != null && !list.isEmpty();
    }
}
