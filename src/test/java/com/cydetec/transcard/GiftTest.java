/*
 * Tests a logged-in member's gift list: its order by points, the images, the expandable
 * description, the gifts a vehicle type removes, the points-and-category filter dialog and the
 * connection error. openGifts must run first in these tests, since it sets main and list, which
 * the other helpers read.
 */
package com.cydetec.transcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.transcard.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class GiftTest extends AppHarness {

    private MainActivity main;
    private RecyclerView list;

    /**
     * Waits for both the adapter and the balance title, because the list and the points arrive
     * from background requests.
     */
    private void openGifts(String card, String vat) throws Exception {
        logIn(card, vat);
        main = main();
        Fragment gifts = open(main, R.id.action_gift);
        list = gifts.getView().findViewById(R.id.recyclerGift);
        String balance = main.getString(R.string.textview_points);
        waitFor(() -> list.getAdapter() != null && main.getSupportActionBar().getTitle().toString().startsWith(balance));
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each entry is the gift's name and its points joined by a space, as in "Camiseta
            // 300.0 TraCs"; every row call binds a fresh holder.
            names.add(text(row(list, i), R.id.descGift) + " " + text(row(list, i), R.id.puntsGift));
        }
        return names;
    }

    /**
     * Fills the dialog opened from the menu and confirms it. An empty field sets no bound, and
     * category is the spinner position, where 0 filters by no category in these tests.
     */
    private void filter(String from, String until, int category) {
        shadowOf(main).clickMenuItem(R.id.action_filter);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.filterPointsFrom)).setText(from);
        ((EditText) dialog.findViewById(R.id.filterPointsUntil)).setText(until);
        ((Spinner) dialog.findViewById(R.id.spinnerFilterCategory)).setSelection(category);
        click(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void listsTheCarGiftsByPointsWithImagesAndBalance() throws Exception {
        openGifts("TC0001", "12345678Z");
        // TC0001's balance of 1250 points is shown as a double.
        assertEquals("Points: 1250.0", main.getSupportActionBar().getTitle().toString());
        assertEquals(List.of("Camiseta 300.0 TraCs", "Set de brochas 350.0 TraCs", "Termo de acero 500.0 TraCs",
                "Ratón inalámbrico 600.0 TraCs", "Coche teledirigido 900.0 TraCs", "Vale de descuento 1000.0 TraCs",
                "Auriculares 1200.0 TraCs", "Tumbona 1500.0 TraCs", "Cubertería 2000.0 TraCs"), names());

        View shirt = row(list, 0);
        ImageView image = shirt.findViewById(R.id.imageGift);
        // Images load asynchronously, so the test waits until the drawable is set.
        waitFor(() -> image.getDrawable() != null);
        View description = shirt.findViewById(R.id.descripcioGift);
        assertEquals(View.GONE, description.getVisibility());
        shirt.findViewById(R.id.expandGift).performClick();
        assertEquals(View.VISIBLE, description.getVisibility());
        assertEquals("Camiseta de algodón, tallas S a XL.", text(shirt, R.id.descripcioGift));
        // The shirt has a description, so its expand button shows; the brush set at row 1 has
        // none, so its button is hidden.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.expandGift).getVisibility());
        // A holder that showed a gift without description shows the next one's button.
        RecyclerView.ViewHolder reused = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(reused, 1);
        list.getAdapter().bindViewHolder(reused, 0);
        // Binding position 0 after position 1 must make the button VISIBLE again rather than keep
        // the GONE left by row 1.
        assertEquals(View.VISIBLE, reused.itemView.findViewById(R.id.expandGift).getVisibility());
    }

    @Test
    public void truckDriverLosesTheCarOnlyGifts() throws Exception {
        // The list for TC0002 gains the 800-point truck mats and drops gifts such as Tumbona,
        // which TC0001's list includes.
        openGifts("TC0002", "87654321X");
        List<String> names = names();
        assertTrue(names.contains("Alfombrillas de camión 800.0 TraCs"));
        assertTrue(names.stream().noneMatch(name -> name.startsWith("Tumbona")));
    }

    @Test
    public void filtersByPointsAndCategory() throws Exception {
        openGifts("TC0001", "12345678Z");
        // Both bounds are inclusive: the 500 and 1000 gifts are listed.
        filter("500", "1000", 0);
        assertEquals(List.of("Termo de acero 500.0 TraCs", "Ratón inalámbrico 600.0 TraCs",
                "Coche teledirigido 900.0 TraCs", "Vale de descuento 1000.0 TraCs"), names());

        // Spinner position 8 with no bounds leaves only the shirt.
        filter("", "", 8);
        assertEquals(List.of("Camiseta 300.0 TraCs"), names());

        // A value this large is rejected inside the dialog: it stays open with an error on the
        // from field, and the list keeps its one earlier result.
        filter("99999999999", "", 0);
        Dialog invalid = ShadowDialog.getLatestDialog();
        assertTrue(invalid.isShowing());
        assertTrue(((EditText) invalid.findViewById(R.id.filterPointsFrom)).getError() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        invalid.dismiss();

        // No gift reaches 5000 points, so the list empties and a dialog shows the no_results text.
        filter("5000", "", 0);
        assertEquals(0, list.getAdapter().getItemCount());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.no_results), text(notice.getWindow().getDecorView(), android.R.id.message));
    }

    @Test
    public void failedRequestShowsErrorConnection() throws Exception {
        logIn("TC0001", "12345678Z");
        main = main();
        failingToConnect(() -> open(main, R.id.action_gift));
    }
}
