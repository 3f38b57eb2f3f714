/*
 * Runs PhotoLoader queries for all photos, for one album or for the album list off the main
 * thread, and posts each result to a callback on the main thread. All controllers share one
 * single-thread executor, so loads run one at a time in the order they were requested, and their
 * results arrive in that order.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.pelderix.meetoftuhao.module.base.photoselector.media.PhotoLoader;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.Album;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 相册选择的加载控制：在后台线程用 PhotoLoader 读媒体库，结果交回主线程的回调
 */
public class PhotoSelectorController {

	/**
	 * static, so it is shared by every controller and a slow query delays loads started from other
	 * screens.
	 */
	private static final Executor executor = Executors.newSingleThreadExecutor();

	private final PhotoLoader photoLoader;
	/**
	 * Bound to the main looper, so callbacks may touch views.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public PhotoSelectorController(Context context) {
		photoLoader = new PhotoLoader(context);
	}

	/** 全部照片 */
	public void loadAllPhotos(final PhotoSelectorActivity.PhotosCallback callback) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// The query runs on the executor thread; only the delivery moves to the main
				// thread.
				deliver(callback, photoLoader.getAllPhotos());
			}
		});
	}

	/** 指定相册的照片 */
	public void loadAlbumPhotos(final String name, final PhotoSelectorActivity.PhotosCallback callback) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				deliver(callback, photoLoader.getPhotosInFolder(name));
			}
		});
	}

	/** 相册列表，第一项为全部照片 */
	public void loadAlbums(final PhotoSelectorActivity.AlbumsCallback callback) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final List<Album> albums = photoLoader.getAlbums();
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onAlbumsLoaded(albums);
					}
				});
			}
		});
	}

	/**
	 * Shared by both photo loads; the list is handed over exactly as PhotoLoader returned it.
	 */
	private void deliver(final PhotoSelectorActivity.PhotosCallback callback, final List<PhotoModel> photos) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onPhotosLoaded(photos);
			}
		});
	}
}
