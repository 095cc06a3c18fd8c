/*
 * Declares an empty interface with no methods for implementers to fill in.
 */
package com.weltetia.jdma.minterface;

public interface JDMABaseInfo {
}
