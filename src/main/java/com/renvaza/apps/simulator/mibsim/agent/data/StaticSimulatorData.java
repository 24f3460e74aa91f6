package com.renvaza.apps.simulator.mibsim.agent.data;

import com.renvaza.apps.simulator.common.CustomLevel;
import com.renvaza.apps.simulator.common.MibNode;
import com.renvaza.apps.simulator.common.MibTree;
import com.renvaza.apps.simulator.mibsim.agent.OidsConstants;
import com.renvaza.common.utils.Oid;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

/**
 * performSearch binary-searches dataContainer, so the list must be sorted by OID for get, getNext
 * and set to give defined results.
 */
public class StaticSimulatorData implements BaseData, LoadableData {

    // Lista concatenata che fa da contenitore
    protected List<MibNode> dataContainer = null;
    /**
     * Set by a successful loadData or by setDataLoaded; never reset.
     */
    private boolean dataLoaded;
    private String ipAddress;
    
    private static final Logger LOGGER = Logger.getLogger(StaticSimulatorData.class.getName());

    /**
     * Creates an empty data structure for the simulator
     */
    public StaticSimulatorData() {
        // memorizza in una lista concatenata i "nodi" trovati che possono essere ordinati
        dataContainer = new LinkedList<MibNode>();
        dataLoaded = false;
    }

    /**
     * Recupera nella struttura dati il "nodo" corrispondente alla chiave data OID
     * @param aKey chiave
     * @return null se non trova l' OID, altrimenti il nodo corrispondente
     */
    @Override
    public synchronized MibNode get(Oid aKey) {
        MibNode result = null;

        int index = performSearch(aKey);
        if (index>=0) {
            // OID corrispondente e' stato trovato
            result = this.dataContainer.get(index);
        }

        return result;
    }

    /**
     * Recupera nella struttura dati il "nodo" successivo rispetto all'OID dato
     * @param aKey
     * @return null se non esiste un nodo successivo all'OID dato, altrimenti il nodo successivo
     */
    @Override
    public synchronized MibNode getNext(Oid aKey) {
        MibNode result = null;

        int index = performSearch(aKey);
        if (index < 0) {
            // OID corrispondente non e' stato trovato
            // index identifica la posizione dove inserirlo attraverso il valore:
            //		-(insertionPoint + 1)
            // quindi per fare il getNext corrispondente ricalcola l'insertion point
            // prendendo l' OID dato in posizione index non lo trova e quindi
            // il risultato e' l' OID + 1
            if(LOGGER.isLoggable(CustomLevel.DEBUG)){
                LOGGER.log(CustomLevel.DEBUG, "oid NOT finded; determining insertion point");
            }
            
            // Recovers the insertion point from -(insertionPoint + 1). For example, -3 gives 2,
            // which is the first node greater than aKey.
            index = -1 - index;
            
            // se l' OID e' sovradimensionato rispetto al numero di elementi si restituisce null
            // poiche' non ci sono altri OID oltre questo
            if (index != this.dataContainer.size()) {
                result = this.dataContainer.get(index);
            }

        } else {
            
            if(LOGGER.isLoggable(CustomLevel.DEBUG)){
                LOGGER.log(CustomLevel.DEBUG, "oid finded.");
            }
            
            // OID corrispondente e' stato trovato
            // restituisce l' elemento successivo, verificando che non sia fuori
            // dai bordi della collezione
            if (index != this.dataContainer.size() - 1) {
                result = this.dataContainer.get(index + 1);
            }
        }

        return result;
    }
    
    /**
     * Insert the given node into the data structure. <i>Consider to reorder the collection afterwards!</i>
     * @param aNode the MibNode object to inserted into the collection
     */
    @Override
    public void addRecord(MibNode aNode) {
        // Appends without sorting; add in OID order, or sort before lookups.
        this.dataContainer.add(aNode);
    }

    
    /**
     * Loads the data from a dump file
     * @param aDataPathIdentifier
     * @throws Exception
     */
    @Override
    public void loadData(String aDataPathIdentifier) throws Exception {
        // Both null and empty paths are rejected before any parsing.
        if(aDataPathIdentifier == null || aDataPathIdentifier.equals("")){
            throw new IllegalArgumentException("invalid configuration; dump file path should not be null or empty.");
        }
        
        // loads data from the dump file and fill all data structures
        List<MibNode> loadedNodes = loadDumpData(aDataPathIdentifier);
        // Appends to existing nodes, so loading twice keeps both sets, including duplicates. There
        // is no sort here; order comes from getNodes.
        populateDumpData(loadedNodes);
        
        setDataLoaded();
    }

    /**
     * Performs a binary search through list looking for the key 
     * @param aKey the identifier of the element to be looked 
     * @return the index of the key if found, otherwise -(insertion point) - 1
     */
    protected int performSearch(Oid aKey) {
        // by default the search pivots on the oid of the mibnode
        // more complex search can pivot on other properties of the MibNode

        MibNode tmp = new MibNode(aKey.toString(), "", null, null, null);
        // The probe node carries only the OID, which is all the comparator reads. On a LinkedList,
        // binarySearch makes O(log n) comparisons but walks the list by iterator.
        int index = Collections.binarySearch(dataContainer, tmp, new NodesComparator());

        return index;
    }

    
    /**
     * @return the number of records
     */
    @Override
    public int size() {
        return this.dataContainer.size();
    }
    
    /**
     * Fills all data structures that represents a simulator
     * @param aData
     */
    private void populateDumpData(List<MibNode> aData){
        // scorre la lista di nodi e popola la struttura dati interna che corrisponde a
        // un simulatore di dati
        for(MibNode node: aData){
            // Goes through addRecord, so subclasses overriding it see each loaded node.
            this.addRecord(node);
        }
    }
    
    /**
     * Loads data from a dump file
     * @param aNewDumpFilePath
     * @return the nodes read from the dump file
     * @throws Exception
     */
    private List<MibNode> loadDumpData(String aNewDumpFilePath) throws Exception{
        // crea un parser compatibile con il formato del dump
        MibTree parser = new MibTree(" ");
        
        parser.addNodes(aNewDumpFilePath);
        
        // Each load replaces the stored IP address.
        this.ipAddress = parser.getIp();
        
        return parser.getNodes();
    }

    @Override
    public Oid getSysObjectId(){
        // Throws IllegalStateException until loadData or setDataLoaded has run.
        if(isDataLoaded()){
            Oid key =  new Oid(OidsConstants.SYS_OBJECT_ID);
            MibNode node = get(key);
            
            return (Oid) node.getValue();
        } else {
            // data should be loaded before having this information
            throw new IllegalStateException("Data should be loaded before getting SysObjectId");
        }
        
    }
    
    /**
     * Determins wheter data has been loaded into this data structure
     * @return true if data has been loaded
     */
    public synchronized boolean isDataLoaded() {
        return dataLoaded;
    }
    /**
     * Explicitly sets that data is loaded
     */
    public synchronized void setDataLoaded() {
        this.dataLoaded = true;
    }
    
    
    /**
     * Compares by Oid.compareTo.
     */
    class NodesComparator implements Comparator<MibNode> {

        /**
         * Compares two MibNodes by their OID values
         * @param node1
         * @param node2
         * @return the result of comparing the OIDs of the two nodes
         */
        @Override
        public int compare(MibNode node1, MibNode node2) {
            Oid oid1 = node1.getOid();
            Oid oid2 = node2.getOid();
            
            return oid1.compareTo(oid2);
        }
    }
    /**
     * @return the ipAddress
     */
    public String getIpAddress() {
        return ipAddress;
    }
}
