package com.example.spiderrental.Util;

import java.io.File;

public class FileUtils {
    /**
     * 返回文件所在目录
     * @param  filepath
     * @return  返回目录路径，没有'/'时返回空串
     *
     */
    public static String getPathFromFilepath(String filepath) {
        String pathString = "";
        // Only '/' is searched, not File.separator. A path like "/x" yields an empty string.
        int pos = filepath.lastIndexOf('/');
        if (pos != -1) {
            pathString = filepath.substring(0, pos);
        }
        return pathString;
    }

    /**
     * 拼接路径
     */
    public static String makePath(String k, String v) {
        // Adds a separator only when k lacks a trailing one: "a/" and "b" give "a/b".
        if (k.endsWith(File.separator)) {
            return k + v;
        }
        return k + File.separator + v;
    }

    /**
     * 文件重命名
     * @param path 路径
     * @return 返回新文件，失败返回null
     */
    public static File reNameTo(String path) {
        final File oldFile = new File(path);
        long l = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        String filepath = getPathFromFilepath(path);
        // The new name is the millisecond count, in the same folder: "/a/b.txt" at time 42 gives "/a/42".
        sb.append(makePath(filepath, String.valueOf(l)));
        final File newFile = new File(sb.toString());
        return oldFile.renameTo(newFile) ? newFile : null;
    }
}
