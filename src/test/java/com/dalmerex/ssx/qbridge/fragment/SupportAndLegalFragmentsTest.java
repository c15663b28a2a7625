/*
 * Walks the Support and Legal screens of the main activity. The tap helper opens a screen from the
 * drawer by position and then an entry of its list, idling the main looper after each click so
 * fragment and dialog transactions have run. Web entries open a dialog tagged "support" whose
 * title and loaded URL are checked; bundled pages must also exist in the assets and contain a
 * title element. Other entries start the email chooser, the opt-in dialog, the help activity or
 * the about dialog.
 */
package com.dalmerex.ssx.qbridge.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.dalmerex.ssx.R;
import com.dalmerex.ssx.qbridge.activity.QBridgeHelpActivity;
import com.dalmerex.ssx.qbridge.activity.QBridgeMainActivity;
import com.dalmerex.ssx.utils.PrefUtils;
import com.localytics.android.Localytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class SupportAndLegalFragmentsTest {

    /**
     * Drawer positions of the Support and Legal screens, passed as both position and id to
     * performItemClick.
     */
    private static final int SUPPORT = 2;
    private static final int LEGAL = 3;

    private QBridgeMainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(QBridgeMainActivity.class).setup().get();
    }

    /** Opens Support or Legal from the drawer and taps one of its entries. */
    private void tap(int screen, int entry) {
        ((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, screen, screen);
        // Idling between the two clicks lets the new screen replace the content frame, so
        // listViewBasic is that screen's list.
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) activity.findViewById(R.id.listViewBasic)).performItemClick(null, entry, entry);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null when no dialog with the tag is attached.
     */
    private DialogFragment dialog(String tag) {
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    /** The web dialog's title and the page it loads, which must be there to load. */
    private String[] webPage() throws Exception {
        DialogFragment web = dialog("support");
        String url = shadowOf((WebView) web.getView().findViewById(R.id.url_element)).getLastLoadedUrl();
        // Only asset URLs are opened to check that the page exists; a remote URL is returned
        // unchecked.
        if (url.startsWith("file:///android_asset/")) {
            InputStream page = activity.getAssets().open(url.substring("file:///android_asset/".length()));
            // The \A delimiter makes the Scanner read the whole stream as one token.
            assertTrue(new Scanner(page).useDelimiter("\\A").next().contains("<title>"));
            page.close();
        }
        String title = shadowOf(web.getDialog()).getTitle().toString();
        // Dismissing lets the next tap open a fresh dialog under the same tag.
        web.dismiss();
        return new String[] {title, url};
    }

    @Test
    public void contactOpensTheSupportEmailAndReportsIt() {
        // Events are cleared so the last one recorded comes from this tap.
        Localytics.events.clear();
        tap(SUPPORT, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Contact support", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertEquals("support@dalmerex.example", email.getData().getSchemeSpecificPart());
        assertEquals("App Support", email.getStringExtra(Intent.EXTRA_SUBJECT));
        // The tap must be recorded as a support-request analytics event.
        assertEquals("Support Requested", Localytics.events.get(Localytics.events.size() - 1).name);
    }

    @Test
    public void theFaqPagesOpenTitledByTheirEntry() throws Exception {
        // Each FAQ dialog is titled by the entry tapped; the first loads a remote page and the
        // second a bundled asset.
        tap(SUPPORT, 1);
        assertArrayEquals(new String[] {"FAQ", "http://support.example"}, webPage());
        tap(SUPPORT, 2);
        assertArrayEquals(new String[] {"Cellfire FAQ", "file:///android_asset/perishables/cellfire_faq.html"}, webPage());
    }

    @Test
    public void optInEmailSubmitsOnlyANewAddressAndSavesTheSwitchAtOnce() {
        // A saved address fills the field, and submit stays disabled while the text equals that
        // address ignoring case, or is empty.
        PrefUtils.setOptinEmailAddress(activity, "me@example.com");
        tap(SUPPORT, 3);
        DialogFragment optin = dialog("optin");
        EditText email = (EditText) optin.getView().findViewById(R.id.optin_emailaddressEditText);
        Switch promotions = (Switch) optin.getView().findViewById(R.id.optin_allow_promotionsSwitch);
        TextView submit = (TextView) optin.getView().findViewById(R.id.submitButton);
        assertEquals("me@example.com", email.getText().toString());
        assertFalse(promotions.isChecked());
        assertFalse(submit.isEnabled());

        email.setText("ME@EXAMPLE.COM");
        assertFalse(submit.isEnabled());
        email.setText("");
        assertFalse(submit.isEnabled());
        email.setText("new@example.com");
        assertTrue(submit.isEnabled());

        // The switch saves its preference as soon as it changes, before any submit; submit then
        // saves the new address and dismisses the dialog.
        promotions.setChecked(true);
        assertTrue(PrefUtils.getOptinAllowPromotions(activity));
        submit.performClick();
        assertEquals("new@example.com", PrefUtils.getOptinEmailAddress(activity));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(optin.isAdded());
    }

    @Test
    public void helpOpensTheHelpPages() {
        // Entry 4 starts the help activity instead of opening a dialog.
        tap(SUPPORT, 4);
        assertEquals(QBridgeHelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsTheVersion() {
        tap(SUPPORT, 5);
        TextView about = (TextView) dialog("about").getView().findViewById(R.id.about_textView);
        // trim() drops surrounding whitespace so only the version line is compared.
        assertEquals("Version: 1.0", about.getText().toString().trim());
    }

    @Test
    public void aViewBuiltAgainListsEachEntryOnce() {
        // Support has 6 entries and Legal 5. Detaching and reattaching the shown fragment rebuilds
        // its view, and the list must not gain duplicate entries.
        int[][] screens = {{SUPPORT, 6}, {LEGAL, 5}};
        for (int[] screen : screens) {
            ((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, screen[0], screen[0]);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = activity.getFragmentManager().findFragmentById(R.id.content_frame);
            activity.getFragmentManager().beginTransaction().detach(shown).commitNow();
            activity.getFragmentManager().beginTransaction().attach(shown).commitNow();
            assertEquals(screen[1], ((ListView) activity.findViewById(R.id.listViewBasic)).getAdapter().getCount());
        }
    }

    @Test
    public void eachLegalEntryOpensItsPageTitledByTheEntry() throws Exception {
        // Legal entries in order, each with the asset file it loads from the perishables folder.
        String[][] pages = {
            {"Terms of Use", "ssm_terms_of_use.html"},
            {"Privacy Policy", "ssm_privacy_policy.html"},
            {"Cellfire Terms", "cellfire_terms_of_use.html"},
            {"Cellfire Privacy", "cellfire_privacy_policy.html"},
            {"Third Party", "zxing_license.htm"}};
        for (int entry = 0; entry < pages.length; entry++) {
            tap(LEGAL, entry);
            assertArrayEquals(new String[] {pages[entry][0], "file:///android_asset/perishables/" + pages[entry][1]}, webPage());
        }
    }
}
