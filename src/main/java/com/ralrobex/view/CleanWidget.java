/*
 * Runs a home-screen widget that shows memory use as a percentage and frees memory when tapped.
 * Each widget build attaches a click that broadcasts ACTION_RAM_TO_CLEAN back to this receiver.
 * onReceive then initializes the app, shows an indeterminate bar and starts a ProcessKillTask. Two
 * seconds later it broadcasts ACTION_RAM_TO_UPDATE, which redraws the percentage. buildViews
 * pushes the views to every widget of this provider and also returns them; it builds the provider
 * name from the context field, so onReceive has to store that field before any build.
 */
package com.ralrobex.view;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import com.ralrobex.model.MemoryInfo;
import com.ralrobex.task.ProcessKillTask;
import com.ralrobex.task2.BaseAsyncTask;
import com.ralrobex.ui.base.AppInitializer;
import com.ralrobex.util.Logger;
import com.ralrobex.util.MemoryUtils;
import com.cleaner.booster.speed.junk.memory.R;

/**
 * 小工具一键清理
 */
public class CleanWidget extends AppWidgetProvider {

    /** 清理任务 */
    private ProcessKillTask cleanTask;
    /** 上下文 */
    private Context context;
    /** ram值更新 */
    private static final String ACTION_RAM_TO_UPDATE = "android.ram.to.value.update";
    /** 清理动作 */
    private static final String ACTION_RAM_TO_CLEAN = "android.ram.to.clean";

    /** 刷新处理器 */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The field is null until onReceive has run once in this instance.
            if (context != null) {
                context.sendBroadcast(new Intent(ACTION_RAM_TO_UPDATE));
            }
        }
    };

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Logger.log("onReceive................." + intent.getAction());

        // Stored first because buildViews names the provider with this field, and onUpdate,
        // reached only through super.onReceive below, relies on it.
        this.context = context;

        // A broadcast with a null action makes this String switch throw NullPointerException.
        switch (intent.getAction()) {
            case ACTION_RAM_TO_CLEAN :
                // A tap can start the process: the scan needs this app's name and the white list.
                AppInitializer.initEarly(context.getApplicationContext());
                AppInitializer.initAll(context.getApplicationContext());
                buildViews(context, true);
                cleanTask = new ProcessKillTask(context);
                // The redraw comes from the fixed 2000 ms delay below, not from the end of the
                // task.
                BaseAsyncTask.executeTask(cleanTask);
                refreshHandler.sendEmptyMessageDelayed(0, 2000);
                break;
            case ACTION_RAM_TO_UPDATE :
                buildViews(context, false);
                break;
            default :
                break;

        }

        // The base class turns standard widget actions, such as APPWIDGET_UPDATE, into calls like
        // onUpdate; the two custom actions pass through it with no effect.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Logger.log("onUpdate.................");
        // buildViews already updated every widget of this provider; the loop then pushes the same
        // views to each given id.
        RemoteViews views = buildViews(context, false);
        for (int i = 0; i < appWidgetIds.length; i++) {
            appWidgetManager.updateAppWidget(appWidgetIds[i], views);
        }
    }

    /** 创建远程视图 */
    private RemoteViews buildViews(Context context, boolean cleaning) {
        // 获取内存信息
        MemoryInfo memInfo = MemoryUtils.getMemInfo(context);

        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.widget_clean);

        if (cleaning) {
            // In indeterminate mode the max and progress values are ignored and a running
            // animation is shown.
            views.setProgressBar(R.id.pbar_doing, 100, 100, true);
            views.setViewVisibility(R.id.pbar_doing, View.VISIBLE);
            views.setViewVisibility(R.id.pbar_result, View.GONE);
            views.setViewVisibility(R.id.tv_num, View.GONE);
        } else {
            // Truncated whole percent, e.g. 1.5 GB used of 4 GB gives 37. A zero total
            // yields NaN (cast to 0) or Infinity (cast to Integer.MAX_VALUE).
            int progress = (int) (memInfo.used * 100.0 / memInfo.total);
            views.setProgressBar(R.id.pbar_result, 100, progress, false);
            views.setTextViewText(R.id.tv_num, progress + "%");
            views.setViewVisibility(R.id.pbar_doing, View.GONE);
            views.setViewVisibility(R.id.pbar_result, View.VISIBLE);
            views.setViewVisibility(R.id.tv_num, View.VISIBLE);
        }

        // Request code 1 with FLAG_UPDATE_CURRENT keeps a single PendingIntent across rebuilds
        // instead of adding new ones.
        views.setOnClickPendingIntent(R.id.lay_clean, PendingIntent.getBroadcast(
                context, 1, new Intent(ACTION_RAM_TO_CLEAN),
                PendingIntent.FLAG_UPDATE_CURRENT));

        // Tell the AppWidgetManager to perform an update on the current app
        // widget
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName provider = new ComponentName(this.context,
                CleanWidget.class);
        // Updating by provider name reaches every instance of this widget at once, without needing
        // appWidgetIds.
        appWidgetManager.updateAppWidget(provider, views);

        return views;
    }
}
