/*
 * Loads a user's profile homepage and its photo, music and reprint sections, each into its own
 * LiveData. Every load fills a request object, signs it with ApiConfig, calls the API at the base
 * URL, wraps the Observable in a LiveDataRequest and binds it to the LiveData with a checker that
 * turns empty or hidden content into an ApiError. Profile responses first pass through trimLists,
 * which drops sections the viewer may not see, counts the rest and cuts long lists to preview
 * length when more than one remains; music responses are first converted from MusicListResponse to
 * MusicResult.
 */
package hy.sohu.com.app.profile.viewmodel;

import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import io.reactivex.Observable;

import java.util.List;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import unnamed.ApiConfig;
import unnamed.ApiError;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.LiveDataRequest;
import hy.sohu.com.app.profile.bean.GalleryData;
import unnamed.MusicItem;
import unnamed.MusicListResponse;
import unnamed.MusicRequest;
import unnamed.MusicResult;
import unnamed.PageInfo;
import unnamed.PhotoApi;
import unnamed.PhotoListResult;
import unnamed.PhotoRequest;
import unnamed.ProfileApi;
import unnamed.ProfileInfo;
import unnamed.ProfileRequest;
import unnamed.ReprintRequest;
import unnamed.ReprintResult;

public final class ProfileHomepageViewModel extends BaseViewModel<String, String> {
    /**
     * Receives profile responses after trimLists has edited them in place.
     */
    @NotNull
    public final MutableLiveData<BaseResponse<ProfileInfo>> profileInfoLiveData =
            new MutableLiveData<BaseResponse<ProfileInfo>>();
    /**
     * Photo, music and reprint results each go to their own LiveData, so loading one section never
     * overwrites another.
     */
    @NotNull
    public final MutableLiveData<BaseResponse<PhotoListResult>> photoLiveData =
            new MutableLiveData<BaseResponse<PhotoListResult>>();
    @NotNull
    public final MutableLiveData<BaseResponse<MusicResult>> musicLiveData =
            new MutableLiveData<BaseResponse<MusicResult>>();
    @NotNull
    public final MutableLiveData<BaseResponse<ReprintResult>> reprintLiveData =
            new MutableLiveData<BaseResponse<ReprintResult>>();

    /**
     * 加载主页三个主要栏目信息
     */
    public final void loadProfile(@NotNull String userId) {
        ProfileRequest params = new ProfileRequest();
        params.assets = "1,2,3";
        params.user_id = userId;
        LiveDataRequest<ProfileInfo, ProfileApi> ldr = new LiveDataRequest<>();
        ProfileApi api = ApiServiceLocator.getCircleApi();
        ApiConfig.Companion holder = ApiConfig.Companion;
        Observable<BaseResponse<ProfileInfo>> fectProfile = api.fetchProfile(
                holder.baseUrl(), holder.sign(params));
        // The transform runs trimProfileResponse, which raises infoCount; checkProfileVisible
        // reads infoCount to decide whether the profile is empty or hidden, so it depends on the
        // trimmed response.
        LiveDataRequest.bind$default(
                ldr.attach(fectProfile).transform(
                        (Function1<BaseResponse<ProfileInfo>, BaseResponse<ProfileInfo>>) response -> trimProfileResponse(this, response)), this.profileInfoLiveData,
                (Function1<BaseResponse<ProfileInfo>, ApiError>) ProfileHomepageViewModel::checkProfileVisible,
                null, null, 12, null
        );
    }

    /**
     * score travels with the user id unchanged; an empty list in the reply is turned into an error
     * by checkPhotoEmpty rather than delivered as data.
     */
    public final void loadPhoto(@NotNull String userId, double score) {
        PhotoRequest params = new PhotoRequest();
        params.setUser_id(userId);
        params.setScore(score);
        LiveDataRequest<PhotoListResult, PhotoApi> ldr =
                new LiveDataRequest<PhotoListResult, PhotoApi>();
        PhotoApi api = ApiServiceLocator.getPhotoApi();
        ApiConfig.Companion holder = ApiConfig.Companion;
        Observable<BaseResponse<PhotoListResult>> fetchPhoto =
                api.fetchPhoto(holder.baseUrl(), holder.sign(params));
        LiveDataRequest.bind$default(
                ldr.attach(fetchPhoto), this.photoLiveData,
                (Function1<BaseResponse<PhotoListResult>, ApiError>) ProfileHomepageViewModel::checkPhotoEmpty,
                null, null, 12, null
        );
    }

    public final void loadMusic(@NotNull String userId, double score) {
        MusicRequest params = new MusicRequest();
        params.user_id = userId;
        // Music and reprint requests both ask for 20 items; photo requests send no count.
        params.count = 20;
        params.score = score;
        LiveDataRequest<MusicResult, ProfileApi> ldr =
                new LiveDataRequest<MusicResult, ProfileApi>();
        ProfileApi api = ApiServiceLocator.getCircleApi();
        ApiConfig.Companion holder = ApiConfig.Companion;
        Observable<BaseResponse<MusicListResponse>> fetchMusic =
                api.fetchMusic(holder.baseUrl(), holder.sign(params));
        // toMusicResult converts the raw list before checkMusicEmpty sees it, so the checker only
        // examines the converted musicList.
        LiveDataRequest.bind$default(
                ldr.attach(fetchMusic).transform(ProfileHomepageViewModel::toMusicResult),
                this.musicLiveData,
                (Function1<BaseResponse<MusicResult>, ApiError>) ProfileHomepageViewModel::checkMusicEmpty,
                null, null, 12, null
        );
    }

    /**
     * Same shape as loadMusic but with no transform: the ReprintResult goes to checkReprintEmpty
     * as the server sent it.
     */
    public final void loadReprint(@NotNull String userId, double score) {
        ReprintRequest params = new ReprintRequest();
        params.score = score;
        params.user_id = userId;
        params.count = 20;
        LiveDataRequest<ReprintResult, ProfileApi> ldr =
                new LiveDataRequest<ReprintResult, ProfileApi>();
        ProfileApi api = ApiServiceLocator.getCircleApi();
        ApiConfig.Companion holder = ApiConfig.Companion;
        Observable<BaseResponse<ReprintResult>> fetchReprint =
                api.fetchReprint(holder.baseUrl(), holder.sign(params));
        LiveDataRequest.bind$default(
                ldr.attach(fetchReprint), this.reprintLiveData,
                (Function1<BaseResponse<ReprintResult>, ApiError>) ProfileHomepageViewModel::checkReprintEmpty,
                null, null, 12, null
        );
    }

    @NotNull
    public final MutableLiveData<BaseResponse<ProfileInfo>> getProfileInfoLiveData() {
        return this.profileInfoLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<ReprintResult>> getReprintLiveData() {
        return this.reprintLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<MusicResult>> getMusicLiveData() {
        return this.musicLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<PhotoListResult>> getPhotoLiveData() {
        return this.photoLiveData;
    }

    /**
     * 统计可见栏目数；有多个栏目时截断各列表并标记还有更多
     */
    @NotNull
    public final ProfileInfo trimLists(@NotNull ProfileInfo info) {
        ProfileInfo.ReprintInfo reprintInfo = info.reprintInfo;
        int reprintSize = 0;
        if (reprintInfo != null && reprintInfo.reprintList != null) {
            reprintSize = reprintInfo.reprintList.size();
        }

        // A section counts only when it has items and prvcInfo allows it; otherwise its list is
        // emptied in place so a hidden section shows nothing. prvcInfo must be non-null, and
        // infoCount is added to, never reset, so it builds on the value the response carried.
        if (reprintSize > 0 && info.prvcInfo.canSeeReprint) {
            ++info.infoCount;
        } else {
            if (info.reprintInfo != null && info.reprintInfo.reprintList != null) {
                info.reprintInfo.reprintList.clear();
            }
        }

        ProfileInfo.MusicInfo musicInfo = info.musicInfo;
        int musicSize = 0;
        if (musicInfo != null && musicInfo.musicList != null) {
            musicSize = musicInfo.musicList.size();
        }

        if (musicSize > 0 && info.prvcInfo.canSeeMusic) {
            ++info.infoCount;
        } else {
            if (info.musicInfo != null && info.musicInfo.musicList != null) {
                info.musicInfo.musicList.clear();
            }
        }

        ProfileInfo.PhotoInfo photoInfo = info.photoInfo;
        int photoSize = 0;
        if (photoInfo != null && photoInfo.photoList != null) {
            photoSize = photoInfo.photoList.size();
        }

        if (photoSize > 0 && info.prvcInfo.canSeePhoto) {
            ++info.infoCount;
        } else {
            if (info.photoInfo != null && info.photoInfo.photoList != null) {
                info.photoInfo.photoList.clear();
            }
        }

        // Lists are cut only when at least two sections count. Example from infoCount 0: 5 visible
        // reprints, no music and 12 visible photos give infoCount 2, so reprints shrink to 3 and
        // photos to 9, both with hasMore true; with only the photos visible, all 12 stay.
        if (info.infoCount > 1) {
            ProfileInfo.ReprintInfo reprint = info.reprintInfo;
            int size = 0;
            if (reprint != null && reprint.reprintList != null) {
                size = reprint.reprintList.size();
            }
            if (size > 3) {
                reprint = info.reprintInfo;
                if (reprint != null) {
                    // subList gives a view backed by the original list, not a copy.
                    reprint.reprintList = reprint.reprintList != null ? reprint.reprintList.subList(0, 3) : null;
                }
                if (info.reprintInfo != null && info.reprintInfo.pageInfo != null) {
                    // hasMore is set only when a pageInfo exists; without one the list is still
                    // cut.
                    info.reprintInfo.pageInfo.hasMore = true;
                }
            }

            ProfileInfo.MusicInfo music = info.musicInfo;
            size = 0;
            if (music != null && music.musicList != null) {
                size = music.musicList.size();
            }
            if (size > 3) {
                music = info.musicInfo;
                if (music != null) {
                    music.musicList = music.musicList != null ? music.musicList.subList(0, 3) : null;
                }
                if (info.musicInfo != null && info.musicInfo.pageInfo != null) {
                    info.musicInfo.pageInfo.hasMore = true;
                }
            }

            ProfileInfo.PhotoInfo photo = info.photoInfo;
            size = 0;
            if (photo != null && photo.photoList != null) {
                size = photo.photoList.size();
            }
            // Photos keep a preview of 9, where reprints and music keep 3.
            if (size > 9) {
                photo = info.photoInfo;
                if (photo != null) {
                    photo.photoList = photo.photoList != null ? photo.photoList.subList(0, 9) : null;
                }
                if (info.photoInfo != null && info.photoInfo.pageInfo != null) {
                    info.photoInfo.pageInfo.hasMore = true;
                }
            }
        }

        // The same object is returned after being edited in place.
        return info;
    }

    /**
     * Static so the transform lambda can call it; a response with null data passes through
     * untouched, and the response object itself is returned.
     */
    public static BaseResponse<ProfileInfo> trimProfileResponse(ProfileHomepageViewModel model, BaseResponse<ProfileInfo> response) {
        ProfileInfo info = (ProfileInfo) response.data;
        if (info != null) {
            model.trimLists(info);
        }
        return response;
    }

    @NotNull
    public final BaseResponse<ProfileInfo> markVisibleSections(@NotNull BaseResponse<ProfileInfo> response) {
        ProfileInfo info = (ProfileInfo) response.data;
        if (info != null) {
            ProfileInfo.ProfileDisplay display = new ProfileInfo.ProfileDisplay();

            ProfileInfo.PhotoInfo photoInfo = info.photoInfo;
            if (photoInfo != null) {
                PageInfo pageInfo = photoInfo.pageInfo;
                if (pageInfo != null) {
                    display.photoScore = pageInfo.score;
                }

                List<GalleryData> photoList = photoInfo.photoList;
                if (photoList != null && !photoList.isEmpty()) {
                    display.showPhoto = true;
                    display.photoInfoMoreThanNine = info.photoInfo.photoList.size() > 9;
                }
            }

            ProfileInfo.MusicInfo musicInfo = info.musicInfo;
            if (musicInfo != null) {
                PageInfo pageInfo = musicInfo.pageInfo;
                if (pageInfo != null) {
                    display.musicScore = pageInfo.score;
                }

                List<NewSourceFeedBean> musicList = musicInfo.musicList;
                if (musicList != null && !musicList.isEmpty()) {
                    display.showMusic = true;
                    display.musicInfoMoreThanThree = info.musicInfo.musicList.size() > 3;
                }
            }

            ProfileInfo.ReprintInfo reprintInfo = info.reprintInfo;
            if (reprintInfo != null) {
                PageInfo pageInfo = reprintInfo.pageInfo;
                if (pageInfo != null) {
                    display.linkScore = pageInfo.score;
                }

                List<NewSourceFeedBean> reprintList = reprintInfo.reprintList;
                if (reprintList != null && !reprintList.isEmpty()) {
                    display.showLink = true;
                    display.reprintInfoMoreThanThree = info.reprintInfo.reprintList.size() > 3;
                }
            }

            // Example: 12 photos with no music or links stay at 12; 12 photos with one link drop
            // to 9. Music and links follow the same rule with a limit of 3.
            if (display.showPhoto && display.photoInfoMoreThanNine && (display.showMusic || display.showLink)) {
                info.photoInfo.photoList = info.photoInfo.photoList.subList(0, 9);
            }

            if (display.showMusic && display.musicInfoMoreThanThree && (display.showPhoto || display.showLink)) {
                info.musicInfo.musicList = info.musicInfo.musicList.subList(0, 3);
            }

            if (display.showLink && display.reprintInfoMoreThanThree && (display.showPhoto || display.showMusic)) {
                info.reprintInfo.reprintList = info.reprintInfo.reprintList.subList(0, 3);
            }

            // The display record is attached to the profile data through tempData, after the lists
            // have been cut.
            response.data.tempData = display;
        }

        return response;
    }

    /**
     * 无内容时：全部可见则返回空数据错误，否则返回 -1001
     */
    public static ApiError checkProfileVisible(BaseResponse<ProfileInfo> response) {
        ProfileInfo info = (ProfileInfo) response.data;
        // Null data is always an error with an empty message.
        if (info == null) {
            return ApiError.Companion.create("");
        }
        // A null return lets the response through; any counted section is enough.
        if (info.infoCount != 0) {
            return null;
        }
        // Reached only with infoCount 0, so with all three permissions on the sections had no
        // items; prvcInfo must be non-null here.
        if (info.prvcInfo.canSeePhoto && info.prvcInfo.canSeeMusic && info.prvcInfo.canSeeReprint) {

            return ApiError.Companion.create("");
        } else {
            return new ApiError(-1001, null, 2, null);
        }
    }

    /**
     * Null data, a null list and an empty list all become an empty-message error; only a list with
     * at least one photo returns null and passes.
     */
    public static ApiError checkPhotoEmpty(BaseResponse<PhotoListResult> response) {
        PhotoListResult result = (PhotoListResult) response.data;
        if (result != null) {
            List<GalleryData> list = result.list;
            if (list != null && list.size() != 0) {
                return null;
            }
        }

        return ApiError.Companion.create("");
    }

    /**
     * Same rule for music, applied to the converted musicList.
     */
    public static ApiError checkMusicEmpty(BaseResponse<MusicResult> response) {
        MusicResult result = (MusicResult) response.data;
        if (result != null && result.getMusicList() != null && result.getMusicList().size() != 0) {
            return null;
        }

        return ApiError.Companion.create("");
    }

    /**
     * Same rule for reprints, applied to the list as sent.
     */
    public static ApiError checkReprintEmpty(BaseResponse<ReprintResult> response) {
        ReprintResult result = (ReprintResult) response.data;
        if (result != null) {
            List<NewSourceFeedBean> list = result.list;
            if (list != null && list.size() != 0) {
                return null;
            }
        }

        return ApiError.Companion.create("");
    }

    /**
     * Builds a new response rather than editing the input: status and desc are always copied, but
     * data is filled only when isStatusOk, so a failed reply reaches checkMusicEmpty with null
     * data and becomes an error.
     */
    public static BaseResponse<MusicResult> toMusicResult(BaseResponse<MusicListResponse> response) {
        BaseResponse<MusicResult> cp = new BaseResponse<MusicResult>();
        if (response.isStatusOk()) {

            MusicResult result = new MusicResult();
            // On success data and its list must be non-null; two MusicItems yield a musicList of
            // two feeds in the same order.
            List<MusicItem> list = ((MusicListResponse) response.data).list;

            // Each MusicItem becomes a NewSourceFeedBean carrying only feed id, score, source app name
            // and id, and h5Feed. Fields are kept under the names they have, souceAppName
            // included.
            for (MusicItem music : list) {
                NewSourceFeedBean feed = new NewSourceFeedBean();
                feed.feedId = music.feedId;
                feed.score = music.score;
                feed.souceAppName = music.souceAppName;
                feed.sourceAppId = music.sourceAppId;
                feed.h5Feed = music.h5Feed;
                result.getMusicList().add(feed);
            }

            // pageInfo must be non-null; hasMore, infoCount and totalCount are copied from it
            // unchanged.
            result.setHasMore(((MusicListResponse) response.data).pageInfo.hasMore);
            result.setInfoCount(((MusicListResponse) response.data).pageInfo.infoCount);
            result.setTotalCount(((MusicListResponse) response.data).pageInfo.totalCount);
            cp.data = result;
        }

        cp.status = response.status;
        cp.desc = response.desc;
        return cp;
    }

}
