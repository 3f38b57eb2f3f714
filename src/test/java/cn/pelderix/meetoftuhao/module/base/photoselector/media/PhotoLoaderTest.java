package cn.pelderix.meetoftuhao.module.base.photoselector.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import cn.pelderix.meetoftuhao.module.base.photoselector.model.Album;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The photo selector reads the device's images from MediaStore: photos of 10 KB or less are left out, the first
 * album holds all photos and is the selected one, the others group photos by folder. The column names are hidden
 * strings (all ""), so each image is one "" column that gives its size, path and folder at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoLoaderTest {

    /** MediaStore's images, as the test puts them there. */
    public static class Images extends ContentProvider {
        final List<String> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override public Uri insert(Uri uri, ContentValues values) {
            rows.add(values.getAsString(""));
            return uri;
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] { "" });
            for (String row : rows) {
                cursor.addRow(new Object[] { row });
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void albumsCountPhotosOverTenKilobytesAllFirstThenByFolder() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(Images.class, "media");
        PhotoLoader loader = new PhotoLoader(app);
        assertTrue(loader.getAlbums().isEmpty());

        for (String image : new String[] { "20480", "5000", "30000", "20480" }) {
            ContentValues values = new ContentValues();
            values.put("", image);
            app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        List<Album> albums = loader.getAlbums();
        assertEquals(3, albums.size());
        assertTrue(albums.get(0).isSelected());
        assertEquals(3, albums.get(0).getCount());
        assertEquals("20480", albums.get(0).getCoverPath());
        assertEquals("20480", albums.get(1).getName());
        assertEquals(2, albums.get(1).getCount());
        assertFalse(albums.get(1).isSelected());
        assertEquals("30000", albums.get(2).getName());
        assertEquals(1, albums.get(2).getCount());
        assertEquals(3, loader.getAllPhotos().size());
    }
}
