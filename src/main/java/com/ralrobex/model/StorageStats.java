package com.ralrobex.model;

/**
 * The storage figures of the Storage tab: StorageStatsTask and PackageSizeLoader fill them,
 * StorageFragment shows them. Sizes are in bytes.
 */
public class StorageStats {
    public long totalSize;
    public float usedRatio;
    /** When the last scan started, in ms; 0 before the first. */
    public long scanTime;
    public int imagesCount, photosCount, audiosCount, videosCount, bigFilesCount, documentCount, appCount;
    public long imagesSize, audiosSize, videosSize, bigFilesSize, documentSize, appSize;

    public void reset() {
        totalSize = scanTime = imagesSize = audiosSize = videosSize = bigFilesSize = documentSize = appSize = 0;
        imagesCount = photosCount = audiosCount = videosCount = bigFilesCount = documentCount = appCount = 0;
        usedRatio = 0;
    }

    /** True until a scan has run in this process. */
    public boolean needsRescan() {
        return scanTime == 0;
    }
}
