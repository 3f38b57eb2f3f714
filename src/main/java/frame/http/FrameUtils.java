/*
 * Keeps a static map from owner objects to the AsyncTasks started for them. showTaskError may
 * toast a message, then registers the task under its owner and starts it. unregister removes the
 * owner's list and stops every task in it, and the remaining public methods are aliases of these
 * two.
 */
package frame.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import frame.base.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务登记：按所属对象（页面、服务）记下它启动的任务，所属对象销毁时停掉这些任务
 */
public class FrameUtils {

	/**
	 * Guarded by synchronizing on the map itself, and each owner stays in it until unregister
	 * removes it.
	 */
	private static final Map<Object, List<AsyncTask>> tasks = new HashMap<Object, List<AsyncTask>>();

	/** 显示 text（非空时），并为 owner 登记、启动 task（非空时） */
	public static void showTaskError(Object owner, AsyncTask task, String text) {
		show(owner, text);
		if (task != null) {
			synchronized (tasks) {
				List<AsyncTask> list = tasks.get(owner);
				if (list == null) {
					list = new ArrayList<AsyncTask>();
					tasks.put(owner, list);
				}
				// Finished tasks are pruned whenever a task is added, walking backwards so that
				// removals do not shift unvisited indexes.
				for (int i = list.size() - 1; i >= 0; i--) {
					if (list.get(i).isFinished()) {
						list.remove(i);
					}
				}
				list.add(task);
			}
			// The task is registered before it starts, so an unregister that follows still finds
			// and stops it.
			task.start();
		}
	}

	public static void showError(Object owner, AsyncTask task, String text) {
		showTaskError(owner, task, text);
	}

	public static void handleTaskError(Object owner, AsyncTask task, String text) {
		showTaskError(owner, task, text);
	}

	public static void startTask(Object owner, AsyncTask task, String text) {
		showTaskError(owner, task, text);
	}

	public static void cancelTask(Object owner, AsyncTask task, String text) {
		showTaskError(owner, task, text);
	}

	/** 停掉 owner 登记的全部任务 */
	public static void unregister(Object owner) {
		List<AsyncTask> list;
		synchronized (tasks) {
			// The list is removed under the lock and stopped outside it. stop only sets a flag, so
			// tasks end when they next check it.
			list = tasks.remove(owner);
		}
		if (list != null) {
			for (AsyncTask task : list) {
				task.stop();
			}
		}
	}

	public static void release(Object owner) {
		unregister(owner);
	}

	public static void cancelAll(Object owner) {
		unregister(owner);
	}

	public static void cancelRequests(Object owner) {
		unregister(owner);
	}

	private static void show(Object owner, final String text) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		// Only a Context, or a support Fragment that has an activity, can show the toast, and
		// other owners get no message.
		final Context context = owner instanceof Context ? (Context) owner
				: owner instanceof Fragment ? ((Fragment) owner).getActivity() : null;
		if (context == null) {
			return;
		}
		// Posted to the main looper so that callers on any thread can show the toast.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
