/*
 * Turns byte counts into short strings with a unit. formatDecimal rounds to 0 to 3 decimals
 * through DecimalFormat; splitSizeUnit and formatSize use B, KB, MB and GB, while formatBytes uses
 * B, K, M and G with different boundaries.
 */
package com.ralrobex.util;

import java.text.DecimalFormat;

/**
 * 文件大小格式化
 */
public class SizeFormatter {
    /**
     * 格式化数值
     */
    public static String formatDecimal(double dec, int point) {
        String result = null;
        switch (point) {
            case 0:
                result = new DecimalFormat("0").format(dec);
                break;
            case 1:
                result = new DecimalFormat("0.0").format(dec);
                break;
            case 2:
                result = new DecimalFormat("0.00").format(dec);
                break;
            // Any point above 2, or a negative one, gives three decimals.
            default:
                result = new DecimalFormat("0.000").format(dec);
                break;
        }
        return result;
    }

    public static String[] splitSizeUnit(long size, int lengthAfterDot) {
        String number = null;
        String unit = "B";
        if (size < 1024) {
            number = String.valueOf(size);
        }
        else {
            // KB is used only below 512 KB, so sizes from 512 KB up to 1 GB show in MB: 600 × 1024
            // bytes shifts to 600, and 600 / 1024 with two digits prints "0.59", giving "0.59MB".
            if (size < 512 * 1024) {
                unit = "KB";
                number = formatDecimal(size / 1024.f, lengthAfterDot);
            }
            else {
                if (size < 1024 * 1024 * 1024) {
                    unit = "MB";
                    number = formatDecimal((size >> 10) / 1024.0f, lengthAfterDot);
                }
                else {
                    unit = "GB";
                    // Shifting by 20 drops the bytes below 1 MB before dividing, so 3 GB gives
                    // 3072 / 1024 = 3.0.
                    number = formatDecimal((size >> 20) / 1024.0f, lengthAfterDot);
                }
            }
        }

        return new String[]{number, unit};
    }

    public static String formatSize(long size, int pointLength) {
        String[] parts = splitSizeUnit(size, pointLength);
        return parts[0] + parts[1];
    }
    /**
     * 字节转换成K、M、G等
     */
    public static String formatBytes(long size, int pointLength) {
        String sizeStr;
        // B
        if (size < 1024) {
            // Below 1024 the raw count is printed with no decimals whatever pointLength is; 1536
            // in the next branch gives 1.5, or "1.50K" with two digits.
            sizeStr = size + "B";
        }
        // KB
        else if (size < (1024 * 1024)) {
            double value = (size / 1024.0);
            sizeStr = formatDecimal(value, pointLength) + "K";
        }
        // MB
        else if (size < (1024 * 1024 * 1024)) {
            double value = (size / (1024.0 * 1024.0));
            sizeStr = formatDecimal(value, pointLength) + "M";
        }
        // GB
        else{
            double value = (size / (1024.0 * 1024.0 * 1024.0));
            sizeStr = formatDecimal(value, pointLength) + "G";
        }
        return sizeStr;
    }

}
