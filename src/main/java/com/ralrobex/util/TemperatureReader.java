/*
 * Estimates the device temperature in degrees Celsius from kernel sysfs files. readTemperature
 * tries three sources in order, thermal zones, then hwmon sensors, then a fixed list of sensor
 * files, moving on only when the previous one yields no positive value. Each source scales raw
 * readings down by tens until they are 100 or less and averages the readings it accepts with
 * integer division. readFileText supplies the trimmed text of each file, or null.
 */
package com.ralrobex.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Arrays;

/**
 * 读取系统温度
 */
public class TemperatureReader {
    /**
     * 读取温度（摄氏度），读取失败返回-1
     */
    public static int readTemperature(){
        // Thermal zones describe themselves in a type file and report in temp; hwmon devices use
        // name and temp1_input instead.
        int temperature = readThermalZone("/sys/class/thermal/", "thermal_zone", "type", "temp");
        if(temperature<=0){
            temperature = readThermalZone("/sys/class/hwmon/", "hwmon", "name", "temp1_input");
        if(temperature<=0){
            String[] testPath = {
                    "/sys/class/i2c-adapter/i2c-4/4-004c/temperature",
                    "/sys/devices/system/cpu/cpu0/cpufreq/cpu_temp",
                    "/sys/devices/system/cpu/cpu0/cpufreq/FakeShmoo_cpu_temp",
                    "/sys/devices/platform/tegra-i2c.3/i2c-4/4-004c/temperature",
                    "/sys/devices/platform/omap/omap_temp_sensor.0/temperature",
                    "/sys/devices/platform/tegra_tmon/temp1_input",
                    "/sys/devices/platform/s5p-tmu/temperature",
                    "/sys/kernel/debug/tegra_thermal/temp_tj",
                    "/sys/class/hwmon/hwmon1/device/soc_temp_input",
                    "/sys/class/hwmon/hwmon2/device/soc_temp_input",
                    "/sys/devices/platform/s5p-tmu/curr_temp"
            };
            int sum = 0;
            int cnt = 0;
            // Each path is tried on its own; a missing file, non-numeric text or parse error skips
            // just that path.
            for(String path : testPath){
                try{
                    String content = readFileText(path);
						if(StringUtils.isNumeric(content)){
							int reading = Integer.parseInt(content);
							if(reading>0){
                                // Sensors report in varying units, so the value is cut by tens:
                                // 45000 becomes 4500, then 450, then 45, while 38 is kept as is.
                                while(reading>100){reading /= 10;}
                                //当发现2个以上的温度，就取平均值
                                cnt++;
								sum += reading;
                            }
                        }
                    }catch(Exception e){
                    }

                }
                // Two readings of 45 and 48 average to 93 / 2 = 46; no accepted reading gives -1.
                temperature = cnt>0 ? (sum / cnt) : -1;
            }
        }
		return temperature;
	}

    private static int readThermalZone(String folderPath, String thermalPrefix, String typeName, String temperatureName) {
        int total =0;
        int count=0;
        try {
            File dir = new File(folderPath);
            if (dir.exists()) {
                File[] contents = dir.listFiles();
                // Sorting gives a fixed order of zone directories; if listFiles returns null the
                // sort throws and the method returns -1.
                Arrays.sort(contents);
                for (File subContent : contents) {
                    // Only subdirectories whose names start with the given prefix, such as
                    // thermal_zone3 or hwmon0, are examined.
                    if (subContent.isDirectory() && subContent.getName().startsWith(thermalPrefix)) {
                        String typeFilePath = subContent.getAbsolutePath() + File.separator + typeName;
                        File typeFile = new File(typeFilePath);
                        if (typeFile.exists()) {
                            String data = readFileText(typeFile.getAbsolutePath());
                            // Zones whose type matches one of the listed names, contains battery,
                            // mpp2_div1 or max77854-fuelgauge, or starts with pm8 are left out of
                            // the average; an unreadable type file gives null and the resulting
                            // exception ends the scan.
                            if (!(data.equalsIgnoreCase("battery") || data.equalsIgnoreCase("bms") || data.equalsIgnoreCase("ti-charger") || data.equalsIgnoreCase("ti-bms") || data.equalsIgnoreCase("mtktswmt") || data.equalsIgnoreCase("mtktspmic") || data.equalsIgnoreCase("mtktsabb") || data.equalsIgnoreCase("mtktsbattery") || data.equalsIgnoreCase("mtktsbuck") || data.equalsIgnoreCase("mtktsAP") || data.equalsIgnoreCase("GPU-therm") || data.equalsIgnoreCase("MEM-therm") || data.equalsIgnoreCase("PLL-therm") || data.equalsIgnoreCase("Tboard-therm") || data.equalsIgnoreCase("Tboard_tegra") || data.equalsIgnoreCase("Tdiode_tegra") || data.contains("mpp2_div1") || data.equalsIgnoreCase("therm_est") || data.equalsIgnoreCase("emmc_therm") || data.startsWith("pm8") || data.equalsIgnoreCase("pa_therm") || data.equalsIgnoreCase("chg_therm") || data.equalsIgnoreCase("wchg_therm") || data.contains("battery") || data.contains("max77854-fuelgauge"))) {
                                File temperatureFile = new File(subContent.getAbsolutePath() + File.separator + temperatureName);
                                if (temperatureFile.exists()) {
                                    String tempStr = readFileText(temperatureFile.getAbsolutePath());
                                    tempStr = tempStr.trim();
                                    if(StringUtils.isNumeric(tempStr)){
                                        int temp = Integer.parseInt(tempStr);
                                        if (temp > 0) {
                                            while (temp > 100) {
                                                temp /= 10;
                                            }
                                            //当发现2个以上的温度，就取平均值
                                            count++;
                                            total += temp;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        // An exception keeps the readings gathered so far, so the result can be an average of the
        // zones read before the failure.
        return count>0 ? (total / count) : -1;
    }

    /**
     * Returns the file's lines joined by newlines and trimmed, or null when the file does not
     * exist or reading fails before the text is built.
     */
    private static String readFileText(String filePath) {
        String data = null;
        StringBuffer buffer = new StringBuffer();
        BufferedReader mBufferedReader = null;
        File file = new File(filePath);
        boolean exists = file.exists();
        try {
            if(exists){
                mBufferedReader = new BufferedReader(new FileReader(new File(filePath)));
                String line = null;
                while ((line = mBufferedReader.readLine()) != null) {
                    buffer.append(line + "\n");
                }

                data = buffer.toString();
                data = data.trim();
            }

        } catch (Exception e) {
        } finally {
            try {
                if (mBufferedReader != null)
                    mBufferedReader.close();
            } catch (Exception e) {
            }
        }
        return data;
    }

}
