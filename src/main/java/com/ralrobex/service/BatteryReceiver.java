/*
 * Keeps the device's battery state in static fields that other code reads. Power connect and
 * disconnect broadcasts set onPower, and any other broadcast is read as a battery status update
 * that refreshes level, labels, voltage, temperature and plug flags. Each rise in level measures
 * how many milliseconds one percent took, kept separately for AC and for any other source, and
 * those rates give leftTime, the estimate until 100 percent.
 */
package com.ralrobex.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.ralrobex.image.BatteryLabels;
import com.ralrobex.util.Logger;
import com.ralrobex.util.SizeFormatter;
import com.ralrobex.view.notification.PhoneToolNotifier;

public class BatteryReceiver extends BroadcastReceiver {
	public static int level = 100;
	public static long leftTime = -1;
	public static boolean full = false;
	public static boolean charging = false;
	public static boolean acPlugged = false;
	public static boolean usbPlugged = false;
	public static boolean onPower = false;
	public static String healthText = "N/A";
	public static String statusText = "N/A";
	public static String voltageText = "N/A";
	public static String technology = "N/A";

	/**
	 * Default milliseconds per percent, used until a measured rise replaces them; lastCalcTime
	 * starts at class load and moves only when the level rises.
	 */
	public static long usbMsPerLevel = 112200;
	public static long acMsPerLevel = 58100;
	private static long lastCalcTime = System.currentTimeMillis();

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
			onPower = true;
		} else if (Intent.ACTION_POWER_DISCONNECTED
				.equals(intent.getAction())) {
			onPower = false;
		} else {
			int newLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 1);
			// Scales the raw level to a percent, e.g. level 45 on scale 50 gives 90; a missing
			// level extra yields 0.
			if (newLevel >= 0 && scale > 0) {
				newLevel = newLevel * 100 / scale;
			}
			healthText = BatteryLabels.healthLabels.get(intent.getIntExtra(
					BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN));
			statusText = BatteryLabels.chargeLabels.get(intent.getIntExtra(
					BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN));
			// The voltage extra is in millivolts, so 4200 becomes 4.2 before formatting.
			voltageText = SizeFormatter.formatDecimal(
					intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) / 1000.0, 1)
					+ " V";
			// Temperature arrives in tenths of a degree, so 315 becomes 31 after the int cast.
			PhoneToolNotifier.batteryTemperature = (int) (intent.getIntExtra(
					BatteryManager.EXTRA_TEMPERATURE, 0) / 10f);
			technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);

			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
			full = (status == BatteryManager.BATTERY_STATUS_FULL);
			charging = (status == BatteryManager.BATTERY_STATUS_CHARGING);
			int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
			acPlugged = (plugged == BatteryManager.BATTERY_PLUGGED_AC);
			usbPlugged = (plugged == BatteryManager.BATTERY_PLUGGED_USB);
			// A battery update can only switch onPower on; only the disconnect broadcast turns it
			// off.
			if (charging || acPlugged || usbPlugged) {
				onPower = true;
			}

			// The rate is the time since the last rise divided by the percent gained, e.g. 50 to
			// 52 in 240000 ms gives 120000 ms per percent; any non-AC plug updates the USB rate.
			if (newLevel > level) {
				long cur = System.currentTimeMillis();
				Logger.log("LastCalTime=" + lastCalcTime + ", cur=" + cur);
				long costTime = cur - lastCalcTime;
				if (acPlugged) {
					acMsPerLevel = costTime / (newLevel - level);
					Logger.log("OneAcCostTime=" + acMsPerLevel);
				} else {
					usbMsPerLevel = costTime / (newLevel - level);
					Logger.log("OneUsbCostTime=" + usbMsPerLevel);
				}
				lastCalcTime = cur;
			}
			level = newLevel;
			// Estimated time until fully charged, from the time one percent takes
			if (acPlugged) {
				leftTime = acMsPerLevel * (100 - level);
			} else {
				// Non-AC estimates add 10 percent, e.g. 112200 ms at level 80 gives 112200 times
				// 1.1 times 20, about 2468400 ms.
				leftTime = (long) (usbMsPerLevel * (1.1f) * (100 - level));
			}
			Logger.log("OneUsbCostTime=" + usbMsPerLevel + ", OneAcCostTime="
					+ acMsPerLevel + ", LeftTime=" + leftTime);
		}
	}

}
