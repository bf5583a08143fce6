/*
 * Static file helpers that build directories and file paths under a root, read a raw resource or
 * file into a String, and extract a zip stream into a directory. The createFile methods only
 * create the parent directory and return a File object; the file itself is not created on disk.
 * The readers print the stack trace and return null on IOException. unzip checks every entry's
 * resolved path against the destination before writing it.
 */
package com.rendanex.base.util;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {

    public static final String TAG = FileUtils.class.getSimpleName();

    private FileUtils() {}

    /**
     * The directory is returned without rechecking whether mkdirs succeeded.
     */
    public static File ensureDir(File root, String path) {
        // Make sure target directory is available
        File directory = new File(root, path);
        // Create the directory if it doesn't exist
        if (!directory.exists())
            directory.mkdirs();
        return directory;
    }

    public static File createFile(File root, String folderName, String ext) {
        return createFileWithName(root, folderName, null, ext);
    }

    /**
     * Without a base name the file is named by time, e.g. ext "jpg" gives a name in the form
     * yyyyMMddHH_mm_ss_SSS.jpg, so two calls in the same millisecond return the same path.
     */
    public static File createFileWithName(File root, String folderName, String baseName, String ext) {
        // Make sure target directory is available
        File directory = new File(root, folderName);
        // Create the directory if it doesn't exist
        if (!directory.exists())
            directory.mkdirs();
        // Without a base name, the file is named by the current time
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH_mm_ss_SSS", Locale.getDefault());
        String filename = baseName == null
                ? sdf.format(new Date()).concat(".").concat(ext)
                : baseName.concat(".").concat(ext);
        // Create target file
        return new File(directory, filename);
    }

    /**
     * Sizes the buffer from available() and fills it with one read; the text is decoded with the
     * platform default charset.
     */
    public static String readRawResource(Context context, int filepath) {
        ByteArrayOutputStream outputStream = null;
        // Opened outside the try, so a missing resource id throws instead of returning null.
        InputStream inputStream = context.getResources().openRawResource(filepath);
        try {
            byte[] buffer= new byte[inputStream.available()];
            inputStream.read(buffer);
            outputStream = new ByteArrayOutputStream();
            outputStream.write(buffer);
            outputStream.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return (outputStream != null) ? outputStream.toString() : null;
    }

    /**
     * Same single-read approach as readRawResource, but decodes as UTF-8; the finally block closes
     * the stream on the failure path, and a second close on success is harmless.
     */
    public static String readFile(File file) {
        InputStream input = null;
        try {
            input = new FileInputStream(file);
            byte[] buffer = new byte[input.available()];
            input.read(buffer);
            input.close();
            return new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * The caller's stream is wrapped and closed when extraction ends or fails.
     */
    public static void unzip(InputStream zipFile, File destination) throws IOException {
        ZipEntry entry;
        File destFile;
        ZipInputStream zip = new ZipInputStream(new BufferedInputStream(zipFile));
        try {
            byte[] buffer = new byte[8192];
            // Canonical paths resolve ".." and links, so the prefix test below compares real
            // locations.
            String destinationPath = destination.getCanonicalPath();
            while ((entry = zip.getNextEntry()) != null) {
                destFile = new File(destination, entry.getName());
                String destFilePath = destFile.getCanonicalPath();
                // E.g. destination /d/x: entry "a/b.txt" resolves to /d/x/a/b.txt and passes,
                // entry "../y" resolves to /d/y and throws; the separator suffix also rejects a
                // sibling like /d/xy.
                if (!destFilePath.equals(destinationPath)
                        && !destFilePath.startsWith(destinationPath + File.separator)) {
                    throw new IOException("Zip entry is outside of the target directory: " +
                                          entry.getName());
                }
                // Parent directories are created even when the archive has no separate directory
                // entries.
                File parentDir = entry.isDirectory() ? destFile : destFile.getParentFile();
                if (!parentDir.isDirectory()) {
                    if (!parentDir.mkdirs()) throw new FileNotFoundException("Failed to ensure directory: " +
                                                                 parentDir.getAbsolutePath());
                }
                if (!entry.isDirectory()) {
                    FileOutputStream fileOut = new FileOutputStream(destFile);
                    try {
                        int n;
                        // read returns -1 at the end of the current entry, so only that entry's
                        // bytes are copied.
                        while ((n = zip.read(buffer)) != -1)
                            fileOut.write(buffer, 0, n);
                    } finally {
                        fileOut.close();
                    }
                }
            }
        } finally {
            zip.close();
        }
    }
}
