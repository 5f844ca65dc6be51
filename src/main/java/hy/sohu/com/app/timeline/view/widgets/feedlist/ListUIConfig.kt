/*
 * Holds the display switches and colors for a feed list and carries them across Android Parcels.
 * writeToParcel and ParcelCreator.createFromParcel share one field order. Each Boolean is encoded
 * as 1 or 0, and each nullable Int as a presence flag followed by its value, so the two methods
 * must be edited together. equals, hashCode and toString cover the same twelve properties, so any
 * new property has to be added in all five places.
 */
package hy.sohu.com.app.timeline.view.widgets.feedlist

import android.os.Parcel
import android.os.Parcelable

import androidx.core.content.ContextCompat

import com.sohu.sohuhy.R

import hy.sohu.com.app.HyApp

/**
 * Every property is a var, so mutating an instance changes its equals and hashCode results. The
 * blankPageColorInt default resolves R.color.Blk_11 through HyApp.getContext() only when a caller
 * omits that argument, so the application context must be available at that point.
 */
class ListUIConfig(// 是否刷新
    var refreshEnable: Boolean = true,

    // 是否加载更多
    var loadMoreEnable: Boolean = true,

    var refreshLoadingLimit: Boolean = true,

    // 空页面时的页面高度
    var blankPageHeight: Int? = null,

    // 是否点击监听
    var itemListenerEnable: Boolean = true,

    // 是否自动播放视频
    var autoVideoPlay: Boolean = true,

    // 空页面时的颜色
    var blankPageColorInt: Int = ContextCompat.getColor(
        HyApp.getContext(),
        R.color.Blk_11
    ),

    // 列表背景颜色
    var recyclerBgColorInt: Int? = null,

    // 列表底部颜色
    var recyclerBottomColorInt: Int? = null,

    // 列表头部颜色
    var recyclerHeadColorInt: Int? = null,

    // 列表背景形状
    var recyclerBgShapeInt: Int? = null,

    // 没有更多的是否能继续加载
    var noMoreLoadEnable: Boolean = false
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ListUIConfig> = ParcelCreator()
    }

    /**
     * Returns 0 because no property holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares all twelve properties one by one; two nullable Ints are equal when both are null or
     * both hold the same value.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ListUIConfig) return false

        if (refreshEnable != other.refreshEnable) return false
        if (loadMoreEnable != other.loadMoreEnable) return false
        if (refreshLoadingLimit != other.refreshLoadingLimit) return false
        if (blankPageHeight != other.blankPageHeight) return false
        if (itemListenerEnable != other.itemListenerEnable) return false
        if (autoVideoPlay != other.autoVideoPlay) return false
        if (blankPageColorInt != other.blankPageColorInt) return false
        if (recyclerBgColorInt != other.recyclerBgColorInt) return false
        if (recyclerBottomColorInt != other.recyclerBottomColorInt) return false
        if (recyclerHeadColorInt != other.recyclerHeadColorInt) return false
        return if (recyclerBgShapeInt != other.recyclerBgShapeInt) false else noMoreLoadEnable == other.noMoreLoadEnable
    }

    /**
     * Combines the same twelve properties in declaration order with the multiply-by-31 step and
     * counts a null Int as 0, so objects that are equal under equals get the same hash.
     */
    override fun hashCode(): Int {
        var result = refreshEnable.hashCode()
        result = 31 * result + loadMoreEnable.hashCode()
        result = 31 * result + refreshLoadingLimit.hashCode()
        result = 31 * result + (blankPageHeight?.hashCode() ?: 0)
        result = 31 * result + itemListenerEnable.hashCode()
        result = 31 * result + autoVideoPlay.hashCode()
        result = 31 * result + blankPageColorInt.hashCode()
        result = 31 * result + (recyclerBgColorInt?.hashCode() ?: 0)
        result = 31 * result + (recyclerBottomColorInt?.hashCode() ?: 0)
        result = 31 * result + (recyclerHeadColorInt?.hashCode() ?: 0)
        result = 31 * result + (recyclerBgShapeInt?.hashCode() ?: 0)
        result = 31 * result + noMoreLoadEnable.hashCode()
        return result
    }

    override fun toString(): String {
        return "ListUIConfig(refreshEnable=" + refreshEnable +
                ", loadMoreEnable=" + loadMoreEnable +
                ", refreshLoadingLimit=" + refreshLoadingLimit +
                ", blankPageHeight=" + blankPageHeight +
                ", itemListenerEnable=" + itemListenerEnable +
                ", autoVideoPlay=" + autoVideoPlay +
                ", blankPageColorInt=" + blankPageColorInt +
                ", recyclerBgColorInt=" + recyclerBgColorInt +
                ", recyclerBottomColorInt=" + recyclerBottomColorInt +
                ", recyclerHeadColorInt=" + recyclerHeadColorInt +
                ", recyclerBgShapeInt=" + recyclerBgShapeInt +
                ", noMoreLoadEnable=" + noMoreLoadEnable + ")"
    }

    /**
     * Writes the entries in constructor order. For example, blankPageHeight = 120 writes 1 then
     * 120, while null writes only 0, so the stream length depends on how many nullable fields are
     * set.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (refreshEnable) 1 else 0)
        dest.writeInt(if (loadMoreEnable) 1 else 0)
        dest.writeInt(if (refreshLoadingLimit) 1 else 0)
        if (blankPageHeight == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(blankPageHeight!!)
        }
        dest.writeInt(if (itemListenerEnable) 1 else 0)
        dest.writeInt(if (autoVideoPlay) 1 else 0)
        // blankPageColorInt is non-null, so it is written with no presence flag, and the reader
        // must not expect one.
        dest.writeInt(blankPageColorInt)
        if (recyclerBgColorInt == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(recyclerBgColorInt!!)
        }
        if (recyclerBottomColorInt == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(recyclerBottomColorInt!!)
        }
        if (recyclerHeadColorInt == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(recyclerHeadColorInt!!)
        }
        if (recyclerBgShapeInt == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(recyclerBgShapeInt!!)
        }
        dest.writeInt(if (noMoreLoadEnable) 1 else 0)
    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them; reordering either side
     * shifts every later value.
     */
    class ParcelCreator : Parcelable.Creator<ListUIConfig> {
        override fun createFromParcel(parcel: Parcel): ListUIConfig {
            val refreshEnable = parcel.readInt() != 0
            val loadMoreEnable = parcel.readInt() != 0
            val refreshLoadingLimit = parcel.readInt() != 0
            // The first readInt is the presence flag, and the value is read only when that flag is
            // nonzero. This matches the one-int or two-int layout written for each nullable field.
            val blankPageHeight = if (parcel.readInt() == 0) null else parcel.readInt()
            val itemListenerEnable = parcel.readInt() != 0
            val autoVideoPlay = parcel.readInt() != 0
            val blankPageColorInt = parcel.readInt()
            val recyclerBgColorInt = if (parcel.readInt() == 0) null else parcel.readInt()
            val recyclerBottomColorInt = if (parcel.readInt() == 0) null else parcel.readInt()
            val recyclerHeadColorInt = if (parcel.readInt() == 0) null else parcel.readInt()
            val recyclerBgShapeInt = if (parcel.readInt() == 0) null else parcel.readInt()
            val noMoreLoadEnable = parcel.readInt() != 0
            // Every argument is passed here, so the context lookup in the blankPageColorInt
            // default does not run during unparceling.
            return ListUIConfig(
                refreshEnable,
                loadMoreEnable,
                refreshLoadingLimit,
                blankPageHeight,
                itemListenerEnable,
                autoVideoPlay,
                blankPageColorInt,
                recyclerBgColorInt,
                recyclerBottomColorInt,
                recyclerHeadColorInt,
                recyclerBgShapeInt,
                noMoreLoadEnable
            )
        }

        /**
         * Returns an array of nulls of the requested size, which Parcelable.Creator uses when
         * unparceling typed arrays.
         */
        override fun newArray(size: Int): Array<ListUIConfig?> {
            return arrayOfNulls(size)
        }
    }
}
