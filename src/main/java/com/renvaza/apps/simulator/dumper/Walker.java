/*
 * Holds the state shared by SNMP walkers: the OID to ask for next, a running flag read and written
 * under the object's monitor so that a stopWalk from another thread is seen by the loop, the
 * current result message, and lists of OIDs where retrieval failed and where it resumed.
 * Subclasses send requests and pass each response to processResponse, which decides whether the
 * walk goes on, records valid values through the dumper and moves nextOid forward. When the agent
 * reports a general error, the walk skips past the failing subtree by dropping the OID's last node
 * and incrementing the one before it.
 */
package com.renvaza.apps.simulator.dumper;

import com.renvaza.apps.simulator.common.CustomLevel;
import com.renvaza.apps.simulator.common.SnmpDataType;
import com.renvaza.common.utils.Counter;
import com.renvaza.common.utils.Counter64;
import com.renvaza.common.utils.Gauge;
import com.renvaza.common.utils.OctetString;
import com.renvaza.common.utils.Oid;
import com.renvaza.common.utils.TimeTicks;
import com.renvaza.network.snmp.Message;
import com.renvaza.network.snmp.NonTrapPDU;
import com.renvaza.network.snmp.VarBind;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class Walker implements BaseWalker {
    protected final Dumper dumperRef;
    protected final DumperSettings settings;
    protected boolean running;
    /**
     * Cursor of the walk: starts at the settings' start OID, is replaced by each received OID, or
     * is advanced past a failing subtree.
     */
    protected Oid nextOid;
    /**
     * Result text that subclasses pass to the dumper; every path in processResponse that returns
     * false sets it first.
     */
    protected String crtMsg = "";
    protected List<String> failedOids;
    protected List<String> resumedOids;
    /**
     * True while consecutive responses are errors, so only the first asked OID of an error streak
     * goes into failedOids, and only the first success after it goes into resumedOids.
     */
    protected boolean currentRetreiveErroneous;
    private static final Logger LOGGER = Logger.getLogger(Walker.class.getName());

    protected Walker(Dumper dumper, DumperSettings settings) throws Exception {
        LOGGER.log(CustomLevel.DEBUG, "Create and initialise walker.");
        this.dumperRef = dumper;
        this.settings = settings;
        // A walker starts at the settings' start OID unless setStartOid replaces it before
        // running.
        this.nextOid = new Oid(settings.getStartOid());
        failedOids = new ArrayList<String>();
        resumedOids = new ArrayList<String>();
    }

    protected synchronized boolean isRunning() {
        return running;
    }

    protected synchronized void setRunning(boolean runFlag) {
        running = runFlag;
    }

    @Override
    public abstract void run();

    @Override
    public void stopWalk() {
        LOGGER.info(CANCEL_WALKING);
        // Only clears the flag; the walk ends when the subclass loop next checks isRunning.
        setRunning(false);
    }

    protected boolean processResponse(Message message) {
        // A null message is reported as a timeout and ends the walk.
        if (message == null) {
            crtMsg = REQUEST_TIMEOUT;
            LOGGER.severe(crtMsg);
            return false;
        }

        NonTrapPDU pduRec = message.getNonTrapPDU();
        int version = message.getVersion();

        boolean skipError = false;
        // validate response
        if ((pduRec.getErrorIndex() != 0) || (pduRec.getErrorStatus() != 0)) {
            // errStat = 2 (noSuchName) with errInd = 1 from a V1 agent
            // marks the end of the MIB; treat it as an ordinary
            // termination of the loop.
            if ((pduRec.getErrorIndex() == 1) && (pduRec.getErrorStatus() == 2) && (version == 0)) {
                crtMsg = END_OF_MIB;
                LOGGER.info(crtMsg);
            } else {
                // errStat 6 with errInd 0 ends the walk with the no-access message; every other
                // error is logged in detail and marked skippable.
                if ((pduRec.getErrorIndex() == 0) && (pduRec.getErrorStatus() == 6)) {
                    // noAccess
                    crtMsg = NO_ACCESS;
                    LOGGER.severe(crtMsg);
                } else {
                    StringBuilder sb = new StringBuilder(" oid asked: ");
                    sb.append(nextOid.toString()).append("; received: ");
                    sb.append(" errInd: ").append(pduRec.getErrorIndex()).append(";");
                    sb.append(" errStat: ").append(pduRec.getErrorStatus()).append(";");
                    sb.append(" errStatText: ").append(pduRec.getErrorStatusText()).append(";");
                    sb.append(" varBind from error index: ").append(pduRec.getVarBindFromErrorIndex());
                    crtMsg = sb.toString();
                    LOGGER.severe(crtMsg);
                    skipError = true;
                }
            }
            // Only the v1 end-of-MIB and no-access cases stop here; skippable errors go on to the
            // recovery below.
            if (!skipError) {
                return false;
            }
        }

        // extract Oid and variable binding and add it in attributes table
        VarBind var = pduRec.getVarBindList().get(0);
        // Only the first varbind is read, since each request carries a single OID.
        Oid receivedOid = var.getOid();
        if (skipError) {
            try {
                if (!currentRetreiveErroneous) {
                    // The OID recorded is the one that was asked for, not the one returned in the
                    // erroneous response.
                    failedOids.add(nextOid.toString());
                    // report new failed retrieving
                    currentRetreiveErroneous = true;
                }
                // For example, an error while asking for 1.3.6.1.5.3 moves the walk to 1.3.6.1.6;
                // an OID with fewer than two nodes throws, and the catch ends the walk.
                nextOid = provideNewOid(nextOid);
                // continue, new oid was provided
                return true;
            } catch (Exception e) {
                crtMsg = ABNORMAL_END_BECAUSE_ERROR + receivedOid.toString() + ". " + e.getMessage();
                LOGGER.warning(crtMsg);
                // error recover failed, the walking terminates
                return false;
            }
        }
        // else - the content of the varbind is not exceptional
        // check to see if we have reached the end of the MIB tree
        if (SnmpDataType.END_OF_MIB_VIEW == getObjectSnmpType(var.getValue())) {
            crtMsg = END_OF_MIB;
            LOGGER.info(crtMsg);
            return false;
        }

        // something went wrong, duplicate OID or the oid infinite loop
        if (dumperRef.containsRecordWithOidAsString(receivedOid.toString())) {
            // A received OID that is already recorded means the agent did not move forward, so the
            // walk stops instead of looping.
            crtMsg = ABNORMAL_END_OF_MIB + receivedOid.toString();
            LOGGER.warning(crtMsg);
            return false;
        }

        // process current varbind
        if (currentRetreiveErroneous) {
            // report that another retreive succeeded
            resumedOids.add(receivedOid.toString());
            currentRetreiveErroneous = false;
        }
        // set next oid
        nextOid = receivedOid;
        // nextOid is set before recording because processAndRecordContent reads the OID string
        // from it.
        return processAndRecordContent(var);
    }

    private boolean processAndRecordContent(VarBind var) {
        String oidStr = nextOid.toString();
        Object payload = var.getValue();
        String value;
        SnmpDataType type = getObjectSnmpType(payload);
        // A payload the type mapping does not know ends the walk with a message naming the
        // payload's class.
        if (type == null) {
            crtMsg = "Unsupported data type received for oid " + oidStr + ": " + payload.getClass().getName();
            LOGGER.severe(crtMsg);
            return false;
        } else if (type.equals(SnmpDataType.OCTET_STRING)) {
            // Octet strings are recorded in hex form rather than through getValueAsString.
            value = ((OctetString) var.getValue()).toHexString();
        } else if (type.equals(SnmpDataType.NO_SUCH_OBJECT) || type.equals(SnmpDataType.NO_SUCH_INSTANCE)) {
            crtMsg = NO_SUCH_OBJECT_OR_INSTANCE;
            LOGGER.severe(crtMsg);
            return false;
        } else {
            value = var.getValueAsString();
        }

        // Blank values are kept with a warning; NULL and octet-string types are exempt from the
        // warning.
        if ((!type.equals(SnmpDataType.NULL) && !type.equals(SnmpDataType.OCTET_STRING)) && value.equals("")) {
            LOGGER.log(Level.WARNING,
                    "Blank value provided for oid {0} of type {1}; "
                            + "the value will be recorded as it is.",
                    new String[] { oidStr, type.toString() });
        }

        // write retrieved value into db
        dumperRef.addRecord(new Object[] { oidStr, type, value });
        if (LOGGER.isLoggable(Level.FINE)) {
            StringBuilder sb = new StringBuilder("OID : ");
            sb.append(oidStr).append("; val = ").append(value).append("; type = ").append(type).append(" added to db.");
            LOGGER.log(CustomLevel.DEBUG, sb.toString());
        }
        return true;
    }

    private Oid provideNewOid(Oid oid) {
        return incrementLastButOneIndex(oid);
    }

    /*
     * Increment the lowest but one index of the oid.
     * 
     * @param oid oid instance
     * 
     * @return a new Oid instance with the lowest but one index incremented
     * 
     * @throws IllegalArgumentException when the specified oid does not have
     * enough indexes
     */
    public static Oid incrementLastButOneIndex(Oid oid) {
        int sz = oid.getSize();
        if (sz < 2) {
            throw new IllegalArgumentException("Too short Oid; must have at " + "least two nodes");
        }

        // The copy drops the last node and then increments the new last one, e.g.
        // 1.3.6.1.2.1.2.2.1.5.3 of size 11 becomes 1.3.6.1.2.1.2.2.1.6.
        long[] nodes = new long[sz - 1];
        for (int i = 0; i < nodes.length; i++) {
            nodes[i] = oid.getNodeAt(i);
        }
        nodes[sz - 2] += 1;
        return new Oid(nodes);
    }

    @Override
    public void setStartOid(Oid oid) {
        // run sets the flag at its start, so changing the start OID after the walk has begun
        // throws IllegalStateException.
        if (isRunning()) {
            throw new IllegalStateException("set the start oid is only allowed before " + "starting walk");

        }
        nextOid = oid;
    }

    /**
     * Get SNMP data type according to payload.
     * 
     * @param payload
     *            Object
     * @return SnmpDataType snmpDataType
     */
    public static SnmpDataType getObjectSnmpType(Object payload) {
        // Stays null when the payload matches no branch; processAndRecordContent then ends the walk.
        SnmpDataType result = null;

        // Checks run in order: the instanceof tests for known value classes come before the
        // equality comparisons against VarBind's end-of-MIB-view, no-such-instance and
        // no-such-object values, and Counter64 is tested last.
        if (payload == null) {
            result = SnmpDataType.NULL;
        } else if (payload instanceof OctetString) {
            result = SnmpDataType.OCTET_STRING;
        } else if (payload instanceof Integer) {
            result = SnmpDataType.INTEGER;
        } else if (payload instanceof InetAddress) {
            result = SnmpDataType.IP_ADDRESS;
        } else if (payload instanceof Oid) {
            result = SnmpDataType.OBJECT_IDENTIFIER;
        } else if (payload instanceof Counter) {
            result = SnmpDataType.COUNTER;
        } else if (payload instanceof Gauge) {
            result = SnmpDataType.GAUGE;
        } else if (payload instanceof TimeTicks) {
            result = SnmpDataType.TIME_TICKS;
        } else if (payload.equals(VarBind.END_OF_MIB_VIEW)) {
            result = SnmpDataType.END_OF_MIB_VIEW;
        } else if (payload.equals(VarBind.NO_SUCH_INSTANCE)) {
            result = SnmpDataType.NO_SUCH_INSTANCE;
        } else if (payload.equals(VarBind.NO_SUCH_OBJECT)) {
            result = SnmpDataType.NO_SUCH_OBJECT;
        } else if (payload instanceof Counter64) {
            result = SnmpDataType.COUNTER64;
        }

        return result;
    }

}
