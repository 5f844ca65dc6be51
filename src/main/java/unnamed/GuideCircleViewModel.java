package unnamed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

import hy.sohu.com.app.userguide.bean.GuideCategoryList;

/**
 * State shared by one guide step's screen, list loader and rows: the step's title and subtitle,
 * the circles or users ticked so far (by id) and how many the step offers.
 */
public class GuideCircleViewModel extends ViewModel {
    public final MutableLiveData<String> titleLiveData = new MutableLiveData<>();
    public final MutableLiveData<String> subtitleLiveData = new MutableLiveData<>();
    public final MutableLiveData<ArrayList<GuideCategoryList>> categoryLiveData = new MutableLiveData<>();
    /** Ids of the ticked circles, in the order they were ticked. */
    public final MutableLiveData<ArrayList<String>> selectedCircles = new MutableLiveData<>(new ArrayList<>());
    /** Ids of the ticked users. */
    public final MutableLiveData<ArrayList<String>> selectedUsers = new MutableLiveData<>(new ArrayList<>());
    /** The users step posts its title here. */
    public final MutableLiveData<String> toast = new MutableLiveData<>();
    /** The users step posts its subtitle here. */
    public final MutableLiveData<String> keyword = new MutableLiveData<>();
    /** Circles offered by the loaded categories. */
    public int totalCount;
    /** Users offered by the loaded list. */
    public int userCount;
    /** Circles that must be ticked before Next; 0 leaves Next as the screen set it. */
    public int minSelectCount;

    public MutableLiveData<String> getTitleLiveData() {
        return titleLiveData;
    }

    public MutableLiveData<String> getSubtitleLiveData() {
        return subtitleLiveData;
    }

    public MutableLiveData<ArrayList<GuideCategoryList>> getCategoryLiveData() {
        return categoryLiveData;
    }

    public MutableLiveData<ArrayList<String>> getSelectedCircles() {
        return selectedCircles;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getMinSelectCount() {
        return minSelectCount;
    }

    public boolean isSelected(String circleId) {
        ArrayList<String> ids = selectedCircles.getValue();
        return ids != null && ids.contains(circleId);
    }

    /**
     * Ticks the circle, or unticks it when it was ticked, and returns whether it is ticked now.
     */
    public boolean toggleSelected(String circleId) {
        ArrayList<String> ids = selectedCircles.getValue() == null ? new ArrayList<>() : new ArrayList<>(selectedCircles.getValue());
        boolean selected;
        if (ids.contains(circleId)) {
            ids.remove(circleId);
            selected = false;
        } else {
            ids.add(circleId);
            selected = true;
        }
        selectedCircles.setValue(ids);
        return selected;
    }
    public boolean isUserSelected(String userId) {
        ArrayList<String> ids = selectedUsers.getValue();
        return ids != null && ids.contains(userId);
    }

    /**
     * Ticks the user, or unticks them when ticked, and returns whether they are ticked now.
     */
    public boolean toggleUserSelected(String userId) {
        ArrayList<String> ids = selectedUsers.getValue() == null ? new ArrayList<>() : new ArrayList<>(selectedUsers.getValue());
        boolean selected;
        if (ids.contains(userId)) {
            ids.remove(userId);
            selected = false;
        } else {
            ids.add(userId);
            selected = true;
        }
        selectedUsers.setValue(ids);
        return selected;
    }
}
