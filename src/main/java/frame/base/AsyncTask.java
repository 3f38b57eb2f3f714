/*
 * Base for background work. start runs it on a new thread and marks it done afterwards, and start
 * with a sink hands it to the sink instead. stop only sets the stopped flag, which subclasses
 * read.
 */
package frame.base;

import frame.http.Sink;

/**
 * 后台任务：run() 在自己的线程里执行；stop() 之后结果不再回调
 */
public abstract class AsyncTask implements Runnable {

	protected volatile boolean stopped;

	private volatile boolean done;

	private int retries;

	@Override
	public abstract void run();

	/** 在新线程中执行 */
	public void start() {
		new Thread() {
			@Override
			public void run() {
				try {
					AsyncTask.this.run();
				} finally {
					// Set in finally so that isFinished turns true even when run throws.
					done = true;
				}
			}
		}.start();
	}

	/** 交给 sink 登记并启动，text 为等待提示；无 sink 时直接启动 */
	public void start(Sink sink, String text) {
		if (sink == null) {
			start();
		} else {
			sink.onTaskError(this, text);
		}
	}

	public void stop() {
		stopped = true;
	}

	/** 已停止，或 start() 启动的执行已结束 */
	public boolean isFinished() {
		return stopped || done;
	}

	/** 在当前线程重跑一次，最多 max 次；已停止或次数用尽时返回 false */
	protected boolean retry(int max) {
		if (stopped || retries >= max) {
			return false;
		}
		retries++;
		run();
		return true;
	}
}
