/*
 * Generic ListView adapter over a list of T. getView gets a new or recycled ViewHolder for
 * layoutId and hands it, with the row's item, to the subclass's convert, which fills the row. The
 * list is held by reference, so a caller that changes it only needs notifyDataSetChanged.
 */
package com.telnenia.baisequality.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表通用适配器：每行用 layoutId 布局，由子类在 convert 中填充。
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    private final Context context;
    private List<T> datas;
    private final int layoutId;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        this.context = context;
        this.datas = datas;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so refresh(null) shows no rows instead of throwing.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView non-null means a recycled row whose holder is read back from its tag, so
        // convert must set every field it uses, or old values stay visible.
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId);
        convert(holder, position, getItem(position));
        return holder.getConvertView();
    }

    /** 换成新的数据并刷新。 */
    public void refresh(List<T> datas) {
        // Swaps the reference without copying; later changes to the passed list show after the
        // next notifyDataSetChanged.
        this.datas = datas;
        notifyDataSetChanged();
    }

    public abstract void convert(ViewHolder holder, int position, T item);
}
