/*
 * Buffers log records in memory and serializes them as newline-separated JSON for DataUploader,
 * whose timed upload starts on construction.
 */
package oms.mmc.app.eightcharacters.stats;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LogGroup
{
	private List<Map<String, Object>> entries = new ArrayList<Map<String, Object>>();

	public LogGroup()
	{
		DataUploader.initTimeUpload();
	}

	public void PutLog(ContentLog log)
	{
		entries.add(log.GetContent());
		// Reaching 30 records requests an upload; errors from it are printed and not rethrown.
		if (entries.size() >= 30)
		{
			try {
				DataUploader.uploadData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void clean()
	{
		entries.clear();
	}

	public List<Map<String, Object>> getContent()
	{
		return entries;
	}

	public String getString()
	{
		if (entries.size() == 0)
		{
			return "";
		}

		StringBuilder sb = new StringBuilder();
		for (Map<String, Object> e : entries)
		{
			// Line breaks inside a record are removed so each record takes exactly one line; the
			// buffer is cleared after serializing.
			sb.append(new JSONObject(e).toString().replaceAll("\r|\n", ""));
			sb.append("\n");
		}
		entries.clear();
		return sb.toString();
	}
}
