/*
 * Reads the trap and notification definitions of one MIB module and writes them as an XML list of
 * traps with generated variable values. main loads a set of standard modules and then the module
 * file into the shared Mib instance. It takes the attribute enumeration of the module named
 * MIB_NAME and passes it to generateTrapsDocument. That method keeps only notification and trap
 * definitions, looks up each listed variable's OID and syntax in the same Mib, and asks
 * generateDummyValueForSyntax for a value of matching type. saveResultXML writes the result to
 * RESULT_XML_LOCATION and echoes it to standard output, while printTrapsInfo prints the same
 * definitions as text.
 */
package com.renvaza.apps.simulator.mibsim.agent.demo;

import com.renvaza.apps.simulator.common.SnmpDataType;
import com.renvaza.common.utils.Counter;
import com.renvaza.common.utils.Counter64;
import com.renvaza.common.utils.Gauge;
import com.renvaza.common.utils.OctetString;
import com.renvaza.common.utils.Oid;
import com.renvaza.common.utils.TimeTicks;
import com.renvaza.network.mib.Attribute;
import com.renvaza.network.mib.MIBLoader;
import com.renvaza.network.mib.MIBUtils;
import com.renvaza.network.mib.Mib;
import com.renvaza.network.mib.MibAttribute;
import com.renvaza.network.mib.MibEnum;
import com.renvaza.network.mib.NotificationType;
import com.renvaza.network.mib.Ranges;
import com.renvaza.network.mib.Syntax;
import com.renvaza.network.mib.TrapType;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TrapsFilesGenerator {

    /**
     * Module file read by main; MIB_NAME must be the module name declared inside it.
     */
    public static final String MIB_FILE = "C:\\Users\\jdoe\\Desktop\\HIRSCHMANN-HMWLANMGT-MIB-9.12.5551-RC1-0004.mib";
    /**
     * Name passed to getMIBDefinition, so it must match the module declared in MIB_FILE.
     */
    public static final String MIB_NAME = "RENVAZA-HMWLANMGT-MIB";
    /**
     * Output path handed to a StreamResult, so each run writes this file anew.
     */
    public static final String RESULT_XML_LOCATION = "C:\\Users\\jdoe\\Documents\\traps_gen_bat.xml";
    /**
     * One Mib instance from Mib.getMib(), used both for loading in main and for the OID and syntax
     * lookups in the other methods, so lookups see every module loaded before them.
     */
    private static final Mib mib = Mib.getMib();

    /**
     * main calls this before reading MIB_FILE; each name is resolved against the base path
     * /data/mibdata/ by MIBUtils.loadMIBs.
     */
    private static void initStdMibs() throws Exception {
        String[] mibNames = {"rfc1724.mib", "rfc1903.mib", "rfc2578.mib", "rfc1850.mib",
            "rfc2819.mib", "rfc2863.mib", "rfc4502.mib", "rfc3418.mib",
            "ianaiftype.mib", "ianaaddressfamilynumbers.mib", "HmPrivate.mib", "hmRingRed.mib",
            "vrrp.mib", "rfc3411.mib", "rfc4188.mib", "rfc2674p.mib", "rfc2674q.mib",
            "hmPlatform4.mib", "hmPlatform4Routing.mib", "hmdhcps.mib", "rfc3413t.mib",
            "rfc3636.mib", "lldp.mib", "hmLLDP.mib", "lldp_dot3.mib", "lldp_dot1.mib",
            "hmARC.mib", "hmdualrstp.mib", "rfc4001.mib", "HmUserGroup.mib",
            "hmsecurity2.mib", "rfc4293.mib", "8021x.mib", "rfc4293.mib",
            "rfc3414.mib", "rfc3415.mib", "rfc3584.mib"};

        MIBUtils.loadMIBs(mibNames, "/data/mibdata/");
    }

    /**
     * Returns a value in [low, high], so (0, 5) gives 0..5. high must not be less than low, or
     * nextLong throws IllegalArgumentException.
     */
    private static int generateRandomInt(int low, int high) {
        Random r = new Random();

        // Widening high to long before adding 1 keeps the exclusive bound from overflowing: for
        // high = Integer.MAX_VALUE the bound is 2147483648L instead of wrapping to
        // Integer.MIN_VALUE, and every result still fits in an int, so the cast loses nothing.
        return (int) r.nextLong(low, (long) high + 1);
    }

    /**
     * Returns an object whose toString becomes the value text in the XML. The first matching
     * isEncodedAs test decides the type, so a syntax that matches several is handled by the
     * earliest branch.
     */
    private static Object generateDummyValueForSyntax(Syntax syntax) {
        // Kept for a syntax matched by no branch, so its value text is empty.
        Object val = "";
        if (syntax.isEncodedAsCounter()) {
            // Values run from 0 to Integer.MAX_VALUE, including for Counter64.
            val = new Counter(generateRandomInt(0, Integer.MAX_VALUE));
        } else if (syntax.isEncodedAsCounter64()) {
            val = new Counter64(generateRandomInt(0, Integer.MAX_VALUE));
        } else if (syntax.isEncodedAsGauge()) {
            val = new Gauge(generateRandomInt(0, Integer.MAX_VALUE));
        } else if (syntax.isEncodedAsInteger()) {
            Ranges ranges = syntax.getSize();
            if (ranges != null && ranges.hasRanges()) {
                // Only the first range is used, both ends included. For example, a range of 1..10
                // yields 1..10, and a range with equal ends yields that value.
                Ranges.Range r = (Ranges.Range) ranges.getUnmodifiableRangeList().get(0);
                val = generateRandomInt((int) r.getValue(), r.getUpperValue().intValue());

            } else {
                // Integers without ranges use an enum value when the syntax has one, and otherwise
                // any non-negative int.
                MibEnum mibEnum = syntax.getEnum();
                // An enum with no entries would ask generateRandomInt for 0..-1, which throws.
                if (null != mibEnum) {
                    // The index is drawn from 0..size-1, so every entry can be chosen.
                    int index = generateRandomInt(0, mibEnum.getEnumList().size() - 1);
                    val = ((MibEnum.Entry) mibEnum.getEnumList().get(index)).getIntValue();
                } else {
                    val = generateRandomInt(0, Integer.MAX_VALUE);
                }
            }
        } else if (syntax.isEncodedAsIpAddress()) {
            try {
                InetAddress addr = InetAddress.getByName("1.1.1.1");
                val = addr.getHostAddress();
            } catch (UnknownHostException e) {
                val = "";
            }
        } else if (syntax.isEncodedAsObjectIdentifier()) {
            // Object identifiers and octet strings get fixed values, so every such variable in the
            // output carries the same text.
            val = new Oid("1.2.2.3.4.5.5.5.6");
        } else if (syntax.isEncodedAsOctetString()) {
            val = OctetString.valueOf("test");
        } else if (syntax.isEncodedAsTimeTicks()) {
            val = new TimeTicks(generateRandomInt(0, Integer.MAX_VALUE));
        }

        return val;
    }

    /**
     * Builds a traps-list root with one trap element per notification or trap definition, in
     * enumeration order. Each trap holds enterprise-oid and specific and, when the definition
     * lists variables, a var-list of variable elements. Each variable has a type attribute and oid
     * and value children. The enumeration is drained here and cannot be reused afterwards.
     */
    private static Document generateTrapsDocument(Enumeration e) throws ParserConfigurationException {
        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

        Document doc = docBuilder.newDocument();
        Element rootElement = doc.createElement("traps-list");
        doc.appendChild(rootElement);

        while (e.hasMoreElements()) {
            Attribute attr = (Attribute) e.nextElement();
            // Any other attribute kind in the module, such as a plain object type, is skipped.
            if ((attr instanceof NotificationType) || (attr instanceof TrapType)) {
                Element trapElement = doc.createElement("trap");
                Oid oid = ((MibAttribute) attr).getObjectId();
                // enterprise-oid holds the trap's OID as cut by subOid(0, size - 1), and specific
                // holds getSubId of the same attribute.
                String enterpriseVal = oid.subOid(0, oid.getSize() - 1).toString();
                Element enterpriseOidEl = doc.createElement("enterprise-oid");
                enterpriseOidEl.appendChild(doc.createTextNode(enterpriseVal));
                trapElement.appendChild(enterpriseOidEl);

                Element specificOidEl = doc.createElement("specific");
                specificOidEl.appendChild(doc.createTextNode(String.valueOf(((MibAttribute) attr).getSubId())));
                trapElement.appendChild(specificOidEl);

                // This empty list is always replaced by one of the two branches below, since only
                // those two kinds pass the test above.
                List<String> variables = new ArrayList<String>();
                if (attr instanceof NotificationType) {
                    variables = ((NotificationType) attr).getObjectList();
                } else if (attr instanceof TrapType) {
                    variables = ((TrapType) attr).getVariableList();
                }

                // A trap without variables gets no var-list element at all, rather than an empty
                // one.
                if (variables.size() > 0) {
                    Element variablesListEl = doc.createElement("var-list");
                    for (Object var : variables) {
                        Element variableEl = doc.createElement("variable");
                        // Each variable name must resolve through both getObjectType and
                        // getAttribute in the shared Mib. The syntax found here drives both the
                        // type attribute and the generated value, so the two agree.
                        Syntax syntax = mib.getObjectType((String) var).getSyntax();
                        SnmpDataType dataType = SnmpDataType.getSNMPDataType(syntax);
                        Attr attrType = doc.createAttribute("type");
                        attrType.setValue(dataType.toString());
                        variableEl.setAttributeNode(attrType);
                        Element varOid = doc.createElement("oid");
                        varOid.appendChild(doc.createTextNode(mib.getAttribute((String) var).getObjectId().toString()));
                        variableEl.appendChild(varOid);
                        Element varValue = doc.createElement("value");
                        // Values are random, so two outputs made from the same module differ in
                        // their value text.
                        varValue.appendChild(doc.createTextNode(generateDummyValueForSyntax(syntax).toString()));
                        variableEl.appendChild(varValue);
                        variablesListEl.appendChild(variableEl);
                    }
                    trapElement.appendChild(variablesListEl);
                }

                rootElement.appendChild(trapElement);
            }
        }

        return doc;
    }

    /**
     * Prints each notification or trap with its name, description, enterprise OID, specific value
     * and each variable's OID and syntax, followed by a total count of both kinds. Like
     * generateTrapsDocument it drains the enumeration, so each needs its own from
     * getAttributeEnumeration.
     */
    private static void printTrapsInfo(Enumeration e) {
        int trapsNr = 0;
        while (e.hasMoreElements()) {
            Attribute attr = (Attribute) e.nextElement();

            if (attr instanceof NotificationType) {
                trapsNr++;
                System.out.println("========================================================");
                System.out.println("Var name: " + attr.getName());
                System.out.println("Description: " + ((NotificationType) attr).getFormatedDescription());
                System.out.println("Object type: NotificationType");
                System.out.println("Enterprise oid: " + ((MibAttribute) attr).getObjectId().subOid(0, ((MibAttribute) attr).getObjectId().getSize() - 1));
                System.out.println("Specific: " + ((MibAttribute) attr).getSubId());
                System.out.println("Variables nr: " + ((NotificationType) attr).getObjectList().size());
                for (Object o : ((NotificationType) attr).getObjectList()) {
                    System.out.println((String) o + " oid: " + mib.getAttribute((String) o).getObjectId() + " type: " + mib.getObjectType((String) o).getSyntax().toString());
                }
                System.out.println("========================================================");
            }

            if (attr instanceof TrapType) {
                trapsNr++;
                System.out.println("========================================================");
                System.out.println("Var name: " + attr.getName());
                System.out.println("Description: " + ((TrapType) attr).getFormatedDescription());
                System.out.println("Object type: TrapType");
                System.out.println("Enterprise oid: " + ((MibAttribute) attr).getObjectId().subOid(0, ((MibAttribute) attr).getObjectId().getSize() - 1));
                System.out.println("Specific: " + ((MibAttribute) attr).getSubId());
                System.out.println("Variables nr: " + ((TrapType) attr).getVariableList().size());
                for (Object o : ((TrapType) attr).getVariableList()) {
                    System.out.println((String) o + " oid: " + mib.getAttribute((String) o).getObjectId() + " type: " + mib.getObjectType((String) o).getSyntax().toString());
                }
                System.out.println("========================================================");
            }
        }
        System.out.println("Total number of traps: " + trapsNr);
    }

    /**
     * INDENT turns on line breaks, and the indent-amount key sets two spaces per level for
     * transformers that honour it.
     */
    private static void saveResultXML(Document doc, String path) throws TransformerConfigurationException, TransformerException {
        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        Transformer transformer = transformerFactory.newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");

        transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
        DOMSource source = new DOMSource(doc);
        StreamResult result = new StreamResult(new File(path));
        transformer.transform(source, result);

        // The same source is transformed a second time, to System.out, so the console shows what
        // was saved to the file.
        StreamResult consoleResult = new StreamResult(System.out);
        transformer.transform(source, consoleResult);
    }

    /**
     * Runs the standard modules, the module file, the enumeration, the document and the save in
     * that order. An exception at any step is logged at SEVERE and ends main, so nothing is
     * written when loading fails.
     */
    public static void main(String[] args) {

        try {

            initStdMibs();
            // InputStreamReader here decodes the module file with the platform default charset.
            MIBLoader.load(mib, new InputStreamReader(new FileInputStream(new File(MIB_FILE))));
            Enumeration e = mib.getMIBDefinition(MIB_NAME).getAttributeEnumeration();

            Document doc = generateTrapsDocument(e);
            saveResultXML(doc, RESULT_XML_LOCATION);

        } catch (Exception ex) {
            Logger.getLogger(TrapsFilesGenerator.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
