/*
 * Room entity for recommend_relation rows, each linking a feedId and tagId to a recommendFeedId
 * with a score and a timestamp; it is also Serializable.
 */
package hy.sohu.com.app.recommendflow.dao;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * Description: 推荐session
 *
 */
@Entity(tableName = "recommend_relation")
public class RecommendRelationBean implements Serializable {
    private static final long serialVersionUID = 3468512872850631925L;

    /**
     * If a new bean's id is left at 0, it becomes NULL on insert and SQLite assigns the key.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;//id
    @ColumnInfo(name = "feedId")
    public String feedId = "";//feed流feedid
    @ColumnInfo(name = "tagId")
    public String tagId = "";
    @ColumnInfo(name = "recommendFeedId")
    public String recommendFeedId = "";
    @ColumnInfo(name = "score")
    public int score = 0;
    @ColumnInfo(name = "timeStamp")
    public long timeStamp = 0;
}
