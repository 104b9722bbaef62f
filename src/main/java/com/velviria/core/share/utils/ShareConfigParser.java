/*
 * Reads the share platform settings from the ShareSDK.xml asset with a pull parser and returns
 * them as a list sorted by SortId. A platform element is recognized by its tag name, compared
 * case-insensitively against nine fixed names. Its start tag fills a pending config from the
 * element's attributes, and the matching end tag appends that config to the list; all other
 * elements are ignored. I/O and XML parse errors are printed and make the method return null.
 */
package com.velviria.core.share.utils;

import android.content.Context;
import android.text.TextUtils;

import com.velviria.core.share.constant.MMCShareConstant.PlatformType;
import com.velviria.core.share.data.SharePlatformConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 解析存在assets文件夹下的ShareSDK.xml文件中的数据
 *
 */
public class ShareConfigParser {
    /**
     * 解析assets文件下ShareSDK.xml中的分享平台配置，
     * 并按sort排序存于arraylist中返回。
     *
     * @return arraylist
     */
    public static ArrayList<SharePlatformConfig> parseShareConfig(Context context) {
        try {
            InputStream inputStream = context.getApplicationContext().getAssets().open("ShareSDK.xml");
            if (inputStream == null) {
                throw new NullPointerException("assets文件夹下的ShareSDK.xml没有配置！");
            }

            XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = parserFactory.newPullParser();
            parser.setInput(inputStream, "utf-8");
            // A fresh parser reports START_DOCUMENT first, and that event is where the result list
            // is created.
            int eventType = parser.getEventType();

            ArrayList<SharePlatformConfig> shareConfigs = null;
            SharePlatformConfig config = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        if (shareConfigs == null) {
                            shareConfigs = new ArrayList<SharePlatformConfig>();
                        }
                        break;
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        // A new config is made for every start tag, platform or not, but only a
                        // platform start tag fills it and only a platform end tag adds it. A
                        // self-closing element such as <QQ .../> yields a START_TAG then END_TAG
                        // pair and so adds one entry.
                        config = new SharePlatformConfig();

                        if ("Wechat".equalsIgnoreCase(name) || "WechatMoments".equalsIgnoreCase(name)
                                || "QQ".equalsIgnoreCase(name) || "QZone".equalsIgnoreCase(name)
                                || "SinaWeibo".equalsIgnoreCase(name) || "Facebook".equalsIgnoreCase(name)
                                || "Line".equalsIgnoreCase(name) || "Twitter".equalsIgnoreCase(name)
                                || "Email".equalsIgnoreCase(name)) {

                            if ("Wechat".equalsIgnoreCase(name)) {
                                config.setPlatformType(PlatformType.wechat);
                            } else if ("WechatMoments".equalsIgnoreCase(name)) {
                                config.setPlatformType(PlatformType.wechatMoments);
                            } else if ("QQ".equalsIgnoreCase(name)) {
                                config.setPlatformType(PlatformType.qq);
                            } else if ("QZone".equalsIgnoreCase(name)) {
                                config.setPlatformType(PlatformType.qzone);
                            } else if ("SinaWeibo".equalsIgnoreCase(name)) {
                                config.setPlatformType(PlatformType.sina);
                            } else if ("Facebook".equalsIgnoreCase(name)) {
                                config.setPlatformType(PlatformType.fackBook);
                            } else if ("Line".equalsIgnoreCase(name)) {
                                config.setPlatformType(PlatformType.line);
                            } else if ("Twitter".equalsIgnoreCase(name)) {
                                config.setPlatformType(PlatformType.twitter);
                            } else if ("Email".equalsIgnoreCase(name)) {
                                config.setPlatformType(PlatformType.email);
                            }

                            // The app id falls back from AppId to AppKey to ConsumerKey, taking
                            // the first non-empty value. For an element with only AppKey="k", both
                            // appId here and appSecret below end up as "k".
                            String appId = parser.getAttributeValue(null, "AppId");
                            if (TextUtils.isEmpty(appId)) {
                                appId = parser.getAttributeValue(null, "AppKey");
                            }
                            if (TextUtils.isEmpty(appId)) {
                                appId = parser.getAttributeValue(null, "ConsumerKey");
                            }
                            config.setAppId(appId);

                            // The secret falls back from AppSecret to AppKey to ConsumerSecret in
                            // the same way, so a lone AppKey supplies both values.
                            String appSecret = parser.getAttributeValue(null, "AppSecret");
                            if (TextUtils.isEmpty(appSecret)) {
                                appSecret = parser.getAttributeValue(null, "AppKey");
                            }
                            if (TextUtils.isEmpty(appSecret)) {
                                appSecret = parser.getAttributeValue(null, "ConsumerSecret");
                            }
                            config.setAppSecret(appSecret);


                            String bypassApproval = parser.getAttributeValue(null, "BypassApproval");
                            // Boolean.valueOf gives true only for the text "true" in any letter
                            // case; a missing attribute or any other text gives false, and entries
                            // whose Enable is not "true" are dropped later as disabled.
                            config.setBypassApproval(Boolean.valueOf(bypassApproval));

                            String enalbe = parser.getAttributeValue(null, "Enable");
                            config.setEnable(Boolean.valueOf(enalbe));

                            String id = parser.getAttributeValue(null, "Id");
                            config.setId(String.valueOf(id));

                            String sort = parser.getAttributeValue(null, "SortId");
                            // SortId must be present and numeric: Integer.valueOf throws
                            // NumberFormatException on null or non-numeric text, and that
                            // exception is not among those caught below.
                            config.setSortId(Integer.valueOf(sort));

                            String byClient = parser.getAttributeValue(null, "ShareByAppClient");
                            config.setByClient(Boolean.valueOf(byClient));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String endName = parser.getName();
                        // An entry is added only when a platform end tag closes an element whose
                        // config is still pending. Resetting config to null afterwards stops a
                        // later end tag from adding the same object twice.
                        if (("Wechat".equalsIgnoreCase(endName) || "WechatMoments".equalsIgnoreCase(endName)
                                || "QQ".equalsIgnoreCase(endName) || "QZone".equalsIgnoreCase(endName)
                                || "SinaWeibo".equalsIgnoreCase(endName) || "Facebook".equalsIgnoreCase(endName)
                                || "Line".equalsIgnoreCase(endName) || "Twitter".equalsIgnoreCase(endName)
                                || "Email".equalsIgnoreCase(endName)) && config != null && shareConfigs != null) {
                            shareConfigs.add(config);
                            config = null;
                        }
                        break;
                }
                eventType = parser.next();
            }
            inputStream.close();
            // Reached only when no START_DOCUMENT event created the list; a file with no platform
            // elements yields an empty list instead.
            if (shareConfigs == null) {
                throw new IllegalArgumentException("assets文件夹下是否将ShareSDK.xml配置正确了？");
            }
            // 排序
            Collections.sort(shareConfigs, new Comparator<SharePlatformConfig>() {
                @Override
                public int compare(SharePlatformConfig lhs, SharePlatformConfig rhs) {
                    // Sorts by ascending SortId. Collections.sort is stable, so SortIds 3, 1, 3
                    // become 1, 3, 3, with the two 3s kept in file order.
                    return (Integer.valueOf(lhs.getSortId()).compareTo(Integer.valueOf(rhs.getSortId())));
                }
            });
            return shareConfigs;
        } catch (IOException e) {
            // Read and parse failures are only printed, after which control falls through to the
            // null return.
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return null;
    }
}
