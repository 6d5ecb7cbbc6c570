/*
 * Drives EmployeeListActivity against the test server, as a signed-in admin of the org-a
 * organisation. setUp gives each test the server's seed state and empty local tables. signIn goes
 * through the login and organisation screens and returns the intent the organisation screen
 * started, which the tests open the list with. The helpers idle the main looper until server
 * answers arrive, read the local user store on another thread, lay out the RecyclerView so row
 * views exist, and find popup items by id. The tests cover the paged first download, later opens
 * from the store, search, the registered filter, row menus, face removal with its history, batched
 * record upload, logout and a refused token.
 */
package com.welmevan.hrmsattendence.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.util.Base64OutputStream;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welmevan.hrmsattendence.R;
import com.welmevan.hrmsattendence.TestServer;
import com.welmevan.hrmsattendence.main.DetectorActivity;
import com.welmevan.hrmsattendence.models.UserRow;
import com.welmevan.hrmsattendence.utils.MyApp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiClient;
import app.viewmodel.MainViewModel;
import assets.AssetData;
import data.AttendanceRecord;
import network.ApiService;
import stub.server.HrmsServer;

/** The employee list screen, signed in through the login and organisation screens. */
@RunWith(RobolectricTestRunner.class)
public class EmployeeListActivityTest {
    /**
     * The server from TestServer.fresh, kept so a test can stop it or read an employee's state on
     * it.
     */
    private HrmsServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test brings the seed employees and registrations back, and
        // hrms.baseUrl points at it before any activity is built.
        server = TestServer.fresh();
        // The database outlives a test (AppDatabase.instance is static): each test starts from an empty store.
        MyApp.database.openHelper.getWritableDatabase().execSQL("DELETE FROM user_row");
        MyApp.database.openHelper.getWritableDatabase().execSQL("DELETE FROM image_data");
        // Row menu taps are debounced app-wide (static); a person's taps come more than half a second apart.
        MyApp.lastClickTime = 0;
    }

    /** Logs in as the seed admin and confirms the active organisation; returns the intent that opens the list. */
    private Intent signIn() {
        // After this the session token is in the prefs, so the organisation screen's calls carry
        // it.
        TestServer.signIn();
        OrganizationActivity org = Robolectric.buildActivity(OrganizationActivity.class).setup().get();
        // The organisation screen loads on other threads; confirming before its query is org-a
        // would act on a screen that has not loaded yet.
        TestServer.waitFor(() -> org.query.equals("org-a"));
        org.binding.confirmButton.performClick();
        // peek leaves the intent in place, so get can still take and return it once it is known to
        // exist.
        TestServer.waitFor(() -> shadowOf(org).peekNextStartedActivity() != null);
        return shadowOf(org).getNextStartedActivity();
    }

    private EmployeeListActivity open(Intent intent, String title) {
        EmployeeListActivity list = Robolectric.buildActivity(EmployeeListActivity.class, intent).setup().get();
        // Opening counts as done only when the title shows the expected count and the progress
        // dialog is gone, e.g. "Employee List (105)" for the whole seed list.
        TestServer.waitFor(() -> list.binding.titleText.getText().toString().equals(title) && !list.progressDialog.isShowing());
        return list;
    }

    /** Registers a face on the server through the app's own update call. */
    private void registerFace(String employeeId) throws Exception {
        // Closing the streams at the end of the try block writes out the last Base64 bytes, so the
        // string is read only after that.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(new Base64OutputStream(bytes, 3))) {
            // The values only need to differ between employees, so the id's hash is one of them.
            out.writeObject(new float[][]{{employeeId.hashCode(), 0.5f}});
        }
        new MainViewModel().updateFaceData(employeeId, bytes.toString("UTF-8"), "org-a");
        // The update is sent asynchronously; the test waits until the server itself marks the
        // employee as having a face.
        TestServer.waitFor(() -> server.employee(employeeId).get("isFace").getAsBoolean());
    }

    private static List<UserRow> stored() throws Exception {
        // getAll runs on a new thread inside a FutureTask; get blocks until it is done and
        // rethrows any failure as an ExecutionException.
        FutureTask<List<UserRow>> read = new FutureTask<>(MyApp.repository.userDao::getAll);
        new Thread(read).start();
        return read.get();
    }

    private static View row(EmployeeListActivity list, int position) {
        RecyclerView view = list.binding.employeeList;
        // The list has no size under Robolectric until it is measured and laid out; at 1080x1920
        // the first rows get view holders, and a position that is not laid out would give null
        // here.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View popup(int id) {
        // Row menus and the filter menu are popup windows, so items are found in the latest
        // popup's content view.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(id);
    }

    @Test
    public void firstOpenDownloadsEveryPageIntoTheStore() throws Exception {
        // 105 seed employees fill the title count once the download has finished.
        EmployeeListActivity list = open(signIn(), "Employee List (105)");
        assertEquals("Asha Verma", list.binding.userNameText.getText().toString());
        assertEquals("Acme Works", list.binding.orgNameText.getText().toString());
        // The profile picture loads on its own, after the list, so it is waited for separately.
        TestServer.waitFor(() -> list.binding.profileImage.getDrawable() != null);
        // Two pages of 100: the last one shown is 2 of 2, and paging stops there.
        assertEquals("processing... 100.00% Please wait", ((TextView) list.progressBinding.messageView).getText().toString());
        assertEquals(105, stored().size());
        // These two prefs are what a later open checks; without them the next open would download
        // every page again.
        assertTrue(MyApp.prefs.getBoolean("UserListCallDone", false));
        assertTrue(MyApp.prefs.getLong("LastFetchedDataTime", -1L) > 0);
    }

    @Test
    public void aFirstDownloadThatCannotReachTheServerIsPosted() throws Exception {
        Intent intent = signIn();
        // Stopping the server after sign-in makes the list's first download fail to connect.
        server.stop();
        EmployeeListActivity list = Robolectric.buildActivity(EmployeeListActivity.class, intent).setup().get();
        boolean[] told = {false};
        // The test is no lifecycle owner, so it observes forever; only a null answer counts as the
        // failure being posted.
        list.viewModel.uploadResult.observeForever(model -> told[0] = model == null);
        TestServer.waitFor(() -> told[0]);
    }

    @Test
    public void laterOpenReadsTheStoreAndKeepsChangedFacesForRecognition() throws Exception {
        Intent intent = signIn();
        // The first open is only waited on until the download is done, without the title check of
        // open.
        Robolectric.buildActivity(EmployeeListActivity.class, intent).setup();
        TestServer.waitFor(() -> MyApp.prefs.getBoolean("UserListCallDone", false));
        // Registering after that download makes this face the only one changed since the stored
        // fetch time.
        registerFace("A002");
        EmployeeListActivity list = open(intent, "Employee List (105)");
        // Only the faces changed since the last fetch come back; the list itself came from user_row.
        assertEquals("Please wait", ((TextView) list.progressBinding.messageView).getText().toString());
        TestServer.waitFor(() -> ((AssetData) MyApp.faceService.target).recognizer.registered.containsKey("Bina Kumar"));
        // Exactly one name in the recogniser's map shows that only the changed face was loaded,
        // not every registered face.
        assertEquals(1, ((AssetData) MyApp.faceService.target).recognizer.registered.size());
    }

    @Test
    public void laterOpenWithAnEmptyStoreDownloadsAgain() throws Exception {
        Intent intent = signIn();
        // The flag claims an earlier download, but setUp emptied user_row, so the list must still
        // download every page, as the full progress message shows.
        MyApp.editor.putBoolean("UserListCallDone", true).commit();
        EmployeeListActivity list = open(intent, "Employee List (105)");
        assertEquals("processing... 100.00% Please wait", ((TextView) list.progressBinding.messageView).getText().toString());
        assertEquals(105, stored().size());
    }

    @Test
    public void searchMatchesNameOrEmployeeCode() throws Exception {
        EmployeeListActivity list = open(signIn(), "Employee List (105)");
        // Search runs on each edit and the list updates after filtering, hence the waits: a
        // lower-case part of a name matches nine employees and an employee code matches one.
        list.binding.searchInput.setText("bina");
        TestServer.waitFor(() -> list.binding.titleText.getText().toString().equals("Employee List (9)"));
        list.binding.searchInput.setText("A010");
        TestServer.waitFor(() -> list.binding.titleText.getText().toString().equals("Employee List (1)"));
        list.binding.searchInput.setText("nobody");
        // With no match the empty view is shown and the list itself is hidden.
        TestServer.waitFor(() -> list.binding.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.binding.employeeList.getVisibility());
    }

    @Test
    public void filterPopupKeepsRegisteredOrUnregistered() throws Exception {
        Intent intent = signIn();
        // One of the 105 employees has a face, so the filter splits them into 1 and 104.
        registerFace("A002");
        EmployeeListActivity list = open(intent, "Employee List (105)");
        list.binding.filterButton.performClick();
        assertEquals(View.VISIBLE, popup(R.id.sort_name_check).getVisibility());
        // The old option keeps registered employees only and shows the filter banner.
        popup(R.id.sort_by_old).performClick();
        TestServer.waitFor(() -> list.binding.titleText.getText().toString().equals("Employee List (1)"));
        assertEquals(View.VISIBLE, list.findViewById(R.id.filter_banner).getVisibility());
        list.binding.filterButton.performClick();
        // Reopening the popup marks the chosen option and no longer the name option.
        assertEquals(View.VISIBLE, popup(R.id.sort_old_check).getVisibility());
        assertEquals(View.GONE, popup(R.id.sort_name_check).getVisibility());
        // The new option keeps the 104 unregistered employees; the name option after it brings all
        // 105 back and hides the banner.
        popup(R.id.sort_by_new).performClick();
        TestServer.waitFor(() -> list.binding.titleText.getText().toString().equals("Employee List (104)"));
        list.binding.filterButton.performClick();
        popup(R.id.sort_by_name).performClick();
        TestServer.waitFor(() -> list.binding.titleText.getText().toString().equals("Employee List (105)"));
        assertEquals(View.GONE, list.findViewById(R.id.filter_banner).getVisibility());
    }

    @Test
    public void rowInfoDialogAndAddFaceOpenTheFaceScreenForTheRow() throws Exception {
        EmployeeListActivity list = open(signIn(), "Employee List (105)");
        // The row picture opens the info dialog for that row, here the first employee, A001.
        row(list, 0).findViewById(R.id.user_image).performClick();
        assertTrue(list.infoDialog.isShowing());
        assertEquals("Aarav Kumar", ((TextView) list.infoDialog.findViewById(R.id.name)).getText().toString());
        // The menu items depend on the rights from callUac, which arrive later than the list.
        TestServer.waitFor(() -> list.employeeAdapter.permissions.isAdd());
        // Options follow the row's state and the rights callUac gave: an unregistered row offers add only.
        row(list, 0).findViewById(R.id.menu_button).performClick();
        assertEquals(View.VISIBLE, popup(R.id.tvedit).getVisibility());
        assertEquals(View.GONE, popup(R.id.tvdelete).getVisibility());
        popup(R.id.tvedit).performClick();
        Intent face = shadowOf(list).getNextStartedActivity();
        assertEquals(DetectorActivity.class.getName(), face.getComponent().getClassName());
        assertTrue(face.getBooleanExtra("fromAddFace", false));
        // The picked row is left in the session for the face screen to read.
        assertEquals("A001", ((UserRow) list.sessionManager.selectedUser).getEmployeeId());
        // A row that is being removed has no position any more: its taps are ignored.
        View image = row(list, 1).findViewById(R.id.user_image);
        // The view of row 1 is kept before its item is removed; once removed, its holder has no
        // adapter position, so the click must be ignored.
        list.employeeAdapter.items.remove(1);
        list.employeeAdapter.notifyItemRemoved(1);
        // The dialog is closed first, so a still-closed dialog after the click shows the tap did
        // nothing.
        list.infoDialog.dismiss();
        image.performClick();
        assertFalse(list.infoDialog.isShowing());
    }

    @Test
    public void removeFaceClearsItOnTheServerAndInTheStoreThenShowsInHistory() throws Exception {
        Intent intent = signIn();
        registerFace("A002");
        EmployeeListActivity list = open(intent, "Employee List (105)");
        TestServer.waitFor(() -> list.employeeAdapter.permissions.isDelete());
        // Row 1 is A002, the registered employee, so its menu offers delete and no add.
        row(list, 1).findViewById(R.id.menu_button).performClick();
        assertEquals(View.GONE, popup(R.id.tvedit).getVisibility());
        assertEquals(View.VISIBLE, popup(R.id.tvdelete).getVisibility());
        popup(R.id.tvdelete).performClick();
        // The removal only happens after the confirm dialog's positive button.
        list.removeFaceDialog.findViewById(R.id.dialog_positive_button).performClick();
        TestServer.waitFor(() -> "Removed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.employee("A002").get("isFace").getAsBoolean());
        // Both the server and the local row must have lost the face.
        assertFalse(stored().stream().filter(r -> r.getEmployeeId().equals("A002")).findFirst().get().isRegistered());
        // The second menu tap comes right after the first, inside the debounce time, so the stored
        // time is reset.
        MyApp.lastClickTime = 0;
        row(list, 1).findViewById(R.id.menu_button).performClick();
        // The cancel item opens the face history of the row.
        popup(R.id.tvcancel).performClick();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.log_text) != null);
        String log = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.log_text)).getText().toString();
        // Newest entry first: the removal, naming the signed-in user, and the earlier registration
        // further down.
        assertTrue(log, log.startsWith("\u2022  Asha Verma\n  Action: Face removed"));
        assertTrue(log, log.contains("Action: Face registered"));
    }

    @Test
    public void pendingRecordsUploadInBatchesAndTheStoreIsCleared() throws Exception {
        EmployeeListActivity list = open(signIn(), "Employee List (105)");
        // 52 records give one batch of 50 and one of 2; each record gets its own minute.
        for (int i = 0; i < 52; i++) {
            AttendanceRecord record = new AttendanceRecord();
            record.user = "A003";
            record.image = "aW1hZ2U=";
            record.time = String.format("2024-05-01T%02d:%02d:00.000Z", 8 + i / 60, i % 60);
            MyApp.repository.imageDao.insert(record);
        }
        // The inserts land asynchronously; the upload must not start before all 52 are stored.
        TestServer.waitFor(() -> ((List) MyApp.repository.imageDao.getAll().blockingGet()).size() == 52);
        List<String> answers = new ArrayList<>();
        // Each batch answer's message is collected; the answers may arrive in either order, so
        // they are sorted before the check.
        list.viewModel.userListResult.observeForever(answer -> answers.add(((JsonObject) answer).get("message").getAsString()));
        list.binding.logoutButton.performClick();
        TestServer.waitFor(() -> list.contactDialog != null && list.contactDialog.isShowing());
        // The logout dialog first reports how many records are still waiting to be sent.
        assertTrue(((TextView) list.contactDialog.findViewById(R.id.upload_txt)).getText().toString().startsWith("52 Records"));
        list.contactDialog.findViewById(R.id.btLogout).performClick();
        TestServer.waitFor(() -> ((List) MyApp.repository.imageDao.getAll().blockingGet()).isEmpty());
        TestServer.waitFor(() -> list.messageDialog != null && list.messageDialog.isShowing());
        assertEquals("Data uploaded successfully.", ((TextView) list.messageDialog.findViewById(R.id.dialog_message)).getText().toString());
        // Both batches (50 and 2) reach the server: each record lands in the employee's history.
        assertEquals(Arrays.asList("2 of 2 records saved", "50 of 50 records saved"), answers.stream().sorted().collect(Collectors.toList()));
        // History is fetched through the server, so this counts the records it really saved for
        // the employee.
        TestServer.waitFor(() -> history("A003").size() == 52);
    }

    @Test
    public void aRefusedUploadKeepsTheRecordsAndSaysSo() throws Exception {
        EmployeeListActivity list = open(signIn(), "Employee List (105)");
        AttendanceRecord record = new AttendanceRecord();
        record.user = "A003";
        record.image = "aW1hZ2U=";
        record.time = "2024-05-01T08:00:00.000Z";
        MyApp.repository.imageDao.insert(record);
        // The server no longer knows the session, so it refuses the upload.
        MyApp.editor.putString("TOKEN", "stale").commit();
        list.binding.logoutButton.performClick();
        TestServer.waitFor(() -> list.contactDialog != null && list.contactDialog.isShowing());
        list.contactDialog.findViewById(R.id.btLogout).performClick();
        TestServer.waitFor(() -> list.messageDialog != null && list.messageDialog.isShowing()
                && ((TextView) list.messageDialog.findViewById(R.id.dialog_message)).getText().toString().equals("Something went's wrong!"));
        // The refused record stays in the store for a later upload, and only one message dialog
        // was shown for the failure.
        assertEquals(1, ((List) MyApp.repository.imageDao.getAll().blockingGet()).size());
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.dialog_message) != null).count());
    }

    private static JsonArray history(String user) {
        JsonObject body = new JsonObject();
        body.addProperty("user", user);
        try {
            // The call runs synchronously through the app's own client, so the stored token goes
            // with it; the IOException is wrapped because waitFor's condition cannot throw a
            // checked exception.
            return ((ApiService) ApiClient.instance.service).fetchHistory(body).execute().body().getAsJsonObject("data").getAsJsonArray("rows");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void contactDialogLogsOutAndClearsTheSession() throws Exception {
        EmployeeListActivity list = open(signIn(), "Employee List (105)");
        list.binding.contactButton.performClick();
        list.contactDialog.findViewById(R.id.dialog_positive_button).performClick();
        for (String key : new String[]{"TOKEN", "ORGNAME", "USERNAME", "ORG_ID", "USERPROFILE", "EMAIL"}) {
            // The default "?" means each key must still be present with an empty value; a removed
            // key would fail the check.
            assertEquals(key, "", MyApp.prefs.getString(key, "?"));
        }
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(list.isFinishing());
    }

    @Test
    public void forbiddenAnswerShowsTheLogoutDialog() {
        // A token the server did not hand out (e.g. the session ended on the server) is refused with 403.
        MyApp.editor.putString("TOKEN", "stale").putString("ORG_ID", "org-a").commit();
        EmployeeListActivity list = Robolectric.buildActivity(EmployeeListActivity.class).setup().get();
        // The dialog comes from a server answer on another thread, so the test waits until the
        // latest dialog has the logout button.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btLogout) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btLogout).performClick();
        // The organisation id is emptied as well, and the login screen opens.
        assertEquals("", MyApp.prefs.getString("ORG_ID", "?"));
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
