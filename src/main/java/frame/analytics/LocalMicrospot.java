/*
 * Counts analytics events by name in two maps: events holds the counts waiting to be reported, and
 * alternateEvents holds those recorded while a report is in flight. A report sends getContent, and
 * refresh clears events on success. flush then merges the alternate counts back in, so counts
 * recorded during a report are never cleared by it.
 */
package frame.analytics;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地埋点：事件名及其次数，等待上报。上报进行中记下的事件先放在另一份里，上报结束后并入。
 */
public class LocalMicrospot implements Serializable {
	private static final long serialVersionUID = 1L;

	private final HashMap<String, Integer> events = new HashMap<String, Integer>();
	private final HashMap<String, Integer> alternateEvents = new HashMap<String, Integer>();

	public void addEvent(String name) {
		add(events, name, 1);
	}

	/** 上报进行中记下的事件 */
	public void addAlternateEvent(String name) {
		add(alternateEvents, name, 1);
	}

	/** 记下的事件总次数（两份合计） */
	public int getEventCount() {
		return total(events) + total(alternateEvents);
	}

	/** 待上报的事件种数 */
	public int getCount() {
		// Counts distinct names rather than occurrences, while getEventCount sums occurrences
		// across both maps.
		return events.size();
	}

	/** 待上报的内容：{事件名: 次数} */
	public JSONObject getContent() {
		JSONObject json = new JSONObject();
		try {
			for (Map.Entry<String, Integer> e : events.entrySet()) {
				json.put(e.getKey(), e.getValue());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/** 上报成功：已上报的清掉 */
	public void refresh() {
		events.clear();
	}

	public boolean needsFlush() {
		return !alternateEvents.isEmpty();
	}

	/** 把上报期间记下的并入待上报 */
	public void flush() {
		for (Map.Entry<String, Integer> e : alternateEvents.entrySet()) {
			add(events, e.getKey(), e.getValue());
		}
		alternateEvents.clear();
	}

	private static void add(Map<String, Integer> map, String name, int times) {
		Integer n = map.get(name);
		// Example: adding 3 to a name already at 2 stores 5, and an absent name starts at times.
		map.put(name, n == null ? times : n + times);
	}

	private static int total(Map<String, Integer> map) {
		int sum = 0;
		for (Integer n : map.values()) {
			sum += n;
		}
		return sum;
	}
}
