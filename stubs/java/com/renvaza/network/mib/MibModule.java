/*
 * Stand-in for the maker's MIB library: the module that Mib.getMIBDefinition returns.
 */
package com.renvaza.network.mib;

import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * A MIB module and its definitions.
 */
public class MibModule {

    private final List<Attribute> attributes;

    public MibModule(List<Attribute> attributes) {
        this.attributes = attributes;
    }

    /**
     * @return the definitions of the module, as Attribute
     */
    public Enumeration<Attribute> getAttributeEnumeration() {
        return Collections.enumeration(attributes);
    }
}
