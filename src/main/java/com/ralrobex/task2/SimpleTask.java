/*
 * Subclass of BaseAsyncTask that adds only a constructor passing the context.
 */
package com.ralrobex.task2;

import android.content.Context;

public abstract class SimpleTask extends BaseAsyncTask{

    public SimpleTask(Context context) {
        super(context);
    }
}
