/*
 * Keeps process-wide queues of dialog checks in a companion map keyed by string, so several
 * independent chains can run side by side. A Builder links each added check after the previous one
 * and marks the first as head. createDialogCheck stores a builder and starts its first check, and
 * continueCheckShow later resumes from whichever check holds the head mark.
 */
package oms.mmc.fastdialog.check

import androidx.fragment.app.FragmentActivity

/**
 * 弹框检测多实例管理类
 */
abstract class BaseMultiDialogManager {
    companion object {
        private const val DEFAULT_KEY = "fast"

        /**
         * 所有弹框管理
         */
        private val builders = hashMapOf<String, Builder>()

        /**
         * 添加弹框检测
         *
         * @param dialog 弹框
         */
        @JvmStatic
        fun addDialogCheck(dialog: DialogCheck?, autoRemoveOnNextCheck: Boolean = false, key: String = DEFAULT_KEY): Builder {
            // The first use of a key creates and stores an empty builder, so later adds extend the
            // same chain; a null dialog only makes sure the builder exists.
            val builder = builders[key] ?: Builder().also { builders[key] = it }
            dialog?.let { builder.addDialogCheck(it, autoRemoveOnNextCheck) }
            return builder
        }

        /**
         * 清空弹框显示列表，从新来一遍
         */
        @JvmStatic
        fun clearDialogCheck(key: String = DEFAULT_KEY): Builder {
            val builder = builders[key] ?: Builder().also { builders[key] = it }
            builder.list.takeIf { it.isNotEmpty() }?.clear()
            return builder
        }

        /**
         * 继续检测弹框显示
         *
         * @param activity
         */
        @JvmStatic
        fun continueCheckShow(activity: FragmentActivity?, key: String = DEFAULT_KEY) {
            // Walks from the first listed check along nextCheck to the one marked head and retries
            // it; for list A, B, C after A closed, this reaches B.
            builders[key]?.list?.firstOrNull()?.searchHeaderCheck()?.beforeCheckShow(activity)
        }

        @JvmStatic
        fun createDialogCheck(activity: FragmentActivity?, key: String = DEFAULT_KEY, build: () -> Builder) {
            val builder = build()
            // Overwrites any builder already stored under this key.
            builders[key] = builder
            builder.list.firstOrNull()?.beforeCheckShow(activity)
        }
    }

    class Builder {
        // 弹框队列
        private val dialogs = mutableListOf<DialogCheck>()

        val list: MutableList<DialogCheck>
            get() = dialogs

        fun addDialogCheck(dialog: DialogCheck, autoRemoveOnNextCheck: Boolean = false): Builder {
            if (dialogs.isEmpty()) {
                dialog.isHeaderCheck()
            } else {
                // Links the new check after the current last one, so the chain follows insertion
                // order.
                dialogs.lastOrNull()?.nextCheck = dialog
            }
            if (autoRemoveOnNextCheck) {
                dialog.handleNextCallback = { list.remove(dialog) }
            }
            dialogs.add(dialog)
            return this
        }
    }
}
