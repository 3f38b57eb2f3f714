/*
 * Queries the external image store through a ContentResolver and turns its rows into path-only
 * PhotoModel lists or Album lists. Each public method runs its own query with PROJECTION, treats a
 * null or empty cursor as an empty result, rewinds, walks every row through a size filter, and
 * closes the cursor via closeCursor before returning.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.Album;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 负责从设备上加载对应的照片组件
 */
public class PhotoLoader {
    private static final String SORT_ORDER = StringDecoder.decode("");

    /**
     * Column list shared by all three queries; every getColumnIndex lookup below must name a
     * column in it.
     */
    private static final String[] PROJECTION = { StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode("") };

    private ContentResolver resolver;

    public PhotoLoader(Context context) {
        resolver = context.getContentResolver();
    }

    /**
     * 返回全部模式
     * @return 加载的全部照片
     */
    public List<PhotoModel> getAllPhotos() {
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, StringDecoder.decode(""));

        // moveToNext on a fresh cursor serves as the emptiness test; failure returns a new empty
        // list, never null.
        if (cursor == null || !cursor.moveToNext()) {
            closeCursor(cursor);
            return new ArrayList<PhotoModel>();
        }

        List<PhotoModel> photos = new ArrayList<PhotoModel>();
        // Rewinds after that test so the do-while does not skip the first row.
        cursor.moveToFirst();

        do {
            long size = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("")));
            // Keeps rows whose size value exceeds 10240; a row of exactly 10240 is dropped.
            if (size > 1024 * 10) {
                PhotoModel photo = new PhotoModel();
                photo.setPath(cursor.getString(cursor.getColumnIndex(StringDecoder.decode(""))));
                photos.add(photo);
            }
        } while (cursor.moveToNext());

        closeCursor(cursor);
        return photos;
    }

    /**
     * 从媒体库读取相册列表，第一项为全部照片
     * @return 所有的照片文件夹
     */
    public List<Album> getAlbums() {
        List<Album> mFolders = new ArrayList<Album>();
        Map<String, Album> map = new HashMap<String, Album>();

        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, StringDecoder.decode(""));
        if (cursor != null && cursor.moveToNext()) {
            cursor.moveToFirst();

            // 获取所有照片数量
            Album allPhotoFolder = new Album(StringDecoder.decode(""), 0, cursor.getString(cursor
                    .getColumnIndex(StringDecoder.decode(""))), true);
            // The all-photos entry starts at count 0, takes its cover from the first row before
            // any size check, and heads the list.
            mFolders.add(allPhotoFolder);

            do {
                int size = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("")));
                // Rows under 10240 count nowhere; in a do-while, continue still runs the
                // moveToNext condition, so the cursor advances.
                if (size < 1024 * 10) {
                    continue;
                }
                allPhotoFolder.increaseCount();

                String folderName = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                // Albums are keyed by folder name and appended in first-seen order. Example: kept
                // rows in folders A, B, A give [all-photos 3, A 2, B 1].
                if (map.keySet().contains(folderName)) {
                    map.get(folderName).increaseCount();
                    continue;
                } else {
                    Album folder = new Album(folderName, 1, cursor.getString(cursor.getColumnIndex(StringDecoder.decode(""))));
                    map.put(folderName, folder);
                    mFolders.add(folder);
                }
            } while (cursor.moveToNext());

            closeCursor(cursor);
        } else {
            closeCursor(cursor);
            return new ArrayList<Album>();
        }

        return mFolders;
    }

    /**
     * 获取指定相册下的照片组件集合
     * @param folder 查询的相册
     * @return 照片集合
     */
    public List<PhotoModel> getPhotosInFolder(String folder) {
        // Same as getAllPhotos but filtered by a selection that takes folder as its only argument.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, StringDecoder.decode(""), new String[] { folder }, StringDecoder.decode(""));

        if (cursor == null || !cursor.moveToNext()) {
            closeCursor(cursor);
            return new ArrayList<PhotoModel>();
        }

        List<PhotoModel> photos = new ArrayList<PhotoModel>();
        cursor.moveToFirst();
        do {
            long size = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("")));
            if (size > 1024 * 10) {
                PhotoModel photo = new PhotoModel();
                photo.setPath(cursor.getString(cursor.getColumnIndex(StringDecoder.decode(""))));
                photos.add(photo);
            }
        } while (cursor.moveToNext());

        closeCursor(cursor);
        return photos;
    }

    /**
     * Accepts null or already-closed cursors, so every exit path can call it.
     */
    private void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
