/*
 * Exercises the address screens against the backend: listing and deleting, adding through the area
 * picker, editing in place, refusing a nameless address, and filling a Brazilian address from its
 * CEP. Each test signs in first. A screen opens either through jump with page "39" or from the
 * Intent the previous screen started, which nextStarted captures and start launches. Results are
 * checked both on screen and through addresses(), which reads ship/list, so a change only counts
 * once the server holds it.
 */
package jobs.self;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.alibaba.fastjson.JSONObject;
import com.valrenor.shopsave.R;
import com.valrenor.shopsave.activity.self.address.AddAddressActivity;
import com.valrenor.shopsave.activity.self.address.AddAddressClassActivity;
import com.valrenor.shopsave.activity.self.address.AddressListActivity;
import com.valrenor.shopsave.activity.self.address.CepActivity;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;

import static jobs.self.SelfShop.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The user's addresses: the list (AddressListActivity), the form (AddAddressActivity and its country forms), the area picker (AddAddressClassActivity), the Brazilian CEP lookup (CepActivity). */
@RunWith(AppTestRunner.class)
public class AddressTest {

    @Before
    public void setUp() {
        signIn();
    }

    private static List<JSONObject> addresses() {
        // Tests compare the size of this backend list before and after an action to tell an added
        // entry from an unchanged list.
        return call("ship/list", new JSONObject());
    }

    private static Intent nextStarted() {
        // Waits up to 5000 ms for a started activity, then takes it off the queue; if none arrived
        // in time, getNextStartedActivity returns null.
        AppTests.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Clicks a row of a list: the first view with that id showing the text, up to the row itself. */
    private static void clickRow(android.app.Activity activity, int id, String text) {
        assertShows(activity, text);
        View v = viewIn(activity.getWindow().getDecorView(), id, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        // The 300 ms settle lets the click take effect, such as the picker loading its next level,
        // before the next lookup.
        AppTests.settle(300);
    }

    @Test
    public void listsAddressesAndDeletesOne() {
        // The backend uses the key "provice", and the add test later reads the same key back.
        call("ship/add", body("name", "Old Office", "phone", "5550199", "areaCode", "+1", "countryCode", "US", "countryId", 1,
            "provice", "Texas", "city", "Austin", "street", "Main St", "detailAddress", "9 Main St", "cep", "73301"));
        AddressListActivity list = start(jump("39", "", ""));
        assertShows(list, "Demo User");
        assertShows(list, "9 Main St");
        View row = viewIn(list.findViewById(R.id.rv), R.id.tv_name, "Old Office");
        while (row.getParent() != list.findViewById(R.id.rv)) row = (View) row.getParent();
        viewIn(row, R.id.tv_delete, null).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both the backend and the screen are polled, because the list refreshes only after the
        // server has removed the entry.
        assertTrue(AppTests.waitFor(() -> addresses().stream().noneMatch(a -> a.getString("name").equals("Old Office")), 5000));
        assertTrue(AppTests.waitFor(() -> !AppTests.texts(list).contains("Old Office"), 5000));
    }

    private static AddAddressActivity newAddressForm() {
        AddressListActivity list = start(jump("39", "", ""));
        assertShows(list, "Demo User");
        view(list, R.id.tv_add).performClick();
        AddAddressActivity form = start(nextStarted());
        // A new form starts with United States as its country; the add test relies on this for the
        // +1 area code.
        assertShows(form, "United States");
        return form;
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    @Test
    public void addsAnAddressWithProvinceAndCityFromThePicker() {
        int before = addresses().size();
        AddAddressActivity form = newAddressForm();
        view(form, R.id.ll_province).performClick();
        AddAddressClassActivity picker = start(nextStarted());
        // Two taps walk the picker, first the province and then a city within it, after which the
        // picker must have finished itself.
        clickRow(picker, R.id.tv_name, "California");
        clickRow(picker, R.id.tv_name, "San Jose");
        assertTrue(picker.isFinishing());
        assertShows(form, "California");
        type(form, R.id.et_contact_name, "Dana Field");
        type(form, R.id.et_phone, "5550142");
        type(form, R.id.et_city, "San Jose");
        type(form, R.id.et_street, "Market St");
        type(form, R.id.et_detail, "55 Market St");
        type(form, R.id.et_zip, "95113");
        view(form, R.id.tv_save).performClick();
        // The count must grow by exactly one within 5000 ms.
        assertTrue(AppTests.waitFor(() -> addresses().size() == before + 1, 5000));
        JSONObject added = addresses().stream().filter(a -> a.getString("name").equals("Dana Field")).findFirst().get();
        assertEquals("California", added.getString("provice"));
        // The area code is never typed; it comes from the form's default country.
        assertEquals("+1", added.getString("areaCode"));
        assertTrue(AppTests.waitFor(form::isFinishing, 3000));
    }

    @Test
    public void editsTheSavedAddressInPlace() {
        int before = addresses().size();
        AddressListActivity list = start(jump("39", "", ""));
        assertShows(list, "Demo User");
        // The first edit button in the list belongs to the seeded address, whose detail line is
        // "100 1st St".
        viewIn(list.findViewById(R.id.rv), R.id.tv_edit, null).performClick();   // the seeded address, id 1
        AddAddressActivity form = start(nextStarted());
        assertShows(form, "100 1st St");
        type(form, R.id.et_detail, "200 1st St");
        view(form, R.id.tv_save).performClick();
        assertTrue(AppTests.waitFor(() -> addresses().stream().anyMatch(a -> a.getString("detailAddress").equals("200 1st St")), 5000));
        // An unchanged count means the save updated the existing entry instead of adding another.
        assertEquals(before, addresses().size());
    }

    @Test
    public void refusesAnAddressWithoutAName() {
        int before = addresses().size();
        AddAddressActivity form = newAddressForm();
        type(form, R.id.et_contact_name, "");
        view(form, R.id.tv_save).performClick();
        // The form must refuse the save with a toast and stay open; the 500 ms settle gives any
        // stray request time to reach the backend before the count is compared.
        assertEquals(form.getString(2131820606), ShadowToast.getTextOfLatestToast());
        AppTests.settle(500);
        assertEquals(before, addresses().size());
        assertFalse(form.isFinishing());
    }

    @Test
    public void fillsABrazilianAddressFromItsCep() {
        AddAddressActivity form = newAddressForm();
        view(form, R.id.ll_country).performClick();
        AddAddressClassActivity countries = start(nextStarted());
        clickRow(countries, R.id.tv_name, "Brasil");
        // Choosing Brasil makes the form show its CEP row, which may only appear after the form
        // rebuilds, hence the wait.
        assertTrue(AppTests.waitFor(() -> view(form, R.id.ll_cep) != null, 3000));
        view(form, R.id.ll_cep).performClick();
        CepActivity cep = start(nextStarted());
        ((EditText) view(cep, R.id.et_cep)).setText("01310");
        ((EditText) view(cep, R.id.et_cep)).append("100");
        assertShows(cep, "Avenida Paulista");
        View candidate = viewIn(cep.getWindow().getDecorView(), R.id.tv_address, "Avenida Paulista");
        ((View) candidate.getParent()).performClick();
        assertTrue(cep.isFinishing());
        assertShows(form, "Avenida Paulista");
        assertShows(form, "São Paulo");
    }
}
