package com.valsaro.player.util;

/**
 * A misuse of the player SDK, such as initialising it without a context.
 */
public class MyException extends RuntimeException {

    public MyException(String message) {
        super(message);
    }
}
