/*
 * Binds stored UserInfoData accounts into rows of a previously-used-accounts list.
 * createViewHolder inflates the row by layout name through LoginSkinManager and reskins it.
 * bindViewHolder fills in the platform icon, the last-login line and the displayed name, and adds
 * a recent label on the first row. The view holder routes taps either to the delete listener or to
 * the click listener, with the adapter position. The Activity given to the three-argument
 * constructor is used both for skinning and for the icon lookup.
 */
package com.melbevia;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;

import game_sdk.packers.rocket_sdk.R;

import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;

public class HistoryAccountBinder extends ItemViewBinder<UserInfoData, HistoryAccountBinder.HistoryAccountViewHolder> {
    private ItemClickListener clickListener;
    private DeleteListener deleteListener;
    private Activity mActivity;

    @Override
    protected void onBindViewHolder(@NonNull HistoryAccountViewHolder holder, @NonNull UserInfoData item) {
        bindViewHolder(holder, item);
    }

    @NonNull
    @Override
    protected HistoryAccountViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        return createViewHolder(layoutInflater, parent);
    }

    public HistoryAccountBinder(ItemClickListener clickListener, DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
        this.clickListener = clickListener;
    }

    public HistoryAccountBinder(ItemClickListener clickListener, DeleteListener deleteListener, Activity activity) {
        this.deleteListener = deleteListener;
        this.clickListener = clickListener;
        mActivity = activity;
    }

    @NonNull
    protected HistoryAccountViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = LoginSkinManager.getInstance().inflaterView(inflater, parent, "item_historical_account", mActivity);
        // Skinning is applied once when the row is created, not on each bind, so recycled rows
        // keep the styling from their first inflation.
        LoginSkinManager.getInstance().changeSkinPopupWindow(mActivity, view);
        return new HistoryAccountViewHolder(view, clickListener, deleteListener);
    }

    protected void bindViewHolder(@NonNull HistoryAccountViewHolder holder, @NonNull UserInfoData item) {
        Context context = holder.itemView.getContext();
        // mActivity must be a LoginActivity. If the drawable is null, the icon is cleared, so a
        // recycled row shows no icon of the account it showed before.
        Drawable drawable = LoginPlatformUtils.getIconByUserType(context, item.userType,((LoginActivity) mActivity).isCustome());
        if (drawable != null) {
            holder.imgIcon.setImageDrawable(drawable);
        } else {
            holder.imgIcon.setImageDrawable(null);
        }
        // The date is always formatted with Locale.ENGLISH, while the surrounding template comes
        // from the app's localized string resources. DateUtils.getYMDByLocale turns item.loginTime
        // into the date part.
        String time = String.format(context.getString(R.string.gsdk_account_last_login_time), DateUtils.getYMDByLocale(item.loginTime, Locale.ENGLISH));
        holder.lastLoginView.setText(time);

        // For userType 2 the mobile number is preferred and the nickname is the fallback: a null
        // or empty mobile gives the nickname, and a present mobile gives the mobile. Every other
        // user type shows the nickname.
        if (item.userType == 2) {
            if (TextUtils.isEmpty(item.mobile)) {
                holder.nicknameView.setText(item.nickname);
            } else {
                holder.nicknameView.setText(item.mobile);
            }
        } else {
            holder.nicknameView.setText(item.nickname);
        }

        //Set first historical account to recently
        if (holder.getAdapterPosition() == 0) {
            holder.recentlyView.setVisibility(View.VISIBLE);
            holder.recentlyView.setText(context.getResources().getString(R.string.gsdk_account_recent));
        } else {
            holder.recentlyView.setVisibility(View.GONE);
        }
    }

    static class HistoryAccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imgIcon;
        ImageView deleteIcon;
        TextView nicknameView;
        TextView lastLoginView;
        TextView recentlyView;
        ItemClickListener clickListener;
        DeleteListener deleteListener;

        HistoryAccountViewHolder(@NonNull View itemView, ItemClickListener clickListener, DeleteListener deleteListener) {
            super(itemView);
            imgIcon = itemView.findViewById(R.id.img_icon);
            nicknameView = itemView.findViewById(R.id.tv_nickname);
            lastLoginView = itemView.findViewById(R.id.tv_last_login_time);
            deleteIcon = itemView.findViewById(R.id.img_delete_account);
            recentlyView = itemView.findViewById(R.id.tv_recently);

            this.deleteListener = deleteListener;
            this.clickListener = clickListener;

            deleteIcon.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The row and its delete icon share this listener, so the view id decides the route. A
            // tap on the delete icon goes to deleteListener; a tap anywhere else on the row goes
            // to clickListener.
            if (v.getId() == R.id.img_delete_account) {
                if (deleteListener != null) deleteListener.onItemDelete(getAdapterPosition());
            } else
                clickListener.onItemClick(v, getAdapterPosition());
        }
    }
}
