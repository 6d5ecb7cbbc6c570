package com.welmevan.hrmsattendence.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Z_2;
import androidx.recyclerview.widget.LinearLayoutManager;

import api.ApiService;

import bindings.OrganizationBinding;

import com.google.android.gms.internal.mlkit_vision_face_bundled.G_2;

import common.NetworkDialog;

import compat.CompatActivity;
import compat.ItemListener;

import contracts.IndexedAction;

import handlers.OrganizationSelectCallback;

import helpers.Toolkit;

import java.util.ArrayList;

import results.ResultHandler;

import security.SecurityGuard;

import app.ui.AuthAdapter;

import app.viewmodel.MainViewModel;
import viewmodel.ResourceViewModel;

/**
 * Lists organizations for selection. Confirming checks the current query through the view model.
 */
public class OrganizationActivity extends CompatActivity implements View.OnClickListener {
    public static final int DEFAULT_MODE = 0;
    public final ArrayList organizations = new ArrayList<>();
    public OrganizationBinding binding;
    public ResourceViewModel viewModel;
    public Toolkit loadingHelper;
    public AuthAdapter organizationAdapter;
    public String query = "";
    public MainViewModel organizationViewModel;
    public String pendingId = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = (OrganizationBinding) androidx.databinding.b_2.b(this, 2131492896);

        organizationViewModel = (MainViewModel) new Toolkit((Z_2) this).get(MainViewModel.class);
        loadingHelper = new Toolkit((Activity) this);

        // On an unsafe device, the confirm listener and the list are never set up.
        if (!SecurityGuard.getInstance(this).isSafe(this)) {
            SecurityGuard.getInstance(this).handleUnsafe();
            return;
        }

        binding.confirmButton.setOnClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(1);
        binding.organizationList.setLayoutManager(manager);
        ItemListener itemListener = new ItemListener(28, this);
        AuthAdapter adapter = new AuthAdapter();
        adapter.items = organizations;
        adapter.listener = itemListener;
        organizationAdapter = adapter;

        binding.organizationList.setAdapter(adapter);
        viewModel = (ResourceViewModel) new Toolkit((Z_2) this).get(ResourceViewModel.class);
        viewModel.organizations.d(this, new ResultHandler(27, this));

        loadOrganizations();
    }

    @Override
    public void onClick(View v) {
        if (v == binding.confirmButton) {
            organizationViewModel.check(query, new OrganizationSelectCallback(this));
        }
    }

    public final void loadOrganizations() {
        // Organizations are requested only when there is network access. Otherwise a network
        // dialog is shown, whose action can retry.
        if (G_2.a(this)) {
            ResourceViewModel model = this.viewModel;
            ((ApiService) model.repository.api).getOrganizations().enqueue(new IndexedAction(29, model));
        } else {
            NetworkDialog.show(this, new IndexedAction(26, this));
        }
    }
}
