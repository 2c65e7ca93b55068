/*
 * Shows the overflow page of platform login buttons. Its getData takes LoginConfig.config.sort
 * from index 3 onward, but only when there are more than four entries; otherwise the list is
 * empty. The logo is loaded from the cloud config URL when one is set, and the back button
 * navigates up.
 */
package com.bytedance.ttgame.sdk.module.account.login.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.navigation.Navigation;

import com.melbevia.LoginConfig;
import com.melbevia.CloudConfigManager;
import com.melbevia.LoginPlatformButton;
import com.melbevia.LoginTypeAdapter;
import com.melbevia.LoginLogger;
import com.melbevia.NetworkImageLoader;
import com.melbevia.LoginPlatformUtils;
import com.melbevia.FragmentSkinHelper;

import game_sdk.packers.rocket_sdk.R;

import java.util.ArrayList;
import java.util.List;

public class LoginMoreFragment extends Fragment implements View.OnClickListener {

    private ImageButton backButton;
    private ImageView logoImage;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_login_more, container,false);

        FragmentSkinHelper.changeFragmentSkin(view);

        backButton = view.findViewById(R.id.iv_back_btn);
        logoImage = view.findViewById(R.id.img_logo);
        backButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!TextUtils.isEmpty(CloudConfigManager.getInstance().logoImageUrl())){
            NetworkImageLoader.setNetworkImage(getActivity(), logoImage, CloudConfigManager.getInstance().logoImageUrl(),
                    R.drawable.logo);
        }
        // The layout manager gets the button count, and the adapter gets a second list from the
        // same getData call.
        SplitLayoutManager manager = new SplitLayoutManager(RecyclerView.HORIZONTAL, getData().size());

        RecyclerView loginRecyclerView = view.findViewById(R.id.rv_login_more);
        loginRecyclerView.setHasFixedSize(true);
        loginRecyclerView.setAdapter(new LoginTypeAdapter(getData()));
        loginRecyclerView.setLayoutManager(manager);

        LoginLogger.sendLoginMoreClick(0);
    }

    private List<LoginPlatformButton> getData(){

        ArrayList<LoginPlatformButton> buttons = new ArrayList<>();

        // Starting at index 3 matches the main page, which shows entries 0 to 2 plus More when the
        // list has more than four entries; with seven entries this page shows entries 3 to 6.
        if (LoginConfig.config.sort != null && LoginConfig.config.sort.size() > 4){
            List<String> sort = LoginConfig.config.sort;
            buttons = LoginPlatformUtils.getLoginTypes(sort.subList(3, sort.size()));
        }

        return buttons;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back_btn:
                // Any exception from finding the NavController or navigating up is caught and
                // ignored.
                try {
                    Navigation.findNavController(v).navigateUp();
                } catch (Exception e) {
                }
            default:
                break;
        }
    }

}
