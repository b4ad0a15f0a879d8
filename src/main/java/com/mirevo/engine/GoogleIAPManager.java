package com.mirevo.engine;

/**
 * Empty outer class; its work is in GoogleIAPManager$Service.
 */
public class GoogleIAPManager {
}
