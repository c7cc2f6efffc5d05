package com.talsavio.websockets.transport;

/**
 * Maps protocol versions to the case indices of enum switches.
 */
public final class ProtocolVersionSwitchMap {
    /**
     * Indexed by ordinal. LEGACY is 1 and SIGNAL_R_CORE is 2; any other version stays 0.
     */
    public static final int[] $SwitchMap$com$uipath$websockets$c$f_2 = new int[TransportProtocol.values().length];

    static {
        $SwitchMap$com$uipath$websockets$c$f_2[TransportProtocol.LEGACY.ordinal()] = 1;
        $SwitchMap$com$uipath$websockets$c$f_2[TransportProtocol.SIGNAL_R_CORE.ordinal()] = 2;
    }
}
