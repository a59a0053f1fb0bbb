/*
 * Builds a flat list of label and value rows describing the device, in system, network and battery
 * sections, for whatever reads getItems. attach stores the activity, resolves colors from
 * resources and the theme, then appends each section in a fixed order. In each section the first
 * row gets a trailing int of 1, the last gets 2 and the rows between get 0. The six battery rows
 * are also kept in public fields, so refreshBatteryItems can overwrite their value text in place
 * from static fields of BatteryReceiver and PhoneToolNotifier without rebuilding the list.
 */
package com.ralrobex.image;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.cleaner.booster.speed.junk.memory.R;
import com.ralrobex.model.InfoRow;
import com.ralrobex.model.InfoRow.InfoValue;
import com.ralrobex.model.MemoryItem;
import com.ralrobex.service.BatteryReceiver;
import com.ralrobex.util.DisplayUtils;
import com.ralrobex.util.MemoryUtils;
import com.ralrobex.util.NetworkInfo;
import com.ralrobex.util.StorageInfo;
import com.ralrobex.view.notification.PhoneToolNotifier;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfo {
	private Activity activity;
	private TelephonyManager tm;

	/**
	 * Filled only by attach. getItems hands out this same list, so callers see later appends and
	 * in-place text changes.
	 */
	private List<InfoRow> items = new ArrayList<InfoRow>();
	
	private int titleColor;
    private int accentColor;
	private int labelColor;
	private int valueColor;
	
	/**
	 * Sizes are passed with each InfoValue, labels larger than values.
	 */
	private float titleSize = 18;
	private float labelSize = 15;
	private float valueSize = 13;

    /**
     * These stay null until attach runs. refreshBatteryItems dereferences all six, so calling it
     * before attach throws NullPointerException.
     */
    public InfoRow batteryTemperatureItem;
    public InfoRow batteryVoltageItem;
    public InfoRow batteryHealthItem;
    public InfoRow batteryStatusItem;
    public InfoRow batteryLevelItem;
    public InfoRow batteryTechItem;
	private void addSystemItems(){
		// Header row of the system section: the brand in title style and the model in the accent
		// color.
		items.add(new InfoRow(new InfoValue(Build.BRAND, titleColor,titleSize),new InfoValue(Build.MODEL, accentColor,valueSize),1));
		// toItem(1) yields a MemoryItem whose total value and unit are joined below with no
		// separator.
		MemoryItem sizes = MemoryUtils.getMemInfo(activity).toItem(1);
		items.add(new InfoRow(new InfoValue(getString(R.string.memory), labelColor, labelSize),new InfoValue(sizes.totalValue+sizes.totalUnit, valueColor,valueSize),0));
		sizes = StorageInfo.getTotalStorage().toItem(1);
		items.add(new InfoRow(new InfoValue(getString(R.string.storage), labelColor, labelSize),new InfoValue(sizes.totalValue+sizes.totalUnit, valueColor,valueSize),0));
        // Width and height are joined as "WxH", so 1080 and 2340 give "1080x2340".
        items.add(new InfoRow(new InfoValue(getString(R.string.resolution), labelColor, labelSize),new InfoValue(DisplayUtils.getScreenWidth(activity)+"x"+DisplayUtils.getScreenHeight(activity), valueColor,valueSize),0));
		items.add(new InfoRow(new InfoValue(getString(R.string.version), labelColor, labelSize),new InfoValue(Build.VERSION.RELEASE, valueColor,valueSize),2));
	}
	private void addNetworkItems(){
		// Header row built with the longer constructor, which also carries a Settings action
		// string.
		items.add(new InfoRow(new InfoValue(getString(R.string.network), titleColor,titleSize),new InfoValue(NetworkInfo.getNetworkType(activity), accentColor,valueSize),1,1, Settings.ACTION_WIFI_SETTINGS));
		List<String> ips = NetworkInfo.getIpAddresses();
		// Adds one IP row per address. An empty list adds none, so the header is followed directly
		// by the Wi-Fi row.
		for(int i=0;i<ips.size();i++){
			items.add(new InfoRow(new InfoValue(getString(R.string.ip), labelColor, labelSize),new InfoValue(ips.get(i), valueColor,valueSize),0));
		}
		items.add(new InfoRow(new InfoValue(getString(R.string.wifi), labelColor, labelSize),new InfoValue(NetworkInfo.getWifiName(activity), valueColor,valueSize),2));
	}
	private void addBatteryItems(){
        // The header's value is empty text. The battery data is in the rows below it.
        items.add(new InfoRow(new InfoValue(getString(R.string.battery),titleColor,titleSize),new InfoValue("",accentColor,valueSize),1,1, Settings.ACTION_BATTERY_SAVER_SETTINGS));


        // Each value is read from a static field at this moment. Later changes show only after
        // refreshBatteryItems.
        batteryLevelItem = new InfoRow(new InfoValue(getString(R.string.level), labelColor, labelSize),new InfoValue(BatteryReceiver.level+"%", valueColor,valueSize),0);
        items.add(batteryLevelItem);

        batteryHealthItem = new InfoRow(new InfoValue(getString(R.string.health_status), labelColor, labelSize),new InfoValue(BatteryReceiver.healthText, valueColor,valueSize),0);
        items.add(batteryHealthItem);

        batteryStatusItem = new InfoRow(new InfoValue(getString(R.string.status), labelColor, labelSize),new InfoValue(BatteryReceiver.statusText, valueColor,valueSize),0);
        items.add(batteryStatusItem);

        batteryVoltageItem = new InfoRow(new InfoValue(getString(R.string.voltage), labelColor, labelSize),new InfoValue(BatteryReceiver.voltageText, valueColor,valueSize),0);
        items.add(batteryVoltageItem);

        // The temperature and its unit are concatenated without a separator.
        batteryTemperatureItem = new InfoRow(new InfoValue(getString(R.string.temperature), labelColor, labelSize),new InfoValue(PhoneToolNotifier.displayBatteryTemperature +PhoneToolNotifier.temperatureUnit, valueColor,valueSize),0);
        items.add(batteryTemperatureItem);

        batteryTechItem = new InfoRow(new InfoValue(getString(R.string.technology), labelColor, labelSize),new InfoValue(BatteryReceiver.technology, valueColor,valueSize),2);
        items.add(batteryTechItem);
	}
	/**
	 * Adds no rows, though attach still calls it last.
	 */
	private void addMiscItems(){

	}

    public List<InfoRow> getItems() {
        return items;
    }

    /**
     * Must run before getItems, refreshBatteryItems or getString are used. Rows are appended, not
     * replaced, so a second attach duplicates every section.
     */
    public DeviceInfo attach(Activity activity){
		this.activity = activity;
		this.titleColor = this.activity.getResources().getColor(R.color.black8);
        // If reading the theme attribute throws, accentColor keeps its previous value, which is 0
        // on a first attach. getColor(0,0) also gives 0 when the attribute is unset.
        try{
            TypedArray ta = this.activity.obtainStyledAttributes(new int[]{R.attr.primary});
            accentColor = ta.getColor(0,0);
            ta.recycle();
        }catch (Exception e){
        }
		this.labelColor = this.activity.getResources().getColor(R.color.black4);
		this.valueColor = this.activity.getResources().getColor(R.color.black8);
		this.tm = (TelephonyManager)this.activity.getSystemService(Activity.TELEPHONY_SERVICE);
		
		// The order of these calls sets the order of the sections in items.
		addSystemItems();
		addNetworkItems();
		addBatteryItems();
		addMiscItems();
		return this;
	}

	/**
	 * Resolves through the activity stored by attach. Before attach that field is null.
	 */
	public String getString(int id){
		return activity.getResources().getString(id);
	}

    /**
     * Changes only the text of the existing row objects. The list itself is not touched.
     */
    public void refreshBatteryItems(){
        batteryLevelItem.value.text = BatteryReceiver.level+"%";
        batteryHealthItem.value.text = BatteryReceiver.healthText;
        batteryStatusItem.value.text = BatteryReceiver.statusText;
        batteryVoltageItem.value.text = BatteryReceiver.voltageText;
        batteryTemperatureItem.value.text = PhoneToolNotifier.displayBatteryTemperature+PhoneToolNotifier.temperatureUnit;
        batteryTechItem.value.text = BatteryReceiver.technology;
    }
}
