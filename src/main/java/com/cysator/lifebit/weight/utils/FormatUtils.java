/*
 * Turns integer readings stored in tenths into text with a comma as the decimal separator, and
 * maps a BMI in tenths onto a clamped 0 to 100 scale. All methods are static and keep no state.
 */
package com.cysator.lifebit.weight.utils;

/**
 * {@link com.cysator.lifebit.weight.utils.FormatUtils} provides methods for human readable formatting of data of different types.
 */
public final class FormatUtils {

    /**
     * BMI bounds in tenths, so 150 and 400 stand for 15.0 and 40.0.
     */
    final private static int MIN_BMI = 150, MAX_BMI = 400;

    public static String formatBmi(int bmi) {
        String mainPart = String.valueOf(bmi / 10);
        // The last digit is the value minus its truncated tenth part, so 235 gives mainPart 23 and
        // decimalPart 5, and the result is "BMI: 23,5".
        String decimalPart = String.valueOf(bmi - (bmi / 10) * 10);

        return "BMI: " + mainPart + "," + decimalPart;
    }

    public static String formatBmiNoHeader(int bmi) {
        String mainPart = String.valueOf(bmi / 10);
        String decimalPart = String.valueOf(bmi - (bmi / 10) * 10);

        return mainPart + "," + decimalPart;
    }


    public static String formatMass(int mass) {
        String mainPart = String.valueOf(mass / 10);
        String decimalPart = String.valueOf(mass - (mass / 10) * 10);

        return mainPart + "," + decimalPart + " kg";
    }

    public static String formatPercent(int percentage) {
        String mainPart = String.valueOf(percentage / 10);
        String decimalPart = String.valueOf(percentage - (percentage / 10) * 10);

        return mainPart + "," + decimalPart + " %";
    }

    public static int bmi2percent(int bmi) {
        if (bmi < MIN_BMI)
            bmi = MIN_BMI;
        if (bmi > MAX_BMI)
            bmi = MAX_BMI;
        // Linear scale over the clamped range: 275 gives (275 - 150) * 100 / 250 = 50. Integer
        // division truncates, any value at or below 150 gives 0, and any value at or above 400
        // gives 100.
        return ((bmi - MIN_BMI) * 100 / (MAX_BMI - MIN_BMI));
    }

    public static String pressure_mmHg(int val) {
        return val + " mmHg";
    }

    public static String pul_min(int val) {
        return val + "/min";
    }
}
