package com.cysator.lifebit.diet.model;

/**
 * Totals of a day or of one event category, shown in the summary circles.
 */
public class CircleValues {

    private int fat;
    private int cal;
    private int prot;
    private int carb;

    public CircleValues(int fat, int cal, int prot, int carb) {
        this.fat = fat;
        this.cal = cal;
        this.prot = prot;
        this.carb = carb;
    }

    public int getFat() {
        return fat;
    }

    public int getCal() {
        return cal;
    }

    public int getProt() {
        return prot;
    }

    public int getCarb() {
        return carb;
    }
}
