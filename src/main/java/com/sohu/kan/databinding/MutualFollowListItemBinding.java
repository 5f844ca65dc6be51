/*
 * Binds one row of the mutual-follow list. Five variables (a follow record, three Boolean flags
 * and the adapter's view holder) arrive through the setters or setVariable, and each setter ORs a
 * bit into mDirtyFlags and asks for a rebind. executeBindings later reads and clears those bits
 * and updates only the views whose inputs changed. The follow record is also registered as an
 * observable, so its own change notifications mark it dirty again through onFieldChange. The
 * delete, private-message and follow buttons share one click dispatcher that passes the record's
 * user id to the view holder, and instances come from the static inflate and bind factories.
 */
package com.sohu.kan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.relation.adapter.MutualFollowListAdapter;
import com.sohu.kan.relation.bean.ApiBeanMutualFollow;
import com.sohu.kan.relation.view.GradientTextView;

/**
 * Holds the row's views, the last value of each of its five variables and a bit set of pending
 * changes. Every read and write of mDirtyFlags takes the instance lock, so bits set by setters are
 * not lost to a concurrent binding pass.
 */
public class MutualFollowListItemBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @Nullable
    private Boolean mHasImages;
    @Nullable
    private Boolean mIsFollowed;
    @Nullable
    private Boolean mIsLastItem;
    @Nullable
    private ApiBeanMutualFollow.FollowData mRequest;
    @Nullable
    private MutualFollowListAdapter.ViewHolder mViewHolder;
    /**
     * Starts with all bits set; the constructor then replaces it with 32 through invalidateAll, so
     * the first binding pass fills every view.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final FrameLayout flContainer;
    @NonNull
    public final GradientTextView gtvFollow;
    @NonNull
    public final LinearLayout llBottomContainer;
    @NonNull
    public final LinearLayout llContainer;
    @NonNull
    private final RelativeLayout rlRoot;
    @NonNull
    private final TextView tvName;
    @NonNull
    private final ImageView ivSex;
    @NonNull
    private final ImageView ivDelete;
    @NonNull
    private final GradientTextView gtvPrivateMsg;
    @NonNull
    private final View vDivider;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final RoundedImageView rivAvatar;
    @NonNull
    public final TextView tvIntroDown;
    @NonNull
    public final TextView tvIntroUp;
    /**
     * The three listeners are created once in the constructor with source ids 1, 2 and 3, which
     * _internalCallbackOnClick uses to tell the buttons apart.
     */
    @Nullable
    private final View.OnClickListener mCallbackDelete;
    @Nullable
    private final View.OnClickListener mCallbackFollow;
    @Nullable
    private final View.OnClickListener mCallbackPrivateMsg;

    /**
     * The 1 passed to super reserves one observable slot, which setRequest uses as slot 0.
     */
    public MutualFollowListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Collects the layout's 14 views into an array by index; the four listed in sViewsWithIds
        // (indices 10 to 13) are found by resource id rather than by binding tag.
        Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.flContainer = (FrameLayout) bindings[12];
        this.gtvFollow = (GradientTextView) bindings[8];
        // Clears the tag that located this view; the four views found by id (flContainer,
        // llBottomContainer, llContainer, rivAvatar) are left untouched.
        this.gtvFollow.setTag(null);
        this.llBottomContainer = (LinearLayout) bindings[13];
        this.llContainer = (LinearLayout) bindings[10];
        this.rlRoot = (RelativeLayout) bindings[0];
        this.rlRoot.setTag(null);
        this.tvName = (TextView) bindings[1];
        this.tvName.setTag(null);
        this.ivSex = (ImageView) bindings[2];
        this.ivSex.setTag(null);
        this.ivDelete = (ImageView) bindings[3];
        this.ivDelete.setTag(null);
        this.gtvPrivateMsg = (GradientTextView) bindings[7];
        this.gtvPrivateMsg.setTag(null);
        this.vDivider = (View) bindings[9];
        this.vDivider.setTag(null);
        this.recyclerView = (RecyclerView) bindings[5];
        this.recyclerView.setTag(null);
        this.rivAvatar = (RoundedImageView) bindings[11];
        this.tvIntroDown = (TextView) bindings[6];
        this.tvIntroDown.setTag(null);
        this.tvIntroUp = (TextView) bindings[4];
        this.tvIntroUp.setTag(null);
        // Stores this binding on the root view, so the binding can be looked up from the view
        // later.
        this.setRootTag(root);
        this.mCallbackDelete = new OnClickListener(this, 1);
        this.mCallbackFollow = new OnClickListener(this, 3);
        this.mCallbackPrivateMsg = new OnClickListener(this, 2);
        // Marks everything dirty and schedules the first pass, so the listeners and the default
        // texts are applied even if no setter is ever called.
        this.invalidateAll();
    }

    /**
     * Assigns instead of ORing because bit 32 alone opens every branch of executeBindings, which
     * makes the single-variable bits redundant.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 32L;
        }

        this.requestRebind();
    }

    /**
     * True from construction until a binding pass has run with no setter called since.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Routes a variable id to its setter: 9 request, 6 isLastItem, 5 isFollowed, 4 hasImages, 10
     * viewHolder. An unknown id returns false and changes nothing, and a value of the wrong type
     * for a known id fails its cast with ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (9 == variableId) {
            this.setRequest((ApiBeanMutualFollow.FollowData) variable);
        } else if (6 == variableId) {
            this.setIsLastItem((Boolean) variable);
        } else if (5 == variableId) {
            this.setIsFollowed((Boolean) variable);
        } else if (4 == variableId) {
            this.setHasImages((Boolean) variable);
        } else if (10 == variableId) {
            this.setViewHolder((MutualFollowListAdapter.ViewHolder) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setRequest(@Nullable ApiBeanMutualFollow.FollowData request) {
        // Registers the record in slot 0 before storing it, so change notifications the record
        // raises later reach onFieldChange.
        this.updateRegistration(0, request);
        this.mRequest = request;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        // Notifies this binding's listeners with the same id that setVariable maps to this setter,
        // then schedules a pass; the views change only when executeBindings runs.
        this.notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Nullable
    public ApiBeanMutualFollow.FollowData getRequest() {
        return this.mRequest;
    }

    /**
     * Bit 2 drives only the divider's visibility.
     */
    public void setIsLastItem(@Nullable Boolean isLastItem) {
        this.mIsLastItem = isLastItem;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Nullable
    public Boolean getIsLastItem() {
        return this.mIsLastItem;
    }

    /**
     * Bit 4 drives the follow button's text and text color.
     */
    public void setIsFollowed(@Nullable Boolean isFollowed) {
        this.mIsFollowed = isFollowed;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        this.notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Nullable
    public Boolean getIsFollowed() {
        return this.mIsFollowed;
    }

    /**
     * Bit 8 decides which of the two intro texts and whether the image list are shown.
     */
    public void setHasImages(@Nullable Boolean hasImages) {
        this.mHasImages = hasImages;
        synchronized (this) {
            this.mDirtyFlags |= 8L;
        }
        this.notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Nullable
    public Boolean getHasImages() {
        return this.mHasImages;
    }

    /**
     * Bit 16 is set, but no view reads the holder during binding; the click dispatcher reads this
     * field directly when a button is pressed.
     */
    public void setViewHolder(@Nullable MutualFollowListAdapter.ViewHolder viewHolder) {
        this.mViewHolder = viewHolder;
        synchronized (this) {
            this.mDirtyFlags |= 16L;
        }
        this.notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Nullable
    public MutualFollowListAdapter.ViewHolder getViewHolder() {
        return this.mViewHolder;
    }

    /**
     * Only slot 0, the follow record, is observed; any other slot reports no change.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed;
        switch (localFieldId) {
            case 0:
                changed = this.onChangeRequest((ApiBeanMutualFollow.FollowData) object, fieldId);
                break;
            default:
                changed = false;
        }

        return changed;
    }

    /**
     * Only field id 0 marks the record dirty (bit 1) and returns true. A notification for any
     * other field id returns false and leaves the views as they are.
     */
    private boolean onChangeRequest(ApiBeanMutualFollow.FollowData request, int fieldId) {
        boolean changed;
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }

            changed = true;
        } else {
            changed = false;
        }

        return changed;
    }

    /**
     * Takes and clears the pending bits in one locked step, so a setter that runs during the pass
     * sets a fresh bit for the next pass instead of losing it. Each view group is recomputed only
     * when its mask matches: 33 for request or full, 34 isLastItem, 36 isFollowed, 37 isFollowed
     * or request, 40 hasImages.
     */
    protected void executeBindings() {
        // Bits 1..16 mark single changed variables, 32 marks a full rebind.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // The fields are read outside the lock, so a value set during this pass may already appear
        // here and will be applied again on the next pass.
        ApiBeanMutualFollow.FollowData request = this.mRequest;
        int introDownVisibility = 0;
        int sexIconVisibility = 0;
        String requestUserName = null;
        boolean requestMale = false;
        int introUpVisibility = 0;
        Boolean isLastItem = this.mIsLastItem;
        boolean requestShowSex = false;
        boolean isFollowedUnboxed = false;
        String requestReason = null;
        Drawable maleIconDrawable = null;
        Boolean isFollowed = this.mIsFollowed;
        String followButtonText = null;
        int dividerVisibility = 0;
        int recyclerVisibility = 0;
        int followTextColor = 0;
        Boolean hasImages = this.mHasImages;
        MutualFollowListAdapter.ViewHolder viewHolder = this.mViewHolder;
        String requestBilateralString = null;
        // With a null record all four values keep their defaults: a null name and reason, the sex
        // icon GONE and the female icon chosen.
        if ((33L & dirtyFlags) != 0L) {
            if (request != null) {
                requestUserName = request.getUserName();
                requestMale = request.isMale();
                requestShowSex = request.isShowSex();
                requestReason = request.getReason();
            }

            if ((33L & dirtyFlags) != 0L) {
                if (requestMale) {
                    dirtyFlags |= 8192L;
                } else {
                    dirtyFlags |= 4096L;
                }
            }

            if ((33L & dirtyFlags) != 0L) {
                if (requestShowSex) {
                    dirtyFlags |= 512L;
                } else {
                    dirtyFlags |= 256L;
                }
            }

            // Picks the icon by sex even when showSex will hide it.
            if (requestMale) {
                maleIconDrawable = getDrawableFromResource(this.ivSex, R.drawable.icon_male_light);
            } else {
                maleIconDrawable = getDrawableFromResource(this.ivSex, R.drawable.icon_female_light);
            }

            // 0 is View.VISIBLE and 8 is View.GONE.
            if (requestShowSex) {
                sexIconVisibility = 0;
            } else {
                sexIconVisibility = 8;
            }
        }

        boolean isLastItemUnboxed;
        boolean hasImagesUnboxed;
        int visibility;
        if ((dirtyFlags & 34L) != 0L) {
            // safeUnbox turns a null Boolean into false, so a row with isLastItem null shows its
            // divider.
            isLastItemUnboxed = DynamicUtil.safeUnbox(isLastItem);
            if ((34L & dirtyFlags) != 0L) {
                if (isLastItemUnboxed) {
                    dirtyFlags |= 131072L;
                } else {
                    dirtyFlags |= 65536L;
                }
            }

            // The last row hides its divider (GONE); every other row shows it.
            if (isLastItemUnboxed) {
                visibility = 8;
            } else {
                visibility = 0;
            }

            dividerVisibility = visibility;
        }

        if ((dirtyFlags & 37L) != 0L) {
            // A null isFollowed counts as not followed.
            isFollowedUnboxed = DynamicUtil.safeUnbox(isFollowed);
            if ((37L & dirtyFlags) != 0L) {
                // Bit 32768, set only for a followed row, is what later allows the bilateral
                // string to be read from the record.
                if (isFollowedUnboxed) {
                    dirtyFlags |= 32768L;
                } else {
                    dirtyFlags |= 16384L;
                }
            }

            if ((dirtyFlags & 36L) != 0L) {
                if (isFollowedUnboxed) {
                    dirtyFlags |= 2097152L;
                } else {
                    dirtyFlags |= 1048576L;
                }
            }

            // A followed row draws its label in the translucent Blk_1_alpha_30 color, and an
            // unfollowed row in Blk_1.
            if ((dirtyFlags & 36L) != 0L) {
                if (isFollowedUnboxed) {
                    followTextColor = getColorFromResource(this.gtvFollow, R.color.Blk_1_alpha_30);
                } else {
                    followTextColor = getColorFromResource(this.gtvFollow, R.color.Blk_1);
                }
            }
        }

        if ((40L & dirtyFlags) != 0L) {
            // A null hasImages counts as false.
            hasImagesUnboxed = DynamicUtil.safeUnbox(hasImages);
            if ((40L & dirtyFlags) != 0L) {
                if (hasImagesUnboxed) {
                    dirtyFlags |= 128L;
                    dirtyFlags |= 2048L;
                    dirtyFlags |= 524288L;
                } else {
                    dirtyFlags |= 64L;
                    dirtyFlags |= 1024L;
                    dirtyFlags |= 262144L;
                }
            }

            // With images, tvIntroDown is VISIBLE, tvIntroUp is GONE and the list is VISIBLE.
            // Without images, tvIntroDown is INVISIBLE (4), so it still takes its space, tvIntroUp
            // is VISIBLE and the list is GONE. For example, hasImages null shows the reason in
            // tvIntroUp only.
            if (hasImagesUnboxed) {
                visibility = 0;
            } else {
                visibility = 4;
            }

            introDownVisibility = visibility;
            if (hasImagesUnboxed) {
                visibility = 8;
            } else {
                visibility = 0;
            }

            introUpVisibility = visibility;
            if (hasImagesUnboxed) {
                visibility = 0;
            } else {
                visibility = 8;
            }

            recyclerVisibility = visibility;
        }

        // The bilateral string is fetched only for a followed row with a record; otherwise it
        // stays null.
        if ((dirtyFlags & 32768L) != 0L && request != null) {
            requestBilateralString = request.getBilateralString();
        }

        // Mask 37 includes the request bit because a followed row's label comes from the record.
        // isFollowed true shows the record's bilateral string, or null when there is no record;
        // isFollowed false shows the follow_sns resource string.
        if ((dirtyFlags & 37L) != 0L) {
            if (isFollowedUnboxed) {
                followButtonText = requestBilateralString;
            } else {
                followButtonText = this.gtvFollow.getResources().getString(R.string.follow_sns);
            }
        }

        if ((36L & dirtyFlags) != 0L) {
            this.gtvFollow.setTextColor(followTextColor);
        }

        // Listeners are attached only when bit 32 is set, which only invalidateAll does, because
        // they never change.
        if ((dirtyFlags & 32L) != 0L) {
            this.gtvFollow.setOnClickListener(this.mCallbackFollow);
            this.ivDelete.setOnClickListener(this.mCallbackDelete);
            this.gtvPrivateMsg.setOnClickListener(this.mCallbackPrivateMsg);
        }

        if ((dirtyFlags & 37L) != 0L) {
            TextViewBindingAdapter.setText(this.gtvFollow, followButtonText);
        }

        // Both intro views get the same reason text; the hasImages branch decides which of them is
        // visible.
        if ((dirtyFlags & 33L) != 0L) {
            TextViewBindingAdapter.setText(this.tvName, requestUserName);
            this.ivSex.setVisibility(sexIconVisibility);
            ImageViewBindingAdapter.setImageDrawable(this.ivSex, maleIconDrawable);
            TextViewBindingAdapter.setText(this.tvIntroDown, requestReason);
            TextViewBindingAdapter.setText(this.tvIntroUp, requestReason);
        }

        if ((dirtyFlags & 34L) != 0L) {
            this.vDivider.setVisibility(dividerVisibility);
        }

        if ((40L & dirtyFlags) != 0L) {
            this.recyclerView.setVisibility(recyclerVisibility);
            this.tvIntroDown.setVisibility(introDownVisibility);
            this.tvIntroUp.setVisibility(introUpVisibility);
        }

    }

    /**
     * Receives clicks from the three shared listeners: 1 delete, 2 private message, 3 follow. Each
     * case reads the current view holder and record at click time and passes the record's user id
     * only when both are non-null; otherwise the click is dropped.
     */
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        boolean requestPresent;
        MutualFollowListAdapter.ViewHolder viewHolder;
        ApiBeanMutualFollow.FollowData request;
        String requestUserId;
        switch (sourceId) {
            case 1:
                viewHolder = this.mViewHolder;
                request = this.mRequest;
                requestPresent = false;
                if (viewHolder != null) {
                    requestPresent = true;
                }

                if (requestPresent) {
                    requestPresent = false;
                    if (request != null) {
                        requestPresent = true;
                    }

                    if (requestPresent) {
                        requestUserId = request.getUserId();
                        viewHolder.onDeleteClick(requestUserId);
                    }
                }
                break;
            case 2:
                viewHolder = this.mViewHolder;
                request = this.mRequest;
                requestPresent = false;
                if (viewHolder != null) {
                    requestPresent = true;
                }

                if (requestPresent) {
                    requestPresent = false;
                    if (request != null) {
                        requestPresent = true;
                    }

                    if (requestPresent) {
                        requestUserId = request.getUserId();
                        viewHolder.onPrivateMsgClick(requestUserId);
                    }
                }
                break;
            case 3:
                viewHolder = this.mViewHolder;
                request = this.mRequest;
                requestPresent = false;
                if (viewHolder != null) {
                    requestPresent = true;
                }

                if (requestPresent) {
                    requestPresent = false;
                    if (request != null) {
                        requestPresent = true;
                    }

                    if (requestPresent) {
                        requestUserId = request.getUserId();
                        viewHolder.onFollowClick(requestUserId);
                    }
                }
        }

    }

    @NonNull
    public static MutualFollowListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MutualFollowListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (MutualFollowListItemBinding) DataBindingUtil.inflate(inflater, R.layout.mutual_follow_list_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MutualFollowListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, so the row's root gets no layout params from a container, and then
     * binds the new root.
     */
    @NonNull
    public static MutualFollowListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.mutual_follow_list_item, null, false), bindingComponent);
    }

    @NonNull
    public static MutualFollowListItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Accepts only a view whose tag is this layout's marker. Any other tag, null included, throws
     * a RuntimeException that names the tag it found.
     */
    @NonNull
    public static MutualFollowListItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/mutual_follow_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new MutualFollowListItemBinding(bindingComponent, view);
        }
    }

    static {
        // Maps the resource ids of the four views found by id to their slots 10 to 13 in the array
        // the constructor reads.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_container, 10);
        sViewsWithIds.put(R.id.rivAvatar, 11);
        sViewsWithIds.put(R.id.fl_container, 12);
        sViewsWithIds.put(R.id.ll_bottom_container, 13);
    }
}
