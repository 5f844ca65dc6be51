package com.sohu.sofa.sofaplayer_java;

/**
 * Settings of SofaMediaPlayer.startRecord; read by the native player.
 */
public class SofaRecordParams {
}
