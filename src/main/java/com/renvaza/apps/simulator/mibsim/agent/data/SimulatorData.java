package com.renvaza.apps.simulator.mibsim.agent.data;

import com.renvaza.apps.simulator.common.MibNode;
import com.renvaza.apps.simulator.common.MibTree;
import com.renvaza.common.utils.Oid;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * changed tracks successful set calls since the last saveData that completed.
 */
public class SimulatorData extends StaticSimulatorData implements DynamicData {
    private boolean changed = false;
    
    private static final Logger LOGGER = Logger.getLogger(SimulatorData.class.getName());
    
    /**
     * Dumps data through a MibTree to the given resource
     * @param aResourceIdentifier the path where all resources will be dumped
     * @throws IOException
     */
    @Override
    public synchronized void saveData(String aResourceIdentifier) throws IOException{
        // The tree is rebuilt from the container on every save.
        MibTree tree = getMibTreeData();
        tree.saveTree(aResourceIdentifier);
        // Cleared only after saveTree returns; if it throws, the flag stays set.
        changed = false;
    }
    
    private MibTree getMibTreeData(){
        // The IP address is null unless loadData has run.
        MibTree result = new MibTree(this.getIpAddress());
        
        if(LOGGER.isLoggable(Level.FINE)){
            LOGGER.fine("Inserting data into mib tree");
        }
        
        for(MibNode currentNode: this.dataContainer){
            result.addOrUpdateNode(currentNode.getOidAsString(), currentNode.getValueAsString(), currentNode.getType(), null, null);
        }
        
        return result;
    }
    
    /**
     * Search for the identified resource and then set it with the given new value
     * @param aKey resource identifier
     * @param aNewValue new value
     * @return true if the required resource has been found, false otherwise
     */
    @Override
    public synchronized boolean set(Oid aKey, String aNewValue){
        boolean result = false;
        
        // Only existing OIDs are updated; set never adds a node, so the sort order is kept.
        int index =  performSearch(aKey);
        if(index >= 0){
            // OID corrispondente e' stato trovato
            // recupera e aggiorna il valore
            
            MibNode node = this.dataContainer.get(index);
            node.setValue(aNewValue);
            
            if(!changed){
                this.changed = true;
            }
            
            result = true;
        }
        
        return result;
    }
    
    /** 
     * @return true if some resource(s) has been updated since last save, false otherwise
     */
    @Override
    public synchronized boolean isChanged() {
        return this.changed;
    }

}
