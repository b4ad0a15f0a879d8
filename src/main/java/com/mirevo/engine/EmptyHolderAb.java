/*
 * Declares an empty package-private class with no members.
 */
package com.mirevo.engine;

class EmptyHolderAb
{
}
