/*
 * File helpers: getPathFromUri turns a Uri of two recognised schemes into a filesystem path, and
 * readStream drains a stream into one string. deleteDir removes a directory and its direct
 * children, and copyFile copies bytes between two files. The methods share no state; sdcardPath is
 * built once from the external storage root when the class loads.
 */
package frame.cache;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import cn.pelderix.meetoftuhao.StringDecoder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class FileUtils {

    public static String sdcardPath = Environment.getExternalStorageDirectory() + StringDecoder.decode("");

    /**
     * Returns null when uri is null, when its scheme matches neither compared string, or when a
     * query finds no row; scheme matching is exact and case-sensitive through compareTo == 0.
     */
    public static String getPathFromUri(Context context, Uri uri) throws IllegalArgumentException {
        String path = null;
        File sdcardDir = new File(Environment.getExternalStorageDirectory() + "");
        if (uri != null) {
            if (uri.getScheme().toString().compareTo(StringDecoder.decode("")) == 0) {
                // Before KitKat the Uri is queried directly and one named column is read as the
                // path.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    Cursor cursor = context.getContentResolver().query(uri, null,
                            null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int column_index = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
                        path = cursor.getString(column_index);
                        // When the external storage path starts with a given prefix and the found
                        // path lacks it, the prefix is prepended; the same adjustment is repeated
                        // in the other branches.
                        if (sdcardDir.getAbsolutePath().startsWith(StringDecoder.decode("")) && !path.startsWith(StringDecoder.decode(""))) {
                            path = StringDecoder.decode("") + path;
                        }
                        cursor.close();
                    }
                } else {
                    // On KitKat and later, document Uris are resolved through MediaStore's
                    // external images table, using the id taken from the document id.
                    if (DocumentsContract.isDocumentUri(context, uri)) {
                        String docId = DocumentsContract.getDocumentId(uri);
                        String[] split = docId.split(StringDecoder.decode(""));
                        // The document id must contain the split separator at least once;
                        // otherwise split[1] throws ArrayIndexOutOfBoundsException.
                        String id = split[1];
                        String[] column = { StringDecoder.decode("") };
                        String sel = StringDecoder.decode("");
                        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel, new String[] { id }, null);
                        int columnIndex = cursor.getColumnIndex(column[0]);
                        if (cursor.moveToFirst()) {
                            path = cursor.getString(columnIndex);
                        }
                        cursor.close();
                    } else {
                        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int column_index = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
                            path = cursor.getString(column_index);
                            if (sdcardDir.getAbsolutePath().startsWith(StringDecoder.decode("")) && !path.startsWith(StringDecoder.decode(""))) {
                                path = StringDecoder.decode("") + path;
                            }
                            cursor.close();
                        }
                    }

                }
            } else if (uri.getScheme().compareTo(StringDecoder.decode("")) == 0) {
                // The path is the Uri string with one fixed substring removed, without any query.
                path = uri.toString().replace(StringDecoder.decode(""), "");
                if (sdcardDir.getAbsolutePath().startsWith(StringDecoder.decode("")) && !path.startsWith(StringDecoder.decode(""))) {
                    path = StringDecoder.decode("") + path;
                }
            }
        }
        return path;
    }

    /**
     * 获取输入流返回 string
     */
    public static String readStream(InputStream input) {
        StringBuffer sb = new StringBuffer();
        Scanner scan = new Scanner(input);
        // nextLine drops line terminators and nothing is appended in their place, so input lines
        // "a" and "b" come back as "ab".
        while (scan.hasNextLine())
            sb.append(scan.nextLine() + "");
        return sb.toString();
    }

    /**
     * 删除目录(文件夹)以及目录下的文件
     * 
     * @param dir
     *            要删除的目录的文件路径
     */
    public static void deleteDir(String dir) {
        File file = new File(dir);
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            // Only direct children are deleted. A non-empty subdirectory's delete fails and leaves
            // it in place, and the final delete of the directory then fails as well; failures are
            // not reported.
            for (File file2 : files) {
                file2.delete();
            }
            file.delete();
        }
    }

    public static void copyFile(File oldfile, File newFile) throws IOException {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(oldfile));
            bos = new BufferedOutputStream(new FileOutputStream(newFile));
            // Copies through a 5 KB buffer, writing only the bytes each read returned. newFile is
            // overwritten, I/O errors propagate and both streams are closed in finally.
            byte[] buff = new byte[5 * 1024];
            int len;
            while ((len = bis.read(buff)) != -1) {
                bos.write(buff, 0, len);
            }
            bos.flush();
        } finally {
            if (bis != null) {
                bis.close();
            }
            if (bos != null) {
                bos.close();
            }
        }

    }

}
