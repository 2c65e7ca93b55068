/*
 * Shows one row per LoginPlatformButton. Each row is inflated from item_login_type, filled with
 * the button's icon and name, and wired so that a tap calls that button's onClickAction. The
 * adapter keeps the list it is given, not a copy, so the owner must notify it after changing that
 * list.
 */
package com.melbevia;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import game_sdk.packers.rocket_sdk.R;

import java.util.List;

/**
 * The login buttons of a login page: icon and name; a tap runs the button's action.
 */
public class LoginTypeAdapter extends RecyclerView.Adapter<LoginTypeAdapter.ViewHolder> {
    private final List<LoginPlatformButton> buttons;

    public LoginTypeAdapter(List<LoginPlatformButton> buttons) {
        this.buttons = buttons;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_login_type, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LoginPlatformButton button = buttons.get(position);
        holder.icon.setImageResource(button.getIcon());
        holder.name.setText(button.getName());
        // The listener is set on every bind, so a recycled row always runs the button now bound to
        // it.
        holder.itemView.setOnClickListener(view -> button.onClickAction(view, 0));
    }

    @Override
    public int getItemCount() {
        return buttons.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder and reused across binds.
            icon = itemView.findViewById(R.id.img_login_type);
            name = itemView.findViewById(R.id.tv_login_type);
        }
    }
}
