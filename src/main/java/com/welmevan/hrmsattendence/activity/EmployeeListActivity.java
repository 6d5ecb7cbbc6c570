/*
 * Shows the organisation's employee list with search, a sort popup, a registered/unregistered
 * filter, logout, a contact dialog and the way into the attendance detector. onCreate runs a
 * security check first and stops there if it fails. Otherwise it wires the views, builds the
 * adapter, and observes the view model's LiveData through small callback objects. It then loads
 * users either from the local repository or from the server, depending on a stored flag. Search
 * results from filterUsers and later list updates go through setUserList, which rebuilds the
 * adapter's list. MyApp.repository, MyApp.prefs and MyApp.editor hold the state shared with the
 * rest of the app.
 */
package com.welmevan.hrmsattendence.activity;

import app.util.ObjectAdapter;

import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.activity.result.ActivityResultLauncher;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import bindings.EmployeeListBinding;

import assets.AssetData;

import com.bumptech.glide.Glide;
import com.welmevan.hrmsattendence.utils.NetworkUtils;
import com.welmevan.hrmsattendence.main.DetectorActivity;
import com.welmevan.hrmsattendence.models.PermissionResponse;
import com.welmevan.hrmsattendence.models.UserRow;
import com.welmevan.hrmsattendence.utils.DeviceAdmin;
import com.welmevan.hrmsattendence.utils.MyApp;

import common.Logger;
import common.NetworkDialog;

import androidx.appcompat.app.AppCompatActivity;

import completion.ScheduledObserver;

import app.font.ResultContract;

import database.ImageDataDao;

import app.employeelist.DialogButtonClickListener;
import app.employeelist.EmployeeListCallback;
import app.employeelist.RecordCountCallback;
import app.employeelist.StatusObserver;
import app.employeelist.SortOptionClickListener;
import app.employeelist.TouchHideKeyboardListener;
import app.employeelist.ResultObserver;
import app.employeelist.FetchCallback;

import helpers.Toolkit;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import app.dispatch.DispatchHandler;

import security.SecurityGuard;

import session.SessionManager;

import callbacks.UserListCallback;

import app.ui.UserAdapter;

import app.viewmodel.MainViewModel;

import watchers.SearchWatcher;

/**
 * A single onClick handles every button by comparing the clicked view with each binding field in
 * turn.
 */
public class EmployeeListActivity extends AppCompatActivity implements View.OnClickListener {
    public final ImageDataDao imageDao = MyApp.repository.imageDao;
    public MainViewModel viewModel;
    public EmployeeListBinding binding;
    public UserAdapter employeeAdapter;
    /**
     * Gives, for example, "fatTagEmployeeListActivity".
     */
    public final String tag = "fatTag".concat(getClass().getSimpleName());
    /**
     * Each show method creates a new Dialog and overwrites the matching field, so only the most
     * recent dialog of each kind stays reachable.
     */
    public Dialog progressDialog, messageDialog, removeFaceDialog, infoDialog, contactDialog;
    public Toolkit progressBinding;
    /**
     * The adapter starts out backed by this list, but setUserList gives the adapter a new list on
     * every non-empty update, so this instance stops being what is displayed.
     */
    public final ArrayList<UserRow> userList = new ArrayList<>();
    /**
     * Chooses which option the sort popup highlights: 0, 1 or 2. Each popup option passes its own
     * index to SortOptionClickListener.
     */
    public int sortMode;
    /** Upload batches still awaiting a successful answer; the stored records are cleared when none are left. */
    public int pendingUploads;
    /**
     * Set in onCreate and null until then, so logout, showMessageDialog and the dialog checks need
     * onCreate to have run.
     */
    public EmployeeListActivity activityRef;

    public DevicePolicyManager devicePolicyManager;
    public ComponentName adminComponent;

    /**
     * AndroidX requires activity-result launchers to be registered before the activity reaches
     * STARTED, so this one is registered in the constructor.
     */
    public final ActivityResultLauncher adminLauncher;
    public final SessionManager sessionManager;
    public Toolkit loadingHelper;

    public String searchQuery;
    public boolean showAll, filterById;

    /**
     * Creates the shared SessionManager on first use and reuses the same instance afterwards.
     */
    public EmployeeListActivity() {
        if (SessionManager.instance == null) {
            SessionManager.instance = new SessionManager();
        }
        sessionManager = SessionManager.instance;
        sortMode = 0;
        // Register the launcher used to request device admin rights
        ResultContract contract = new ResultContract();
        DispatchHandler callback = new DispatchHandler(24, this);
        adminLauncher = registerForActivityResult(contract, callback);
        searchQuery = "";
        showAll = true;
        filterById = false;
    }

    /**
     * Keeps every repository user whose "first last" name or employee id contains the query,
     * ignoring case. For example, "an" matches "Ana Ray" and also id "MAN01". An empty query keeps
     * everyone, because contains("") is true. Rows come from MyApp.repository.users, not from the
     * list on screen.
     */
    public static void filterUsers(EmployeeListActivity activity, String query) {
        String lowerQuery = query.toLowerCase();
        ArrayList filteredList = new ArrayList<>();
        for (UserRow row : MyApp.repository.users) {
            if (!(row.getFirstName() + " " + row.getLastName()).toLowerCase().contains(lowerQuery.toLowerCase())
                    && !row.getEmployeeId().toLowerCase().contains(lowerQuery.toLowerCase())) {
                continue;
            }
            filteredList.add(row);
        }
        // Emit the matches on a worker thread and deliver them on the main thread
        Observable source = Observable.just(filteredList);
        Scheduler workerScheduler = Schedulers.io();
        Objects.requireNonNull(workerScheduler, "scheduler is null");
        Observable subscribed = source.subscribeOn(workerScheduler);
        Scheduler mainScheduler = AndroidSchedulers.mainThread();
        int bufferSize = Observable.bufferSize();
        // This is the same argument check that RxJava's observeOn performs, so a buffer size that
        // is not positive throws IllegalArgumentException.
        if (bufferSize <= 0) {
            throw new IllegalArgumentException("bufferSize > 0 required but it was " + bufferSize);
        }
        // With delayError false, an error is delivered as soon as it reaches the main thread
        // instead of waiting behind queued items.
        Observable stream = subscribed.observeOn(mainScheduler, false, bufferSize);
        EmployeeListCallback onResult = new EmployeeListCallback(activity, 8);
        EmployeeListCallback onError = new EmployeeListCallback(activity, 9);
        // The first callback receives the filtered list; the second receives any error.
        stream.subscribe(onResult, onError);
    }

    /**
     * Clears the in-memory user list and blanks the stored token, organisation name, username,
     * organisation id and profile value, as well as the email. It then opens LoginActivity and
     * finishes this screen so Back cannot return to it.
     */
    public static void logout(EmployeeListActivity activity) {
        activity.loadingHelper.show();
        MyApp.repository.users.clear();
        activity.loadingHelper.hide();
        // The keys are overwritten with "" rather than removed, so reads that default to "" return
        // the same value either way. Each apply() writes asynchronously.
        MyApp.editor.putString("TOKEN", "").apply();
        MyApp.editor.putString("ORGNAME", "").apply();
        MyApp.editor.putString("USERNAME", "").apply();
        MyApp.editor.putString("ORG_ID", "").apply();
        MyApp.editor.putString("USERPROFILE", "").apply();
        MyApp.setEmail("");
        activity.startActivity(new Intent(activity.activityRef, LoginActivity.class));
        activity.finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityRef = this;

        binding = DataBindingUtil.setContentView(this, 2131492892);

        devicePolicyManager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
        adminComponent = new ComponentName(this, DeviceAdmin.class);

        // Returns before the adapter, view model, observers or click listeners are set up, so none
        // of them exist on this path.
        if (!SecurityGuard.getInstance(this).isSafe(this)) {
            SecurityGuard.getInstance(this).handleUnsafe();
            return;
        }

        loadingHelper = new Toolkit(this);

        // Load the profile picture into the header
        String profileUrl = MyApp.prefs.getString("USERPROFILE", "");
        // Glide loads whatever URL is stored, centre-crops it into the header image, and cancels
        // the request automatically with this activity's lifecycle.
        Glide.with(activityRef).load(profileUrl).centerCrop().into(binding.profileImage);

        //set on click listener
        binding.filterButton.setOnClickListener(this);
        binding.logoutButton.setOnClickListener(this);
        binding.attendanceButton.setOnClickListener(this);
        binding.contactButton.setOnClickListener(this);
        binding.attendanceFab.setOnClickListener(this);

        binding.rootLayout.setOnTouchListener(new TouchHideKeyboardListener(this, 0));

        binding.searchInput.addTextChangedListener(new SearchWatcher(3, this));

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.employeeList.setLayoutManager(manager);
        ResultObserver itemListener = new ResultObserver(this);
        UserAdapter adapter = new UserAdapter();
        // The adapter starts with a selected position of -1 and a freshly constructed permission
        // object, so it has a non-null permissions value before any response arrives.
        adapter.selectedPosition = -1;
        adapter.permissions = new PermissionResponse.UACResponse();
        // The adapter shares the userList instance until setUserList replaces it.
        adapter.items = userList;
        adapter.context = this;
        adapter.host = itemListener;
        employeeAdapter = adapter;
        binding.employeeList.setAdapter(adapter);
        binding.employeeList.setOnTouchListener(new TouchHideKeyboardListener(this, 1));

        viewModel = new ViewModelProvider(this).get(MainViewModel.class);

        // LiveData observers registered with this activity as owner receive values only while it
        // is started and are removed when it is destroyed.
        viewModel.historyResult.observe(this, new EmployeeListCallback(this, 2));

        ((AssetData) MyApp.faceService.target).recognizer.registered.clear();
        // The recognizer's registered collection is emptied every time this screen is created,
        // before any upload or face-info results are observed.
        viewModel.uploadResult.observe(this, new EmployeeListCallback(this, 3));
        viewModel.uacResult.observe(this, new ResultObserver(this));
        viewModel.userListResult.observe(this, new StatusObserver(this));
        viewModel.faceInfoResult.observe(this, new EmployeeListCallback(this, 4));
        viewModel.deleteResult.observe(this, new EmployeeListCallback(this, 5));

        binding.userNameText.setText(MyApp.prefs.getString("USERNAME", ""));
        binding.orgNameText.setText(MyApp.prefs.getString("ORGNAME", ""));

        // If "UserListCallDone" was never stored, the default false sends a first run to the
        // server. After that, users load from the local repository.
        if (MyApp.prefs.getBoolean("UserListCallDone", false)) {
            loadUsers(new EmployeeListCallback(this, 0));
        } else {
            checkPermissionAndFetch();
        }

        // The permission lookup for the current organisation runs on every creation, whichever
        // branch loaded the users.
        viewModel.loadUac(MyApp.getOrgId(), new ObjectAdapter(24, this));
    }

    /**
     * When fetchAll is true, both time bounds are null. Otherwise the window runs from
     * "LastFetchedDataTime", which is -1 if never stored, to now. For example, if the last fetch
     * was at 1000 and now is 5000, the call is (1, 1000, 5000).
     */
    public final void fetchUsers(boolean fetchAll) {
        showProgress();
        if (fetchAll) {
            viewModel.fetchFaceInfoList(1L, null, null);
        } else {
            viewModel.fetchFaceInfoList(1L, MyApp.prefs.getLong("LastFetchedDataTime", -1L), System.currentTimeMillis());
        }
    }

    /**
     * Despite the name, this checks network availability. With a network, it shows the progress
     * dialog and requests the user list for the stored organisation id; without one, it shows the
     * network dialog with a callback.
     */
    public final void checkPermissionAndFetch() {
        if (NetworkUtils.isNetworkAvailable(activityRef)) {
            showProgress();
            viewModel.fetchUserList(1L, MyApp.getOrgId());
        } else {
            NetworkDialog.show(this, new EmployeeListCallback(this, 6));
        }
    }

    /**
     * The repository answers through FetchCallback, which is given both this activity and the
     * caller's callback.
     */
    public final void loadUsers(UserListCallback callBack) {
        MyApp.repository.loadUsers(new FetchCallback(this, callBack));
    }

    @Override
    public void onClick(View v) {
        if (v == binding.filterButton) {
            // The search text and focus are cleared before the popup opens.
            binding.searchInput.setText("");
            binding.searchInput.clearFocus();

            LayoutInflater inflater = LayoutInflater.from(v.getContext());
            View popupView = inflater.inflate(2131492902, null);

            // Create the PopupWindow
            PopupWindow popupWindow = new PopupWindow(
                    popupView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    true
            );

            TextView name = popupView.findViewById(2131296835);
            ImageView nameCheck = popupView.findViewById(2131296351);
            TextView newEmp = popupView.findViewById(2131296844);
            ImageView newCheck = popupView.findViewById(2131296664);
            TextView old = popupView.findViewById(2131296845);
            ImageView oldCheck = popupView.findViewById(2131296697);
            // Highlights the option that matches sortMode and resets the other two. A value other
            // than 0, 1 or 2 leaves all three in their layout styling.
            if (sortMode == 0) {
                selectOption(name, nameCheck);
                deselectOption(newEmp, newCheck);
                deselectOption(old, oldCheck);
            } else if (sortMode == 1) {
                selectOption(newEmp, newCheck);
                deselectOption(name, nameCheck);
                deselectOption(old, oldCheck);
            } else if (sortMode == 2) {
                selectOption(old, oldCheck);
                deselectOption(newEmp, newCheck);
                deselectOption(name, nameCheck);
            }
            // Set click listeners for each option
            name.setOnClickListener(new SortOptionClickListener(this, popupWindow, 0));
            newEmp.setOnClickListener(new SortOptionClickListener(this, popupWindow, 1));
            old.setOnClickListener(new SortOptionClickListener(this, popupWindow, 2));

            // Set elevation (shadow) for the popup
            popupWindow.setElevation(10f);

            // Show the PopupWindow
            int xOffset = -v.getWidth();  // Offset to the left by the width of the clicked view
            popupWindow.showAsDropDown(v, xOffset, 0);
        } else if (v == binding.logoutButton) {
            String message = getResources().getString(2131755066);

            // Logging out does not happen here. The DAO query result is delivered on the main
            // thread to RecordCountCallback, together with the confirmation message.
            Single task = imageDao.prepare();
            Scheduler mainScheduler = AndroidSchedulers.mainThread();
            RecordCountCallback observer = new RecordCountCallback(this, message);
            // This follows RxJava's subscribe contract: a NullPointerException is rethrown
            // unchanged, fatal errors are rethrown by throwIfFatal, and any other throwable is
            // wrapped as the cause of a new NullPointerException.
            try {
                task.subscribe(new ScheduledObserver(observer, mainScheduler));
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                NullPointerException failure = new NullPointerException("subscribeActual failed");
                failure.initCause(e);
                throw failure;
            }
        } else if (v == binding.contactButton) {
            String contact_us = getResources().getString(2131755064);

            contactDialog = new Dialog(this, 2131821220);
            contactDialog.setContentView(2131492900);
            contactDialog.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
            // These come from the same two-button dialog layout that showMessageDialog uses. Here
            // both buttons stay visible.
            TextView negativeButton = contactDialog.findViewById(2131296381),
                    positiveButton = contactDialog.findViewById(2131296383),
                    messageText = contactDialog.findViewById(2131296851);
            messageText.setText(Html.fromHtml(colorText(contact_us, "#73788B")));
            positiveButton.setOnClickListener(new DialogButtonClickListener(this, 0));
            negativeButton.setOnClickListener(new DialogButtonClickListener(this, 1));

            // Showing a dialog for a finishing or destroyed activity throws a window token error,
            // so the dialog is shown only while the activity is alive.
            if (!(activityRef.isFinishing() || activityRef.isDestroyed())) {
                contactDialog.show();
            }
        } else if (v == binding.attendanceButton || v == binding.attendanceFab) {
            // Open the detector if the app is already a device admin
            if (devicePolicyManager.isAdminActive(adminComponent)) {
                openDetector();
            } else {
                // Request Device Admin if not already granted
                Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
                intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "You should enable the app!");
                adminLauncher.launch(intent);
            }
        }
    }

    /**
     * Marks an option as chosen: a highlight background, the selected text colour and a visible
     * check icon.
     */
    public final void selectOption(TextView textView, ImageView imageView) {
        textView.setBackgroundResource(2131034731);
        // Get color from resources and set it as text color
        textView.setTextColor(getResources().getColor(2131034148));
        imageView.setVisibility(View.VISIBLE);
    }

    public final void deselectOption(TextView textView, ImageView imageView) {
        // Set background to transparent (none)
        textView.setBackgroundResource(0);
        // Get color from resources and set it as text color
        textView.setTextColor(getResources().getColor(2131034225));
        imageView.setVisibility(View.GONE);
    }

    public final void openDetector() {
        Intent intent = new Intent(activityRef, DetectorActivity.class);
        // DetectorActivity receives attendance mode with face enrolment off, set through three
        // boolean extras.
        intent.putExtra("forAttendance", true);
        intent.putExtra("fromAddFace", false);
        intent.putExtra("forAttend", true);
        startActivity(intent);
    }

    /**
     * With showAll, every user is kept and the filter indicator is hidden. Otherwise only users
     * whose isRegistered() equals filterById are kept; for example, filterById true keeps only
     * registered users. An empty result hides the list and shows the empty view, leaving the title
     * and adapter items as they were.
     */
    public final void setUserList(List<UserRow> users) {
        ArrayList<UserRow> list = new ArrayList<>();
        findViewById(2131296506).setVisibility(showAll ? View.GONE : View.VISIBLE);
        if (showAll) {
            list.addAll(users);
        } else {
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i).isRegistered() == filterById) {
                    list.add(users.get(i));
                    Logger.debug("setUserList: [" + i + "]getUser: " + users.get(i).getUser());
                    Logger.debug("setUserList: [" + i + "]" + users.get(i).isRegistered());
                }
            }
        }
        if (!list.isEmpty()) {
            // For three matches, the title reads "Employee List (3)".
            binding.titleText.setText("Employee List (" + list.size() + ")");
            binding.employeeList.setVisibility(View.VISIBLE);
            binding.emptyView.setVisibility(View.GONE);
            employeeAdapter.items = list;
            // A new list is installed on each call, so every row is redrawn.
            employeeAdapter.notifyDataSetChanged();
        } else {
            binding.employeeList.setVisibility(View.GONE);
            binding.emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For example, ("Hi", "#73788B") returns "<font color=#73788B>Hi</font>", ready for
     * Html.fromHtml.
     */
    public static String colorText(String message, String color) {
        return "<font color=" + color + ">" + message + "</font>";
    }

    /**
     * Reuses the two-button dialog layout with the negative button hidden and the positive one
     * turned into "OK".
     */
    public static void showMessageDialog(EmployeeListActivity activity, String message) {
        activity.messageDialog = new Dialog(activity, 2131821220);
        activity.messageDialog.setContentView(2131492900);
        activity.messageDialog.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        TextView negativeButton = activity.messageDialog.findViewById(2131296381);
        TextView positiveButton = activity.messageDialog.findViewById(2131296383);
        TextView messageText = activity.messageDialog.findViewById(2131296851);
        messageText.setText(Html.fromHtml(colorText(message, "#73788B")));
        negativeButton.setVisibility(View.GONE);
        positiveButton.setText("OK");
        positiveButton.setBackgroundResource(2131165418);
        positiveButton.setOnClickListener(new DialogButtonClickListener(activity, 3));

        if (!(activity.activityRef.isFinishing() || activity.activityRef.isDestroyed())) {
            activity.messageDialog.show();
        }
    }

    /**
     * Each call builds a new dialog and overwrites progressDialog. The progress bar and then the
     * label are looked up among the inflated root's children. If either is missing, it throws a
     * NullPointerException naming the missing resource, and missingId tracks which id to report.
     */
    public final void showProgress() {
        progressDialog = new Dialog(this, 2131821220);

        LayoutInflater inflater = LayoutInflater.from(this);
        View labelView = null;
        View root = inflater.inflate(2131492919, null, false);
        boolean isGroup = root instanceof ViewGroup;
        int missingId = 2131296690;
        View barView;
        // Look up the progress bar among the children of the inflated root
        findBar:
        {
            if (isGroup) {
                ViewGroup group = (ViewGroup) root;
                int childCount = group.getChildCount();
                for (int index = 0; index < childCount; index++) {
                    barView = group.getChildAt(index).findViewById(2131296690);
                    if (barView != null) {
                        break findBar;
                    }
                }
            }
            barView = null;
        }
        ProgressBar bar = (ProgressBar) barView;
        if (bar != null) {
            missingId = 2131296833;
            if (isGroup) {
                ViewGroup group = (ViewGroup) root;
                int childCount = group.getChildCount();
                for (int index = 0; index < childCount; index++) {
                    View child = group.getChildAt(index).findViewById(2131296833);
                    if (child != null) {
                        labelView = child;
                        break;
                    }
                }
            }
            TextView label = (TextView) labelView;
            if (label != null) {
                // The layout root must be a ConstraintLayout, or this cast fails.
                ConstraintLayout layout = (ConstraintLayout) root;
                progressBinding = new Toolkit(layout, bar, label, 25);

                progressDialog.setContentView(layout);
                // A non-cancelable dialog ignores Back and outside touches, so only
                // dismissProgress closes it.
                progressDialog.setCancelable(false);
                progressDialog.getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

                ((ProgressBar) progressBinding.progressBar).setIndeterminate(true);

                if (!(activityRef.isFinishing() || activityRef.isDestroyed())) {
                    progressDialog.show();
                }
                return;
            }
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Closes only the latest progress dialog. It needs showProgress to have run, because
     * progressDialog is null before that.
     */
    public final void dismissProgress() {
        progressDialog.dismiss();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs MainThreadTask one second after every resume, including the first one after
        // onCreate.
        new Handler(Looper.getMainLooper()).postDelayed(new app.ui.MainThreadTask(14, this), 1000L);
    }
}
