package com.cem.protocol;

/**
 * Receives each frame MeterProtocol1 has checked and parsed.
 */
public interface MeterDataCallback {
    void onChangeMeterData(MeterBaseObj meterBaseObj);
}
