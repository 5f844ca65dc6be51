package com.sohu.scadsdk.utils;

/**
 * Marks an ad SDK type whose names must survive code shrinking (beans parsed by reflection, public
 * API). It has no members.
 */
public interface UnConfusion {
}
