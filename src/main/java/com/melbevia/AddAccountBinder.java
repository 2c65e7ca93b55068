/*
 * Supplies the list row that holds an add-account button, as an item binder for String items. The
 * row is inflated through LoginSkinManager by layout name, using the activity given to the
 * constructor. A click on its button is passed to the ItemClickListener along with the row's
 * adapter position. The String item itself is never read: bindViewHolder is empty, so every bound
 * row looks the same.
 */
package com.melbevia;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import game_sdk.packers.rocket_sdk.R;

import me.drakeet.multitype.ItemViewBinder;

public class AddAccountBinder extends ItemViewBinder<String,
        AddAccountBinder.AddAccountViewHolder> {
    private ItemClickListener clickListener;
    private Activity mActivity;

    @Override
    protected void onBindViewHolder(@NonNull AddAccountViewHolder holder, @NonNull String item) {
        bindViewHolder(holder, item);
    }

    @NonNull
    @Override
    protected AddAccountViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        return createViewHolder(layoutInflater, parent);
    }

    public AddAccountBinder(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * With the one-argument constructor mActivity stays null, and createViewHolder passes that
     * null to LoginSkinManager.
     */
    public AddAccountBinder(ItemClickListener clickListener, Activity activity) {
        this.clickListener = clickListener;
        mActivity = activity;
    }

    @NonNull
    protected AddAccountViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = LoginSkinManager.getInstance().inflaterView(inflater, parent, "item_add_new_account", mActivity);
        return new AddAccountViewHolder(view, clickListener);
    }

    protected void bindViewHolder(@NonNull AddAccountViewHolder holder, @NonNull String item) {
    }

    static class AddAccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        Button addButton;
        ItemClickListener clickListener;

        AddAccountViewHolder(@NonNull View itemView, ItemClickListener clickListener) {
            super(itemView);
            addButton = itemView.findViewById(R.id.btn_add_new);
            this.clickListener = clickListener;
            addButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, so a holder that is no longer bound reports
            // RecyclerView.NO_POSITION (-1). The listener is skipped when it is null.
            if (clickListener != null) clickListener.onItemClick(v, getAdapterPosition());
        }
    }
}
