/*
 * Handles a tap in a list of circle boards by asking the shared circle view model to move one feed
 * into the tapped board. The board list is read through a shared reference when the tap happens,
 * so it sees whatever list the holder has put there since construction. The guard checks run
 * first, and nothing is posted or requested if any of them fails.
 */
package hy.sohu.com.app.timeline.util;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import hy.sohu.com.app.circle.bean.CircleBoard;
import unnamed.RxBus;

import android.content.Context;
import android.text.TextUtils;

import hy.sohu.com.app.circle.viewmodel.CircleTogetherViewModel;

import java.util.ArrayList;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
import unnamed.ItemActionListener;
import unnamed.ContextOptions;

public final class BoardSelectListener implements ItemActionListener {
    private final Ref.ObjectRef<ArrayList<CircleBoard>> boardsRef;
    // 执行move的对象
    private final NewFeedBean feed;
    private final Context context;

    public BoardSelectListener(Ref.ObjectRef<ArrayList<CircleBoard>> boardsRef, NewFeedBean feed, Context context) {
        this.boardsRef = boardsRef;
        this.feed = feed;
        this.context = context;
    }

    @Override
    public void onItemCheck(int index, boolean checked) {
    }

    @Override
    public void onItemClick(int index) {
        // An index past the end is ignored: with 3 boards, index 3 returns and nothing is sent.
        if (boardsRef.element.size() <= index) {
            return;
        }
        if (boardsRef.element.get(index) == null) {
            return;
        }
        CircleBoard selectedBoard = boardsRef.element.get(index);
        // Tapping the board the feed is already in does nothing, and the comparison treats two
        // null ids as equal.
        if (Intrinsics.areEqual(selectedBoard.boardId, feed.getBoardId())) {
            return;
        }
        RxBus.getDefault().post(new ContextOptions(context, true));
        // 将当前帖子移动到选中的板块
        CircleBoard targetBoard = boardsRef.element.get(index);
        // An empty or null board id gives source type 0, and any other id gives 1.
        int sourceType = TextUtils.isEmpty(targetBoard.boardId) ? 0 : 1;
        CircleTogetherViewModel viewModel = FeedShareDialogUtil.getCircleTogetherViewModel();
        CircleBoard target = boardsRef.element.get(index);
        String boardId = target.boardId;
        viewModel.moveFeedToBoard(context, feed, boardId, sourceType);
    }

}
