/*
 * Measures files and folders and empties folders. getfileSize walks a tree adding up file lengths,
 * and filesize_format turns a byte count into text. cleanCustomCache and cleanExternalCache both
 * empty a folder through deleteFilesByDirectory, which keeps the folder itself.
 */
package com.mellemex.repairandroidwx.f;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * 文件大小与缓存清理工具
 */
public class DataCleanManager {

    /**
     * The last unit caps the scale, so 2 TiB prints as "2048.00GB".
     */
    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    /**
     * 文件或文件夹大小（字节，递归），不存在为 0
     */
    public static long getfileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error or a missing permission, and such a folder counts
        // as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getfileSize(child);
            }
        }
        return size;
    }

    /**
     * 格式化大小，两位小数、1024 进制：1536 -> "1.50KB"，0 -> "0.00B"
     */
    public static String filesize_format(long size) {
        double value = size;
        int unit = 0;
        // For example, 5000000 bytes divides to 4882.81 and then to 4.77, giving "4.77MB".
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, UNITS[unit]);
    }

    /**
     * 删除文件夹里的全部内容（递归），保留文件夹本身
     */
    public static void deleteFilesByDirectory(File directory) {
        if (directory == null || !directory.isDirectory()) {
            return;
        }
        File[] children = directory.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteFilesByDirectory(child);
            }
            // Runs after the recursive call, because a folder can be deleted only once it is
            // empty.
            child.delete();
        }
    }

    /**
     * 清除指定路径下的内容
     */
    public static void cleanCustomCache(String filePath) {
        deleteFilesByDirectory(new File(filePath));
    }

    /**
     * 清除外部缓存（/sdcard/Android/data/包名/cache），仅在外部存储已挂载时
     */
    public static void cleanExternalCache(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalCacheDir may return null, which deleteFilesByDirectory ignores.
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }
}
