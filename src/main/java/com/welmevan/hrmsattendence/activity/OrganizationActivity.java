/*
 * Lists organisations fetched from the server and lets the user confirm a choice. onCreate creates
 * the view models and loading helper, runs a security check, and then wires the list and the
 * confirm button before fetching. The organisation response is routed through ResourceAdapter into
 * SessionViewModel.resultLiveData, which a DispatchHandler observes. Confirming requests
 * permissions for the current query value, and the result goes to PermissionResponseCallback.
 */
package com.welmevan.hrmsattendence.activity;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import network.ApiService;

import bindings.OrganizationBinding;

import com.welmevan.hrmsattendence.utils.NetworkUtils;

import common.NetworkDialog;

import common.ActionHolder;
import app.dispatch.DispatchHandler;

import app.font.ResourceAdapter;

import app.employeelist.PermissionResponseCallback;

import helpers.Toolkit;

import java.util.ArrayList;

import androidx.appcompat.app.AppCompatActivity;

import security.SecurityGuard;

import app.ui.AuthAdapter;

import app.viewmodel.MainViewModel;
import app.viewmodel.SessionViewModel;

public class OrganizationActivity extends AppCompatActivity implements View.OnClickListener {
    public final ArrayList authList = new ArrayList<>();
    public OrganizationBinding binding;
    public SessionViewModel viewModel;
    public Toolkit loadingHelper;
    public AuthAdapter organizationAdapter;
    /**
     * Starts empty. Pressing confirm sends its current value as the id to loadUac.
     */
    public String query = "";
    public MainViewModel organizationViewModel;
    public String pendingId = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, 2131492896);

        organizationViewModel = new ViewModelProvider(this).get(MainViewModel.class);
        loadingHelper = new Toolkit(this);

        // Runs after the view models and loading helper exist but before any listener or adapter
        // is attached.
        if (!SecurityGuard.getInstance(this).isSafe(this)) {
            SecurityGuard.getInstance(this).handleUnsafe();
            return;
        }

        binding.confirmButton.setOnClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.organizationList.setLayoutManager(manager);
        ActionHolder itemListener = new ActionHolder(28, this);
        AuthAdapter adapter = new AuthAdapter();
        // The adapter shares the authList instance, so changes to that list appear after the
        // adapter is notified.
        adapter.items = authList;
        adapter.listener = itemListener;
        organizationAdapter = adapter;

        binding.organizationList.setAdapter(adapter);
        viewModel = new ViewModelProvider(this).get(SessionViewModel.class);
        viewModel.resultLiveData.observe(this, new DispatchHandler(27, this));

        // The organisation fetch runs on every creation.
        loadOrganizations();
    }

    @Override
    public void onClick(View v) {
        if (v == binding.confirmButton) {
            organizationViewModel.loadUac(query, new PermissionResponseCallback(this));
        }
    }

    public final void loadOrganizations() {
        // Without a network connection, no request is sent; the network dialog is shown with its
        // own ResourceAdapter callback.
        if (NetworkUtils.isNetworkAvailable(this)) {
            ((ApiService) viewModel.client.service).getOrganizations().enqueue(new ResourceAdapter(29, viewModel));
        } else {
            NetworkDialog.show(this, new ResourceAdapter(26, this));
        }
    }
}
