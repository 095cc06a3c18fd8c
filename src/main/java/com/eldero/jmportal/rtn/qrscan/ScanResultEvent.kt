package com.eldero.jmportal.rtn.qrscan

/**
 * A scan's decoded text, posted on the bus for the page that asked for the scan.
 */
class ScanResultEvent(val result: String)
