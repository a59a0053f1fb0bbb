/*
 * Looks for junk under the storage root and its Android/data folder, using two JunkScanner
 * instances whose walks run on TaskExecutor, and waits until both are done. Each item they report
 * as progress adds its size to currentValue and its count to maxValue.
 */
package com.ralrobex.task;

import android.content.Context;

import com.ralrobex.image.JunkScanner;
import com.ralrobex.model.JunkItem;
import com.ralrobex.task2.ProgressTask;
import com.ralrobex.ui.base.ProgressListener;
import com.ralrobex.util.BackupPaths;

public class ExternalStorageTask extends ProgressTask
{
    private JunkScanner rootScanner, dataScanner;

    public ExternalStorageTask(Context context, ProgressListener listener)
    {
        super(context, listener);

        rootScanner = new JunkScanner(this.context, this);
        dataScanner = new JunkScanner(this.context, this);
    }

    @Override
    protected Void doInBackground(Object... params)
    {
        TaskExecutor.restart();

        final String root = BackupPaths.getStorageRoot();
        final String data = root + "/Android/data";
        rootScanner.startScan(root, 5);
        dataScanner.startScan(data, 7);
        TaskExecutor.awaitAndFinish(this);
        return null;
    }

    @Override
    protected void onProgressUpdate(Object... values)
    {
        // Only three-value updates carry an item; every other update goes straight to the base
        // class.
        if (values.length == 3)
        {
            final JunkItem item = (JunkItem) values[2];
            currentValue += item.getSize();
            maxValue += item.getCount();
        }
        super.onProgressUpdate(values);
    }
}
