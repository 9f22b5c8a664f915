/*
 * Kinds of map search target; the ordinal is what travels over the network.
 */
package com.cynotra.arca1nmaps;

public enum SearchKind {
    STRUCTURE,
    BIOME
}
