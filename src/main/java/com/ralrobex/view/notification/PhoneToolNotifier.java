/*
 * Builds and refreshes a persistent toolbar notification showing memory use, a temperature,
 * battery level and network speeds, with shortcut buttons to the app's screens. refreshStats reads
 * temperature, memory and storage into static fields. showNotification renders those fields into a
 * custom layout under a fixed notification id, which cancelNotification removes. The static fields
 * are shared state: whatever refreshStats or other code last wrote to the public fields is what
 * the next notification shows.
 */
package com.ralrobex.view.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.ralrobex.model.MemoryInfo;
import com.ralrobex.model.MemoryItem;
import com.ralrobex.service.BatteryReceiver;
import com.ralrobex.ui.CpuCoolActivity;
import com.ralrobex.ui.FlashLightActivity;
import com.ralrobex.ui.JunkActivity;
import com.ralrobex.ui.MainActivity;
import com.ralrobex.ui.RamActivity;
import com.ralrobex.ui.base.PreferenceStore;
import com.ralrobex.util.Logger;
import com.ralrobex.util.MemoryUtils;
import com.ralrobex.util.NetworkInfo;
import com.ralrobex.util.StorageInfo;
import com.ralrobex.util.TemperatureReader;
import com.ralrobex.util.TemperatureUtils;
import com.ralrobex.view.dialog.LanguageDialog;
import com.cleaner.booster.speed.junk.memory.R;

public class PhoneToolNotifier {

    /**
     * Temperatures hold -1 until set. The display copies are in the unit the user picked, while
     * the plain ones stay in Celsius and drive the color thresholds.
     */
    public static int cpuTemperature = -1;
    public static int displayCpuTemperature = -1;
    public static int batteryTemperature = -1;
    public static int displayBatteryTemperature = -1;
    /**
     * Degree sign paired with the display values; refreshStats switches it between Celsius and
     * Fahrenheit.
     */
    public static String temperatureUnit = "\u2103";

    /**
     * Percentage of memory in use, truncated to a whole number.
     */
    public static int boostRate = 0;
    public static MemoryItem memoryUsage = new MemoryItem();

    public static int storageRate = 0;
    public static MemoryItem storageUsage = new MemoryItem();


    /**
     * Every shortcut uses request code 0. The intents still differ by target class, and
     * FLAG_UPDATE_CURRENT reuses and updates a matching pending intent.
     */
    private static PendingIntent createPendingIntent(Context context, Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Uses the same id, 999, that showNotification posts under.
     */
    public static void cancelNotification(Context context) {
        ((NotificationManager)context.getSystemService(
                Context.NOTIFICATION_SERVICE)).cancel(999);
    }

    /**
     * Without a store nothing is refreshed or shown, as refreshStats needs it. Stats refresh before
     * the preference check, so they stay current even when the toolbar is hidden. A stored 0
     * suppresses the notification.
     */
    public static void showNotification(Context context, boolean isrefresh, boolean isfloat) {
        if (PreferenceStore.instance == null) {
            return;
        }
        if (isrefresh) {
            refreshStats(context);
        }
        if (PreferenceStore.instance.getInt("show_notification_toolbar", 1) == 0) {
            return;
        }

        Logger.log("Phone_Tool_Notify");
        NotificationManager manager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);

        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notify_phone_tool);
        Resources r = context.getResources();
        // Color bands for memory use: 75 to 89 is warn, so 80 shows in the warn color and 90 or
        // more in danger.
        contentView.setTextViewText(R.id.tv_boost_rate, boostRate + "%");

        if (boostRate >= 90) {
            contentView.setTextColor(R.id.tv_boost_rate, r.getColor(R.color.danger));
        } else if (boostRate >= 75) {
            contentView.setTextColor(R.id.tv_boost_rate, r.getColor(R.color.warn));
        } else {
            contentView.setTextColor(R.id.tv_boost_rate, r.getColor(R.color.safe));
        }

        // fall back to the battery temperature when no cpu temperature is available
        int temperature = cpuTemperature;
        int displayTemperature = displayCpuTemperature;
        // Zero or below counts as no reading, which covers the initial -1.
        if(cpuTemperature <= 0){
            temperature = batteryTemperature;
            displayTemperature = displayBatteryTemperature;
            setLabels(contentView, context,R.string.battery);
        }else{
            setLabels(contentView, context,R.string.cpu);
        }

        // N/A appears only when the fallback battery value is also missing.
        if (temperature <= 0) {
            contentView.setTextViewText(R.id.tv_cpu_battery, "N/A");
        } else {
            contentView.setTextViewText(R.id.tv_cpu_battery,
                    displayTemperature + temperatureUnit);

            // The shown temperature, cpu or battery, is compared in Celsius.
            if (temperature >= 54) {
                contentView.setTextColor(R.id.tv_cpu_battery, r.getColor(R.color.danger));
            } else if (temperature >= 45) {
                contentView.setTextColor(R.id.tv_cpu_battery, r.getColor(R.color.warn));
            } else {
                contentView.setTextColor(R.id.tv_cpu_battery, r.getColor(R.color.safe));
            }
        }

        contentView.setTextViewText(R.id.tv_battery_rate,
                BatteryReceiver.level + " %");

        // Level 15 or more uses the logo color; 10 falls in the warn band and 4 in danger.
        if (BatteryReceiver.level >= 15) {
            contentView.setTextColor(R.id.tv_battery_rate, r.getColor(R.color.logo));
        } else if (BatteryReceiver.level >= 5) {
            contentView.setTextColor(R.id.tv_battery_rate, r.getColor(R.color.warn));
        } else {
            contentView.setTextColor(R.id.tv_battery_rate, r.getColor(R.color.danger));
        }

        // Index 0 fills the transmit field and index 1 the receive field.
        String[] speeds = NetworkInfo.getTrafficSpeeds();
        contentView.setTextViewText(R.id.tv_net_tx, speeds[0]);
        contentView.setTextViewText(R.id.tv_net_rx, speeds[1]);
        contentView.setTextViewText(R.id.tv_net_status, NetworkInfo.getNetworkType(context));

        contentView.setOnClickPendingIntent(R.id.lay_clean, createPendingIntent(context, JunkActivity.class));
        contentView.setOnClickPendingIntent(R.id.lay_boost, createPendingIntent(context, RamActivity.class));
        contentView.setOnClickPendingIntent(R.id.lay_cpucooler, createPendingIntent(context, CpuCoolActivity.class));
        contentView.setOnClickPendingIntent(R.id.lay_battery, createPendingIntent(context, MainActivity.class));
        contentView.setOnClickPendingIntent(R.id.lay_net, createPendingIntent(context, MainActivity.class));
        contentView.setOnClickPendingIntent(R.id.lay_flashlight, createPendingIntent(context, FlashLightActivity.class));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(R.mipmap.i_clean);
        // Ongoing keeps the user from swiping the notification away, and re-posting with the same
        // id replaces the earlier one.
        builder.setAutoCancel(true);
        builder.setOngoing(true);
        // Errors from building or posting are printed and dropped.
        try {
            builder.setContent(contentView);
            manager.notify(999, builder.build());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Without a saved language, only the temperature label is set. With one, the context's locale
     * is switched first and all four labels are reloaded in that language. Any exception is
     * printed and ignored.
     */
    private static void setLabels(RemoteViews contentView, Context context,int id) {
        try{
            String lang = PreferenceStore.instance.getString("lang");
            if (lang == null) {
                contentView.setTextViewText(R.id.tv_cpu_battery_tip,context.getResources().getString(id));
            } else {
                LanguageDialog.applyLocale(context, LanguageDialog.localeMap.get(lang));
                contentView.setTextViewText(R.id.tv_clean,context.getResources().getString(R.string.clean));
                contentView.setTextViewText(R.id.tv_boost,context.getResources().getString(R.string.boost));
                contentView.setTextViewText(R.id.tv_cpu_battery_tip,context.getResources().getString(id));
                contentView.setTextViewText(R.id.tv_flashlight,context.getResources().getString(R.string.flashlight));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Needs PreferenceStore.instance, which showNotification checks before calling. Battery
     * temperature is not read here; only its current field value is converted for display.
     */
    public static void refreshStats(Context context) {
        cpuTemperature = TemperatureReader.readTemperature();

        int tempType = PreferenceStore.instance.getIntOrZero("temperature_show_format");
        // Only format 1 selects Fahrenheit; any other value keeps Celsius.
        if(tempType == 1){
            displayCpuTemperature = TemperatureUtils.celsiusToFahrenheit(cpuTemperature);
            displayBatteryTemperature = TemperatureUtils.celsiusToFahrenheit(batteryTemperature);
            temperatureUnit = "\u2109";
        }else{
            displayCpuTemperature = cpuTemperature;
            displayBatteryTemperature = batteryTemperature;
            temperatureUnit = "\u2103";
        }

        MemoryInfo info = MemoryUtils.getMemInfo(context);
        memoryUsage = info.toItem(1);
        // Multiplying by 100.0 first keeps the fraction until the cast: used 3 of total 4 gives
        // 75, while 2 of 3 gives 66.
        boostRate = (int) ((info.used * 100.0) / info.total);

        MemoryInfo storageInfo = StorageInfo.getTotalStorage();
        storageUsage = storageInfo.toItem(1);
        // Same percentage rule, applied to total storage.
        storageRate = (int) ((storageInfo.used * 100.0) / storageInfo.total);
    }
}
