/*
 * Reports a successful deletion with its id string, or an error.
 */
package oms.mmc.app.eightcharacters.contact.service;

public interface DeleteContactListener {
    void onDeleteResultSuccess(String id);

    void onError();
}
