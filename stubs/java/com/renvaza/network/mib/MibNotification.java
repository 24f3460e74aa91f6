/*
 * Part of the stand-in for the maker's MIB library: the shared part of NotificationType and
 * TrapType.
 */
package com.renvaza.network.mib;

import com.renvaza.common.utils.Oid;

import java.util.List;

/**
 * A notification definition: the descriptors of the objects it carries and its description.
 */
public abstract class MibNotification extends MibAttribute {

    protected final List<String> objects;
    private final String description;

    protected MibNotification(String name, Oid objectId, List<String> objects, String description) {
        super(name, objectId);
        this.objects = objects;
        this.description = description;
    }

    /**
     * @return the DESCRIPTION with its runs of white space made single spaces
     */
    public String getFormatedDescription() {
        return description == null ? "" : description.trim().replaceAll("\\s+", " ");
    }
}
