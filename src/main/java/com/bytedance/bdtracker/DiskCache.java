/*
 * Caches string values as files in one directory, one file per key, each named after the key's
 * hashCode. Eviction is least-recently-used and bounded by total bytes and file count. getInstance
 * keeps one DiskCache per directory path and process id, and each owns a FileLruStore that tracks
 * every file's last-use time, the running byte total and the file count. put untracks the old
 * file, writes the value and then calls track, which evicts the oldest files until the new one
 * fits. read refreshes the file's time and deletes values whose expiry header has passed; put
 * writes values as given, so any header must already be in them.
 */
package com.bytedance.bdtracker;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 *@desc通用磁盘式缓存
 *
 */

public class DiskCache  {

    // 以目录路径加进程号为键
    private static Map<String, DiskCache> instances = new HashMap<>();

    private FileLruStore store;

    /**
     * 静态创建含缓存大小一定大小以及最大文件数量限制的Cache
     *
     * @param diskFile
     */
    public static DiskCache getInstance(File diskFile) {
        // The defaults allow 50,000,000 bytes and Integer.MAX_VALUE files, so eviction is driven
        // by size.
        return getInstance(diskFile, SIZE, COUNT);
    }

    /**
     * 实例缓存应用缓存目录
     * @param diskFile 根磁盘目录
     * @param maxBytes 应用磁盘缓存总大小
     * @param maxFileSize 最大文件目录数量
     */
    public static DiskCache getInstance(File diskFile, long maxBytes, int maxFileSize) {
        // The key joins the directory path with the process id, so each process gets its own
        // instance for the same directory.
        DiskCache obj = instances.get(diskFile.getAbsoluteFile() + pidSuffix());
        if (obj == null) {
            obj = new DiskCache(diskFile, maxBytes, maxFileSize);
            instances.put(diskFile.getAbsolutePath() + pidSuffix(), obj);
        }
        return obj;
    }

    /**
     * For example, pid 1234 gives "_1234".
     */
    private static String pidSuffix() {
        return "_" + android.os.Process.myPid();
    }

    private static final int COUNT = Integer.MAX_VALUE;

    private static final long SIZE = 50000000; // 50 Mb

    private DiskCache(File file, long maxBytes, int maxFileSize) {
        if(!file.exists()){
            file.mkdirs();
        }
        store = new FileLruStore(file, maxBytes, maxFileSize);
    }

    /**
     * 文件写入
     */
    public void put(String key, String value){
        // Two keys with the same hashCode map to the same file, so a later put for one replaces
        // the value stored for the other.
        File file = store.fileFor(key);
        // Untracking first takes the old file's size and count out of the totals before the file
        // is overwritten, so track can add the new size without counting the file twice.
        store.untrack(file);
        BufferedWriter out = null;
        try {
            out = new BufferedWriter(new FileWriter(file), 1024);
            out.write(value);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(out != null){
                try {
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // This runs in finally, so even a failed write registers the file, possibly empty, and
            // evicts older files to make room for it.
            store.track(file);
        }
    }

    /**
     * 文件读取
     */
    public String read(String key){
        // touch refreshes the last-use time only when the file exists, which makes this read count
        // as a use for LRU ordering.
        File file = store.touch(key);
        if (!file.exists()) {
            return null;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String string;
            String cache = "";
            // readLine strips line breaks, so a multi-line value comes back joined into one line.
            while ((string = reader.readLine()) != null) {
                cache += string;
            }
            // A value without a valid header is never treated as expired, and stripHeader returns
            // it unchanged.
            if (!CacheExpiry.isExpired(cache)) {
                return CacheExpiry.stripHeader(cache);
            }else{
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Expired entries are deleted on read, so a later read of the key returns null
                // from the exists check.
                remove(key);
                return null;
            }
        } catch (IOException e) {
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
        return null;
    }

    public boolean remove(String key) {return store.remove(key);}

    public class FileLruStore
    {
        /**
         * Last-use time for each tracked file; evictOldest picks the smallest value and locks on
         * this map while it iterates.
         */
        private final Map<File, Long> fileTimes = Collections.synchronizedMap(new HashMap<File, Long>());
        protected File dir;
        private final long maxSize;
        private final int maxCount;
        private final AtomicLong totalSize;
        private final AtomicInteger fileCount;

        private FileLruStore(File dir, long maxSize, int maxCount)
        {
            this.dir = dir;
            this.maxSize = maxSize;
            this.maxCount = maxCount;
            totalSize = new AtomicLong();
            fileCount = new AtomicInteger();
            // The scan runs on its own thread, so the constructor returns before existing files
            // are counted.
            scanExisting();
        }

        private void scanExisting()
        {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File[] files = dir.listFiles();
                    if (files == null)
                    {
                        return;
                    }
                    int totalSize = 0;
                    int fileCount = 0;
                    for (File file : files)
                    {
                        totalSize += sizeOf(file);
                        fileCount++;
                        // Existing files are ranked by their on-disk modification time; the
                        // results then replace the counters through set rather than adding to
                        // them.
                        fileTimes.put(file, file.lastModified());
                    }
                    FileLruStore.this.totalSize.set(totalSize);
                    FileLruStore.this.fileCount.set(fileCount);
                }
            }).start();

        }

        /**
         * Makes room for f, measured by its current length, and then records it as most recently
         * used. The count pass runs first: with maxCount 3 and three files tracked, one oldest
         * file is evicted, the count drops to 2 and then returns to 3.
         */
        private void track(File f)
        {
            // 过量删除最老的文件
            int currentFileCount = fileCount.get();
            while (currentFileCount + 1 > maxCount)
            {
                long freedBytes = evictOldest();
                totalSize.addAndGet(-freedBytes);
                currentFileCount = fileCount.addAndGet(-1);
            }
            fileCount.addAndGet(1);
            long incomingSize = sizeOf(f);
            long currentSize = totalSize.get();
            // 超出总大小时删除最老的文件
            while (currentSize + incomingSize > maxSize)
            {
                long freedBytes = evictOldest();
                currentSize = totalSize.addAndGet(-freedBytes);
            }
            totalSize.addAndGet(incomingSize);
            Long now = System.currentTimeMillis();
            // The time is also written to disk, so a rescan after restart sees the same order.
            f.setLastModified(now);
            fileTimes.put(f, now);
        }

        private File touch(String key)
        {
            File f = fileFor(key);
            if (f.exists())
            {
                Long now = System.currentTimeMillis();
                f.setLastModified(now);
                fileTimes.put(f, now);
            }
            return f;
        }

        private void untrack(File f)
        {
            // Only a tracked file reduces the totals, so untracking the file of a key not yet
            // stored changes nothing.
            if (fileTimes.remove(f) != null)
            {
                totalSize.addAndGet(-sizeOf(f));
                fileCount.addAndGet(-1);
            }
        }

        /**
         * For example, a key whose hashCode is -5 maps to a file named "-5" in dir.
         */
        private File fileFor(String key) {
            int hashCode = key.hashCode();
            String filename = hashCode + "";
            return new File(dir, filename);
        }

        private boolean remove(String key) {
            File f = fileFor(key);
            // The size is read before the delete because length returns 0 once the file is gone.
            long size = sizeOf(f);
            boolean deleted = f.delete();
            // The totals change only when the file was both deleted and tracked.
            if (deleted && fileTimes.remove(f) != null)
            {
                totalSize.addAndGet(-size);
                fileCount.addAndGet(-1);
            }
            return deleted;
        }

        /**
         * Scans linearly for the entry with the smallest time. It returns that file's size whether
         * or not the delete succeeds, returns 0 when nothing is tracked, and callers subtract the
         * result from totalSize.
         */
        private long evictOldest()
        {
            if (fileTimes.isEmpty())
            {
                return 0;
            }
            Set<Map.Entry<File, Long>> times = fileTimes.entrySet();
            File oldest;
            synchronized (fileTimes)
            {
                oldest = null;
                Long oldestMod = null;
                for (Map.Entry<File, Long> entry : times)
                {
                    if (oldest == null)
                    {
                        oldest = entry.getKey();
                        oldestMod = entry.getValue();
                        continue;
                    }
                    Long mod = entry.getValue();
                    if (mod < oldestMod)
                    {
                        oldest = entry.getKey();
                        oldestMod = mod;
                    }
                }
            }
            long fileSize = sizeOf(oldest);
            boolean deleted = oldest.delete();
            // If the delete fails, the entry stays in the map and can be picked again.
            if (deleted)
            {
                fileTimes.remove(oldest);
            }
            return fileSize;
        }

        private long sizeOf(File value) {
            long fileSize = value.length();
            return fileSize;
        }
    }

    private static class CacheExpiry{

        /**
         * The bytes come from the platform default charset, so header offsets count bytes, not
         * characters.
         */
        private static boolean isExpired(String value) {
            return checkExpired(value.getBytes());
        }

        // if time exceed, return true
        private static boolean checkExpired(byte[] value) {
            String[] expiryHeader = splitHeader(value);
            if (expiryHeader != null && expiryHeader.length == 2) {
                String time = expiryHeader[0];
                // If the time is all zeros or not numeric, Long.valueOf throws
                // NumberFormatException and the value is treated as not expired.
                while (time.startsWith("0")) {
                    time = time.substring(1, time.length());
                }
                long s;
                long e;
                try {
                    s = Long.valueOf(time);
                    e = Long.valueOf(expiryHeader[1]);
                } catch (NumberFormatException ex) {
                    return false;
                }
                // For example, s = 1700000000000 and e = 60 expire once the clock passes
                // 1700000060000, sixty seconds after s.
                if (System.currentTimeMillis() > s + (e * 1000)) {
                    return true;
                }
            }
            return false;
        }

        private static String stripHeader(String value) {
            if (value != null && hasHeader(value.getBytes())) {
                // Drops everything up to and including the first space, which is the header.
                return value.substring(value.indexOf(' ') + 1, value.length());
            }
            return value;
        }

        /**
         *  13字节长度 -字符间隔 空格分割
         */
        private static boolean hasHeader(byte[] value) {
            // Needs more than 15 bytes, a dash at index 13 and the first space past index 14, so
            // the lifetime has at least one digit.
            if (value != null && value.length > 15
                    && value[13] == '-'
                    && indexOfChar(value, ' ') > 14) {
                return true;
            }
            return false;
        }

        private static String[] splitHeader(byte[] value) {
            if (hasHeader(value)) {
                // Bytes 0 to 12 hold the start time in milliseconds; bytes from 14 up to the first
                // space hold the lifetime in seconds.
                return new String[]{
                        new String(copyRange(value, 0, 13)),
                        new String(copyRange(value, 14, indexOfChar(value, ' ')))};
            }
            return null;
        }
        //找到所在的下标
        private static int indexOfChar(byte[] value, char ch) {
            for (int i = 0; i < value.length; i++) {
                if (value[i] == ch) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * A range past the end of src leaves trailing zero bytes in the copy; from greater than to
         * throws.
         */
        private static byte[] copyRange(byte[] src, int from, int to) {
            int newSize = to - from;
            if (newSize < 0) {
                throw new IllegalArgumentException(from + " > " + to);
            } else {
                byte[] copy = new byte[newSize];
                System.arraycopy(src, from, copy, 0, Math.min(src.length - from, newSize));
                return copy;
            }
        }
    }
}
