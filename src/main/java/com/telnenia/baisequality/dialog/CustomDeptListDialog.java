/*
 * Single-choice list dialog over DeptListBean items that reuses CustomDialog's title, message and
 * button handling. onCreate fills a ListView with the item names and checks the first one, and the
 * yes callback gets the checked index plus one.
 */
package com.telnenia.baisequality.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telnenia.baisequality.R;
import com.telnenia.baisequality.bean.DeptListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 从列表中单选一项（默认第一项），确定时回调的位置从 1 开始
 */
public class CustomDeptListDialog extends CustomDialog {
    private final List<DeptListBean.DataBean> list;
    private ListView listView;

    public interface onSelectListener {
        void onYesClick(int position);
    }

    public CustomDeptListDialog(Context context, List<DeptListBean.DataBean> list) {
        super(context, R.layout.dialog_dept_list);
        this.list = list;
    }

    public void setYesOnclickListener(String text, onSelectListener listener) {
        // The position is read at click time, not when the listener is set. Example: with the
        // third name checked, getCheckedItemPosition gives 2 and the listener gets 3; with nothing
        // checked it gives ListView.INVALID_POSITION (-1), so the listener gets 0.
        super.setYesOnclickListener(text, () -> listener.onYesClick(listView.getCheckedItemPosition() + 1));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> names = new ArrayList<>();
        // Names are added in list order, so a ListView position equals the index in list.
        for (DeptListBean.DataBean bean : list) {
            names.add(bean.getName());
        }
        listView = findViewById(R.id.listView);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, names));
        // Skips the default check for an empty list, where index 0 does not exist.
        if (!names.isEmpty()) {
            listView.setItemChecked(0, true);
        }
    }
}
