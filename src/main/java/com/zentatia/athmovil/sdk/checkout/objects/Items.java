/*
 * Describes one item of a payment: its name, description, metadata text, unit price and quantity,
 * set and read with no checks or derived values.
 */
package com.zentatia.athmovil.sdk.checkout.objects;

/**
 * One line of a payment request.
 */
public class Items {
    private String name;
    private String desc;
    private String metadata;
    /**
     * Price and quantity are kept apart; nothing here multiplies them, so a line total of 2 × 4.50
     * = 9.00 is left to the caller.
     */
    private double price;
    private int quantity;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getMetadata() {
        return metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
