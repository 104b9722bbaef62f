/*
 * Declares the contract a contact backend must fulfil. The contact operations (fetch, delete,
 * create, sync) report back through listener interfaces. The three order queries return their
 * results directly and declare Exception.
 */
package oms.mmc.app.eightcharacters.contact.service;

import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.ResultModel;

import okhttp3.Response;

import oms.mmc.app.eightcharacters.entity.bean.BaZiV1V3OrderBean;

public abstract class ContactService {

    public abstract void obtainContacts(ObtainContactListener listener);

    public abstract void deleteContacts(String contactId , DeleteContactListener listener);

    public abstract void createContacts(String uri, CreateContactListener listener);

    /**
     * Takes any number of strings, as varargs.
     */
    public abstract void requestCancle(String... strings);

    public abstract void syncContacts(SyncContactListener listener);

    /**
     * Unlike the listener-based methods, failures here reach the caller as thrown exceptions, not
     * through an onError callback.
     */
    public abstract ResultModel<PayOrderModel> requestV3Orders(int productId) throws Exception;

    public abstract BaZiV1V3OrderBean requestCompateOrder(int productId) throws Exception;

    public abstract Response obtainDaDeOrderList(int productId, String productKey) throws Exception;
}
