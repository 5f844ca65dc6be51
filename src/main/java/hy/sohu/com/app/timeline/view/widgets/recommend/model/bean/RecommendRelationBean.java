/*
 * Room entity for one recommend_relation row, tying a feed under a tag to a recommended feed, with
 * score and cache timestamp.
 */
package hy.sohu.com.app.timeline.view.widgets.recommend.model.bean;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * 推荐关系Bean
 **/
@Entity(tableName = "recommend_relation")
public class RecommendRelationBean implements Serializable {
    private static final long serialVersionUID = 3468512872850631925L;
    /**
     * Left at 0, an insert lets SQLite assign it.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;//自增缓存主键
    public String feedId = "";//推荐项id
    public String tagId = "";//推荐tag值
    public String recommendFeedId = "";//对应的推荐动态id
    public int score = 0;//推荐分
    public long timeStamp = 0l;//缓存时的时间戳
}
