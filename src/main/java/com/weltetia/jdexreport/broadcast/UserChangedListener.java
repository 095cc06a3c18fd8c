/*
 * Declares an empty interface with no methods for implementers to supply.
 */
package com.weltetia.jdexreport.broadcast;

public interface UserChangedListener {
}
