package com.cem.protocol;

/**
 * One reading of a frame, in ppm.
 */
public class MeterAllDataShow {
    private final float value;

    public MeterAllDataShow(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
