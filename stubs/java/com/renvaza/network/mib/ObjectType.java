/*
 * Stand-in for the maker's MIB library: the OBJECT-TYPE that Mib.getObjectType returns.
 */
package com.renvaza.network.mib;

import com.renvaza.common.utils.Oid;

/**
 * An OBJECT-TYPE and its syntax.
 */
public class ObjectType extends MibAttribute {

    private final Syntax syntax;

    public ObjectType(String name, Oid objectId, Syntax syntax) {
        super(name, objectId);
        this.syntax = syntax;
    }

    public Syntax getSyntax() {
        return syntax;
    }
}
