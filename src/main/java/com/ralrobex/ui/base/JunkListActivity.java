/*
 * Base activity for a scan-and-list junk screen driven by periodic refresh. initViews inflates
 * layoutId, binds the header, option bar and list, then calls initContent, where the subclass
 * supplies taskModel, dataManager, adapters and emptyText. While taskModel runs, each refresh
 * shows the progress wheel. Once it finishes, the fold and check icons appear, the option bar
 * shows the total size, and either the list or the empty view is shown. Closing the activity
 * cancels the task and clears the image memory cache.
 */
package com.ralrobex.ui.base;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrobex.adapter.PhotoWallAdapter;
import com.ralrobex.model.Cleaner;
import com.ralrobex.task2.BaseAsyncTask;
import com.ralrobex.ui.TrashActivity;
import com.ralrobex.util.ThemeColors;
import com.ralrobex.view.progress.ProgressWheel;
import com.cleaner.booster.speed.junk.memory.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class JunkListActivity extends PeriodicPage {

    protected BaseAsyncTask taskModel;

    /**
     * Read in initViews, which runs from BaseActivity.onCreate, so a subclass must assign it in a
     * field initializer or constructor.
     */
    protected int layoutId = R.layout.activity_file_wall;
    protected String optPrefix = "";
    protected String emptyText;
    protected BaseAdapter adapter, cleanAdapter;
    protected ProgressWheel progressWheel;
    protected TextView emptyTextView, optText;
    protected ListView listView;
    protected Cleaner dataManager;
    protected LinearLayout emptyLayout, optLayout;
    protected ImageView foldIcon, checkIcon;

    protected abstract void initContent();

    protected void initViews() {
        super.initViews();
        setContentView(layoutId);

        emptyLayout = (LinearLayout) findViewById(R.id.lay_empty);
        optText = (TextView) findViewById(R.id.tv_opt);
        progressWheel = (ProgressWheel) findViewById(R.id.v_progress);
        foldIcon = (ImageView) findViewById(R.id.iv_fold);
        foldIcon.setOnClickListener(this);
        checkIcon = (ImageView) findViewById(R.id.iv_check);
        checkIcon.setOnClickListener(this);
        optLayout = (LinearLayout) findViewById(R.id.lay_opt);
        optLayout.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.lv);
        // The shadow views are optional; if a layout lacks them, the resulting
        // NullPointerException is swallowed.
        try {
            findViewById(R.id.v_shawdow_down).setBackgroundResource(R.mipmap.i_shadow_down);
            findViewById(R.id.v_shawdow_up).setBackgroundResource(R.mipmap.i_shadow_up);
        } catch (Exception e) {

        }
        ((ImageView) findViewById(R.id.iv_header_opt)).setImageResource(R.mipmap.i_trash);
        bindClick(R.id.lay_back);
        bindClick(R.id.lay_header_opt);

        // Runs before emptyText is read below, so the subclass can set the empty-state text here.
        initContent();

        emptyTextView = (TextView) findViewById(R.id.tv_empty_tip);
        emptyTextView.setText(emptyText);
    }

    @Override
    public void refresh() {
        super.refresh();
        // Dereferences taskModel directly, so initContent must have set it before the first
        // refresh.
        if (taskModel.finished) {
            progressWheel.setVisibility(View.GONE);
            foldIcon.setVisibility(View.VISIBLE);
            checkIcon.setVisibility(View.VISIBLE);

            optText.setText(optPrefix);
            // Tints the option bar with the current theme's primary color once scanning ends.
            optLayout.setBackgroundColor(ThemeColors.getPrimaryColor(this));
        } else {
            progressWheel.setVisibility(View.VISIBLE);
            foldIcon.setVisibility(View.INVISIBLE);
            checkIcon.setVisibility(View.GONE);
        }

        // Runs on every tick, so icons and list stay current without waiting for a click.
        refreshView();
    }

    public void refreshView() {
        foldIcon.setImageResource((dataManager.isExpanded()) ? R.mipmap.i_arrow_u : R.mipmap.i_arrow_d);
        // getCheckState is used as an index into CHECK_ICONS, so it must stay within that array's
        // bounds.
        checkIcon.setImageResource(PhotoWallAdapter.CHECK_ICONS[dataManager.getCheckState()]);
        if (taskModel.finished) {

            // For example, the prefix "Clean" with a size text of "12.5 MB" produces "Clean(12.5
            // MB)".
            optText.setText(optPrefix + "(" + dataManager.summary.getSizeText(1) + ")");

            // A finished scan with zero items hides the list and shows the empty layout.
            if (dataManager.summary.count == 0) {
                listView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);

                adapter.notifyDataSetChanged();
            }
        } else {
            // The adapter may still be null while scanning; once finished, it is used without a
            // check.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_back:
                finish();
                break;
            case R.id.iv_fold:
                // Refreshes right away so the arrow and check icons change on the click rather
                // than on the next tick.
                dataManager.toggleExpand();
                refreshView();
                break;
            case R.id.iv_check:
                dataManager.toggleCheckAll();
                refreshView();
                break;
            case R.id.lay_header_opt:
                Intent intent = new Intent(this, TrashActivity.class);
                // Passes pageName as the "type" extra; it is null if the subclass never set
                // pageName.
                intent.putExtra("type", pageName);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the scan first, then clears the image memory cache and requests garbage
        // collection before teardown.
        taskModel.cancelQuietly();
        ImageLoader.getInstance().clearMemoryCache();
        System.gc();
        super.onDestroy();
    }

}
