/*
 * An interface with no methods, so it declares no Tapjoy behavior of its own.
 */
package com.mirevo.engine.tapjoy;

public interface PhobicTapjoyManager {

}
