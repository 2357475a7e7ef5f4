/*
 * Robolectric tests drive the gallery against a stub server that is seeded fresh for each test.
 * They cover the paged grid, the newest photo's detail with likes and comments, sharing from its
 * ray menu, and uploading through pick, crop, location picking and the caption screen. setUp
 * writes the gallery, comment and like collections into a temporary folder and starts the server
 * over them, and tearDown stops it. Member state lives in app preferences that logIn writes, and
 * each test calls it before any step that needs a member. Server-side assertions go through
 * server.data(), which lists the records stored under each collection name.
 */
package com.prineria.solodestinationnew.gallery;

import static com.prineria.solodestinationnew.AppRunner.app;
import static com.prineria.solodestinationnew.AppRunner.nextStarted;
import static com.prineria.solodestinationnew.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.ImageDecoder;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.widget.WebDialog;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.prineria.solodestinationnew.GalleryActivity;
import com.prineria.solodestinationnew.GalleryDetailActivity;
import com.prineria.solodestinationnew.membership.LoginMemberActivity;
import com.yalantis.ucrop.UCropActivity;
import com.prineria.solodestinationnew.PhotoReadyActivity;
import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.TestServer;
import com.prineria.solodestinationnew.helper.PickLocationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import com.google.gson.JsonObject;
import stubserver.StubServer;
import unnamed.AppUtils;

/**
 * The class-wide config installs FileImageDecoder for every test, so image views given a file URI
 * can decode the PNG copied into the temporary folder. The map test adds KnownStreets on top of
 * it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GalleryTest.FileImageDecoder.class)
public class GalleryTest {
    /** Robolectric's image decoder lacks SDK 35's decoder-from-file entry (ImageView.setImageURI of a file): it reads the file as a stream. */
    @Implements(value = ImageDecoder.class, isInAndroidSdk = false)
    public static class FileImageDecoder extends ShadowImageDecoder {
        /**
         * Wraps the descriptor in a FileInputStream and hands it to the stream-based decoder with
         * a 4096-byte buffer. The length argument is ignored, so the whole file is read through
         * the stream.
         */
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) {
            return nCreate(new FileInputStream(fd), new byte[4096], preferAnimation, src);
        }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Kept from TestServer.start so tests can inspect the records the app sent, such as the ninth
     * gallery entry after an upload.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        File dir = tmp.newFolder("data");
        StringBuilder photos = new StringBuilder("[");
        // Builds eight photos with ids 1 to 8 as one JSON array. created_timestamp grows by 100
        // per id, so id 8 is the newest and is expected first in the grid. Only id 8 gets a
        // non-empty gallery_location, which openNewestPhoto relies on.
        for (int id = 1; id <= 8; id++) {
            photos.append(id > 1 ? "," : "").append("{\"gallery_id\":\"").append(id).append("\",\"gallery_photo\":\"p").append(id)
                    .append(".jpg\",\"gallery_date\":\"2026-11-0").append(id).append("\",\"gallery_lat\":\"-7.57\",\"gallery_lng\":\"110.82\",")
                    .append("\"gallery_location\":\"").append(id == 8 ? "Pasar Gede" : "").append("\",\"name\":\"Warga ").append(id)
                    .append("\",\"user_id\":\"").append(20 + id).append("\",\"description\":\"Foto ").append(id)
                    .append("\",\"created_timestamp\":").append(1790000000 + id * 100).append("}");
        }
        TestServer.writeData(dir, "gallery", photos.append("]").toString());
        StringBuilder comments = new StringBuilder("[");
        // All seven comments belong to photo 8, and date_comment rises by 1 each time, so
        // "Komentar 7" is the newest and the comment test expects it as the first row.
        for (int i = 1; i <= 7; i++) {
            comments.append(i > 1 ? "," : "").append("{\"gallery_id\":\"8\",\"user_id\":\"3").append(i).append("\",\"name\":\"Tamu ")
                    .append(i).append("\",\"user_comment\":\"Komentar ").append(i).append("\",\"date_comment\":").append(1790000000 + i).append("}");
        }
        TestServer.writeData(dir, "gallery_comments", comments.append("]").toString());
        // Four like records sit on photo 8: users 3 and 4 like it, and user 5 likes and then
        // unlikes. The like test expects "2 Likes" from this, not 3 or 4. Member 7 from logIn is
        // not among them, so the screen starts at "Like".
        TestServer.writeData(dir, "gallery_likes", "[{\"gallery_id\":\"8\",\"user_id\":\"3\",\"liked\":true},"
                + "{\"gallery_id\":\"8\",\"user_id\":\"4\",\"liked\":true},{\"gallery_id\":\"8\",\"user_id\":\"5\",\"liked\":true},"
                + "{\"gallery_id\":\"8\",\"user_id\":\"5\",\"liked\":false}]");
        // The server is started only after all three collections are written.
        server = TestServer.start(dir);
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /**
     * Writes the login flag, member id 7 and a display name into app preferences, which later
     * tests expect back on the uploaded card and the stored comment. It is static and
     * package-private so other tests in this package can reuse it, and it affects only screens
     * created or clicked afterwards.
     */
    static void logIn() {
        AppUtils.saveBoolean(app(), "member_is_login", true);
        AppUtils.saveInt(app(), "member_id", 7);
        AppUtils.saveString(app(), "member_nama", "Sari Wulandari");
    }

    /**
     * Copies the app's preload PNG into a temp file named cropped.jpg, as the cropper would leave
     * it, and launches PhotoReadyActivity with its file URI as data. The controller is returned so
     * a test can pause and resume the screen around another activity. TemporaryFolder.newFile
     * fails if the name already exists, so this helper can run only once per test.
     */
    private ActivityController<PhotoReadyActivity> photoReady() throws Exception {
        File image = tmp.newFile("cropped.jpg");
        Files.copy(new File("src/main/res/drawable/img_preload.png").toPath(), image.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Intent intent = new Intent(app(), PhotoReadyActivity.class).setData(Uri.fromFile(image));
        return Robolectric.buildActivity(PhotoReadyActivity.class, intent).setup();
    }

    /**
     * Casts the view to TextView, so it throws ClassCastException on a view of another type.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The host's geocoder, answering one street for the map's centre near Gladak. */
    @Implements(Geocoder.class)
    public static class KnownStreets {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            // Only a latitude strictly within 0.001 of -7.569 gets the street line. A centre at
            // -7.5700 differs by about 0.001, which is not strictly less, so it answers just the
            // city. -7.5690 differs by 0 and answers the street.
            address.setAddressLine(0, Math.abs(latitude + 7.569) < 0.001 ? "Jl. Jenderal Sudirman-Kp. Baru, Surakarta" : "Surakarta");
            return Collections.singletonList(address);
        }
    }

    /**
     * A click on the location label starts PickLocationActivity, and the test builds that activity
     * by hand from the started intent. The photo screen is paused meanwhile and resumed
     * afterwards, as the back stack would do, so its resume sees the picked place.
     */
    @Test
    @Config(shadows = KnownStreets.class)
    public void theLocationPickedOnTheMapComesBackToThePhoto() throws Exception {
        logIn();
        AppUtils.saveString(app(), "latitude", "-7.5700");
        AppUtils.saveString(app(), "longitude", "110.8200");
        ActivityController<PhotoReadyActivity> ready = photoReady();
        ready.get().findViewById(R.id.textLokasi).performClick();
        Intent pickIntent = nextStarted(1000);
        assertEquals(PickLocationActivity.class.getName(), pickIntent.getComponent().getClassName());
        ready.pause();

        PickLocationActivity pick = Robolectric.buildActivity(PickLocationActivity.class, pickIntent).setup().get();
        SupportMapFragment map = (SupportMapFragment) pick.getSupportFragmentManager().findFragmentById(R.id.map);
        // The condition never holds, so this call only lets 100 ms pass, giving the map fragment
        // time to get ready before getMapAsync moves the camera.
        waitFor(() -> false, 100);
        map.getMapAsync(googleMap -> googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(-7.5690, 110.8310))));
        // The preview shows only the address line up to its hyphen, and only after the geocoder
        // answers for the moved centre.
        assertTrue(waitFor(() -> "Jl. Jenderal Sudirman".equals(text(pick, R.id.tv_preview)), 2000));
        pick.findViewById(R.id.btn_pick).performClick();
        assertTrue(pick.isFinishing());
        // Picking saves the latitude to preferences, and -7.5690 comes back as "-7.569".
        assertEquals("-7.569", AppUtils.loadString(app(), "lat_picker"));

        ready.resume();
        assertEquals("Jl. Jenderal Sudirman", text(ready.get(), R.id.textLokasi));
    }

    /**
     * The picker preferences are set as an earlier location pick leaves them. Sharing must store
     * the caption, location and member id, then send the user back to the gallery with 10 points
     * and clear the picker. A fresh grid must then show the new photo first.
     */
    @Test
    public void theUploadIsStoredAndTheGalleryShowsItFirstWithThePointsEarned() throws Exception {
        logIn();
        AppUtils.saveString(app(), "picker", "Pasar Klewer");
        AppUtils.saveString(app(), "lat_picker", "-7.575");
        AppUtils.saveString(app(), "lng_picker", "110.826");
        PhotoReadyActivity ready = photoReady().get();
        ((EditText) ready.findViewById(R.id.et_input_caption)).setText("Ramai menjelang lebaran");
        ready.findViewById(R.id.btnshare).performClick();
        Intent back = nextStarted(10000);
        assertEquals(GalleryActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(10, back.getIntExtra("poin", 0));
        assertEquals("", AppUtils.loadString(app(), "picker"));

        // Index 8 is the ninth record, the one appended after the eight seeded in setUp. An
        // image_bytes above zero shows the photo's bytes reached the server.
        JsonObject stored = server.data().list("gallery").get(8);
        assertEquals("Ramai menjelang lebaran", stored.get("description").getAsString());
        assertEquals("Pasar Klewer", stored.get("gallery_location").getAsString());
        assertEquals("7", stored.get("user_id").getAsString());
        assertTrue(stored.get("image_bytes").getAsInt() > 0);

        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, back).setup().get();
        // The gallery built from the returned intent opens a points dialog showing the poin extra
        // as "10".
        assertEquals("10", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.text_point)).getText().toString());
        GridView grid = gallery.findViewById(R.id.grid);
        assertTrue(waitFor(() -> grid.getAdapter().getCount() > 0, 5000));
        // The first card carries the name logIn saved rather than any seeded name, so the upload
        // sorts ahead of all eight seeded photos.
        assertEquals("Sari Wulandari", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.uploaded_by)).getText().toString());
    }

    /**
     * Asks the adapter for a new view with no recycled one, so the card reflects the adapter's
     * data at that position when called.
     */
    private static View card(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid);
    }

    /**
     * The first page holds at least six photos. Selecting position 5 fetches the rest, so all
     * eight are present with photo 1 last. Selecting 7 asks for a third page, which comes back
     * empty, and the spinner ends hidden.
     */
    @Test
    public void theGridPagesOnAsItScrollsAndStopsAfterTheLastPage() throws Exception {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        GridView grid = gallery.findViewById(R.id.grid);
        assertTrue(waitFor(() -> grid.getAdapter().getCount() >= 6, 5000));
        assertEquals("Warga 8", ((TextView) card(grid, 0).findViewById(R.id.uploaded_by)).getText().toString());
        grid.setSelection(5);
        assertTrue(waitFor(() -> grid.getAdapter().getCount() == 8, 5000));
        assertEquals("Warga 1", ((TextView) card(grid, 7).findViewById(R.id.uploaded_by)).getText().toString());
        View spinner = gallery.findViewById(R.id.progress_spinner);
        grid.setSelection(7);
        assertTrue(waitFor(() -> spinner.getVisibility() == View.GONE, 5000));
        // page 3 came back empty: reaching the bottom again asks for nothing more
        gallery.onScroll(grid, 2, 6, 8);
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals(8, grid.getAdapter().getCount());
    }

    /**
     * A guest is sent to login. A member with storage permission gets a chooser whose first item
     * starts a picker for a result. The picked file leads to UCropActivity, which runs directly
     * and has its result fed back. Only then does the composer start, and the gallery finishes.
     */
    @Test
    public void uploadSendsGuestsToLoginAndMembersThroughPickAndCropToTheComposer() throws Exception {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        gallery.findViewById(R.id.btn_image).performClick();
        assertEquals(LoginMemberActivity.class.getName(), nextStarted(1000).getComponent().getClassName());

        logIn();
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        gallery.findViewById(R.id.btn_image).performClick();
        // Clicks the first item of the source dialog. The picker intent it started is read back so
        // the result can be delivered for that same request.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult picker = shadowOf(gallery).getNextStartedActivityForResult();
        File image = tmp.newFile("pasar.jpg");
        Files.copy(new File("src/main/res/drawable/img_preload.png").toPath(), image.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(gallery).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        ShadowActivity.IntentForResult crop = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        // Forwards whatever result code and intent the cropper set on itself, so the gallery
        // handles the crop's real output.
        shadowOf(gallery).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        Intent composer = nextStarted(1000);
        assertEquals(PhotoReadyActivity.class.getName(), composer.getComponent().getClassName());
        // The composer receives the cropper's output file, named temporary_file.jpg.
        assertEquals("temporary_file.jpg", composer.getData().getLastPathSegment());
        assertTrue(gallery.isFinishing());
    }

    /**
     * Loads the grid, clicks the first card and builds the detail from the started intent. Card 0
     * must be photo 8, the newest, and the location extra confirms it because only photo 8 has
     * one.
     */
    private GalleryDetailActivity openNewestPhoto() throws Exception {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        GridView grid = gallery.findViewById(R.id.grid);
        assertTrue(waitFor(() -> grid.getAdapter().getCount() >= 6, 5000));
        card(grid, 0).performClick();
        Intent detail = nextStarted(1000);
        assertEquals("Pasar Gede", detail.getStringExtra("location"));
        return Robolectric.buildActivity(GalleryDetailActivity.class, detail).setup().get();
    }

    /**
     * The count starts at 2 from the seeded records, and a click raises it to 3 before any wait.
     * Each like or unlike appends a new server record, so the list grows from 4 to 5 to 6. A
     * detail reopened from the same intent counts 2 again and shows the member as not liking.
     */
    @Test
    public void likeThenUnlikeCountsOnScreenAndOnTheServer() throws Exception {
        logIn();
        GalleryDetailActivity detail = openNewestPhoto();
        assertTrue(waitFor(() -> "2 Likes".equals(text(detail, R.id.total_like)), 5000));
        assertEquals("Like", text(detail, R.id.stat_like));
        detail.findViewById(R.id.img_like).performClick();
        assertEquals("3 Likes", text(detail, R.id.total_like));
        assertTrue(waitFor(() -> server.data().list("gallery_likes").size() == 5, 5000));
        detail.findViewById(R.id.img_like).performClick();
        assertEquals("2 Likes", text(detail, R.id.total_like));
        assertTrue(waitFor(() -> server.data().list("gallery_likes").size() == 6, 5000));
        GalleryDetailActivity again = Robolectric.buildActivity(GalleryDetailActivity.class, detail.getIntent()).setup().get();
        assertTrue(waitFor(() -> "2 Likes".equals(text(again, R.id.total_like)), 5000));
        assertEquals("Like", text(again, R.id.stat_like));
    }

    /**
     * Photo 8's seven comments load five at a time, newest first, with a link for the remaining 7
     * - 5 = 2. Clicking the link loads those two and hides it. A fresh detail then posts a
     * comment: the total becomes 8 while five rows stay, with the new comment on top. The server
     * stores it as the eighth comment under the name logIn saved.
     */
    @Test
    public void commentsComeInPagesAndAPostedCommentShowsFirst() throws Exception {
        logIn();
        GalleryDetailActivity detail = openNewestPhoto();
        LinearLayout rows = detail.findViewById(R.id.container_komentar_photo);
        assertTrue(waitFor(() -> rows.getChildCount() == 5, 5000));
        assertEquals("Komentar 7", ((TextView) rows.getChildAt(0).findViewById(R.id.coment_gallery)).getText().toString());
        assertEquals("view 2 more comments", text(detail, R.id.txt_more_comment_gal));
        detail.findViewById(R.id.txt_more_comment_gal).performClick();
        assertTrue(waitFor(() -> rows.getChildCount() == 7, 5000));
        assertEquals(View.GONE, detail.findViewById(R.id.txt_more_comment_gal).getVisibility());

        GalleryDetailActivity fresh = Robolectric.buildActivity(GalleryDetailActivity.class, detail.getIntent()).setup().get();
        LinearLayout freshRows = fresh.findViewById(R.id.container_komentar_photo);
        assertTrue(waitFor(() -> freshRows.getChildCount() == 5, 5000));
        ((EditText) fresh.findViewById(R.id.et_komen)).setText("Cantik sekali");
        fresh.findViewById(R.id.btnKomenPhoto).performClick();
        assertTrue(waitFor(() -> "8 Comments".equals(text(fresh, R.id.total_comment)) && freshRows.getChildCount() == 5, 5000));
        assertTrue(waitFor(() -> "Cantik sekali".equals(((TextView) freshRows.getChildAt(0).findViewById(R.id.coment_gallery)).getText().toString()), 5000));
        assertEquals("Sari Wulandari", server.data().list("gallery_comments").get(7).get("name").getAsString());
    }

    /**
     * Child 0 opens the menu before each pick. Child 1 shares text naming the uploader, and child
     * 2 shares an image. Child 3 sends a guest to login but shows a Facebook WebDialog once a
     * member is logged in.
     */
    @Test
    public void theRayMenuSharesTheTextAndThePhoto() throws Exception {
        GalleryDetailActivity detail = openNewestPhoto();
        ViewGroup menu = detail.findViewById(R.id.ray_menu);
        menu.getChildAt(0).performClick();
        menu.getChildAt(1).performClick();
        Intent text = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains("Photo By : Warga 8"));
        menu.getChildAt(0).performClick();
        menu.getChildAt(2).performClick();
        Intent photo = shadowOf(app()).getNextStartedActivity();
        assertEquals("image/*", photo.getType());
        menu.getChildAt(0).performClick();
        menu.getChildAt(3).performClick();
        assertEquals(LoginMemberActivity.class.getName(), nextStarted(1000).getComponent().getClassName());
        logIn();
        menu.getChildAt(0).performClick();
        menu.getChildAt(3).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof WebDialog);
    }
}
