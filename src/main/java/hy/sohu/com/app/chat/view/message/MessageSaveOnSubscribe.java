/*
 * Subscribe body that rebuilds a conversation record from a deleted message and saves it through
 * ConversationRepository; DeleteMessageConfirmListener runs it on the IO executor.
 */
package hy.sohu.com.app.chat.view.message;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.chat.dao.ChatConversationBean;
import hy.sohu.com.app.chat.dao.ChatMsgBean;
import unnamed.ConversationBuilder;
import unnamed.ConversationRepository;
import kotlin.jvm.internal.Ref;

public final class MessageSaveOnSubscribe implements ObservableOnSubscribe<String> {

    @Nullable
    public final ChatMsgBean message;
    @NotNull
    public final Ref.BooleanRef isLast;

    public MessageSaveOnSubscribe(@Nullable ChatMsgBean message, @NotNull Ref.BooleanRef isLast) {
        this.message = message;
        this.isLast = isLast;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) {
        // Throws NullPointerException for a null emitter; nothing is emitted to it afterwards.
        emitter.getClass();
        ChatMsgBean msg = message;
        // isLast.element is read when the subscription runs, so the caller must set it before
        // subscribing; a null message gives a null conversation id.
        ChatConversationBean conversation = ConversationBuilder.build(msg == null ? null : msg.conversationId, msg, isLast.element);
        ConversationRepository.instance.update(conversation, 0);
    }
}
