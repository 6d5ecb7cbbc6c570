/*
 * Collects a password for the account whose email is saved in the app preferences and sends it for
 * verification. onCreate wires both buttons to this activity's onClick and starts observing the
 * view model's resultLiveData. On submit, a non-empty password is packed into a JSON body with the
 * saved email as identifier and enqueued through the view model's ApiService. Cancel closes the
 * screen with RESULT_CANCELED.
 */
package com.welmevan.hrmsattendence.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import binding.ActivityPasswordBinding;

import com.google.gson.JsonObject;
import com.welmevan.hrmsattendence.utils.MyApp;

import app.util.ObjectAdapter;


import androidx.appcompat.app.AppCompatActivity;

import network.ApiService;

import app.viewmodel.LoginCallback;
import app.viewmodel.UserViewModel;

public class PasswordActivity extends AppCompatActivity implements View.OnClickListener {
    public ActivityPasswordBinding binding;
    public UserViewModel viewModel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, 2131492897);
        binding.btnSubmit.setOnClickListener(this);
        binding.btnCancel.setOnClickListener(this);
        viewModel = new ViewModelProvider(this).get(UserViewModel.class);
        // Observing with this activity as lifecycle owner stops delivery once the activity is
        // destroyed.
        viewModel.resultLiveData.observe(this, new ObjectAdapter(26, this));
    }

    @Override
    public void onClick(View v) {
        if (v == binding.btnSubmit) {
            String pswrd = binding.etPassword.getText().toString();
            // Empty input, including only an empty field, gets an inline error and no request is
            // sent.
            if (TextUtils.isEmpty(pswrd)) {
                binding.etPassword.setError("Please enter the password!");
            } else {
                // The request is enqueued asynchronously, so onClick returns at once; a missing
                // EMAIL preference sends an empty identifier.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("identifier", MyApp.prefs.getString("EMAIL", ""));
                jsonObject.addProperty("password", pswrd);
                ((ApiService) viewModel.client.service).verifyPassword(jsonObject).enqueue(new LoginCallback(0, viewModel));
            }
        } else if (v == binding.btnCancel) {
            // The cancelled result lets a caller that launched this screen for a result tell it
            // apart from a finished verification.
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
