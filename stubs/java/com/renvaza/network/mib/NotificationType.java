/*
 * Stand-in for the maker's MIB library (com.renvaza.network.mib.NotificationType), which is not
 * available. It holds only the members the project calls.
 */
package com.renvaza.network.mib;

import com.renvaza.common.utils.Oid;

import java.util.List;

/**
 * An SMIv2 NOTIFICATION-TYPE.
 */
public class NotificationType extends MibNotification {

    public NotificationType(String name, Oid objectId, List<String> objects, String description) {
        super(name, objectId, objects, description);
    }

    /**
     * @return the descriptors of its OBJECTS, in order
     */
    public List<String> getObjectList() {
        return objects;
    }
}
