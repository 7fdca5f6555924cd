/*
 * Drives MainActivity under Robolectric, checking the title list and search, the exit menu item
 * and the subscription prompt that the smsnotifier senders raise for the SIM's provider. Each test
 * calls start first, which sets the SIM and the granted permissions before the activity is built,
 * because the prompt or permission request is expected during setup.
 */
package com.welvirix.hp.aesopsfables;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    /**
     * With an empty simName the provider lookup falls back to simCode, so a test can pick an
     * operator by code alone.
     */
    private void start(String simName, String simCode, String... granted) {
        TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimOperatorName(simName);
        shadowOf(telephony).setSimOperator(simCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private ListView list() {
        return activity.findViewById(R.id.fables_id);
    }

    private SearchView search() {
        return activity.findViewById(R.id.search_title);
    }

    /**
     * Idles the main looper after the click because the dialog delivers the button's listener
     * through a posted message, so send runs only then.
     */
    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsTheTitlesInOrderAndTheBanner() {
        start("", "");
        assertEquals("Aesop's Fables", activity.getSupportActionBar().getTitle());
        // 50 rows is the whole title list, and its first and last titles pin the order.
        assertEquals(50, list().getCount());
        assertEquals("බියෙන් නැසුණු බිය", list().getItemAtPosition(0));
        assertEquals("මාර මුඛය", list().getItemAtPosition(49));
        AdView banner = (AdView) ((ViewGroup) activity.findViewById(R.id.adsBar)).getChildAt(0);
        // The banner height is 50 dp times the screen density, so this expects a density of 1.
        assertEquals(50, banner.getLayoutParams().height);
    }

    @Test
    public void searchNarrowsTheListAndClearingShowsAll() {
        start("", "");
        search().setQuery("අපූරු", false);
        // Two titles contain this text, "xyz" matches none, and the empty query brings all 50
        // back.
        assertEquals(2, list().getCount());
        search().setQuery("xyz", false);
        assertEquals(0, list().getCount());
        search().setQuery("", false);
        assertEquals(50, list().getCount());
    }

    @Test
    public void tappingARowOfANarrowedListPicksThatRowsTitle() {
        start("", "");
        search().setQuery("අපූරු", false);
        // Position 1 is the second of the two narrowed rows, so the expected title proves the
        // click reads the filtered adapter and not the full list.
        list().performItemClick(null, 1, 1);
        assertEquals("අපූරු පලදීමක්", search().getQuery().toString());
        assertEquals(1, list().getCount());
    }

    @Test
    public void exitFinishesTheActivityAndEndsTheProcess() {
        start("", "");
        // Allows every permission except exit, so System.exit throws with its status instead of
        // stopping the test run; finally removes it again.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            activity.onOptionsItemSelected(new RoboMenuItem(R.id.power));
            fail("System.exit was not called");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // The exit was stopped by the exception, so a finishing activity means finish() ran before
        // System.exit.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mobitelYesSendsTheRegistrationText() {
        // SEND_SMS is granted up front, so the dialog shows instead of a permission request.
        start("Mobitel", "41301", Manifest.permission.SEND_SMS);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Aesop's Fables", shadowOf(dialog).getTitle().toString());
        // The message is alertMsg, a newline, then charge, as SMSSender builds it.
        assertEquals("Get a new fable every day. Subscribe?\n1.25LKR +Tax P/D", shadowOf(dialog).getMessage().toString());
        click(AlertDialog.BUTTON_POSITIVE);
        // Yes runs AppSMSSender.send, which texts smsMsg to the operator's number.
        assertEquals("2244", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("REG SADAHAMX", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
    }

    @Test
    public void dialogYesDialsTheUssdCode() {
        start("DIALOG", "413002", Manifest.permission.CALL_PHONE);
        click(AlertDialog.BUTTON_POSITIVE);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // getSchemeSpecificPart undoes the Uri.encode escaping, so the raw USSD code comes back.
        assertEquals("#780*975#", call.getData().getSchemeSpecificPart());
    }

    @Test
    public void withoutPermissionItAsksAndShowsTheDialogOnceGranted() {
        start("", "413002");
        // The code 413002 selects the USSD operator, but CALL_PHONE is not granted, so smsNotify
        // asks for it with code 101 and shows no dialog.
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Returning the grant with code 101 expects the activity to call smsNotify again, which
        // now shows the dialog.
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Clearing first means anything started now could only come from No, whose listener is
        // null.
        shadowOf(activity).clearNextStartedActivities();
        click(AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anotherSimGetsNoDialogAndSendsNothing() {
        start("Etisalat", "41303", Manifest.permission.SEND_SMS);
        // No operator serves this SIM, so smsNotify returns before any permission request, dialog
        // or send.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
    }
}
