/*
 * Binds search results for @-mentioning group members, showing each member's group nickname and
 * highlighting the search keyword in it. setData copies the given members into the adapter's own
 * list and replaces the nickname map. setKeyword holds the keyword, which every row reads while
 * binding. Neither method notifies the list, so the caller must call notifyDataSetChanged after
 * them. A tap passes the tapped row's member to the OnAtSearchItemClickListener.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.atgroupmembers;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GroupAtSearchListAdapter extends BaseAdapter {
    private ArrayList<ChatUserBean> mDataList = new ArrayList<ChatUserBean>();
    private LayoutInflater mInflater;
    private OnAtSearchItemClickListener mOnAtSearchItemClickListener;
    /**
     * Maps a member uId to the nickname shown in place of userName. setData replaces it with the
     * caller's map by reference.
     */
    private Map<String, String> allUserNicknames = new HashMap<>();

    private String keyword;

    private Context mContext;

    public GroupAtSearchListAdapter(Context context) {
        super();
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDataList.clear();
    }

    // 单击事件回调
    public void setAtSearchItemClick(OnAtSearchItemClickListener listener) {
        this.mOnAtSearchItemClickListener = listener;
    }

    /**
     * @param dataArr 设置列表数据
     */
    public void setData(ArrayList<ChatUserBean> dataArr, Map<String, String> allUserNicknamess) {
        // Clears the list before copying, so a null dataArr leaves the adapter empty rather than
        // keeping stale results.
        mDataList.clear();
        this.allUserNicknames = allUserNicknamess;
        if (dataArr != null)
            mDataList.addAll(dataArr);
    }

    interface OnAtSearchItemClickListener {
        void OnAtSearchItemClicked(ChatUserBean user);
    }

    /*
     * 保存搜索关键词
     */
    public void setKeyword(String key) {
        keyword = key;
    }

    /*
     * 获取搜索关键词
     */
    public String getKeyword() {
        return keyword;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder().findViews();
            convertView = holder.layout;
            convertView.setTag(holder);
        }
        holder = (ViewHolder) convertView.getTag();
        ChatUserBean data = mDataList.get(position);
        if (holder != null) {
            holder.onRefresh(position, data);
        }
        return holder.layout;
    }

    /**
     * Uses the same row layout as the member list but binds no section letter or divider.
     */
    class ViewHolder implements View.OnClickListener {
        public LinearLayout rlBody;
        public RoundedImageView ivAvatar;
        public EmojiTextView tvUsername;
        public View layout;

        public ViewHolder() {
            layout = LayoutInflater.from(mContext).inflate(R.layout.group_at_members_list_item, null);
        }

        public ViewHolder findViews() {
            rlBody = (LinearLayout) layout.findViewById(R.id.members_at_list_body);
            ivAvatar = (RoundedImageView) layout.findViewById(R.id.members_at_list_avatar);
            tvUsername = (EmojiTextView) layout.findViewById(R.id.members_at_list_username);
            layout.setOnClickListener(this);
            layout.setTag(this);
            return this;
        }

        public void onRefresh(int position, ChatUserBean item) {
            if (item != null) {
                // A missing or empty nickname falls back to userName. The keyword must already be
                // set, because matcherSearchTitle calls toLowerCase on it.
                String nickName = allUserNicknames.get(item.uId);

                if (TextUtils.isEmpty(nickName)) {
                    nickName = item.userName;
                }
                ThemeUtility.setTextViewColor(tvUsername, R.color.Blk_5, R.color.Blk_5_night);
                tvUsername.setText(matcherSearchTitle(ThemeUtility.getContextColor(R.color.Ylw_2, R.color.Ylw_2_night), nickName, keyword));
                GlideUtils.setPortraitBmp(item.avatar, ivAvatar);
                // Stored under its own tag key, so the holder kept as the plain tag is not
                // overwritten. onClick reads this key.
                layout.setTag(R.id.groupchat_tag_user_list_search_position, item);
            }
        }

        @Override
        public void onClick(View v) {
            ChatUserBean user = (ChatUserBean) v.getTag(R.id.groupchat_tag_user_list_search_position);
            // Called without a null check, so setAtSearchItemClick must be called before rows can
            // be tapped.
            mOnAtSearchItemClickListener.OnAtSearchItemClicked(user);
        }
    }

    /**
     * 将文本中与关键词匹配（忽略大小写）的部分高亮显示
     */
    private SpannableString matcherSearchTitle(int color, String str, String key) {
        // Matching runs on lowercased copies, and the offsets are applied to the original text.
        // This lines up when lowercasing keeps the length of each character. For example, "AbcAB"
        // with key "ab" matches [0,2) and [3,5), coloring "Ab" and "AB".
        String stringStr = str.toLowerCase();
        String keyStr = key.toLowerCase();
        // Pattern.quote makes regex characters in the keyword match literally, so a key such as
        // "a.b" matches only that exact text.
        Pattern pattern = Pattern.compile(Pattern.quote(keyStr));
        Matcher matcher = pattern.matcher(stringStr);
        SpannableString spannableString = new SpannableString(str);
        // Every non-overlapping match gets its own ForegroundColorSpan in the highlight color.
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
