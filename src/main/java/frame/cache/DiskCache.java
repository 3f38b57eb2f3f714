/*
 * Stores one file per key in a directory and hands out one DiskCache per directory and process.
 * Values are raw bytes or Java-serialized objects. An entry with a lifetime carries a text header
 * (a 13-character write time in milliseconds, a separator, the lifetime in seconds and a space),
 * which readBytes checks and strips. FileTracker keeps a running file count, a byte total and a
 * per-file access time, and it evicts the least recently accessed files until the count and size
 * limits hold.
 */
package frame.cache;

import cn.pelderix.meetoftuhao.StringDecoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class DiskCache {

    private static Map<String, DiskCache> instances = new HashMap<>();
    private FileTracker store;

    // /使用指定存储路径和默认大小创建/获取缓存实例
    public static DiskCache getInstance(File dir) {
        // Defaults to a 50,000,000-byte limit, with the entry count capped only by
        // Integer.MAX_VALUE.
        return getInstance(dir, 50000000L, Integer.MAX_VALUE);
    }

    // /使用指定存储路径和最大存储容量和最大存储条目创建/获取缓存实例
    public static DiskCache getInstance(File dir, long maxSize, int maxCount) {
        // The absolute File's string form is its absolute path, so this lookup string matches the
        // one stored below; the process-id suffix keeps instances of different processes apart.
        DiskCache cache = instances.get(dir.getAbsoluteFile() + getProcessKey());
        if (cache == null) {
            cache = new DiskCache(dir, maxSize, maxCount);
            instances.put(dir.getAbsolutePath() + getProcessKey(), cache);
        }
        return cache;
    }

    private static String getProcessKey() {
        return StringDecoder.decode("") + android.os.Process.myPid();
    }

    /**
     * 声明私有构造函数，使用getInstance()方法获取实例
     */
    private DiskCache(File dir, long maxSize, int maxCount) {
        // Fails hard when the directory is absent and cannot be created, since every later file
        // operation depends on it.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new RuntimeException(StringDecoder.decode("") + dir.getAbsolutePath());
        }
        this.store = new FileTracker(dir, maxSize, maxCount);
    }

    /**
     * 写入bytes 该bytes对应key无过期时间
     */
    public void writeBytes(String key, byte[] bytes) {
        File f = this.store.fileForKey(key);
        // Deleting first lowers the tracked count and size for an existing entry, so trackFile
        // below does not count the rewrite twice; for a new key deleteKey returns false and
        // changes nothing.
        this.store.deleteKey(key);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
            fos.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs in finally after the stream is closed, so sizeOf sees the file's final length
            // when the eviction limits are applied.
            this.store.trackFile(f);
        }
    }

    /**
     * 写入bytes 该bytes对应key，在ttl秒后过期
     *
     * @param ttl 被缓存的路径的过期时间（秒）
     */
    public void writeBytesWithExpiry(String key, byte[] bytes, int ttl) {
        writeBytes(key, EntryCodec.prependHeader(ttl, bytes));
    }

    /**
     * 读取并返回字节
     */
    public byte[] readBytes(String key) {
        byte[] result = null;
        boolean expired = false;
        RandomAccessFile reader = null;
        try {
            // touch stamps the file as just used before reading, so reads as well as writes move
            // an entry away from eviction.
            File f = this.store.touch(key);
            if (f.exists()) {
                reader = new RandomAccessFile(f, StringDecoder.decode(""));
                byte[] data = new byte[(int) reader.length()];
                reader.read(data);
                // Data written without a header never counts as expired, and stripHeader returns
                // it unchanged, so plain writeBytes entries come back byte for byte.
                if (EntryCodec.isExpired(data)) {
                    expired = true;
                } else {
                    result = EntryCodec.stripHeader(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // 过期则删除文件
        if (expired) {
            remove(key);
        }
        return result;
    }

    /**
     * 对象可以被序列化并存入硬盘
     */
    public void writeObject(String key, Object object) {
        writeObjectWithExpiry(key, object, -1);
    }

    /**
     * 在ttl秒后过期
     *
     * @param ttl 过期时间 以秒为单位
     */
    public void writeObjectWithExpiry(String key, Object object, int ttl) {
        ObjectOutputStream oos = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            byte[] data = baos.toByteArray();
            // Any other ttl, including 0, gets a header; with 0 the entry expires as soon as the
            // clock passes its write time.
            if (ttl != -1) {
                writeBytesWithExpiry(key, data, ttl);
            } else {
                writeBytes(key, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                oos.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * 从硬盘读取存储的对象 过期返回null
     */
    public Object readObject(String key) {
        Object result = null;
        // readBytes has already stripped any header and returns null for missing or expired
        // entries, in which case null is returned without deserializing.
        byte[] data = readBytes(key);
        if (data != null) {
            ObjectInputStream ois = null;
            ByteArrayInputStream bais = null;
            try {
                bais = new ByteArrayInputStream(data);
                ois = new ObjectInputStream(bais);
                result = ois.readObject();
            } catch (EOFException eof) {
                eof.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (bais != null)
                    try {
                        bais.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                if (ois != null)
                    try {
                        ois.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        }
        return result;
    }

    /*
     * 删除
     */
    public boolean remove(String key) {
        // Returns false when the file could not be deleted, including when it does not exist; the
        // tracker's counts change only on success.
        return this.store.deleteKey(key);
    }


    // 静态类内部
    private static class EntryCodec {

        /**
         * 判断是否过期
         */
        private static boolean isExpired(byte[] data) {
            // The time field is stripped of leading padding characters before parsing, and the
            // entry is expired once the current time passes write time plus ttl seconds. Example:
            // written at 5000 ms with ttl 2, it is expired from 7001 ms on.
            String[] header = parseHeader(data);
            if (header != null && header.length == 2) {
                String sTime = header[0];
                while (sTime.startsWith(StringDecoder.decode(""))) {
                    sTime = sTime.substring(1, sTime.length());
                }
                long time = Long.valueOf(sTime);
                long timeout = Long.valueOf(header[1]);
                if (System.currentTimeMillis() > time + timeout * 1000) {
                    return true;
                }
            }
            return false;
        }

        private static byte[] prependHeader(int ttl, byte[] byteArr) {
            byte[] headerArr = buildHeader(ttl).getBytes();
            byte[] resultArr = new byte[headerArr.length + byteArr.length];
            System.arraycopy(headerArr, 0, resultArr, 0, headerArr.length);
            System.arraycopy(byteArr, 0, resultArr, headerArr.length, byteArr.length);
            return resultArr;
        }

        private static byte[] stripHeader(byte[] data) {
            if (hasHeader(data)) {
                // Everything up to and including the first space is header, so the payload starts
                // right after it.
                int headerEnd = indexOf(data, ' ');
                return copyOfRange(data, headerEnd + 1, data.length);
            }
            return data;
        }

        private static boolean hasHeader(byte[] data) {
            // Recognizes a header by shape only: more than 15 bytes, '-' at index 13 and the first
            // space beyond index 14, matching a 13-character time field followed by a separator
            // byte.
            return data != null && data.length > 15 && data[13] == '-' && indexOf(data, ' ') > 14;
        }

        private static String[] parseHeader(byte[] data) {
            if (hasHeader(data)) {
                return new String[] {new String(copyOfRange(data, 0, 13)), new String(copyOfRange(data, 14, indexOf(data, ' ')))};
            } else {
                return null;
            }
        }

        private static int indexOf(byte[] data, char c) {
            for (int i = 0; i < data.length; i++) {
                if (data[i] == c) {
                    return i;
                }
            }

            return -1;
        }

        private static byte[] copyOfRange(byte[] original, int start, int end) {
            // Throws when end precedes start; if end runs past the source, the copy keeps the
            // requested length and its tail stays zero-filled.
            final int originalLength = end - start;
            if (originalLength < 0) {
                throw new IllegalArgumentException(start + StringDecoder.decode("") + end);
            }
            byte[] copy = new byte[originalLength];
            System.arraycopy(original, start, copy, 0, Math.min(original.length - start, originalLength));
            return copy;
        }

        private static String buildHeader(int ttl) {
            String sTime = System.currentTimeMillis() + "";
            // Left-pads the millisecond time to 13 characters, the fixed width that hasHeader and
            // parseHeader expect for the time field.
            while (sTime.length() < 13) {
                sTime = StringDecoder.decode("") + sTime;
            }
            return sTime + StringDecoder.decode("") + ttl + " ";
        }
    }

    public class FileTracker {

        /**
         * Last access time per file, the ordering used for eviction; it is a synchronized map
         * since both the scanner thread and callers write it.
         */
        private final Map<File, Long> lastAccess = Collections.synchronizedMap(new HashMap<File, Long>());

        protected File dir;
        private final long maxSize;
        private final AtomicLong totalSize;
        private final AtomicInteger count;
        private final int maxCount;

        private FileTracker(File dir, long maxSize, int maxCount) {
            this.dir = dir;
            this.maxSize = maxSize;
            this.maxCount = maxCount;
            this.totalSize = new AtomicLong();
            this.count = new AtomicInteger();
            scanExistingFiles();
        }

        /**
         * 判断并扫描现有的缓存文件(防止突然中断而没有记录)
         */
        private void scanExistingFiles() {
            // Runs on its own thread so construction does not wait for the directory listing; each
            // existing file's last-modified time seeds its access time, and the totals are set
            // only after the whole listing is summed.
            Thread scanner = new Thread(new Runnable() {
                @Override
                public void run() {
                    int totalSize = 0;
                    int count = 0;
                    File[] files = FileTracker.this.dir.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            totalSize += FileTracker.this.sizeOf(file);
                            count++;
                            FileTracker.this.lastAccess.put(file, file.lastModified());
                        }
                        FileTracker.this.totalSize.set(totalSize);
                        FileTracker.this.count.set(count);
                    }
                }
            });
            scanner.start();
        }

        /**
         * 追踪指定文件
         */
        private void trackFile(File f) {
            // While adding one more file would exceed maxCount, evicts the oldest file and lowers
            // the count by one per pass. Example: with maxCount 3 and count 3, one file is evicted
            // and count drops to 2 before the increment below.
            for (int c = this.count.get(); c + 1 > this.maxCount; c = this.count.addAndGet(-1)) {
                long bytesDeleted = evictOldest();
                this.totalSize.addAndGet(-bytesDeleted);
            }

            this.count.addAndGet(1);

            long fileSize = sizeOf(f);
            long total = this.totalSize.get();

            // Evicts the oldest files until the new file fits under maxSize or nothing is left to
            // evict. Example: with maxSize 100, a total of 90 and a 30-byte file, eviction
            // continues until the total is at most 70.
            while (total + fileSize > this.maxSize && !this.lastAccess.isEmpty()) {
                long bytesDeleted = evictOldest();
                total = this.totalSize.addAndGet(-bytesDeleted);
            }

            this.totalSize.addAndGet(fileSize);
            Long now = System.currentTimeMillis();
            f.setLastModified(now);
            this.lastAccess.put(f, now);
        }

        /**
         * 设置当前时间为被传入key代指的文件的访问时间
         */
        private File touch(String fileName) {
            File f = fileForKey(fileName);
            Long now = System.currentTimeMillis();
            f.setLastModified(now);
            this.lastAccess.put(f, now);
            return f;
        }

        /**
         * 用文件名称的hashCode来制定缓存文件
         */
        private File fileForKey(String fileName) {
            // The file name is the key's String.hashCode in decimal, so key "a" maps to file "97";
            // keys with equal hash codes share one file.
            return new File(this.dir, fileName.hashCode() + "");
        }

        /**
         * 删除指定key的缓存文件
         */
        private boolean deleteKey(String key) {
            File f = fileForKey(key);
            // Size is taken before deleting because length() reports 0 once the file is gone.
            long size = sizeOf(f);
            if (!f.delete()) {
                return false;
            }
            this.lastAccess.remove(f);
            this.totalSize.addAndGet(-size);
            this.count.addAndGet(-1);
            return true;
        }

        /**
         * 删除最旧的一个文件。
         */
        private long evictOldest() {
            File k = null;
            long size = 0L;
            if (this.lastAccess.isEmpty()) {
                return size;
            }
            Set<Map.Entry<File, Long>> entries = this.lastAccess.entrySet();
            long oldestTime = Long.MIN_VALUE;
            // Iterating a synchronized map's entry set requires holding the map's lock, which also
            // keeps the oldest-time search consistent.
            synchronized (this.lastAccess) {
                for (Map.Entry<File, Long> e : entries) {
                    if (k == null) {
                        k = e.getKey();
                        oldestTime = e.getValue();
                    } else {
                        Long v = e.getValue();
                        if (v < oldestTime) {
                            k = e.getKey();
                            oldestTime = v;
                        }
                    }
                }
            }
            // Size is measured before deletion. The entry leaves the map when the file was deleted
            // or is already gone, and the count is left for the caller to adjust.
            size = sizeOf(k);
            if (k.delete() || !k.exists()) {
                this.lastAccess.remove(k);
            }
            return size;
        }

        /**
         * 返回File的大小
         */
        private long sizeOf(File f) {
            return f.length();
        }
    }
}
