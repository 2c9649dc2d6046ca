package com.tj.kheze.tjwrap.vo;

import java.util.List;

/**
 * Page of a list interface: "data":{"list":[…],"total":…}. Subclasses declare the typed "list"
 * field; total may come as a number or a numeric string.
 */
public abstract class CommonResultList {
    private String total;

    public String getTotal() {
        return total;
    }

    public abstract List getList();
}
