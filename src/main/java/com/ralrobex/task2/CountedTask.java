package com.ralrobex.task2;

import android.content.Context;

/**
 * Adds public counters for processed and total items, and bytes done and total.
 */
public abstract class CountedTask extends BaseAsyncTask {
    public int processedCount = 0;
    public int totalCount = 0;
    public long bytesDone = 0;
    public long bytesTotal = 0;

    public CountedTask(Context context) {
        super(context);
    }
}
