/*
 * Runs the account list through one ViewModel. On view creation it registers two binders on a
 * shared list and subscribes to the history, delete and login results, and only then starts the
 * history query. The adapter chooses a binder by each item's class. A tap stores the account in
 * picked and starts the login; that result goes to the holder along with picked and the list. A
 * deleted row is dropped only after the deletion succeeds.
 */
package com.bytedance.ttgame.sdk.module.account.switchaccount.ui;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.Navigation;

import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.sdk.module.account.login.ui.fragment.LoginMainFragment;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.switchaccount.viewmodel.SwitchAccountViewModel;
import com.melbevia.AccountInfoHolder;
import com.melbevia.AddAccountBinder;
import com.melbevia.HistoryAccountBinder;
import com.melbevia.LoadingDialogHost;
import com.melbevia.SwitchAccountRepositoryImpl;
import com.melbevia.SwitchAccountViewModelFactory;

import java.util.ArrayList;
import java.util.List;

import game_sdk.packers.rocket_sdk.R;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The saved accounts of the device, newest first, and "add new account": a tap logs the account in
 * again (auto_login), its delete icon removes it from the list and the database, and "add new"
 * opens the main login page with its back arrow.
 */
public class SwitchAccountFragment extends Fragment {
    /**
     * The adapter reads this same list, so every change must be followed by a notify call.
     */
    private final List<Object> items = new ArrayList<>();
    private final MultiTypeAdapter adapter = new MultiTypeAdapter();
    private SwitchAccountViewModel viewModel;
    /**
     * This is the account last tapped; the login observer reads it, so it must be set before
     * startSecondLogin.
     */
    private UserInfoData picked;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_switch_account, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter.register(UserInfoData.class, new HistoryAccountBinder(this::onPick, this::onDelete, getActivity()));
        adapter.register(String.class, new AddAccountBinder(this::onAddNew, getActivity()));
        adapter.setItems(items);
        RecyclerView list = view.findViewById(R.id.rv_history_account);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);

        viewModel = ViewModelProviders.of(this, new SwitchAccountViewModelFactory(new SwitchAccountRepositoryImpl()))
                .get(SwitchAccountViewModel.class);
        // All three observers use the fragment as lifecycle owner, so results are delivered only
        // while it is started.
        viewModel.queryHistoryAccounts().observe(this, this::showHistory);
        viewModel.deleteAccount().observe(this, this::onDeleted);
        viewModel.secondLoginResult().observe(this, result ->
                AccountInfoHolder.getInstance().autoLoginResult(this, picked, result, items, picked.userType));
        viewModel.startQueryHistoryData();
    }

    private void showHistory(Resource<List<UserInfoData>> history) {
        // A null resource, or one without data, leaves the current rows untouched.
        if (history == null || history.data == null) {
            return;
        }
        items.clear();
        items.addAll(history.data);
        // Any String item renders as the add row, so this must stay the only String and the last
        // item.
        items.add(getString(R.string.gsdk_account_add_new));
        adapter.notifyDataSetChanged();
    }

    private void onPick(View view, int position) {
        // A negative position, or a tap on the add row, is ignored.
        if (position < 0 || !(items.get(position) instanceof UserInfoData)) {
            return;
        }
        picked = (UserInfoData) items.get(position);
        ((LoadingDialogHost) getActivity()).showLoading();
        viewModel.startSecondLogin(picked);
    }

    private void onDelete(int position) {
        if (position >= 0 && items.get(position) instanceof UserInfoData) {
            viewModel.startDeleteData((UserInfoData) items.get(position));
        }
    }

    private void onDeleted(Resource<UserInfoData> deleted) {
        // remove uses equals, which UserInfoData does not override, so a row goes only when the
        // resource carries the very instance shown in the list.
        if (deleted != null && deleted.status == Resource.Status.SUCCESS && items.remove(deleted.data)) {
            adapter.notifyDataSetChanged();
        }
    }

    private void onAddNew(View view, int position) {
        Bundle args = new Bundle();
        args.putBoolean(LoginMainFragment.IS_NEED_SHOU_BACK, true);
        Navigation.findNavController(view).navigate(R.id.main, args);
    }
}
