/*
 * Entry point of the dump tool, which runs either a Swing GUI or a headless walk depending on the
 * command line. parseArguments sets the static mode flags and the settings. With no arguments, or
 * with -rootdir and a folder, the GUI starts, the second case in wizard mode. A headless run
 * builds a Dumper from the parsed settings and starts its walk, and main then returns while the
 * walk thread continues. This object listens for the dumper's events: in the GUI it refreshes the
 * view and, when the walk ends, reports it and in wizard mode saves and closes; headless, it saves
 * the dump file on the final event.
 */
package com.renvaza.apps.simulator.dumper;

import com.renvaza.apps.simulator.common.InputValidator;
import com.renvaza.apps.simulator.common.SimulatorEvent;
import com.renvaza.apps.simulator.common.SimulatorEventListener;
import com.renvaza.apps.simulator.common.SnmpAuth;
import com.renvaza.apps.simulator.common.SnmpEncr;
import com.renvaza.apps.simulator.common.gui.GuiUtils;
import com.renvaza.apps.simulator.dumper.gui.BaseDumperGUI;
import com.renvaza.apps.simulator.dumper.gui.DumperGui;
import com.renvaza.apps.simulator.dumper.gui.InternalDumperDataSaver;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

public class DumperApp implements DumperHandler, InternalDumperDataSaver, SimulatorEventListener {

    /**
     * Null until createAndShowGUI runs on the event thread; eventReceived uses it only when
     * guiEnabled is set.
     */
    private BaseDumperGUI dumperGui = null;
    private Dumper dumper = null;
    private DumperSettings currentSettings = new DumperSettings();
    /**
     * These are static because argument parsing sets them before any GUI or dumper exists, and
     * eventReceived reads them later from the walk's events.
     */
    private static boolean guiEnabled = false;
    /**
     * True only for the -rootdir form; in that mode the final event saves into the given folder
     * and closes the window.
     */
    private static boolean wizard = false;
    private static final Logger LOGGER = Logger.getLogger(DumperApp.class.getName());

    public static void main(String[] args) {
        // A new app starts with default settings, which parseArguments replaces unless it exits or
        // chooses the plain GUI.
        DumperApp app = new DumperApp();
        app.parseArguments(args);
        
        if (guiEnabled) {
            app.startGUI();
        } else {
            // Stores again the settings that parseArguments already set; the dumper is then built
            // from them.
            app.setConfig(app.getConfig());
            try {
                app.createDumper();
                // Returns once the walk thread has started; the saving happens later in
                // eventReceived.
                app.getDump();
            } catch (Exception ex) {
                // A failure to create or start the dumper is only logged, and no file is written.
                LOGGER.log(Level.SEVERE, null, ex);
            }
        }
    }

    private void startGUI() {
        GuiUtils.setSystemLAF();
        // Window creation is queued on the Swing event thread after the look and feel has been
        // set.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                createAndShowGUI();
            }
        });
    }

    private void createAndShowGUI() {

        // Passes this object, which implements DumperHandler and InternalDumperDataSaver, to the
        // window.
        dumperGui = new DumperGui(this);
        ((DumperGui) dumperGui).setVisible(true);
    }

    @Override
    public void createDumper() throws Exception {
        // Each call creates a fresh Dumper from the current settings. In GUI mode dumperGui must
        // already exist, because the view is bound to the dumper's live record list.
        dumper = new Dumper(currentSettings);
        dumper.addEventListener(this);
        if (guiEnabled) {
            dumperGui.setDataSource(dumper.getData());
        }
    }

    @Override
    public void getDump() throws Exception {
        // Like saveDumpResult, cancelDump and saveData, this requires createDumper to have run,
        // because dumper is null until then.
        dumper.getDump();
    }

    @Override
    public void saveDumpResult(String path) throws Exception {
        dumper.saveDump(path);
    }

    @Override
    public void cancelDump() {
        dumper.cancelDump();
    }

    @Override
    public void setConfig(final DumperSettings settings) {
        // Keeps the given reference as it is; the next createDumper uses it.
        currentSettings = settings;
    }

    @Override
    public DumperSettings getConfig() {
        return currentSettings;
    }

    @Override
    public void eventReceived(SimulatorEvent event) {
        if (!(event instanceof DumperEvent)) {
            // Any other event type is rejected, because the cast to DumperEvent below depends on
            // it.
            throw new IllegalArgumentException("DumperEvent expected.");
        }
        int type = event.getType();
        if (guiEnabled) {
            DumpStatistics statistics = ((DumperEvent)event).getStat();
            // Every event, partial or final, updates the displayed count of received OIDs.
            dumperGui.refreshView(statistics.getReceivedOidsNo());
            // The non-partial types 1 to 3 mean the walk has ended: finished, cancelled or failed.
            if (type != DumperEvent.PARTIAL_DATA) {
                dumperGui.dumperStopped(type, event.getMessage(),statistics);
                if (wizard) {
                    ((DumperGui) dumperGui).setVisible(false);
                    try {
                        // In wizard mode the dump path holds the -rootdir folder, so saveData
                        // writes dump.xml and data.txt there.
                        saveData(getConfig().getDumpFilePath());
                    } catch (Exception ex) {
                        LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
                    }
                    ((DumperGui) dumperGui).dispose();
                }
            }
        } else {
            // Headless runs ignore partial events and save the final result once, to the
            // configured path, whatever the end type.
            if (type != DumperEvent.PARTIAL_DATA) {
                try {
                    System.out.println("save in "+getConfig().getDumpFilePath());
                    saveDumpResult(getConfig().getDumpFilePath());
                } catch (Exception ex) {
                    LOGGER.log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    @Override
    public void saveData(String path) throws Exception {
        dumper.saveData(path);
    }

    /**
     * Chooses the mode and builds the settings. No arguments enable the GUI; a lone -? or -help
     * prints usage and exits with 0; -rootdir with one folder starts the GUI wizard. Anything else
     * must name -hostAddress and -dumpFilePath and is read as option-value pairs. Any exception,
     * including a malformed number, prints usage and exits with -1.
     */
    private void parseArguments(String[] args) {
        DumperSettings dmpSettings = new DumperSettings();
        int i = 0;
        int minimumRequired = 0;

        if (args.length == 0) {
            guiEnabled = true;
            return;
        }
        try {
            // Only a single help flag exits here; when combined with other options, it is handled
            // in the loop below.
            if ((args[i].equals("-?") || args[i].equals("-help")) && args.length == 1) {
                usage();
                System.exit(0);
            }


            // Exactly two arguments are needed here; otherwise -rootdir reaches the option loop,
            // where it is not an accepted option.
            if (args.length == 2 && args[0].equals("-rootdir")) {
                System.out.println(args[1]);
                // A bare folder name is resolved against the working directory by
                // parseFileDumpPath.
                dmpSettings.setDumpFilePath(parseFileDumpPath(args[1]));

                setConfig(dmpSettings);
                guiEnabled = true;
                wizard = true;
            } else {
                // Counts occurrences of the two mandatory options, ignoring case; fewer than two
                // occurrences fail before any value is read.
                for (i = 0; i < args.length; i++) {
                    if (args[i].equalsIgnoreCase("-hostAddress") || args[i].equalsIgnoreCase("-dumpFilePath")) {
                        minimumRequired++;
                    }
                }

                if (minimumRequired < 2) {
                    throw new Exception("-hostAddress and -dumpFilePath are mandatory, use -? or -help for help");
                }
                guiEnabled = false;
                for (i = 0; i < args.length; i++) {
                    if (args[i].equals("-?") || args[i].equals("-help")) {
                        // A help flag among other options prints usage, and parsing continues with
                        // the next argument.
                        usage();
                    } else {
                        // Every other option takes a value, so an option in the last position is
                        // rejected, e.g. "-portNo" alone at the end.
                        if (i + 1 == args.length) {
                            throw new Exception("Invalid number of arguments");
                        }
                        switch (args[i]) {
                            case "-hostAddress":
                                // Each case advances i past its value, so the loop's own increment
                                // lands on the next option.
                                i++;
                                if (InputValidator.isIpAdressValid(args[i])) {
                                    dmpSettings.setHostAddress(args[i]);
                                } else {
                                    throw new Exception("Wrong hostAddres");
                                }
                                break;
                            case "-dumpFilePath":
                                i++;
                                dmpSettings.setDumpFilePath(parseFileDumpPath(args[i]));
                                break;
                            case "-portNo":
                                i++;
                                if (InputValidator.isPortValid(args[i])) {
                                    dmpSettings.setPort(Integer.parseInt(args[i]));
                                } else {
                                    throw new Exception("Port is not valid");
                                }
                                break;
                            case "-snmpVersion":
                                i++;
                                switch (args[i]) {
                                    case "v1":
                                        dmpSettings.setVersion(0);
                                        break;
                                    case "v2":
                                        dmpSettings.setVersion(1);
                                        break;
                                    case "v3":
                                        dmpSettings.setVersion(3);
                                        break;
                                    default:
                                        throw new Exception("Snmp version must be one of v1/v2/v3");
                                }
                                break;
                            case "-retriesNo":
                                i++;
                                // Unlike the other numeric options, the retry count is not checked
                                // by InputValidator; a non-number throws NumberFormatException and
                                // exits through the catch.
                                dmpSettings.setRetriesNo(Integer.parseInt(args[i]));
                                break;
                            case "-timeOutNo":
                                i++;
                                if (InputValidator.isTimeOutValid(args[i])) {
                                    dmpSettings.setTimeout(Integer.parseInt(args[i]));
                                } else {
                                    throw new Exception("Time out is not valid");
                                }
                                break;
                            case "-readComm":
                                i++;
                                if (InputValidator.isComunityValid(args[i])) {
                                    dmpSettings.getSnmpCredentials().setReadCommunity(args[i]);
                                } else {
                                    throw new Exception("Community is not valid");
                                }
                                break;
                            case "-writeComm":
                                i++;
                                if (InputValidator.isComunityValid(args[i])) {
                                    dmpSettings.getSnmpCredentials().setWriteCommunity(args[i]);
                                } else {
                                    throw new Exception("Community is not valid");
                                }
                                break;
                            case "-userName":
                                i++;
                                dmpSettings.getSnmpCredentials().setUsername(args[i]);
                                break;
                            case "-password":
                                i++;
                                dmpSettings.getSnmpCredentials().setPassword(args[i]);
                                break;
                            case "-authentication":
                                i++;
                                switch (args[i]) {
                                    case "noAuth":
                                        dmpSettings.getSnmpCredentials().setAuthentication(SnmpAuth.NoAuth);
                                        break;
                                    case "md5":
                                        dmpSettings.getSnmpCredentials().setAuthentication(SnmpAuth.MD5);
                                        break;
                                    case "sha":
                                        dmpSettings.getSnmpCredentials().setAuthentication(SnmpAuth.SHA);
                                        break;
                                    default:
                                        throw new Exception("Authentication not valid");
                                }
                                break;
                            case "-oidNotification":
                                i++;
                                if (InputValidator.isOidNotificationValid(args[i])) {
                                    dmpSettings.setOidsReceivedNotification(Integer.parseInt(args[i]));
                                } else {
                                    throw new Exception("Oid notification number invalid");
                                }
                                break;
                            case "-startOid":
                                i++;
                                if (InputValidator.isOidValid(args[i])) {
                                    dmpSettings.setStartOid(args[i]);
                                } else {
                                    throw new Exception("Start Oid not valid");
                                }
                                break;
                            case "-encription":
                                i++;
                                // The value after -encription is itself a keyword; -desPassword
                                // and -aesPassword take a further password argument, e.g.
                                // "-encription -aesPassword pw" selects AES with password pw.
                                switch (args[i]) {
                                    case "noEncr":
                                        dmpSettings.getSnmpCredentials().setEncryption(SnmpEncr.NoEncr);
                                        break;
                                    case "-desPassword":
                                        i++;
                                        // The pair check at the top of the loop covered only the
                                        // keyword, so the password argument is checked here.
                                        if (i == args.length) {
                                            throw new Exception("Encription not valid");
                                        }
                                        dmpSettings.getSnmpCredentials().setEncryption(SnmpEncr.DES);
                                        dmpSettings.getSnmpCredentials().setEncryptionPassword(args[i]);
                                        break;
                                    case "-aesPassword":
                                        i++;
                                        if (i == args.length) {
                                            throw new Exception("Encription not valid");
                                        }
                                        dmpSettings.getSnmpCredentials().setEncryption(SnmpEncr.AES);
                                        dmpSettings.getSnmpCredentials().setEncryptionPassword(args[i]);
                                        break;
                                    default:
                                        throw new Exception("Encription not valid");
                                }
                                break;
                            default:
                                throw new Exception("Invalid arguments");
                        }
                    }
                }
                // Settings are stored only after every option has been parsed; a failure exits
                // before setConfig runs.
                setConfig(dmpSettings);

            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            usage();
            // Exits the whole JVM with -1 after logging the cause and printing usage.
            System.exit(-1);
        }
    }

    private static void usage() {

        // Prints to standard error; the defaults listed here are text only and are not applied by
        // this method.
        System.err.println("-hostAddress IP_ADDRES (NO default)\n"
                + "-dumpFilePath (String) (NO default)\n"
                + "[-portNo (int) (default: 161, range 0-65535)]\n"
                + "[-snmpVersion  v1/v2/v3 (default: v1)]\n"
                + "[-retriesNo  (int) (default: 3)]\n"
                + "[-timeOutNo(int) (default: 0, range 1-9999)]\n"
                + "[-readComm (String) (default: public)]\n"
                + "[-writeComm (String) (default: private)]\n"
                + "[-userName (String) (default: admin)]\n"
                + "[-password (String) (default: )]\n"
                + "[-authentication noAuth/md5/sha (default: noAuth)]\n"
                + "[-encription noEncr/[desPassword (String)]/[aesPassword (String)] (default: noEncr)]\n"
                + "[-oidNotification (int) (default: 500, range: 100 - 5000)]\n"
                + "[-startOid (String) (default: 1.0)]\n");

    }

    /**
     * Returns a path that contains the platform separator unchanged and places a bare name in the
     * working directory, e.g. with separator "/" and user.dir "/home/u", "out.xml" becomes
     * "/home/u/out.xml".
     */
    public static String parseFileDumpPath(String dmpfile) {
        int index = dmpfile.lastIndexOf(File.separator);
        if (index != -1) {
            return dmpfile;
        }
        StringBuilder sb = new StringBuilder(System.getProperty("user.dir"));
        sb.append(File.separator).append(dmpfile);
        return sb.toString();
    }
}
