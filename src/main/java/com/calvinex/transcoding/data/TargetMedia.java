package com.calvinex.transcoding.data;

import java.io.File;

/** Where a transcoded video goes, and how many tracks were written into it. */
public class TargetMedia {
    public File targetFile;
    public int trackCount;

    public String getTargetPath() {
        return targetFile == null ? null : targetFile.getAbsolutePath();
    }
}
