/*
 * Interface with no members; its companion factory always returns the HyMacroDefinition singleton.
 */
package com.sohu.scad.macro

/**
 * 宏定义
 */
interface IMacroDefinition {


    companion object {
        fun getMacroDefinition(): IMacroDefinition =
            HyMacroDefinition
    }
}
