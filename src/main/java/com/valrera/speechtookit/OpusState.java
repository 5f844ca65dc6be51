/*
 * Groups two enums for recorder and player states, and each constant carries an index that follows
 * its declaration order from 0.
 */
package com.valrera.speechtookit;

public class OpusState {
    public enum RecordState {
        STATE_UNINITIALIEZD(0),
        STATE_INITIALIZED(1),
        RECORDING_STATE_RECORDING(2),
        RECORDING_STATE_STOPED(3);

        private RecordState(int index) {
            this.index = index;
        }

        private int index;

        /**
         * Returns the index as text, for example "2" for RECORDING_STATE_RECORDING, not the
         * constant name, so string comparisons must use the digits.
         */
        @Override
        public String toString() {
            return index + "";
        }
    }

    public enum PlayState {
        STATE_NONE(0),
        STATE_STARTED(1),
        STATE_PAUSED(2);

        private PlayState(int index) {
            this.index = index;
        }

        private int index;

        @Override
        public String toString() {
            return index + "";
        }
    }
}
