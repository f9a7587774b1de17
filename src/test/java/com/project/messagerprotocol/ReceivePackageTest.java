/*
 * Checks that ReceivePackage.Receive picks the model class from a frame's code and fills its
 * fields from the comma-separated parts. It also checks that an unknown code or an unparsable
 * field gives null, not an exception.
 */
package com.project.messagerprotocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.project.messagerprotocol.Model.BaudrateBlack;
import com.project.messagerprotocol.Model.DisConnect;
import com.project.messagerprotocol.Model.MagneticCard;
import com.project.messagerprotocol.Model.PrintStateBlack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReceivePackageTest {

    @Test
    public void fillsTheModelOfEachCode() {
        // In "@1200,1,1,1,1$" the fourth field, 1, sets ServiceStatus true, while the fifth field,
        // also 1, gives Result false.
        BaudrateBlack baudrate = (BaudrateBlack) ReceivePackage.Receive("@1200,1,1,1,1$");
        assertTrue(baudrate.ServiceStatus);
        assertFalse(baudrate.Result);

        PrintStateBlack print = (PrintStateBlack) ReceivePackage.Receive("@1204,1,1,1,Y,36$");
        assertTrue(print.ServiceStatus);
        assertTrue(print.YesOrNo);
        assertEquals(36, print.Temperature);

        MagneticCard card = (MagneticCard) ReceivePackage.Receive("@2301,1,1," + Util.encode("6222".getBytes()) + "$");
        assertEquals("6222", card.Data);

        // The header is parsed as well: code "2300", total 2, current packet 1, followed by the
        // result 5.
        DisConnect disConnect = (DisConnect) ReceivePackage.Receive("@2300,2,1,5$");
        assertEquals("2300", disConnect.Cmd);
        assertEquals(2, disConnect.Total);
        assertEquals(1, disConnect.CurrentPackt);
        assertEquals(5, disConnect.Result);
    }

    @Test
    public void unknownOrMalformedFramesGiveNull() {
        assertNull(ReceivePackage.Receive("@9999,1,1,0$"));
        // A non-numeric total and a 1204 frame that lacks its temperature field both give null.
        assertNull(ReceivePackage.Receive("@1200,x,1,1,0$"));
        assertNull(ReceivePackage.Receive("@1204,1,1,1,N$"));
    }
}
