package com.ralrobex.task2;

import android.content.Context;

/**
 * Adds public counters for processed items, errors, and bytes done and total.
 */
public abstract class CountedTask extends BaseAsyncTask {
    public int processedCount = 0;
    public int errorCount = 0;
    public long bytesDone = 0;
    public long bytesTotal = 0;

    public CountedTask(Context context) {
        super(context);
    }
}
