/*
 * Starts the sticker downloads for one group when an Observable built from it is subscribed. An
 * empty list fails at once with a "no data" error. Otherwise the list, 0 and the emitter are
 * handed to the shared StickerManager, which does all further emitting.
 */
package hy.sohu.com.app.sticker.widget;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

import unnamed.StickerFeed;
import unnamed.StickerManager;

public final class StickerDownloadSubscriber implements ObservableOnSubscribe<StickerFeed> {
    public final List<StickerFeed> stickerList;

    public StickerDownloadSubscriber(List<StickerFeed> stickerList) {
        this.stickerList = stickerList;
    }

    @Override
    public void subscribe(ObservableEmitter<StickerFeed> emitter) {

        if (this.stickerList.isEmpty()) {
            emitter.onError(new Throwable("no data"));
            return;
        }

        StickerManager.Companion.getInstance().downloadStickers(this.stickerList, 0, emitter);
    }
}
