/*
 * Marker type: implementers become Serializable and gain no methods from it.
 */
package oms.mmc.app.eightcharacters.entity.bean;

import java.io.Serializable;

public interface BaseBean extends Serializable {
}
