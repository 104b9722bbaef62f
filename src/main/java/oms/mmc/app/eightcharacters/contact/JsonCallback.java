/*
 * Turns an OkHttp response body into a typed object for OkGo callbacks by reading the body text
 * once and parsing it with JsonUtils.
 */
package oms.mmc.app.eightcharacters.contact;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import com.lzy.okgo.callback.AbsCallback;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 描述 自定义Callback，继承自AbsCallback
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    private Class<T> dataClass;
    private Type dataType;

    public JsonCallback() {
    }

    public JsonCallback(Type dataType) {
        this.dataType = dataType;
    }

    public JsonCallback(Class<T> dataClass) {
        this.dataClass = dataClass;
    }
    
    @Override
    public abstract void onSuccess(com.lzy.okgo.model.Response<T> response);

    @Override
    public T convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();

        // A missing body gives a null result; ContactRepository treats that as an error or as an
        // empty list.
        if (body == null) return null;

        String result = body.string();

        // The target type is chosen in this order: the explicit Type, then the explicit Class,
        // then the subclass's type argument.
        if (dataType != null) {
            return (T) JsonUtils.fromJson(result, dataType);
        }
        if (dataClass != null) {
            return (T) JsonUtils.fromJson(result, dataClass);
        } else {
            // This fallback needs a subclass that fixes T, such as new
            // JsonCallback<ObtainContactBean>() in ContactRepository. Its generic superclass is
            // then a ParameterizedType whose first argument is ObtainContactBean.
            Type genType = getClass().getGenericSuperclass();
            Type type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            return (T) JsonUtils.fromJson(result, type);
        }

    }
}
