package com.cem.protocol;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collections;

import mylib.Utils;
import mylib.hchoParse;

/**
 * Cuts the meter's byte stream into 9-byte frames: 0xFF, gas, unit, decimals, the reading's two
 * bytes, two range bytes and the checksum. Chunks may split or join frames; each frame whose
 * checksum holds is parsed and reported, one that fails is dropped.
 */
public class MeterProtocol1 {
    private static final int FRAME_LENGTH = 9;
    private static final byte FRAME_START = (byte) 0xFF;

    private final MeterType meterType;
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private MeterDataCallback callback;

    public MeterProtocol1(MeterType meterType) {
        this.meterType = meterType;
    }

    public MeterType getMeterType() {
        return meterType;
    }

    public void setMultimeterDataCallback(MeterDataCallback callback) {
        this.callback = callback;
    }

    public synchronized void AddMeterBuffer(byte[] data) {
        buffer.write(data, 0, data.length);
        byte[] bytes = buffer.toByteArray();
        int start = 0;
        while (true) {
            // Bytes before a start byte belong to no frame.
            while (start < bytes.length && bytes[start] != FRAME_START) start++;
            if (bytes.length - start < FRAME_LENGTH) break;
            byte[] frame = Arrays.copyOfRange(bytes, start, start + FRAME_LENGTH);
            start += FRAME_LENGTH;
            if (Utils.fucCheckSum(frame) != frame[FRAME_LENGTH - 1]) continue;
            hchoParse parse = Utils.GethchoParse(frame);
            if (callback != null) {
                callback.onChangeMeterData(new MeterBaseObj(frame,
                        Collections.singletonList(new MeterAllDataShow((float) parse.getValue()))));
            }
        }
        buffer.reset();
        buffer.write(bytes, start, bytes.length - start);
    }
}
