package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.CodeBusEvent;

import hy.sohu.com.app.circle.bean.CircleBoard;

public final class CircleBoardWrapper extends CodeBusEvent {
    public CircleBoard board;

    /**
     * Pairs a circle board with the int handed to CodeBusEvent.
     */
    public CircleBoardWrapper(int i, CircleBoard circleBoard) {
        super(i);
        this.board = circleBoard;
    }

    public final CircleBoard getBoard() {
        return this.board;
    }
}
