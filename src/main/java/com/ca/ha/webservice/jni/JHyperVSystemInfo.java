package com.ca.ha.webservice.jni;

/**
 * Passed to the native HyperVJNI.GetHyperVSystemInfo; no Java code reads it.
 */
public class JHyperVSystemInfo {
}
