package com.ca.arcflash.webservice.data;

/**
 * Parameter of native calls in com.ca.ha.webservice.jni; no Java code reads it.
 */
public class HyperVDestinationInfo {
}
