/*
 * Inflates one test layout of custom validating views and checks what each takes from its XML
 * attributes: validation types whose result shows as a teal or red mark, a help id and order, and
 * a state spinner with a hint row.
 */
package com.dalmerex.views;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValidatingViewsTest {

    private static final int VALID_TEAL = 0xFF009688;
    private static final int WARNING_RED = 0xFFD32F2F;

    private Activity activity;
    private View fields;

    /** Inflates the test layout validated_fields, which gives each view its validationType or help attributes. */
    @Before
    public void setUp() {
        // Inflating with a null parent returns the layout's root unattached, so views are looked
        // up from it rather than from the activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        fields = LayoutInflater.from(activity).inflate(
                activity.getResources().getIdentifier("validated_fields", "layout", activity.getPackageName()), null);
    }

    private <T extends View> T field(String name) {
        return fields.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    private static int mark(NAMEditTextOLD field) {
        // Index 2 of getCompoundDrawables is the right-hand drawable, and it must be a
        // BitmapDrawable for the cast to hold.
        return ((BitmapDrawable) field.getCompoundDrawables()[2]).getBitmap().getPixel(12, 12);
    }

    private static void check(NAMEditTextOLD field, String text, boolean valid) {
        field.setText(text);
        // The text is the assertion message, so a failure names the input; both flag and mark must
        // change on setText alone.
        assertEquals(text, valid, field.isContentValid());
        assertEquals(text, valid ? VALID_TEAL : WARNING_RED, mark(field));
    }

    @Test
    public void fieldsTakeTheirTypeFromTheLayoutAndMarkTheirTextAsItChanges() {
        NAMEditTextOLD email = field("email");
        assertEquals(NAMEditTextOLD.ValidationType.Email, email.getValidationType());
        check(email, "ann@", false);
        check(email, "ann@example.com", true);

        NAMEditTextOLD postalCode = field("postal_code");
        check(postalCode, "1234", false);
        check(postalCode, "12345-6789", true);
        check(postalCode, "123456", false);

        NAMEditTextOLD notEmpty = field("not_empty");
        check(notEmpty, "x", true);
        check(notEmpty, "", false);

        NAMSpinner spinner = field("spinner");
        assertEquals(NAMSpinner.ValidationType.PostalCode, spinner.getValidationType());
        spinner.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, new String[] {"1234", "94105"}));
        spinner.setSelection(1);
        // The spinner is checked through validateContent after each setSelection, and its selected
        // item is what is judged: 94105 passes, 1234 fails.
        spinner.validateContent();
        assertTrue(spinner.isContentValid());
        spinner.setSelection(0);
        spinner.validateContent();
        assertFalse(spinner.isContentValid());
    }

    @Test
    public void aHelpTextTakesItsHelpIdAndOrderFromTheLayout() {
        NAMTextView help = field("help_text");
        assertEquals(7, help.getHelpContentId());
        assertEquals(2, help.getHelpDisplayOrder());
    }

    @Test
    public void theStatePickerListsTheStatesUnderItsHintAndSelectsByCode() {
        NAMUSStateSpinner states = field("states");
        // 52 rows: the empty hint row at position 0 plus 51 state entries, with CA at position 5.
        assertEquals(52, states.getAdapter().getCount());
        TextView hint = (TextView) states.getAdapter().getView(0, null, states);
        assertEquals("", hint.getText().toString());
        assertEquals("State", hint.getHint().toString());
        assertEquals("CA", ((TextView) states.getAdapter().getView(5, null, states)).getText().toString());
        // The closed view shows only the code, while the drop-down row adds the state's name after
        // it.
        assertEquals("CA California", ((TextView) states.getAdapter().getDropDownView(5, null, states)).getText().toString());

        // Codes match regardless of case, and an unknown code resets the selection to the hint
        // row, whose state reads as empty.
        states.setSelectedState("ny");
        assertEquals("NY", states.getSelectedState());
        states.setSelectedState("ZZ");
        assertEquals(0, states.getSelectedItemPosition());
        assertEquals("", states.getSelectedState());
    }
}
