/*
 * Package-private callback that reports a task as either finished or timed out.
 */
package oms.mmc.fast.base.util;

/**
 * oms.mmc.fast.base.util.TaskCallback
 *
 */

interface TaskCallback {

    void onTaskFinish();


    void onTimeOut();
}
