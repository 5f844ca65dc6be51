/*
 * Top-level helpers for a user profile screen. They turn a profile bean into colored tag items,
 * spread alias or avatar and name changes to the local user database and to RxBus subscribers, and
 * load avatar preview and background images. Database writes go through the app's single
 * background executor, while events are posted on the calling thread. The functions keep no shared
 * state, and each reads only the arguments it is given.
 */
package hy.sohu.com.app.profile.utils

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.common.db.HyDatabase
import unnamed.TagItem
import hy.sohu.com.app.profile.bean.UserProfileBean
import hy.sohu.com.app.profilesettings.bean.UserSettingEvent
import unnamed.ImageLoadUtils
import unnamed.RxBus
import unnamed.CollectionUtils2
import event.SimpleUserInfoEvent

/**
 * Tags are added in a fixed order: constellation, location, career, age, education, hometown, then
 * the free tags. A null bean returns an empty list.
 */
fun buildTagList(bean: UserProfileBean?): List<TagItem> {
    val tmpList = mutableListOf<TagItem>()
    bean?.userExTag?.constellation?.let {
        if (!TextUtils.isEmpty(it)) {
            tmpList.add(TagItem(it, R.color.tag_constellation, R.color.white))
        }
    }

    bean?.userExTag?.location?.let {
        if (!TextUtils.isEmpty(it)) {
            tmpList.add(TagItem(it, R.color.tag_location, R.color.white))
        }
    }

    // the trimmed value is only used for the emptiness check; the tag keeps the original text
    bean?.userExTag?.career?.trim()?.let {
        if (!TextUtils.isEmpty(it)) {
            tmpList.add(TagItem(bean!!.userExTag.career, R.color.tag_occupation, R.color.white))
        }
    }
    (bean?.userExTag?.age ?: 0).let {
        if (it > 0) {
            tmpList.add(TagItem("${bean?.userExTag?.age}岁", R.color.tag_age, R.color.white))
        }
    }
    bean?.userExTag?.education?.let {
        if (!TextUtils.isEmpty(it)) {
            tmpList.add(TagItem(it, R.color.tag_school, R.color.white))
        }
    }
    bean?.userExTag?.hometown?.let {
        if (!TextUtils.isEmpty(it)) {
            tmpList.add(TagItem(it, R.color.tag_home, R.color.white))
        }
    }
    val colorArray = intArrayOf(
        R.color.tag_color_1,
        R.color.tag_color_2,
        R.color.tag_color_3,
        R.color.tag_color_4,
        R.color.tag_color_5,
        R.color.tag_color_6,
        R.color.tag_color_7,
        R.color.tag_color_8,
        R.color.tag_color_9
    )
    // Free tags cycle through the nine colors by index, so the tenth tag (index 9) gets
    // tag_color_1 again.
    if (!CollectionUtils2.isEmpty(bean?.tagList)) {
        bean?.tagList?.let { list ->
            list.forEachIndexed { index, s ->
                tmpList.add(TagItem(s, colorArray[index % colorArray.size], R.color.white))
            }
        }
    }

    return tmpList
}

/**
 * @des 通知昵称改变
 */
fun notifyAlias(userId: String, alias: String = "") {
    val userSettingEvent = UserSettingEvent()
    userSettingEvent.updateType = 4
    userSettingEvent.userId = userId
    userSettingEvent.value = alias
    // The alias update is queued, and the event below is posted right away, so subscribers can
    // receive it before the database row changes.
    HyApp.getAppExecutors().mAppSingleExecutor.execute {
        HyDatabase.getInstance(HyApp.getContext()).getUserDataDao().updateAlias(userSettingEvent.userId, userSettingEvent.value)
    }
    RxBus.getDefault().post(userSettingEvent)
}

/**
 * @des 存储头像和昵称
 */
fun saveUserSimpleInfo(userProfileBean: UserProfileBean?) {
    userProfileBean?.let {
        // The event is posted before the queued database write runs. A null bean does nothing at
        // all.
        RxBus.getDefault().post(SimpleUserInfoEvent(it.userId, it.avatar, it.userName))
        HyApp.getAppExecutors().mAppSingleExecutor.execute {
            HyDatabase.getInstance(HyApp.getContext()).getUserDataDao().updateProfileMark(
                it.userId,
                it.userName,
                it.passportId,
                it.description,
                it.avatar,
                it.officialMark
            )
        }
    }
}

//打开大图预览
fun toPhotoPreview(imageView: ImageView, bean: UserProfileBean?, context: Context?) {
    // The HD avatar is preferred and the normal avatar is the fallback. If both are empty, no
    // preview opens.
    if (!TextUtils.isEmpty(bean?.avatar_hd))
        ActivityModel.toSingleImagePreview(
            context, imageView, bean?.avatar_hd
        )
    else if (!TextUtils.isEmpty(bean?.avatar)) {
        ActivityModel.toSingleImagePreview(
            context, imageView, bean?.avatar
        )
    }
}

fun updateProfileBg(ivProfileBg: ImageView, bean: UserProfileBean?) {
    bean?.let {
        // When profileBgs is null, the image view is left untouched and keeps whatever it showed
        // before.
        it.profileBgs?.let { bg ->
            ImageLoadUtils.loadImageWithPlaceholder(ivProfileBg, bg, R.drawable.bg_profile_default_pic)
        }
    }
}
