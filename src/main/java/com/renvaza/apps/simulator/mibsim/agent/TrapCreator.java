package com.renvaza.apps.simulator.mibsim.agent;

import com.renvaza.common.utils.Oid;
import com.renvaza.network.snmp.Message;
import com.renvaza.network.snmp.MessageV1;
import com.renvaza.network.snmp.MessageV2c;
import com.renvaza.network.snmp.NonTrapPDU;
import com.renvaza.network.snmp.PDU;
import com.renvaza.network.snmp.TrapPDU;
import com.renvaza.network.snmp.VarBind;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Creates traps to be sent.
 */
public class TrapCreator implements Runnable {

    /**
     * Reference to sender object.
     */
    private final TrapSender senderReference;
    
    /**
     * Maintains information for trap to be created.
     */
    private final TrapInfo trapInfo;
    
    /**
     * Logger.
     */
    private static final Logger LOGGER = 
        Logger.getLogger(TrapCreator.class.getName());
    
    /**
     * Constructor.
     * @param sender a {@link TrapSender}.
     * @param trapInfo a {@link TrapInfo}.
     */
    TrapCreator(TrapSender sender, TrapInfo trapInfo) {
        this.senderReference = sender;
        this.trapInfo = trapInfo;
    }
    
    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // One PDU is built per trap, and one message is queued for each enabled destination.
        // Disabled destinations are skipped.
        List<TrapDestination> destinations = 
            senderReference.getSettings().getTrapDestinations();
        // Built once and shared by every queued message. Only the community differs per
        // destination.
        PDU pdu = createBasePdu(trapInfo);
        Message message = null;
        for (TrapDestination currentDestination : destinations) {
            if (!currentDestination.isEnabled()) {
                continue;
            }
            String community = currentDestination.getPassword();
            // The SNMP version comes from the sender settings, so all destinations get the same
            // format.
            if (senderReference.getSettings().isTrapV2Format()) {
                message = new MessageV2c(pdu, community);
            } else {
                message = new MessageV1(pdu, community);
            }
            // Queued as an Object array holding message, port and address, in that order.
            senderReference.addTrap(new Object[] {message, 
                currentDestination.getPort(), currentDestination.getAddress()});
        }
    }
    
    /**
     * Creates a base PDU.
     * @param trapInfo a {@link TrapInfo}.
     * @return a {@link PDU} object.
     */
    private PDU createBasePdu(TrapInfo trapInfo) {
        PDU basePdu = null;
        List<VarBind> vars = trapInfo.getVars();
        // A null list and an empty list both mean no extra variable binds.
        boolean addVarBinds = vars != null && !vars.isEmpty();
        VarBind var = null;
        if (senderReference.getSettings().isTrapV2Format()) {
            /* message is v2; 167 is the SNMPv2 trap PDU type */
            basePdu = new NonTrapPDU(167);
            /* add up time variable bind. */
            var = new VarBind(new Oid(OidsConstants.SYS_UP_TIME), 
                senderReference.getSysUpTime());
            // The v2 binds are ordered as uptime first, then any extra binds, then the trap OID
            // bind.
            basePdu.addVarBind(var);
            
            /* add extra variable binds if any */
            if (addVarBinds) {
                for (VarBind v : vars) {
                    basePdu.addVarBind(v);
                }
            }
            Oid trapOid = null;
            /* determine trap oid; generic 6 is enterprise specific */
            if (trapInfo.getGeneric() == 6) {
                // For enterprise-specific traps, the caller's enterprise OID becomes the trap OID
                // as is.
                trapOid = trapInfo.getEnterpriseOid();
            } else {
                /* convert from generic type trap (passed as parameter) as snmp v2c trap. */
                String oidStr = "";
                // Generic 0 to 5 map in order to the standard SNMPv2 generic notification OIDs
                // ending .1 to .6. For example, generic 2 becomes 1.3.6.1.6.3.1.1.5.3.
                switch (trapInfo.getGeneric()) {
                case 0:
                    oidStr = OidsConstants.COLD_START;
                    break;
                case 1:
                    oidStr = OidsConstants.WARM_START;
                    break;
                case 2:
                    oidStr = OidsConstants.LINK_DOWN;
                    break;
                case 3:
                    oidStr = OidsConstants.LINK_UP;
                    break;
                case 4:
                    oidStr = OidsConstants.AUTHENTICATION_FAILURE;
                    break;
                case 5:
                    oidStr = OidsConstants.EGP_NEIGHBOR_LOSS;
                    break;
                default:
                    break;
                }
                trapOid = new Oid(oidStr);
            }
            var = new VarBind(new Oid(OidsConstants.SNMP_TRAP), trapOid);
            basePdu.addVarBind(var);
            
        } else {
            /* message is v1 */
            basePdu = new TrapPDU();
            /* 
             * set enterprise object id. If the enterpriseSpecificTrap is 
             * triggered, we use the given oid, otherwise the system's oid
             */
            Oid trapOid = null;
            if (trapInfo.getGeneric() == 6) {
                trapOid = trapInfo.getEnterpriseOid();
            } else {
                // Non-enterprise v1 traps carry the agent's own system OID in the enterprise
                // field.
                trapOid = senderReference.getSysOid();
            }
            ((TrapPDU) basePdu).setEnterprise(trapOid);
            
            /* set other pdu infos */
            ((TrapPDU) basePdu).setSenderAddress(getLocalHostLANAddress());
            ((TrapPDU) basePdu).setGeneric(trapInfo.getGeneric());
            ((TrapPDU) basePdu).setSpecific(trapInfo.getSpecific());
            ((TrapPDU) basePdu).setTimeStamp(senderReference.getSysUpTime());
            
            /* add extra variable binds if any */
            if (addVarBinds) {
                for (VarBind v : vars) {
                    basePdu.addVarBind(v);
                }
            }
        }
        return basePdu;
    }
    
    /**
     * Returns the local host address.
     * @return an {@link InetAddress} object.
     */
    private static InetAddress getLocalHostLANAddress() {
        // Picks the first non-loopback site-local address. Otherwise it takes the first other
        // non-loopback address, and otherwise InetAddress.getLocalHost().
        try {
            InetAddress candidateAddress = null;
            // Iterate all NICs (network interface cards)...
            for (Enumeration<NetworkInterface> ifaces = NetworkInterface.getNetworkInterfaces(); 
                    ifaces.hasMoreElements();) {
                NetworkInterface iface = ifaces.nextElement();
                // Iterate all IP addresses assigned to each card...
              for (Enumeration<InetAddress> inetAddrs = iface.getInetAddresses(); 
                      inetAddrs.hasMoreElements();) {
                  InetAddress inetAddr = inetAddrs.nextElement();
                  if (!inetAddr.isLoopbackAddress()) {
                      if (inetAddr.isSiteLocalAddress()) {
                          // Found non-loopback site-local address. Return it immediately...
                          return inetAddr;
                      } else if (candidateAddress == null) {
                          // Found non-loopback address, but not necessarily site-local.
                          // Store it as a candidate to be returned if site-local address is not subsequently found...
                          candidateAddress = inetAddr;
                          // Note that we don't repeatedly assign non-loopback non-site-local addresses as candidates, 
                          // only the first. For subsequent iterations, candidate will be non-null.
                      }
                  }
              }
            }
            if (candidateAddress != null) {
                // We did not find a site-local address, but we found some other non-loopback address.
                // Return this non-loopback candidate address...
                return candidateAddress;
            }
            // At this point, we did not find a non-loopback address.
            // Fall back to returning whatever InetAddress.getLocalHost() returns...
            InetAddress jdkSuppliedAddress = InetAddress.getLocalHost();
            LOGGER.severe("Cannot find local IP Address; return null");
            return jdkSuppliedAddress;
        }
        catch (Exception e) {
            e.printStackTrace();
            LOGGER.log(Level.SEVERE, 
                "Cannot find local IP Address because {0}; return null", 
                e.getMessage());
        }
        // Reached only after an exception, so the v1 sender address is then set to null.
        return null;
    }
}
