package unnamed;

import hy.sohu.com.app.circle.bean.CircleBoard;

public final class CircleBoardWrapper extends StatusBase {
    public CircleBoard board;

    /**
     * Pairs a circle board with the int handed to StatusBase.
     */
    public CircleBoardWrapper(int i, CircleBoard circleBoard) {
        super(i);
        this.board = circleBoard;
    }

    public final CircleBoard getBoard() {
        return this.board;
    }
}
