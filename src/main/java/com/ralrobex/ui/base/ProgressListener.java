/*
 * Callback reporting progress as an amount out of a maximum within a numbered phase.
 */
package com.ralrobex.ui.base;

public interface ProgressListener {

    public void onProgress(int phase, long amount, long max);
}
