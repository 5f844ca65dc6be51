package com.valsaro.player.net.entity;

/**
 * An advert shown while the video is paused, handed to the host's advert callback.
 */
public class Advert {
}
