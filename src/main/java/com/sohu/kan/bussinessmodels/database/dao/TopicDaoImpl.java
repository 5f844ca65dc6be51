/*
 * Exposes the topic cache's table names and SQL through static accessors and turns a topic bean
 * into a ContentValues row for the matching table. getContentValues chooses the builder by the
 * bean's runtime type and returns null for any other type, so callers must insert into the table
 * that matches the bean.
 */
package com.sohu.kan.bussinessmodels.database.dao;

import android.content.ContentValues;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;

public class TopicDaoImpl extends TopicDao{

    public static String getTopicInfoSQL() {
        // Takes one bound argument, the topic id, and returns only the JSON column.
        return "SELECT " + COLUMN_TOPIC_INFO + " FROM " + TopicInfoTable.TOPIC_INFO_TABLE + " WHERE " + COLUMN_TOPIC_ID + " =  ? ";
    }

    public static String getTopicRecommendSQL() {
        return "SELECT " + COLUMN_TOPIC_RECOMMEND + " FROM " + TopicRecommendTable.TOPIC_RECOMMEND_TABLE + " WHERE " + COLUMN_TOPIC_ID + " = ? " ;
    }

    public static String getTopicInfoTableName() {
        return TopicInfoTable.TOPIC_INFO_TABLE;
    }

    public static String getTopicRecommendName() {
        return TopicRecommendTable.TOPIC_RECOMMEND_TABLE;
    }

    public static String getTopicInfoCreateSQL() {
        return TopicInfoTable.CREATE_TOPIC_TABLE;
    }

    public static String getTopicInfoTriggerSQL(){
        return TopicInfoTable.CREATE_TOPIC_TRIGGER;
    }


    public static String getTopicRecommendCreateSQL(){
        return TopicRecommendTable.CREATE_TOPIC_RECOMMEND_TABLE;
    }

    public static <T> ContentValues getContentValues(T data, String topicId){

        if(data instanceof ApiBeans.ApiTopicInfo){
            return TopicInfoTable.getTopicInfoContentValues((ApiBeans.ApiTopicInfo) data, topicId);
        }

        if(data instanceof ApiBeans.ApiTopicRecommend){
            return TopicRecommendTable.getRecommendListContentValues((ApiBeans.ApiTopicRecommend) data, topicId);
        }

        return null;
    }

    /**
     * Prints the trigger SQL for inspection.
     */
    public static void main(String[] args){
        System.out.println(getTopicInfoTriggerSQL());
    }

}
