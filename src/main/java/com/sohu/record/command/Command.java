package com.sohu.record.command;

/**
 * A deferred action, run once the state it waits for is reached.
 */
public interface Command {
    void execute();
}
