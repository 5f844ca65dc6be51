/*
 * RecyclerView adapter that shows DialogUserBean contacts as avatar-and-name items, each with an
 * optional delete badge. setContacts stores the caller's list and refreshes, removeContact edits
 * that same list, and setMode decides whether badges appear the next time rows bind. Each delete
 * badge is tagged with its contact and position so a click handler can tell which item it belongs
 * to.
 */
package hy.sohu.com.ui_lib.dialog.commondialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.ui_lib.R;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;

import java.util.ArrayList;
import java.util.List;

import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;

/**
 * Contact Dialog相关的Adapter
 */

public class ContactDialogAdapter extends RecyclerView.Adapter<ContactDialogAdapter.ViewHolder> {
    public static final int MODE_NORMAL = 0;
    public static final int MODE_DELETE = 1;
    public LayoutInflater inflater;
    public OnContactActionListener listener;
    public ArrayList<DialogUserBean> contacts;
    public int mode;

    public ContactDialogAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        if (contacts != null) {
            return contacts.size();
        }
        return 0;
    }

    /**
     * Returns null for a null list or for any position outside 0 to size-1, instead of throwing.
     */
    public DialogUserBean getContact(int position) {
        if (contacts != null && contacts.size() > position && position >= 0) {
            return contacts.get(position);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Edge items get a 7-pixel gap on their inner side only. With three items, position 0 gets
        // right padding, position 2 gets left padding and position 1 gets none. With a single
        // item, position 0 is also the last, and the first branch wins.
        if (position == 0) {
            holder.itemView.setPadding(0, 0, 7, 0);
        } else if (position == getItemCount() - 1) {
            holder.itemView.setPadding(7, 0, 0, 0);
        } else {
            holder.itemView.setPadding(0, 0, 0, 0);
        }
        DialogUserBean contact = getContact(position);
        // Rows without data are hidden, and visibility is reset on every bind because holders are
        // reused.
        if (contact == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
        }

        holder.deleteView.setVisibility(mode == MODE_DELETE ? View.VISIBLE : View.GONE);
        GlideUtils.loadAvatar(holder.avatarView, contact.getAvatar());
        holder.nameView.setText(contact.getUserName());

        holder.deleteView.setTag(R.id.tag_list_data, contact);
        holder.deleteView.setTag(R.id.tag_list_position, position);
    }

    @Override
    public ContactDialogAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.item_feed_contact, null));
        return holder;
    }

    public <T extends DialogUserBean> void setContacts(List<T> contacts) {
        // A cast, not a copy: any List that is not an ArrayList throws ClassCastException, and
        // later changes the caller makes to the list show up in the adapter.
        this.contacts = (ArrayList<DialogUserBean>) contacts;
        this.notifyDataSetChanged();
    }

    public <T extends DialogUserBean> void removeContact(T contact) {
        if (contacts != null) {
            // Removes the first element equal to contact, then redraws the whole list.
            contacts.remove(contact);
            notifyDataSetChanged();
        }
    }

    public void setMode(int mode) {
        // Values other than MODE_NORMAL and MODE_DELETE fall back to MODE_NORMAL. No refresh is
        // triggered, so rows already on screen keep their badge state until they are rebound.
        if (mode < MODE_NORMAL || mode > MODE_DELETE) {
            mode = MODE_NORMAL;
        }
        this.mode = mode;
    }

    public void setListener(OnContactActionListener listener) {
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public HyAvatarView avatarView;
        public TextView nameView;
        public TextView deleteView;

        public ViewHolder(View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.newchat_imgView_listitem_feed_contact_avatar);
            nameView = itemView.findViewById(R.id.newchat_emojiView_listitem_feed_contact_text);
            deleteView = itemView.findViewById(R.id.newchat_text_listitem_feed_contact_delete);
        }
    }

    public interface OnContactActionListener {
        void onContactAction(int position, DialogUserBean contact);
    }

}
