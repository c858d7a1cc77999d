package com.cem.protocol;

/**
 * The meter models MeterProtocol1 reads; None means no meter, and its bytes are dropped.
 */
public enum MeterType {
    None, CEMALL
}
