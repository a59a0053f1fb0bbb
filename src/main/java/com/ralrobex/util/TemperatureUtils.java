/*
 * Converts Celsius to Fahrenheit by truncation: 37 gives 98.6, returned as 98.
 */
package com.ralrobex.util;

public class TemperatureUtils {
    public static int celsiusToFahrenheit(int value) {
        return (int) (1.8 * value + 32);
    }
}
