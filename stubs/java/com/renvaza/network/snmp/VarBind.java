/*
 * Stand-in for the maker's SNMP library (com.renvaza.network.snmp.VarBind), which is not
 * available. It holds only the members the project calls and converts its values to and from
 * SNMP4J's variables for coding.
 */
package com.renvaza.network.snmp;

import com.renvaza.common.utils.Counter;
import com.renvaza.common.utils.Counter64;
import com.renvaza.common.utils.Gauge;
import com.renvaza.common.utils.OctetString;
import com.renvaza.common.utils.Oid;
import com.renvaza.common.utils.TimeTicks;

import java.net.InetAddress;

import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.UnsignedInteger32;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * An OID and its value: Integer, OctetString (or String), InetAddress, Oid, Counter, Gauge,
 * TimeTicks, Counter64, null for NULL, or one of the three exception constants.
 */
public class VarBind implements Cloneable {

    public static final Object NO_SUCH_OBJECT = Null.noSuchObject;
    public static final Object NO_SUCH_INSTANCE = Null.noSuchInstance;
    public static final Object END_OF_MIB_VIEW = Null.endOfMibView;

    private Oid oid;
    private Object value;

    public VarBind(Oid oid, Object value) {
        this.oid = oid;
        this.value = value;
    }

    public Oid getOid() {
        return oid;
    }

    public void setOid(Oid oid) {
        this.oid = oid;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /**
     * @return the value as text: decimal numbers, dotted OIDs, the host address of an IpAddress,
     * "" for NULL
     */
    public String getValueAsString() {
        if (value == null) {
            return "";
        }
        if (value instanceof InetAddress) {
            return ((InetAddress) value).getHostAddress();
        }
        return value.toString();
    }

    @Override
    public Object clone() {
        return new VarBind(oid, value);
    }

    @Override
    public String toString() {
        return oid + " = " + getValueAsString();
    }

    VariableBinding toVariableBinding() {
        return new VariableBinding(new OID(oid.toString()), toVariable(value));
    }

    static VarBind fromVariableBinding(VariableBinding vb) {
        return new VarBind(new Oid(vb.getOid().getValue()), fromVariable(vb.getVariable()));
    }

    private static Variable toVariable(Object v) {
        if (v == null) {
            return new Null();
        } else if (v instanceof Variable) {
            // the three exception constants
            return (Variable) v;
        } else if (v instanceof Integer) {
            return new Integer32((Integer) v);
        } else if (v instanceof OctetString) {
            return new org.snmp4j.smi.OctetString(((OctetString) v).getValue());
        } else if (v instanceof String) {
            return new org.snmp4j.smi.OctetString((String) v);
        } else if (v instanceof InetAddress) {
            return new IpAddress((InetAddress) v);
        } else if (v instanceof Oid) {
            return new OID(v.toString());
        } else if (v instanceof Counter) {
            return new Counter32(((Counter) v).getValue());
        } else if (v instanceof Gauge) {
            return new Gauge32(((Gauge) v).getValue());
        } else if (v instanceof TimeTicks) {
            return new org.snmp4j.smi.TimeTicks(((TimeTicks) v).getValue());
        } else if (v instanceof Counter64) {
            return new org.snmp4j.smi.Counter64(((Counter64) v).getValue());
        }
        throw new IllegalArgumentException("Unsupported value type: " + v.getClass().getName());
    }

    private static Object fromVariable(Variable v) {
        if (v instanceof Null) {
            if (v.getSyntax() == Null.noSuchObject.getSyntax()) {
                return NO_SUCH_OBJECT;
            } else if (v.getSyntax() == Null.noSuchInstance.getSyntax()) {
                return NO_SUCH_INSTANCE;
            } else if (v.getSyntax() == Null.endOfMibView.getSyntax()) {
                return END_OF_MIB_VIEW;
            }
            return null;
        } else if (v instanceof Integer32) {
            return ((Integer32) v).getValue();
        } else if (v instanceof IpAddress) {
            return ((IpAddress) v).getInetAddress();
        } else if (v instanceof org.snmp4j.smi.OctetString) {
            // Opaque is an OctetString too
            return new OctetString(((org.snmp4j.smi.OctetString) v).getValue());
        } else if (v instanceof OID) {
            return new Oid(((OID) v).getValue());
        } else if (v instanceof Counter32) {
            return new Counter(((Counter32) v).getValue());
        } else if (v instanceof org.snmp4j.smi.TimeTicks) {
            return new TimeTicks(((org.snmp4j.smi.TimeTicks) v).getValue());
        } else if (v instanceof UnsignedInteger32) {
            return new Gauge(((UnsignedInteger32) v).getValue());
        } else if (v instanceof org.snmp4j.smi.Counter64) {
            return new Counter64(((org.snmp4j.smi.Counter64) v).getValue());
        }
        return OctetString.valueOf(v.toString());
    }
}
