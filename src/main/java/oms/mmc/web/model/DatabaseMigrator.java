/*
 * Moves data from the legacy person and record tables into the new_online table, then drops the
 * legacy tables. Each stored person becomes one single-user row per non-empty legacy order key.
 * Each valid record holding a male and a female becomes one couple row for its hehun order.
 * Records load only if their blob passes a CRC32 check, carries the same record id as its row, and
 * every listed person is still present. OnlineDbHelper calls upgrade right after creating
 * new_online.
 */
package oms.mmc.web.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.user.PersonMap;
import oms.mmc.user.RecordMap;
import oms.mmc.user.UserProvider;
import oms.mmc.util.DeviceUtils;

public class DatabaseMigrator {
    public static void upgrade(SQLiteDatabase db) {

        // Position matters: entry i is the cesuanName given to the i-th order key read below, so
        // the keys and this array must change together.
        String[] jsCesuanDefaults=new String[]{"bazijingpi_default ","zeye_default","lunhuishu_default","xiangpi_default"
                ,"ganqingyunshi_default","toushihunyin_default","baziyunshi_default","liunian_default","jiuxing_default"
                ,"xindongbaobei_default"};


        // Collects every row to insert; all are written in one call after both loops.
        List<UserModel> userModels = new ArrayList<>();
        // 把老数据进行同样的存储, 把兼容代码带入

        //单人
        //1.查出人员的基本信息
        List<PersonMap> users = getUsers(db);
        for (PersonMap user : users) {
            // Template holding the person's common fields; it is never added itself, only copied
            // into one row per order.
            UserModel userModel = new UserModel();
            userModel.setUserType(0);
            userModel.setName(user.getName());
            userModel.setGender(user.getGender());
            // Dividing by 1000 gives the birthday in seconds, as UserModel stores it:
            // 1000000000000 becomes 1000000000.
            long datetime = user.getDateTime() / 1000;
            userModel.setBirthday(datetime);
            boolean weizhi = user.getBoolean("isWeiZhi");
            // Stored as 1 for an unknown birth hour, 0 for a known one.
            userModel.setIsUnHour(weizhi ? 1 : 0);


            //2.生成测算信息
            String jingpi = user.getString("ONLINE_BAZI_JINPI ", null);//八字精批
            String zeye = user.getString("ONLINE_QIUZHI_BAODIAN", null);//求职宝典
            String zhuanshi = user.getString("ONLINE_ZHUANSHI_SHU", null);//转世书
            String xingming = user.getString("ONLINE_XINGMING_MINGYUN", null);//姓名命运
            String yinyuan = user.getString("ONLINE_YINYUAN_CESHI", null);//姻缘测试
            String weilai = user.getString("ONLINE_WEILAI_HUNYIN", null);//未来婚姻
            String shinian = user.getString("ONLINE_SHINIAN_DAYUN", null);//十年大运
            String liunian = user.getString("ONLINE_LIUNIAN", null);// 流年
            String jiuxing = user.getString("ONLINE_JIUXING", null);//九星
            String xingdong = user.getString("ONLINE_XINGDONG_BAOBEI", null);//心动宝贝

            // Each non-empty key adds its own copy, so a person with three orders yields three
            // rows sharing name, birthday and gender. A person with no orders yields no row.
            if (!TextUtils.isEmpty(jingpi)) {
                UserModel cesuan = new UserModel(userModel.getUserType(), userModel.getName(), userModel.getBirthday(), userModel.getGender(), userModel.getIsUnHour());
                cesuan.setOrderId(jingpi);
                cesuan.setCesuanName(jsCesuanDefaults[0]);
                userModels.add(cesuan);
            }
            if (!TextUtils.isEmpty(zeye)) {
                UserModel cesuan = new UserModel(userModel.getUserType(), userModel.getName(), userModel.getBirthday(), userModel.getGender(), userModel.getIsUnHour());
                cesuan.setOrderId(zeye);
                cesuan.setCesuanName(jsCesuanDefaults[1]);
                userModels.add(cesuan);
            }
            if (!TextUtils.isEmpty(zhuanshi)) {
                UserModel cesuan = new UserModel(userModel.getUserType(), userModel.getName(), userModel.getBirthday(), userModel.getGender(), userModel.getIsUnHour());
                cesuan.setOrderId(zhuanshi);
                cesuan.setCesuanName(jsCesuanDefaults[2]);
                userModels.add(cesuan);
            }
            if (!TextUtils.isEmpty(xingming)) {
                UserModel cesuan = new UserModel(userModel.getUserType(), userModel.getName(), userModel.getBirthday(), userModel.getGender(), userModel.getIsUnHour());
                cesuan.setOrderId(xingming);
                cesuan.setCesuanName(jsCesuanDefaults[3]);
                userModels.add(cesuan);
            }
            if (!TextUtils.isEmpty(yinyuan)) {
                UserModel cesuan = new UserModel(userModel.getUserType(), userModel.getName(), userModel.getBirthday(), userModel.getGender(), userModel.getIsUnHour());
                cesuan.setOrderId(yinyuan);
                cesuan.setCesuanName(jsCesuanDefaults[4]);
                userModels.add(cesuan);
            }
            if (!TextUtils.isEmpty(weilai)) {
                UserModel cesuan = new UserModel(userModel.getUserType(), userModel.getName(), userModel.getBirthday(), userModel.getGender(), userModel.getIsUnHour());
                cesuan.setOrderId(weilai);
                cesuan.setCesuanName(jsCesuanDefaults[5]);
                userModels.add(cesuan);
            }
            if (!TextUtils.isEmpty(shinian)) {
                UserModel cesuan = new UserModel(userModel.getUserType(), userModel.getName(), userModel.getBirthday(), userModel.getGender(), userModel.getIsUnHour());
                cesuan.setOrderId(shinian);
                cesuan.setCesuanName(jsCesuanDefaults[6]);
                userModels.add(cesuan);
            }
            if (!TextUtils.isEmpty(liunian)) {
                UserModel cesuan = new UserModel(userModel.getUserType(), userModel.getName(), userModel.getBirthday(), userModel.getGender(), userModel.getIsUnHour());
                cesuan.setOrderId(liunian);
                cesuan.setCesuanName(jsCesuanDefaults[7]);
                userModels.add(cesuan);
            }
            if (!TextUtils.isEmpty(jiuxing)) {
                UserModel cesuan = new UserModel(userModel.getUserType(), userModel.getName(), userModel.getBirthday(), userModel.getGender(), userModel.getIsUnHour());
                cesuan.setOrderId(jiuxing);
                cesuan.setCesuanName(jsCesuanDefaults[8]);
                userModels.add(cesuan);
            }
            if (!TextUtils.isEmpty(xingdong)) {
                UserModel cesuan = new UserModel(userModel.getUserType(), userModel.getName(), userModel.getBirthday(), userModel.getGender(), userModel.getIsUnHour());
                cesuan.setOrderId(xingdong);
                cesuan.setCesuanName(jsCesuanDefaults[9]);
                userModels.add(cesuan);
            }

        }


        List<RecordMap> records = getRecords(db);
        for(RecordMap record:records){
           List<PersonMap> persons = record.getPersons();
            PersonMap male=null;
            PersonMap female=null;
            for(PersonMap person:persons){
                // Gender 0 is female and any other value is male; if two persons share a gender,
                // the later one wins.
                if(person.getGender()==0){
                    female=person;
                }else{
                    male=person;
                }
            }
            if(male==null||female==null){
                // A record without one person of each gender is skipped, and the rest still run.
                continue;
            }
            UserModel userModel = new UserModel();
            userModel.setUserType(1);
            userModel.setMaleName(male.getName());
            userModel.setFemaleName(female.getName());
            userModel.setMaleBirthday(male.getDateTime() / 1000);
            userModel.setFemaleBirthday(female.getDateTime() / 1000);

            int  maleUnhour=male.getBoolean("isWeiZhi")?1:0;
            int femaleUnHour=female.getBoolean("isWeiZhi")?1:0;
            userModel.setMaleIsUnHour(maleUnhour);
            userModel.setFemaleIsUnHour(femaleUnHour);
           //获取测算
            String  orderHehun= record.getString("ONLINE_BZAI_HEHUN", null);
            // Only a record with a non-empty hehun order is kept; otherwise the couple is not
            // migrated.
            if(!TextUtils.isEmpty(orderHehun)){
                userModel.setOrderId(orderHehun);
                userModel.setCesuanName("hehun_default");
                userModels.add(userModel);
            }

        }

       //保存数据
        UserDatabase.insertUserData(db, userModels);
        //删除老的数据库 删除表ordermap，record，person
        UserDatabase.dropTable(db,"ordermap","record","person");
    }

    /**
     * 获取user
     *
     * @return List<PersonMap>
     */
    public static List<PersonMap> getUsers(SQLiteDatabase db) {
        // Reads every person row, skipping rows that UserProvider converts to null. An empty table
        // returns an empty list, and the cursor is closed on both paths.
        List<PersonMap> person = new ArrayList<PersonMap>();
        Cursor cursor = db.query("person", null, null, null, null, null, null);
        if (!cursor.moveToFirst()) {
            cursor.close();
            return person;
        }
        while (!cursor.isAfterLast()) {
            PersonMap p = UserProvider.cursorToPersonMap(cursor);
            if (p != null) {
                person.add(p);
            }
            cursor.moveToNext();
        }
        cursor.close();
        return person;
    }

    public static List<RecordMap> getRecords(SQLiteDatabase db) {
        List<RecordMap> records = new ArrayList<RecordMap>();
        // Same scan as getUsers, over the record table, dropping rows that onlineCursorToRecord
        // rejects.
        Cursor cursor = db.query("record", null, null, null, null, null, null);
        if (!cursor.moveToFirst()) {
            cursor.close();
            return records;
        }
        while (!cursor.isAfterLast()) {
            RecordMap map = onlineCursorToRecord(db, cursor);
            if (map != null) {
                records.add(map);
            }
            cursor.moveToNext();
        }
        cursor.close();
        return records;
    }

    public static RecordMap onlineCursorToRecord(SQLiteDatabase db, Cursor cursor) {
        // Reads columns by position: 1 is the record id, 4 the data blob and 5 its stored
        // checksum, so the legacy column order must match.
        String recordID = cursor.getString(1);
        byte[] data = cursor.getBlob(4);
        String check = cursor.getString(5);
        String crc32 = UserProvider.getDatasCrc32(data);
        // Rejects the row unless both checksums are non-empty and the CRC32 recomputed from the
        // blob equals the stored one.
        if (!DeviceUtils.isEmpty(crc32) && !DeviceUtils.isEmpty(check) && crc32.equals(check)) {
            RecordMap record = new RecordMap();
            record.setData(data);
            // The id decoded from the blob must equal the row's id column, or the record is
            // discarded.
            if (!recordID.equals(record.getRecordId())) {
                return null;
            }
            List<String> ps = record.getPersonIDs();
                // 任一人员找不到则整条记录作废
                List<PersonMap> persons = new ArrayList<PersonMap>();
                for (String personID : ps) {
                    PersonMap p = findPerson(db,personID);
                    if (p != null) {
                        persons.add(p);
                    } else {
                        return null;
                    }
                }
                // Persons are attached only after all of them are found, so a returned record
                // always has its full person list.
                record.addPersons(persons);
            return record;
        }
        return null;
    }

    /**
     * Looks up a person by person_id and returns null when no row matches; if several rows share
     * the id, only the first is converted.
     */
    private static PersonMap findPerson(SQLiteDatabase db, String id) {
        Cursor c = db.query("person", null, "person_id=?",
                new String[]{id}, null, null, null);
        if (!c.moveToFirst()) {
            c.close();
            return null;
        }

        PersonMap person = UserProvider.cursorToPersonMap(c);
        c.close();
        return person;
    }
}
