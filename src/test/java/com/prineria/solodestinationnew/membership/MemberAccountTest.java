/*
 * Runs the membership screens under Robolectric against a TestServer. Before every test the server
 * is seeded from MemberData in a new temporary folder, and after every test it is stopped. Each
 * test starts a screen, types into its fields and clicks its button, then checks the screen
 * started next, the latest toast and the keys saved through AppUtils. Tests that need a session
 * call loggedIn first, so the stored keys match the seeded member. login instead drives the real
 * login screen, so the registration and password-change tests can prove the new credentials
 * through it.
 */
package com.prineria.solodestinationnew.membership;

import static com.prineria.solodestinationnew.AppRunner.app;
import static com.prineria.solodestinationnew.AppRunner.nextStarted;
import static com.prineria.solodestinationnew.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.TestServer;
import com.prineria.solodestinationnew.radioanak.ShowWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class MemberAccountTest {
    /**
     * JUnit creates this folder before each test and deletes it afterwards, so setUp always writes
     * the member data into an empty directory.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // MemberData.write hands back the File that TestServer.start reads, so every record is
        // written before the server starts.
        TestServer.start(MemberData.write(tmp.newFolder("data")));
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /**
     * setup() takes the activity through its lifecycle up to visible. A null intent is replaced by
     * a plain explicit Intent for the class. The registration test passes the captured terms
     * intent instead, so ShowWebActivity receives its extras.
     */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent == null ? new Intent(app(), screen) : intent).setup().get();
    }

    /**
     * setText fills the field directly. The id must belong to an EditText, or the cast throws
     * ClassCastException.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Works for any TextView subclass, so the EditText fields of the profile screen are read
     * through it too.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Compares class names rather than Class objects. A null intent, meaning no screen was
     * started, yields null, which fails as an assertion instead of a NullPointerException.
     */
    static void assertStarted(Class<?> expected, Intent intent) {
        assertEquals(expected.getName(), intent == null ? null : intent.getComponent().getClassName());
    }

    /** Logs in through the login screen; the screen it opens, or null when it shows the server's refusal. */
    private static Intent login(String username, String password) throws Exception {
        // Clearing toasts is needed because the wait below ends on any toast. A toast left over
        // from an earlier login in the same test would end that wait at once.
        ShadowToast.reset();
        LoginMemberActivity screen = start(LoginMemberActivity.class, null);
        type(screen, R.id.input_username, username);
        type(screen, R.id.input_password, password);
        screen.findViewById(R.id.btn_login).performClick();
        // The login request is answered asynchronously, so the test waits up to 5000 ms for the
        // resulting toast before asking for the screen that was started.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        return nextStarted(100);
    }

    /**
     * Writes the session keys directly instead of calling the server. The token live-token-7 and
     * id 7 equal the seeded member's, so requests made with them match that record.
     * member_is_login is not written here; anExpiredTokenLogsOut sets it itself.
     */
    private static void loggedIn() {
        AppUtils.saveString(app(), "member_token", "live-token-7");
        AppUtils.saveInt(app(), "member_id", 7);
        AppUtils.saveString(app(), "member_nama", "Sari Wulandari");
        AppUtils.saveString(app(), "member_username", "sari");
        AppUtils.saveString(app(), "member_email", "sari@mail.example");
    }

    @Test
    public void loginStoresTheMemberAndOpensTheProfile() throws Exception {
        Intent profile = login("sari", "rahasia1");
        assertStarted(ProfileMemberActivity.class, profile);
        // The value 40 comes from the point field of the seeded member record.
        assertEquals(40, profile.getIntExtra("point", 0));
        assertTrue(AppUtils.loadBoolean(app(), "member_is_login"));
        // Only a non-empty token is required, not a particular value.
        assertFalse(AppUtils.loadString(app(), "member_token").isEmpty());
        assertEquals(7, AppUtils.loadInt(app(), "member_id"));
        assertEquals("Sari Wulandari", AppUtils.loadString(app(), "member_nama"));
        assertEquals(MemberData.NIK, AppUtils.loadString(app(), "member_nik"));
    }

    @Test
    public void loginIsRefusedOnAWrongPasswordOrBlankFields() throws Exception {
        // A wrong password must leave member_token empty, showing that the failed login stored
        // nothing. Calling isEmpty relies on loadString giving a non-null value for an unset key.
        assertNull(login("sari", "salah"));
        assertEquals("Username atau password salah", ShadowToast.getTextOfLatestToast());
        assertTrue(AppUtils.loadString(app(), "member_token").isEmpty());

        // The password is left blank here, so the screen must set an error on that field. No toast
        // is awaited, and no screen may start.
        LoginMemberActivity screen = start(LoginMemberActivity.class, null);
        type(screen, R.id.input_username, "sari");
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals("Wajib diisi", ((EditText) screen.findViewById(R.id.input_password)).getError().toString());
        assertNull(nextStarted(500));
    }

    @Test
    public void registerStoresTheAccountWhichCanThenLogIn() throws Exception {
        RegisterMemberActivity screen = start(RegisterMemberActivity.class, null);
        // Tapping the terms row starts a screen, and that intent is started for real so the URL
        // given to its WebView can be read.
        screen.findViewById(R.id.lay_tos).performClick();
        Intent terms = nextStarted(1000);
        ShowWebActivity web = start(ShowWebActivity.class, terms);
        assertEquals("https://terms.example/?page_id=18748", shadowOf((android.webkit.WebView) web.findViewById(R.id.wv_page)).getLastLoadedUrl());

        type(screen, R.id.input_nik, "3372010101900002");
        type(screen, R.id.input_fullname, "Budi Santoso");
        type(screen, R.id.input_username, "budi");
        type(screen, R.id.input_email, "budi@mail.example");
        type(screen, R.id.input_password, "kunci123");
        // The confirmation differs only in its last character. The first submit must therefore be
        // refused with a toast and must start no screen.
        type(screen, R.id.input_confirm_password, "kunci124");
        screen.findViewById(R.id.btn_register).performClick();
        assertEquals("Password Tidak Cocok", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(1000));

        type(screen, R.id.input_confirm_password, "kunci123");
        screen.findViewById(R.id.btn_register).performClick();
        // A successful registration returns to the login screen. Logging in with the new username
        // and password then proves that the server stored the account, and that the name it
        // returns is saved.
        assertStarted(LoginMemberActivity.class, nextStarted(5000));
        assertStarted(ProfileMemberActivity.class, login("budi", "kunci123"));
        assertEquals("Budi Santoso", AppUtils.loadString(app(), "member_nama"));
    }

    @Test
    public void forgotPasswordAnswersWithTheServersMessageAndGoesBackToLogin() throws Exception {
        LupaPasswordActivity screen = start(LupaPasswordActivity.class, null);
        type(screen, R.id.input_email, "sari@mail.example");
        screen.findViewById(R.id.btn_lupa_password).performClick();
        assertStarted(LoginMemberActivity.class, nextStarted(5000));
        // The expected message ends with the email address that was typed in.
        assertEquals("Tautan untuk mengatur ulang password telah dikirim. Buka email sari@mail.example", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileShowsTheMemberAndLogoutClearsTheKeys() throws Exception {
        loggedIn();
        ProfileMemberActivity profile = start(ProfileMemberActivity.class, null);
        // The name appears only after a load, so the test polls for it. The points and NIK are
        // read after that wait.
        assertTrue(waitFor(() -> text(profile, R.id.txt_nama_member).equals("Sari Wulandari"), 5000));
        assertEquals("40", text(profile, R.id.txt_member_poin));
        assertEquals(MemberData.NIK, text(profile, R.id.edit_text_nik));

        profile.findViewById(R.id.lay_logout).performClick();
        // Logout asks for confirmation first, and clicking the positive button of the latest
        // dialog carries it out.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertStarted(LoginMemberActivity.class, nextStarted(1000));
        assertTrue(AppUtils.loadString(app(), "member_token").isEmpty());
        // An unset int reads back as 0, so 0 shows that member_id was removed.
        assertEquals(0, AppUtils.loadInt(app(), "member_id"));
    }

    @Test
    public void anExpiredTokenLogsOut() throws Exception {
        loggedIn();
        // The token is replaced by one that the seeded data does not hold, while member_is_login
        // stays true. The refusal of this token is therefore what must end the session.
        AppUtils.saveString(app(), "member_token", "old-token");
        AppUtils.saveBoolean(app(), "member_is_login", true);
        ProfileMemberActivity profile = start(ProfileMemberActivity.class, null);
        assertStarted(LoginMemberActivity.class, nextStarted(5000));
        // The profile screen must finish itself, and the cleared name shows that all stored member
        // keys were wiped, not just the login flag.
        assertTrue(profile.isFinishing());
        assertFalse(AppUtils.loadBoolean(app(), "member_is_login"));
        assertTrue(AppUtils.loadString(app(), "member_nama").isEmpty());
    }

    @Test
    public void editedProfileIsStoredAndShownBackByTheServer() throws Exception {
        loggedIn();
        UpdateProfileActivity edit = start(UpdateProfileActivity.class, null);
        // The username comes from the member_username key written by loggedIn.
        assertEquals("sari", text(edit, R.id.edit_text_username));
        type(edit, R.id.edit_text_nama, "Sari W. Utami");
        type(edit, R.id.edit_text_alamat, "Jl. Gajah Mada 3");
        edit.findViewById(R.id.btn_update_biodata).performClick();
        assertStarted(ProfileMemberActivity.class, nextStarted(5000));
        assertEquals("Sari W. Utami", AppUtils.loadString(app(), "member_nama"));

        // A new profile screen loads the data again. The address is never saved locally in this
        // test, so seeing it shows that the update reached the server.
        ProfileMemberActivity profile = start(ProfileMemberActivity.class, null);
        assertTrue(waitFor(() -> text(profile, R.id.txt_nama_member).equals("Sari W. Utami"), 5000));
        assertEquals("Jl. Gajah Mada 3", text(profile, R.id.edit_text_alamat));
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() throws Exception {
        loggedIn();
        GantiPasswordActivity screen = start(GantiPasswordActivity.class, null);
        // The old password must equal the one in the seeded member record.
        type(screen, R.id.input_password_lama, "rahasia1");
        type(screen, R.id.input_password_baru, "baru2026");
        type(screen, R.id.input_password_baru_conf, "baru2026");
        screen.findViewById(R.id.btn_ganti_password).performClick();
        assertStarted(ProfileMemberActivity.class, nextStarted(5000));
        // After the change, the old password must be refused, giving null, and the new one must
        // open the profile.
        assertNull(login("sari", "rahasia1"));
        assertStarted(ProfileMemberActivity.class, login("sari", "baru2026"));
    }

    @Test
    public void pointsHistoryListsTheMembersEntries() throws Exception {
        loggedIn();
        RiwayatPoinActivity screen = start(RiwayatPoinActivity.class, null);
        RecyclerView list = screen.findViewById(R.id.rv_riwayat_poin);
        // Three history entries are seeded, but entry 2 belongs to member 8, so member 7 must see
        // exactly two.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2, 5000));
        // Robolectric performs no layout of its own, so the list is measured and laid out by hand
        // to create the row views read below.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        View first = list.getChildAt(0);
        assertEquals("Unggah foto", ((TextView) first.findViewById(R.id.txt_action_poin)).getText().toString());
        // A history_point of 10 is shown with a leading plus sign.
        assertEquals("+10", ((TextView) first.findViewById(R.id.text_poin)).getText().toString());
    }
}
