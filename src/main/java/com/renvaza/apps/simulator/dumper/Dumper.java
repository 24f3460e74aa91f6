/*
 * Runs an SNMP walk on a background thread and collects the records added through addRecord in a
 * synchronized list. Results come back through dumpResult, which clears the running walker on any
 * non-partial message and fires a DumperEvent to listeners. saveDump turns the records into a
 * MibTree and writes it, but refuses while a walk is running; saveData also writes the raw records
 * as text.
 */
package com.renvaza.apps.simulator.dumper;

import com.renvaza.apps.simulator.common.MibTree;
import com.renvaza.apps.simulator.common.SimulatorEventListener;
import com.renvaza.apps.simulator.common.SimulatorEventsSender;
import com.renvaza.apps.simulator.common.SnmpDataType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Dumper implements BaseDumper {

    private BaseWalker walker;
    private DumperSettings settings;
    private SimulatorEventsSender eventsSender;
    private static final Logger LOGGER = Logger.getLogger(Dumper.class.getName());
    /**
     * Each record is {OID string, SnmpDataType, value string}, the layout that getMibTreeData
     * casts to and saveInternalData writes.
     */
    private List<Object[]> data;

    /**
     * The constructor starts nothing; getDump starts the walk and throws if the settings were
     * null.
     */
    public Dumper(DumperSettings settings) throws Exception{
        this.settings = settings;
        eventsSender = new SimulatorEventsSender();
        data = Collections.synchronizedList(new LinkedList<Object[]>());
    }

    @Override
    public void getDump() throws Exception {
        if(settings == null){
            throw new IllegalStateException("Dumper not yet initialised.");
        }
        LOGGER.info("Dumper get data started");
        // Locking on this makes starting, clearing and cancelling the walker atomic; a second call
        // while a walk runs starts nothing.
        synchronized (this) {
                if (walker == null) {
                    walker = new SyncConnectionBasedWalker(this, settings);
                    // The walker receives this Dumper and runs on its own thread, so getDump
                    // returns at once.
                    new Thread(walker).start();
                }
        }
    }

    protected void dumpResult(String message, int recordsNo, final List<String> failedOids, final List<String> resumedOids){
        // Partial results keep the walker set, so the walk is still treated as running; any other
        // message clears it and allows getDump or saveDump again.
        if(!message.equals(DumperEvent.PARTIAL_RESULTS_MSG)){
            synchronized (this) {
                walker = null;
            }
        }
        LOGGER.log(Level.INFO,"Dump result: {0}; records achieved: {1}",new Object[]{message, recordsNo});
        fireDumperEvent(message, recordsNo, failedOids, resumedOids);
    }

    @Override
    public void saveDump(String dumpFilePath) throws IOException {
        synchronized (this) {
            if (walker != null) {
                throw new IllegalStateException("Illegal call; still getting data.");
            }
        }
        if (LOGGER.isLoggable(Level.FINE)) {
            LOGGER.fine("Save data called");
        }
        // With no records, an error is logged and no file is written.
        if (data.isEmpty()) {
            LOGGER.severe("no data to be saved");
        } else {
            if (dumpFilePath == null || dumpFilePath.equals("")) {
                dumpFilePath = settings.getDumpFilePath();
            }
            MibTree treeData = getMibTreeData();
            if (LOGGER.isLoggable(Level.FINE)) {
                LOGGER.fine("Saving mib tree data");
            }
            treeData.saveTree(dumpFilePath);
            LOGGER.info("Mib tree saved");
        }
    }

    public void saveData(String folderPath) throws IOException {
        // Treats the argument as a folder and writes dump.xml and data.txt inside it; saveDump
        // throws first if a walk is running.
        saveDump(folderPath +File.separator+"dump.xml"); //NOI18N
        saveInternalData(folderPath +File.separator +"data.txt"); //NOI18N
    }

    private void saveInternalData(final String dataFilePath) throws IOException {
        if (LOGGER.isLoggable(Level.FINE)) {
            LOGGER.fine("Saving internal data");
        }
        File file = new File(dataFilePath);
        OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file));
        for (Object[] record : data) {
            StringBuilder sb = new StringBuilder();
            // Writes one "oid;type;value" line per record, using the type's toString.
            sb.append(record[0]).
                    append(";"). //NOI18N
                    append(record[1].toString()).
                    append(";"). //NOI18N
                    append(record[2]).
                    append(System.getProperty("line.separator")); //NOI18N
            writer.write(sb.toString());
        }
        writer.close();
    }

    @Override
    public void cancelDump() {
        synchronized(this){
            if(walker!= null){
                LOGGER.info("Cancel data getting.");// NOI18N
                // This only signals the walker; the walker field stays set until dumpResult
                // receives a non-partial message.
                walker.stopWalk();
            }
        }
    }

    @Override
    public void addEventListener(SimulatorEventListener sel) {
        eventsSender.addSimEventListener(sel);
    }

    @Override
    public void removeEventListener(SimulatorEventListener sel) {
        eventsSender.removeSimEventListener(sel);
    }

    private void fireDumperEvent(final String message, final int recordsNo, final List<String> failedOids, final List<String> resumedOids) {
        // event type: 1 walk finished or cancelled, 2 duplicate OID, 3 other failure
        int id;
        if(message.equals(BaseWalker.END_OF_MIB) || message.equals(BaseWalker.WALK_CANCELED)){
            id = 1;
        }else if(message.equals(DumperEvent.PARTIAL_RESULTS_MSG)){
            // Partial results map to PARTIAL_DATA (4), which keeps them apart from the final types
            // 1 to 3.
            id = DumperEvent.PARTIAL_DATA;
        }else if(message.startsWith(BaseWalker.ABNORMAL_END_OF_MIB)){
            id = 2;
        }else{
            id = 3;
        }
        DumperEvent event = new DumperEvent(this, id, message, new DumpStatistics(recordsNo,failedOids,resumedOids));
        eventsSender.fireEvent(event);
    }

    MibTree getMibTreeData() {
        MibTree result = new MibTree(settings.getHostAddress());
        if (LOGGER.isLoggable(Level.FINE)) {
            LOGGER.fine("Inserting data into mib tree");
        }
        for (Object[] currentRecord : data) {
            result.addOrUpdateNode((String) currentRecord[0], (String) currentRecord[2],
                    (SnmpDataType) currentRecord[1], null, null);
        }
        return result;
    }

    public void addRecord(Object[] record) {
        data.add(record);
    }

    public List<Object[]> getData(){
        return data;
    }

    /**
     * Scans every record in order; null or empty input returns false without scanning.
     */
    public boolean containsRecordWithOidAsString(String oidStr){
        if(oidStr == null || oidStr.equals("")){
            return false;
        }
        for(Object[] crtRecord : data){
            if(oidStr.equals(crtRecord[0])){
                return true;
            }
        }
        return false;
    }

}
