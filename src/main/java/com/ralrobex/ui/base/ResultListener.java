/*
 * Callback passing back an action code together with its associated data.
 */
package com.ralrobex.ui.base;

public interface ResultListener {

    public void onResult(int action, Object data);
}
