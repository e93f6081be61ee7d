/*
 * Logs a member in, opens the points screen from the main menu and waits for the list to hold the
 * expected movements. The tests then check each row's type, line, amount and amount colour, and
 * the balance. They also cover the spinner's earned and lost filters, a missing current user, and
 * a failed request.
 */
package com.cydetec.transcard;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.transcard.activity.MainActivity;
import com.cydetec.transcard.model.CurrentUser;

import org.junit.Test;

public class PointsTest extends AppHarness {

    private Fragment points;
    private RecyclerView list;

    private void openPoints(String card, String vat, int movements) throws Exception {
        logIn(card, vat);
        points = open(main(), R.id.action_points);
        list = points.getView().findViewById(R.id.recyclerPoints);
        // The adapter is set only once the movements load, so a null adapter is tolerated while
        // polling.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == movements);
    }

    /**
     * A null line means the liters view must not be VISIBLE; the colour check resolves the
     * resource and compares it with the points text's current colour.
     */
    private void assertRow(int position, String type, String line, String points, int colour) {
        View row = row(list, position);
        assertEquals(type, text(row, R.id.operationType));
        assertEquals(line, row.findViewById(R.id.liters).getVisibility() == View.VISIBLE ? text(row, R.id.liters) : null);
        assertEquals(points, text(row, R.id.points));
        assertEquals(this.points.getResources().getColor(colour), ((TextView) row.findViewById(R.id.points)).getCurrentTextColor());
    }

    @Test
    public void listsTheMovementsWithTheBalance() throws Exception {
        openPoints("TC0001", "12345678Z", 6);
        // The balance shows one decimal, unlike the two-decimal row amounts.
        assertEquals("1250.0", text(points.getView(), R.id.points));

        // In this data the positive amounts expect dark green and the negative ones red.
        assertRow(0, "Refuelling", "60.50 l", "120.00", R.color.colorGreenDark);
        assertEquals("E S Girona Nord", text(row(list, 0), R.id.station));
        assertRow(2, "Gift exchange", "Termo de acero", "-500.00", R.color.colorRed);
        assertRow(3, "Gift points", "WELCOME", "200.00", R.color.colorGreenDark);
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.station).getVisibility());
        assertRow(4, "Expired points", null, "-30.00", R.color.colorRed);
        assertRow(5, "No activity", null, "-10.00", R.color.colorRed);
    }

    @Test
    public void spinnerShowsEarnedOrLost() throws Exception {
        openPoints("TC0002", "87654321X", 3);
        Spinner spinner = points.getView().findViewById(R.id.spinner);
        // Of the three movements two are earned, one of them 0.00, and one is lost, so positions
        // 1, 2 and 0 give 2, 1 and 3 rows.
        spinner.setSelection(1);
        // Zero points count as earned.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("0.00", text(row(list, 1), R.id.points));
        spinner.setSelection(2);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("-20.00", text(row(list, 0), R.id.points));
        spinner.setSelection(0);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void noCurrentUserGetsAnEmptyList() throws Exception {
        MainActivity main = main();
        CurrentUser.getInstance().setUser(null);
        points = open(main, R.id.action_points);
        list = points.getView().findViewById(R.id.recyclerPoints);
        // An empty list gives no count change to wait for, so the balance text filling in marks
        // the end of the load.
        waitFor(() -> !text(points.getView(), R.id.points).isEmpty());
        assertEquals("0.0", text(points.getView(), R.id.points));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void failedRequestShowsErrorConnection() throws Exception {
        // The login comes before main(), so the member is set when the points screen opens and its
        // request fails.
        logIn("TC0001", "12345678Z");
        MainActivity main = main();
        failingToConnect(() -> open(main, R.id.action_points));
    }
}
