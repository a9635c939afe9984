/*
 * Holds one payment request as plain fields with getters and setters, doing no arithmetic and no
 * checks. Subtotal, tax and total are set one by one, so nothing here makes total equal subtotal
 * plus tax. The payment's lines are Items objects kept in a list.
 */
package com.zentatia.athmovil.sdk.checkout.objects;

import java.util.List;

/**
 * A payment request: the business token, the amounts, the callback scheme, two metadata texts
 * and the items.
 */
public class ATHMPayment {
    /**
     * Not checked on set; null until a caller sets it.
     */
    private String publicToken;
    private String callbackSchema;
    private String metadata1;
    private String metadata2;
    /**
     * Plain doubles, so a sum such as 0.1 + 0.2 is not exactly 0.3; callers that compare amounts
     * must allow for that.
     */
    private double subtotal;
    private double tax;
    private double total;
    private List<Items> items;

    public String getPublicToken() {
        return publicToken;
    }

    public void setPublicToken(String publicToken) {
        this.publicToken = publicToken;
    }

    public String getCallbackSchema() {
        return callbackSchema;
    }

    public void setCallbackSchema(String callbackSchema) {
        this.callbackSchema = callbackSchema;
    }

    public String getMetadata1() {
        return metadata1;
    }

    public void setMetadata1(String metadata1) {
        this.metadata1 = metadata1;
    }

    public String getMetadata2() {
        return metadata2;
    }

    public void setMetadata2(String metadata2) {
        this.metadata2 = metadata2;
    }

    public double getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(double subtotal) {
        this.subtotal = subtotal;
    }

    public double getTax() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public List<Items> getItems() {
        return items;
    }

    public void setItems(List<Items> items) {
        // The caller's own list is stored, not a copy, so later changes to that list show through
        // getItems.
        this.items = items;
    }
}
