package com.cem.protocol;

import java.util.List;

/**
 * One parsed frame: its raw bytes and its readings, the first of which is the formaldehyde value.
 */
public class MeterBaseObj {
    private final byte[] mData;
    private final List<MeterAllDataShow> meterDatalist;

    public MeterBaseObj(byte[] data, List<MeterAllDataShow> meterDatalist) {
        this.mData = data;
        this.meterDatalist = meterDatalist;
    }

    public byte[] getmData() {
        return mData;
    }

    public List<MeterAllDataShow> getMeterDatalist() {
        return meterDatalist;
    }
}
