/*
 * Checks both hex formatters on 0x0A and 0xFF: "0X"-prefixed and space-separated, or bare, both
 * lowercase.
 */
package com.project.messagerprotocol;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilTest {

    @Test
    public void hexHelpers() {
        byte[] data = new byte[]{0x0A, (byte) 0xFF};
        assertEquals("0X0a 0Xff", Util.getDataOX(data));
        assertEquals("0aff", Util.getDataX(data));
    }
}
