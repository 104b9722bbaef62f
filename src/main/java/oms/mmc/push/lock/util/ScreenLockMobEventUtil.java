/*
 * Sends screen lock analytics events under the single event name "push_screen_lock". The label of
 * each event is a MobEventType prefix followed by a MobEvent message. For example, a Push import
 * type with DOWNLOAD_PUSH_IMAGE_SUCCESS sends "Push锁屏-下载锁屏Push图片成功". Import type strings map to a
 * MobEventType through getTargetImportType, and onScreenLockEvent sends the label using the
 * application context from ScreenLockUtil.
 */
package oms.mmc.push.lock.util;

import oms.mmc.e.EventTracker;
import oms.mmc.push.lock.constants.ScreenLockConstants;

/**
 * <p>Title: ScreenLockMobEventUtil</p>
 * <p>Description: 锁屏事件统计 </p>
 */
public class ScreenLockMobEventUtil {

	private ScreenLockMobEventUtil() {
	}

	private static final String EVENT_NAME_PUSH_SCREEN_LOCK = "push_screen_lock";

	/**
	 * 跟锁屏页相关的事件统计
	 */
	public enum MobEvent {
		// 用户滑开锁屏页
		USER_SLIDE_UNLOCK_SUCCESS("锁屏界面-用户滑开锁屏Push图片成功"),
		USER_SLIDE_UNLOCK_EXCEPTION("锁屏界面-用户滑开锁屏Push图片异常"),
		USER_SLIDE_UNLOCK_EXCEPTION_PUSH_INFO_IS_NULL("锁屏界面-用户滑开锁屏Push图片失败查询出来的Push信息为null"),
		
		// 锁屏界面显示
		SCREEN_LOCK_DISPLAY_PUSH_IMAGE_SUCCESS("锁屏界面-显示Push图片成功"),
		SCREEN_LOCK_DISPLAY_PUSH_IMAGE_EXCEPTION_READY_LAST_PUSH_INFO_IS_NULL("锁屏界面-显示锁屏Push图片失败 : 查询最近一条锁屏Push信息异常，信息不存在，却弹出了锁屏界面"),
		
		SCREEN_LOCK_HANDLER_PARSE_PUSH_JSON_INFO_ERROR("ScreenLockHandler- 界面滑动关闭后，解析Push的json信息异常 <方法名：onHandleSlideScreenLockFinish()>"),
		
		SCREEN_LOCK_UI_ACTIVITY_PARSE_PUSH_INFO_ERROR("锁屏界面-解析Push信息并渲染界面异常 <方法名：onDisplayLastReadyPushInfo()>"),
		
		
		// 锁屏Push图片下载
		DOWNLOAD_PUSH_IMAGE_REQUEST("请求下载锁屏的Push图片"),
		DOWNLOAD_PUSH_IMAGE_ERROR_CAN_NOT_CREATE_DIRECTORY("下载锁屏Push图片失败，创建文件夹失败异常"),
		DOWNLOAD_PUSH_IMAGE_SUCCESS("下载锁屏Push图片成功"),
		DOWNLOAD_PUSH_IMAGE_ERROR_NETWORK_ERROR("下载锁屏Push图片失败，网络异常");

		private String mMsg;

		MobEvent(String msg) {
			mMsg = msg;
		}

		public String getMsg() {
			return mMsg;
		}
	}
	
	// 基本锁屏 Push 图片事件类型 : Push锁屏、本地通知锁屏
	public enum MobEventType {
		
		pushLock("Push锁屏-"),
		localNotifyLock("本地提醒锁屏-"),
		
		undefined("锁屏类型丢失-");
		
		private String mTypePrefix;
		
		MobEventType(String typePrefix) {
			mTypePrefix = typePrefix;
		}
		
		/**
		 * Matches the string against the two ImportType codes. A null or non-matching value yields
		 * undefined, never null, so events mapped this way are always sent.
		 */
		public static MobEventType getTargetImportType(String targetImportType){
			
			MobEventType mobEventType = undefined;
			
			if (ScreenLockConstants.ImportType.Push.getType().equals(targetImportType)) {
				// Push
				mobEventType = pushLock;
			} else if (ScreenLockConstants.ImportType.LocalNotify.getType().equals(targetImportType)) {
				mobEventType = localNotifyLock;
			}
			
			return mobEventType;
		}
		
		public String getTypePrefix() {
			return mTypePrefix;
		}
	}
	
	/**
	 * <p>Description: 锁屏内部Push图片事件统计 </p>
	 * @param  mobEvent 事件
	 * @param  mobEventType 事件类型，为 null 时不统计
	 */
	public static void onScreenLockEvent(MobEvent mobEvent, MobEventType mobEventType) {
		
		// Only a null type is skipped. That cannot come from getTargetImportType, only from a
		// caller passing null directly.
		if(mobEventType == null){
			return;
		}
		
		// 加上事件类型前缀
		String filter = mobEventType.getTypePrefix() + mobEvent.getMsg();
		
		EventTracker.onEvent(ScreenLockUtil.getApplicationContext(), EVENT_NAME_PUSH_SCREEN_LOCK, filter);
	}
}
