/*
 * Orders friends by uppercased pinyin, with names starting A to Z ahead of all others. "ZHANG"
 * sorts before "1ABC" because only the first starts with a letter. "LI" and "LIU" both start with
 * letters, so compareTo decides and "LI" comes first. Every pinyin must be non-empty, because
 * charAt(0) is read.
 */
package com.sohu.kan.relation.model;

import com.sohu.kan.controllers.newchat.bean.dbbean.ChatFriendBean;

import java.util.Comparator;

public class MComparator implements Comparator<ChatFriendBean> {

    @Override
    public int compare(ChatFriendBean first, ChatFriendBean second) {
        String firstParam = first.userPinyin.toUpperCase();
        String secondParam = second.userPinyin.toUpperCase();

        if (!isCharacter(firstParam.charAt(0)) && isCharacter(secondParam.charAt(0))) {
            return 1;
        } else if(isCharacter(firstParam.charAt(0)) && !isCharacter(secondParam.charAt(0)))  {
            return -1;
        } else {
            return firstParam.compareTo(secondParam);
        }
    }

    /**
     * Tests only uppercase A to Z, so callers uppercase the pinyin first.
     */
    public boolean isCharacter(char source) {
        return source >= 'A' && source <= 'Z';
    }
}
