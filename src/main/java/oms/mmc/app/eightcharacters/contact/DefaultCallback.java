/*
 * Base string callback: errors go through StringCallback's own handling, and onSuccess does
 * nothing, so subclasses that call super.onSuccess only add their own logic.
 */
package oms.mmc.app.eightcharacters.contact;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * 描述 自定义Callback，继承自StringCallback
 */
public class DefaultCallback extends StringCallback {

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
    }

    @Override
    public void onSuccess(Response<String> response) {
    }
}
