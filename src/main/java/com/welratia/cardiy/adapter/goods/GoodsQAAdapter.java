/*
 * RecyclerView adapter for product questions and answers. setList starts the list over, addList
 * appends later pages into the same list object, and each bind fills item_goods_qa with one
 * GoodsQA.
 */
package com.welratia.cardiy.adapter.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.BaseAdapter;
import com.welratia.cardiy.model.GoodsQA;
import com.welratia.cardiy.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品问答列表：每行一个问题和它的回答。
 */
public class GoodsQAAdapter extends BaseAdapter<GoodsQAAdapter.ViewHolder> {

    /**
     * Never null, because setList swaps null for an empty list, so addList can always append.
     * Appending also grows a list the caller passed to setList.
     */
    private List<GoodsQA> list = new ArrayList<>();

    public GoodsQAAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * 替换为新的一页（第1页），null按空列表处理
     */
    public void setList(List<GoodsQA> list) {
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    /**
     * 追加下一页
     */
    public void addList(List<GoodsQA> addList) {
        if (addList != null) {
            this.list.addAll(addList);
        }
        // Refreshes even when addList is null, which redraws unchanged rows.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_qa, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GoodsQA qa = list.get(position);
        holder.tvQuestion.setText(StringUtils.getString(qa.getQuestion()));
        // An empty answer shows the placeholder 暂无回答 (no answer yet) instead of a blank line.
        holder.tvAnswer.setText(StringUtils.isEmpty(qa.getAnswer()) ? "暂无回答" : qa.getAnswer());
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvQuestion;
        TextView tvAnswer;

        ViewHolder(View view) {
            super(view);
            tvQuestion = view.findViewById(R.id.tv_question);
            tvAnswer = view.findViewById(R.id.tv_answer);
        }
    }
}
