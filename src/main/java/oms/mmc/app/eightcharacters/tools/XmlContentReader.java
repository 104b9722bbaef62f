/*
 * Loads XML content files from the data source named in a string resource and returns parsed nodes
 * or formatted text. getResult opens the stream through openDataStream and DataStreamUtils, parses
 * it with XmlParser under the given body name, and closes it afterwards. The two getNeedContent
 * overloads take the first parsed node and pass chosen fields through HtmlTextUtils.formatStr.
 */
package oms.mmc.app.eightcharacters.tools;

import android.content.Context;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.data.DataStreamUtils;

/**
 * 读取Xml内容
 */
public class XmlContentReader {

    /**
     * The path is read through BaseApplication's context, while the caller's context is passed on
     * only to open the stream.
     */
    private static InputStream openDataStream(Context context, String filename) {
        // 从资源中读取路径名称
        String path = BaseApplication.getContext().getResources().getString(R.string.eightcharacters_data_source);

        // 打开数据流
        return openInputStream(context, path, filename);
    }

    private static InputStream openInputStream(Context context, String path, String filename) {
        InputStream stream = null;

        // A missing resource or an I/O error is printed and turned into null, which getResult
        // treats as no content.
        try {
            stream = DataStreamUtils.getInputStream(context, path, filename);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return stream;
    }


    /**
     * 获取详细XML内容
     *
     * @param context 上下文
     * @param xmlFile xml文件
     * @param name    获取的Xml内容名称
     * @param keys    获取的Key
     */
    public static String[] getNeedContent(Context context, String xmlFile, String name, String... keys) {
        // One slot per key, in the same order; when the file or body is missing, the array keeps
        // this length but every entry stays null.
        String[] results = new String[keys.length];

        List<XmlParser.XmlResult> xmlNodes = getResult(context, xmlFile, name);

        if (xmlNodes != null && xmlNodes.size() > 0) {
            // Only the first node with this name is read; later ones are ignored.
            XmlParser.XmlResult xmlNode = xmlNodes.get(0);
            for (int i = 0; i < results.length; i++) {
                results[i] = HtmlTextUtils.formatStr(xmlNode.get(keys[i]));
            }
        }

        return results;
    }

    public static List<XmlParser.XmlResult> getResult(Context context, String xmlFile, String name) {
        InputStream stream = null;
        try {
            // 获得InputStream
            stream = openDataStream(context, xmlFile);
            // A null stream returns null before parsing; the finally block still runs but has
            // nothing to close.
            if (stream == null) {
                return null;
            }

            // 开始解析
            return XmlParser.parserXml(stream, name);
        } finally {
            // The stream is closed only after parserXml has returned its list, so parsing has to
            // finish within that call; a close failure is only printed.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取详细XML内容
     *
     * @param context 上下文
     * @param xmlFile xml文件
     * @param name    Xml body的名称
     */
    public static String getNeedContent(Context context, String xmlFile, String name) {
        // Reads only the "fenxi" field of the first node, and returns an empty string rather than
        // null when nothing is found.
        List<XmlParser.XmlResult> xmlNodes = getResult(context, xmlFile, name);

        String content = "";
        if (xmlNodes != null && xmlNodes.size() > 0) {
            XmlParser.XmlResult xmlNode = xmlNodes.get(0);
            content = HtmlTextUtils.formatStr(xmlNode.get("fenxi"));
        }

        return content;
    }
}
