/*
 * Checks two helpers of Util. trimData strips surrounding spaces, in place, from the payment's two
 * metadata fields and from the item's name, description and metadata. getDateFormat turns a Date's
 * toString text back into the same Date and gives the current time for empty text.
 */
package com.zentatia.athmovil.sdk.checkout.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zentatia.athmovil.sdk.checkout.objects.ATHMPayment;
import com.zentatia.athmovil.sdk.checkout.objects.Items;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void trimDataTrimsMetadataAndItemFields() {
        ATHMPayment payment = ExceptionUtilTest.payment();
        payment.setMetadata1(" order 12 ");
        payment.setMetadata2(" table ");
        Items item = payment.getItems().get(0);
        item.setName(" Pizza ");
        item.setDesc(" large ");
        item.setMetadata(" no onions ");
        Util.trimData(payment);
        assertEquals("order 12", payment.getMetadata1());
        assertEquals("table", payment.getMetadata2());
        assertEquals("Pizza", item.getName());
        assertEquals("large", item.getDesc());
        assertEquals("no onions", item.getMetadata());
    }

    @Test
    public void getDateFormatParsesDateTextOrGivesNow() {
        // Date.toString holds no milliseconds, so a fixed instant that is a whole number of
        // seconds, as this one is, can come back equal.
        Date date = new Date(1700000000000L);
        assertEquals(date, Util.getDateFormat(date.toString()));
        long before = System.currentTimeMillis();
        // The empty-text result is bounded by clock readings taken before and after the call.
        long now = Util.getDateFormat("").getTime();
        assertTrue(now >= before && now <= System.currentTimeMillis());
    }
}
