/*
 * Receives the outcome of creating a contact: a success with the returned bean, an onFreshLogin
 * signal, or a failure.
 */
package oms.mmc.app.eightcharacters.contact.service;

import oms.mmc.app.eightcharacters.entity.bean.ResponseContactBean;

public interface CreateContactListener {
    void onCreateResultSuccess(ResponseContactBean contactBean);

    void onFreshLogin();

    void onError();

}
