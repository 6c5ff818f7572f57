/*
 * Robolectric tests run WallpaperActivity against a local MockWebServer whose base URL is
 * published through the wallpaper.host system property. Before each test the server starts and
 * RetrofitClient's static retrofit field is set to null by reflection, so a client kept from an
 * earlier test is dropped; afterwards the property is cleared and the server shut down. Helpers
 * queue JSON listings, start the activity, read the shown ids back from WallpaperVm, and tap a
 * cell and then confirm its dialog. The tests cover listing order, the bundled fallback, applying
 * and removing a wallpaper, and the storage permission request.
 */
package com.fennoto.android.lockscreen;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.fennoto.android.lockscreen.api.RetrofitClient;
import com.fennoto.android.lockscreen.model.Wallpaper;
import com.fennoto.android.lockscreen.ui.wallpaper.WallpaperActivity;
import com.fennoto.android.lockscreen.ui.wallpaper.WallpaperVm;
import com.fennoto.android.lockscreen.utils.LockSettings;
import com.lock.screen.roblox.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WallpaperActivityTest extends AppTestSupport {
    private final MockWebServer host = new MockWebServer();

    @Before
    public void pointTheAppAtTheHost() throws Exception {
        host.start();
        // host.url("/") ends in a slash, so the request path checked later starts at the server
        // root.
        System.setProperty("wallpaper.host", host.url("/").toString());
        Field retrofit = RetrofitClient.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit.set(null, null);
    }

    @After
    public void stopTheHost() throws Exception {
        System.clearProperty("wallpaper.host");
        host.shutdown();
    }

    private void hostLists(String... ids) {
        List<String> entries = new ArrayList<>();
        for (String id : ids) {
            // For ids "a" and "b" the body becomes
            // {"content":[{"id":"a","preview_image":"<host>/a.png"},{"id":"b",...}]}, a single
            // queued response for the listing request.
            entries.add("{\"id\":\"" + id + "\",\"preview_image\":\"" + host.url("/" + id + ".png") + "\"}");
        }
        host.enqueue(new MockResponse().setBody("{\"content\":[" + String.join(",", entries) + "]}"));
    }

    private WallpaperActivity start() {
        return Robolectric.buildActivity(WallpaperActivity.class).setup().get();
    }

    /**
     * Polls until the adapter is set and has laid out a cell, then reads the list from the view
     * model with "*" after the selected entry. It also checks that the adapter holds the same
     * number of items and that the progress view is hidden.
     */
    private String[] shownIds(WallpaperActivity activity) throws Exception {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        waitFor(() -> recycler.getAdapter() != null && recycler.getChildCount() > 0);
        List<String> ids = new ArrayList<>();
        for (Wallpaper wallpaper : ViewModelProviders.of(activity).get(WallpaperVm.class).getWallpapersLiveData().getValue()) {
            ids.add(wallpaper.getId() + (wallpaper.isSelected() ? "*" : ""));
        }
        assertEquals(ids.size(), recycler.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
        return ids.toArray(new String[0]);
    }

    /**
     * Only the first cell is inspected, which is where the tests expect the selected wallpaper to
     * sit.
     */
    private View selectedIcon(WallpaperActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(0).findViewById(R.id.selected);
    }

    /**
     * The click opens an AlertDialog, and pressing its positive button confirms. Idling the main
     * looper then runs work the activity posted to it.
     */
    private void tapAndConfirm(WallpaperActivity activity, int cell) {
        ((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(cell).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheHostsWallpapersWithTheSavedOneMarkedAndFirst() throws Exception {
        // The host returns a, b, c. Because b is saved, it is expected first and starred, giving
        // b*, a, c.
        hostLists("a", "b", "c");
        LockSettings.saveWallpaper(app, "b", "/saved.png");
        WallpaperActivity activity = start();
        assertArrayEquals(new String[]{"b*", "a", "c"}, shownIds(activity));
        assertEquals("/guides_res/androidlockscreen/robloxlock/example.json", host.takeRequest().getPath());
        assertEquals(View.VISIBLE, selectedIcon(activity).getVisibility());
    }

    @Test
    public void fallsBackToTheBundledListWhenTheHostFailsOrThereIsNoNetwork() throws Exception {
        String[] bundled = {"1", "2", "3", "4"};
        // A 500 from the host must still show the four bundled entries.
        host.enqueue(new MockResponse().setResponseCode(500));
        assertArrayEquals(bundled, shownIds(start()));

        // With no active network the bundled list appears again. The request count staying at 1
        // shows that this second start never contacted the host.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertArrayEquals(bundled, shownIds(start()));
        assertEquals(1, host.getRequestCount());
    }

    @Test
    public void appliesAWallpaperAndRemovesIt() throws Exception {
        // Granting the permission first lets the tap go straight to the confirm dialog instead of
        // a permission request.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        // Entry b has "broken" as its image instead of a URL, and is used at the end of this test
        // to provoke the load error.
        host.enqueue(new MockResponse().setBody("{\"content\":[{\"id\":\"a\",\"preview_image\":\"" + host.url("/a.png")
                + "\"},{\"id\":\"b\",\"preview_image\":\"broken\"}]}"));
        // The second queued response supplies the PNG bytes downloaded when a is applied.
        host.enqueue(new MockResponse().setBody(new Buffer().write(png())));
        ActivityController<WallpaperActivity> controller = Robolectric.buildActivity(WallpaperActivity.class).setup();
        WallpaperActivity activity = controller.get();
        shownIds(activity);

        tapAndConfirm(activity, 0);
        waitFor(() -> LockSettings.getWallpaperId(app) != null);
        assertEquals("a", LockSettings.getWallpaperId(app));
        assertTrue(new File(LockSettings.getWallpaperPath(app)).exists());
        assertEquals(app.getString(R.string.wallpaper_applied), ShadowToast.getTextOfLatestToast());
        waitFor(() -> selectedIcon(activity).getVisibility() == View.VISIBLE);

        // Recreating the activity checks that the saved choice is read back and listed first with
        // its star.
        controller.recreate();
        WallpaperActivity recreated = controller.get();
        assertArrayEquals(new String[]{"a*", "b"}, shownIds(recreated));
        assertEquals(View.VISIBLE, selectedIcon(recreated).getVisibility());

        // Confirming on the already-selected cell removes it, clearing both the saved id and the
        // saved path.
        tapAndConfirm(recreated, 0);
        assertEquals(View.GONE, selectedIcon(recreated).getVisibility());
        assertNull(LockSettings.getWallpaperId(app));
        assertNull(LockSettings.getWallpaperPath(app));

        // applied again, from the pictures already in memory
        tapAndConfirm(recreated, 0);
        waitFor(() -> LockSettings.getWallpaperId(app) != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, recreated.findViewById(R.id.progress).getVisibility());

        // Applying b fails on its image. The error toast appears, the progress view is hidden
        // again, and the earlier choice a stays saved.
        tapAndConfirm(recreated, 1);
        waitFor(() -> app.getString(R.string.error_loading_wallpaper).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, recreated.findViewById(R.id.progress).getVisibility());
        assertEquals("a", LockSettings.getWallpaperId(app));
    }

    @Test
    public void asksForStorageFirstAndExplainsARefusal() throws Exception {
        // No permission is granted here, so the tap must request it rather than show the confirm
        // dialog.
        hostLists("a");
        WallpaperActivity activity = start();
        shownIds(activity);
        ((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(0).performClick();
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains("android.permission.WRITE_EXTERNAL_STORAGE"));
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // Calling the callback directly with request code 112 and a denial must produce the
        // rationale toast.
        activity.onRequestPermissionsResult(112, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.storage_permission_rationale), ShadowToast.getTextOfLatestToast());
    }
}
