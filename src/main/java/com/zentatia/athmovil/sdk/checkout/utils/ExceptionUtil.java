/*
 * Checks an ATHMPayment and its items against fixed rules and stops at the first rule that fails.
 * The message for that rule goes into the exceptionMessage field, which callers read through
 * getExceptionMessage after validateRequest returns false. The checks run in this order: token,
 * subtotal, total, metadata1, tax, callback scheme, metadata2, and then each item. The metadata
 * checks share validateMetadata, which returns true when its input fails.
 */
package com.zentatia.athmovil.sdk.checkout.utils;

import com.zentatia.athmovil.sdk.checkout.objects.ATHMPayment;
import com.zentatia.athmovil.sdk.checkout.objects.Items;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExceptionUtil {

    /**
     * Holds the message of the last failed check. A passing call does not reset it, so after true
     * it may still hold an earlier message.
     */
    private String exceptionMessage;

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    /**
     * Returns true only if every check passes. For example, a total of 0.5 passes the subtotal
     * check but fails the total check, which requires at least 1.
     */
    public boolean validateRequest(ATHMPayment athmPayment) {

        if (athmPayment.getPublicToken() == null || athmPayment.getPublicToken().trim().isEmpty()) {
            setExceptionMessage("BusinessToken is null or empty.");
            return false;
        } else if (athmPayment.getSubtotal() < 0) {
            setExceptionMessage("Subtotal data type value is invalid.");
            return false;
        } else if (athmPayment.getTotal() < 1) {
            setExceptionMessage("Total data type value is invalid.");
            return false;
        } else if (athmPayment.getMetadata1() != null && !athmPayment.getMetadata1().isEmpty() && !athmPayment.getMetadata1().equals("") && validateMetadata(athmPayment.getMetadata1())) {
            setExceptionMessage("The metadata data type value is invalid.");
            return false;
        } else if (athmPayment.getTax() < 0) {
            setExceptionMessage("Tax data type value is invalid.");
            return false;
        } else if (athmPayment.getCallbackSchema() == null || athmPayment.getCallbackSchema().trim().isEmpty()) {
            setExceptionMessage("Url scheme value is invalid.");
            return false;
        } else if (athmPayment.getMetadata2() != null && !athmPayment.getMetadata2().isEmpty() && !athmPayment.getMetadata2().equals("") && validateMetadata(athmPayment.getMetadata2())) {
            setExceptionMessage("The metadata data type value is invalid.");
            return false;
        }
        // A null items list is accepted. Items are checked in list order, and the first failing
        // item ends the call.
        if (athmPayment.getItems() != null) {
            for (Items items : athmPayment.getItems()) {
                if (items.getName() == null || items.getName().trim().isEmpty() || items.getName().equals("")) {
                    setExceptionMessage("Item's name value is required.");
                    return false;
                } else if (items.getPrice() <= 0) {
                    setExceptionMessage("Item's price data type value is invalid.");
                    return false;
                } else if (items.getQuantity() <= 0) {
                    setExceptionMessage("Item's quantity data type value is invalid.");
                    return false;
                } else if (items.getMetadata() != null && !items.getMetadata().isEmpty() && (items.getMetadata().trim().isEmpty() || validateMetadata(items.getMetadata()))) {
                    setExceptionMessage("Item's metadata value is invalid.");
                    return false;
                }
            }
        }
        return true;
    }

    // Returns true when the value is invalid: blank, or containing non-alphanumeric characters.
    public boolean validateMetadata(String value) {
        // All whitespace is removed first, including spaces inside the value, so "a b" is tested
        // as "ab" and accepted.
        String valueWithoutSpaces = value.replaceAll("\\s", "");
        if (valueWithoutSpaces.equals("")) {
            return true;
        }
        // The pattern matches any character outside ASCII letters and digits, so find() returns
        // true at the first such character, such as "-" or "é".
        String ID_REGEX = "[^A-Za-z0-9]";
        Pattern pattern = Pattern.compile(ID_REGEX, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(valueWithoutSpaces);
        return matcher.find();
    }
}
