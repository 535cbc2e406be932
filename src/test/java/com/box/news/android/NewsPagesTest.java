/*
 * Checks the news pages end to end against the Firebase database under Robolectric: records seeded
 * under BloksatNews reach only the page of their type, taps open a preview or delete the record,
 * rebuilt pages refresh once per change, and UploadNews validates its form, stores the picked
 * image and writes the record. Each test starts from an emptied database. PlatformSpinner is
 * registered for the whole class, so every Spinner here reports its selection once at layout. The
 * helpers build records whose key tags their title and description.
 */
package com.box.news.android;

import static com.box.news.android.AppTestSupport.clearDatabase;
import static com.box.news.android.AppTestSupport.idle;
import static com.box.news.android.AppTestSupport.page;
import static com.box.news.android.AppTestSupport.row;
import static com.box.news.android.AppTestSupport.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AbsSpinner;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAdapterView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import pojo.UploadNewsModel;
import upload.UploadNews;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NewsPagesTest.PlatformSpinner.class)
public class NewsPagesTest {

    /**
     * Robolectric's own AbsSpinner shadow calls the selection listener inside setSelection, which
     * UploadNews's listener calls again; the platform's code, kept here, reports it once at layout.
     */
    @Implements(AbsSpinner.class)
    public static class PlatformSpinner extends ShadowAdapterView<SpinnerAdapter> {
    }

    @Before
    public void emptyDatabase() {
        // Without this, records left by an earlier test would change the counts below.
        clearDatabase();
    }

    private static void news(String key, String type) {
        // The key becomes the record's child key and tags its title and description; the image URL
        // is empty, which the preview test checks arrives unchanged.
        AppTestSupport.put("BloksatNews/" + key, new UploadNewsModel("title " + key, "", "desc " + key, "01/12/2026", type));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void eachCategoryPageListsOnlyItsType() {
        news("a", "عامة");
        news("b", "حواء");
        news("c", "الرياضة");
        news("d", "عامة");
        // Records are stored before the activity starts, so each page shows them on its first
        // load.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();

        View general = page(main, GeneralNews.class);
        RecyclerView list = general.findViewById(R.id.recycler_view);
        // Two of the four records are of this type; children come back in key order, so row 1 is
        // d.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("title d", text(row(list, 1), R.id.title));
        assertEquals(View.GONE, general.findViewById(R.id.no_articles).getVisibility());
        RecyclerView eve = page(main, EveNews.class).findViewById(R.id.recycler_view);
        assertEquals("title b", text(row(eve, 0), R.id.title));
        RecyclerView sports = page(main, SportsNews.class).findViewById(R.id.recycler_view);
        assertEquals("title c", text(row(sports, 0), R.id.title));

        View technology = page(main, TechnologyNews.class);
        // No record of this type yet, so the list is empty and the no-articles text shows; the
        // next record hides it without a restart because the page keeps listening.
        assertEquals(0, ((RecyclerView) technology.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, technology.findViewById(R.id.no_articles).getVisibility());

        news("e", "التقنية");
        assertEquals(View.GONE, technology.findViewById(R.id.no_articles).getVisibility());
    }

    @Test
    public void tappedArticleOpensItsPreview() {
        news("a", "الرياضة");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        row(page(main, SportsNews.class).findViewById(R.id.recycler_view), 0).performClick();

        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsPreview.class.getName(), preview.getComponent().getClassName());
        // The empty image URL is passed on unchanged as the image extra.
        assertEquals("", preview.getStringExtra("image"));
        Activity shown = Robolectric.buildActivity(NewsPreview.class, preview).setup().get();
        assertEquals("title a", text(shown.getWindow().getDecorView(), R.id.news_title));
        assertEquals("desc a", text(shown.getWindow().getDecorView(), R.id.desc));
        // The preview shows the stored date after its own label.
        assertEquals("تاريخ: 01/12/2026", text(shown.getWindow().getDecorView(), R.id.date));
    }

    @Test
    public void tappedArticleIsDeleted() {
        news("a", "عامة");
        news("b", "حواء");
        ActivityController<DeleteNewsActivity> controller = Robolectric.buildActivity(DeleteNewsActivity.class).setup();
        idle();
        RecyclerView list = controller.get().findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());

        // One tap deletes at once, with no confirmation, removing the row from the list and the
        // record from the database.
        row(list, 0).performClick();
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("title b", text(row(list, 0), R.id.title));
        assertEquals(null, value("BloksatNews/a"));

        // A closed screen no longer follows the records.
        controller.destroy();
        news("c", "عامة");
        // Still one row, not two: c was written after destroy and never reached the list.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void recreatedPagesRefreshOncePerChange() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        FragmentManager pages = main.getSupportFragmentManager();
        int[] refreshes = new int[1];
        for (Fragment page : pages.getFragments()) {
            if (!(page instanceof MenuFragment)) {
                // Detaching and attaching rebuilds each news page's view and reruns its setup; a
                // page that kept its old database listener as well would refresh twice per change.
                pages.beginTransaction().detach(page).commitNow();
                pages.beginTransaction().attach(page).commitNow();
                ((RecyclerView) page.getView().findViewById(R.id.recycler_view)).getAdapter()
                        .registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                            @Override
                            public void onChanged() {
                                // Counts only whole-list refreshes; ranged item notifications
                                // would not reach onChanged.
                                refreshes[0]++;
                            }
                        });
            }
        }
        idle();
        // Reset after the rebuild so only the new record counts: four news pages, one refresh
        // each, gives 4.
        refreshes[0] = 0;
        news("a", "عامة");
        assertEquals(4, refreshes[0]);
    }

    private static UploadNews uploadScreen(String title, String details, File image) {
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        UploadNews screen = Robolectric.buildActivity(UploadNews.class).setup().get();
        idle();
        ((Spinner) screen.findViewById(R.id.news_type)).setSelection(1);
        idle();
        ((EditText) screen.findViewById(R.id.news_title)).setText(title);
        ((EditText) screen.findViewById(R.id.news_detail)).setText(details);
        if (image != null) {
            // Tapping the image view starts a picker; answering that same intent with RESULT_OK
            // and the file's URI is what a completed pick returns.
            screen.findViewById(R.id.news_image).performClick();
            shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(image)));
        }
        return screen;
    }

    @Test
    public void uploadRefusesEachMissingField() {
        UploadNews screen = Robolectric.buildActivity(UploadNews.class).setup().get();
        idle();
        screen.findViewById(R.id.submit).performClick();
        // With every field empty the type message is shown, so the type is checked before the
        // others.
        assertEquals("الرجاء تحديد نوع الخبر", ShadowToast.getTextOfLatestToast());

        // Each row leaves one field out: title, details, then the message expected for it; the
        // last row leaves only the image out.
        String[][] fields = {{"", "d", "الرجاء إدخال عنوان الخبر"}, {"t", "", "الرجاء إدخال تفاصيل الخبر"},
                {"t", "d", "الرجاء إدخال صورة الأخبار"}};
        for (String[] field : fields) {
            uploadScreen(field[0], field[1], null).findViewById(R.id.submit).performClick();
            assertEquals(field[2], ShadowToast.getTextOfLatestToast());
        }
        // A refused submit writes nothing at all.
        assertEquals(null, value("BloksatNews"));
    }

    @Test
    public void uploadStoresTheImageAndPublishesTheArticle() throws Exception {
        File image = File.createTempFile("news", ".png");
        // Three bytes are enough: the stored copy's length proves the file's content was uploaded.
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        UploadNews screen = uploadScreen("new title", "details", image);
        screen.findViewById(R.id.submit).performClick();
        idle();

        Map<?, ?> records = (Map<?, ?>) value("BloksatNews");
        assertEquals(1, records.size());
        Map<?, ?> record = (Map<?, ?>) records.values().iterator().next();
        assertEquals("عامة", record.get("newsType"));
        assertEquals("details", record.get("newsDesc"));
        // Here the saved URL is a file URI, so its path leads to the stored copy, whose name must
        // start with BloksatNewsImages.
        File stored = new File(Uri.parse((String) record.get("newsImageURL")).getPath());
        assertTrue(stored.getName().startsWith("BloksatNewsImages"));
        assertEquals(3, Files.readAllBytes(stored.toPath()).length);
        // A successful upload clears the form.
        assertEquals("", ((EditText) screen.findViewById(R.id.news_title)).getText().toString());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        RecyclerView general = page(main, GeneralNews.class).findViewById(R.id.recycler_view);
        assertEquals("new title", text(row(general, 0), R.id.title));
    }

    @Test
    public void failedUploadPublishesNothing() {
        // A file that cannot exist makes the image upload fail.
        UploadNews screen = uploadScreen("new title", "details", new File("/nonexistent/news.png"));
        screen.findViewById(R.id.submit).performClick();
        idle();
        // The upload's error and then the missing download URL's error are shown.
        assertEquals(2, ShadowToast.shownToastCount());
        // With the upload failed, no record is written.
        assertEquals(null, value("BloksatNews"));
    }
}
