/*
 * Forwards each progress update to the listener together with currentValue and maxValue, which
 * subclasses keep current; the first published value must be an Integer code, as every
 * reportProgress overload places it.
 */
package com.ralrobex.task2;

import android.content.Context;

import com.ralrobex.ui.base.ProgressListener;

public abstract class ProgressTask extends BaseAsyncTask {
    protected ProgressListener listener;
    protected long currentValue = 0;
    protected long maxValue = 0;

    public ProgressTask(Context context, ProgressListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        listener.onProgress((Integer)values[0],currentValue,maxValue);
    }
}
