package hy.sohu.com.app.chat.view.message;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ChatConversation;
import unnamed.ChatMessage;
import unnamed.ConversationBuilder;
import unnamed.ConversationRepository;
import kotlin.jvm.internal.Ref;

/**
 * Rebuilds and stores the conversation from a message, off the caller's thread.
 */
public final class MessageSaveOnSubscribe implements ObservableOnSubscribe<String> {

    @Nullable
    public final ChatMessage message;
    @NotNull
    public final Ref.BooleanRef isLast;

    public MessageSaveOnSubscribe(@Nullable ChatMessage message, @NotNull Ref.BooleanRef isLast) {
        this.message = message;
        this.isLast = isLast;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) {
        // getClass() throws NullPointerException if the emitter is null.
        emitter.getClass();
        ChatMessage msg = message;
        // A null message gives a null conversation id. isLast is read at subscribe time, not at
        // construction.
        ChatConversation conversation = ConversationBuilder.build(msg == null ? null : msg.conversationId, msg, isLast.element);
        // This update is the only effect; no item is emitted.
        ConversationRepository.instance.update(conversation, 0);
    }
}
