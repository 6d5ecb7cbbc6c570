/*
 * Login form that validates the email and password and then sends them to the login endpoint. The
 * response passes through LoginCallback into the view model's resultLiveData, which a
 * DispatchHandler observes for this activity. Without a network connection, it shows the network
 * dialog instead.
 */
package com.welmevan.hrmsattendence.activity;

import app.util.ObjectAdapter;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import network.ApiService;

import bindings.LoginBinding;

import com.welmevan.hrmsattendence.utils.NetworkUtils;
import com.google.gson.JsonObject;
import com.welmevan.hrmsattendence.utils.MyApp;

import common.NetworkDialog;

import androidx.appcompat.app.AppCompatActivity;



import app.dispatch.DispatchHandler;

import app.viewmodel.LoginCallback;
import app.viewmodel.UserViewModel;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    public LoginBinding binding;
    public UserViewModel viewModel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, 2131492894);

        binding.loginButton.setOnClickListener(this);

        viewModel = new ViewModelProvider(this).get(UserViewModel.class);
        // The observer follows this activity's lifecycle, so results arriving while it is stopped
        // are delivered on return.
        viewModel.resultLiveData.observe(this, new DispatchHandler(26, this));
    }

    @Override
    public void onClick(View v) {
        if (v == binding.loginButton) {
            String email = binding.emailInput.getText().toString();
            String pwd = binding.passwordInput.getText().toString();

            // If both fields are empty, only the email error is set. If only the password is
            // empty, the password error is set.
            if (TextUtils.isEmpty(email) || TextUtils.isEmpty(pwd)) {
                if (!TextUtils.isEmpty(email)) {
                    binding.passwordInput.setError("Please enter the password!");
                } else {
                    binding.emailLayout.setError("Please enter the email!");
                }
            } else if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                binding.emailLayout.setError("Please enter the valid email!");
            } else {
                if (NetworkUtils.isNetworkAvailable(this)) {
                    binding.progressBar.setVisibility(View.VISIBLE);
                    // The email is saved before the server answers, whatever the outcome.
                    MyApp.setEmail(email);
                    JsonObject jsonObject = new JsonObject();
                    // The body is {"identifier": email, "password": pwd}.
                    jsonObject.addProperty("identifier", email);
                    jsonObject.addProperty("password", pwd);

                    ((ApiService) viewModel.client.service).login(jsonObject).enqueue(new LoginCallback(0, viewModel));
                } else {
                    NetworkDialog.show(this, new ObjectAdapter(25, this));
                }
            }
        }
    }
}
