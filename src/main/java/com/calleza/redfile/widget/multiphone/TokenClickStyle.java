/*
 * One constant, Select, stored by setTokenClickStyle.
 */
package com.calleza.redfile.widget.multiphone;

/** How a tapped token reacts. */
public enum TokenClickStyle {
    Select
}
