package com.velviria.core.action.model;

/**
 * 锁屏时打开内部模块（action 112）的内容，模块部分与 {@link ModuleInfo} 相同："modulename" 与 "data"。
 */
public class GoMoudleWithScreenLockInfo extends ModuleInfo {

    /**
     * 解析模块信息，内容不是 JSON 或没有模块名时返回 null
     */
    public static GoMoudleWithScreenLockInfo parseModuleData(String content) {
        GoMoudleWithScreenLockInfo info = new GoMoudleWithScreenLockInfo();
        return fill(info, content) ? info : null;
    }
}
