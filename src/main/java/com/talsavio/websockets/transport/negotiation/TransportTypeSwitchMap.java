/*
 * Maps TransportType ANY, SSE, WEB_SOCKETS and LONG_POLLING to case numbers 1 through 4, indexed
 * by ordinal and filled once when the class initializes.
 */
package com.talsavio.websockets.transport.negotiation;

import com.talsavio.websockets.transport.TransportType;

/**
 * Maps transport types to the case indices of enum switches.
 */
public final class TransportTypeSwitchMap {
    /**
     * An unlisted TransportType constant reads 0 and so matches none of the four cases.
     */
    public static final int[] $SwitchMap$com$uipath$websockets$c$g_2 = new int[TransportType.values().length];

    static {
        $SwitchMap$com$uipath$websockets$c$g_2[TransportType.ANY.ordinal()] = 1;
        $SwitchMap$com$uipath$websockets$c$g_2[TransportType.SSE.ordinal()] = 2;
        $SwitchMap$com$uipath$websockets$c$g_2[TransportType.WEB_SOCKETS.ordinal()] = 3;
        $SwitchMap$com$uipath$websockets$c$g_2[TransportType.LONG_POLLING.ordinal()] = 4;
    }
}
