/*
 * Runnable that walks an SNMP MIB from a settable start OID until it is stopped. Its constants are
 * the end-of-walk messages that Dumper classifies when it fires events.
 */
package com.renvaza.apps.simulator.dumper;

import com.renvaza.common.utils.Oid;

public interface BaseWalker extends Runnable {

    public static final String END_OF_MIB = "End of MIB reached"; //NOI18N
    /**
     * Ends with ": " so that an OID can follow; Dumper recognises this message by prefix rather
     * than by equality.
     */
    public static final String ABNORMAL_END_OF_MIB = "Abnormal end of MIB reached; duplicate OID received: ";
    public static final String CANCEL_WALKING = "Cancel walking"; //NOI18N
    public static final String REQUEST_TIMEOUT = "Request timeout"; //NOI18N
    public static final String NO_ACCESS = "No access"; //NOI18N
    public static final String LEAVING_WALK = "Leaving walk"; //NOI18N
    public static final String NO_SUCH_OBJECT_OR_INSTANCE = "No such object or instance received"; //NOI18N
    public static final String WALK_CANCELED = "Walk canceled";
    public static final String ABNORMAL_END_BECAUSE_ERROR = "Abnormal end of walking. Cannot recover after retrieving error; " + //NOI18N
            "cannot provide a valid next oid for: ";

    public void stopWalk();

    public void setStartOid(Oid oid);
    
}
