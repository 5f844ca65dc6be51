/*
 * Keeps a list of T behind a BaseAdapter and leaves getView to subclasses, reporting one view type
 * for every row, namely the layout value passed to the constructor (0 when none is given). The
 * list can be replaced, appended to or prepended to; each add method ignores null input and
 * recreates the list if it had been set to null. Count and size queries treat a null list as
 * empty. None of these methods call notifyDataSetChanged, so callers must do that after changing
 * the data.
 */
package com.sohu.kan.controllers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 泛型adapter
 *
 * @param <T>
 */
public abstract class AdapterItemOnlyGeneric<T> extends BaseAdapter {

  public Context mContext;

  public LayoutInflater mInflater;

  public ArrayList<T> list = new ArrayList<T>();

  private int MAX_TYPE_COUNT; // 该adapter的item类型总数

  private int TYPE_ITEM; // 该adapter的item类型

  /**
   * 构造
   *
   * @param context
   * @param layout  item的类型
   */
  public AdapterItemOnlyGeneric(Context context, int layout) {
    TYPE_ITEM = layout;
    MAX_TYPE_COUNT = 1;
    mContext = context;
    mInflater = LayoutInflater.from(mContext);
  }

  public AdapterItemOnlyGeneric(Context context) {
    this(context, 0);
  }

  @Override
  public int getViewTypeCount() {
    return MAX_TYPE_COUNT;
  }

  @Override
  public int getItemViewType(int position) {
    return TYPE_ITEM;
  }

  @Override
  public int getCount() {
    return null == list ? 0 : list.size();
  }

  @Override
  public Object getItem(int position) {
    // When the list is empty this returns a boxed Integer 0 rather than null, which is why
    // getFirstItem and getLastItem check getDataListSize before casting the result to T.
    return getCount() <= 0 ? 0 : list.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public abstract View getView(int position, View convertView, ViewGroup parent);

  /**
   * Stores the caller's list object itself, which may be null; later add calls then modify that
   * same list.
   */
  public void setDataList(ArrayList<T> dataList) {
    list = dataList;
  }

  public void addDataList(T obj) {
    if (obj != null) {
      if (list == null) {
        list = new ArrayList<T>();
      }
      list.add(obj);
    }
  }

  public void addDataList(ArrayList<T> dataList) {
    if (dataList != null) {
      if (list == null) {
        list = new ArrayList<T>();
      }
      list.addAll(dataList);
    }
  }

  /**
   * 把最新生成的元素放置到第一位置（方便Adapter处理数据.
   */
  public void addNewest(T obj) {
    if (obj != null) {
      if (list == null) {
        list = new ArrayList<T>();
      }
      list.add(0, obj);
    }
  }

  /**
   * 在原数据前排增加一条数据
   *
   * @param bean
   */
  public void appendFront(T bean) {
    addNewest(bean);
  }

  /**
   * 在原数据后排增加一条数据
   *
   * @param bean
   */
  public void appendRear(T bean) {
    addDataList(bean);
  }

  public T getFirstItem() {
    return getDataListSize() > 0 ? (T) getItem(0) : null;
  }

  public T getLastItem() {
    return getDataListSize() > 0 ? (T) getItem(getDataListSize() - 1) : null;
  }

  public ArrayList<T> getDataList() {
    return list;
  }

  public int getDataListSize() {
    return null == list ? 0 : list.size();
  }

}
