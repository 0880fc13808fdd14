/*
 * Binds a list of FileEntity objects into RecyclerView rows showing each entry's name and type. It
 * reuses the picker's row layout with the checkbox hidden. The list is held by reference, so a
 * caller that changes it must notify the adapter.
 */
package com.telnenia.baisequality.widget.filepicker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnenia.baisequality.R;
import com.telnenia.baisequality.widget.filepicker.model.FileEntity;

import java.util.List;

/**
 * 列出已选的文件：文件名和类型
 */
public class FilePickerShowAdapter extends RecyclerView.Adapter<FilePickerShowAdapter.Holder> {
    private final Context context;
    private final List<FileEntity> list;

    public FilePickerShowAdapter(Context context, List<FileEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_file_picker, parent, false);
        // item_file_picker carries a selection checkbox; hiding it makes the row display-only, and
        // doing it at creation keeps recycled holders hidden too.
        view.findViewById(R.id.cb_select).setVisibility(View.GONE);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        FileEntity entity = list.get(position);
        // Name and type come from the setters, not from the File, so an entity whose name or
        // fileType was never set shows empty text.
        holder.tv_name.setText(entity.getName());
        holder.tv_type.setText(entity.getFileType());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tv_name;
        final TextView tv_type;

        Holder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_type = itemView.findViewById(R.id.tv_type);
        }
    }
}
