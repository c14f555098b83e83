/*
 * Maps each SpModel onto a row: getName() fills the text, and Glide loads getPicpath() into the
 * cover image.
 */
package com.sydevo.ba.ship.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sydevo.ba.ship.R;
import com.sydevo.ba.ship.entity.SpModel;

import java.util.ArrayList;

/**
 * Saved video rows of the Home tab: the cover picture and the name.
 */
public class home_adapter extends BaseQuickAdapter<SpModel, BaseViewHolder> {

    public home_adapter() {
        // A new empty list, so rows show only once items are given to the adapter.
        super(R.layout.item_home_sp, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder holder, SpModel item) {
        holder.setText(R.id.tv_name, item.getName());
        Glide.with(getContext()).load(item.getPicpath()).into(holder.<ImageView>getView(R.id.iv_cover));
    }
}
