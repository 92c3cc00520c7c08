/*
 * Static helpers that work on java.io.File paths. Null or empty paths return false or an empty
 * name instead of throwing. delete recurses depth-first through deleteFile. getFileName cuts off a
 * URL query before taking the last path segment, and sanitizeName is the same call with the
 * extension kept.
 */
package files;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtils {

    public static boolean exists(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }

    /** Deletes a file, or a directory with its content. */
    public static boolean delete(String path) {
        return delete(path, true);
    }

    /**
     * Deletes a file. For a directory the content is deleted, and the directory itself only when
     * deleteSelf is true.
     */
    public static boolean delete(String path, boolean deleteSelf) {
        if (path == null || path.length() == 0) return false;
        return deleteFile(new File(path), deleteSelf);
    }

    private static boolean deleteFile(File file, boolean deleteSelf) {
        if (!file.exists()) return false;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                // Children are deleted regardless of their own results, so one failure doesn't
                // stop the rest.
                for (File child : children) deleteFile(child, true);
            }
            // The result covers only the directory itself; with deleteSelf false it is true even
            // if a child remains.
            return !deleteSelf || file.delete();
        }
        return file.delete();
    }

    /** Makes the directory (and its parents) if it is not there. */
    public static boolean ensureDir(String path) {
        if (path == null) return false;
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** The last path segment, with or without its extension. */
    public static String getFileName(String path, boolean withExtension) {
        if (path == null) return "";
        int query = path.indexOf('?');
        // The query is cut only from strings that have a scheme, so a local path that contains '?'
        // keeps it.
        if (query >= 0 && path.contains("://")) path = path.substring(0, query);
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (!withExtension) {
            int dot = name.lastIndexOf('.');
            // dot > 0 leaves names that start with a dot whole, so ".nomedia" stays as it is while
            // "a.tar.gz" becomes "a.tar".
            if (dot > 0) name = name.substring(0, dot);
        }
        return name;
    }

    /** A file name fit for MediaStore titles: the last segment of path. */
    public static String sanitizeName(String path) {
        return getFileName(path, true);
    }

    /** Moves (renames) src to dst, replacing dst; copies and deletes across file systems. */
    public static boolean move(String src, String dst) {
        if (src == null || dst == null) return false;
        File from = new File(src);
        File to = new File(dst);
        if (!from.exists()) return false;
        // The same path counts as already moved, and the file is not touched.
        if (from.getAbsolutePath().equals(to.getAbsolutePath())) return true;
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        // An existing target is deleted first, since renameTo may fail onto an existing file.
        if (to.exists()) to.delete();
        if (from.renameTo(to)) return true;
        try {
            // Fallback for when renameTo fails, for example across file systems; without a replace
            // option, the copy throws if the target still exists.
            java.nio.file.Files.copy(from.toPath(), to.toPath());
            return from.delete();
        } catch (Exception e) {
            return false;
        }
    }
}
