// Stand-in for the EasyFloat library (not served by the registry): where a floating view settles after
// a drag.
package com.lzf.easyfloat.enums;

public enum SidePattern {
    /** Stays where it is dropped. */
    DEFAULT,
    /** Settles at the left edge. */
    LEFT
}
