/*
 * Stand-in for the maker's SNMP library (com.renvaza.network.snmp.TrapEvent), which is not
 * available. It holds only the members the project calls.
 */
package com.renvaza.network.snmp;

import java.util.EventObject;

/**
 * A trap received by a TrapReceiver, its source.
 */
public class TrapEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final transient TrapPacket packet;

    public TrapEvent(TrapReceiver source, TrapPacket packet) {
        super(source);
        this.packet = packet;
    }

    public TrapPacket getMessagePacket() {
        return packet;
    }

    /**
     * A received datagram, parsed.
     */
    public static class TrapPacket {

        private final Message message;

        public TrapPacket(Message message) {
            this.message = message;
        }

        public Message getMessage() {
            return message;
        }
    }
}
