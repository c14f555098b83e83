/*
 * Describes one file for display: its File, folder path, name, count and time strings, plus a
 * numeric type flag and an icon resource id. setFlagAndIcon derives the flag and icon from the
 * extension in fileName, so fileName must be set before calling it. Four static extension lists,
 * shared by all instances, are each filled on first use by their is-helper and then matched
 * ignoring case.
 */
package com.sydevo.ba.ship.entity;

import android.text.TextUtils;

import com.sydevo.ba.ship.R;

import java.io.File;
import java.util.ArrayList;

public class HomeFileModel {
    private File file;
    private String folderPath;
    private String fileName;
    private String count;
    private String time;
    /**
     * Type code written by setFlagAndIcon, from 1 to 10; it stays 0 until that method runs.
     */
    private int flag;
    /**
     * Drawable resource id for the file's icon; it stays 0 until it is assigned.
     */
    private int icon;
    /**
     * Entries are compared against a postfix that setFlagAndIcon cuts from the name including its
     * leading dot.
     */
    private static final ArrayList<String> ZIP = new ArrayList<>();
    private static final ArrayList<String> VIDEO = new ArrayList<>();
    private static final ArrayList<String> MUSIC = new ArrayList<>();
    private static final ArrayList<String> PICTURE = new ArrayList<>();

    public HomeFileModel() {
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    /**
     * Sets flag and icon from the file name's extension. Flags are 1 for archives, 2 PDF, 3 Word,
     * 4 PowerPoint, 5 Excel, 6 video, 7 audio, 8 text, 9 picture and 10 unknown. An empty or null
     * name gets flag 10 with the unknown icon.
     */
    public void setFlagAndIcon() {
        if (TextUtils.isEmpty(fileName)) {
            setFlag(10);
            setIcon(R.mipmap.ic_file_unknown);
        } else {
            // Requires a dot after the first character: "report.PDF" gives ".PDF", while "README"
            // (index -1) and ".nomedia" (index 0) both take the unknown branch.
            int index = fileName.lastIndexOf(".");
            String postfix;
            if (index > 0) {
                postfix = fileName.substring(index);
            } else {
                setFlag(10);
                setIcon(R.mipmap.ic_file_unknown);
                return;
            }

            // Checks run in a fixed order and the first match wins; for "Clip.MP4" the archive and
            // document tests fail, and isVideo matches ".mp4" ignoring case, giving flag 6.
            if (isZip(postfix)) {
                setFlag(1);
                setIcon(R.mipmap.ic_iswj);
            } else if (postfix.equalsIgnoreCase(".PDF")) {
                setFlag(2);
                setIcon(R.mipmap.ic_file_pdf);
            } else if (postfix.equalsIgnoreCase(".doc") || postfix.equalsIgnoreCase(".docx")) {
                setFlag(3);
                setIcon(R.mipmap.ic_file_word);
            } else if (postfix.equalsIgnoreCase(".ppt") || postfix.equalsIgnoreCase(".pptx")) {
                setFlag(4);
                setIcon(R.mipmap.ic_file_ppt);
            } else if (postfix.equalsIgnoreCase(".xls") || postfix.equalsIgnoreCase(".xlsx")) {
                setFlag(5);
                setIcon(R.mipmap.ic_file_excel);
            } else if (isVideo(postfix)) {
                setFlag(6);
                setIcon(R.mipmap.ic_file_video);
            } else if (isMusic(postfix)) {
                setFlag(7);
                setIcon(R.mipmap.ic_file_music);
            } else if (postfix.equalsIgnoreCase(".txt")) {
                setFlag(8);
                setIcon(R.mipmap.ic_file_text);
            } else if(isPicture(postfix)){
                setFlag(9);
            } else {
                setFlag(10);
                setIcon(R.mipmap.ic_file_unknown);
            }
        }


    }

    private boolean isZip(String postfix) {
        // Fills the list only while it is empty, so entries are added once and reused by every
        // later call on any instance.
        if (ZIP.isEmpty()) {
            ZIP.add(".7z");
            ZIP.add(".zip");
            ZIP.add(".tar");
            ZIP.add("7z");
            ZIP.add(".xz");
            ZIP.add(".bzip2");
            ZIP.add(".gzip");
            ZIP.add(".rar");
        }
        for (String item : ZIP) {
            if (item.equalsIgnoreCase(postfix)) return true;
        }
        return false;
    }

    /**
     * Uses the same lazy fill and case-insensitive scan as isZip, over video extensions.
     */
    private boolean isVideo(String postfix) {
        if (VIDEO.isEmpty()) {
            VIDEO.add(".avi");
            VIDEO.add(".mov");
            VIDEO.add(".rmvb");
            VIDEO.add(".rm");
            VIDEO.add(".flv");
            VIDEO.add(".mp4");
            VIDEO.add(".3gp");
        }
        for (String item : VIDEO) {
            if (item.equalsIgnoreCase(postfix)) return true;
        }
        return false;
    }

    /**
     * Uses the same lazy fill and case-insensitive scan, over audio extensions.
     */
    private boolean isMusic(String postfix) {
        if (MUSIC.isEmpty()) {
            MUSIC.add(".mpeg");
            MUSIC.add(".mp3");
            MUSIC.add(".mpeg-4");
            MUSIC.add(".midi");
            MUSIC.add(".wma");
            MUSIC.add(".flac");
            MUSIC.add(".m4a");
            MUSIC.add(".mid");
            MUSIC.add(".xmf");
            MUSIC.add(".ogg");
            MUSIC.add(".wav");
        }
        for (String item : MUSIC) {
            if (item.equalsIgnoreCase(postfix)) return true;
        }
        return false;
    }

    /**
     * Uses the same lazy fill and case-insensitive scan, over image extensions.
     */
    private boolean isPicture(String postfix) {
        if (PICTURE.isEmpty()) {
            PICTURE.add(".gif");
            PICTURE.add(".png");
            PICTURE.add(".jpg");
            PICTURE.add(".jpeg");
            PICTURE.add(".webp");
            PICTURE.add(".bmp");
        }
        for (String item : PICTURE) {
            if (item.equalsIgnoreCase(postfix)) return true;
        }
        return false;
    }
}
