/*
 * Builds the page from the serializable list passed in the arguments. An embedded web view opens
 * the first document, and a row of text tabs loads each document's URL into that same view. Agree
 * saves the consent to preferences, writes it to the activity-scoped login model so the previous
 * page sees it, and then pops this page.
 */
package com.bytedance.ttgame.sdk.module.account.login.ui.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.bytedance.ttgame.sdk.module.account.login.viewmodel.LoginViewModel;
import com.just.agentweb.AgentWeb;
import com.melbevia.LoginSkinManager;
import com.melbevia.ProtocolInfo;
import com.melbevia.SpManager;

import game_sdk.packers.rocket_sdk.R;

import java.util.List;

/**
 * The protocol page: the documents given under "protocol_info" (a tab per title, the first one
 * shown), and Agree, which stores the consent, ticks it on the main page and goes back.
 */
public class ProtocolFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_protocol, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Precondition: the arguments are present and hold a non-empty list under this key,
        // because the first element is opened at once.
        List<ProtocolInfo> protocols = (List<ProtocolInfo>) getArguments().getSerializable("protocol_info");
        // The web view fills web_container in both directions and loads the first document
        // immediately.
        AgentWeb agentWeb = AgentWeb.with(this)
                .setAgentWebParent(view.findViewById(R.id.web_container), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                .createAgentWeb()
                .ready()
                .go(protocols.get(0).protocolUrl);
        LoginSkinManager.getInstance().changeSkinForProtolFragment(getActivity(), agentWeb);

        LinearLayout titles = view.findViewById(R.id.ll_protocol_titles);
        for (ProtocolInfo protocol : protocols) {
            TextView title = new TextView(getActivity());
            title.setText(protocol.protocolTitle);
            title.setTextColor(getResources().getColor(R.color.gsdk_account_color_user_agreement));
            // These padding values are raw pixels, not dp, so the tab spacing changes with screen
            // density.
            title.setPadding(16, 8, 16, 8);
            // Every tab reuses the one web view, so a tap replaces the page rather than adding a
            // view; each lambda captures its own protocol.
            title.setOnClickListener(v -> agentWeb.getWebCreator().getWebView().loadUrl(protocol.protocolUrl));
            titles.addView(title);
        }

        view.findViewById(R.id.btn_agree).setOnClickListener(v -> {
            // The consent is stored as the string "true", not as a boolean.
            SpManager.put("Login", "key_cb_agree_protocol", "true");
            // The model comes from the activity, not the fragment, so it is the same instance the
            // main login page observes; setValue needs the main thread, where click listeners
            // already run.
            ViewModelProviders.of(getActivity()).get(LoginViewModel.class).getAcceptPolicyLiveData().setValue(true);
            // Going up only after both writes means the previous page finds the consent already
            // set when it becomes active again.
            Navigation.findNavController(v).navigateUp();
        });
    }
}
