/*
 * Tests UserPromptDialogFragment with three prompt types: the title, message and button labels
 * each one shows, and how a button press reaches a listener together with the prompt type. show
 * builds a prompt whose listener appends to responses, so the first test's list gathers the
 * answers in the order they were clicked. The Host activity implements the listener itself. The
 * rotation test uses it to check that a prompt rebuilt by the fragment manager still answers its
 * screen.
 */
package com.dalmerex.ssx.qbridge.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dalmerex.ssx.qbridge.dialog.UserPromptDialogFragment.UserPromptType;
import com.dalmerex.ssx.qbridge.dialog.UserPromptDialogFragment.UserResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserPromptDialogFragmentTest {

    /**
     * Each entry reads "<response> <prompt type>", for example "Negative UnsavedChanges".
     */
    private final List<String> responses = new ArrayList<String>();

    /** Shows a prompt and returns its title, message and button labels ("-" for none). */
    private AlertDialog show(FragmentActivity activity, UserPromptType type) {
        UserPromptDialogFragment prompt = new UserPromptDialogFragment(type,
                (response, promptType) -> responses.add(response + " " + promptType));
        // The type's name is also the fragment tag, which the rotation test uses to find the
        // rebuilt prompt.
        prompt.show(activity.getSupportFragmentManager(), type.name());
        // show commits a fragment transaction that runs on the main looper, so the looper is idled
        // before the dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) prompt.getDialog();
    }

    private static String label(AlertDialog dialog, int button) {
        // A hidden button counts as absent and prints "-", as NoConnectionAvailableToRegister's
        // negative button does.
        return dialog.getButton(button).getVisibility() == View.VISIBLE ? dialog.getButton(button).getText().toString() : "-";
    }

    private static String describe(AlertDialog dialog) {
        CharSequence title = shadowOf(dialog).getTitle();
        // A null or empty title also prints "-", as RegistrationNag's does.
        return (title == null || title.length() == 0 ? "-" : title) + " | " + shadowOf(dialog).getMessage() + " | "
                + label(dialog, DialogInterface.BUTTON_POSITIVE) + " | " + label(dialog, DialogInterface.BUTTON_NEGATIVE);
    }

    @Test
    public void eachPromptShowsItsLabelsAndHandsTheResponseAndTypeBack() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        AlertDialog unsaved = show(activity, UserPromptType.UnsavedChanges);
        assertEquals("Unsaved Changes | Leave without saving your changes? | OK | Cancel", describe(unsaved));
        unsaved.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        AlertDialog nag = show(activity, UserPromptType.RegistrationNag);
        assertEquals("- | Register to keep your cards and coupons on every device. | Register | Later", describe(nag));
        nag.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        AlertDialog noConnection = show(activity, UserPromptType.NoConnectionAvailableToRegister);
        assertEquals("No Connection | Connect to the internet to register. | Recover | -", describe(noConnection));
        noConnection.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the last click lets the dismissal finish before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // The list holds each click's button and prompt type in the order pressed.
        assertEquals("[Negative UnsavedChanges, Positive RegistrationNag, Positive NoConnectionAvailableToRegister]",
                responses.toString());
        assertFalse(noConnection.isShowing());
    }

    /** A screen that takes the prompts' responses itself. */
    public static class Host extends FragmentActivity implements UserPromptDialogFragment.UserResponseListener {
        /**
         * Filled on whichever Host instance the prompt calls back, which after recreation is the
         * new one.
         */
        final List<String> responses = new ArrayList<String>();

        @Override
        public void onUserResponse(UserResponse response, UserPromptType promptType) {
            responses.add(response + " " + promptType);
        }
    }

    @Test
    public void aPromptRebuiltAfterARotationKeepsItsTypeAndAnswersItsScreen() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        // The prompt is shown with the test's lambda listener, yet after recreation the answer is
        // expected on the new Host's own list.
        show(controller.get(), UserPromptType.RegistrationNag);

        // recreate destroys and rebuilds the activity as a rotation does, and the fragment manager
        // restores the prompt under its tag.
        Host rotated = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment prompt = (DialogFragment) rotated.getSupportFragmentManager().findFragmentByTag("RegistrationNag");
        AlertDialog nag = (AlertDialog) prompt.getDialog();
        assertEquals("- | Register to keep your cards and coupons on every device. | Register | Later", describe(nag));
        nag.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the recreated Host received the answer.
        assertEquals("[Negative RegistrationNag]", rotated.responses.toString());
    }
}
