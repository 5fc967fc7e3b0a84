package com.meta.android.mpg.mix.file;

import com.meta.android.mpg.mix.function.FileFilter;
import com.meta.android.mpg.mix.util.Log;

import java.io.File;

public class FileUtil {

    private static final FileFilter defaultFilter = file -> defaultAccept(file);

    public static boolean deleteRecursively(File file) {
        return deleteRecursively(file, defaultFilter);
    }

    public static boolean deleteRecursively(File file, FileFilter filter) {
        if (file == null || !file.exists()) return true;
        if (file.isDirectory()) {
            boolean success = true;
            String[] children = file.list();
            if (children != null) {
                for (String child : children) {
                    success = deleteRecursively(new File(file, child), filter) && success;
                }
            }
            String[] remained = file.list();
            if (remained == null || remained.length == 0)
                return success && file.delete();
            return success;
        }
        if (file.isFile()) {
            if (filter.accept(file)) return file.delete();
            return true;
        }
        return false;
    }

    /**
     * In order to write success, directory need exist.
     */
    public static boolean ensureParentDir(File file) {
        if (file.exists()) return true;
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            boolean ok = parent.mkdirs();
            if (!ok) {
                Log.warn("<h4xd6d> preWrite failed %s", file);
                return false;
            }
        }
        return true;
    }

    private static boolean defaultAccept(File file) {
        return true;
    }

}
