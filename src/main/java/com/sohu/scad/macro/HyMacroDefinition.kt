/*
 * Singleton implementation of IMacroDefinition, returned by that interface's companion factory.
 */
package com.sohu.scad.macro

internal object HyMacroDefinition : IMacroDefinition
