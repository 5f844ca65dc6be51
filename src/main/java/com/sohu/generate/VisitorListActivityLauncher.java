/*
 * Starts VisitorListActivity with a "sourcePage" int extra and reads that value back on the other
 * side. Builder puts the value into a Bundle, and lunch builds the Intent, adding an optional data
 * Uri and the extras. The activity then calls bind to copy the extra into its sourcePage field.
 * This launcher has no result callback and sends no "activityId" extra.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import hy.sohu.com.app.profile.view.VisitorListActivity;

import unnamed.Logger2;

/**
 * 这是一个路由转发类，通过Builder设置参数并调用lunch方法，能够直接跳转到目标类中，无需手动创建Intent
 */
public final class VisitorListActivityLauncher
{
    /**
     * 通过[source]方法建立通道，并且读取数据源中包含的数据进行赋值
     */
    public static void bind(VisitorListActivity target)
    {
        //1、通过[source.getIntent()]读取Intent内容
        Intent intent = target.getIntent();
        // With no intent, sourcePage keeps its default value.
        if (intent == null)
        {
            return;
        }
        //2、通过[source.getIntent().getExtras()]读取Bundle内容
        Bundle bundle = intent.getExtras();
        //3、判断必填参数是否存在，如果不存在，记录错误
        //4、对于直接可以进行赋值的数据，使用传统赋值方法
        if (bundle != null && bundle.containsKey("sourcePage"))
        {
            target.sourcePage = bundle.getInt("sourcePage");
        }
        else
        {
            // Unlike the user search launcher, this only logs; the field is left unchanged and
            // bind simply ends.
            Logger2.logError("sourcePage is required, but not found in the bundle.");
        }
    }
    /**
     * 跳转参数构建器
     */
    public static final class Builder
    {
        private final android.os.Bundle args;

        private android.net.Uri uri;

        public Builder(int sourcePage)
        {
            this.args = new Bundle();
            args.putInt("sourcePage", sourcePage);            
        }

        public Builder withUri(android.net.Uri uri)
        {
            this.uri = uri;
            return this;
        }

        /**
         * The returned bundle is the same object lunch sends, not a copy.
         */
        public Bundle bundle()
        {
            return this.args;
        }

        /**
         * A null context returns silently, and a non-Activity context gets FLAG_ACTIVITY_NEW_TASK,
         * which Android requires in that case.
         */
        public void lunch(Context context)
        {
            if (context == null)
            {
                return;
            }
            Intent intent = new Intent(context, VisitorListActivity.class);
            if(!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (this.uri != null)
            {
                intent.setData(this.uri);
            }
            if (this.args != null)
            {
                intent.putExtras(this.args);
            }
            context.startActivity(intent);
        }
        /**
         * Sends the same Uri and extras to any given activity class; the target must read
         * "sourcePage" itself if it does not use bind.
         */
        public void lunch(Context context, Class target)
        {
            if (context == null)
            {
                return;
            }
            Intent intent = new Intent(context, target);
            if(!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (this.uri != null)
            {
                intent.setData(this.uri);
            }
            if (this.args != null)
            {
                intent.putExtras(this.args);
            }
            context.startActivity(intent);
        }
    }
}
