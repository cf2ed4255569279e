/*
 * Robolectric tests of InsectsActivity that drive it through its fields imageUrls, viewPager,
 * pagerAdapter, mediaPlayer and insectNames. Before each test, a local HTTP server on a free port
 * serves one generated PNG. launch points the activity's picture addresses at that server before
 * the lifecycle runs. Sound is checked through the shadow media player, and settle advances the
 * main looper so pager scrolls finish. The tests cover page names, the ad request extra, picture
 * loading, sound on page changes, button bounds, back handling, and saving the current picture
 * with and without the write permission.
 */
package com.lorsalix.animalsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class InsectsActivityTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private HttpServer server;
    private InsectsActivity activity;

    @Before
    public void setUp() throws Exception {
        // Every data source reports a 250 ms length and no preparation delay, so players can start
        // without a real sound file.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new MediaInfo(250, 0));
        // A 30x20 picture, served for every address under /insects/.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system pick a free port, which launch reads back through
        // getAddress().getPort().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path under /insects/ matches this context, so each page index gets the same
        // picture; paths outside it, such as /missing/, have no handler.
        server.createContext("/insects/", exchange -> {
            // The content length is the exact byte count of the PNG.
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream body = exchange.getResponseBody()) {
                png.writeTo(body);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once, so its port is not held past the test.
        server.stop(0);
    }

    /** Launches the activity with its picture addresses under path on the local server. */
    private void launch(String path) {
        ActivityController<InsectsActivity> controller = Robolectric.buildActivity(InsectsActivity.class);
        // get() only creates the instance, so the addresses are rewritten before setup runs the
        // lifecycle and the pages built there load from the local server.
        activity = controller.get();
        for (int i = 0; i < activity.imageUrls.length; i++) {
            activity.imageUrls[i] = "http://127.0.0.1:" + server.getAddress().getPort() + path + i;
        }
        controller.setup();
    }

    private View page(String name) {
        // Only pages the pager currently holds as children are searched; any other name fails the
        // test with an AssertionError.
        for (int i = 0; i < activity.viewPager.getChildCount(); i++) {
            View child = activity.viewPager.getChildAt(i);
            if (name.equals(((TextView) child.findViewById(R.id.textview1)).getText().toString())) {
                return child;
            }
        }
        throw new AssertionError("no page " + name);
    }

    /** Robolectric draws no frames: run the smooth scroll to its end, then draw once. */
    private void settle() {
        // Moves the paused main looper's clock two seconds ahead, running the scroll work posted
        // over that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        // Runs whatever the draw posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File saved(String name) {
        // Where a saved picture is expected: the Animals folder on external storage, named after
        // the insect with .png.
        return new File(Environment.getExternalStorageDirectory(), "Animals/" + name + ".png");
    }

    @Test
    public void startShowsTwelvePagesWithTheirNamesInOrder() {
        launch("/insects/");
        assertTrue(activity.getSupportActionBar() != null);
        assertEquals(12, activity.pagerAdapter.getCount());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            // Building each page straight from the adapter reaches all 12 indices, including ones
            // the pager has not created, so the names come back in index order.
            View page = (View) activity.pagerAdapter.instantiateItem(activity.viewPager, i);
            names.add(((TextView) page.findViewById(R.id.textview1)).getText().toString());
        }
        assertEquals(Arrays.asList(activity.insectNames), names);
    }

    @Test
    public void adViewIsGivenARequestRatedG() {
        launch("/insects/");
        AdView adView = activity.findViewById(R.id.adView);
        // The request must carry, under the adapter class, a bundle whose max_ad_content_rating is
        // "G".
        assertEquals("G", adView.loadedRequest.getNetworkExtrasBundle(AdMobAdapter.class).getString("max_ad_content_rating"));
    }

    @Test
    public void pageImageViewGetsTheServedPicture() throws Exception {
        launch("/insects/");
        ImageView imageView = page("Bee").findViewById(R.id.imageview1);
        // The picture arrives asynchronously, so this polls up to 500 times every 10 ms, about
        // five seconds in all, and idles the main looper each round so posted work can run.
        for (int tries = 0; imageView.getDrawable() == null && tries < 500; tries++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        // 30 by 20 is the size written in setUp, which shows the served bytes reached the view.
        assertEquals(30, bitmap.getWidth());
        assertEquals(20, bitmap.getHeight());
    }

    @Test
    public void firstPageSoundPlaysAfterFirstLayout() {
        launch("/insects/");
        ShadowMediaPlayer player = shadowOf(activity.mediaPlayer);
        assertEquals(R.raw.bee, player.getSourceResId());
        assertTrue(player.isReallyPlaying());
    }

    @Test
    public void rightButtonSettlesOnNextPageAndPlaysItsSound() {
        launch("/insects/");
        // The old player is kept so the test can check it was released, in state END, once the
        // page changed.
        MediaPlayer previous = activity.mediaPlayer;
        activity.findViewById(R.id.button_right).performClick();
        settle();
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(previous).getState());
        assertEquals(R.raw.beetle, shadowOf(activity.mediaPlayer).getSourceResId());
        assertTrue(shadowOf(activity.mediaPlayer).isReallyPlaying());
    }

    @Test
    public void swipeKeepsThePlayerUntilThePagerSettles() {
        launch("/insects/");
        MediaPlayer first = activity.mediaPlayer;
        // Two fake drags of -40 pixels move the pager 80 pixels without ending the drag, so it
        // never settles and the player must stay the same.
        activity.viewPager.beginFakeDrag();
        activity.viewPager.fakeDragBy(-40);
        activity.viewPager.fakeDragBy(-40);
        assertSame(first, activity.mediaPlayer);
        assertTrue(shadowOf(first).isReallyPlaying());
    }

    @Test
    public void buttonsStopAtFirstAndLastPage() {
        launch("/insects/");
        activity.findViewById(R.id.button_left).performClick();
        assertEquals(0, activity.viewPager.getCurrentItem());
        // false jumps without a smooth scroll, so the last index, 11 of 12, is current at once.
        activity.viewPager.setCurrentItem(11, false);
        activity.findViewById(R.id.button_right).performClick();
        assertEquals(11, activity.viewPager.getCurrentItem());
    }

    @Test
    public void tappingAPageReplaysItsSound() {
        launch("/insects/");
        MediaPlayer previous = activity.mediaPlayer;
        // Tapping the page must release the old player and start a new one on the same sound.
        page("Bee").performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(previous).getState());
        assertEquals(R.raw.bee, shadowOf(activity.mediaPlayer).getSourceResId());
        assertTrue(shadowOf(activity.mediaPlayer).isReallyPlaying());
    }

    @Test
    public void backReleasesThePlayerAndFinishes() {
        launch("/insects/");
        activity.onBackPressed();
        // activity.mediaPlayer is still the player from launch, now released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mediaPlayer).getState());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveWithPermissionWritesThePageOnScreen() {
        // With the permission granted before launch, the click saves at once without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        launch("/insects/");
        // Page 3 is expected to be Cockroach, so the saved file's name follows the page on screen.
        activity.viewPager.setCurrentItem(3);
        activity.findViewById(R.id.save_image).performClick();
        File file = saved("Cockroach");
        assertTrue(file.exists());
        ShadowContentResolver resolver = shadowOf(activity.getApplicationContext().getContentResolver());
        // The first insert registers the file in the media store by its path in the DATA column.
        ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals(file.toString(), insert.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
        assertEquals("Image Saved into Gallery", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveAsksForPermissionAndSavesOnlyWhenGranted() {
        launch("/insects/");
        activity.findViewById(R.id.save_image).performClick();
        // Without the permission, the click asks for the write permission under code 100 and saves
        // nothing yet.
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(WRITE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // A denial must write no file and show no toast; the later grant with the same code saves
        // the current page, Bee.
        activity.onRequestPermissionsResult(100, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(saved("Bee").exists());
        assertNull(ShadowToast.getLatestToast());

        activity.onRequestPermissionsResult(100, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(saved("Bee").exists());
    }

    @Test
    public void savingAPictureThatCannotBeFetchedSavesNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        // /missing/ lies outside the served context, so the picture fetch fails.
        launch("/missing/");
        activity.findViewById(R.id.save_image).performClick();
        // saveImage opens the file before it has a picture, so an empty file is left behind.
        assertEquals(0, saved("Bee").length());
        // A failed fetch adds no media store entry and shows the error toast.
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
    }
}
