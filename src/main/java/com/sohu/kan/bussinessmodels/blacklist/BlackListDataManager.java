/*
 * Singleton that holds the state of a blacklist picker and talks to the blacklist API. Three lists
 * are kept: the full paged list, the search results, and the selected users keyed by userId.
 * refreshData and searchData fetch a page, run its parsing on a ThreadHelper background thread,
 * mark each row's isChecked from the selection, and post a BlackListRefreshEvent or
 * BlackListSearchEvent to the main thread through EventHelper. Callers fill the full and search
 * lists themselves through setData/addData and setSearchData/addSearchData. addUserToBlackList
 * sends the selected ids and answers with a BlackListAddEvent.
 */
package com.sohu.kan.bussinessmodels.blacklist;

import android.content.Context;
import android.text.TextUtils;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.newchat.util.threadhelper.ThreadCallBack;
import com.sohu.kan.controllers.newchat.util.threadhelper.ThreadHelper;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.sns_requests.request.exception.NoConnException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class BlackListDataManager {

  public static final int TAG_EVENT_BLACK_DATA_REFRESH = 101001;
  public static final int TAG_EVENT_BLACK_DATA_SEARCH = 102001;
  public static final int TAG_EVENT_BLACK_DATA_ADD = 103001;
  public static final int PAGE_COUNT_BLACK = 10;

  /**
   * Volatile so the double-checked locking in getInstance publishes a fully built instance to
   * other threads.
   */
  private volatile static BlackListDataManager defaultInstance;

  /**
   * Only the context from the first call is used; later calls ignore their argument.
   */
  public static BlackListDataManager getInstance(Context context) {
    if (defaultInstance == null) {
      synchronized (BlackListDataManager.class) {
        if (defaultInstance == null) {
          defaultInstance = new BlackListDataManager(context);
        }
      }
    }
    return defaultInstance;
  }

  private Context mContext;
  private EventHelper mEventHelper;
  private ThreadHelper mThreadHelper;
  /**
   * Upper bound on mContactListSelected.size(), enforced by canSelect and setMaxSelectCount.
   */
  private int mCountMaxSelect = 50;
  private ArrayList<ApiBeans.BlackUserData> mContactListAll = new ArrayList<>();
  /**
   * Keyed by userId, so selecting the same user twice keeps one entry; insertion order lets
   * setMaxSelectCount drop the earliest picks first.
   */
  private LinkedHashMap<String, ApiBeans.BlackUserData> mContactListSelected = new LinkedHashMap<>();
  private ArrayList<ApiBeans.BlackUserData> mContactListSearch = new ArrayList<>();

  private BlackListDataManager(Context context) {
    // The application context is kept instead, so the long-lived singleton holds no Activity.
    mContext = context.getApplicationContext();
    mEventHelper = EventHelper.getInstance();
    mThreadHelper = ThreadHelper.getInstance();
  }

  public ArrayList<ApiBeans.BlackUserData> getContactListAll() {
    return mContactListAll;
  }

  public ArrayList<ApiBeans.BlackUserData> getContactListSearch() {
    return mContactListSearch;
  }

  public ArrayList<ApiBeans.BlackUserData> getContactListSelected() {
    // A new list each call, so changing it does not change the selection; the beans inside are the
    // same objects.
    return new ArrayList<>(mContactListSelected.values());
  }

  public ArrayList<String> getContactIdListSelected() {
    return new ArrayList<>(mContactListSelected.keySet());
  }

  public int getCountMaxSelect() {
    return mCountMaxSelect;
  }

  /**
   * 最大人数范围
   */
  public void setMaxSelectCount(int max) {
    this.mCountMaxSelect = max;
    // Removes the earliest selected entries until the count fits, e.g. 5 selected with max 3 drops
    // the first 2; a max of 0 or less empties the selection.
    Iterator<String> iterator = mContactListSelected.keySet().iterator();
    while (mContactListSelected.size() > mCountMaxSelect && iterator.hasNext()) {
      iterator.next();
      iterator.remove();
    }
  }

  /**
   * An empty or null timestamp asks for the first page; isAdd in the event is timestamp != null,
   * marking a load-more result.
   */
  public void refreshData(final String userId, final String timestamp) {
    ApiRequest.getBlackCheckList(new RequestCallBackListener<ApiBeans.BlackUserCheckResultData>() {
      @Override
      public void onResponse(final ApiBeans.BlackUserCheckResultData response, String uniqueCode) {
        // The response is handled on a background thread and the event is then posted to the main
        // thread.
        mThreadHelper.doInBackGround(new ThreadCallBack() {
          @Override
          public void onWork() {
            if (response.isStatusOk() && response.data != null) {
              // Must run before the null marker below is appended, because refreshSelectData reads
              // every item and would fail on a null one.
              refreshSelectData(response.data.userList);
              // On the last page, once mContactListAll already holds at least PAGE_COUNT_BLACK / 2
              // = 5 rows, a null entry is appended as an end marker; listeners must allow null
              // items.
              if ((!response.data.isHasMore()) && mContactListAll.size() >= PAGE_COUNT_BLACK / 2) {
                response.data.userList.add(null);
              }
              mEventHelper.postEventMainThread(TAG_EVENT_BLACK_DATA_REFRESH,
                  new BlackListRefreshEvent(response.data.userList,
                      timestamp != null,
                      response.data.isHasMore()));
            } else {
              // A non-OK status or missing data yields a null list and hasMore false.
              mEventHelper.postEventMainThread(TAG_EVENT_BLACK_DATA_REFRESH,
                  new BlackListRefreshEvent(null,
                      timestamp != null,
                      false));
            }
          }
        });
      }

      @Override
      public void onErrorResponse(Exception exception) {
        // A missing connection shows the network toast; other errors show a refresh or load-more
        // toast by page. The event is posted in every case so the UI can stop loading.
        if (exception != null && exception instanceof NoConnException) {
          ToastModel.showNetworkError(mContext);
        } else {
          if (timestamp == null) {
            ToastModel.showRefreshFail(mContext);
          } else {
            ToastModel.showLoadMoreError(mContext);
          }
        }
        mEventHelper.postEventMainThread(TAG_EVENT_BLACK_DATA_REFRESH, new BlackListRefreshEvent(null, timestamp != null, false));
      }
    }, userId, TextUtils.isEmpty(timestamp) ? String.valueOf(System.currentTimeMillis() + 1000000000000L) : timestamp
        , String.valueOf(PAGE_COUNT_BLACK));
  }

  /**
   * pageIndex 0 is the first page; keyWord and pageIndex are echoed in the event so listeners can
   * match a reply to the query they sent.
   */
  public void searchData(final String userId, final int pageIndex, final String keyWord) {
    ApiRequest.getBlackCheckList(new RequestCallBackListener<ApiBeans.BlackUserCheckResultData>() {
      @Override
      public void onResponse(final ApiBeans.BlackUserCheckResultData response, String uniqueCode) {
        mThreadHelper.doInBackGround(new ThreadCallBack() {
          @Override
          public void onWork() {
            if (response.isStatusOk() && response.data != null) {
              refreshSelectData(response.data.userList);
              // Same end marker as in refreshData, with the threshold checked against the search
              // list.
              if ((!response.data.isHasMore()) && mContactListSearch.size() >= PAGE_COUNT_BLACK / 2) {
                response.data.userList.add(null);
              }
              mEventHelper.postEventMainThread(TAG_EVENT_BLACK_DATA_SEARCH,
                  new BlackListSearchEvent(response.data.userList,
                      pageIndex != 0,
                      response.data.isHasMore(),
                      keyWord, pageIndex));
            } else {
              mEventHelper.postEventMainThread(TAG_EVENT_BLACK_DATA_SEARCH,
                  new BlackListSearchEvent(null,
                      pageIndex != 0,
                      false, keyWord, pageIndex));
            }
          }
        });
      }

      @Override
      public void onErrorResponse(Exception exception) {
        if (exception != null && exception instanceof NoConnException) {
          ToastModel.showNetworkError(mContext);
        } else {
          if (pageIndex == 0) {
            ToastModel.showRefreshFail(mContext);
          } else {
            ToastModel.showLoadMoreError(mContext);
          }
        }
        mEventHelper.postEventMainThread(TAG_EVENT_BLACK_DATA_SEARCH, new BlackListSearchEvent(null, pageIndex != 0, false, keyWord, pageIndex));
      }
    }, userId, String.valueOf(pageIndex), String.valueOf(PAGE_COUNT_BLACK), keyWord);
  }

  /**
   * 将用户添加到黑名单上 blackUsers 拉入黑名单的会员id
   */
  public void addUserToBlackList(final String userId, ArrayList<String> blackUsers) {
    ApiRequest.addUserToBlackListUrl(new RequestCallBackListener<ApiStatus>() {
      @Override
      public void onResponse(ApiStatus response, String uniqueCode) {
        if (response.isStatusOk()) {
          mEventHelper.postEventMainThread(TAG_EVENT_BLACK_DATA_ADD, new BlackListAddEvent(true));
        } else {
          ToastModel.showRed(mContext, R.string.check_black_toast_error);
          mEventHelper.postEventMainThread(TAG_EVENT_BLACK_DATA_ADD, new BlackListAddEvent(false));
        }
      }

      @Override
      public void onErrorResponse(Exception exception) {
        if (exception != null && exception instanceof NoConnException) {
          ToastModel.showNetworkError(mContext);
        } else {
          mEventHelper.postEventMainThread(TAG_EVENT_BLACK_DATA_ADD, new BlackListAddEvent(false));
        }
      }
    }, userId, blackUsers.toArray(new String[blackUsers.size()]));
  }

  /**
   * Sets each item's isChecked from the selection map by userId; data must be non-null and contain
   * no null items.
   */
  public void refreshSelectData(ArrayList<ApiBeans.BlackUserData> data) {
    for (ApiBeans.BlackUserData item : data) {
      item.isChecked = isSelected(item);
    }
  }

  /**
   * Keeps the caller's list itself, so later changes to that list show here.
   */
  public void setData(ArrayList<ApiBeans.BlackUserData> data) {
    this.mContactListAll = data;
  }

  public void addData(ArrayList<ApiBeans.BlackUserData> data) {
    this.mContactListAll.addAll(data);
  }

  public int getSelectCount() {
    return mContactListSelected.size();
  }

  /**
   * Strictly less than the maximum, so a max of 50 allows exactly 50 selections.
   */
  public boolean canSelect() {
    return mContactListSelected.size() < mCountMaxSelect;
  }

  /**
   * Returns false with a toast when the limit is reached, otherwise stores the user and checks it.
   */
  public boolean selectedOne(ApiBeans.BlackUserData data) {
    if (!canSelect()) {
      ToastModel.showRed(mContext, R.string.check_black_tip_max);
      return false;
    } else {
      mContactListSelected.put(data.userId, data);
      data.isChecked = true;

      // indexOf depends on BlackUserData equality; when a matching entry exists in the full list
      // its flag is set too, covering an equal but distinct object.
      int index = mContactListAll.indexOf(data);
      if (index != -1) {
        ApiBeans.BlackUserData itemSelected = mContactListAll.get(index);
        if (itemSelected != null) {
          itemSelected.isChecked = data.isChecked;
        }
      }
      return true;
    }
  }

  public void unSelectedOne(ApiBeans.BlackUserData data) {
    // Removing an id that is not selected changes nothing in the map; the flags are still cleared.
    mContactListSelected.remove(data.userId);
    data.isChecked = false;

    int index = mContactListAll.indexOf(data);
    if (index != -1) {
      ApiBeans.BlackUserData itemSelected = mContactListAll.get(index);
      if (itemSelected != null) {
        itemSelected.isChecked = data.isChecked;
      }
    }
  }

  public boolean isSelected(ApiBeans.BlackUserData data) {
    return mContactListSelected.containsKey(data.userId);
  }


  public void setSearchData(ArrayList<ApiBeans.BlackUserData> data) {
    this.mContactListSearch = data;
  }

  public void addSearchData(ArrayList<ApiBeans.BlackUserData> data) {
    this.mContactListSearch.addAll(data);
  }

  public void clearSelected() {
    mContactListSelected.clear();
  }

  public void clearSearch() {
    mContactListSearch.clear();
  }

}
