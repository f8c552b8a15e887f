/*
 * Checks the catalogue screens under Robolectric: the list shown both by the fragment
 * CatalogScreens hosts and by CatalogEActivity, filtering as the user types in its search box, and
 * the detail screen a row opens, with one background colour per danger level. setUp loads the
 * catalogue before each test, and every expectation is taken from that same row list, whose row 0
 * is a header that the list never shows.
 */
package com.cysator.lifebit.catalog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.cysator.lifebit.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CatalogListTest {

    private List<Row> rows;

    @Before
    public void setUp() {
        CatalogScreens.loadCatalogue();
        // Kept with its header row, so list position p shows rows.get(p + 1).
        rows = SingletonCatalogE.getInstance().getListOfRows();
    }

    @Test
    public void fragmentAndActivityListEveryRowAfterTheHeader() {
        FragmentActivity host = CatalogScreens.hostCatalogueFragment();
        assertListsCatalogue(host);
        assertListsCatalogue(Robolectric.buildActivity(CatalogEActivity.class).setup().get());

        // another screen over the catalogue and back: the fragment's view is made again
        host.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        // The replace runs at once so there is a back-stack entry to pop; popping brings back the
        // catalogue fragment, which must fill its rebuilt list again.
        host.getSupportFragmentManager().executePendingTransactions();
        host.getSupportFragmentManager().popBackStackImmediate();
        assertListsCatalogue(host);
    }

    private void assertListsCatalogue(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.list_products_e);
        ListAdapter adapter = list.getAdapter();
        // One item per row after the header: with 10 rows the adapter reports 9, position 0 being
        // row 1.
        assertEquals(rows.size() - 1, adapter.getCount());
        for (int i = 1; i < rows.size(); i++) {
            Row row = rows.get(i);
            ProductItem item = (ProductItem) adapter.getItem(i - 1);
            assertEquals(row.getKod(), item.getCode());
            assertEquals(row.getNazwa(), item.getName());
            // Expected other names are the non-null, non-empty ones of the four, joined by comma
            // and space, so "a" and "b" give "a, b".
            List<String> others = new ArrayList<>();
            for (String other : new String[]{row.getInna1(), row.getInna2(), row.getInna3(), row.getInna4()})
                if (other != null && !other.isEmpty())
                    others.add(other);
            assertEquals(String.join(", ", others), item.getOtherNames());
            // A null convertView makes the adapter build a fresh row view, whose name and code
            // texts are then checked.
            android.view.View view = adapter.getView(i - 1, null, list);
            assertEquals(row.getNazwa(), ((TextView) view.findViewById(R.id.tvProductName)).getText().toString());
            assertEquals(row.getKod(), ((TextView) view.findViewById(R.id.tvProductCode)).getText().toString());
        }
    }

    @Test
    public void searchFiltersOnNameCodeAndOtherNamesAsTheUserTypes() throws Exception {
        Activity activity = CatalogScreens.hostCatalogueFragment();
        SearchView search = CatalogScreens.find(activity.getWindow().getDecorView(), SearchView.class);
        ListView list = (ListView) activity.findViewById(R.id.list_products_e);

        // Matching ignores case and looks inside names, codes and other names: "e 10" finds E 100
        // and E 102 but not E 110.
        assertEquals(list("E 200"), shown(list, search, "kwas SORB"));
        assertEquals(list("E 100", "E 102"), shown(list, search, "e 10"));
        assertEquals(list("E 110"), shown(list, search, "sunset"));
        assertEquals(list("E 621"), shown(list, search, "msg"));
        // an earlier other name of a row with several
        assertEquals(list("E 621"), shown(list, search, "monosodowy"));
        // An unmatched query empties the list, and an empty one shows every row again.
        assertEquals(list(), shown(list, search, "xyz"));
        assertEquals(rows.size() - 1, shown(list, search, "").size());
    }

    private static List<String> list(String... codes) {
        List<String> result = new ArrayList<>();
        for (String code : codes)
            result.add(code);
        return result;
    }

    private static List<String> shown(ListView list, SearchView search, String query) throws Exception {
        // before only labels the failure message.
        int before = list.getAdapter().getCount();
        final boolean[] changed = {false};
        // The observer is registered before the query is set, so a change published after setQuery
        // returns is not missed.
        list.getAdapter().registerDataSetObserver(new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        });
        // false sets the text without submitting it, as typing would.
        search.setQuery(query, false);
        CatalogScreens.idleUntil(() -> changed[0]);
        // Fails when the adapter never reports a change within idleUntil's wait.
        assertTrue("no filter result for " + query + " (" + before + ")", changed[0]);
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            codes.add(((ProductItem) list.getAdapter().getItem(i)).getCode());
        return codes;
    }

    @Test
    public void tappingARowOpensItsDetailWithEveryField() {
        Activity host = CatalogScreens.hostCatalogueFragment();
        ListView list = (ListView) host.findViewById(R.id.list_products_e);
        // Position 4 of the list shows rows.get(5), skipping the header.
        Row row = rows.get(5);
        list.getAdapter().getView(4, null, list).findViewById(R.id.lay_row).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ResultSearchProductActivity.class.getName(), intent.getComponent().getClassName());

        Activity detail = Robolectric.buildActivity(ResultSearchProductActivity.class, intent).setup().get();
        assertEquals(row.getNazwa(), detail.getActionBar().getTitle());
        assertText(row.getKod(), detail, R.id.tvCode);
        assertText(row.getNazwa(), detail, R.id.tvName);
        // The detail's second name line is expected to be exactly the first two other names of
        // this row.
        assertText(row.getInna1() + ", " + row.getInna2(), detail, R.id.tvName2);
        assertText(row.getFunkcja(), detail, R.id.tvFunction);
        assertText(row.getSzkodliwosc(), detail, R.id.tvDanger);
        assertText(row.getSkutki(), detail, R.id.tvEffects);
        assertText(row.getPrzeciwwskazaniaDzieci(), detail, R.id.tvAntyKids);
        assertText(row.getKrajeZakazano(), detail, R.id.tvForbidden);
        assertText("Szkodliwość", detail, R.id.tvDangerHeader);
        // This row's background is the colour of the niekorzystny drawable.
        assertEquals(colour(detail, R.drawable.niekorzystny), background(detail));
    }

    @Test
    public void eachDangerLevelHasItsOwnBackground() {
        // Five codes, one per level, each paired with the drawable named after that level.
        String[][] levels = {{"E 100", "bezpieczny"}, {"E 200", "ostroznosc"}, {"E 110", "unikac"},
                {"E 621", "niekorzystny"}, {"E 102", "niebezpieczny"}};
        Set<Integer> colours = new HashSet<>();
        for (String[] level : levels) {
            Intent intent = new Intent().putExtra(ProductsListAdapter.INTENT_EXTRA_STRING_E_CODE, level[0]);
            Activity detail = Robolectric.buildActivity(ResultSearchProductActivity.class, intent).setup().get();
            // Looks up the drawable id by its name in this package.
            int id = detail.getResources().getIdentifier(level[1], "drawable", detail.getPackageName());
            assertEquals(level[0], colour(detail, id), background(detail));
            colours.add(background(detail));
        }
        // Five distinct colours in the set means no two levels share a background.
        assertEquals(levels.length, colours.size());
    }

    @Test
    public void theDetailClosesWhenNoRowHasItsCode() {
        Intent intent = new Intent().putExtra(ProductsListAdapter.INTENT_EXTRA_STRING_E_CODE, "E 100");
        // the process started again on this screen: only the splash screen loads the catalogue
        SingletonCatalogE.getInstance().setListOfRows(new ArrayList<Row>());
        // With no row for E 100 the detail finishes during setup; setUp reloads the catalogue
        // before the next test.
        assertTrue(Robolectric.buildActivity(ResultSearchProductActivity.class, intent).setup().get().isFinishing());
    }

    private static void assertText(String expected, Activity activity, int id) {
        assertEquals(expected, ((TextView) activity.findViewById(id)).getText().toString());
    }

    /**
     * The danger box background is expected to be a plain ColorDrawable; the cast fails otherwise.
     */
    private static int background(Activity detail) {
        return ((ColorDrawable) detail.findViewById(R.id.layBoxResultDanger).getBackground()).getColor();
    }

    /**
     * The drawable resources used here are plain colours, so their colour compares directly with
     * the box's.
     */
    private static int colour(Activity activity, int drawable) {
        return ((ColorDrawable) activity.getResources().getDrawable(drawable)).getColor();
    }
}
