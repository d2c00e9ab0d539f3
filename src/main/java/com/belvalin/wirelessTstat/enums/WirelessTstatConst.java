package com.belvalin.wirelessTstat.enums;

import java.util.stream.IntStream;

import javax.baja.sys.Context;

/**
 * Constants shared by the wireless thermostat driver classes that
 * implement this interface.
 */
public interface WirelessTstatConst
{

    /**
     * Context under which a rejected address is written back to its last
     * accepted value. The changed callbacks of the device and of the proxy
     * extension compare the context with this instance (by identity) and skip
     * the write, so the rollback is not validated again as a new edit.
     */
    public static final Context fallback = new Context() {};

    /**
     * Link quality lookup table: the index is the raw link quality byte
     * (0 to 255) or the TRSS word, the entry is the signal quality in percent
     * (0 to 100). It holds 256 entries rising from 0 at index 0 to 100 at
     * index 255, each the index scaled to 0..100 and rounded to the nearest
     * whole percent. The callers map an index past the end to the last entry.
     */
    public static final int[] lookUpValues =
        IntStream.range( 0, 256 ).map( i -> ( i * 100 + 127 ) / 255 ).toArray();

}
