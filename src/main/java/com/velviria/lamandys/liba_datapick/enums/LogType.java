package com.velviria.lamandys.liba_datapick.enums;

/**
 * 日志类型：用户信息（首次上报）或用户信息更新。
 * The type string is what the tracker writes into each stored record ("type").
 */
public enum LogType {
    INFO("info"),
    INFO_UPDATE("info_update");

    private final String type;

    LogType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public boolean isInfo() {
        return this == INFO;
    }

    public boolean isInfo_update() {
        return this == INFO_UPDATE;
    }
}
