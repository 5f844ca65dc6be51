/*
 * Carries photo wall options from a caller to a HyPhotoWallFragment through Intent extras. Callers
 * chain Builder setters, each writing one extra or none, and then call launch(); initView() reads
 * the extras back with defaults and places a newly built fragment into R.id.container. The key
 * strings below are the only link between the two halves, so an extra that is missing or renamed
 * on one side silently takes its default on the other.
 */
package hy.sohu.com.app.ugc.photo.wall.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.ugc.photo.MediaType;

import java.util.ArrayList;
import java.util.List;

import unnamed.HyPhotoWallFragment;

/**
 * The photo wall screen that PhotoWall opens: a HyPhotoWallFragment set up with the options the
 * caller chose. The picked media go back to the caller as a CloseEvent tagged with its activityId.
 */
public class PhotoWallActivity extends BaseActivity {
    /**
     * Extra keys shared by Builder, which writes them, and initView, which reads them; each
     * appears only in this class.
     */
    private static final String EXTRA_ACTIVITY_ID = "activityId";
    private static final String EXTRA_MEDIA_TYPE = "mediaType";
    private static final String EXTRA_SHOW_ORIGINAL = "showOriginal";
    private static final String EXTRA_SHOW_CAMERA = "showCamera";
    private static final String EXTRA_NEXT_STEP_TEXT = "nextStepText";
    private static final String EXTRA_ENABLE_CROP = "enableCrop";
    private static final String EXTRA_MAX_COUNT = "maxCount";
    private static final String EXTRA_SINGLE_SELECT = "singleSelect";
    private static final String EXTRA_SHOW_VIDEO = "showVideo";
    private static final String EXTRA_SHOW_COUNT_BADGE = "showCountBadge";
    private static final String EXTRA_SELECTED_MEDIA = "selectedMedia";
    private static final String EXTRA_KEEP_SELECTION = "keepSelection";
    private static final String EXTRA_SHOW_GIF = "showGif";
    private static final String EXTRA_CROP_STYLE = "cropStyle";
    private static final String EXTRA_CAN_PREVIEW = "canEnterPhotoPreview";

    /**
     * The only way to get a Builder, since its constructor is package-private.
     */
    public static Builder builder(Context context) {
        return new Builder(context);
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_photo_wall;
    }

    /**
     * Reads every option with a fallback, so a caller that set nothing gets a photo-only wall of
     * up to 9 items with GIFs, count badge and preview on, no camera, crop or original-photo
     * switch, and an empty activityId.
     */
    @Override
    public void initView() {
        Intent intent = getIntent();
        HyPhotoWallFragment fragment = new HyPhotoWallFragment();
        String activityId = intent.getStringExtra(EXTRA_ACTIVITY_ID);
        // An empty id instead of null, so the fragment always gets a non-null id to tag its result
        // with.
        fragment.setActivityId(activityId == null ? "" : activityId);
        MediaType mediaType = (MediaType) intent.getSerializableExtra(EXTRA_MEDIA_TYPE);
        fragment.setMediaType(mediaType == null ? MediaType.PHOTO : mediaType);
        fragment.setShowOriginalPhotoSelector(intent.getBooleanExtra(EXTRA_SHOW_ORIGINAL, false));
        boolean showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, false);
        fragment.setCanTakePhoto(showCamera);
        // Video capture needs both flags: showCamera true with showVideo false gives photo capture
        // only.
        fragment.setCanTakeVideo(showCamera && intent.getBooleanExtra(EXTRA_SHOW_VIDEO, false));
        // The same showVideo extra also turns on the media kind selector, independent of the
        // camera.
        fragment.setShowMediaSelector(intent.getBooleanExtra(EXTRA_SHOW_VIDEO, false));
        String nextStepText = intent.getStringExtra(EXTRA_NEXT_STEP_TEXT);
        // Only a non-empty text replaces the fragment's own next-step label; null or "" keeps it.
        if (!TextUtils.isEmpty(nextStepText)) {
            fragment.setNextStepText(nextStepText);
        }
        fragment.setCropImage(intent.getBooleanExtra(EXTRA_ENABLE_CROP, false));
        fragment.setCropStyle(intent.getIntExtra(EXTRA_CROP_STYLE, 0));
        fragment.setShowGif(intent.getBooleanExtra(EXTRA_SHOW_GIF, true));
        fragment.setCanEnterPhotoPreview(intent.getBooleanExtra(EXTRA_CAN_PREVIEW, true));
        // Single select overrides any max count, e.g. setMaxCount(6) plus setSingleSelect(true)
        // gives a count of 1; without single select the 6 is used, and without either 9.
        int maxCount = intent.getIntExtra(EXTRA_MAX_COUNT, 9);
        fragment.setCount(intent.getBooleanExtra(EXTRA_SINGLE_SELECT, false) ? 1 : maxCount);
        fragment.setShowCount(intent.getBooleanExtra(EXTRA_SHOW_COUNT_BADGE, true));
        // Builder always stores this extra as an ArrayList of MediaFileBean, which is what makes
        // the unchecked cast line up.
        ArrayList<MediaFileBean> selected = (ArrayList<MediaFileBean>) intent.getSerializableExtra(EXTRA_SELECTED_MEDIA);
        if (selected != null) {
            fragment.setSelectedMedia(selected);
            // The picked media are always passed in; keepSelection additionally marks the same
            // list as preselected.
            if (intent.getBooleanExtra(EXTRA_KEEP_SELECTION, false)) {
                fragment.setPreselected(selected);
            }
        }
        // Replaces any fragment already in the container; commitAllowingStateLoss still commits if
        // the activity state was already saved, at the cost of losing this transaction on a state
        // restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
    }

    /**
     * Nothing to register or load here: all setup is done from the extras in initView.
     */
    @Override
    public void setListener() {
    }

    @Override
    public void initData() {
    }

    /**
     * Options of one photo wall screen. Those that the photo wall has no setting for (edit,
     * minimum count, default album, title, folder switching, excluded media) are accepted and
     * left at the wall's own behaviour.
     */
    public static class Builder {
        /**
         * Kept only so launch() can start the activity and decide on the new-task flag.
         */
        private final Context context;
        /**
         * One Intent collects every setter's extra; calling a setter again overwrites the earlier
         * value, except where noted.
         */
        private final Intent intent;

        Builder(Context context) {
            this.context = context;
            this.intent = new Intent(context, PhotoWallActivity.class);
        }

        public Builder setActivityId(String activityId) {
            intent.putExtra(EXTRA_ACTIVITY_ID, activityId);
            return this;
        }

        public Builder setMediaType(MediaType mediaType) {
            intent.putExtra(EXTRA_MEDIA_TYPE, mediaType);
            return this;
        }

        public Builder setEnableEdit(boolean enableEdit) {
            return this;
        }

        public Builder setShowOriginal(boolean showOriginal) {
            intent.putExtra(EXTRA_SHOW_ORIGINAL, showOriginal);
            return this;
        }

        /**
         * Passing false sets single select, but passing true never clears a single select set
         * earlier by either setter.
         */
        public Builder setMultipleSelect(boolean multipleSelect) {
            if (!multipleSelect) {
                intent.putExtra(EXTRA_SINGLE_SELECT, true);
            }
            return this;
        }

        /**
         * ORed with the stored value, so once true from this or setShowTakeButton it stays true; a
         * later false has no effect.
         */
        public Builder setShowCamera(boolean showCamera) {
            intent.putExtra(EXTRA_SHOW_CAMERA, intent.getBooleanExtra(EXTRA_SHOW_CAMERA, false) || showCamera);
            return this;
        }

        public Builder setNextStepText(String nextStepText) {
            intent.putExtra(EXTRA_NEXT_STEP_TEXT, nextStepText);
            return this;
        }

        /**
         * Same extra as setShowCamera, so both names share its sticky behaviour.
         */
        public Builder setShowTakeButton(boolean showTakeButton) {
            return setShowCamera(showTakeButton);
        }

        public Builder setEnableCrop(boolean enableCrop) {
            intent.putExtra(EXTRA_ENABLE_CROP, enableCrop);
            return this;
        }

        public Builder setShowTitle(boolean showTitle) {
            return this;
        }

        public Builder setMinCount(int minCount) {
            return this;
        }

        /**
         * Ignored when single select is set, which forces a count of 1.
         */
        public Builder setMaxCount(int maxCount) {
            intent.putExtra(EXTRA_MAX_COUNT, maxCount);
            return this;
        }

        /**
         * Like setMultipleSelect, only ever turns single select on; false leaves an earlier
         * setting untouched.
         */
        public Builder setSingleSelect(boolean singleSelect) {
            if (singleSelect) {
                intent.putExtra(EXTRA_SINGLE_SELECT, true);
            }
            return this;
        }

        public Builder setShowVideo(boolean showVideo) {
            intent.putExtra(EXTRA_SHOW_VIDEO, showVideo);
            return this;
        }

        public Builder setDefaultBucketName(String defaultBucketName) {
            return this;
        }

        public Builder setShowCountBadge(boolean showCountBadge) {
            intent.putExtra(EXTRA_SHOW_COUNT_BADGE, showCountBadge);
            return this;
        }

        /**
         * Copied into an ArrayList so it can travel as a Serializable extra; a null list leaves
         * any earlier selection in place.
         */
        public Builder setSelectedMedia(List selectedMedia) {
            if (selectedMedia != null) {
                intent.putExtra(EXTRA_SELECTED_MEDIA, new ArrayList<MediaFileBean>(selectedMedia));
            }
            return this;
        }

        public Builder setExcludedMedia(List excludedMedia) {
            return this;
        }

        public Builder setShowFolder(boolean showFolder) {
            return this;
        }

        public Builder setShowGif(boolean showGif) {
            intent.putExtra(EXTRA_SHOW_GIF, showGif);
            return this;
        }

        public Builder setCanEnterPhotoPreview(boolean canEnterPhotoPreview) {
            intent.putExtra(EXTRA_CAN_PREVIEW, canEnterPhotoPreview);
            return this;
        }

        public Builder setCropStyle(int cropStyle) {
            intent.putExtra(EXTRA_CROP_STYLE, cropStyle);
            return this;
        }

        public Builder setKeepSelection(boolean keepSelection) {
            intent.putExtra(EXTRA_KEEP_SELECTION, keepSelection);
            return this;
        }

        /**
         * Starting an activity from a context that isn't an Activity, such as an Application or
         * Service, needs FLAG_ACTIVITY_NEW_TASK, so it is added only then.
         */
        public void launch() {
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
