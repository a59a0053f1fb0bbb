/*
 * Holds two static lookup tables from BatteryManager codes to display strings, health codes in
 * healthLabels and charging status codes in chargeLabels, both filled once when the class loads. A
 * code not put here reads as null from SparseArray.get(int).
 */
package com.ralrobex.image;

import android.os.BatteryManager;
import android.util.SparseArray;

public class BatteryLabels {
	public static SparseArray<String> healthLabels = new SparseArray<>();
	public static SparseArray<String> chargeLabels;
	static {
		healthLabels.put(BatteryManager.BATTERY_HEALTH_UNKNOWN, "N/A");
		healthLabels.put(BatteryManager.BATTERY_HEALTH_GOOD, "Good");
		healthLabels.put(BatteryManager.BATTERY_HEALTH_OVERHEAT, "Overheat");
		healthLabels.put(BatteryManager.BATTERY_HEALTH_DEAD, "No Power");
		healthLabels.put(BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE, "Over Voltage");
		healthLabels.put(BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE, "Error");
		healthLabels.put(BatteryManager.BATTERY_HEALTH_COLD, "Cold");
	}
	static{
		chargeLabels = new SparseArray<>();
		chargeLabels.put(BatteryManager.BATTERY_STATUS_UNKNOWN, "N/A");
		chargeLabels.put(BatteryManager.BATTERY_STATUS_CHARGING, "Charging");
		chargeLabels.put(BatteryManager.BATTERY_STATUS_DISCHARGING, "Discharging");
		chargeLabels.put(BatteryManager.BATTERY_STATUS_NOT_CHARGING, "Uncharging");
		chargeLabels.put(BatteryManager.BATTERY_STATUS_FULL, "Full");
	}
}
