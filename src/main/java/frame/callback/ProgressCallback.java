/*
 * A callback for upload progress given as a percentage.
 */
package frame.callback;

/**
 * 上传进度回调，progress 为 0-100
 */
public interface ProgressCallback {

	void onProgress(int progress);
}
