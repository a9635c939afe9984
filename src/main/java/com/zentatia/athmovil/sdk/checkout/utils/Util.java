/*
 * Static helpers that parse a date string and trim the text fields of a payment and its items in
 * place.
 */
package com.zentatia.athmovil.sdk.checkout.utils;

import android.util.Log;

import androidx.annotation.VisibleForTesting;

import com.zentatia.athmovil.sdk.checkout.objects.ATHMPayment;
import com.zentatia.athmovil.sdk.checkout.objects.Items;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Util {

    /**
     * Parses text in the "EEE MMM dd HH:mm:ss zzz yyyy" layout with a US locale. Null, empty or
     * unparseable input returns the current time instead.
     */
    @VisibleForTesting
    public static Date getDateFormat(String date) {
        Date currentDate = new Date();
        if (date != null && !date.equals("")) {
            DateFormat formatTest = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
            try {
                currentDate = formatTest.parse(date);
            } catch (ParseException e) {
                // On failure the error is logged and currentDate keeps the time captured at the
                // start.
                Log.e("Error", "Parse Exception");
            }
        }
        return currentDate;
    }

    /**
     * Trims metadata1 and metadata2, then each item's metadata, name and desc, and writes them
     * back into the same object, which it returns. metadata1, metadata2 and the items list are
     * dereferenced without null checks. Null item fields are left as they are.
     */
    public static ATHMPayment trimData(ATHMPayment athmPayment) {

        athmPayment.setMetadata1(athmPayment.getMetadata1().trim());
        athmPayment.setMetadata2(athmPayment.getMetadata2().trim());

        for (int i = 0; i < athmPayment.getItems().size(); i++) {
            if (athmPayment.getItems().get(i).getMetadata() != null) {
                athmPayment.getItems().get(i).setMetadata(athmPayment.getItems().get(i).getMetadata().trim());
            }
            if (athmPayment.getItems().get(i).getName() != null) {
                athmPayment.getItems().get(i).setName(athmPayment.getItems().get(i).getName().trim());
            }
            if (athmPayment.getItems().get(i).getDesc() != null) {
                athmPayment.getItems().get(i).setDesc(athmPayment.getItems().get(i).getDesc().trim());
            }
        }
        return athmPayment;
    }
}
