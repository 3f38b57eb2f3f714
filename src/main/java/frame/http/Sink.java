/*
 * Implemented by FrameCallback, whose default routes tasks on to FrameUtils.
 */
package frame.http;

import frame.base.AsyncTask;

/**
 * 任务的落脚处：AsyncTask.start(sink, text) 把任务和等待提示交给它，由它登记并启动
 */
public interface Sink {

	void onTaskError(AsyncTask task, String text);
}
