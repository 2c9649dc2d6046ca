package com.tj.kheze.ui.liveroom.bean;

import java.math.BigDecimal;

/**
 * Flowers chosen in the flower dialog of a live room: which flower, how many, and how they are
 * paid. chargeType CHARGE_TYPE_FREE sends them without payment, CHARGE_TYPE_MONEY charges
 * price (yuan) per flower, so total is price times number.
 */
public class Flower {
    public static final int CHARGE_TYPE_FREE = 1;
    public static final int CHARGE_TYPE_MONEY = 2;

    private String name;
    private String price;
    private int number;
    private int chargeType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getChargeType() {
        return chargeType;
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    public boolean isMoney() {
        return chargeType == CHARGE_TYPE_MONEY;
    }

    /**
     * The amount to pay in yuan with two decimals, e.g. price "0.50" and 3 flowers give "1.50";
     * free flowers, or a missing or unreadable price, give "0.00".
     */
    public String getTotal() {
        if (!isMoney() || price == null || price.trim().isEmpty()) {
            return "0.00";
        }
        try {
            return new BigDecimal(price.trim()).multiply(BigDecimal.valueOf(number))
                    .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return "0.00";
        }
    }
}
