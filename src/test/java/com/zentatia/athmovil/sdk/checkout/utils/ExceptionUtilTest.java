/*
 * Builds one valid ATHMPayment in payment() and checks that ExceptionUtil.validateRequest accepts
 * it and leaves no message. It then checks that four changes of a single field each make the
 * payment fail with a given message. Every check uses a new ExceptionUtil, so no message carries
 * over between cases. UtilTest also reuses payment() as its starting payment.
 */
package com.zentatia.athmovil.sdk.checkout.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zentatia.athmovil.sdk.checkout.objects.ATHMPayment;
import com.zentatia.athmovil.sdk.checkout.objects.Items;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ExceptionUtilTest {

    /**
     * The figures agree: one item at 12.5 times 2 gives the 25 subtotal, and 25 plus 1.75 tax
     * gives the 26.75 total.
     */
    static ATHMPayment payment() {
        Items item = new Items();
        item.setName("Pizza");
        item.setPrice(12.5);
        item.setQuantity(2);
        item.setMetadata("no onions");
        ATHMPayment payment = new ATHMPayment();
        payment.setPublicToken("token");
        payment.setCallbackSchema("eatery");
        payment.setSubtotal(25);
        payment.setTotal(26.75);
        payment.setTax(1.75);
        payment.setMetadata1("order 12");
        payment.setMetadata2("");
        payment.setItems(Collections.singletonList(item));
        return payment;
    }

    @Test
    public void validRequestPasses() {
        ExceptionUtil util = new ExceptionUtil();
        assertTrue(util.validateRequest(payment()));
        assertEquals(null, util.getExceptionMessage());
    }

    @Test
    public void badRequestsGiveTheirMessages() {
        // Each bad payment starts from a fresh valid one and changes a single field, so each
        // expected message can come only from that field.
        ATHMPayment badToken = payment(), badTotal = payment(), badMetadata = payment(), badItem = payment();
        badToken.setPublicToken(" ");
        badTotal.setTotal(0.5);
        // The only difference from the valid "order 12" is the '#', so the metadata check rejects
        // that character.
        badMetadata.setMetadata1("order #12");
        badItem.getItems().get(0).setPrice(0);
        assertMessage("BusinessToken is null or empty.", badToken);
        assertMessage("Total data type value is invalid.", badTotal);
        assertMessage("The metadata data type value is invalid.", badMetadata);
        assertMessage("Item's price data type value is invalid.", badItem);
    }

    private static void assertMessage(String message, ATHMPayment payment) {
        ExceptionUtil util = new ExceptionUtil();
        assertFalse(util.validateRequest(payment));
        assertEquals(message, util.getExceptionMessage());
    }
}
