/*
 * Turns a traps XML file into TrapInfo objects, with an optional schema check first. validateXML
 * and parseTrapsFile each open the file at the stored path on their own. parseTrapsFile does not
 * run the validation, so callers that want it must call validateXML first. Parsing reads only the
 * first traps-list element. Each trap child element becomes one enterprise-specific TrapInfo, and
 * its variable elements become VarBinds whose values are converted by SnmpDataType. Traps are
 * returned in document order.
 */
package com.renvaza.apps.simulator.mibsim.agent;

import com.renvaza.apps.simulator.common.SnmpDataType;
import com.renvaza.common.utils.Oid;
import com.renvaza.network.snmp.VarBind;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Turns a traps XML file into TrapInfo objects.
 */
public class MultipleTrapsFileParser {
    /**
     * The path is fixed at construction and reread by each method call, so edits to the file
     * between validation and parsing are not detected.
     */
    private final String filePath;
    
    public MultipleTrapsFileParser(String aFilePath){
        filePath = aFilePath;
    }
    
    /**
     * Returns the exception message when the schema cannot be loaded or the file does not match
     * it, and an empty string when validation passes; failures are also logged.
     */
    public String validateXML(){                  
        SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
        try {
            ClassLoader loader = this.getClass().getClassLoader();
            // The schema is looked up on the classpath first; only when it is absent is it read
            // from res\trapsxmlres under the working directory, built with backslash separators.
            URL url = loader.getResource(MultipleTrapsFileConstants.TEMPLATE_SCHEMA_NAME);         
            Schema schema;
            if(url == null){
                schema = factory.newSchema(new File(System.getProperty("user.dir") + "\\res\\trapsxmlres\\" + MultipleTrapsFileConstants.TEMPLATE_SCHEMA_NAME));
            }else{
                schema = factory.newSchema(url);
            }
            Validator validator = schema.newValidator();
            // no external DTDs in the validated traps file
            validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            validator.validate(new StreamSource(new File(filePath)));            
        } catch (SAXException | IOException ex) {
            Logger.getLogger(MultipleTrapsFileParser.class.getName()).log(Level.SEVERE, null, ex);
            return ex.getMessage();
        }
        return "";
    }   
            
    /**
     * Expects the structure the schema describes: an absent traps-list, enterprise-oid, specific,
     * oid, value or type makes item(0) or getNamedItem return null, and the following call on it
     * fails. Parser and I/O errors propagate to the caller.
     */
    public List<TrapInfo> parseTrapsFile() throws ParserConfigurationException, SAXException, IOException{
        List<TrapInfo> trapsInfo = new ArrayList<>();
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        // reject DOCTYPE declarations to avoid external entity resolution
        documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);

        DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
        File xmlFile = new File(filePath);
        Document document =  documentBuilder.parse(xmlFile);
        NodeList trapList = document.getElementsByTagName(MultipleTrapsFileConstants.TRAP_LIST_NODE);
        // Child nodes include whitespace text between elements, which is why only ELEMENT_NODE
        // children are handled below.
        NodeList traps = trapList.item(0).getChildNodes(); 
        for(int i = 0; i < traps.getLength(); i++){
            Node trap = traps.item(i);
            if(trap.getNodeType() == Node.ELEMENT_NODE){                
                // getElementsByTagName searches all descendants, and only the first match is used.
                NodeList eoid = ((Element)trap).getElementsByTagName(MultipleTrapsFileConstants.EOID_NODE);
                NodeList specificId = ((Element)trap).getElementsByTagName(MultipleTrapsFileConstants.SPECIFIC_NODE);
                // Generic trap 6 is SNMPv1 enterpriseSpecific. For example, specific "3" with
                // enterprise-oid "1.3.6.1.2.1" gives TrapInfo(6, 3, that Oid). Text that is not an
                // integer throws NumberFormatException.
                TrapInfo trapInfo = new TrapInfo(6, Integer.valueOf(specificId.item(0).getTextContent()), new Oid(eoid.item(0).getTextContent()));
                NodeList variableList = ((Element)trap).getElementsByTagName(MultipleTrapsFileConstants.VAR_LIST_NODE); 
                // var-list is optional; without it setVars is never called for this trap.
                if(variableList.getLength() > 0){
                    List<VarBind> varsBind = new ArrayList<>();
                    NodeList variables = variableList.item(0).getChildNodes();
                    for(int j = 0; j < variables.getLength(); j++){
                        Node variable = variables.item(j);
                        if(variable.getNodeType() == Node.ELEMENT_NODE){
                            Oid oid = new Oid (((Element)variable).getElementsByTagName(MultipleTrapsFileConstants.VAR_OID_NODE).item(0).getTextContent());
                            // The type attribute text chooses the SnmpDataType, and getValue then
                            // converts the value text to that type before it goes into the
                            // VarBind.
                            SnmpDataType dataType = SnmpDataType.getSNMPDataType(variable.getAttributes().getNamedItem(MultipleTrapsFileConstants.VAR_TYPE_ATTR).getNodeValue());
                            Object value = SnmpDataType.getValue(dataType, ((Element)variable).getElementsByTagName(MultipleTrapsFileConstants.VAR_VALUE_NODE).item(0).getTextContent());
                            VarBind var = new VarBind(oid, value);                                
                            varsBind.add(var);
                        }
                    }
                    trapInfo.setVars(varsBind);
                }
                trapsInfo.add(trapInfo);                
            }
        }
        return trapsInfo;
    }
}
