/*
 * Simulator data whose loading does nothing, so its store holds only records added directly, and
 * whose sysObjectID is settable with a fixed constant as fallback.
 */
package com.renvaza.apps.simulator.mibsim.agent.data;

import com.renvaza.common.utils.Oid;

import java.util.logging.Logger;

public class HackedData extends StaticSimulatorData {
    private static final Logger LOGGER = Logger.getLogger(HackedData.class.getName());
    
    private Oid sysObjectId;
    public static final Oid SYS_OBJ_ID = new Oid(new int[]{1,3,6,1,4,1,248,14,10,131});
    
    @Override
    public void loadData(String aDataPathIdentifier) throws Exception {
        
    }

    @Override
    public Oid getSysObjectId() {
        // The constant is returned until setSysObjectId supplies a non-null value.
        if(this.sysObjectId == null){
            return SYS_OBJ_ID;
        }
        
        return sysObjectId;
    }
    
    public void setSysObjectId(Oid aOid){
        sysObjectId = aOid;
    }
}
