/*
 * Holds one screen-lock push record as a mutable bean whose fields mirror the columns of
 * MMC_SCREEN_LOCK_PUSH_INFO. ScreenLockPushInfoEntityDao builds instances through the full
 * constructor when it reads rows, and reads them back through the getters when it binds insert and
 * update statements. rowId is the key, and the DAO fills it in after an insert. Start and end
 * times are kept both as text and as milliseconds, and nothing in this class keeps the two forms
 * in agreement.
 */
package oms.mmc.push.lock.entity;

public class ScreenLockPushInfoEntity implements IScreenLockEntity {
    /**
     * 主将列自增
     */
    private Long rowId;

    /**
     * 消息Id
     */
    private String pushInfoId;

    /**
     * 类型
     */
    private String type;

    /**
     * 消息创建时间
     */
    private Long createTime;

    /**
     * 具体行为
     */
    private String action;

    /**
     * 行为内容
     */
    private String actionContent;

    /**
     * 图片URL
     */
    private String imageUrl;

    /**
     * 下载图片存储的父文件夹
     */
    private String downloadImageFileParentDirPath;

    /**
     * 下载到本地的文件名
     */
    private String downloadImageFileName;

    /**
     * 图片下载状态
     */
    private String downloadStatus;

    /**
     * 展示状态
     */
    private String displayStatus;

    /**
     * 展示开始时间
     */
    private String startTime;

    /**
     * 展示结束时间
     */
    private String endTime;

    /**
     * 展示开始时间,毫秒
     */
    private Long startTimeForMillis;

    /**
     * 展示结束时间,毫秒
     */
    private Long endTimeForMillis;

    /**
     * 通知消息来源类型
     */
    private String importType;

    /**
     * 是否打开了推送开关
     */
    private boolean isOpen;

    /**
     * Parameter order matches the DAO's Properties ordinals 0 to 16, because readEntity passes
     * cursor values by position. Swapping two arguments of the same type, such as startTime and
     * endTime, would still compile but would silently put values in the wrong fields.
     */
    public ScreenLockPushInfoEntity(Long rowId, String pushInfoId, String type, Long createTime, String action, String actionContent, String imageUrl, String downloadImageFileParentDirPath, String downloadImageFileName, String downloadStatus, String displayStatus, String startTime, String endTime, Long startTimeForMillis, Long endTimeForMillis, String importType, boolean isOpen) {
        this.rowId = rowId;
        this.pushInfoId = pushInfoId;
        this.type = type;
        this.createTime = createTime;
        this.action = action;
        this.actionContent = actionContent;
        this.imageUrl = imageUrl;
        this.downloadImageFileParentDirPath = downloadImageFileParentDirPath;
        this.downloadImageFileName = downloadImageFileName;
        this.downloadStatus = downloadStatus;
        this.displayStatus = displayStatus;
        this.startTime = startTime;
        this.endTime = endTime;
        this.startTimeForMillis = startTimeForMillis;
        this.endTimeForMillis = endTimeForMillis;
        this.importType = importType;
        this.isOpen = isOpen;
    }

    /**
     * Every wrapper field starts null and isOpen starts false. Because rowId is null, the DAO's
     * hasKey reports false for such an instance until it has been inserted.
     */
    public ScreenLockPushInfoEntity() {

    }

    public String getAction() {
        return action;
    }

    public String getActionContent() {
        return actionContent;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public String getDisplayStatus() {
        return displayStatus;
    }

    public String getDownloadImageFileName() {
        return downloadImageFileName;
    }

    public String getDownloadImageFileParentDirPath() {
        return downloadImageFileParentDirPath;
    }

    public String getDownloadStatus() {
        return downloadStatus;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * This is null when the END_TIME_FOR_MILLIS column held NULL, so unboxing it into a long
     * without a check would throw.
     */
    public Long getEndTimeForMillis() {
        return endTimeForMillis;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImportType() {
        return importType;
    }

    /**
     * getIsOpen and isOpen return the same field. The DAO binds through getIsOpen, writing 1 for
     * true and 0 for false.
     */
    public boolean getIsOpen() {
        return isOpen;
    }

    public String getPushInfoId() {
        return pushInfoId;
    }

    /**
     * This stays null until the DAO's updateKeyAfterInsert stores the generated id. The DAO's
     * getKey and hasKey both read this value.
     */
    public Long getRowId() {
        return rowId;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * Like the end time, this is null for a NULL column value, so check it before unboxing.
     */
    public Long getStartTimeForMillis() {
        return startTimeForMillis;
    }

    public String getType() {
        return type;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setActionContent(String actionContent) {
        this.actionContent = actionContent;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setDisplayStatus(String displayStatus) {
        this.displayStatus = displayStatus;
    }

    public void setDownloadImageFileName(String downloadImageFileName) {
        this.downloadImageFileName = downloadImageFileName;
    }

    public void setDownloadImageFileParentDirPath(String downloadImageFileParentDirPath) {
        this.downloadImageFileParentDirPath = downloadImageFileParentDirPath;
    }

    public void setDownloadStatus(String downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEndTimeForMillis(Long endTimeForMillis) {
        this.endTimeForMillis = endTimeForMillis;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImportType(String importType) {
        this.importType = importType;
    }

    /**
     * The DAO calls this with getShort(...) != 0, so any nonzero stored value reads back as true.
     */
    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public void setPushInfoId(String pushInfoId) {
        this.pushInfoId = pushInfoId;
    }

    /**
     * The DAO calls this after an insert, passing the id SQLite generated. Setting it by hand on a
     * new entity makes the DAO bind it as an explicit _id on insert instead of letting
     * AUTOINCREMENT choose one.
     */
    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStartTimeForMillis(Long startTimeForMillis) {
        this.startTimeForMillis = startTimeForMillis;
    }

    public void setType(String type) {
        this.type = type;
    }
}
