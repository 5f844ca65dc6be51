package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.content.Intent;

import hy.sohu.com.app.chat.dao.ChatConversationBean;
import hy.sohu.com.app.profile.view.PublicEditContentActivity;

import kotlin.jvm.internal.Intrinsics;

public abstract class ChatGroupEditActivity extends PublicEditContentActivity implements StringCallback2 {
    public static final Launcher LAUNCHER = new Launcher(null);

    public static final class Launcher {

        public Launcher(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public Launcher() {
        }

        /**
         * Opens the activity with "type" 2; startEditMode differs only in using 1. The "groupid"
         * extra carries the whole ChatConversationBean, not an id.
         */
        public final void startPreviewMode(Context context, PublicEditContentActivity.EditConfig config, ChatConversationBean chat) {
            // Each check throws before any intent is built if its argument is null.
            Intrinsics.checkNotNullParameter(context, "");
            Intrinsics.checkNotNullParameter(config, "");
            Intrinsics.checkNotNullParameter(chat, "");
            Intent intent = new Intent(context, ChatGroupEditActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("groupid", chat);
            intent.putExtra("config", config);
            context.startActivity(intent);
        }

		public final void startEditMode(Context context, PublicEditContentActivity.EditConfig config, ChatConversationBean chat) {
			Intrinsics.checkNotNullParameter(context, "");
			Intrinsics.checkNotNullParameter(config, "");
			Intrinsics.checkNotNullParameter(chat, "");
			Intent intent = new Intent(context, ChatGroupEditActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("groupid", chat);
			intent.putExtra("config", config);
			context.startActivity(intent);
		}
    }
}
