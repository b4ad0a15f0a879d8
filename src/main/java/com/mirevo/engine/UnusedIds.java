package com.mirevo.engine;

/**
 * Place holder for ids that don't apply to this application.
 *
 */
public final class UnusedIds {
}
