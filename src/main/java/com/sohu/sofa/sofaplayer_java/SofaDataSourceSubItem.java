package com.sohu.sofa.sofaplayer_java;

/**
 * One resolution of a multi-resolution SofaDataSource; read by the native player.
 */
public class SofaDataSourceSubItem {
}
