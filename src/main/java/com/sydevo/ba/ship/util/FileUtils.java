/*
 * Static helpers for files and media on the device: creating, deleting, renaming and copying files
 * and folders; reading and formatting sizes and durations; listing videos from the MediaStore;
 * reading a media MIME type; sharing files through the system chooser; and building time-stamped
 * random names. The methods hold no shared state. They mostly report failure through a boolean or
 * a null return, printing exceptions instead of throwing them. Several build on one another:
 * getFileSizeToS feeds getFileSize into convertFileSize, deleteDirectory recurses and uses delFile
 * for plain files, and getVideoTime pads each part with addZero.
 */
package com.sydevo.ba.ship.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.sydevo.ba.ship.App;
import com.sydevo.ba.ship.entity.LocalVideoInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class FileUtils {
    /**
     * 创建文件夹
     *
     * @param folderPath 要创建的文件夹路径
     * @return 是否创建成功
     */
    public static boolean createFolder(String folderPath) {
        // Returns the result of mkdirs only when the path is absent or holds a plain file. An
        // existing directory gives false, so false alone does not mean the folder is missing.
        File folder = new File(folderPath);
        if (!folder.exists()) {
            return folder.mkdirs();
        } else {
            if (folder.isFile()) {
                return folder.mkdirs();
            }
        }
        return false;
    }

    public static List<LocalVideoInfo> queryLocalVideoList() {
        // All columns are requested with no filter or sort order. A null cursor makes the method
        // return null rather than an empty list.
        Cursor cursor = App.getContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null);
        List<LocalVideoInfo> myVideoList = null;

        if (cursor != null) {
            myVideoList = new ArrayList<>();
            while (cursor.moveToNext()) {
                // getColumnIndexOrThrow throws IllegalArgumentException if a column is absent, and
                // then no list is returned.
                int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                String album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ALBUM));
                String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ARTIST));
                String disPlayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                long duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));


                LocalVideoInfo localVideoInfo = new LocalVideoInfo();
                localVideoInfo.setName(name);
                localVideoInfo.setSize(size);
                localVideoInfo.setUrl(path);
                localVideoInfo.setDuration(duration);
                // Rows with a size of zero or less are skipped. Only name, size, path and duration
                // are copied into each entry.
                if (size > 0) {
                    myVideoList.add(localVideoInfo);
                }
            }
            cursor.close();
        }
        return myVideoList;

    }

    /**
     * @description 把毫秒转化成时间
     */
    public static String getVideoTime(long totalMilliseconds) {
        // Zero or negative input returns null, not a formatted string.
        if (totalMilliseconds <= 0) {
            return null;
        }
        long totalSeconds = totalMilliseconds / 1000;
        int hours = 0;
        int minutes = 0;
        // Seconds are split by 60 twice. For example, 3725000 ms gives 3725 s and second 5;
        // remainSeconds 62 then gives minutes 2 and hours 1, so the result is 01:02:05.
        int second = (int) totalSeconds % 60;
        long remainSeconds = totalSeconds / 60;
        if (remainSeconds > 0) {
            minutes = (int) remainSeconds % 60;
            hours = (int) remainSeconds / 60;
        }

        StringBuilder s1 = new StringBuilder();
        s1.append(addZero(hours));
        s1.append(":").append(addZero(minutes)).append(":").append(addZero(second));

        StringBuilder s2 = new StringBuilder();
        s2.append(addZero(minutes)).append(":").append(addZero(second));

        StringBuilder s3 = new StringBuilder();
        s3.append("00").append(":").append(addZero(second));

        // The shortest form that shows every non-zero part is chosen: 65000 ms gives 01:05 and
        // 5000 ms gives 00:05, so minutes and seconds always appear.
        if (hours > 0) {
            return s1.toString();
        } else if (minutes > 0) {
            return s2.toString();
        } else {
            return s3.toString();
        }
    }

    /**
     * Pads 0 to 9 to two digits and leaves 10 or more as is; a negative value yields an empty
     * string.
     */
    private static String addZero(int time) {
        StringBuilder sb = new StringBuilder();
        if (time >= 0 && time < 10) {
            sb.append("0").append(time);
        } else if (time >= 10) {
            sb.append(time);
        }
        return sb.toString();
    }

    /**
     * 创建文件
     *
     * @param path 要创建的路径
     * @return 文件对象
     */
    public static File createFile(String path) {
        File file = new File(path);
        // An existing file is deleted first, so a successful create starts empty. Failures are
        // only printed and the File is returned either way, so the caller must check it.
        if (file.exists()) {
            boolean isDel = file.delete();
            System.out.println("createFile: exists-delete=" + isDel);
        }
        try {
            boolean isCreate = file.createNewFile();
            System.out.println("createFile: create=" + isCreate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }


    /**
     * 删除该目录filePath下的所有文件(包含子目录文件),该目录可以用
     *
     * @param dirPath 绝对路径,即目录
     * @return 是否删除成功
     */
    public static boolean deleteDirectory(String dirPath) {
        // A trailing separator is added before the checks. A missing path or a plain file gives
        // false without deleting anything.
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        File dirFile = new File(dirPath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            System.out.println("删除目录失败：" + dirPath + "不存在！");
            return false;
        }
        boolean flag = true;
        File[] files = dirFile.listFiles();
        if (files != null) {
            // Children are removed depth first and the loop stops at the first failure, leaving
            // the remaining entries in place. For example, a file that cannot be deleted inside a
            // subfolder makes every enclosing call return false and keeps those folders.
            for (int i = 0; i < files.length; i++) {

                //删除子文件
                if (files[i].isFile()) {
                    flag = FileUtils.delFile(files[i].getAbsolutePath());
                    if (!flag) {
                        break;
                    }
                }
                //删除子目录
                else if (files[i].isDirectory()) {
                    flag = FileUtils.deleteDirectory(files[i]
                            .getAbsolutePath());
                    if (!flag) {
                        break;
                    }
                }
            }
        }
        // The directory itself is deleted only after all children are gone, since File.delete
        // fails on a non-empty directory.
        if (!flag) {
            return false;
        }
        //删除当前目录
        return dirFile.delete();
    }

    /**
     * 根据文件路径删除文件.
     *
     * @param filePath 文件路径 String
     * @return 是否删除成功
     */
    public static boolean delFile(String filePath) {
        // A null or empty path and a path that does not exist both count as success, so true means
        // the file is absent, not that something was deleted.
        if (TextUtils.isEmpty(filePath)) {
            return true;
        }
        final File file = new File(filePath);
        if (file.exists()) {
            return file.delete();
        }
        return true;
    }

    /**
     * 重命名文件.
     *
     * @param oldFullPath 原始全路径
     * @param newFullPath 新的全路径
     * @return null or 新的文件File
     */
    public static File renameFile(String oldFullPath, String newFullPath) {
        if (TextUtils.isEmpty(oldFullPath)) {
            return null;
        }
        if (TextUtils.isEmpty(newFullPath)) {
            return null;
        }

        final File oldFile = new File(oldFullPath);
        final File newFile = new File(newFullPath);

        // renameTo reports failure as false instead of throwing, and null is returned then; on
        // success a new File for the new path is returned.
        final boolean isSucceed = oldFile.renameTo(newFile);
        if (isSucceed) {
            return new File(newFullPath);
        } else {
            return null;
        }
    }

    /**
     * 复制文件
     *
     * @param sourceFile 源文件
     * @param targetFile 目标文件
     * @return 布尔值
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public static boolean copyFile(File sourceFile, File targetFile) {
        String inPath = sourceFile.getAbsolutePath();
        String outPath = targetFile.getAbsolutePath();
        // The same absolute path returns true without opening either file, since opening the
        // output stream would truncate the source.
        if (inPath.equals(outPath)) {
            return true;
        }

        // Both streams are closed when the try ends, also when a read or write throws.
        try (FileInputStream fileInputStream = new FileInputStream(sourceFile);
             FileOutputStream fileOutputStream = new FileOutputStream(targetFile)) { // 如果目标文件存在 会被覆盖
            int byteRead;
            byte[] buf = new byte[1024];
            // read returns -1 at end of stream, which ends the loop. With a 1024-byte buffer, a
            // 3000-byte file is written as 1024, 1024 and 952 bytes.
            while ((byteRead = fileInputStream.read(buf)) >= 0) {
                fileOutputStream.write(buf, 0, byteRead);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 复制单个文件
     *
     * @param oldPath   String 原文件路径 如：c:/old.txt
     * @param newPath   String 复制后路径 如：f:/new.txt
     * @return boolean
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public static boolean copyFile(String oldPath, String newPath) {
        try {
            File sourceFile = new File(oldPath);
            // The source must exist, be a plain file and be readable; otherwise false is returned
            // without creating the target. Any I/O exception during the copy also gives false.
            if (sourceFile.exists() && sourceFile.isFile() && sourceFile.canRead()) {
                try (InputStream fileInputStream = new FileInputStream(oldPath);
                     FileOutputStream fileOutputStream = new FileOutputStream(newPath)) {
                    byte[] buffer = new byte[1024];
                    int byteRead;
                    while ((byteRead = fileInputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, byteRead);
                    }
                    fileOutputStream.flush();
                }

                return true;
            } else {
                return false;
            }

        } catch (Exception e) {

            e.printStackTrace();
            return false;

        }
    }

    /**
     * 读取文件大小.
     *
     * @param file 文件
     * @return 文件大小
     */
    public static long getFileSize(File file) {
        // A missing file and any exception both give 0, so 0 does not tell an empty file from an
        // unreadable one.
        long size = 0;
        try {
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(file);
                // The channel's size is a long; available() stops at Integer.MAX_VALUE (2 GB).
                size = fis.getChannel().size();
                fis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 根据大小转换成 G M K
     *
     * @param size 文件大小
     * @return 文件大小及单位
     */
    public static String convertFileSize(long size) {
        //保留两位小数
        final DecimalFormat decimalFormat = new DecimalFormat("#.00");
        // Zero gets the short form 0B. Any other value under 1024, negatives included, is printed
        // with two decimals, for example 500 as 500.00B.
        if (size == 0) {
            return "0B";
        }
        if (size < 1024) {
            return decimalFormat.format((double) size) + "B";
        } else if (size < 1024 * 1024) {
            // Each unit divides by a power of 1024 and the pattern keeps two decimals: 1536 gives
            // 1.5, printed as 1.50KB, and 3221225472 gives 3.00GB.
            final double kByte = size / 1024.0;
            return decimalFormat.format(kByte) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            final double mByte = size / (1024.0 * 1024.0);
            return decimalFormat.format(mByte) + "MB";
        } else {
            final double gByte = size / (1024.0 * 1024.0 * 1024.0);
            return decimalFormat.format(gByte) + "GB";
        }
    }


    public static String getFileSizeToS(File file) {
        // A missing file reads as size 0, so the result is 0B.
        return FileUtils.convertFileSize(getFileSize(file));
    }


    /**
     * 分享文件
     * 调用系统分享功能分享文件
     *
     * @param fileFullPath 文件全路径
     * @param context      The context.
     */
    public static void shareFile(Context context, String fileFullPath) {
        File file = new File(fileFullPath);
        if (!file.exists()) {
            Toast.makeText(context, "分享文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // From Android N on, apps targeting it get FileUriExposedException for file URIs handed to
        // other apps, so a FileProvider content URI with a read grant is used. getUriForFile
        // throws if the file lies outside the provider's configured paths.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.bounce.fly.video.fileprovider", file));//设置分享内容的uri
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));//设置分享内容的uri
        }
        // The MIME type is this fixed spreadsheet type whatever the file is.
        shareIntent.setType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");//设置分享内容的类型
        // setFlags replaces every flag, including the read grant added above, which is why the
        // grant is added again right after.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //如果是高版本,请加上以下一条语句
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(shareIntent, "分享文件"));//创建分享的Dialog
    }

    /**
     * 分享文件
     *
     * @param fileFullPathList 文件全路径 List 可以同时分享多个文件
     * @param context          The context.
     */
    public static void shareFile(Context context, List<String> fileFullPathList) {
        File file;
        ArrayList<Uri> imageUris = new ArrayList<>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Paths that do not exist are skipped silently; the toast appears only when none
            // remain.
            for (String fullPath : fileFullPathList) {
                file = new File(fullPath);
                if (file.exists()) {
                    imageUris.add(FileProvider.getUriForFile(context, "com.bounce.fly.video.fileprovider", file));
                }
            }
        } else {
            for (String fullPath : fileFullPathList) {
                file = new File(fullPath);
                if (file.exists()) {
                    imageUris.add(Uri.fromFile(file));
                }
            }
        }

        if (imageUris.isEmpty()) {
            Toast.makeText(context, "分享文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent shareIntent = new Intent();
        shareIntent.setType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // All URIs travel in one EXTRA_STREAM list under a single read grant, with the same fixed
        // MIME type as the single-file version.
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        context.startActivity(Intent.createChooser(shareIntent, "分享文件"));
    }


    public static String getMimeType(String path) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        String mime = "*/*";
        if (path != null) {
            try {
                mmr.setDataSource(path);
                mime = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            } catch (Exception e) {
            }
        }
        // release runs on every path so the retriever's native resources are freed; its own
        // exceptions are ignored.
        try {
            mmr.release();
        } catch (Exception e) {
        }
        return mime;
    }

    /**
     * 创建时间加上随机数的
     * 返回具体 年月日_随机数 例：20191223_99999
     *
     * @param timeFormat timeFormat 如yyyyMMdd_HHmmss
     * @return 返回具体 年月日_随机数 例：20191223_99999
     */

    public static String getRandomFileName(String timeFormat) {
        // A null or empty format falls back to the date alone.
        if (TextUtils.isEmpty(timeFormat)) {
            timeFormat = "yyyyMMdd";
        }
        final SimpleDateFormat formatter = new SimpleDateFormat(timeFormat, Locale.CHINA);
        final String date = formatter.format(Calendar.getInstance().getTime());
        final Random rand = new Random();
        // nextDouble lies in [0,1), so num runs from 10000 to 99999 and always has five digits.
        // For example, 0.5 gives 10000 + 45000 = 55000, appended after the formatted time and an
        // underscore.
        final int num = (int) (10000 + rand.nextDouble() * (100000 - 10000));
        return date + "_" + num;
    }

    /**
     * 创建时间加上随机数的
     * 返回具体 年月日_时分秒_随机数
     *
     * @return 返回具体 年月日_时分秒_随机数 例：20191223_093824_99999
     */

    public static String getRandomFileName() {
        // Adds the time of day to the date, so names differ each second before the random part.
        return getRandomFileName("yyyyMMdd_HHmmss");
    }
}
