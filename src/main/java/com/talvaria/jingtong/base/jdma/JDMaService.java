/*
 * Declares an empty interface that has no methods to implement.
 */
package com.talvaria.jingtong.base.jdma;

public interface JDMaService {
}
