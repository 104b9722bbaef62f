/*
 * Reads XML from a stream into XmlResult objects, one per data element whose id passes a filter,
 * each holding that element's item name and value pairs. One namespace-aware XmlPullParserFactory
 * is created when the class loads, and each call makes a new pull parser. Parsing walks events
 * until the end of the document. On each matching data start tag, an inner loop consumes events up
 * to the closing data tag, and the outer loop then resumes after it.
 */
package oms.mmc.app.eightcharacters.tools;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import oms.mmc.util.Logger;

public class XmlParser {
    private static XmlPullParserFactory factory = null;

    static {
        try {
            factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
        } catch (XmlPullParserException e) {
        }
    }

    private static String readIdAttribute(XmlPullParser parser) {
        return parser.getAttributeValue(null, "id");
    }

    private static String readNameAttribute(XmlPullParser parser) {
        return parser.getAttributeValue(null, "name");
    }

    private static String readValueAttribute(XmlPullParser parser) {
        return parser.getAttributeValue(null, "value");
    }

    /**
     * A null id turns off filtering, so every data element is returned.
     */
    public static List<XmlResult> parserXml(InputStream is) {
        return parserXml(is, null);
    }

    public static List<XmlResult> parserXml(InputStream is, int id) {
        // The id is compared as text, e.g. 7 matches id="7" but not "07".
        return parserXml(is, String.valueOf(id));
    }

    public static List<XmlResult> parserXml(InputStream is, String id) {
        List<XmlResult> results = new ArrayList<>();
        try {
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(is, "UTF-8");
            int eventType = parser.getEventType();
            // 1 is XmlPullParser.END_DOCUMENT.
            while (eventType != 1) {
                if (eventType == XmlPullParser.START_TAG && parser.getName().equals("data")) {
                    String name = readNameAttribute(parser);
                    String xid = readIdAttribute(parser);
                    // An element is kept when no id was requested, when it has no id attribute of
                    // its own, or when the two ids are equal.
                    if (TextUtils.isEmpty(id) || TextUtils.isEmpty(xid) || xid.equals(id)) {
                        XmlResult result = new XmlResult();
                        result.setId(xid);
                        result.setName(name);
                        // Collect <item> entries until the closing </data> tag
                        for (int event = parser.next(); event != 3 || !parser.getName().equals("data"); event = parser.next()) {
                            String fieldName = parser.getName();
                            // 2 and 3 are START_TAG and END_TAG. A later item with the same name
                            // overwrites the earlier value, and an item without a name attribute
                            // is stored under a null key.
                            if (event == 2 && fieldName.equals("item")) {
                                result.put(readNameAttribute(parser), readValueAttribute(parser));
                            }
                        }
                        results.add(result);
                    }
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            Logger.w(e.getMessage(), e);
        } catch (IOException e2) {
            Logger.w(e2.getMessage(), e2);
        }
        return results;
    }

    /**
     * Holds one data element's id, name and item map. put and setName return this so calls can be
     * chained.
     */
    public static class XmlResult {
        private String id = null;
        private Map<String, String> keyMap = null;
        private String name = null;

        public XmlResult() {
            this.keyMap = null;
            this.keyMap = new HashMap<>();
        }

        /**
         * Keeps the given map itself, so later put or clear calls also change the caller's map.
         */
        public XmlResult(Map<String, String> map) {
            this.keyMap = null;
            this.keyMap = map;
        }

        public void clear() {
            this.keyMap.clear();
        }

        public String get(String key) {
            return this.keyMap.get(key);
        }

        public String getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        public XmlResult put(String key, String value) {
            this.keyMap.put(key, value);
            return this;
        }

        public void setId(String id2) {
            this.id = id2;
        }

        public XmlResult setName(String name2) {
            this.name = name2;
            return this;
        }

        @Override
        public String toString() {
            return "XmlResult [name=" + this.name + ", id=" + this.id + ", mKeyMap=" + this.keyMap.toString() + "]";
        }
    }
}
