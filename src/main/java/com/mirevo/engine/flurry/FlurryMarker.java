/*
 * An empty package-private class with no fields, methods or behavior.
 */
package com.mirevo.engine.flurry;

class FlurryMarker {
}
