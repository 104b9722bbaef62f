/*
 * Holds a result as an integer status plus string content, where only STATUS_SUCCESS counts as
 * success; the copy constructor turns a null source into an error result.
 */
package oms.mmc.data;

/**
 * 包装数据对象，将原数据包装成状态码+内容
 */
public class BaseData {
    public static final String STATUS = "status";
    public static final String CONTENT = "content";

    public static final int STATUS_ERROR = 0;
    public static final int STATUS_SUCCESS = 1;
    int status;
    String content;

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSuccess() {
        return status == STATUS_SUCCESS;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "BaseData [status=" + status + ", content=" + content + "]";
    }

    /**
     * A fresh instance has status 0, which equals STATUS_ERROR, so isSuccess is false until
     * setStatus is called.
     */
    public BaseData() {

    }

    public BaseData(BaseData baseData) {
        if (baseData == null) {
            status = STATUS_ERROR;
            content = "Empty Error";
        } else {
            status = baseData.status;
            content = baseData.content;
        }
    }
}
