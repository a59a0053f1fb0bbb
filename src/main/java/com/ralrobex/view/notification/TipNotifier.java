/*
 * Posts one-off tip notifications urging the user to cool the CPU, clean junk or boost memory,
 * each opening the matching screen when tapped. Each tip type has its own notification id. A tip
 * therefore replaces an earlier one of the same type but not the others, and cancelNotification
 * removes them by the same ids. The static time fields are shared with other code; within this
 * class only the junk time is written, when its tip is cancelled.
 */
package com.ralrobex.view.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.Spanned;
import android.widget.RemoteViews;

import com.ralrobex.util.Logger;
import com.ralrobex.ui.CpuCoolActivity;
import com.ralrobex.ui.JunkActivity;
import com.ralrobex.ui.RamActivity;
import com.cleaner.booster.speed.junk.memory.R;

public class TipNotifier {

    /**
     * Stored as epoch milliseconds where set, starting at 0.
     */
    public static long junkTipTime = 0;
    public static long ramTipTime = 0;
    public static long cpuTipTime = 0;

    private static PendingIntent createPendingIntent(Context context, Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        // FLAG_CANCEL_CURRENT cancels any earlier matching pending intent before creating this
        // one, so older notifications for the same screen lose their tap action.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    // type: 1 = cpu, 2 = junk, 3 = ram
    public static void cancelNotification(Context context, int type) {
        // Ids 789, 788 and 787 match those showTip uses for the same types; any other type does
        // nothing.
        switch (type) {
            case 1:
                ((NotificationManager)context.getSystemService(
                        Context.NOTIFICATION_SERVICE)).cancel(789);
                break;
            case 2:
                // Only the junk check is timed from its last cancel.
                junkTipTime = System.currentTimeMillis();
                ((NotificationManager)context.getSystemService(
                        Context.NOTIFICATION_SERVICE)).cancel(788);
                break;
            case 3:
                ((NotificationManager)context.getSystemService(
                        Context.NOTIFICATION_SERVICE)).cancel(787);
                break;
            default:
                break;
        }
    }

    /**
     * data is substituted into the type's format string with String.format, then parsed as HTML,
     * so markup in the format carries into the tip text. A type other than 1 to 3 builds a
     * notification but never posts it, and any exception is printed and swallowed.
     */
    public static void showTip(Context context, int type, String data) {
        try {
            Logger.log("JUNK_TIP_NOTIFY");
            NotificationManager manager = (NotificationManager) context.getSystemService(
                    Context.NOTIFICATION_SERVICE);
            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notify_junk_tip);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            // Auto-cancel removes the tip once the user taps it.
            builder.setAutoCancel(true);
            builder.setContent(contentView);
            builder.setSmallIcon(R.mipmap.i_clean);
            // The icon in the layout is the same for all three types.
            contentView.setImageViewResource(R.id.iv_type, R.mipmap.i_clean_launcher);
            switch (type) {
                case 1:
                    // The plain-text form goes to the ticker, while the styled Spanned goes to the
                    // layout.
                    Spanned cpuTip = Html.fromHtml(String.format(context.getString(R.string.cpucooler_tip_format), data));
                    builder.setTicker(cpuTip.toString());
                    contentView.setTextViewText(R.id.tv_tip, cpuTip);
                    contentView.setTextViewText(R.id.tv_title, context.getString(R.string.cpucooler_tip));
                    contentView.setTextViewText(R.id.tv_todo, context.getString(R.string.cpu).toUpperCase());
                    builder.setContentIntent(createPendingIntent(context, CpuCoolActivity.class));
                    // Posting under the cpu id replaces any earlier cpu tip.
                    manager.notify(789, builder.build());
                    break;
                case 2:
                    // Junk and boost follow the cpu pattern, each with its own strings, target
                    // screen and id.
                    Spanned junkTip = Html.fromHtml(String.format(context.getString(R.string.junk_tip_format), data));
                    builder.setTicker(junkTip.toString());
                    contentView.setTextViewText(R.id.tv_tip, junkTip);
                    contentView.setTextViewText(R.id.tv_title, context.getString(R.string.junk_tip));
                    contentView.setTextViewText(R.id.tv_todo, context.getString(R.string.clean).toUpperCase());
                    builder.setContentIntent(createPendingIntent(context, JunkActivity.class));
                    manager.notify(788, builder.build());
                    break;
                case 3:
                    Spanned boostTip = Html.fromHtml(String.format(context.getString(R.string.boost_tip_format), data));
                    builder.setTicker(boostTip.toString());
                    contentView.setTextViewText(R.id.tv_tip, boostTip);
                    contentView.setTextViewText(R.id.tv_title, context.getString(R.string.boost_tip));
                    contentView.setTextViewText(R.id.tv_todo, context.getString(R.string.boost).toUpperCase());
                    builder.setContentIntent(createPendingIntent(context, RamActivity.class));
                    manager.notify(787, builder.build());
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
