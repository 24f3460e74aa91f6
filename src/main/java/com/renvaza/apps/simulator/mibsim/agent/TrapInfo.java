package com.renvaza.apps.simulator.mibsim.agent;

import com.renvaza.common.utils.Oid;
import com.renvaza.network.snmp.VarBind;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder class for trap information.
 */
public class TrapInfo {

    /**
     * Generic type.
     */
    private int generic;

    /**
     * Specific type.
     */
    private int specific;

    /**
     * Trap oid.
     */
    private Oid enterpriseOid;

    /**
     * Variable binds.
     */
    private List<VarBind> vars;

    /**
     * Constructor.
     */
    public TrapInfo() {
        // empty.
    }

    /**
     * Constructor.
     * 
     * @param generic
     *        a {@link int}
     * @param specific
     *        a {@link int}
     * @param enterpriseOid
     *        a {@link Oid}.
     */
    public TrapInfo(final int generic, final int specific,
            final Oid enterpriseOid) {
        // This constructor does not go through setGeneric, so any int is stored without the 0 to 6
        // check.
        super();
        this.generic = generic;
        this.specific = specific;
        this.enterpriseOid = enterpriseOid;
    }

    /**
     * Returns enterprise oid.
     * 
     * @return enterpriseOid a {@link Oid}.
     */
    public Oid getEnterpriseOid() {
        return enterpriseOid;
    }

    /**
     * Set enterprise oid.
     * 
     * @param enterpriseOid
     *        a {@link Oid}.
     */
    public void setEnterpriseOid(Oid enterpriseOid) {
        this.enterpriseOid = enterpriseOid;
    }

    /**
     * Returns generic trap type.
     * 
     * @return generic type a {@link int}.
     */
    public int getGeneric() {
        return generic;
    }

    /**
     * Set generic trap type.
     * 
     * @param generic
     *        a {@link int}, one of the generic trap types 0 to 6.
     */
    public void setGeneric(int generic) {
        // Only 0 to 6 are accepted. For 6, the trap builder uses enterpriseOid. Any other value
        // throws and keeps the previous generic.
        switch (generic) {
        case 0:
            /* fall through */
        case 1:
            /* fall through */
        case 2:
            /* fall through */
        case 3:
            /* fall through */
        case 4:
            /* fall through */
        case 5:
            /* fall through */
        case 6:
            this.generic = generic;
            break;
        default:
            throw new IllegalArgumentException("Unknown generic.");
        }
    }

    /**
     * Returns specific trap type.
     * 
     * @return specific type a {@link int}.
     */
    public int getSpecific() {
        return specific;
    }

    /**
     * Set specific trap type.
     * 
     * @param specific
     *        a {@link int}.
     */
    public void setSpecific(int specific) {
        // No range check.
        this.specific = specific;
    }

    /**
     * Returns vars.
     * 
     * @return vars a {@link List} of variables.
     */
    public List<VarBind> getVars() {
        return vars;
    }

    /**
     * Set variables.
     * 
     * @param vars
     *        a {@link List} of variables.
     */
    public void setVars(List<VarBind> vars) {
        // Keeps the caller's list reference, so later changes by the caller show here, and addVar
        // appends to that list. Null means no extra binds.
        this.vars = vars;
    }

    /**
     * Add extra variable to be send in trap.
     * 
     * @param var
     *        a {@link VarBind}.
     */
    public void addVar(VarBind var) {
        // Created on first use, so vars stays null until a variable is added.
        if (this.vars == null) {
            this.vars = new ArrayList<VarBind>();
        }
        this.vars.add(var);
    }

    /**
     * Returns string representation of trap info.
     * 
     * @return a {@link String} representing object data.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Trap info");
        sb.append(": generic = ").append(generic);
        sb.append("; specific = ").append(specific);
        // The variable binds are left out of this text.
        if (enterpriseOid == null) {
            sb.append(": oid = ").append("null.");
        } else {
            sb.append(": oid = ").append(enterpriseOid.toString());
        }

        return sb.toString();
    }
}
