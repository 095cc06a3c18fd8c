/*
 * Empty marker interface in the event-processing package that declares no methods.
 */
package com.tencent.cdp.core.event;

public interface EventProcessor$ISendData {

}
