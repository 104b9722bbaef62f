/*
 * Stores, updates and selects lock-screen push records in a greenDAO table, converting between
 * entities and ScreenLockPushInfoModel through ScreenLockPushInfoConvert. insertScreenLockPushInfo
 * reads an optional time window from the action content and saves the row as not downloaded and
 * not displayed. It then copies the row id into the push id and broadcasts so the image can be
 * fetched. The mark methods, keyed by push id, record download results and display, and
 * queryRecentlyReadyPushInfo returns the enabled, downloaded, unshown record whose window covers
 * now.
 */
package oms.mmc.push.lock.server.iml;

import android.content.Context;
import android.text.TextUtils;

import com.velviria.core.action.model.BaseScreenLockInfo;
import com.velviria.core.action.model.GoMoudleWithScreenLockInfo;
import com.velviria.core.action.model.UrlWithScreenLockInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oms.mmc.push.lock.constants.ScreenLockConstants;
import oms.mmc.push.lock.constants.ScreenLockConstants.ActionCode;
import oms.mmc.push.lock.constants.ScreenLockConstants.DisplayStatus;
import oms.mmc.push.lock.constants.ScreenLockConstants.DownloadStatus;
import oms.mmc.push.lock.constants.ScreenLockConstants.ImportType;
import oms.mmc.push.lock.constants.ScreenLockConstants.JumpType;
import oms.mmc.push.lock.convert.ScreenLockPushInfoConvert;
import oms.mmc.push.lock.entity.ScreenLockPushInfoEntity;
import oms.mmc.push.lock.gen.ScreenLockPushInfoEntityDao;
import oms.mmc.push.lock.model.ScreenLockPushInfoModel;
import oms.mmc.push.lock.server.inter.ScreenLockPushInfoServer;
import oms.mmc.push.lock.util.ScreenLockBroadcastUtil;
import oms.mmc.push.lock.util.ScreenLockGreenDaoManager;

/**
 * The type Lock screen push info controller.
 */
public class ScreenLockPushInfoController implements ScreenLockPushInfoServer {


    private final ScreenLockGreenDaoManager mDaoManager = ScreenLockGreenDaoManager.getInstance();
    private final ScreenLockPushInfoEntityDao mEntityDao = mDaoManager.getDaoSession().getScreenLockPushInfoEntityDao();
    private final ScreenLockPushInfoConvert mConvert = new ScreenLockPushInfoConvert();
    /**
     * The one pattern for parsing both start and end times; a string in another format is logged
     * and leaves that millis field unset.
     */
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Stored in place of a missing start or end time, and read by queryRecentlyReadyPushInfo as no
     * bound on that side. Being negative, it also sorts ahead of any real start time.
     */
    private static final long INFINITY_TIME = -100;

    @Override
    public void initTable(Context context) {
    }

    /**
     * 删除本地所有的通知栏数据
     */
    @Override
    public void deleteLocalNotifyScreenLockInfo() {
        // Only rows whose import type is the local-notify type are selected, and they are deleted
        // in one transaction; rows of other import types stay.
        List<ScreenLockPushInfoEntity> list = mEntityDao
                .queryBuilder()
                .where(ScreenLockPushInfoEntityDao.Properties.ImportType.eq(ScreenLockConstants.ImportType.LocalNotify.getType())).list();
        if (list != null && list.size() > 0) {
            mEntityDao.deleteInTx(list);
        }
    }


    /**
     * 根据Push消息携带的内容，把数据插入本地数据库，并发送广播通知图片下载
     * Insert long.
     *
     * @param action        Push消息对应的Action
     * @param actionContent the action content
     * @return the long
     */
    @Override
    public long insertScreenLockPushInfo(boolean isOpen,ImportType importType, String action, String actionContent,String imageUrl) {
        BaseScreenLockInfo screenLockInfo = null;
        String type = null;
        String startTime=null;
        String endTime=null;
        // The action code picks both the jump type and the parser, and an action matching neither
        // leaves type null so nothing is stored.
        if (ActionCode.OpenUrl.getCode().equals(action)) {
            type = JumpType.UrlAction.getType();

            screenLockInfo = UrlWithScreenLockInfo.parseModuleData(actionContent);
            // A parse failure still lets the row be inserted, only without a time window, so both
            // bounds become INFINITY_TIME.
            if (screenLockInfo != null) {
                startTime = screenLockInfo.startTime;
                endTime= screenLockInfo.endTime;
            }
        } else if (ActionCode.OpenInnerModule.getCode().equals(action)) {
            type = JumpType.InnerModuleAction.getType();

            screenLockInfo = GoMoudleWithScreenLockInfo.parseModuleData(actionContent);
            if (screenLockInfo != null) {
                startTime = screenLockInfo.startTime;
                endTime= screenLockInfo.endTime;
            }

        }
        if (type == null) {
            // -1 marks an unrecognised action and is distinct from a row id returned by a
            // successful insert.
            return -1;
        }
        //封装到ScreenLockPushInfoModel 对象中
        ScreenLockPushInfoModel pushInfoModel = mConvert.newModelInstance();
        pushInfoModel.setIsOpen(isOpen);
        pushInfoModel.setImportType(importType.getType());
        pushInfoModel.setType(type);
        pushInfoModel.setCreateTime(System.currentTimeMillis());
        pushInfoModel.setAction(action);
        pushInfoModel.setActionContent(actionContent);
        pushInfoModel.setImageUrl(imageUrl);
        //初始化为未下载
        pushInfoModel.setDownloadStatus(ScreenLockConstants.DownloadStatus.NoDownload.getDownloadStatus());
        //初始化为未显示
        pushInfoModel.setDisplayStatus(ScreenLockConstants.DisplayStatus.NoDisplay.getDisplayStatus());

        // The file location stays empty until markScreenLockPushInfoIsDownload supplies it.
        pushInfoModel.setDownloadImageFileParentDirPath(null);
        pushInfoModel.setDownloadImageFileName(null);
        pushInfoModel.setStartTime(startTime);
        pushInfoModel.setEndTime(endTime);
        // An empty start time becomes INFINITY_TIME, but a non-empty one that fails to parse
        // leaves the millis field unset instead of using the sentinel; the end time below follows
        // the same rule.
        if(!TextUtils.isEmpty(startTime)) {
            try {
                Date date = mDateFormat.parse(startTime);
                pushInfoModel.setStartTimeForMillis(date.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else{
            pushInfoModel.setStartTimeForMillis(INFINITY_TIME);
        }
        if(!TextUtils.isEmpty(endTime)) {
            try {
                Date date = mDateFormat.parse(endTime);
                pushInfoModel.setEndTimeForMillis(date.getTime());

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else{
            pushInfoModel.setEndTimeForMillis(INFINITY_TIME);
        }
        // The push id is not known until the row exists, so it is filled in after the insert.
        long rowId = mEntityDao.insert(mConvert.mapping(pushInfoModel));
        // The row just inserted is read back by its row id so the push id can be written onto it.
        if (rowId > 0) {
            //数据库插入成功后，发送应用内广播
            //通知主工程进行对 Push推送到达的 显示锁屏时图片 变量赋值
            ScreenLockPushInfoEntity screenLockPushInfoEntity = mEntityDao
                    .queryBuilder()
                    .where(ScreenLockPushInfoEntityDao.Properties.RowId.eq(rowId))
                    .unique();
            // The push id is the row id as text, e.g. row 7 gets push id "7"; every mark method
            // looks rows up by this value.
            screenLockPushInfoEntity.setPushInfoId(rowId+"");
            mEntityDao.updateInTx(screenLockPushInfoEntity);
            // The broadcast carries values read back from the stored row, so the receiver gets
            // what was saved.
            ScreenLockBroadcastUtil.sendInsertScreenPushBroadcast(screenLockPushInfoEntity.getPushInfoId(),screenLockPushInfoEntity.getImageUrl(),screenLockPushInfoEntity.getImportType());
        }
        return rowId;
    }

    @Override
    public void markScreenLockPushInfoIsDisplay(String pushInfoId) {
        // unique() expects at most one row per push id, and no match leaves the table unchanged.
        ScreenLockPushInfoEntity screenLockPushInfoEntity = mEntityDao
                .queryBuilder()
                .where(ScreenLockPushInfoEntityDao.Properties.PushInfoId.eq(pushInfoId))
                .unique();
        if (screenLockPushInfoEntity != null) {
            screenLockPushInfoEntity.setDisplayStatus(DisplayStatus.Displayed.getDisplayStatus());
            mEntityDao.updateInTx(screenLockPushInfoEntity);
        }
    }

    @Override
    public void markScreenLockPushInfoIsDisplay(String pushInfoId,boolean isDisplay) {
        ScreenLockPushInfoEntity screenLockPushInfoEntity = mEntityDao
                .queryBuilder()
                .where(ScreenLockPushInfoEntityDao.Properties.PushInfoId.eq(pushInfoId))
                .unique();
        if (screenLockPushInfoEntity != null) {
            if(isDisplay){
                screenLockPushInfoEntity.setDisplayStatus(DisplayStatus.Displayed.getDisplayStatus());
            }else{
                screenLockPushInfoEntity.setDisplayStatus(DisplayStatus.NoDisplay.getDisplayStatus());
            }

            mEntityDao.updateInTx(screenLockPushInfoEntity);
        }
    }

    @Override
    public void markScreenLockPushInfoIsDownload(String pushInfoId,boolean isDownload) {
        ScreenLockPushInfoEntity screenLockPushInfoEntity = mEntityDao
                .queryBuilder()
                .where(ScreenLockPushInfoEntityDao.Properties.PushInfoId.eq(pushInfoId))
                .unique();
        if (screenLockPushInfoEntity != null) {
            if(isDownload) {
                screenLockPushInfoEntity.setDownloadStatus(DownloadStatus.Downloaded.getDownloadStatus());
            }else{
                screenLockPushInfoEntity.setDownloadStatus(DownloadStatus.NoDownload.getDownloadStatus());
            }
            mEntityDao.updateInTx(screenLockPushInfoEntity);
        }
    }


    @Override
    public void markScreenLockPushInfoIsDownload(String pushInfoId, String downloadImageFileParentDirPath, String downloadImageFileName) {
        ScreenLockPushInfoEntity screenLockPushInfoEntity = mEntityDao
                .queryBuilder()
                .where(ScreenLockPushInfoEntityDao.Properties.PushInfoId.eq(pushInfoId))
                .unique();
        if (screenLockPushInfoEntity != null) {
            screenLockPushInfoEntity.setDownloadImageFileParentDirPath(downloadImageFileParentDirPath);
            screenLockPushInfoEntity.setDownloadImageFileName(downloadImageFileName);
            screenLockPushInfoEntity.setDownloadStatus(DownloadStatus.Downloaded.getDownloadStatus());
            mEntityDao.updateInTx(screenLockPushInfoEntity);
        }
    }




    /**
     * Query all no download push info list.
     *
     * @return the list
     */
    @Override
    public List<ScreenLockPushInfoModel> queryAllNoDownloadPushInfo() {
        // Each matching entity is converted to a model; no matches give an empty list rather than
        // null.
        List<ScreenLockPushInfoEntity> list =  mEntityDao
                .queryBuilder()
                .where(ScreenLockPushInfoEntityDao.Properties.DownloadStatus.eq(DownloadStatus.NoDownload.getDownloadStatus()))
                .list();
        List<ScreenLockPushInfoModel> listModel = new ArrayList<>();
        for(ScreenLockPushInfoEntity psie : list){
            ScreenLockPushInfoModel model = mConvert.convert(psie);
            listModel.add(model);
        }
        return listModel;
    }



    @Override
    public List<ScreenLockPushInfoModel> queryAllPushInfo() {
        List<ScreenLockPushInfoEntity> list =  mEntityDao
                .loadAll();
        List<ScreenLockPushInfoModel> listModel = new ArrayList<>();
        for(ScreenLockPushInfoEntity psie : list){
            ScreenLockPushInfoModel model = mConvert.convert(psie);
            listModel.add(model);
        }
        return listModel;
    }



    @Override
    public boolean tableHasData() {
        return mEntityDao.count()>0;
    }

    @Override
    public ScreenLockPushInfoModel queryRecentlyReadyPushInfo() {
        //isOpen 设置的子开关打开
        //状态为下载成功
        //状态为未显示
        List<ScreenLockPushInfoEntity> list = mEntityDao
                .queryBuilder()
                .where(ScreenLockPushInfoEntityDao.Properties.IsOpen.eq(true),
                        ScreenLockPushInfoEntityDao.Properties.DownloadStatus.eq(DownloadStatus.Downloaded.getDownloadStatus())
                        , ScreenLockPushInfoEntityDao.Properties.DisplayStatus.eq(DisplayStatus.NoDisplay.getDisplayStatus())
                )
                .orderDesc(ScreenLockPushInfoEntityDao.Properties.StartTimeForMillis)
                .list();
        //起始时间在当前时刻之前，结束时间在当前时刻之后。 如果起始时间未设置，默认为最前；如果结束时间没设置，默认为很久以后结束
        long curTime = System.currentTimeMillis();
        List<Long> startTimeList = new ArrayList<>();
        Map<Long, ScreenLockPushInfoEntity> map = new HashMap<>();
        if(list!=null&&list.size()>0){
            for(int i=0;i<list.size();i++){
                Long startTime= list.get(i).getStartTimeForMillis();
                Long endTime=list.get(i).getEndTimeForMillis();
                // A row passes when now lies inside its window, each missing bound counting as
                // open. E.g. at now 5000, a row with start 3000 and end INFINITY_TIME passes,
                // while one ending at 4000 does not.
                if((curTime>=startTime||startTime==INFINITY_TIME)&&(curTime<=endTime|| endTime==INFINITY_TIME)){
                    startTimeList.add(startTime);
                    // Rows are keyed by start time, so of two rows sharing a start only the one
                    // visited last stays in the map, while the list holds that start twice.
                    map.put(startTime,list.get(i));
                }
            }
        }else{
            // No candidate rows at all gives null, as does an empty startTimeList below.
            return null;
        }

        if(startTimeList.size() ==0){
            return null;
        }
        //默认升序排序
        Collections.sort(startTimeList);
        ScreenLockPushInfoEntity first=map.get(startTimeList.get(0));
        return mConvert.convert(first);
    }
}
