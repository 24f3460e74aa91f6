package com.renvaza.apps.simulator.common;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The field checks of the dialogs and the command line.
 */
class InputValidatorTest {

    @Test
    void numericRangesRejectOutOfRangeMalformedAndNull() {
        assertTrue(InputValidator.isPortValid("0") && InputValidator.isPortValid("65535"));
        assertFalse(InputValidator.isPortValid("70000") || InputValidator.isPortValid("-1")
                || InputValidator.isPortValid("abc") || InputValidator.isPortValid("")
                || InputValidator.isPortValid(null) || InputValidator.isPortValid("99999999999"));
        assertTrue(InputValidator.isTimeOutValid("1") && InputValidator.isTimeOutValid("9999"));
        assertFalse(InputValidator.isTimeOutValid("0") || InputValidator.isTimeOutValid("10000"));
        assertTrue(InputValidator.isOidNotificationValid("100") && InputValidator.isOidNotificationValid("5000"));
        assertFalse(InputValidator.isOidNotificationValid("99") || InputValidator.isOidNotificationValid("5001"));
        assertTrue(InputValidator.isNumber("-42") && InputValidator.isNumber("4294967295"));
        assertFalse(InputValidator.isNumber("4.2") || InputValidator.isNumber("99999999999999999999")
                || InputValidator.isNumber(null));
    }

    @Test
    void addressesOidsAndCommunities() {
        assertTrue(InputValidator.isIpAdressValid("127.0.0.1"));
        assertFalse(InputValidator.isIpAdressValid("256.1.1.1") || InputValidator.isIpAdressValid("1.2.3")
                || InputValidator.isIpAdressValid(null));
        assertTrue(InputValidator.isOidValid("1.0") && InputValidator.isOidValid(".1.3.6.1"));
        assertFalse(InputValidator.isOidValid("1..3") || InputValidator.isOidValid("1.a")
                || InputValidator.isOidValid("") || InputValidator.isOidValid(null));
        assertTrue(InputValidator.isComunityValid("public") && InputValidator.isComunityValid("link down"));
        assertFalse(InputValidator.isComunityValid("") || InputValidator.isComunityValid("a\tb")
                || InputValidator.isComunityValid(null));
    }
}
